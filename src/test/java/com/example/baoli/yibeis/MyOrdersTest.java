/*
 * Drives the order lists reached from Me against the stub shop server. Orders are built over HTTP
 * with the user's session cookie before the app starts: user sets the account, address mobile and
 * cookie, order submits one goods, cashOnDelivery confirms with the code the server sent, and
 * ordersInEachState builds one order of each kind. The tests then open lists and details, act on
 * list rows through rowButton and confirm, and check the server's order state and the badges on
 * Me. back and confirm run the main looper after acting, so callers check right after the queued
 * work has run.
 */
package com.example.baoli.yibeis;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14: my orders from Me - the lists by state, cancel, delete, confirm receipt, detail, logistics, badges. */
@Config(qualifiers = "w360dp-h2000dp")
public class MyOrdersTest extends AppTest {
    /**
     * The account's number; set by user, which has to run before order, api or find.
     */
    private String mobile;
    /**
     * The address's mobile, which receives the cash-on-delivery codes read through
     * server.lastCode.
     */
    private String addrMobile;
    /**
     * The session cookie from the HTTP login, sent with every api call.
     */
    private String cookie;

    /** A user with an address, logged in from Me. */
    private void user() {
        mobile = newMobile();
        addrMobile = newMobile();
        signUp(mobile, "secret1");
        cookie = post("/api/user/loginByMobileAndPassword", "mobile=" + mobile + "&password=secret1", null)[0];
    }

    /** An order of one goods placed as AffirmOrder does; returns its id. */
    private String order(int goodsId) {
        // The form mirrors AffirmOrder's submit: the fixed address, an empty remark, and one white
        // M piece of the given goods.
        JsonObject reply = JsonParser.parseString(api("/api/order/submit", "addrInfo=" + enc("{\"addrName\":\"李四\",\"addrMobile\":\""
                + addrMobile + "\",\"addrDetail\":\"上海市浦东新区二号\"}") + "&orderRemark=&buyList="
                + enc("[{\"goodsId\":" + goodsId + ",\"num\":1,\"specValue\":[\"白色\",\"M\"]}]"))).getAsJsonObject();
        // The reply's content field carries the new order's id.
        return reply.get("content").getAsString();
    }

    /** Confirms an order for cash on delivery with the code sent to the address's mobile, as OrderCashPay does. */
    private void cashOnDelivery(String orderId) {
        api("/api/mobileVerify/sendVerifyCode?mobile=" + addrMobile, "");
        api("/api/order/cashOnDelivery", "orderId=" + orderId + "&verifyCode=" + server.lastCode(addrMobile));
    }

    /** Two unpaid orders, one cash on delivery awaiting shipment, one paid by Alipay and shipped. */
    private String[] ordersInEachState() {
        // Four orders of goods 1 to 4: ids 0 and 1 stay unpaid, 2 goes to cash on delivery, 3 is
        // paid and shipped.
        String[] ids = {order(1), order(2), order(3), order(4)};
        cashOnDelivery(ids[2]);
        // The stub's Alipay notify marks the order as paid before it is shipped.
        api("/stub/alipayNotify", "out_trade_no=" + ids[3]);
        server.ship(ids[3]);
        return ids;
    }

