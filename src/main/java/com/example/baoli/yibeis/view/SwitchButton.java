package com.example.baoli.yibeis.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.example.baoli.yibeis.R;

/**
 * On/off switch: a rounded track (green when on, grey when off) with a white knob at the right
 * when on and at the left when off. A tap toggles it and reports to the
 * OnCheckedChangeListener, like any CompoundButton.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so CompoundButton's click handling toggles the checked state.
        setClickable(true);
        setFocusable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50x30dp (100x60px at density 2.0) unless the parent dictates a size.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Half the track height gives semicircular ends.
        float radius = rect.height() / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(isChecked() ? R.color.view_switch_on : R.color.view_switch_off));
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The knob is 2dp smaller than the track's half height, leaving a coloured ring; a 60px
        // track at density 2.0 gives radius 30 and knob 26.
        float knobRadius = radius - 2 * density;
        // The knob centre sits one radius in from the edge, so it fills the round end.
        float cx = isChecked() ? rect.right - radius : rect.left + radius;
        paint.setColor(getResources().getColor(R.color.view_row_bg));
        canvas.drawCircle(cx, rect.centerY(), knobRadius, paint);
        if (!isEnabled()) {
            // Faded look when disabled.
            paint.setColor(0x88FFFFFF);
            // Drawn last, so the veil covers the knob as well as the track.
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
