package com.example.baoli.yibeis.weight;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.baoli.yibeis.R;

/**
 * Small red count badge over the top-right corner of a target view. The target is wrapped in a
 * FrameLayout (taking its place and layout params in its parent) and the badge sits in that frame;
 * a later badge on the same target reuses the frame. Hidden until show().
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setTextColor(getResources().getColor(R.color.view_text_light));
        setGravity(Gravity.CENTER);
        // Without font padding the digits centre properly within the small 16dp height.
        setIncludeFontPadding(false);
        // A 16dp minimum with an 8dp radius makes a single digit a circle, while longer counts
        // stretch it into a pill.
        setMinWidth((int) (16 * density));
        setMinHeight((int) (16 * density));
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(getResources().getColor(R.color.view_accent));
        bg.setCornerRadius(8 * density);
        setBackgroundDrawable(bg);
        setVisibility(GONE);
        attach(target);
    }

    /** Distance of the badge from the target's right and top edges, in pixels. */
    public void setBadgeMargin(int horizontal, int vertical) {
        // Margins are measured inward from the frame's top-right corner, because the badge gravity
        // is TOP|RIGHT.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        if (lp != null) {
            lp.rightMargin = horizontal;
            lp.topMargin = vertical;
            setLayoutParams(lp);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void attach(View target) {
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        ViewParent parent = target.getParent();
        // The target is already wrapped by an earlier badge, so the frame is reused; the badges
        // share the same corner.
        if (parent instanceof Frame) {
            ((Frame) parent).addView(this, badgeLp);
            return;
        }
        if (!(parent instanceof ViewGroup)) {
            // Not in a layout yet: the badge is kept but has nothing to show on.
            setLayoutParams(badgeLp);
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        // The index and params are read before removal, so the frame takes the target's exact slot
        // and size.
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams targetLp = target.getLayoutParams();
        // A view can have only one parent, so the target must leave its parent before it goes into
        // the frame.
        group.removeView(target);
        Frame frame = new Frame(getContext());
        group.addView(frame, index, targetLp);
        // The target fills the frame, so it looks as it did before it was wrapped.
        frame.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this, badgeLp);
    }

    /** The wrapper around a badged target. */
    private static class Frame extends FrameLayout {
        Frame(Context context) {
            super(context);
        }
    }
}
