/*
 * Builds the whole box once in the constructor: a vertical, rounded, padded layout holding a
 * fixed-size indeterminate spinner above a label, which becomes the popup's content. Nothing is
 * kept in fields afterwards, so showing and dismissing reuse the same views. Every size is given
 * in dp and turned into pixels with the screen density.
 */
package com.example.baoli.yibeis.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.baoli.yibeis.R;

/**
 * Small centred "loading" box (spinner and text) shown while a request runs. Callers show it with
 * showAtLocation(view, Gravity.CENTER, 0, 0) and close it with dismiss().
 */
public class LoadPopuWindows extends PopupWindow {

    public LoadPopuWindows(Context context) {
        super(context);
        // Converts dp to pixels by multiplying; at density 2.0 the 16dp padding becomes 32px and
        // the spinner becomes 72px square.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(context.getResources().getColor(R.color.view_loading_bg));
        bg.setCornerRadius(8 * density);
        box.setBackgroundDrawable(bg);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // The spinner gets a fixed 36dp square instead of its default size.
        box.addView(progressBar, new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density)));

        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(context.getResources().getColor(R.color.view_text_light));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves a gap between the spinner and the label.
        textLp.topMargin = (int) (8 * density);
        box.addView(text, textLp);

        setContentView(box);
        // Wrapping both ways makes the popup exactly as large as the box, so showAtLocation with
        // Gravity.CENTER puts the box itself in the middle.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent so the rounded corners show; the box stays until the caller dismisses it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A non-focusable popup takes no key focus, so the back key still reaches the screen
        // underneath.
        setFocusable(false);
        setOutsideTouchable(false);
    }
}
