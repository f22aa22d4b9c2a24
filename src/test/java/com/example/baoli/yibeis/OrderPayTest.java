/*
 * Drives checkout from the cart through AffirmOrder to the payment screens against the stub shop
 * server. cartOfTwo builds the state over HTTP first (a user, a two-line cart, an optional
 * address), then starts the app, logs in and opens the cart. settle presses the cart's 结算 to open
 * AffirmOrder, and submit picks a pay way and presses the same view id, labelled 提交订单 there. The
 * tests then check toasts, the screens reached, and the server's orders and cart through
 * order(index).
 */
package com.example.baoli.yibeis;

import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.baoli.yibeis.view.TobView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: from the cart's 结算 through AffirmOrder's 提交订单 to SureOrder and the payment. */
public class OrderPayTest extends AppTest {
    private String mobile;
    private String addrMobile;

    /**
     * A user with two cart lines, 39 x 1 and 66.3 x 3 (an address of that detail unless it is null, its
     * mobile a 199 number), logged in, on the cart tab.
     */
    private void cartOfTwo(String addrDetail) {
        mobile = newMobile();
        // Replacing the first 138 with 199 gives an address mobile distinct from the account's, so
        // screen and code checks can't match the wrong number.
        addrMobile = newMobile().replaceFirst("138", "199");
        signUp(mobile, "secret1");
        String cookie = post("/api/user/loginByMobileAndPassword", "mobile=" + mobile + "&password=secret1", null)[0];
        // Totals: 39 × 1 + 66.3 × 3 = 39 + 198.9 = 237.9.
        post("/api/user/addCartItem", "parameter=" + enc("[{\"goodsId\":1,\"num\":1,\"specValue\":[\"白色\",\"M\"]},"
                + "{\"goodsId\":2,\"num\":3,\"specValue\":[\"黑色\",\"L\"]}]"), cookie);
        // Null saves no address; an empty string still saves one, with an empty detail.
        if (addrDetail != null) {
            // As ConsigneeAddress saves an address: user/edit with the whole addrList.
            post("/api/user/edit", "addrList=" + enc("[{\"addrName\":\"张三\",\"addrMobile\":\"" + addrMobile
                    + "\",\"addrDetail\":\"" + addrDetail + "\",\"addrZip\":\"100000\"}]"), cookie);
        }
        startApp();
        logIn(mobile, "secret1");
        tab(2);
        waitForText("印花短袖T恤");
    }

    /** The cart's 结算: AffirmOrder opens. */
    private void settle() {
        click(R.id.tv_car_certain);
        waitFor("the order form", isTop("AffirmOrder"));
    }

    /** Picks a pay way (its row or its box), submits with 提交订单, and waits for the next screen. */
    private void submit(int payWay, String next) {
        // Either a pay way's row or its checkbox can be given.
        click(payWay);
        click(R.id.tv_car_certain);
        waitFor(next, isTop(next));
    }

    @Test
    public void cashOnDeliveryConfirmsTheOrderWithTheCodeAndEmptiesTheCart() {
        cartOfTwo("北京市朝阳区一号");
        settle();
        String form = screenText();
        assertTrue(form, form.contains("张三") && form.contains(addrMobile) && form.contains("纯棉圆领T恤"));
        // 237.9 is the sum of both cart lines worked out in cartOfTwo.
        assertEquals("237.9", this.<TextView>view(R.id.tv_cartotalprice).getText().toString());
        submit(R.id.llcashpay, "OrderCashPay");
        assertEquals(addrMobile, this.<EditText>view(R.id.edt_register_number).getText().toString());
        assertTrue(view(R.id.cus_time_btn).isEnabled());
        // With the server down, both the code send and the confirmation have to fail and say so.
        server.setDown(true);
        try {
            click(R.id.cus_time_btn);
            waitFor("the failed send told", toast("发送失败"));
            this.<EditText>view(R.id.edt_auth_code).setText("000000");
            click(R.id.btn_phone_register);
            waitFor("the failed confirmation told", toast("订单提交失败"));
        } finally {
            server.setDown(false);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));   // the code button's countdown
        click(R.id.cus_time_btn);
        waitFor("the code", new Callable<Boolean>() {
            public Boolean call() {
                return server.lastCode(addrMobile) != null;
            }
        });
        String code = server.lastCode(addrMobile);
        // Picks a six-digit code that surely differs from the real one, so the refusal is certain.
        this.<EditText>view(R.id.edt_auth_code).setText(code.equals("000000") ? "111111" : "000000");
        click(R.id.btn_phone_register);
        waitFor("the wrong code refused", toast("验证码不匹配"));
        // A refused code leaves the order unpaid at state 0.
        assertEquals(0, order(0).get("state").getAsInt());

