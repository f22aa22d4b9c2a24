/*
 * Pages through a fixed list of prebuilt views: each page object is the view itself, so
 * isViewFromObject is an identity check and destroyItem only detaches the view.
 */
package com.example.baoli.yibeis.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.example.baoli.yibeis.base.BaseView;

import java.util.List;

/**
 * The guidance pages, one view each.
 */
public class GuidanceAdapter extends PagerAdapter {
    private List<BaseView> views;

    public GuidanceAdapter(List<BaseView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view instances are reused, so a view has to be removed by destroyItem before it
        // can be added to the container again.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
