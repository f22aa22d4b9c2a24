package com.example.baoli.yibeis;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.utils.utils.DBUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home page tab: the shop's slides and groups, leading to goods and lists; updates; a failed or empty load; goods that fail to load. */
public class HomePageTest extends AppTest {

    @Test
    public void homePageShowsTheShopsLayoutAndLeadsToGoodsAndLists() {
        startApp();
        waitForText("服饰精选");
        assertTrue(screenText().contains("更多 >"));
        // The three slides of the stub's layout, the first one shown.
        ViewGroup slides = view(R.id.cus_icv);
        // Child 0 is the pager; child 1 holds one view per slide, so it counts 3.
        assertEquals(3, ((ViewGroup) slides.getChildAt(1)).getChildCount());
        shownPage((ViewPager) slides.getChildAt(0)).performClick();
        waitFor("the slide's goods", isTop("CommodityDetail"));
        waitForText("印花短袖T恤");
        // This back posts a GoBackEvent; it does not press the back key.
        back();
        // A goods picture of the first group (goods 1), then the group's own list (category 1).
        click(R.id.iv_tob_item02);
        waitFor("the picture's goods", isTop("CommodityDetail"));
        waitForText("纯棉圆领T恤");
        back();
        click(R.id.ll_tab_skip);
        waitFor("the group's list", isTop("ClassilyDetail3"));
        waitForText("T恤");
        assertTrue(screenText().contains("服饰精选"));
        back();
        // A shortcut leads to its category on the classify tab; the shop's version is the app's.
        clickText("精选");
        waitForText("奶瓶");
        assertTrue(screenText().contains("母婴"));
        // No update offer, because the stub's version matches the app's.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNewerVersionOnTheShopIsOffered() {
        // Restored in finally, so no later test gets the offer dialog.
        server.setVersion("2");
        try {
            startApp();
            waitFor("the update offer", new java.util.concurrent.Callable<Boolean>() {
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() != null;
                }
            });
            TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals("有新版本了，请更新？", message.getText().toString());
        } finally {
            server.setVersion("1");
        }
    }

    @Test
    public void aFailedLoadLeavesThePageEmptyAndRefreshable() throws Exception {
        // A first start, with no layout cached from earlier runs, while the shop can't be reached.
        DBUtils.delete(PathContent.getByKeyurl());
        server.setDown(true);
        try {
            startApp();
            waitFor("the home page", isTop("HomeTabFragment"));
            SwipeRefreshLayout swipe = view(R.id.id_swipe_ly);
            pull(swipe);
            // Read straight after the pull, before the looper idles: the popup must already show.
            assertTrue(isLoading(true).call());
            waitFor("the failed refresh to end", isLoading(false));
            assertFalse(swipe.isRefreshing());
            assertFalse(screenText().contains("服饰精选"));
        } finally {
            server.setDown(false);
        }
        SwipeRefreshLayout swipe = view(R.id.id_swipe_ly);
        pull(swipe);
        waitForText("服饰精选");
        assertFalse(swipe.isRefreshing());
        // After a successful refresh, no loading popup is left behind.
        assertFalse(isLoading(true).call());
    }

    @Test
    public void aRefreshAnsweredWithoutALayoutEndsAndALaterOneShowsIt() throws Exception {
        String url = PathContent.getByKeyurl();
        DBUtils.delete(url);
        server.setHomeLayout(false);
        try {
            startApp();
            // The start keeps the shop's answer for two hours; dropped, the refresh asks the shop again.
            waitFor("the start's answer kept", isCached(url));
            // Left cached, the refresh would be answered from the two-hour copy and never reach
            // the shop.
            DBUtils.delete(url);
            SwipeRefreshLayout swipe = view(R.id.id_swipe_ly);
            pull(swipe);
            waitFor("the refresh to end", isLoading(false));
            assertFalse(swipe.isRefreshing());
            assertFalse(screenText().contains("服饰精选"));
            // An answer without a layout is kept too.
            waitFor("the refresh's answer kept", isCached(url));
        } finally {
            server.setHomeLayout(true);
            // Drops the kept layoutless answer, so the last pull asks the shop for the real
            // layout.
            DBUtils.delete(url);
        }
        pull(this.<SwipeRefreshLayout>view(R.id.id_swipe_ly));
        waitForText("服饰精选");
    }

    @Test
    public void goodsThatCannotBeLoadedSaySoAndLeaveThePageUsable() throws Exception {
        startApp();
        waitForText("服饰精选");
        server.setDown(true);
        try {
            click(R.id.iv_tob_item02);
            failedLoad();
            ViewGroup slides = view(R.id.cus_icv);
            shownPage((ViewPager) slides.getChildAt(0)).performClick();
            failedLoad();
            // A pushed goods target goes through the same failing load.
            openPush("{\"goodsId\":37}");
            failedLoad();
        } finally {
            server.setDown(false);
        }
        click(R.id.iv_tob_item02);
        waitFor("the picture's goods", isTop("CommodityDetail"));
    }

    /** Waits for the failed goods request to say so, and checks that its popup is gone. */
    private void failedLoad() throws Exception {
        waitFor("the failure told", toast("加载失败"));
        assertTrue(isLoading(false).call());
        assertTrue(isTopNow("HomeTabFragment"));
        // Without the reset, the next failedLoad would pass on this toast.
        ShadowToast.reset();
    }

    @Test
    public void anOpenedPushMessageOpensItsGoodsOrItsCategory() {
        startApp();
        waitForText("服饰精选");
        openPush("{\"goodsId\":37}");
        waitFor("the pushed goods", isTop("CommodityDetail"));
        waitForText("钢化膜两片装");
        back();
        openPush("{\"catId\":32}");
        waitFor("the pushed category", isTop("ClassilyDetail3"));
        waitForText("头戴降噪耳机");
        // Category 32 lists its own goods, not category 1's T恤.
        assertFalse(screenText().contains("T恤"));
    }

    /** Sends what the push SDK broadcasts when the user opens a notification whose target is the given JSON. */
    private void openPush(String target) {
        JsonObject extras = new JsonObject();
        extras.addProperty("customizedTarget", target);
        // Carries the app's package as its category, as the SDK's own broadcast does.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(activity.getPackageName());
        opened.putExtra(JPushInterface.EXTRA_EXTRA, extras.toString());
        opened.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "奕贝斯");
        opened.putExtra(JPushInterface.EXTRA_ALERT, "新品上架");
        activity.sendBroadcast(opened);
    }

    private void back() {
        EventBus.getDefault().post(new GoBackEvent());
        waitFor("the home tabs", isTop("HomeTabFragment"));
    }

    /** Pulls the page down as a drag past the threshold would: the spinner shows and the listener runs. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // setRefreshing alone does not call the listener, so it is read from the private field and
        // called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Whether the app keeps an answer for the url. */
    private static java.util.concurrent.Callable<Boolean> isCached(final String url) {
        return new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return DBUtils.query(url) != null;
            }
        };
    }

    /** Whether the app's "加载中..." popup is (or is not) on screen, as the condition asks. */
    private static java.util.concurrent.Callable<Boolean> isLoading(final boolean shown) {
        return new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
                boolean found = false;
                for (String name : windows.getViewRootNames()) {
                    // Every window root is searched, because the popup is a window of its own,
                    // outside the activity's views.
                    found |= findText(windows.getRootView(name), "加载中...") != null;
                }
                // True when what is found matches the condition: shown for true, gone for false.
                return found == shown;
            }
        };
    }
}
