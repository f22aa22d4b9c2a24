package com.example.baoli.yibeis;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart: lists the user's lines, changes counts, deletes, totals and checks out. */
public class CartTest extends AppTest {
    /**
     * The totals in these tests fit the T-shirt at 39 and the phone case at 29, with both lines
     * checked: 39 + 29 = 68.0.
     */
    private static final String TWO_LINES = "[{\"goodsId\":1,\"num\":1,\"specValue\":[\"白色\",\"M\"]},"
            + "{\"goodsId\":36,\"num\":1,\"specValue\":[\"标准版\"]}]";
    /** Goods 81 (竹制砧板), which has no spec values, then the two lines. */
    private static final String THREE_LINES = "[{\"goodsId\":81,\"num\":1,\"specValue\":[]}," + TWO_LINES.substring(1);

    @Test
    public void userChangesCountsUnchecksDeletesAndChecksOut() {
        final String mobile = userWith(TWO_LINES);
        openCart(mobile);
        assertTrue(screenText(), screenText().contains("纯棉圆领T恤") && screenText().contains("合计: ¥\n68.0"));

        tap("纯棉圆领T恤", R.id.iv_item_add);
        waitFor("the stub's count", count(mobile, 0, 2));
        // 2 × 39 + 29 = 107.0.
        waitForText("合计: ¥\n107.0");
        assertEquals("2", this.<TextView>in("纯棉圆领T恤", R.id.tv_item_car_number).getText().toString());
        tap("磁吸手机壳", R.id.ll_item_checkbox);
        // With the case unchecked, only the T-shirts count: 2 × 39 = 78.0.
        assertTrue(screenText(), screenText().contains("合计: ¥\n78.0"));

        clickText("编辑");
        tap("纯棉圆领T恤", R.id.ll_item_checkbox);
        clickText("删除");
        waitFor("the line gone from the stub", new Callable<Boolean>() {
            public Boolean call() {
                return server.cart(mobile).size() == 1;
            }
        });
        // Goods 1 is the line that is left.
        assertEquals(1, server.cart(mobile).get(0).getAsJsonObject().get("goodsId").getAsInt());
        waitForText("确认订单");
        assertFalse(screenText().contains("磁吸手机壳"));

        clickText("确认订单");
        waitFor("the order confirmation", isTop("AffirmOrder"));
        waitForText("x2");
        String order = screenText();
        assertTrue(order, order.contains("纯棉圆领T恤") && order.contains("合计: ¥\n83.0") && !order.contains("磁吸手机壳"));
    }

    @Test
    public void nothingCheckedIsRefusedAndSelectAllChecksEveryLine() throws Exception {
        String mobile = userWith(TWO_LINES);
        openCart(mobile);
        click(R.id.cb_car_allcheck);
        // Unchecking all gives 0.0. Checking out is then refused with a toast, and the home tabs
        // stay on top.
        assertTrue(screenText(), screenText().contains("合计: ¥\n0.0"));
        clickText("确认订单");
        assertTrue(ShadowToast.showedToast("您还没有选择商品"));
        assertTrue(isTopNow("HomeTabFragment"));
        tap("磁吸手机壳", R.id.ll_item_checkbox);
        assertTrue(screenText(), screenText().contains("合计: ¥\n29.0"));
        // One line checked out of two leaves select all unchecked.
        assertFalse(this.<CheckBox>view(R.id.cb_car_allcheck).isChecked());
        click(R.id.cb_car_allcheck);
        assertTrue(screenText(), screenText().contains("合计: ¥\n68.0"));
        assertTrue(this.<CheckBox>in("纯棉圆领T恤", R.id.cb_item_carchecked).isChecked());
    }

    @Test
    public void loggedOutTheCartOffersLoginAndThenShowsTheLines() {
        String mobile = userWith(TWO_LINES);
        startApp();
        tab(2);
        assertTrue(screenText(), screenText().contains("您还没登录，赶快行动吧~"));
        clickText("去登录");
        waitFor("the login screen", isTop("Login"));
        this.<EditText>view(R.id.edt_account).setText(mobile);
        this.<EditText>view(R.id.edt_pass).setText("secret1");
        click(R.id.btn_login);
        waitFor("the login to close", isTop("HomeTabFragment"));
        waitForText("磁吸手机壳");
        assertTrue(screenText(), screenText().contains("合计: ¥\n68.0"));
    }

    /** The cart opened from a goods detail keeps its checks on a count change and drops ordered lines. */
    @Test
    public void theCartFromADetailKeepsChecksOnACountChangeAndDropsBoughtLines() {
        final String mobile = userWith(TWO_LINES);
        openCartFromADetail(mobile);

        // The case is unchecked before the count change, and must stay unchecked after it.
        tap("磁吸手机壳", R.id.ll_item_checkbox);
        tap("纯棉圆领T恤", R.id.iv_item_add);
        waitFor("the stub's count", count(mobile, 0, 2));
        waitForText("合计: ¥\n78.0");
        assertFalse(this.<CheckBox>in("磁吸手机壳", R.id.cb_item_carchecked).isChecked());

        clickText("确认订单");
        waitFor("the order confirmation", isTop("AffirmOrder"));
        waitForText("人民路1号");
        clickText("提交订单");
        waitFor("the order", new Callable<Boolean>() {
            public Boolean call() {
                // Placing the order leaves one order and takes the bought line off the stub's
                // cart.
                return server.orders(mobile).size() == 1 && server.cart(mobile).size() == 1;
            }
        });
        waitFor("the pay screen", isTop("SureOrder"));
        activity.onBackPressed();
        waitFor("the cart", isTop("ShopCar2"));
        waitFor("the bought line to go", new Callable<Boolean>() {
            public Boolean call() {
                return !screenText().contains("纯棉圆领T恤");
            }
        });
        assertTrue(screenText(), screenText().contains("磁吸手机壳") && screenText().contains("合计: ¥\n29.0"));
    }

