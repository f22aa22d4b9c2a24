/*
 * Feeds a ViewPager from a list of LookOrderBean, each giving a fragment class, its argument
 * bundle and a tab title. getItem builds the fragment by class name through Fragment.instantiate.
 * FragmentPagerAdapter calls getItem only for pages it has not already created.
 */
package com.example.baoli.yibeis.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.baoli.yibeis.base.BaseApplication;
import com.example.baoli.yibeis.bean.LookOrderBean;

import java.util.List;

public class SinglePagerAdapter extends FragmentPagerAdapter {

    private List<LookOrderBean> pageBeans;
    public SinglePagerAdapter(FragmentManager fm, List<LookOrderBean> pageBeans) {
        super(fm);
        this.pageBeans = pageBeans;
    }

    @Override
    public Fragment getItem(int position) {
        LookOrderBean pageBean = pageBeans.get(position);
        return Fragment.instantiate(BaseApplication.context,pageBean.clss.getName(),pageBean.bundle);
    }

    @Override
    public int getCount() {
        // A null list counts as no pages, so getItem and getPageTitle are not asked for any
        // position.
        return pageBeans == null?0:pageBeans.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return pageBeans.get(position).title;
    }


}
