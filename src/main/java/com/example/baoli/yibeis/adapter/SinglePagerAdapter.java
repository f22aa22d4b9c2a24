package com.example.baoli.yibeis.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.baoli.yibeis.base.BaseApplication;
import com.example.baoli.yibeis.bean.LookOrderBean;

import java.util.List;

/**
 * One fragment per LookOrderBean. The page class, arguments and title come from the bean.
 */
public class SinglePagerAdapter extends FragmentPagerAdapter {

    private List<LookOrderBean> newsPageInfoBeans;
    public SinglePagerAdapter(FragmentManager fm, List<LookOrderBean> newsPageInfoBeans) {
        super(fm);
        this.newsPageInfoBeans = newsPageInfoBeans;
    }

    @Override
    public Fragment getItem(int position) {
        LookOrderBean newsPageInfoBean = newsPageInfoBeans.get(position);
        // Fragments are created by class name with the bean's bundle as arguments.
        // FragmentPagerAdapter keeps the created fragments, so later changes to the bundle do not
        // reach existing pages.
        return Fragment.instantiate(BaseApplication.context,newsPageInfoBean.clss.getName(),newsPageInfoBean.bundle);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages. getItem and getPageTitle do not check for null, but they
        // are only called for pages that exist.
        return newsPageInfoBeans == null?0:newsPageInfoBeans.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return newsPageInfoBeans.get(position).title;
    }


}
