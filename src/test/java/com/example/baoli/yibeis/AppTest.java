package com.example.baoli.yibeis;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.example.baoli.yibeis.bean.GoogsList;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import shopstub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would, from MainActivity, against the stub shop started once on a free
 * local port (the app reads its address from the yibeis.server setting).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Started once and shared by every test in the JVM; each test signs up a fresh mobile number
     * from newMobile(), so the accounts of earlier tests don't get in the way.
     */
    protected static ShopServer server;
    protected MainActivity activity;
    private ActivityController<MainActivity> controller;

    @Before
    public void startShop() {
        // Only the first test starts the shop. Port 0 lets the system pick a free port, and the
        // property is set before any launch() so the app finds the address.
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("yibeis.server", server.baseUrl());
        }
    }

    /** Closes the app, so that it leaves no screen listening for the next test's events. */
    @After
    public void closeApp() {
        if (controller != null) {
            // Runs the lifecycle to the end in order, then idles the looper so that work posted
            // during teardown runs before the next test starts.
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return activity = controller.get();
    }

    /** Starts the app after its first visit, storage access granted, and waits for the home tabs. */
    protected void startApp() {
        // Both must be set before launch(), because setup() creates the activity and it reads them
        // then.
        AppUtils.setIsFirstVisit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        waitFor("the home tabs", isTop("HomeTabFragment"));
    }

    /** Taps the home tab at the index (0 home page, 1 classify, 2 cart, 3 me). */
    protected void tab(int index) {
        TabWidget tabs = (TabWidget) activity.findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Static, so the numbers stay unique across all tests in the JVM.
     */
    private static int mobiles;

    /** A mobile number no test has used yet. */
    protected static String newMobile() {
        // The first call gives "13800000001" and the second "13800000002". Past 9999 the number
        // grows beyond eleven digits.
        return String.format("1380000%04d", ++mobiles);
    }

    /** Registers an account on the shop, as the register screens would, and gives it a password. */
    protected static void signUp(String mobile, String password) {
        // No message is read; the code that was sent comes back from the stub through lastCode.
        post("/api/mobileVerify/sendVerifyCode?mobile=" + mobile, "", null);
        // The reply's cookie is the new account's session. The password is then set in that
        // session, with an empty old password.
        String cookie = post("/api/user/registerByMobileAndVerifyCode",
                "platform=2&mobile=" + mobile + "&verifyCode=" + server.lastCode(mobile), null)[0];
        post("/api/user/modifyPasswordByPassword", "oldPassword=&newPassword=" + password, cookie);
    }

    /** Posts a form to the shop as the app does, in the session of the cookie; returns {its cookie, reply}. */
    protected static String[] post(String path, String form, String cookie) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // With no cookie, the request is made outside any session.
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            // The form is sent as given, with no encoding; values that need escaping go through
            // enc first.
            connection.getOutputStream().write(form.getBytes("UTF-8"));
            // The "\\A" delimiter makes next() return the whole body, and an empty body gives "".
            Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            String reply = in.hasNext() ? in.next() : "";
            in.close();
            // getHeaderField returns only the last Set-Cookie header. Only its name=value part is
            // kept, and the attributes after ';' are dropped.
            String set = connection.getHeaderField("Set-Cookie");
            return new String[]{set == null ? null : set.split(";")[0], reply};
        } catch (Exception e) {
            // Any failure fails the test and names the path, including an HTTP error status, on
            // which getInputStream throws.
            throw new AssertionError(path, e);
        }
    }

    /** A form value, URL-encoded. */
    protected static String enc(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in from the Me tab's login screen with mobile and password, and waits for it to close. */
    protected void logIn(String mobile, String password) {
        tab(3);
        click(R.id.tv_login_register);
        waitFor("the login screen", isTop("Login"));
        this.<EditText>view(R.id.edt_account).setText(mobile);
        this.<EditText>view(R.id.edt_pass).setText(password);
        click(R.id.btn_login);
        waitFor("the login to close", isTop("HomeTabFragment"));
    }

    /** Waits for the app to start WeChat's pay, and hands the stand-in's answer back as WeChat would. */
    protected void wechatAnswers() {
        // A one-slot array, because the anonymous Callable can only capture a final local.
        final Intent[] wechat = new Intent[1];
        waitFor("WeChat started", new Callable<Boolean>() {
            public Boolean call() {
                // Each call takes the next started intent, or gives null when there is none, so
                // this polls until the app starts one.
                wechat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return wechat[0] != null;
            }
        });
        assertEquals(WXPayEntryActivity.class.getName(), wechat[0].getComponent().getClassName());
        // Launching the pay entry screen with that intent hands the answer back to the app.
        Robolectric.buildActivity(WXPayEntryActivity.class, wechat[0]).setup();
    }

    /** The popup window shown last (a loading box, a menu or a choice). */
    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Whether the test has seen a toast with the text (answers may come in any order). */
    protected static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Checks every toast shown so far, not only the latest.
                return ShadowToast.showedToast(text);
            }
        };
    }

    /**
     * Matches by simple class name only, and top() throws when no screen is shown.
     */
    protected Callable<Boolean> isTop(final String name) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return isTopNow(name);
            }
        };
    }

    protected boolean isTopNow(String name) {
        return top().getClass().getSimpleName().equals(name);
    }

    /** Runs the main looper and lets the app's background work go on until the condition holds. */
    protected void waitFor(String what, Callable<Boolean> condition) {
        // The limit is 15 seconds of wall-clock time. Each round advances the looper 20 ms, then
        // sleeps 20 ms of real time so the app's background threads can reach the stub.
        long end = System.nanoTime() + 15_000_000_000L;
        try {
            while (System.nanoTime() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                // An exception thrown by the condition ends the wait with a failure at once; it is
                // not retried. Errors, such as an AssertionError from top(), pass straight
                // through.
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        // Lists the fragments, which shows where the app had got to.
        fail("timed out waiting for " + what + " on " + activity.getSupportFragmentManager().getFragments());
    }

    protected void waitForText(final String text) {
        waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                return screenText().contains(text);
            }
        });
    }

    /** The screen on top of MainActivity's stack (Glide adds fragments without a view: not screens). */
    protected Fragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Walks from the last added fragment backwards. Null entries, hidden fragments and
        // fragments without a view are skipped.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) != null && !fragments.get(i).isHidden() && fragments.get(i).getView() != null) {
                return fragments.get(i);
            }
        }
        throw new AssertionError("no screen");
    }

    protected <V extends View> V view(int id) {
        // The cast is unchecked; a wrong V fails with a ClassCastException at the caller.
        V view = (V) top().getView().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return view;
    }

    protected void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the shown view whose text is the given one. */
    protected void clickText(String text) {
        View found = findText(top().getView(), text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" in:\n" + screenText());
        }
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown view under view whose text is the given one, or null. */
    protected static View findText(View view, String text) {
        // Views that are INVISIBLE or GONE are skipped along with everything under them. The
        // search is depth-first in child order.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals, because getText returns a CharSequence that may not be a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The goods list or grid of a goods screen (page), whichever is shown. */
    protected static PullToRefreshBase<AbsListView> shownList(View page) {
        View list = page.findViewById(R.id.lv_classily_detail);
        // Only one of the two is visible at a time; if the list isn't VISIBLE, the grid is taken.
        return (PullToRefreshBase<AbsListView>) (list.getVisibility() == View.VISIBLE
                ? list : page.findViewById(R.id.gv_classsily_detail));
    }

    /** The goods a goods screen (page) shows, in its order. */
    protected static List<GoogsList.ContentEntity> goods(View page) {
        List<GoogsList.ContentEntity> goods = new ArrayList<>();
        ListAdapter adapter = shownList(page).getRefreshableView().getAdapter();
        if (adapter != null) {
            // The list's adapter wraps the goods adapter together with its footer, so the items
            // are read from the wrapped one. The cast fails if it isn't a wrapper.
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                goods.add((GoogsList.ContentEntity) adapter.getItem(i));
            }
        }
        return goods;
    }

    /** Taps the footer row at the end of a goods list or grid (a grid's footer row starts at its first cell). */
    protected static void tapFooter(PullToRefreshBase<AbsListView> list) {
        AbsListView view = list.getRefreshableView();
        // A list with count 17 taps position 16. A 2-column grid with count 18 taps position 16,
        // the first cell of the footer row.
        int position = view.getCount() - (view instanceof GridView ? ((GridView) view).getNumColumns() : 1);
        view.performItemClick(null, position, view.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Their prices. */
    protected static List<Double> prices(View page) {
        List<Double> prices = new ArrayList<>();
        for (GoogsList.ContentEntity goods : goods(page)) {
            // The price of each goods comes from its first spec. This fails if the goods has no
            // spec or the price isn't numeric.
            prices.add(Double.parseDouble(goods.getSpecCatList().get(0).getCurrentPrice()));
        }
        return prices;
    }

    /** The page a pager shows. */
    protected static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge sits at the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Scrolls a pull-to-refresh list to its end, drags the finger up well past the pull threshold, and lifts it. */
    protected static void pullUp(PullToRefreshBase<? extends AbsListView> list) {
        // Goes to the last row first, so that the drag pulls the list up instead of scrolling it.
        list.getRefreshableView().setSelection(list.getRefreshableView().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        // Four times the threshold, in pixels; with density 2 that makes 8 × PULL_THRESHOLD_DP px.
        float distance = 4 * PullToRefreshBase.PULL_THRESHOLD_DP * list.getResources().getDisplayMetrics().density;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves, 10 ms apart, each a fifth of the distance, so the view sees a drag rather
        // than a jump. The lift comes at t+60, at the full distance.
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - distance * i / 5, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - distance, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every shown text of the top screen, one string. */
    protected String screenText() {
        StringBuilder text = new StringBuilder();
        collect(top().getView(), text);
        return text.toString();
    }

    /** Appends every shown text under view, a line each. */
    protected static void collect(View view, StringBuilder text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // One line per TextView, so a label and its value in neighbouring views read as "合计:
            // ¥\n68.0".
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
