package com.example.baoli.yibeis;

import android.widget.EditText;

import com.example.baoli.yibeis.view.TobView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 13: from the cart's 结算 through AffirmOrder's 提交订单 to SureOrder and the payment. */
public class OrderPayTest extends AppTest {
    private String mobile;
    private String addrMobile;

    /** A user with two cart lines (and an address unless told not), logged in, on the cart tab. */
    private void cartOfTwo(boolean withAddress) {
        mobile = newMobile();
        addrMobile = newMobile();
        signUp(mobile, "secret1");
        String cookie = post("/api/user/loginByMobileAndPassword", "mobile=" + mobile + "&password=secret1", null)[0];
        post("/api/user/addCartItem", "parameter=" + enc("[{\"goodsId\":1,\"num\":2,\"specValue\":[\"白色\",\"M\"]},"
                + "{\"goodsId\":2,\"num\":1,\"specValue\":[\"黑色\",\"L\"]}]"), cookie);
        if (withAddress) {
            // As ConsigneeAddress saves an address: user/edit with the whole addrList.
            post("/api/user/edit", "addrList=" + enc("[{\"addrName\":\"张三\",\"addrMobile\":\"" + addrMobile
                    + "\",\"addrDetail\":\"北京市朝阳区一号\",\"addrZip\":\"100000\"}]"), cookie);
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
        click(payWay);
        click(R.id.tv_car_certain);
        waitFor(next, isTop(next));
    }

    @Test
    public void cashOnDeliveryConfirmsTheOrderWithTheCodeAndEmptiesTheCart() {
        cartOfTwo(true);
        settle();
        String form = screenText();
        assertTrue(form, form.contains("张三") && form.contains(addrMobile) && form.contains("纯棉圆领T恤"));
        submit(R.id.llcashpay, "OrderCashPay");
        assertEquals(addrMobile, this.<EditText>view(R.id.edt_register_number).getText().toString());
        click(R.id.cus_time_btn);
        waitFor("the code", new Callable<Boolean>() {
            public Boolean call() {
                return server.lastCode(addrMobile) != null;
            }
        });
        String code = server.lastCode(addrMobile);
        this.<EditText>view(R.id.edt_auth_code).setText(code.equals("000000") ? "111111" : "000000");
        click(R.id.btn_phone_register);
        waitFor("the wrong code refused", toast("验证码不匹配"));
        assertEquals(0, order(0).get("state").getAsInt());

        this.<EditText>view(R.id.edt_auth_code).setText(code);
        click(R.id.btn_phone_register);
        waitFor("SureOrder again", isTop("SureOrder"));
        waitForText("订单支付成功");
        assertEquals(1, order(0).get("state").getAsInt());
        assertEquals(-2, order(0).get("paymentType").getAsInt());
        assertEquals(2, order(0).getAsJsonArray("orderItems").size());
        assertEquals(0, server.cart(mobile).size());
    }

    @Test
    public void alipayAndWechatAnswerUnpaidAndTheOrdersWait() {
        cartOfTwo(true);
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
        assertEquals(2, server.orders(mobile).size());
        for (int i = 0; i < 2; i++) {
            assertEquals(0, order(i).get("state").getAsInt());
            assertEquals(1, order(i).getAsJsonArray("orderItems").size());
        }
    }

    @Test
    public void anOrderWithoutAnAddressIsRefused() {
        cartOfTwo(false);
        settle();
        click(R.id.tv_car_certain);
        assertTrue(ShadowToast.showedToast("收货地址为空,请添加收货地址"));
        assertTrue(isTopNow("AffirmOrder"));
        assertEquals(0, server.orders(mobile).size());
        assertEquals(2, server.cart(mobile).size());
    }

    private JsonObject order(int index) {
        return server.orders(mobile).get(index).getAsJsonObject();
    }
}
