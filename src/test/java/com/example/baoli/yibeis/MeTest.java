/*
 * Drives the Me tab against the stub shop server: logged out, logged in with order badges, the
 * settings screen and its three web pages, logging out, and the service screen's about and
 * feedback pages. The main test builds its orders over HTTP before the app starts: it logs in for
 * a session cookie, submits three orders, confirms the third for cash on delivery and ships it.
 * Badge values come from badge, which reads the first visible BadgeView beside a row, and
 * exitDialog returns the latest dialog after asserting that it is showing.
 */
package com.example.baoli.yibeis;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.view.TobView;
import com.example.baoli.yibeis.weight.BadgeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab: logged out and in with the stub's order counts, settings and its pages, log out, service. */
public class MeTest extends AppTest {

    @Test
    public void meLogsInShowsTheUserAndLogsOutThroughSetting() throws Exception {
        String mobile = newMobile();
        signUp(mobile, "secret1");
        // The login reply's first element is the session cookie, which the order posts below need.
        String cookie = post("/api/user/loginByMobileAndPassword", "mobile=" + mobile + "&password=secret1", null)[0];
        String buy = "[{\"goodsId\":1,\"num\":1,\"specValue\":[\"白色\",\"M\"]}]";
        String receiver = newMobile();
        String addr = "{\"addrName\":\"张三\",\"addrMobile\":\"" + receiver + "\",\"addrDetail\":\"北京路1号\"}";
        // Three separate orders of goods 1, one piece each.
        for (int i = 0; i < 3; i++) {
            post("/api/order/submit", "buyList=" + enc(buy) + "&addrInfo=" + enc(addr), cookie);
        }
        // The third order is confirmed for cash on delivery with the code sent to the receiver and
        // then shipped, which leaves two unpaid orders and one to receive.
        String shipped = server.orders(mobile).get(2).getAsJsonObject().get("id").getAsString();
        post("/api/mobileVerify/sendVerifyCode", "mobile=" + receiver, null);
        post("/api/order/cashOnDelivery", "orderId=" + shipped + "&verifyCode=" + server.lastCode(receiver), cookie);
        server.ship(shipped);

        startApp();
        tab(3);
        assertTrue(screenText().contains("登录/注册"));
        logIn(mobile, "secret1");
        // The user is shown masked: 138, four stars, then the number's tail from index 7.
        waitForText("138****" + mobile.substring(7));
        assertEquals("2", badge(R.id.tv_me_pay));
        // The shipped order no longer waits for shipment, so that badge stays hidden and reads "".
        assertEquals("", badge(R.id.tv_me_wait));
        assertEquals("1", badge(R.id.tv_me_take));

        // settings and its three pages
        this.<TobView>view(R.id.tob_me).getRightView().performClick();
        waitFor("the settings", isTop("Setting"));
        // The rows are not in id order on purpose, so each index lines up with its title and page
        // file.
        int[] rows = {R.id.cus_set_active3, R.id.cus_set_active1, R.id.cus_set_active2};
        String[] titles = {"帮助中心", "用户协议", "关于我们"};
        String[] pages = {"help", "duty", "about"};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            waitFor("the page", isTop("WebView1"));
            assertTrue(screenText().contains(titles[i]));
            WebView web = view(R.id.wb_webview);
            // Each settings page loads a fixed URL on the shop's site, compared as the last URL
            // the shadow recorded.
            assertEquals("http://www.shop.example/" + pages[i] + ".html", shadowOf(web).getLastLoadedUrl());
            this.<TobView>view(R.id.cus_web_about).getBackView().performClick();
            waitFor("the settings again", isTop("Setting"));
        }

        // log out: cancel keeps the login, confirm ends it
        click(R.id.btn_set_exit);
        // Cancel has to keep the user logged in; only the positive button below ends the login.
        exitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppUtils.isLogin());
        click(R.id.btn_set_exit);
        exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the tabs", isTop("HomeTabFragment"));
        waitForText("登录/注册");
        assertFalse(screenText().contains("138****" + mobile.substring(7)));
        // Logged out, the unpaid badge is hidden again.
        assertEquals("", badge(R.id.tv_me_pay));

    }

    @Test
    public void serviceOpensAboutAndFeedBackWhoseMenuGoesHome() {
        startApp();
        tab(3);
        view(R.id.cus_active3).performClick();
        waitFor("the service screen", isTop("Service"));
        click(R.id.rl_service_about);
        waitFor("about", isTop("AboutYiGe"));
        assertTrue(screenText().contains("关于奕歌"));
        this.<TobView>view(R.id.cus_tob_about).getBackView().performClick();
        waitFor("the tabs", isTop("HomeTabFragment"));

        view(R.id.cus_active3).performClick();
        waitFor("the service screen", isTop("Service"));
        click(R.id.rl_service_feedback);
        waitFor("feedback", isTop("FeedBack"));
        // The feedback title's right view opens a menu popup, whose home entry returns to the
        // tabs.
        this.<TobView>view(R.id.tob_feed_back).getRightView().performClick();
        PopupWindow menu = latestPopup();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.tv_popu_tabhome).performClick();
        waitFor("the tabs", isTop("HomeTabFragment"));
        // The home entry has to select the first tab and leave MainActivity's fragment count at 1.
        assertEquals(0, this.<TabHost>view(android.R.id.tabhost).getCurrentTab());
        assertEquals(1, MainActivity.getmFragmentsSize());
    }

    /** The text of the shown badge on the view, or "" when none shows. */
    private String badge(int id) {
        // The badge is a sibling in the row's parent; the first visible BadgeView wins, and ""
        // means none is visible.
        ViewGroup frame = (ViewGroup) view(id).getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            if (child instanceof BadgeView && child.getVisibility() == View.VISIBLE) {
                return ((BadgeView) child).getText().toString();
            }
        }
        return "";
    }

    private AlertDialog exitDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
