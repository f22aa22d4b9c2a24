package com.example.baoli.yibeis.weight;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: a ViewPager that cycles through its pictures without end and moves on by itself every
 * few seconds, with a row of dots marking the current picture. The caller supplies each page's
 * ImageView through LoadImageCallBack and hears taps through OnPageClickListener. Auto-play runs
 * only while the view is attached, holds more than one picture and is not being touched.
 */
public class ImageCycleView extends FrameLayout {

    /** How the dots are drawn; COLOR uses the two colours given to setIndicationStyle. */
    public enum IndicationStyle {
        COLOR
    }

    /** One banner entry: the picture (a URL or resource), an optional text and a caller value. */
    public static class ImageInfo {
        public Object image;
        public String text;
        public Object value;

        public ImageInfo(Object image, String text, Object value) {
            this.image = image;
            this.text = text;
            this.value = value;
        }
    }

    public interface OnPageClickListener {
        void onClick(View imageView, ImageInfo imageInfo);
    }

    /** Makes the ImageView for one entry, with its picture loaded into it. */
    public interface LoadImageCallBack {
        ImageView loadAndDisplay(ImageInfo imageInfo);
    }

    private static final long AUTO_PLAY_DELAY = 3000;
    /** Copies of the list laid end to end so the pager can keep moving in either direction. */
    private static final int LOOPS = 1000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * Main looper, so auto-play always moves the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageInfo> infos = new ArrayList<>();
    private LoadImageCallBack loadImageCallBack;
    private OnPageClickListener onPageClickListener;
    private ViewGroup nestedParent;
    private int unFocusColor = 0x99FFFFFF;
    private int focusColor = 0xFFFFFFFF;
    private float marginPercent = 0.5f;
    private boolean squareHeight;
    private boolean attached;
    private boolean touching;
    private float downX;
    private float downY;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (canAutoPlay()) {
                // Pages only ever grow by one; from the middle of size * LOOPS pages there are
                // size * 500 steps before the end.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                // Reposts itself while play is allowed; once canAutoPlay is false the chain stops
                // until startAutoPlay runs again.
                handler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorLp.bottomMargin = dp(8);
        addView(indicator, indicatorLp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
    }

    /**
     * Dot colours for the other pictures and the current one; marginPercent is the gap between
     * dots as a share of a dot's size.
     */
    public void setIndicationStyle(IndicationStyle style, int unFocusColor, int focusColor, float marginPercent) {
        this.unFocusColor = unFocusColor;
        this.focusColor = focusColor;
        this.marginPercent = marginPercent;
        // Dots are rebuilt so the new colours and gap take effect at once.
        buildDots();
    }

    public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
    }

    /** Touches on the banner stop this parent (e.g. a pull-to-refresh list) taking over the swipe. */
    public void setNestedpParent(ViewGroup nestedParent) {
        this.nestedParent = nestedParent;
    }

    /** Makes the banner as tall as it is wide, for square product pictures. */
    public void setRelayoutHeight() {
        squareHeight = true;
        requestLayout();
    }

    /** Shows these entries (the list may be empty) from the first one and restarts auto-play. */
    public void loadData(List<ImageInfo> list, LoadImageCallBack callBack) {
        loadImageCallBack = callBack;
        infos.clear();
        if (list != null) {
            infos.addAll(list);
        }
        // A fresh adapter makes the pager drop the pages of the old list.
        viewPager.setAdapter(new CycleAdapter());
        // With 0 or 1 entries the count is the plain size, so there is no looping, no dots and no
        // auto-play.
        if (infos.size() > 1) {
            // Start in the middle so the user can swipe backwards as well.
            viewPager.setCurrentItem(infos.size() * (LOOPS / 2), false);
        }
        // Dots come after setCurrentItem so the highlight matches the starting page.
        buildDots();
        startAutoPlay();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (squareHeight) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height is forced to the width given; under an UNSPECIFIED width spec that size may
            // be 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Auto-play stops as soon as a finger goes down.
                handler.removeCallbacks(autoPlay);
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A mostly sideways drag belongs to the banner, not to the nested parent.
                if (nestedParent != null && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    nestedParent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Play resumes a full delay after the finger lifts.
                startAutoPlay();
                break;
        }
        // The events still reach the pager, which does the actual swiping.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Auto-play stops on detach and starts again here.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        handler.removeCallbacks(autoPlay);
    }

    private boolean canAutoPlay() {
        return attached && !touching && infos.size() > 1;
    }

    private void startAutoPlay() {
        // Removing first keeps at most one autoPlay pending, however often this is called.
        handler.removeCallbacks(autoPlay);
        if (canAutoPlay()) {
            handler.postDelayed(autoPlay, AUTO_PLAY_DELAY);
        }
    }

    private void buildDots() {
        indicator.removeAllViews();
        // No dots for an empty list or a single picture.
        if (infos.size() < 2) {
            return;
        }
        int size = dp(8);
        // The gap is split between the two sides of each dot: a gap of 5 gives 2 on the left and 3
        // on the right.
        int gap = (int) (size * marginPercent);
        for (int i = 0; i < infos.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = gap / 2;
            lp.rightMargin = gap - gap / 2;
            indicator.addView(dot, lp);
        }
        updateDots();
    }

    private void updateDots() {
        if (infos.isEmpty()) {
            return;
        }
        // Page index to entry index; the empty check above avoids dividing by zero. With 3 entries
        // page 1501 is entry 1.
        int current = viewPager.getCurrentItem() % infos.size();
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // Each dot gets its own drawable, so colouring one cannot recolour another.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? focusColor : unFocusColor);
            indicator.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, giving 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Pages over LOOPS copies of the list; page i shows entry i % size. */
    private class CycleAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // size * LOOPS pages, e.g. 4 entries give 4000.
            return infos.size() > 1 ? infos.size() * LOOPS : infos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageInfo info = infos.get(position % infos.size());
            // loadData sets the callback before the adapter, so it is present here; it must return
            // an ImageView that has no parent yet, since it is added to the container below.
            ImageView imageView = loadImageCallBack.loadAndDisplay(info);
            // Overrides any scale type the callback set.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPageClickListener != null) {
                        onPageClickListener.onClick(v, info);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
