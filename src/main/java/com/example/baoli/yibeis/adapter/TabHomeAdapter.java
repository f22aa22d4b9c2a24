/*
 * Binds each home-tab group to a row with a title, one banner image and five more images, all
 * loaded through xUtils with one shared placeholder option. A click on any image picks its target
 * from that image's ids: a nonzero goods id fetches the goods over HTTP and then opens the goods
 * detail, and a nonzero category id opens a category list. The link row opens the group's own
 * category list. Each navigation is a NavFragmentEvent posted on the default EventBus, pairing a
 * new fragment with a Bundle of arguments. The loading popup for the goods fetch is anchored on
 * the LinearLayout given to the constructor.
 */
package com.example.baoli.yibeis.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.MBaseAdapter;
import com.example.baoli.yibeis.bean.GoodsBean;
import com.example.baoli.yibeis.bean.TabDataBean;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.fragment.ClassilyDetail3;
import com.example.baoli.yibeis.fragment.CommodityDetail;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.LoadPopuUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TabHomeAdapter extends MBaseAdapter {
    /**
     * Returned by getTag; the code here never assigns it, so it stays 0.
     */
    private int tag = 0;

    private List<TabDataBean.GroupsEntity> datas;
    /**
     * Built from the application context via AppUtils rather than from the context given to the
     * constructor.
     */
    private LayoutInflater inflater = LayoutInflater.from(AppUtils.getContext());

    private Context context;
    /**
     * Anchor view for the loading popup that toDetail shows while the goods request runs.
     */
    private LinearLayout linearLayout;
    ImageOptions options;
    ImageOptions options1;
    ImageOptions options2;

    public TabHomeAdapter(List<TabDataBean.GroupsEntity> datas, Context context, LinearLayout linearLayout) {
        super(datas);
        this.datas = datas;
        this.context = context;
        this.linearLayout = linearLayout;

        // The same drawable is shown while a picture loads and when it fails, and this one option
        // set is used for all six images.
        options = new ImageOptions.Builder()
                .setFailureDrawableId(R.mipmap.jiajiazhong)
                .setLoadingDrawableId(R.mipmap.jiajiazhong)
                .build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHondle viewHondle;
        // Holder pattern: a new row is inflated and its eight views are found once and kept in the
        // tag; a recycled row reuses them.
        if (convertView == null) {
            viewHondle = new ViewHondle();
            convertView = inflater.inflate(R.layout.item_tob_page, parent, false);
            viewHondle.touText = (TextView) convertView.findViewById(R.id.tv_item_toutext);
            viewHondle.skip = (LinearLayout) convertView.findViewById(R.id.ll_tab_skip);
            viewHondle.imageView01 = (ImageView) convertView.findViewById(R.id.iv_tob_item01);
            viewHondle.imageView02 = (ImageView) convertView.findViewById(R.id.iv_tob_item02);
            viewHondle.imageView03 = (ImageView) convertView.findViewById(R.id.iv_tob_item03);
            viewHondle.imageView04 = (ImageView) convertView.findViewById(R.id.iv_tob_item04);
            viewHondle.imageView05 = (ImageView) convertView.findViewById(R.id.iv_tob_item05);
            viewHondle.imageView06 = (ImageView) convertView.findViewById(R.id.iv_tob_item06);
            convertView.setTag(viewHondle);
        } else {
            viewHondle = (ViewHondle) convertView.getTag();
        }
        // The banner checks goods id first, then category id, then url. For goodsId 0 and catId 12
        // it calls toClassDetail(12). The goodId+"" != null part is always true, because string
        // concatenation never yields null, so only the nonzero test decides.
        viewHondle.imageView01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int goodId = datas.get(position).getBanner().getGoodsId();
                int catId=datas.get(position).getBanner().getCatId();
                String url=datas.get(position).getBanner().getUrl();
                    if (goodId!=0&&goodId+""!=null){
                        toDetail(goodId);
                    }else if(catId!=0&&catId+""!=null){
                        toClassDetail(catId);
                    }else{
                        // url must be non-null here, since equals is called on it; a non-empty url
                        // is only shown in a toast.
                        if (!url.equals("")){
                            Toast.makeText(AppUtils.getContext(), "url="+url, Toast.LENGTH_SHORT).show();
                        }
                    }
            }
        });
        viewHondle.imageView02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image list indices 0 to 4 feed imageView02 to imageView06 in order, both here
                // and in the binding at the end of getView.
                int goodId = datas.get(position).getImages().get(0).getGoodsId();
                int catId=datas.get(position).getImages().get(0).getCatId();
                String url=datas.get(position).getImages().get(0).getUrl();
                if (goodId!=0&&goodId+""!=null){
                    toDetail(goodId);
                }else if(catId!=0&&catId+""!=null){
                    toClassDetail(catId);
                }else{
                    if (!url.equals("")){
                        Toast.makeText(AppUtils.getContext(), "url="+url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        viewHondle.imageView03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int goodId = datas.get(position).getImages().get(1).getGoodsId();
                int catId=datas.get(position).getImages().get(1).getCatId();
                String url=datas.get(position).getImages().get(1).getUrl();
                if (goodId!=0&&goodId+""!=null){
                    toDetail(goodId);
                }else if(catId!=0&&catId+""!=null){
                    toClassDetail(catId);
                }else{
                    if (!url.equals("")){
                        Toast.makeText(AppUtils.getContext(), "url="+url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        viewHondle.imageView04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int goodId = datas.get(position).getImages().get(2).getGoodsId();
                int catId=datas.get(position).getImages().get(2).getCatId();
                String url=datas.get(position).getImages().get(2).getUrl();
                if (goodId!=0&&goodId+""!=null){
                    toDetail(goodId);
                }else if(catId!=0&&catId+""!=null){
                    toClassDetail(catId);
                }else{
                    if (!url.equals("")){

                    }
                }
            }
        });
        viewHondle.imageView05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int goodId = datas.get(position).getImages().get(3).getGoodsId();
                int catId=datas.get(position).getImages().get(3).getCatId();
                String url=datas.get(position).getImages().get(3).getUrl();
                if (goodId!=0&&goodId+""!=null){
                    toDetail(goodId);
                }else if(catId!=0&&catId+""!=null){
                    toClassDetail(catId);
                }else{
                    if (!url.equals("")){

                    }
                }
            }
        });
        viewHondle.imageView06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int goodId = datas.get(position).getImages().get(4).getGoodsId();
                int catId=datas.get(position).getImages().get(4).getCatId();
                String url=datas.get(position).getImages().get(4).getUrl();
                if (goodId!=0&&goodId+""!=null){
                    toDetail(goodId);
                }else if(catId!=0&&catId+""!=null){
                    toClassDetail(catId);
                }else{
                    if (!url.equals("")){

                    }
                }
            }
        });
        // The link row opens the group's own list. It passes the group id as PARENTID and the
        // group name as TITLE, where toClassDetail passes a fixed title.
        viewHondle.skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The group's id is used as PARENTID, the same key that toClassDetail fills with a
                // category id.
                bundle.putInt("PARENTID", datas.get(position).getId());
                bundle.putString("TITLE", datas.get(position).getName());
                ClassilyDetail3 classilyDetail = new ClassilyDetail3();
                NavFragmentEvent event = new NavFragmentEvent(classilyDetail, bundle);
                EventBus.getDefault().post(event);
            }
        });
        // Rebinding every image on each call replaces whatever a recycled row showed for its
        // earlier position.
        viewHondle.touText.setText(datas.get(position).getName());
        x.image().bind(viewHondle.imageView01, datas.get(position).getBanner().getPic(), options);
        x.image().bind(viewHondle.imageView02, datas.get(position).getImages().get(0).getPic(), options);
        x.image().bind(viewHondle.imageView03, datas.get(position).getImages().get(1).getPic(), options);
        x.image().bind(viewHondle.imageView04, datas.get(position).getImages().get(2).getPic(), options);
        x.image().bind(viewHondle.imageView05, datas.get(position).getImages().get(3).getPic(), options);
        x.image().bind(viewHondle.imageView06, datas.get(position).getImages().get(4).getPic(), options);
        return convertView;
    }
    /**
     * Opens the category list for catId under the fixed title 商品列表. Unlike toDetail, it makes no
     * request and shows no popup.
     */
    private void toClassDetail(int catId){
        Bundle bundle = new Bundle();
        bundle.putInt("PARENTID", catId);
        bundle.putString("TITLE", "商品列表");
        ClassilyDetail3 classilyDetail = new ClassilyDetail3();
        NavFragmentEvent event = new NavFragmentEvent(classilyDetail, bundle);
        EventBus.getDefault().post(event);
    }
    /**
     * Shows the loading popup and then posts to the goods-by-id URL. The response goes only to the
     * detail fragment, and the popup is dismissed on success or on error.
     */
    private void toDetail(int goodId){
        LoadPopuUtils.showPopu(linearLayout,context);
        RequestParams params = new RequestParams(PathContent.getById(goodId));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The popup is dismissed here and, after a failed request, in onError.
                LoadPopuUtils.diss();
                // The response must be JSON matching GoodsBean. Only its content object is put
                // into the bundle under GOODS.
                GoodsBean bean = new Gson().fromJson(s, GoodsBean.class);
                Bundle bundle = new Bundle();
                bundle.putInt("TAG", 1);
                bundle.putSerializable("GOODS", bean.getContent());
                CommodityDetail detail = new CommodityDetail();
                NavFragmentEvent event = new NavFragmentEvent(detail, bundle);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LoadPopuUtils.diss();
                // After a failed request no event is posted, so the user stays on this page and
                // sees the 加载失败 toast.
                Toast.makeText(AppUtils.getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Caches the views of one inflated row: the title, the link row and the six images.
     */
    class ViewHondle {
        private TextView touText;
        private LinearLayout skip;
        private ImageView imageView01;
        private ImageView imageView02;
        private ImageView imageView03;
        private ImageView imageView04;
        private ImageView imageView05;
        private ImageView imageView06;
    }

    /**
     * Only reads the field; unrelated to View tags.
     */
    public int getTag() {
        return tag;
    }
}
