package com.example.baoli.yibeis;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the real TabHost run under Robolectric, whose own TabHost shadows fake the tabs (no tab
 * views, no tab widget until the host is in an activity's window).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The real TabSpec as well. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
