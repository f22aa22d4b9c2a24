/*
 * The constructor does all the setup: a pressed/normal background unless XML supplied one, an
 * optional label and arrow read from android:text, and a click listener of its own that forwards
 * each tap to the stored ClickCallback.
 */
package com.example.baoli.yibeis.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baoli.yibeis.R;

/**
 * Tappable row of the "Me" page. Its content comes from XML children; an android:text attribute,
 * if given, is shown as a label at the left and a "›" at the right. A tap calls
 * ClickCallback.ontouchClick().
 */
public class AvtiveView extends RelativeLayout {

    /** Receives taps on the row. */
    public interface ClickCallback {
        void ontouchClick();
    }

    private ClickCallback clickCallback;

    public AvtiveView(Context context) {
        // Passes null attributes, so a row made in code gets the default background and click
        // handling but no label.
        this(context, null);
    }

    public AvtiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            StateListDrawable bg = new StateListDrawable();
            // The pressed state is added first because a StateListDrawable uses the first matching
            // entry, and the empty state set matches everything.
            bg.addState(new int[]{android.R.attr.state_pressed},
                    new ColorDrawable(getResources().getColor(R.color.view_row_pressed)));
            bg.addState(new int[0], new ColorDrawable(getResources().getColor(R.color.view_row_bg)));
            setBackgroundDrawable(bg);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        // Index 0 is android:text, the only attribute requested; the array is recycled right after
        // reading.
        CharSequence label = a.getText(0);
        a.recycle();
        if (label != null) {
            addLabel(label);
        }
        setClickable(true);
        // A caller's later setOnClickListener replaces this listener, and taps then stop reaching
        // clickCallback.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, a tap only shows the pressed background.
                if (clickCallback != null) {
                    clickCallback.ontouchClick();
                }
            }
        });
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    private void addLabel(CharSequence label) {
        // 15 dp in pixels, truncated: 45 at density 3.0.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        TextView text = new TextView(getContext());
        text.setText(label);
        text.setTextColor(getResources().getColor(R.color.view_text_dark));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setPadding(padding, padding, padding, padding);
        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.addRule(ALIGN_PARENT_LEFT);
        textLp.addRule(CENTER_VERTICAL);
        // Added in the constructor, before the layout inflater adds the XML children, so label and
        // arrow sit below them in drawing order.
        addView(text, textLp);

        TextView arrow = new TextView(getContext());
        arrow.setText("›");
        arrow.setTextColor(getResources().getColor(R.color.view_text_grey));
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        arrow.setPadding(padding, 0, padding, 0);
        LayoutParams arrowLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowLp.addRule(ALIGN_PARENT_RIGHT);
        arrowLp.addRule(CENTER_VERTICAL);
        addView(arrow, arrowLp);
    }
}
