/*
 * Shows the goods of one category in either a pull-to-refresh list or a pull-to-refresh grid, with
 * only one of them visible at a time. onGetBunndle reads the category id and loads the first page
 * through loadData. Pulling down, or tapping a sort button, calls upDate, which starts again from
 * the first page and replaces goodsList. Pulling up advances offer and calls addData, which
 * appends the page through the adapter. The fields offer, limit, orderby and desc together make up
 * every request body. Tapping an item puts that goods object in a Bundle and posts a
 * NavFragmentEvent to open CommodityDetail.
 */
package com.example.baoli.yibeis.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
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

/**
 * 这个fragment展示的是商品的列表信息
 */
@ContentView(R.layout.fragment_classily_details3)
public class ClassilyDetail3 extends BaseFragment implements View.OnClickListener {

    /**
     * 介于两种模式去初始化
     */
    private boolean isGridView = true;
    /**
     * 获取后台返回的数
     */
    private List<GoogsList.ContentEntity> goodsList;
    /**
     * 各种控件
     */
    @ViewInject(R.id.lv_classily_detail)
    private PullToRefreshListView listView;
    /**
     * Whenever the adapter is rebuilt, the same instance is set on both listView and gridView, so
     * the hidden view already holds the current goods when the mode changes.
     */
    @ViewInject(R.id.gv_classsily_detail)
    private PullToRefreshGridView gridView;
    @ViewInject(R.id.iv_change)
    private ImageView ivChange;
    /**
     * Shows the category title read from the bundle key "TITLE".
     */
    @ViewInject(R.id.tv__title2)
    private TextView textView;
    @ViewInject(R.id.ll_back)
    private LinearLayout back;
    @ViewInject(R.id.ll_search)
    private LinearLayout seach;
    @ViewInject(R.id.cus_tob_classilydetail)
    private TobView tobView;
    @ViewInject(R.id.ll_change)
    private LinearLayout change;
    @ViewInject(R.id.rb_cd01)
    private RadioButton radioButton01;
    @ViewInject(R.id.rb_cd02)
    private RadioButton radioButton02;
    @ViewInject(R.id.rb_cd03)
    private RadioButton radioButton03;
    @ViewInject(R.id.rb_cd04)
    private RadioButton radioButton04;
    /**
     * Used as the anchor view for the loading popup that loadData shows.
     */
    @ViewInject(R.id.ll_main)
    private LinearLayout ll_main;
    /**
     * 适配器的声明
     */
    private ListAndGridAdapter adapter;
    /**
     * 父分类id及分页、排序参数
     */
    private int parentid;
    /**
     * Holds the offset of the next page to request. For example, the first load sends 0 and leaves
     * 16, a pull-up then sends 16 and leaves 32, and a failed pull-up puts it back to 16.
     */
    private int offer = 0;//请求的起始偏移量
    /**
     * Also serves as the cut-off for spotting the last page: any reply with fewer goods than this
     * marks the end of the data.
     */
    private int limit = 16;//每页显示的商品数
    private boolean checkTag = true;//为true时下次点击按降序排序
    private boolean checkPriceTag = true;//价格按钮的排序方向，为true时下次点击按降序排序
    /**
     * 四个图片的设置
     */
    private Drawable drawable01;
    /**
     * drawable01 and drawable03 are shown after a descending sort and drawable02 and drawable04
     * after an ascending one. The first pair belongs to the time button and the second pair to the
     * price button.
     */
    private Drawable drawable02;
    private Drawable drawable03;
    private Drawable drawable04;

