package com.example.baoli.yibeis.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Button for "send verification code". A click first runs the listener the caller set, then the
 * button disables itself and counts down once per second, showing "<seconds left>" + textAfter.
 * When the countdown ends it is enabled again and shows textBefore. onDestroy() stops it.
 */
public class TimeButton extends Button implements View.OnClickListener {

    private OnClickListener outListener;
    private String textAfter = "";
    private String textBefore = "";
    /**
     * The default countdown is 60 seconds.
     */
    private long lenght = 60 * 1000;
    /** Seconds still to count; 0 when no countdown runs. */
    private int secondsLeft;
    /**
     * Posts to the main looper, so tick runs on the UI thread, where setText and setEnabled are
     * allowed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The count drops before it is shown: a 60-second run shows 60 on the click, then 59
            // after one second, and at 0 the button comes back.
            secondsLeft--;
            if (secondsLeft > 0) {
                setText(secondsLeft + textAfter);
                handler.postDelayed(this, 1000);
            } else {
                setEnabled(true);
                setText(textBefore);
            }
        }
    };

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is called here, because this class's override only stores the listener and would
        // never register this view's onClick.
        super.setOnClickListener(this);
    }

    /** Suffix shown after the seconds while counting, e.g. "秒后重新获取". */
    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    /** Text shown while no countdown runs. */
    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        // The text only changes while idle, so a running countdown is not overwritten.
        if (secondsLeft == 0) {
            setText(textBefore);
        }
        return this;
    }

    /** Countdown length in milliseconds. */
    public void setLenght(long lenght) {
        this.lenght = lenght;
    }

    /** The caller's listener is kept and run on each click before the countdown starts. */
    @Override
    public void setOnClickListener(OnClickListener l) {
        outListener = l;
    }

    @Override
    public void onClick(View v) {
        // Clicks during a countdown are ignored, and the caller's listener does not run again.
        if (secondsLeft > 0) {
            return;
        }
        if (outListener != null) {
            outListener.onClick(this);
        }
        // Rounds up to whole seconds: 1500ms gives 2 and 60000ms gives 60.
        secondsLeft = (int) ((lenght + 999) / 1000);
        // A length of zero or less gives no countdown, and the button stays enabled after the
        // listener has run.
        if (secondsLeft <= 0) {
            return;
        }
        setEnabled(false);
        setText(secondsLeft + textAfter);
        handler.postDelayed(tick, 1000);
    }

    /** Stops a running countdown; call it when the screen goes away. */
    public void onDestroy() {
        handler.removeCallbacks(tick);
        // Resetting to 0 lets a later click start a new countdown.
        secondsLeft = 0;
    }
}
