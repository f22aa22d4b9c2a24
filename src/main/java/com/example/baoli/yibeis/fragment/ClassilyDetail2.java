/*
 * Shows a pageable product list for a search term, in either a grid or a list, and opens a product
 * detail page when an item is tapped. The term comes in through onGetBunndle, which fetches the
 * first page. Pull-down, and each sort button via upDate, fetches page one again with the current
 * orderby and desc. Pull-up sends the running offset to addData, which appends the page to the
 * current adapter. Every request moves the shared offset field forward by limit before the reply
 * arrives. A short page changes both footers to the end-of-list text, and item clicks index the
 * goodsList field that the latest full load stored.
 */
package com.example.baoli.yibeis.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.ListAndGridAdapter;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.GoogsList;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.utils.utils.LoadPopuUtils;
import com.example.baoli.yibeis.view.TobView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.GridViewWithHeaderAndFooter;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_classily_details2)
public class ClassilyDetail2 extends BaseFragment implements View.OnClickListener {

    /**
     * Both pull-to-refresh views share one adapter, and only one of them is visible at a time.
     */
    @ViewInject(R.id.gv_classsily_detail)
    private PullToRefreshGridView gridView;
    @ViewInject(R.id.lv_classily_detail)
    private PullToRefreshListView listView;
    @ViewInject(R.id.ll_main)
    private LinearLayout ll_main;
    @ViewInject(R.id.cus_tob_classilydetail)
    private TobView tobView;
    @ViewInject(R.id.rb_cd01)
    private RadioButton radioButton01;
    @ViewInject(R.id.rb_cd02)
    private RadioButton radioButton02;
    @ViewInject(R.id.rb_cd03)
    private RadioButton radioButton03;
    @ViewInject(R.id.rb_cd04)
    private RadioButton radioButton04;
    @ViewInject(R.id.ll_no_date)
    private LinearLayout noDate;
    @ViewInject(R.id.rl_yes_date)
    private RelativeLayout yesDate;

    /**
     * Icons for the date and price buttons. 01 and 03 use the same selector, as do 02 and 04; 03
     * and 04 belong to the price button.
     */
    private Drawable drawable01;
    private Drawable drawable02;
    private Drawable drawable03;
    private Drawable drawable04;
    private String goodsName;
    private ListAndGridAdapter adapter;
    private ImageOptions imageOptions;
    /**
     * Holds the mode the next toggle will switch to, which is the opposite of the mode on screen
     * once onGetBunndle has loaded. It starts true, and onGetBunndle shows the grid and then sets
     * it to false.
     */
    private boolean isGridView = true;
    /**
     * Offset of the next page to request. Each request sends it and then adds limit, so the first
     * load sends 0 and leaves 16, and a pull-up then sends 16 and leaves 32.
     */
    private int offer = 0;
    /**
     * Page size. A page shorter than this is the last one.
     */
    private int limit = 16;
    private List<GoogsList.ContentEntity> goodsList;
    private TextView gridFootText;
    private TextView listFootText;
    private int parentid;
    /**
     * Sort direction for the next click on the date button: true sorts descending, false
     * ascending. checkPriceTag does the same for the price button.
     */
    private boolean checkTag = true;
    private boolean checkPriceTag = true;
    /**
     * The default sort is the same one the second sort button sets.
     */
    private String orderby = "countNum3";
    private String desc = "desc";

