package com.example.baoli.yibeis.event;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Opens a screen: MainActivity shows the fragment, with the bundle as its arguments, over the
 * current one.
 */
public class NavFragmentEvent {
    /**
     * Must be a BaseFragment, because MainActivity casts it.
     */
    public Fragment fragment;
    /**
     * May be null; the screen's onGetBunndle then receives null.
     */
    public Bundle bundle;

    public NavFragmentEvent(Fragment fragment) {
        this(fragment, null);
    }

    public NavFragmentEvent(Fragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }
}