    /**
     * Without a bundle nothing is loaded and parentid stays 0. parentid must be read before
     * loadData is called, because loadData builds the request from it.
     */
    @Override
    public void onGetBunndle(Bundle bundle) {
        super.onGetBunndle(bundle);
        /**
         * 获取商品详情的记录
         */
        if (bundle != null) {
            parentid = bundle.getInt("PARENTID");
            String title = bundle.getString("TITLE");
            Log.d("ClassilyDetail","parentid:"+parentid);
            textView.setText(title);
            loadData(PathContent.getList(parentid), isGridView);//将网络请求商品的数据详情
            // After this line the flag names the mode that the change button switches to next, not
            // the mode on screen. It is false while the grid is showing and true while the list is
            // showing.
            isGridView = false; //这是第一个页面的加载状态为网状图
        }

    }

    /**
     * Sent as the orderby and ascOrDesc body parameters of every request. The starting values
     * match what the rb_cd02 button sets.
     */
    private String orderby = "countNum3";
    private String desc = "desc";//可进行初始化
    /**
     * The footer labels get the end-of-data text when a page comes back shorter than limit.
     * Nothing in this class sets them back to any other text.
     */
    private TextView gridFootText;
    private TextView listFootText;
    private ImageOptions imageOptions;

    /**
     * 初始化底部提示栏和排序图标，网络数据在onGetBunndle方法中获取
     */
    @Override
    protected void init() {
        /**
         * 添加底部提示栏
         */
        AbsListView.LayoutParams params2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        // The footer gets AbsListView layout params on the next line. The inflate call is given
        // listView as a parent only so that the layout's root attributes are read; the view is not
        // attached to it.
        View foot2 = LayoutInflater.from(getContext()).inflate(R.layout.view_footor2, listView, false);
        foot2.setLayoutParams(params2);
        AbsListView.LayoutParams params1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        // foot1 goes to the list and foot2 to the grid. Each view needs its own footer instance
        // because a View can have only one parent.
        View foot1 = LayoutInflater.from(getContext()).inflate(R.layout.view_footor, listView, false);
        foot1.setLayoutParams(params1);
        gridFootText = (TextView) foot2.findViewById(R.id.tv_foot_text);
        listFootText = (TextView) foot1.findViewById(R.id.tv_foot_text);
        /**
         * 为listView添加底部和底部文字
         */
        ListView lv = listView.getRefreshableView();
        // getRefreshableView returns the inner ListView or grid that the pull-to-refresh container
        // wraps. Footers have to be added to that inner view.
        lv.addFooterView(foot1);
        GridViewWithHeaderAndFooter gr = gridView.getRefreshableView();
        gr.addFooterView(foot2);
        /**
         * 对排序按钮图标的初始化
         *
         */
        drawable01 = getResources().getDrawable(R.drawable.selector_classify_time01);
        drawable02 = getResources().getDrawable(R.drawable.selector_classify_time);
        drawable01.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
        drawable02.setBounds(0, 0, drawable02.getMinimumWidth(), drawable02.getMinimumHeight());
        // The price button gets its own Drawable objects from the same two selectors. Their sizes
        // are taken from drawable01 and drawable02.
        drawable03 = getResources().getDrawable(R.drawable.selector_classify_time01);
        drawable04 = getResources().getDrawable(R.drawable.selector_classify_time);
        drawable03.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
        drawable04.setBounds(0, 0, drawable02.getMinimumWidth(), drawable02.getMinimumHeight());
        /**
         * 对listView适配器的初始化
         */
        goodsList = new ArrayList();
        adapter = new ListAndGridAdapter(goodsList, isGridView);
    }