        this.<EditText>view(R.id.edt_auth_code).setText(code);
        click(R.id.btn_phone_register);
        waitFor("SureOrder again", isTop("SureOrder"));
        waitForText("订单支付成功");
        assertEquals("237.9", this.<TextView>view(R.id.tv_sure_price).getText().toString());
        assertEquals(1, order(0).get("state").getAsInt());
        // The confirmed order is at state 1, with payment type -2, both cart lines as items, and
        // an emptied cart.
        assertEquals(-2, order(0).get("paymentType").getAsInt());
        assertEquals(2, order(0).getAsJsonArray("orderItems").size());
        assertEquals(0, server.cart(mobile).size());
    }

    @Test
    public void alipayAndWechatAnswerUnpaidAndTheOrdersWait() {
        cartOfTwo("北京市朝阳区一号");
        // Unticking the first line means the Alipay order holds only goods 2.
        click(R.id.ll_item_checkbox);   // the first line stays in the cart for the WeChat order
        settle();
        submit(R.id.llzhifubao, "SureOrder");
        waitForText("订单支付失败，请从新支付");
        assertTrue(ShadowToast.showedToast("支付失败"));
        this.<TobView>view(R.id.tob_sure_order).getBackView().performClick();
        waitFor("the cart without the bought line", new Callable<Boolean>() {
            public Boolean call() {
                return isTopNow("HomeTabFragment") && !screenText().contains("印花短袖T恤");
            }
        });

        settle();
        submit(R.id.cb_weixinpay_carchecked, "SureOrder");
        wechatAnswers();
        waitForText("订单支付失败，请从新支付");
        // The two payments gave two orders, each of one line and still at state 0.
        assertEquals(2, server.orders(mobile).size());
        for (int i = 0; i < 2; i++) {
            assertEquals(0, order(i).get("state").getAsInt());
            assertEquals(1, order(i).getAsJsonArray("orderItems").size());
        }
        server.setDown(true);
        try {
            // Looking up the order with the server down has to tell the failure and drop the
            // loading popup.
            click(R.id.btn_look_order);
            waitFor("the failed lookup told", toast("加载失败"));
            assertFalse(latestPopup().isShowing());
        } finally {
            server.setDown(false);
        }
    }

    @Test
    public void anOrderWithoutAnAddressIsRefused() {
        cartOfTwo(null);
        settle();
        click(R.id.tv_car_certain);
        // The missing address is caught before any request, so the toast is already shown and
        // nothing reaches the server.
        assertTrue(ShadowToast.showedToast("收货地址为空,请添加收货地址"));
        assertTrue(isTopNow("AffirmOrder"));
        assertEquals(0, server.orders(mobile).size());
        assertEquals(2, server.cart(mobile).size());
    }

    @Test
    public void aFailedOrRefusedOrderKeepsTheFormAndTheCart() {
        cartOfTwo("");   // the shop refuses an address without its detail
        settle();
        server.setDown(true);
        try {
            click(R.id.tv_car_certain);
            waitFor("the failure told", toast("订单提交失败"));
            assertFalse(latestPopup().isShowing());
        } finally {
            server.setDown(false);
        }
        // Reset so the first failure's toast can't satisfy the wait for the refusal.
        ShadowToast.reset();
        click(R.id.tv_car_certain);
        waitFor("the refusal told", toast("订单提交失败"));
        assertTrue(isTopNow("AffirmOrder"));
        assertEquals(0, server.orders(mobile).size());
        assertEquals(2, server.cart(mobile).size());
    }

    @Test
    public void aGoodsWithoutSpecsIsBoughtNow() {
        mobile = newMobile();
        signUp(mobile, "secret1");
        startApp();
        logIn(mobile, "secret1");
        tab(1);
        waitForText("衬衫");
        click(R.id.ll_search);
        waitFor("the search", isTop("Search"));
        this.<TextView>view(R.id.ed_seach_text).setText("砧板");
        clickText("搜索");
        waitFor("the results", isTop("ClassilyDetail2"));
        waitForText("竹制砧板");
        AbsListView results = shownList(top().getView()).getRefreshableView();
        results.performItemClick(null, results instanceof ListView ? 1 : 0, 0);   // a list's first row is its pull header
        waitFor("the goods detail", isTop("CommodityDetail"));
        click(R.id.tv_imadieta_buy);
        findText(latestPopup().getContentView(), "确定").performClick();
        waitFor("the order form", isTop("AffirmOrder"));
        waitForText("竹制砧板");
        // A goods without specs shows the spec label followed by nothing.
        assertTrue(screenText(), screenText().contains("规格：\n"));
    }

    /**
     * The order at that index in the server's list for the user.
     */
    private JsonObject order(int index) {
        return server.orders(mobile).get(index).getAsJsonObject();
    }
}
