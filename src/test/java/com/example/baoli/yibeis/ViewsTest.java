/*
 * Exercises three of the app's custom views. TimeButton is clicked, and its countdown text is
 * followed by advancing the main looper's clock. The tab host is switched back and forth and must
 * give back the same HomePage instance under tag "page". XCFlowLayout is measured 340 px wide with
 * six 100x40 tags and must wrap them into two rows. visibleTab builds the polling condition that
 * waitFor uses for the tab checks.
 */
package com.example.baoli.yibeis;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.baoli.yibeis.fragment.Classify;
import com.example.baoli.yibeis.fragment.HomePage;
import com.example.baoli.yibeis.view.TimeButton;
import com.example.baoli.yibeis.view.XCFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's own views that the screens rest on. */
public class ViewsTest extends AppTest {

    @Test
    public void codeButtonCountsDownOnceClickedAndComesBack() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        TimeButton button = new TimeButton(context);
        // setLenght takes milliseconds, so 3 * 1000 makes the count start at 3, as the text
        // checked below shows.
        button.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码").setLenght(3 * 1000);
        final int[] clicks = {0};
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        button.performClick();
        assertEquals(1, clicks[0]);
        assertFalse(button.isEnabled());
        assertEquals("3秒后重新获取", button.getText().toString());
        // One second of looper time runs one tick, so the text drops from 3 to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2秒后重新获取", button.getText().toString());
        // Three more seconds passes the end of the count, so the button is enabled again and shows
        // the before text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(button.isEnabled());
        assertEquals("点击获取验证码", button.getText().toString());
    }

    @Test
    public void tabHostSwitchesTabsAndKeepsEachTabsScreen() {
        startApp();
        tab(1);
        waitFor("the classify tab", visibleTab(Classify.class));
        tab(0);
        waitFor("the home page tab", visibleTab(HomePage.class));
        // Keeps this instance so that assertSame after the round trip through tab 1 proves the
        // fragment was reused.
        HomePage home = (HomePage) top().getChildFragmentManager().findFragmentByTag("page");
        tab(1);
        tab(0);
        assertSame(home, top().getChildFragmentManager().findFragmentByTag("page"));
    }

    @Test
    public void flowLayoutWrapsTagsIntoRows() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        XCFlowLayout flow = new XCFlowLayout(context);
        for (int i = 0; i < 6; i++) {
            TextView tag = new TextView(context);
            tag.setText("标签" + i);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(100, 40);
            params.leftMargin = 10;
            params.topMargin = 10;
            flow.addView(tag, params);
        }
        // Each tag needs 10 + 100 = 110 px of width, so three fit in 340 (330 px) and the fourth
        // wraps. Each row takes 10 + 40 = 50 px, which gives the 100 px height checked below.
        flow.measure(View.MeasureSpec.makeMeasureSpec(340, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 340, flow.getMeasuredHeight());
        assertEquals(flow.getChildAt(0).getTop(), flow.getChildAt(2).getTop());
        assertTrue(flow.getChildAt(3).getTop() >= flow.getChildAt(0).getBottom() + 10);
        // The first tag of the second row starts again at its left margin, 10.
        assertEquals(10, flow.getChildAt(3).getLeft());
        assertEquals(100, flow.getMeasuredHeight());
    }

    private java.util.concurrent.Callable<Boolean> visibleTab(final Class<?> type) {
        return new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                // A fragment counts only if it is not hidden and its view is shown, so a tab kept
                // in the manager but hidden does not match.
                for (android.support.v4.app.Fragment f : top().getChildFragmentManager().getFragments()) {
                    if (f != null && type.isInstance(f) && !f.isHidden() && f.getView() != null
                            && f.getView().isShown()) {
                        return true;
                    }
                }
                return false;
            }
        };
    }
}