    @Override
    protected void init() {
        // The footers are inflated without being attached and then given AbsListView layout
        // params, because header and footer views of a list or grid need that params type.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View gridFooter = LayoutInflater.from(getContext()).inflate(R.layout.view_footor2, listView, false);
        gridFooter.setLayoutParams(params);
        AbsListView.LayoutParams params2 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View listFooter = LayoutInflater.from(getContext()).inflate(R.layout.view_footor, listView, false);
        listFooter.setLayoutParams(params2);
        gridFootText = (TextView) gridFooter.findViewById(R.id.tv_foot_text);
        listFootText = (TextView) listFooter.findViewById(R.id.tv_foot_text);
        // Each footer is added to the inner view of its pull-to-refresh wrapper. Its TextView is
        // kept so the end-of-data text can be set later.
        ListView lv = listView.getRefreshableView();
        lv.addFooterView(listFooter);
        GridViewWithHeaderAndFooter gr = gridView.getRefreshableView();
        gr.addFooterView(gridFooter);


        // setCompoundDrawables draws a drawable within its own bounds, so each drawable needs
        // bounds set here or it would show with zero size.
        drawable01 = getResources().getDrawable(R.drawable.selector_classify_time01);
        drawable02 = getResources().getDrawable(R.drawable.selector_classify_time);
        drawable01.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
        drawable02.setBounds(0, 0, drawable02.getMinimumWidth(), drawable02.getMinimumHeight());


        drawable03 = getResources().getDrawable(R.drawable.selector_classify_time01);
        drawable04 = getResources().getDrawable(R.drawable.selector_classify_time);
        // drawable03 and drawable04 take their sizes from drawable01 and drawable02, which are
        // loaded from the same two resources.
        drawable03.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
        drawable04.setBounds(0, 0, drawable02.getMinimumWidth(), drawable02.getMinimumHeight());

        // The adapter built here is not attached to either view. The first one shown comes from
        // loadData.
        goodsList = new ArrayList<>();
        adapter = new ListAndGridAdapter(goodsList, isGridView);
        // This title stays only until onGetBunndle sets it to the search term.
        tobView.setTitle("AV棒");
        tobView.getBackView().setImageResource(R.mipmap.back_left);
        tobView.getRightView().setImageResource(R.mipmap.transformation_list);
    }