    /** The cart tab shows a line without spec values, counts quick taps and tells failed requests. */
    @Test
    public void theCartTabCountsQuickTapsAndTellsFailures() throws Exception {
        String mobile = userWith(THREE_LINES);
        openCart(mobile);
        quickTapsAndFailures(mobile);
    }

    /** So does the cart opened from a goods detail. */
    @Test
    public void theCartFromADetailCountsQuickTapsAndTellsFailures() throws Exception {
        String mobile = userWith(THREE_LINES);
        openCartFromADetail(mobile);
        quickTapsAndFailures(mobile);
    }

    /**
     * On the open cart of THREE_LINES: the line without spec values is shown; two taps on plus before the
     * first answer make 3; with the shop down, a plus, a minus and a delete (whose reload fails too) each
     * end their loading box, and the failures are told.
     */
    private void quickTapsAndFailures(String mobile) throws Exception {
        // The cutting board is worth 35 here: 35 + 39 + 29 = 103.0.
        assertTrue(screenText(), screenText().contains("竹制砧板") && screenText().contains("合计: ¥\n103.0"));
        in("纯棉圆领T恤", R.id.iv_item_add).performClick();
        tap("纯棉圆领T恤", R.id.iv_item_add);
        waitFor("the stub's count", count(mobile, 1, 3));
        // 35 + 3 × 39 + 29 = 181.0.
        waitForText("合计: ¥\n181.0");
        assertEquals("3", this.<TextView>in("纯棉圆领T恤", R.id.tv_item_car_number).getText().toString());
        // The server is shared, so finally brings it back up even when an assertion fails.
        server.setDown(true);
        try {
            tap("纯棉圆领T恤", R.id.iv_item_add);
            waitFor("the failed plus told", toast("数量修改失败"));
            assertTrue(loadingGone().call());
            tap("纯棉圆领T恤", R.id.iv_item_reduce);
            waitFor("the failed minus to end", loadingGone());
            // The failed minus leaves the shown count unchanged.
            assertEquals("3", this.<TextView>in("纯棉圆领T恤", R.id.tv_item_car_number).getText().toString());
            clickText("编辑");
            clickText("删除");
            waitFor("the failed delete told", toast("删除失败"));
            // The failed delete reloads the cart, and the reload fails too, so both are told.
            waitFor("the failed reload told", toast("加载失败"));
            waitFor("the failed reload to end", loadingGone());
        } finally {
            server.setDown(false);
        }
    }

    /** Whether the loading box is gone (the latest popup: the cart shows no other). */
    private static Callable<Boolean> loadingGone() {
        return new Callable<Boolean>() {
            public Boolean call() {
                return !latestPopup().isShowing();
            }
        };
    }

    /** Starts the app, logs the user in and opens the cart tab with its lines. */
    private void openCart(String mobile) {
        startApp();
        logIn(mobile, "secret1");
        tab(2);
        waitForText("磁吸手机壳");
    }

    /** Starts the app, logs the user in and opens the cart from the second home goods' detail. */
    private void openCartFromADetail(String mobile) {
        startApp();
        logIn(mobile, "secret1");
        tab(0);
        waitFor("the home groups", new Callable<Boolean>() {
            public Boolean call() {
                // The home groups load in the background, so this waits for the view to exist.
                return top().getView().findViewById(R.id.iv_tob_item02) != null;
            }
        });
        click(R.id.iv_tob_item02);
        waitFor("the goods detail", isTop("CommodityDetail"));
        click(R.id.tv_shop_car);
        waitFor("the cart", isTop("ShopCar2"));
        waitForText("磁吸手机壳");
    }

    private Callable<Boolean> count(final String mobile, final int line, final int num) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Index line must already exist in the stub's cart; otherwise waitFor fails at
                // once.
                return server.cart(mobile).get(line).getAsJsonObject().get("num").getAsInt() == num;
            }
        };
    }

    /** Taps the view with that id in the cart row of the goods. */
    private void tap(String goods, int id) {
        in(goods, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <V extends View> V in(String goods, int id) {
        // Only rows laid out as children are searched, so a row scrolled out of view isn't found.
        ListView list = view(R.id.lv_shopcar_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_item_cartitle);
            if (title != null && goods.contentEquals(title.getText())) {
                return (V) list.getChildAt(i).findViewById(id);
            }
        }
        throw new AssertionError("no row " + goods + " in:\n" + screenText());
    }

    /** A new user (password secret1) with the cart lines (a JSON array), put as the app does, and one address. */
    private static String userWith(String lines) {
        String mobile = newMobile();
        signUp(mobile, "secret1");
        String cookie = post("/api/user/loginByMobileAndPassword", "mobile=" + mobile + "&password=secret1", null)[0];
        post("/api/user/addCartItem", "parameter=" + lines, cookie);
        // The one address is what the order confirmation shows (人民路1号).
        post("/api/user/edit", "addrList=[{\"addrName\":\"张三\",\"addrMobile\":\"" + mobile
                + "\",\"addrDetail\":\"人民路1号\",\"addrZip\":\"100000\",\"addrArray\":[\"北京\",\"北京\",\"东城区\"]}]", cookie);
        return mobile;
    }
}
