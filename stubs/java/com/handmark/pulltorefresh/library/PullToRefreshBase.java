// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library):
// a small working pull-to-refresh container, written from this app's calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout holding a pull indicator, the refreshable view T and a second indicator below
 * it. Dragging down while T is at its top, or up while it is at its bottom, starts a refresh when
 * released after a pull of at least PULL_THRESHOLD_DP (the pull is half the finger's drag), and
 * calls the listener; onRefreshComplete() hides the indicator again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pull directions start a refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called for a refresh from either direction. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called with the direction of the pull that started the refresh. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Pull distance, in dp, that starts a refresh when the finger is lifted. */
    public static final int PULL_THRESHOLD_DP = 40;

    private final T refreshableView;
    private final TextView startIndicator;
    private final TextView endIndicator;
    private final int touchSlop;
    private final int threshold;
    /**
     * Starts as BOTH; the real library's default is PULL_FROM_START.
     */
    private Mode mode = Mode.BOTH;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private float downY;
    /** 1 while pulling down from the start, -1 while pulling up from the end, 0 otherwise. */
    private int pullDirection;
    private int pullDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density);
        startIndicator = createIndicator(context);
        endIndicator = createIndicator(context);
        // The XML attributes (divider, numColumns...) also reach the inner view; its id and
        // visibility stay with this wrapper.
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID);
        refreshableView.setVisibility(View.VISIBLE);
        addView(startIndicator);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(endIndicator);
    }

    /** Creates the view that is pulled. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first row at the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last row at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the top indicator as refreshing and calls the listener as for a pull down. */
    public final void setRefreshing() {
        if (!refreshing) {
            startRefresh(true);
        }
    }

    /** Ends the refresh and hides the indicators. */
    public final void onRefreshComplete() {
        // Resets even when no refresh is running; the real onRefreshComplete does nothing then.
        refreshing = false;
        pullDirection = 0;
        setIndicatorHeight(startIndicator, 0);
        setIndicatorHeight(endIndicator, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pullDirection = 0;
            pullDistance = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkPullStart(ev);
        }
        return pullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch, e.g. an empty list.
                downY = ev.getY();
                pullDirection = 0;
                pullDistance = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullDirection == 0) {
                    checkPullStart(ev);
                }
                if (pullDirection != 0) {
                    showPull(Math.max(0, (int) ((ev.getY() - downY) * pullDirection / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                int direction = pullDirection;
                boolean release = direction != 0 && pullDistance >= threshold;
                pullDirection = 0;
                if (release) {
                    startRefresh(direction > 0);
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }

    private void checkPullStart(MotionEvent ev) {
        if (refreshing || mode == Mode.DISABLED) {
            return;
        }
        float dy = ev.getY() - downY;
        if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
            pullDirection = 1;
        } else if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
            pullDirection = -1;
        }
    }

    private void showPull(int distance) {
        pullDistance = distance;
        boolean down = pullDirection > 0;
        TextView indicator = down ? startIndicator : endIndicator;
        if (distance >= threshold) {
            indicator.setText("松开刷新");
        } else {
            indicator.setText(down ? "下拉刷新" : "上拉加载更多");
        }
        setIndicatorHeight(indicator, distance);
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        pullDistance = 0;
        TextView indicator = fromStart ? startIndicator : endIndicator;
        setIndicatorHeight(fromStart ? endIndicator : startIndicator, 0);
        indicator.setText("正在加载...");
        setIndicatorHeight(indicator, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private static TextView createIndicator(Context context) {
        TextView indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setTextColor(Color.GRAY);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        indicator.setPadding(0, pad, 0, pad);
        indicator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return indicator;
    }

    private static void setIndicatorHeight(TextView indicator, int height) {
        ViewGroup.LayoutParams lp = indicator.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            indicator.setLayoutParams(lp);
        }
    }
}
