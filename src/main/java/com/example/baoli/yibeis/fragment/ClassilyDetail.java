/*
 * Shows the goods of one category, picked by the PARENTID and TITLE in the bundle given to
 * onGetBunndle, as a pull-to-refresh grid or list that share one ListAndGridAdapter. Every request
 * posts the same four fields (offset, limit, orderby, ascOrDesc) to PathContent.getList(parentid)
 * through xUtils, and Gson parses each reply into GoogsList. loadData and upDate replace goodsList
 * and the adapter with the first page, while addData appends later pages; the offer field carries
 * the next offset between these calls. Sort buttons change orderby and desc and then reload from
 * offset 0. Moving to the detail screen, to search or back is done by posting EventBus events.
 */
package com.example.baoli.yibeis.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * The xUtils ContentView annotation inflates the layout, and each ViewInject field below is bound
 * to the view with the given id in that layout, so these fields hold views only after injection
 * has run.
 */
@ContentView(R.layout.fragment_classily_details)
public class ClassilyDetail extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.cus_tob_classilydetail)
    private TobView tobView;
    @ViewInject(R.id.lv_classily_detail)
    private PullToRefreshListView listView;

    @ViewInject(R.id.rb_cd01)
    private RadioButton radioButton01;
    @ViewInject(R.id.rb_cd02)
    private RadioButton radioButton02;
    @ViewInject(R.id.rb_cd03)
    private RadioButton radioButton03;
    @ViewInject(R.id.rb_cd04)
    private RadioButton radioButton04;
    @ViewInject(R.id.gv_classsily_detail)
    private PullToRefreshGridView gridView;
    @ViewInject(R.id.tv__title2)
    private TextView textView;
    @ViewInject(R.id.ll_change)
    private LinearLayout change;
    @ViewInject(R.id.ll_back)
    private LinearLayout back;
    @ViewInject(R.id.iv_change)
    private ImageView ivChange;
    @ViewInject(R.id.ll_search)
    private LinearLayout seach;
    @ViewInject(R.id.ll_main)
    private LinearLayout ll_main;
    /**
     * Not the mode on screen but the one the next toggle will show. onGetBunndle shows the grid
     * and then sets this false, and each toggle loads with the current value and then flips it, so
     * after any load the visible mode is the opposite of this flag. upDate relies on this when it
     * builds its adapter with !isGridView.
     */
    private boolean isGridView = true;
    /**
     * The goods currently behind the adapter; item clicks index into it, and loadData and upDate
     * swap it for the parsed reply's content list.
     */
    private List<GoogsList.ContentEntity> goodsList;
    private ListAndGridAdapter adapter;
    private Drawable drawable01;
    private Drawable drawable02;
    private Drawable drawable03;
    private Drawable drawable04;
    private ImageOptions imageOptions;
    /**
     * Offset of the next page to request. Every request sends the current value and then adds
     * limit, so after a first load from 0 it is 16 and the next pull-up asks for offset 16.
     */
    private int offer = 0;
    private int limit = 16;
    /**
     * Category id from the PARENTID bundle entry; it picks the URL through PathContent.getList and
     * stays 0 until a bundle arrives.
     */
    private int parentid;
    /**
     * Direction flags for buttons 03 and 04; true means the next press asks for descending order.
     */
    private boolean checkTag = true;
    private boolean checkPriceTag = true;
    /**
     * Sort field and direction sent as orderby and ascOrDesc with every request; onClick sets them
     * before it reloads, so later pull-up pages keep the same order. The default field is the one
     * radio button 02 selects.
     */
    private String orderby = "countNum3";
    private String desc = "desc";


    @Override
    protected void init() {
        // Two instances are made from each selector resource so that buttons 03 and 04 each hold
        // their own Drawable object. setBounds is required because setCompoundDrawables draws with
        // the bounds as they are; 03 and 04 take their size from 01 and 02, which come from the
        // same resources.
        drawable01 = getResources().getDrawable(R.drawable.selector_classify_time01);
        drawable02 = getResources().getDrawable(R.drawable.selector_classify_time);
        drawable01.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
        drawable02.setBounds(0, 0, drawable02.getMinimumWidth(), drawable02.getMinimumHeight());

        drawable03 = getResources().getDrawable(R.drawable.selector_classify_time01);
        drawable04 = getResources().getDrawable(R.drawable.selector_classify_time);
        drawable03.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
        drawable04.setBounds(0, 0, drawable02.getMinimumWidth(), drawable02.getMinimumHeight());
        // The adapter starts on an empty list in grid mode and is replaced once the first load
        // succeeds.
        goodsList = new ArrayList<>();
        adapter = new ListAndGridAdapter(goodsList, isGridView);
    }

    @Override
    protected void initListener() {
        radioButton01.setOnClickListener(this);
        radioButton02.setOnClickListener(this);
        radioButton03.setOnClickListener(this);
        radioButton04.setOnClickListener(this);
        //返回事件
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back is left to whichever subscriber handles GoBackEvent on the default
                // EventBus.
                EventBus.getDefault().post(new GoBackEvent());
            }
        });
        //改变显示模式
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shown items and resets offer to 0 so the reload starts from the first
                // page. With isGridView true (list on screen) it loads into the grid and shows the
                // transformation_list icon; otherwise it loads into the list. The flag is flipped
                // only after loadData has read it.
                adapter.clearDatas();
                if (isGridView) {
                    offer = 0;
                    ivChange.setImageResource(R.mipmap.transformation_list);
                    loadData(PathContent.getList(parentid), isGridView);

                    isGridView = false;
                } else {
                    offer = 0;
                    ivChange.setImageResource(R.mipmap.icont_classification);
                    loadData(PathContent.getList(parentid), isGridView);

                    isGridView = true;
                }
            }
        });