    @Override
    protected void initListener() {
        radioButton01.setOnClickListener(this);
        radioButton02.setOnClickListener(this);
        radioButton03.setOnClickListener(this);
        radioButton04.setOnClickListener(this);


        // The pull-to-refresh list reports positions one past the data index, so position 1 maps
        // to goodsList element 0.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row after the goods is no goods.
                if (position > goodsList.size()) {
                    return;
                }
                // The chosen item is passed as a Serializable under the GOODS key, with TAG set to
                // 2. The event carries a new CommodityDetail and this bundle to whichever EventBus
                // subscriber handles NavFragmentEvent.
                Bundle bundle = new Bundle();
                bundle.putInt("TAG", 2);
                bundle.putSerializable("GOODS", (Serializable) goodsList.get(position - 1));
                CommodityDetail commod = new CommodityDetail();
                NavFragmentEvent event = new NavFragmentEvent(commod, bundle);
                EventBus.getDefault().post(event);
            }
        });
        // Grid positions start at zero with no header before them, so a position maps straight to
        // its goodsList index.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cells after the goods (the last row's empty ones, the footer) are no goods.
                if (position >= goodsList.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("TAG", 2);
                bundle.putSerializable("GOODS", (Serializable) goodsList.get(position));
                CommodityDetail commod = new CommodityDetail();
                NavFragmentEvent event = new NavFragmentEvent(commod, bundle);
                EventBus.getDefault().post(event);
            }
        });
        tobView.setClickCallback(new TobView.ClickCallback() {
            @Override
            public void onBackClick() {
                EventBus.getDefault().post(new GoBackEvent());
            }

            @Override
            public void onRightClick() {
                // The flag says which mode to switch to. When it is true the grid is shown with a
                // grid-mode adapter and the flag becomes false; when it is false the list is shown
                // with a list-mode adapter and the flag becomes true. Both views get the new
                // adapter so that the hidden one stays current.
                if (isGridView) {
                    tobView.getRightView().setImageResource(R.mipmap.transformation_list);
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    adapter = new ListAndGridAdapter(goodsList, isGridView);
                    listView.setAdapter(adapter);
                    gridView.setAdapter(adapter);
                    isGridView = false;
                } else {
                    tobView.getRightView().setImageResource(R.mipmap.icont_classification);
                    adapter = new ListAndGridAdapter(goodsList, isGridView);
                    listView.setAdapter(adapter);
                    gridView.setAdapter(adapter);
                    listView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    isGridView = true;
                }
            }
        });


        // Pull-down reloads from page one through upDate, and pull-up asks for the next page at
        // the current offset.
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                Log.d("ClassilyDetail", "hfueawhfe");
                upDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {

                // The same keys as the first load, so the next page keeps the current search term
                // and sort. The offset moves forward by limit before addData sends the request,
                // and addData's onError moves it back.
                RequestParams params = new RequestParams(PathContent.getList3());
                params.addBodyParameter("offset", String.valueOf(offer));
                params.addBodyParameter("limit", String.valueOf(limit));
                params.addBodyParameter("goodsName", goodsName);
                params.addBodyParameter("orderby", orderby);
                params.addBodyParameter("ascOrDesc", desc);
                offer += limit;
                addData(params);
            }
        });


        // The list view behaves the same as the grid; only the order in which parameters are added
        // differs.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                upDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                RequestParams params = new RequestParams(PathContent.getList3());
                params.addBodyParameter("offset", String.valueOf(offer));
                params.addBodyParameter("goodsName", goodsName);
                params.addBodyParameter("orderby", orderby);
                params.addBodyParameter("ascOrDesc", desc);
                params.addBodyParameter("limit", String.valueOf(limit));
                offer += limit;

                addData(params);
            }
        });
    }

    @Override
    public void onGetBunndle(Bundle bundle) {
        super.onGetBunndle(bundle);

        if (bundle != null) {
            goodsName = bundle.getString("SEACH");
            tobView.setTitle(goodsName);
            loadData(PathContent.getList3(), isGridView);
            isGridView = false;
        }
    }

    @Override
    protected void initData() {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * isgridview picks the visible view and the adapter mode. The loading popup over ll_main stays
     * up until the reply succeeds or fails.
     */
    private void loadData(String url, final boolean isgridview) {
        if (isgridview) {
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        RequestParams params = new RequestParams(PathContent.getList3());
        params.addBodyParameter("offset", offer + "");
        params.addBodyParameter("limit", limit + "");
        params.addBodyParameter("goodsName", goodsName);
        params.addBodyParameter("orderby", orderby);
        params.addBodyParameter("ascOrDesc", desc);
        offer += limit;
        LoadPopuUtils.showPopu(ll_main, getContext());
        // The offset has already moved forward at this point, so a later pull-up asks for the
        // following page.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("ClassilyDetail", s);
                Gson gson = new Gson();
                GoogsList list = gson.fromJson(s, GoogsList.class);
                // The field is replaced rather than filled, so the item click listeners index the
                // list held by the new adapter.
                goodsList = list.getContent();

                // An empty or missing result swaps the content area for the empty-state layout. A
                // result with items leaves the visibility as it is.
                if (goodsList == null || goodsList.size() == 0){
                    noDate.setVisibility(View.VISIBLE);
                    yesDate.setVisibility(View.GONE);
                }
                // With limit 16, a reply of 10 items is the last page, so both footers get the end
                // text.
                if (goodsList != null && goodsList.size() < limit) {
                    listFootText.setText("没有更多数据了");
                    gridFootText.setText("没有更多数据了");
                }
                adapter = new ListAndGridAdapter(goodsList, isgridview);
                listView.setAdapter(adapter);
                gridView.setAdapter(adapter);
                LoadPopuUtils.diss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("ClassilyDetail", "onerror");
                gridView.onRefreshComplete();
                listView.onRefreshComplete();
                LoadPopuUtils.diss();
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
     * Resets paging and fetches page one with the current orderby and desc. Pull-down and every
     * sort button call it. After the request is sent offer is 16, so the next pull-up asks for
     * items from 16 on.
     */
    private void upDate() {
        offer = 0;
        RequestParams params = new RequestParams(PathContent.getList3());
        params.addBodyParameter("offset", offer + "");
        params.addBodyParameter("limit", limit + "");
        params.addBodyParameter("goodsName", goodsName);
        params.addBodyParameter("orderby", orderby);
        params.addBodyParameter("ascOrDesc", desc);
        offer += limit;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("ClassilyDetail", s);
                Gson gson = new Gson();
                GoogsList list = gson.fromJson(s, GoogsList.class);
                // A reply without a content list holds no goods.
                goodsList = list.getContent() != null ? list.getContent() : new ArrayList<GoogsList.ContentEntity>();
                if (goodsList.size() < limit) {
                    listFootText.setText("没有更多数据了");
                    gridFootText.setText("没有更多数据了");
                }
                // isGridView holds the opposite of the mode on screen, so its negation rebuilds
                // the adapter in the mode now shown. For example, after onGetBunndle the flag is
                // false and the adapter is built for the grid.
                adapter = new ListAndGridAdapter(goodsList, !isGridView);
                listView.setAdapter(adapter);
                gridView.setAdapter(adapter);
                // The refresh indicators on both views are stopped, because this runs for
                // pull-down on either view as well as for sort clicks.
                gridView.onRefreshComplete();
                listView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("ClassilyDetail", "onerror");
                gridView.onRefreshComplete();
                listView.onRefreshComplete();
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
     * Appends one page to the current adapter. params must already carry the offset, and the
     * caller advances the offset before the response arrives. A failed request moves it back, so
     * the next pull-up asks for that page again.
     */
    private void addData(RequestParams params) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("ClassilyDetail", s);
                Gson gson = new Gson();
                GoogsList list = gson.fromJson(s, GoogsList.class);
                // A reply without a content list adds no goods.
                if (list.getContent() == null) {
                    list.setContent(new ArrayList<GoogsList.ContentEntity>());
                }
                // The reply is appended to the adapter in place, and the goodsList field is not
                // reassigned here.
                adapter.addData(list.getContent());
                Log.d("ClassilyDetail", "list.getContent().size():" + list.getContent().size());

                // Same end-of-data rule as the first page: fewer than limit items marks the end.
                if (list.getContent().size() < limit) {
                    listFootText.setText("没有更多数据了");
                    gridFootText.setText("没有更多数据了");
                }

                // Both views are told that the refresh has finished, since the pull-up might have
                // come from either of them.
                gridView.onRefreshComplete();
                listView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Undoes the advance the caller made, so that a pull-up after a failure asks for
                // the same offset again.
                offer -= limit;
                gridView.onRefreshComplete();
                listView.onRefreshComplete();
                Log.d("ClassilyDetail", "list.getContent().size():onError");
            }

            @Override
            public void onCancelled(CancelledException e) {
                Log.d("ClassilyDetail", "list.getContent().size():onCancelled");
            }

            @Override
            public void onFinished() {
                Log.d("ClassilyDetail", "list.getContent().size():onFinished");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_cd01:
                desc = "desc";
                orderby = "countNum2";
                upDate();
                break;
            case R.id.rb_cd02:
                desc = "desc";
                orderby = "countNum3";
                upDate();
                break;
            case R.id.rb_cd03:
                // checkTag alternates between descending and ascending on successive clicks. The
                // price button keeps its own flag, checkPriceTag.
                if (checkTag) {
                    orderby = "crDateTime";
                    desc = "desc";
                    upDate();
                    radioButton03.setCompoundDrawables(drawable01, null, null, null);
                    checkTag = false;
                } else {
                    orderby = "crDateTime";
                    desc = "asc";
                    upDate();
                    radioButton03.setCompoundDrawables(drawable02, null, null, null);
                    checkTag = true;
                }

                break;
            case R.id.rb_cd04:
                // Works like the date button: the first click sorts by price descending with
                // drawable03, and the next sorts ascending with drawable04.
                if (checkPriceTag) {
                    orderby = "price";
                    desc = "desc";
                    upDate();
                    radioButton04.setCompoundDrawables(drawable03, null, null, null);
                    checkPriceTag = false;
                } else {
                    orderby = "price";
                    desc = "asc";
                    upDate();
                    radioButton04.setCompoundDrawables(drawable04, null, null, null);
                    checkPriceTag = true;
                }
                break;
        }
    }
}
