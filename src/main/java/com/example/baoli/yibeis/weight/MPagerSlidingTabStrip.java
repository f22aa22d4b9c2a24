package com.example.baoli.yibeis.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.baoli.yibeis.R;

/**
 * Scrollable row of tabs for a ViewPager: one tab per page titled with the adapter's
 * getPageTitle, an underline that follows the pager, the selected tab's text in the accent colour,
 * and a tap on a tab selects its page. It adds its own page listener, leaving others in place.
 */
public class MPagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /** Page shown at the left of the pager and how far it is scrolled towards the next one. */
    private int currentPosition;
    private float currentOffset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            scrollToTab(position, positionOffset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            setselectedPosition(position);
        }
    };

    public MPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public MPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fills the viewport so the weighted tabs stretch when they are narrower than the strip.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Without this the container skips onDraw and the underline is never drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(getResources().getColor(R.color.view_accent));
    }

    /** Builds one tab per page of the pager's adapter and follows the pager from now on. */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Removing first keeps a second call from adding the listener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = dp(12);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            // adapter is non-null here because a null adapter gives a count of 0.
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the field, so taps reach the pager passed most recently.
                    MPagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Tabs share any spare width, and the row scrolls when they do not fit.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Highlights the pager's current page right away.
        setselectedPosition(pager.getCurrentItem());
    }

    /** Highlights the tab at position, moves the underline there and scrolls it into view. */
    public void setselectedPosition(final int position) {
        currentPosition = position;
        // Offset 0 puts the underline exactly under this tab.
        currentOffset = 0;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Every child is a TextView because only setViewPager adds children.
            tab.setTextColor(getResources().getColor(i == position ? R.color.view_accent : R.color.view_text_dark));
        }
        // Run after layout, when the tab positions are known.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToTab(position, 0);
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt gives null for a missing index, so with no tabs no line is drawn.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentOffset > 0) {
            // Moves the line part way to the next tab: left 0, next left 100 and offset 0.25 give
            // 25.
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // A 2 dp bar along the bottom edge.
        canvas.drawRect(left, getHeight() - dp(2), right, getHeight(), indicatorPaint);
    }

    /** Scrolls so the tab (moved by offset towards the next one) sits in the middle. */
    private void scrollToTab(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Centres the tab: left 300, width 100 and strip width 400 give 300 - 150 = 150; offset
        // 0.5 adds 50.
        int x = tab.getLeft() + (int) (tab.getWidth() * offset) - (getWidth() - tab.getWidth()) / 2;
        // Clamped at 0 so the first tabs do not scroll past the start.
        scrollTo(Math.max(0, x), 0);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
