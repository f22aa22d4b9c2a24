/*
 * Shows one category's goods as either a pull-to-refresh list or a grid, loading pages by HTTP
 * POST through xUtils and parsing them with Gson. The arguments deliver the category id and start
 * the first page; pull-down reloads from offset zero, and pull-up appends the next page. Both
 * views share goodsList through their adapters. Sort order and list-or-grid mode start from
 * AppUtils and change through EventBus events, which reload or rebind the views. Tapping a goods
 * item posts a navigation event carrying a CommodityDetail fragment and the chosen item.
 */
package com.example.baoli.yibeis.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.GridClassAdapter;
import com.example.baoli.yibeis.adapter.ListAndGridAdapter;
import com.example.baoli.yibeis.adapter.ListClassilyAdapter;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.GoogsList;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.ClassilySort;
import com.example.baoli.yibeis.event.GridChange;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.view.LoadPopuWindows;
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
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_classily_pagerview)
public class ClassilyPagerView extends BaseFragment {
    /**
     * The layout holds both the list and the grid, and only one is visible at a time, chosen by
     * isGridView or AppUtils.
     */
    @ViewInject(R.id.lv_classily_detail)
    private PullToRefreshListView listView ;
    @ViewInject(R.id.ll_main)
    private FrameLayout llmain;
    @ViewInject(R.id.gv_classsily_detail)
    private PullToRefreshGridView gridView ;
    /**
     * Both adapters wrap the same goodsList and are rebuilt whenever goodsList is replaced.
     */
    private ListClassilyAdapter adapterList;
    private GridClassAdapter adapterGrid;
    private ListAndGridAdapter adapter ;
    /**
     * Mode read from AppUtils in init and used for the first load only; onGetBunndle then clears
     * it, and GridChange reads it again.
     */
    private boolean isGridView =true;
    /**
     * Offset of the next page to request. It is advanced by limit as soon as each request is
     * built, before any response arrives; a failed pull-up moves it back, so the next pull-up asks
     * for that page again.
     */
    private int offer = 0;
    /**
     * Page size. A page shorter than this is the last one.
     */
    private int limit = 16;
    /**
     * Category id from the CATID argument; PathContent.getList builds every request URL from it.
     */
    private int parentid;
    /**
     * Sort field and direction, sent as orderby and ascOrDesc; init replaces these defaults with
     * AppUtils values, and ClassilySort events replace them later.
     */
    private String orderby = "countNum3";
    private String desc = "desc";
    /**
     * The goods both views show. Full loads replace it and pull-up pages are added to it, so its
     * size counts the goods loaded so far.
     */
    private List<GoogsList.ContentEntity> goodsList;
    /**
     * Loading popup, shown only during the first load.
     */
    private LoadPopuWindows dialog;
    private TextView listFootText;
    private TextView gridFootText;
    private int j=1;
    @Override
    protected void init() {
        // AbsListView params are used because the footers become rows of a list or grid.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // gridFooter goes under the grid and listFooter under the list, and each carries the
        // end-of-data text.
        View gridFooter = LayoutInflater.from(getContext()).inflate(R.layout.view_footor2,listView,false);
        gridFooter.setLayoutParams(layoutParams);
        AbsListView.LayoutParams layoutParams2 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View listFooter = LayoutInflater.from(getContext()).inflate(R.layout.view_footor,listView,false);
        listFooter.setLayoutParams(layoutParams2);
        gridFootText = (TextView) gridFooter.findViewById(R.id.tv_foot_text);
        listFootText = (TextView) listFooter.findViewById(R.id.tv_foot_text);
        // Footers go on the inner views held by the pull-to-refresh wrappers, not on the wrappers
        // themselves.
        ListView lv = listView.getRefreshableView();
        lv.addFooterView(listFooter);
        GridViewWithHeaderAndFooter gr = gridView.getRefreshableView();
        gr.addFooterView(gridFooter);
        orderby = AppUtils.getOrderby();
        desc = AppUtils.getDesc();
        isGridView = AppUtils.isGrid();
        // Paired with unregister in onDestroy; events arrive only between the two calls.
        EventBus.getDefault().register(this);
        goodsList = new ArrayList<>();
        adapterList = new ListClassilyAdapter(goodsList);
        adapterGrid =new GridClassAdapter(goodsList);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row after the goods is no goods.
                if (position > goodsList.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("TAG", 2);
                // The list view counts its pull-to-refresh header as row 0, so position is shifted
                // by one to index goodsList. The grid uses position unchanged.
                bundle.putSerializable("GOODS", (Serializable) goodsList.get(position -1));
                CommodityDetail commod = new CommodityDetail();
                NavFragmentEvent event = new NavFragmentEvent(commod,bundle);
                EventBus.getDefault().post(event);
            }
        });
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

        // OnRefreshListener2 splits the gestures: pull-down reloads the first page, and pull-up
        // asks for the next one.
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                upDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {

                // The offset is sent before offer advances: after the first load offer is 16, so
                // this asks for offset 16 and leaves offer at 32.
                RequestParams params = new RequestParams(PathContent.getList(parentid));
                params.addBodyParameter("offset",String.valueOf(offer));
                params.addBodyParameter("limit", String.valueOf(limit));
                params.addBodyParameter("orderby",orderby);
                params.addBodyParameter("ascOrDesc",desc);
                offer = limit + offer;
                addData(params);
            }
        });
        // Same gestures and requests as the grid, so offer stays shared whichever view is shown.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                upDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                RequestParams params = new RequestParams(PathContent.getList(parentid));
                params.addBodyParameter("offset",String.valueOf(offer));
                params.addBodyParameter("limit", String.valueOf(limit));
                params.addBodyParameter("orderby",orderby);
                params.addBodyParameter("ascOrDesc",desc);
                offer = limit + offer;
                addData(params);
            }
        });


    }

    /**
     * Loading starts in onGetBunndle, once the category id is known.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGetBunndle(Bundle arguments) {
        super.onGetBunndle(arguments);
        if(arguments!=null){
             parentid  = arguments.getInt("CATID");
            loadData(PathContent.getList(parentid), isGridView);
            isGridView=false;
        }
    }

    /**
     * Shows the view picked by isgridview and requests the page at offer with the loading popup
     * up. On success it replaces goodsList and rebinds both views.
     */
    private void loadData(String url,boolean isgridview) {

        if(isgridview){
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }else {
            gridView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        RequestParams params = new RequestParams(PathContent.getList(parentid));
        params.addBodyParameter("offset",""+offer);
        params.addBodyParameter("limit", ""+limit);
        params.addBodyParameter("orderby",orderby);
        params.addBodyParameter("ascOrDesc",desc);
        // On the first call offer goes from 0 to 16, so the next pull-up asks for the second page.
        offer = limit + offer;
        // A new popup is made on each call and centred over llmain; both onSuccess and onError
        // dismiss it.
        dialog = new LoadPopuWindows(getContext());
        dialog.showAtLocation(llmain, Gravity.CENTER,0,0);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                Gson gson = new Gson();
                GoogsList list = gson.fromJson(s, GoogsList.class);
                // goodsList is replaced rather than filled, so new adapters are built over the new
                // list. A reply without a content list holds no goods.
                goodsList = list.getContent() != null ? list.getContent() : new ArrayList<GoogsList.ContentEntity>();
                // A first reply with 10 goods is below limit 16, so both footers show the
                // end-of-data text at once.
                if(goodsList.size()<limit){
                    listFootText.setText("没有更多数据了");
                    gridFootText.setText("没有更多数据了");
                }
                adapterList = new ListClassilyAdapter(goodsList);
                adapterGrid =new GridClassAdapter(goodsList);
                listView.setAdapter(adapterList);
                gridView.setAdapter(adapterGrid);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                Log.d("ClassilyDetail","onerror");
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
     * Reloads the first page with the current sort, for pull-down and for ClassilySort. Unlike
     * loadData, it shows no popup and ends both refresh indicators.
     */
    private void upDate(){
        // Resetting offer first makes the request ask for offset 0 whatever has been loaded;
        // afterwards offer is 16, ready for the next pull-up.
        offer = 0;
        RequestParams params = new RequestParams(PathContent.getList(parentid));
        params.addBodyParameter("offset",""+offer);
        params.addBodyParameter("limit", ""+limit);
        params.addBodyParameter("orderby",orderby);
        params.addBodyParameter("ascOrDesc",desc);
        offer = limit + offer;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                GoogsList list = gson.fromJson(s, GoogsList.class);
                // A reply without a content list holds no goods.
                goodsList = list.getContent() != null ? list.getContent() : new ArrayList<GoogsList.ContentEntity>();
                adapterList = new ListClassilyAdapter(goodsList);
                adapterGrid =new GridClassAdapter(goodsList);
                listView.setAdapter(adapterList);
                gridView.setAdapter(adapterGrid);
                // Both views are completed because the pull may have come from either one.
                gridView.onRefreshComplete();
                listView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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
     * Posts the pull-up params prepared by the caller, which has already advanced offer.
     */
    private void addData(RequestParams params){
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                GoogsList list = gson.fromJson(s, GoogsList.class);
                // A reply without a content list adds no goods.
                if (list.getContent() == null) {
                    list.setContent(new ArrayList<GoogsList.ContentEntity>());
                }
                // Both adapters show goodsList, so the page is added to it once and both are told.
                adapterList.addData(list.getContent());
                adapterGrid.notifyDataSetChanged();
                // A page of, say, 5 goods ends the data, so both footers show the end-of-data
                // text.
                if(list.getContent().size()<limit){
                    listFootText.setText("没有更多数据了");
                    gridFootText.setText("没有更多数据了");
                }
                gridView.onRefreshComplete();
                listView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Undoes the caller's advance: with offer at 32 after asking for offset 16, this
                // returns it to 16.
                offer = offer - limit;
                gridView.onRefreshComplete();
                listView.onRefreshComplete();
                Log.d("ClassilyDetail","list.getContent().size():"+"onError");
            }

            @Override
            public void onCancelled(CancelledException e) {
                Log.d("ClassilyDetail","list.getContent().size():"+"onCancelled");
            }

            @Override
            public void onFinished() {
                Log.d("ClassilyDetail","list.getContent().size():"+"onFinished");
            }
        });
    }
    /**
     * EventBus delivers this on the main thread. A null bundle keeps the current sort but still
     * reloads.
     */
    public void onEventMainThread(ClassilySort event){
        if(event.bundle!=null){
            orderby = event.bundle.getString("ORDERBY");
            desc = event.bundle.getString("DESC");
        }
        upDate();
    }

    /**
     * Runs on the main thread via EventBus. It switches visibility and rebinds both views to
     * goodsList.
     */
    public void onEventMainThread(GridChange event){
        // Re-read from AppUtils, because the event itself carries no mode.
        isGridView = AppUtils.isGrid();
        Log.d("ClassilyPagerView","jdfeifjieswfjiws");
        if(isGridView){
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }else {
            gridView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // Rebinding uses goodsList, which also holds the pages added by pull-up.
        adapterList = new ListClassilyAdapter(goodsList);
        adapterGrid =new GridClassAdapter(goodsList);
        listView.setAdapter(adapterList);
        gridView.setAdapter(adapterGrid);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d("ClassilyPagerView2121","resume");
    }

    /**
     * Shows the list again unless the grid is the chosen mode, and notifies the list.
     */
    public void update(){
        // Only the list's visibility is set; the grid keeps whatever visibility it had.
        listView.setVisibility(AppUtils.isGrid() ? View.GONE : View.VISIBLE);
        adapterList.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("ClassilyPagerView2121","onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("ClassilyPagerView2121","onStart");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("ClassilyPagerView2121","onActivityCreated");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("ClassilyPagerView2121","onAttach");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("ClassilyPagerView2121","onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStop() {
        Log.d("ClassilyPagerView2121","onStop");
        super.onStop();
    }
}