    @Test
    public void listsByStateCancelDeleteConfirmReceiptDetailLogisticsAndBadges() {
        user();
        String[] ids = ordersInEachState();
        startApp();
        logIn(mobile, "secret1");
        // Badges read 2 unpaid, 1 awaiting shipment and 1 awaiting receipt.
        waitFor("the badges", badges("2", "1", "1"));

        // The flags follow the ids in order: the unpaid list shows ids 0 and 1 only.
        list(R.id.tv_me_pay, "MyPayOrder", ids, true, true, false, false);
        back();
        list(R.id.tv_me_wait, "MyWaitOrder", ids, false, false, true, false);
        back();
        list(R.id.tv_me_take, "MyTakeOrder", ids, false, false, false, true);
        assertTrue(screenText().contains("卖家已发货，待收货"));
        rowButton(ids[3], R.id.tv_order_btn02, "确认收货");
        confirm();
        waitFor("the receipt confirmed", listShows(ids[3], false));
        // After the receipt the server records state 10 for the order.
        assertEquals(10, state(ids[3]));
        back();

        click(R.id.cus_active1);
        waitFor("all orders", isTop("MyOrder"));
        // The full list loads asynchronously, so the wait holds until the received order shows.
        waitFor("all four", listShows(ids[3], true));
        String all = screenText();
        for (String id : ids) {
            assertTrue(all.contains(id));
        }
        assertTrue(all, all.contains("交易成功") && all.contains("订单为货到付款，待发货") && all.contains("等待付款"));
        rowButton(ids[0], R.id.tv_order_btn01, "取消订单");
        confirm();
        waitFor("the cancel", toast("你取消订单成功"));
        // The cancel leaves state 9 on the server and the row shows the closed text, which brings
        // the delete button.
        assertEquals(9, state(ids[0]));
        waitForText("交易关闭");
        rowButton(ids[0], R.id.tv_order_btn02, "删除订单");
        confirm();
        waitFor("the order gone", listShows(ids[0], false));
        // The deleted order leaves the server, so 3 of the 4 remain.
        assertEquals(3, server.orders(mobile).size());

        rowButton(ids[3], R.id.ll_todetail, null);
        waitFor("the detail", isTop("OrderDetail"));
        String detail = screenText();
        assertTrue(detail, detail.contains(ids[3]) && detail.contains("交易已完成") && detail.contains("支付宝支付")
                && detail.contains("李四") && detail.contains("顺丰速运"));
        click(R.id.ll_tologister);
        waitFor("the logistics", isTop("LogisticsDetail"));
        JsonObject shipped = find(ids[3]);
        // The tracking number shown has to equal the expressNo the server stored for the shipped
        // order.
        assertEquals(shipped.get("expressNo").getAsString(), this.<TextView>view(R.id.tv_logister_tounum).getText().toString());
        assertEquals("顺丰速运", this.<TextView>view(R.id.tv_logister_toufrom).getText().toString());
        assertTrue(screenText(), screenText().contains("商家已发货") && screenText().contains("已签收"));
        back();
        back();
        back();
        // Afterwards, unpaid drops to 1 (id 0 deleted), awaiting shipment stays 1 and awaiting
        // receipt is hidden (id 3 received).
        waitFor("the badges after", badges("1", "1", ""));
    }

    @Test
    public void logisticsFromMeOpensWithoutAnOrder() {
        startApp();
        tab(3);
        // This row opens the logistics screen with no order behind it.
        click(R.id.cus_active);
        waitFor("the logistics", isTop("LogisticsDetail"));
        assertTrue(screenText().contains("物流详情"));
    }

    @Test
    public void anOrderUnpaidByWechatThenPaidOnDeliveryCanNoLongerBeCancelledFromItsDetail() {
        user();
        String id = order(5);
        startApp();
        logIn(mobile, "secret1");
        click(R.id.tv_me_pay);
        waitFor("the unpaid list", listShows(id, true));
        rowButton(id, R.id.tv_order_btn02, "立即付款");
        latestPopup().getContentView().findViewById(R.id.ll_weichatpay).performClick();
        wechatAnswers();
        waitFor("the unpaid answer told", toast("支付失败"));
        // The WeChat answer reports the payment failed, so the order stays at state 0.
        assertEquals(0, state(id));
        rowButton(id, R.id.ll_todetail, null);
        waitFor("the detail", isTop("OrderDetail"));
        assertTrue(screenText().contains("还未支付"));
        // With the server down, the cancel fails, is told, and leaves the state at 0.
        server.setDown(true);
        try {
            click(R.id.tv_cancel_order);
            confirm();
            waitFor("the failed cancel told", toast("订单取消失败"));
        } finally {
            server.setDown(false);
        }
        assertEquals(0, state(id));

        click(R.id.tv_payment);
        PopupWindow payWays = latestPopup();
        payWays.getContentView().findViewById(R.id.ll_cashPay).performClick();
        waitFor("the code screen", isTop("OrderCashPay"));
        // The code goes to the address's mobile; the wait holds until the server has one to read.
        click(R.id.cus_time_btn);
        waitFor("the code", new Callable<Boolean>() {
            public Boolean call() {
                return server.lastCode(addrMobile) != null;
            }
        });
        this.<EditText>view(R.id.edt_auth_code).setText(server.lastCode(addrMobile));
        click(R.id.btn_phone_register);
        waitFor("back on the detail", isTop("OrderDetail"));
        // The confirmed cash-on-delivery order moves to state 1.
        assertEquals(1, state(id));

        click(R.id.tv_cancel_order);
        confirm();
        // A cancel of the state-1 order is refused with this toast, the state stays 1, and no
        // delete button appears.
        waitFor("the refusal", toast("订单取消失败你需要登录"));
        assertEquals(1, state(id));
        assertFalse(screenText().contains("删除订单"));
    }

    @Test
    public void eachListTellsAFailedLoadAndTakesItsPopupDown() {
        user();
        startApp();
        logIn(mobile, "secret1");
        // Rows and screens are parallel arrays: each row opens the screen at the same index.
        int[] rows = {R.id.tv_me_pay, R.id.tv_me_wait, R.id.tv_me_take, R.id.cus_active1};
        String[] screens = {"MyPayOrder", "MyWaitOrder", "MyTakeOrder", "MyOrder"};
        server.setDown(true);
        try {
            for (int i = 0; i < rows.length; i++) {
                // Reset so a toast from the previous iteration can't satisfy this one's wait.
                ShadowToast.reset();
                click(rows[i]);
                waitFor(screens[i], isTop(screens[i]));
                waitFor(screens[i] + "'s failure told", toast("加载失败"));
                // The loading popup has to be gone after the failure.
                assertFalse(screens[i], latestPopup().isShowing());
                back();
            }
        } finally {
            server.setDown(false);
        }
    }