    /**
     * 设置按钮点击等监听事件，点击listView和gridView条目会跳转到相应的商品详情中
     * 点击搜索框边的图片，会跳转到搜索页面
     */
    @Override
    protected void initListener() {
        /**
         * 设置点击排序的四个按钮的监听事件
         */
        radioButton01.setOnClickListener(this);
        radioButton02.setOnClickListener(this);
        radioButton03.setOnClickListener(this);
        radioButton04.setOnClickListener(this);
        /**
         * 返回键的监听事件
         */
        back.setOnClickListener(new View.OnClickListener() {
            /**
             * 点击返回键跳返回上一个fragment界面
             * @param v
             */
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new GoBackEvent());
            }
        });
        /**
         * 设置切换模式按钮的监听事件
         */
        change.setOnClickListener(new View.OnClickListener() {
            /**
             * 点击后为两个不同的图片切换
             * @param v
             */
            @Override
            public void onClick(View v) {
                // The mode is passed to the adapter's constructor, so each switch builds a new
                // adapter around the same goodsList.
                if (isGridView) {
                    ivChange.setImageResource(R.mipmap.transformation_list);
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    // The flag is read here before it is flipped on the last line of the branch.
                    // Flipping it first would give the adapter the mode that is not being shown.
                    adapter = new ListAndGridAdapter(goodsList, isGridView);
                    listView.setAdapter(adapter);
                    gridView.setAdapter(adapter);
                    isGridView = false;
                } else {
                    ivChange.setImageResource(R.mipmap.icont_classification);
                    adapter = new ListAndGridAdapter(goodsList, isGridView);
                    listView.setAdapter(adapter);
                    gridView.setAdapter(adapter);
                    listView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    isGridView = true;
                }
            }
        });
        /**
         * 设置搜索框边图片的监听事件，点击之后，跳转到搜索页面
         */
        seach.setOnClickListener(new View.OnClickListener() {
            /**
             * 点击之后将调到搜索页面
             * @param v
             */
            @Override
            public void onClick(View v) {
                // Opens the search page by posting a NavFragmentEvent that carries no bundle.
                Search search = new Search();
                NavFragmentEvent event = new NavFragmentEvent(search, null);
                EventBus.getDefault().post(event);
            }
        });
        /**
         * listView条目的监听事件，点击跳转到该商品的详情页面，上啦下拉的事件处理
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * 条目的监听事件，点击跳转到该商品的详情页面
             * @param parent 从listView跳到新的fragment（具体为commodetail）,需要把商品的对象传递过去
             * @param view
             * @param position 点击第position个条目
             * @param id
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row after the goods is no goods.
                if (position > goodsList.size()) {
                    // For example, with 16 goods, position 17 is the footer and the handler stops
                    // here.
                    return;
                }
                // TAG 2 and the chosen goods under "GOODS" are what CommodityDetail receives. The
                // cast is there because putSerializable takes a Serializable.
                Bundle bundle = new Bundle();
                bundle.putInt("TAG", 2);
                // The list view's positions run one ahead of goodsList, so position 1 maps to
                // goodsList index 0; the grid handler below indexes goodsList directly.
                bundle.putSerializable("GOODS", (Serializable) goodsList.get(position - 1));
                CommodityDetail commod = new CommodityDetail();
                NavFragmentEvent event = new NavFragmentEvent(commod, bundle);
                EventBus.getDefault().post(event);
            }
        });
        /**
         *gridView的监听事件，点击跳转到详情页面,上拉下拉加载时候会有数据的刷新
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * 监听条目点击事件
             * @param parent 点击跳转到商品的详情页面，需要将商品传递给详情页面
             * @param view
             * @param position
             * @param id
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cells after the goods (the last row's empty ones, the footer) are no goods.
                if (position >= goodsList.size()) {
                    // For example, with 16 goods, positions 0 to 15 are goods and any position
                    // from 16 up returns here.
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("TAG", 2);
                // The grid's positions map straight onto goodsList indexes, unlike the list handler
                // above, which subtracts one.
                bundle.putSerializable("GOODS", (Serializable) goodsList.get(position));
                CommodityDetail commod = new CommodityDetail();
                NavFragmentEvent event = new NavFragmentEvent(commod, bundle);
                EventBus.getDefault().post(event);
            }
        });

        // Pulling down reloads the first page. Pulling up requests the next page with the current
        // sort, so appended pages follow the same order as the ones already shown.
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {
            /**
             * 下拉刷新
             * @param refreshView
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                Log.d("ClassilyDetail","hfueawhfe");
                upDate();
            }

            /**
             * 上拉刷新，添加数据
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                // The offset sent is offer as it stands before the increment below.
                RequestParams params = new RequestParams(PathContent.getList(parentid));
                params.addBodyParameter("offset", String.valueOf(offer));
                params.addBodyParameter("limit", String.valueOf(limit));
                params.addBodyParameter("orderby", orderby);
                params.addBodyParameter("ascOrDesc", desc);
                // The offset is advanced before the request returns. A failed page moves it back
                // (see addData), so the next pull-up asks for that page again.
                offer += limit;
                addData(params);
            }
        });
        // Mirrors the grid listeners and shares the same offer. After a mode switch, paging
        // carries on from the same offset.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                upDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                RequestParams params2 = new RequestParams(PathContent.getList(parentid));
                params2.addBodyParameter("offset", String.valueOf(offer));
                params2.addBodyParameter("limit", String.valueOf(limit));
                params2.addBodyParameter("orderby", orderby);
                params2.addBodyParameter("ascOrDesc", desc);
                // As in the grid handler, the offset moves ahead before the request. addData's
                // onError moves it back.
                offer += limit;
                addData(params2);
            }
        });
    }


    /**
     * 父类提供的初始化方法
     */
    @Override
    protected void initData() {
    }


    /**
     * 销毁时调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 网络请求数据，将网络数据加载到listview里面
     *
     * @param url
     * @param isgridview 是否以网格形式显示
     */
    private void loadData(String url, final boolean isgridview) {
        // This branch only switches visibility. The adapter's mode is decided in onSuccess from
        // isgridview, which is final so the callback can read it.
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
        // After the first page, offer equals limit, so the first pull-up asks for the second page.
        // For example, 0 becomes 16.
        offer += limit;
        // Only this first load uses the popup. upDate and addData rely on the pull-to-refresh
        // indicators instead.
        LoadPopuUtils.showPopu(ll_main, getContext());//网络请求数据当需要请求一段时间的网络的时候显示一个加载圈
        // The post runs asynchronously, so loadData returns before any reply arrives. The footer
        // labels created in init must exist by the time a callback runs.
        x.http().post(params, new Callback.CommonCallback<String>() {//将数据传递到网络中
            /**
             * 请求后从后台获取到的数据
             * 将数据加载到gridView和listView中
             * @param s
             */
            @Override
            public void onSuccess(String s) {
                /**
                 * 将网络请求的数据加载到界面中，做gridview和listview的切换的判断
                 */
                Log.d("ClassilyDetail", s);
                Gson gson = new Gson();
                // Gson maps the JSON reply onto GoogsList, whose content list holds the page's
                // goods.
                GoogsList list = gson.fromJson(s, GoogsList.class);
                // The first page replaces goodsList rather than appending to it, so the adapter is
                // rebuilt around the new list. A reply without a content list holds no goods.
                goodsList = list.getContent() != null ? list.getContent() : new ArrayList<GoogsList.ContentEntity>();
                // A page shorter than limit is taken as the last page, and both footers show the
                // end-of-data text.
                if (goodsList.size() < limit) {
                    listFootText.setText("没有更多数据了");
                    gridFootText.setText("没有更多数据了");
                }
                // The mode comes from isgridview and not from the field. By the time the reply
                // arrives, onGetBunndle has already set the field to false while the grid is
                // showing.
                adapter = new ListAndGridAdapter(goodsList, isgridview);
                listView.setAdapter(adapter);
                gridView.setAdapter(adapter);
                LoadPopuUtils.diss();//关闭加载圈
            }

            /**
             * 防止网络连接出错时调用的方法
             * @param throwable 错误信息
             * @param b
             */
            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("ClassilyDetail", "onerror");
                // On failure, goodsList and the adapter stay as they were. The onRefreshComplete
                // calls end a pull indicator if one is running.
                gridView.onRefreshComplete();//网络加载失败时，去除那个加载圈
                listView.onRefreshComplete();
                LoadPopuUtils.diss();
            }

            /**
             * 当网络加载被取消的时候做的事情
             * @param e 错误信息
             */
            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            /**
             * 当网络加载完成的时候做的事情
             */
            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * 在进行数据更新的时候的处理到这个方法
     */
    private void upDate() {
        // Used by pull-down and by every sort button. It starts again from offset 0 and replaces
        // goodsList with the reply. For example, after three pages offer is 48; this sends 0 and
        // leaves 16.
        offer = 0;
        RequestParams params = new RequestParams(PathContent.getList(parentid));
        params.addBodyParameter("offset", "" + offer);
        params.addBodyParameter("limit", "" + limit);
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
                // The field is inverted from the mode on screen, hence the negation. When the grid
                // is showing, the field is false, so true is passed and a grid adapter is built.
                adapter = new ListAndGridAdapter(goodsList, !isGridView);
                listView.setAdapter(adapter);
                gridView.setAdapter(adapter);
                // One request serves whichever view was pulled, so both views' refresh indicators
                // are ended.
                gridView.onRefreshComplete();
                listView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On failure, the goods already on screen stay and the indicators stop.
                Log.d("ClassilyDetail", "onerror");
                gridView.onRefreshComplete();
                listView.onRefreshComplete();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 上拉刷新添加数据
     */
    private void addData(RequestParams params) {
        // Appends a page through adapter.addData rather than replacing goodsList. The caller
        // builds the params and has already advanced offer.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("ClassilyDetail", s);
                Gson gson = new Gson();
                GoogsList list = gson.fromJson(s, GoogsList.class);
                // A reply without a content list adds no goods.
                if (list.getContent() == null) {
                    // This keeps the size check below working. For example, a last page of exactly
                    // 16 goods does not mark the end, but the next pull-up returns 0 goods and,
                    // since 0 < 16, sets the end text.
                    list.setContent(new ArrayList<GoogsList.ContentEntity>());
                }
                adapter.addData(list.getContent());
                Log.d("ClassilyDetail", "list.getContent().size():" + list.getContent().size());
                if (list.getContent().size() < limit) {
                    listFootText.setText("没有更多数据了");
                    gridFootText.setText("没有更多数据了");
                }
                gridView.onRefreshComplete();
                listView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Undoes the caller's increment. For example, a pull-up that sent 32 left offer at
                // 48; this puts it back to 32, so the next pull-up asks for that page again.
                offer -= limit;
                gridView.onRefreshComplete();
                listView.onRefreshComplete();
                Log.d("ClassilyDetail", "list.getContent().size():onError");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

                Log.d("ClassilyDetail", "list.getContent().size():onCancelled");
            }

            @Override
            public void onFinished() {
                Log.d("ClassilyDetail", "list.getContent().size():onFinished");
            }
        });

    }

    /**
     * 点击按钮时候的监听事件，不同的id对应不同的监听事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each case sets orderby and desc before calling upDate, because upDate reads them
        // straight away to build its request. Swapping the order would send the previous sort.
        switch (v.getId()) {
            // rb_cd01 and rb_cd02 always sort descending and leave checkTag and checkPriceTag
            // unchanged. Going back to the time or price button resumes its alternation where it
            // stopped.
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
                // The time button toggles checkTag and the price button its own checkPriceTag, so
                // each one sorts descending first and then alternates on every tap.
                if (checkTag) {
                    orderby = "crDateTime";
                    desc = "desc";
                    upDate();
                    // The icon shows the direction just requested: drawable01 after descending and
                    // drawable02 after ascending.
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
                // Works the same way as the time button, using price with drawable03 for
                // descending and drawable04 for ascending.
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
            default:
                break;
        }
    }
}
