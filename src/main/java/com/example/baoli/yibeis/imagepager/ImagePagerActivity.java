/*
 * Builds its whole layout in code: a FrameLayout holding a ViewPager that fills the screen, with a
 * counter TextView pinned bottom-centre above it. The inner adapter makes an ImageView for a page
 * only when the pager asks for it and removes it when the page leaves the pager's range. The
 * page-change listener and one explicit call keep the counter in step with the current item. The
 * URL list read in onCreate is the state both the adapter and the counter rely on.
 */
package com.example.baoli.yibeis.imagepager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baoli.yibeis.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.ArrayList;

/**
 * Full-screen picture viewer: swipes through the URLs in the "image_urls" extra
 * (ArrayList<String>), opening at "image_index", with a "current/total" counter. A tap closes it.
 */
public class ImagePagerActivity extends Activity {

    /**
     * Callers put an ArrayList<String> under this key; a value of another type reads as missing
     * and gives an empty viewer.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private ArrayList<String> urls;
    /** Whole picture visible, not cropped (xUtils would otherwise apply CENTER_CROP). */
    private final ImageOptions imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.FIT_CENTER).build();
    private TextView counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which the framework enforces by throwing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // Without the extra the list is empty, so the pager has no pages and the counter stays
        // blank.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(getResources().getColor(R.color.view_pager_bg));
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new ImageAdapter());
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        counter = new TextView(this);
        counter.setTextColor(getResources().getColor(R.color.view_text_light));
        counter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams counterLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 24 dp as pixels, truncated: at density 2.0 this is 48.
        counterLp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(counter, counterLp);
        setContentView(root);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position);
            }
        });
        // An index past the end is clamped by the pager.
        pager.setCurrentItem(index, false);
        // Needed because onPageSelected fires only when the item changes, so opening at index 0
        // would leave the counter empty; e.g. index 7 with 3 URLs lands on item 2 and shows 3/3.
        showCounter(pager.getCurrentItem());
    }

    private void showCounter(int position) {
        // Position is zero-based, so the first of five pictures reads 1/5.
        counter.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }

    /** One ImageView per URL, loaded with xUtils. */
    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            x.image().bind(imageView, urls.get(position), imageOptions);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter is an inner class, so this is the activity's finish(), not a
                    // method of the pager.
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairs with the addView in instantiateItem; the pager calls this for pages that move
            // out of its kept range.
            container.removeView((View) object);
        }
    }
}
