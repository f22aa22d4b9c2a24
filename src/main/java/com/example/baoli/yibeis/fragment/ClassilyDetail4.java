/*
 * Shows a category detail screen with one ViewPager page per subcategory, a tab strip, a title and
 * a row of sort buttons. onGetBunndle reads the subcategory list, title and start index from the
 * Bundle, builds the page list and adapter, and opens the chosen page; init and initListener set
 * the default sort, icons and click handlers. Sort taps and the grid/list toggle store the choice
 * in AppUtils and post ClassilySort or GridChange on EventBus for the pages to react to, while
 * back and search post GoBackEvent and NavFragmentEvent. The adapter exists only after
 * onGetBunndle, so the pager listener and the toggle need the bundle to have arrived first.
 */
package com.example.baoli.yibeis.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.ClassilyPagerAdapter;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.ClassilyBean;
import com.example.baoli.yibeis.bean.MainClassifyGrivd;
import com.example.baoli.yibeis.event.ClassilySort;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.GridChange;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.weight.MPagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_classily_details4)
public class ClassilyDetail4 extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.mViewPager_classily)
    private ViewPager viewPager;
    @ViewInject(R.id.tv__title2)
    private TextView textView;
    @ViewInject(R.id.tab_strip)
    private MPagerSlidingTabStrip pagerSling;
    @ViewInject(R.id.rb_cd01)
    private RadioButton radioButton01;
    @ViewInject(R.id.rb_cd02)
    private RadioButton radioButton02;
    @ViewInject(R.id.rb_cd03)
    private RadioButton radioButton03;
    @ViewInject(R.id.rb_cd04)
    private RadioButton radioButton04;
    @ViewInject(R.id.ll_back)
    private LinearLayout back;
    @ViewInject(R.id.ll_change)
    private LinearLayout change;
    @ViewInject(R.id.ll_search)
    private LinearLayout seach;
    @ViewInject(R.id.iv_change)
    private ImageView ivChange;
    /**
     * True means the next tap on the time button sorts by crDateTime descending; each tap flips
     * it, so taps alternate descending, ascending, descending.
     */
    private boolean checkTag = true;
    /**
     * Same alternation as checkTag but for the price button, kept separate so the two buttons keep
     * independent directions.
     */
    private boolean checkPriceTag = true;
    /**
     * drawable01 and drawable02 are the time button's descending and ascending icons; drawable03
     * and drawable04 play the same role for the price button.
     */
    private Drawable drawable01;
    private Drawable drawable02;
    private Drawable drawable03;
    private Drawable drawable04;
    /**
     * Index of the page to open first, read from "POSITION"; for example 2 opens the third
     * subcategory.
     */
    private int position;
    private List<MainClassifyGrivd.ContentEntity> listTab;//获取二级fragment
    //将分类跳转的类容传个各个二级页面显示
    private List<ClassilyBean> list = new ArrayList<>();
    private ClassilyPagerAdapter adapter;
    /**
     * Mirrors AppUtils.isGrid(), read in init and flipped by every toggle tap.
     */
    private boolean isGridView = true;
    private boolean isFrist = false;

    @Override
    protected void init() {

        // The stored default, countNum3 descending, is the same pair the second sort button posts,
        // so before any tap the saved sort matches that button.
        AppUtils.setOrderby("countNum3");
        AppUtils.setDesc("desc");
        drawable01 = getResources().getDrawable(R.drawable.selector_classify_time01);
        drawable02 = getResources().getDrawable(R.drawable.selector_classify_time);
        // Bounds are required because setCompoundDrawables, unlike its intrinsic-bounds variant,
        // draws nothing for a drawable without bounds.
        drawable01.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
        drawable02.setBounds(0, 0, drawable02.getMinimumWidth(), drawable02.getMinimumHeight());
        drawable03 = getResources().getDrawable(R.drawable.selector_classify_time01);
        drawable04 = getResources().getDrawable(R.drawable.selector_classify_time);
        // drawable03 and drawable04 come from the same selectors as drawable01 and drawable02, so
        // borrowing those minimum sizes gives the same bounds.
        drawable03.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
        drawable04.setBounds(0, 0, drawable02.getMinimumWidth(), drawable02.getMinimumHeight());
        // The icon is chosen from the saved mode, and the toggle handler swaps between the same
        // two resources.
        isGridView = AppUtils.isGrid();
        if (isGridView) {
            ivChange.setImageResource(R.mipmap.transformation_list);
        } else
            ivChange.setImageResource(R.mipmap.icont_classification);
    }

    @Override
    protected void initListener() {
        radioButton01.setOnClickListener(this);
        radioButton02.setOnClickListener(this);
        radioButton03.setOnClickListener(this);
        radioButton04.setOnClickListener(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does not pop anything itself; the EventBus subscriber to GoBackEvent
                // performs the navigation.
                EventBus.getDefault().post(new GoBackEvent());
            }
        });
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch saves the new mode in AppUtils, calls adapter.update on every page
                // index twice, posts GridChange, swaps the icon and flips isGridView so the next
                // tap takes the other branch.
                if (isGridView) {
                    AppUtils.setIsGrid(false);
                    int i;
                    for (i = 0; i < list.size(); i++) {
                        adapter.update(i);
                    }
                    for (i = 0; i < list.size(); i++) {
                        adapter.update(i);
                    }
                    GridChange gridChange = new GridChange();
                    EventBus.getDefault().post(gridChange);
                    ivChange.setImageResource(R.mipmap.icont_classification);
                    isGridView = false;
                } else {
                    int i;
                    for (i = 0; i < list.size(); i++) {
                        adapter.update(i);
                    }
                    for (i = 0; i < list.size(); i++) {
                        adapter.update(i);
                    }
                    AppUtils.setIsGrid(true);
                    GridChange gridChange = new GridChange();
                    EventBus.getDefault().post(gridChange);
                    ivChange.setImageResource(R.mipmap.transformation_list);
                    isGridView = true;
                }

            }
        });
        seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Search fragment is handed over in a NavFragmentEvent with a null bundle,
                // leaving the actual fragment switch to the subscriber.
                Search search = new Search();
                NavFragmentEvent event = new NavFragmentEvent(search, null);
                EventBus.getDefault().post(event);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {

                // Each newly selected page gets the same adapter.update call that the grid/list
                // toggle applies to every page.
                adapter.update(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onGetBunndle(Bundle bundle) {
        super.onGetBunndle(bundle);
        // The bundle must hold "PARENTLIST" as a serializable list; if the key is missing,
        // getSerializable returns null and the loop below throws.
        listTab = (List<MainClassifyGrivd.ContentEntity>) bundle.getSerializable("PARENTLIST");
        position = bundle.getInt("POSITION");
        textView.setText(bundle.getString("TITLE"));
        // Each subcategory becomes a ClassilyPagerView page: its id goes into a fresh bundle under
        // "CATID", paired with its name in a ClassilyBean.
        for (int i = 0; i < listTab.size(); i++) {
            Bundle bundle1 = new Bundle();
            bundle1.putInt("CATID", listTab.get(i).getId());

            ClassilyBean classilyBean = new ClassilyBean(listTab.get(i).getCatName(), ClassilyPagerView.class, bundle1);
            list.add(classilyBean);
        }
        // The child fragment manager keeps the pages nested inside this fragment's lifecycle.
        adapter = new ClassilyPagerAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(adapter);
        Log.d("ClassilyDetail4", "position:" + position);
        // The strip is bound only after the pager has its adapter, and both get the same index so
        // the highlighted tab matches the page opened.
        pagerSling.setViewPager(viewPager);
        pagerSling.setselectedPosition(position);
        viewPager.setCurrentItem(position);

        viewPager.setCurrentItem(position);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadData(String type, final boolean isgridview) {


    }



    @Override
    public void onClick(View v) {
        // The first two buttons always sort descending, by countNum2 and countNum3. Every case
        // writes the order to AppUtils and posts a ClassilySort whose bundle repeats the same DESC
        // and ORDERBY values, so listeners can read either source.
        switch (v.getId()) {
            case R.id.rb_cd01:
                AppUtils.setOrderby("countNum2");
                AppUtils.setDesc("desc");
                Bundle bundle = new Bundle();
                bundle.putString("DESC", "desc");
                bundle.putString("ORDERBY", "countNum2");
                ClassilySort sort = new ClassilySort(bundle);
                EventBus.getDefault().post(sort);
                break;
            case R.id.rb_cd02:
                AppUtils.setOrderby("countNum3");
                AppUtils.setDesc("desc");
                Bundle bundle0 = new Bundle();
                bundle0.putString("DESC", "desc");
                bundle0.putString("ORDERBY", "countNum3");
                ClassilySort sort0 = new ClassilySort(bundle0);
                EventBus.getDefault().post(sort0);

                break;
            case R.id.rb_cd03:
                // each click toggles between descending and ascending order
                if (checkTag == true) {
                    AppUtils.setOrderby("crDateTime");
                    AppUtils.setDesc("desc");
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("DESC", "desc");
                    bundle1.putString("ORDERBY", "crDateTime");
                    ClassilySort sort1 = new ClassilySort(bundle1);
                    EventBus.getDefault().post(sort1);
                    // After a descending time sort the button shows drawable01 and after an
                    // ascending one drawable02, so the icon reflects the order just applied.
                    radioButton03.setCompoundDrawables(drawable01, null, null, null);
                    checkTag = false;
                } else {
                    AppUtils.setOrderby("crDateTime");
                    AppUtils.setDesc("asc");
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("DESC", "asc");
                    bundle1.putString("ORDERBY", "crDateTime");
                    ClassilySort sort1 = new ClassilySort(bundle1);
                    EventBus.getDefault().post(sort1);
                    radioButton03.setCompoundDrawables(drawable02, null, null, null);
                    checkTag = true;
                }

                break;
            case R.id.rb_cd04:
                // The price button reads and flips its own flag, so taps on the time button do not
                // change its direction.
                if (checkPriceTag == true) {
                    AppUtils.setOrderby("price");
                    AppUtils.setDesc("desc");
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("DESC", "desc");
                    bundle2.putString("ORDERBY", "price");
                    ClassilySort sort2 = new ClassilySort(bundle2);
                    EventBus.getDefault().post(sort2);
                    // Traced example: tapping price, then time, then price gives price descending,
                    // time descending, then price ascending with drawable04, because each button
                    // reads only its own flag.
                    radioButton04.setCompoundDrawables(drawable03, null, null, null);
                    checkPriceTag = false;
                } else {
                    AppUtils.setOrderby("price");
                    AppUtils.setDesc("asc");
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("DESC", "asc");
                    bundle2.putString("ORDERBY", "price");
                    ClassilySort sort2 = new ClassilySort(bundle2);
                    EventBus.getDefault().post(sort2);
                    radioButton04.setCompoundDrawables(drawable04, null, null, null);
                    checkPriceTag = true;
                }

                break;
        }
    }
}
