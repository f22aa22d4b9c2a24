package com.example.baoli.yibeis.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is drawn clipped to the largest circle that fits the view, for
 * avatars. Scale type defaults to CENTER_CROP unless the layout sets one.
 */
public class CircleImageView extends ImageView {

    private final Path circle = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a layout that names no scaleType gets CENTER_CROP, so an explicit one in XML is
        // kept.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        circle.reset();
        // Radius is half the smaller padded side, centred in the padded box; 200x100 of content
        // gives a circle of radius 50 at (100, 50).
        circle.addCircle(getPaddingLeft() + w / 2, getPaddingTop() + h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        // Saving and restoring keeps the clip to this picture, so drawing done after onDraw is not
        // cut to the circle.
        int save = canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