//模糊查询事件
        seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search by posting a NavFragmentEvent with a new Search fragment and no
                // bundle.
                Search search = new Search();
                NavFragmentEvent event = new NavFragmentEvent(search, null);
                EventBus.getDefault().post(event);
            }
        });
        //listview条目点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // CommodityDetail receives TAG 2 and the chosen entity under GOODS through the
                // NavFragmentEvent; the cast only passes if the entity's runtime class is
                // Serializable.
                bundle.putInt("TAG", 2);
                // The list view reports positions that count its pull-to-refresh header row, so
                // position 1 is goodsList index 0. The grid gets no such shift.
                bundle.putSerializable("GOODS", (Serializable) goodsList.get(position - 1));
                CommodityDetail commod = new CommodityDetail();
                NavFragmentEvent event = new NavFragmentEvent(commod, bundle);
                EventBus.getDefault().post(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("TAG", 2);
                // The grid's position maps straight onto goodsList, with no header offset.
                bundle.putSerializable("GOODS", (Serializable) goodsList.get(position));
                CommodityDetail commod = new CommodityDetail();
                NavFragmentEvent event = new NavFragmentEvent(commod, bundle);
                EventBus.getDefault().post(event);
            }
        });
        //grid刷新监听
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                // Pull-down on either view reloads page one through upDate, dropping any pages
                // appended so far.
                Log.d("ClassilyDetail", "hfueawhfe");
                // 下拉刷新 这是重新加载数据
                upDate();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                //上拉刷新 这是加载数据
                RequestParams params = new RequestParams(PathContent.getList(parentid));
                params.addBodyParameter("offset", String.valueOf(offer));
                params.addBodyParameter("limit", String.valueOf(limit));
                params.addBodyParameter("orderby", orderby);
                params.addBodyParameter("ascOrDesc", desc);
                // offer is advanced before the response arrives; a failed request moves it back
                // (see addData). Example: with limit 16 a request sends offset 16 and offer becomes
                // 32 right away.
                offer = offer + limit;
                addData(params);

            }
        });
        //listView刷新监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                upDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Same paging request as the grid's pull-up, so both views share offer and the
                // current sort.
                RequestParams params = new RequestParams(PathContent.getList(parentid));
                params.addBodyParameter("offset", String.valueOf(offer));
                params.addBodyParameter("limit", String.valueOf(limit));
                params.addBodyParameter("orderby", orderby);
                params.addBodyParameter("ascOrDesc", desc);
                offer = offer + limit;
                addData(params);
            }
        });
    }

    @Override
    public void onGetBunndle(Bundle Bunndle) {
        super.onGetBunndle(Bunndle);
        // Without a bundle nothing loads and parentid stays 0. With one, the first page is loaded
        // into the grid, because isGridView is still true here, and the flag is then set false so
        // the next toggle shows the list.
        if (Bunndle != null) {
            parentid = Bunndle.getInt("PARENTID");
            String title = Bunndle.getString("TITLE");
            Log.d("ClassilyDetail", "parentid:" + parentid);
            textView.setText(title);
            loadData(PathContent.getList(parentid), isGridView);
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
     * Shows the requested view and hides the other, then posts the page at offer with a loading
     * popup over ll_main, advancing offer by limit before the reply arrives. On success the reply
     * replaces goodsList and a new adapter in the requested mode. The popup is dismissed on
     * success or error, but refresh completion is signalled only on error.
     */
    private void loadData(final String url, final boolean isgridview) {
        if (isgridview) {
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {

            gridView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        RequestParams params = new RequestParams(PathContent.getList(parentid));
        params.addBodyParameter("offset", "" + offer);
        params.addBodyParameter("limit", "" + limit);
        params.addBodyParameter("orderby", orderby);
        params.addBodyParameter("ascOrDesc", desc);
        offer = offer + limit;
        LoadPopuUtils.showPopu(ll_main, getContext());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("ClassilyDetail", s);
                Gson gson = new Gson();
                GoogsList list = gson.fromJson(s, GoogsList.class);
                // goodsList is replaced with the new content so that the item-click handlers index
                // into the same list the fresh adapter shows.
                goodsList = list.getContent();
                adapter = new ListAndGridAdapter(goodsList, isgridview);
                // Both views get the same adapter, so a position in either one indexes into the
                // same goodsList.
                listView.setAdapter(adapter);
                gridView.setAdapter(adapter);
                LoadPopuUtils.diss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("ClassilyDetail", "onerror");
                LoadPopuUtils.diss();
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
     * Reloads the first page for the current sort: offer is reset to 0, the request sends 0, and
     * offer is then 16 for the next pull-up. Unlike loadData it shows no popup and leaves view
     * visibility alone. It ends the refresh on both views whether the request succeeds or fails.
     */
    private void upDate() {
        offer = 0;
        RequestParams params = new RequestParams(PathContent.getList(parentid));
        params.addBodyParameter("offset", "" + offer);
        params.addBodyParameter("limit", "" + limit);
        params.addBodyParameter("orderby", orderby);
        params.addBodyParameter("ascOrDesc", desc);
        offer = offer + limit;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("ClassilyDetail", s);
                Gson gson = new Gson();
                GoogsList list = gson.fromJson(s, GoogsList.class);
                goodsList = list.getContent();
                // !isGridView is the mode on screen, by the flag rule at its field. After the
                // first load the flag is false and the grid is visible, so the adapter is built
                // for the grid.
                adapter = new ListAndGridAdapter(goodsList, !isGridView);
                listView.setAdapter(adapter);
                gridView.setAdapter(adapter);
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
     * Appends one page to the existing adapter instead of replacing it; the caller has already
     * advanced offer. An empty page shows the no-more-data toast, and both views end their refresh
     * on success or error.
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
                adapter.addData(list.getContent());
                Log.d("ClassilyDetail", "list.getContent().size():" + list.getContent().size());
                if (list.getContent().size() <= 0) {
                    Toast.makeText(getContext(), "没有更多的数据了", Toast.LENGTH_SHORT).show();
                }
                gridView.onRefreshComplete();
                listView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The page did not come, so the next pull-up asks for it again.
                offer = offer - limit;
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
        // Each branch sets the sort and calls upDate, which starts from offset 0. The request is
        // asynchronous, so the icons change before the reply arrives. Button 01 sorts by countNum2
        // and 02 by countNum3, both descending; pressing either again sends the same request.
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
                // Buttons 03 and 04 each flip their own flag (checkTag, checkPriceTag) on every
                // press, so each starts descending and then alternates. The icon is changed to
                // show the direction that was just requested.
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
                // Example: three presses in a row send price desc, asc, desc, showing drawable03,
                // drawable04 and drawable03.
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
