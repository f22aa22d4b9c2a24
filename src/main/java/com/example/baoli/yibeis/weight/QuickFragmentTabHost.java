package com.example.baoli.yibeis.weight;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * TabHost whose tabs are fragments, with the FragmentTabHost calls setup(Context,
 * FragmentManager, containerId) and addTab(TabSpec, Class, Bundle). Switching tabs hides the old
 * fragment and shows (or first adds) the new one in the container, so a tab keeps its view and
 * state. The layout needs android.R.id.tabs, android.R.id.tabcontent and the container.
 */
public class QuickFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /** One tab: its tag, fragment class and arguments, and the fragment once created. */
    private static class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    private final List<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private TabInfo currentTab;
    private boolean attached;

    public QuickFragmentTabHost(Context context) {
        super(context);
    }

    public QuickFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        // super.setup() finds the tab widget and content; this must run before addTab, which uses
        // context and fragmentManager.
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // TabHost needs content for each tab; the real content lives in the container.
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View v = new View(context);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // A fragment left from a restored state is reused, hidden until its tab is chosen.
        info.fragment = fragmentManager.findFragmentByTag(info.tag);
        if (info.fragment != null && !info.fragment.isHidden()) {
            // Allowing state loss lets this run after the state is saved without throwing.
            fragmentManager.beginTransaction().hide(info.fragment).commitAllowingStateLoss();
        }
        tabs.add(info);
        // The first tab added becomes current and fires onTabChanged, which waits until attach.
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Before the host is attached the switch waits for onAttachedToWindow.
        if (attached) {
            switchTo(tabId);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Shows whichever tab was current before the host was attached.
        switchTo(getCurrentTabTag());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // While detached, tab changes are not applied; the tab current at reattach is shown.
        attached = false;
    }

    private void switchTo(String tag) {
        TabInfo next = null;
        for (TabInfo info : tabs) {
            // With duplicate tags the last match wins.
            if (info.tag.equals(tag)) {
                next = info;
            }
        }
        // Nothing happens for an unknown tag, the tab already shown, or a host not set up.
        if (next == null || next == currentTab || fragmentManager == null) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (currentTab != null && currentTab.fragment != null) {
            ft.hide(currentTab.fragment);
        }
        if (next.fragment == null) {
            // Created the first time its tab is shown, tagged with the tab tag so addTab can find
            // it after a restore.
            next.fragment = Fragment.instantiate(context, next.clss.getName(), next.args);
            ft.add(containerId, next.fragment, next.tag);
        } else {
            ft.show(next.fragment);
        }
        currentTab = next;
        // The commit runs later, but currentTab is already updated.
        ft.commitAllowingStateLoss();
    }
}
