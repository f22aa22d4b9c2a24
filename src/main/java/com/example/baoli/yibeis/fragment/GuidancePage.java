/*
 * Shows four guide pages in a swipeable pager and keeps a row of indicator dots in step with it.
 * init first builds the four page views into a list and then hands that list to the adapter. A
 * page-change listener relights the dot for the current page while scrolling.
 */
package com.example.baoli.yibeis.fragment;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.GuidanceAdapter;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.base.BaseView;
import com.example.baoli.yibeis.view.GuidanceView01;
import com.example.baoli.yibeis.view.GuidanceView02;
import com.example.baoli.yibeis.view.GuidanceView03;
import com.example.baoli.yibeis.view.GuidanceView04;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_guidance)
public class GuidancePage extends BaseFragment {

    @ViewInject(R.id.vp_guidance)
    private ViewPager viewPager;
    @ViewInject(R.id.ll_zhishiqi)
    private LinearLayout zhishiqi;
    private Class[] views = {GuidanceView01.class,GuidanceView02.class,GuidanceView03.class,GuidanceView04.class};
    private List<BaseView> list;
    @Override
    protected void init() {
        initViews();
        GuidanceAdapter adapter = new GuidanceAdapter(list);
        viewPager.setAdapter(adapter);
    }

    /**
     * 生成四个引导页
     */
    private void initViews(){
        // Must run before the adapter is created in init, since the adapter is given this list.
        list = new ArrayList<>();
        BaseView baseView01 = new GuidanceView01(getContext());
        BaseView baseView02 = new GuidanceView02(getContext());
        BaseView baseView03 = new GuidanceView03(getContext());
        BaseView baseView04 = new GuidanceView04(getContext());
        list.add(baseView01);
        list.add(baseView02);
        list.add(baseView03);
        list.add(baseView04);
    }

    @Override
    protected void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag, ViewPager reports the leftmost visible page here. So when swiping
                // from page 1 to page 2, dot 1 stays lit until page 2 fills the screen.
                changDot(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean finish() {
        return true;
    }

    /**
     * 动态改变指示点
     */
    public void changDot(int position) {
        // Clearing every dot first leaves exactly one selected. The position must be below the
        // number of dots in the row.
        for (int i = 0 ; i < zhishiqi.getChildCount() ; i++) {
            zhishiqi.getChildAt(i).setSelected(false);
        }
        zhishiqi.getChildAt(position).setSelected(true);
    }
}
