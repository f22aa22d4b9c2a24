package com.example.baoli.yibeis.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The countdown button of the change-number screens ("60S" style suffix); it behaves exactly like
 * TimeButton and only returns its own type from the chained setters.
 */
public class TimeButton2 extends TimeButton {

    public TimeButton2(Context context) {
        super(context);
    }

    public TimeButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public TimeButton2 setTextAfter(String textAfter) {
        super.setTextAfter(textAfter);
        return this;
    }

    @Override
    public TimeButton2 setTextBefore(String textBefore) {
        super.setTextBefore(textBefore);
        return this;
    }
}
