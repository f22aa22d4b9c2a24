package com.example.baoli.yibeis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baoli.yibeis.R;

/**
 * Title bar: a back icon on the left, a centred title and an icon on the right. Both icons start
 * empty; callers set them through getBackView() and getRightView(). Taps are reported to the
 * ClickCallback.
 */
public class TobView extends RelativeLayout implements View.OnClickListener {

    /** Receives taps on the two icons. */
    public interface ClickCallback {
        void onBackClick();

        void onRightClick();
    }

    private ImageView backView;
    private ImageView rightView;
    private TextView titleView;
    private ClickCallback clickCallback;

    public TobView(Context context) {
        this(context, null);
    }

    public TobView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background given in XML is kept; the default colour applies only when none was set.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.view_bar_bg));
        }
        // The minimum height matches the 48dp icon boxes, so an empty bar never shrinks below the
        // icons.
        setMinimumHeight(dp(48));
        int iconSize = dp(48);

        backView = addIcon(context, iconSize, ALIGN_PARENT_LEFT);
        rightView = addIcon(context, iconSize, ALIGN_PARENT_RIGHT);

        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.view_text_dark));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        // Kept clear of both icons so a long title never runs under them.
        titleView.setPadding(iconSize, 0, iconSize, 0);
        // Full width with equal side padding keeps the title centred across the whole bar, not
        // just between the icons.
        LayoutParams titleLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_IN_PARENT);
        // Added last, so the title lies above the icons; it is not clickable, so taps still reach
        // them. Making it clickable would block the icons.
        addView(titleView, titleLp);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public ImageView getBackView() {
        return backView;
    }

    public ImageView getRightView() {
        return rightView;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public void onClick(View v) {
        // With no callback set, taps on the icons do nothing.
        if (clickCallback == null) {
            return;
        }
        // Icons are told apart by identity, so any other view passed in is ignored.
        if (v == backView) {
            clickCallback.onBackClick();
        } else if (v == rightView) {
            clickCallback.onRightClick();
        }
    }

    /** A tappable icon of the given size, centred vertically at one side (the rule). */
    private ImageView addIcon(Context context, int size, int side) {
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 12dp padding in a 48dp box leaves a 24dp image area; CENTER_INSIDE only scales images
        // down, never up.
        icon.setPadding(dp(12), dp(12), dp(12), dp(12));
        icon.setOnClickListener(this);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(side);
        lp.addRule(CENTER_VERTICAL);
        addView(icon, lp);
        return icon;
    }

    private int dp(float value) {
        // Adding 0.5 rounds to the nearest pixel; 48dp at density 1.5 is exactly 72.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
