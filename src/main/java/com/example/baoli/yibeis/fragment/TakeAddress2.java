/*
 * Shows the signed-in user's saved addresses, read from UserDataUtils, and offers adding an
 * address, editing and going back. No item click listener is set, so tapping a row does nothing
 * and the list only displays. SendAddressListChange events make it read the list again and set a
 * new adapter. The EventBus registration made in init lasts until onDestroy.
 */
package com.example.baoli.yibeis.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.TakeAddressAdapter;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.User;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.event.SendAddressListChange;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.UserDataUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_take_address)
public class TakeAddress2 extends BaseFragment implements View.OnClickListener{


    @ViewInject(R.id.iv_takeaddress_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_takeaddress_right)
    private TextView textRight;
    @ViewInject(R.id.tv_add_address)
    private TextView addAddress;
    @ViewInject(R.id.lv_take_address)
    private ListView listView;
    private  TakeAddressAdapter adapter;
    @ViewInject(R.id.ll_no_address)
    private LinearLayout noAddress;
    /**
     * The list object the user data returns; the adapter reads it directly.
     */
    private List<User.ContentEntity.AddrListEntity> list;
    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        // Logged-out users get neither list nor panel changes here; the layout's own visibility
        // stays.
        if (AppUtils.isLogin()){
            initList();
        }
    }

    /**
     * A null list and an empty list both hide the list and show the no-address panel. INVISIBLE
     * keeps the hidden view's space in the layout.
     */
    private void initList() {

        list = UserDataUtils.getUser().getContent().getAddrList();
        if (list != null){
            if (list.size() == 0){
                listView.setVisibility(View.INVISIBLE);
                noAddress.setVisibility(View.VISIBLE);
            }else {
                listView.setVisibility(View.VISIBLE);
                noAddress.setVisibility(View.INVISIBLE);
                adapter = new TakeAddressAdapter(list);
                listView.setAdapter(adapter);
            }
        }else{
            listView.setVisibility(View.INVISIBLE);
            noAddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the three header controls get listeners; the rows have none.
     */
    @Override
    protected void initListener() {
        textRight.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        addAddress.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_add_address:
                Bundle bundle = new Bundle();
                // ConsigneeAddress receives only the ISADD flag and no address data.
                bundle.putString("ISADD","add");
                ConsigneeAddress consigneeAddress = new ConsigneeAddress();
                NavFragmentEvent navFragmentEvent = new NavFragmentEvent(consigneeAddress,bundle);
                EventBus.getDefault().post(navFragmentEvent);
                break;
            case R.id.iv_takeaddress_back:
                EventBus.getDefault().post(new GoBackEvent());
                break;
            case R.id.tv_takeaddress_right:

                EditAddress editAddress = new EditAddress();
                NavFragmentEvent navFragmentEvent1 = new NavFragmentEvent(editAddress,null);
                EventBus.getDefault().post(navFragmentEvent1);

                break;
        }

    }

    /**
     * Each SendAddressListChange triggers a fresh read of the user's address list.
     */
    public void onEventMainThread(SendAddressListChange event) {
        Log.d("EditAddress","sengchange1");
        updataList();

    }

    /**
     * Repeats initList's steps without the AppUtils.isLogin() check.
     */
    private void updataList() {
        list = UserDataUtils.getUser().getContent().getAddrList();
        if (list != null){

            if (list.size() == 0){
                listView.setVisibility(View.INVISIBLE);
                noAddress.setVisibility(View.VISIBLE);
            }else {
                listView.setVisibility(View.VISIBLE);
                noAddress.setVisibility(View.INVISIBLE);
                adapter = new TakeAddressAdapter(list);
                listView.setAdapter(adapter);
            }
        }else{
            listView.setVisibility(View.INVISIBLE);
            noAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in init, so that the bus stops holding this fragment.
        EventBus.getDefault().unregister(this);
    }
}