    @Test
    public void anOrderShippedBeforeAnyTrackingOpensItsDetailWhichTellsFailedRequests() {
        user();
        String id = order(6);
        api("/stub/alipayNotify", "out_trade_no=" + id);
        server.ship(id, false);
        startApp();
        logIn(mobile, "secret1");
        click(R.id.tv_me_take);
        waitFor("the shipped order", listShows(id, true));
        rowButton(id, R.id.ll_todetail, null);
        waitFor("the detail", isTop("OrderDetail"));
        assertTrue(screenText(), screenText().contains("已发货") && screenText().contains("顺丰速运"));
        server.setDown(true);
        try {
            // Taps list position 1 while the server is down, so its goods load fails.
            this.<ListView>view(R.id.lv_order_list).performItemClick(null, 1, 1);
            waitFor("the failed goods told", toast("加载失败"));
            assertFalse(latestPopup().isShowing());
            click(R.id.tv_afirm_take);
            confirm();
            waitFor("the failed receipt told", toast("确认收货失败"));
        } finally {
            server.setDown(false);
        }
        assertTrue(isTopNow("OrderDetail"));
        // The failed receipt keeps the detail open and the order at state 2.
        assertEquals(2, state(id));
    }

    /** Opens a list from Me and checks which of the orders it holds. */
    private void list(int row, String screen, String[] ids, boolean... shown) {
        click(row);
        waitFor(screen, isTop(screen));
        // Finds the first order expected in the list; at least one flag has to be true, or the
        // index runs past the array.
        int first = 0;
        while (!shown[first]) {
            first++;
        }
        // The list loads asynchronously, so waiting for one expected order comes before comparing
        // every id against one snapshot of the text.
        waitFor(screen + " loaded", listShows(ids[first], true));
        String text = screenText();
        for (int i = 0; i < ids.length; i++) {
            // The message carries the screen text, so a failure shows what the list held.
            assertEquals(screen + " " + i + ":\n" + text, shown[i], text.contains(ids[i]));
        }
    }

    private Callable<Boolean> listShows(final String orderId, final boolean shown) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return screenText().contains(orderId) == shown;
            }
        };
    }

    /** Taps a view of the list row showing the order. */
    private void rowButton(String orderId, int id, String text) {
        View row = findText(top().getView(), orderId);
        // Climbs from the text view holding the id to the ListView's direct child, the whole row;
        // the order has to be on screen or findText yields nothing.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        View button = row.findViewById(id);
        // A null text skips the label and visibility checks, as for the detail link.
        if (text != null) {
            assertEquals(text, ((TextView) button).getText().toString());
            assertEquals(View.VISIBLE, button.getVisibility());
        }
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses 确认 on the dialog just shown. */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The back key. */
    private void back() {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Me's badges on 待付款, 待发货, 待收货 ("" when hidden). */
    private Callable<Boolean> badges(final String pay, final String wait, final String take) {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Requiring the tabs on top keeps badge from reading Me's rows while another
                // screen is showing.
                return isTopNow("HomeTabFragment") && badge(R.id.tv_me_pay).equals(pay)
                        && badge(R.id.tv_me_wait).equals(wait) && badge(R.id.tv_me_take).equals(take);
            }
        };
    }

    /** The shown badge over a Me row: the last visible TextView next to it in its wrapper. */
    private String badge(int row) {
        // Scans every sibling, so the last visible one other than the row wins; each visible
        // sibling is read as a TextView.
        ViewGroup frame = (ViewGroup) view(row).getParent();
        String shown = "";
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            if (child.getId() != row && child.getVisibility() == View.VISIBLE) {
                shown = ((TextView) child).getText().toString();
            }
        }
        return shown;
    }

    private JsonObject find(String orderId) {
        // A linear scan of the server's orders for the user; an unknown id fails the test.
        for (int i = 0; i < server.orders(mobile).size(); i++) {
            JsonObject order = server.orders(mobile).get(i).getAsJsonObject();
            if (order.get("id").getAsString().equals(orderId)) {
                return order;
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    private int state(String orderId) {
        return find(orderId).get("state").getAsInt();
    }

    /** Posts a form to the shop in the user's session; returns the reply. */
    private String api(String path, String form) {
        // The reply body is the second element of what post returns.
        return post(path, form, cookie)[1];
    }
}
