/*
 * Turns a tapped image entry into navigation: when the entry carries a goods id, it posts an event
 * that opens the commodity detail page for that id.
 */
package com.example.baoli.yibeis.utils.utils;

import android.os.Bundle;

import com.example.baoli.yibeis.bean.TabDataBean;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.fragment.CommodityDetail;

import de.greenrobot.event.EventBus;

public class SkipUtils {

    public static void skip(TabDataBean.GroupsEntity.ImagesEntity imagesEntity) {
        // A goods id of 0 is taken as no goods. The id is put under "GOODS" and handed along with
        // a new CommodityDetail in a NavFragmentEvent.
        if (imagesEntity.getGoodsId() !=0){
            Bundle bundle=new Bundle();
            bundle.putSerializable("GOODS",imagesEntity.getGoodsId());
            CommodityDetail commod =new CommodityDetail();
            NavFragmentEvent event =new NavFragmentEvent(commod,bundle);
            EventBus.getDefault().post(event);
        }else if (imagesEntity.getCatId() !=0){

        }
    }
}
