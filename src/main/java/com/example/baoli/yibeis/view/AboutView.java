package com.example.baoli.yibeis.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tappable row of the "About" page ("rate", "share"); the same row as AvtiveView, with its own
 * ClickCallback type for the callers.
 */
public class AboutView extends AvtiveView {

    /** Receives taps on the row. */
    public interface ClickCallback extends AvtiveView.ClickCallback {
    }

    public AboutView(Context context) {
        super(context);
    }

    public AboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
