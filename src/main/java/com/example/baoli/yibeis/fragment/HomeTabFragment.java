/*
 * Hosts the bottom tab bar: four tabs built from parallel arrays of titles, tags, icons and
 * fragment classes, each tab with a red-dot indicator. Other fragments switch tabs or toggle a dot
 * by posting EventBus events that carry an index into these arrays; for example, TAB 1 selects the
 * second tab.
 */
package com.example.baoli.yibeis.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.event.InShowPoint;
import com.example.baoli.yibeis.event.ShowPoint;
import com.example.baoli.yibeis.event.TabHostEvent;
import com.example.baoli.yibeis.weight.QuickFragmentTabHost;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_home_tab)
public class HomeTabFragment extends BaseFragment {

    @ViewInject(android.R.id.tabhost)
    private QuickFragmentTabHost mTabsHost;//tab控件

    /**
     * The four arrays are parallel: index i in each describes tab i, and events use that same
     * index.
     */
    private final String[] TITLES = {"首页", "分类", "购物车", "我的"};//底部标签
    private final String[] TAGS = {"page", "classify", "shopcar", "me"};//底部标签tag
    private int[] ICONS = {R.drawable.selector_tab_page, R.drawable.selector_tab_classify,
            R.drawable.selector_tab_shop, R.drawable.selector_tab_me};//底部标签图标
    private final Class[] fragments = {HomePage.class, Classify.class, ShopCar.class, Me.class};
    /**
     * Filled in tab order, so an index from ShowPoint or InShowPoint selects the matching tab's
     * dot.
     */
    private List<ViewHolder> viewHolders = new ArrayList<>();//viewHolder集合

    protected void init() {
        EventBus.getDefault().register(this);
        //初始化tabhost
        mTabsHost.setup(getContext(), getChildFragmentManager(), R.id.realtabcontent);
        initTabs();
        //去掉分割线
        mTabsHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
    }

    /**
     * 初始化标签页
     */
    private void initTabs() {
        initViewHolder();
    }

    /**
     * 初始化viewholder装载数据
     */
    private void initViewHolder() {
        View view;
        for (int i = 0; i < TITLES.length; i++) {
            view = View.inflate(getContext(), R.layout.view_tab_icon, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.iconTabTv = (TextView) view.findViewById(R.id.icon_tab_tv);
            viewHolder.icon = (ImageView) view.findViewById(R.id.icon_red_point);
            viewHolder.iconTabTv.setText(TITLES[i]);
            viewHolder.tag = TAGS[i];
            viewHolder.title = TITLES[i];
            Drawable top = getResources().getDrawable(ICONS[i]);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size first.
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            viewHolder.iconTabTv.setCompoundDrawables(null, top, null, null);
            viewHolders.add(viewHolder);
            // The inflated view becomes the tab indicator, and the fragment class is created by
            // the tab host when the tab is selected.
            mTabsHost.addTab(mTabsHost.newTabSpec(viewHolder.tag).setIndicator(view), fragments[i], null);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收切换主页
     * @param tabHostEvent
     */
    public void onEventMainThread(TabHostEvent tabHostEvent){
       // The value is read with get and cast, so a bundle without "TAB" yields null and the
       // unboxing throws.
       int tag = (int) tabHostEvent.bundle.get("TAB");
       setTabHost(tag);
    }

    /**
     * 小红点
     */
    public void onEventMainThread(ShowPoint showPoint){
        int tag = showPoint.bundle.getInt("TAG");
        // The index must be 0 to 3; any other value makes viewHolders.get throw.
        viewHolders.get(tag).icon.setVisibility(View.VISIBLE);
    }
    /**
     * 小红点
     */
    public void onEventMainThread(InShowPoint inShowPoint){
        int tag = inShowPoint.bundle.getInt("TAG");
        // INVISIBLE hides the dot but keeps its space, so the tab layout does not shift.
        viewHolders.get(tag).icon.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置主界面tab
     */
    private void setTabHost(int i){
        mTabsHost.setCurrentTab(i);
    }

    class ViewHolder {
        TextView iconTabTv;
        ImageView icon;
        String tag;
        String title;
    }
}
