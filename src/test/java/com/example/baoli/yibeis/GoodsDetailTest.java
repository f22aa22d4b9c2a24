/*
 * Drives the goods detail screen end to end against the stub shop server, checking screen text,
 * the web view's loaded HTML, toasts and the server's cart. Each test reaches a goods through
 * openGoods, which goes to the home tab, waits for the first group and taps one of its pictures.
 * Popups from the detail are driven through tapInPopup, which clicks a labelled view in the latest
 * popup and then runs the main looper so the click's queued work is done before the next check.
 * back presses the back key and waits until the named screen is on top.
 */
package com.example.baoli.yibeis;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods detail: name, price, reviews and HTML detail of a goods item; add to cart and buy now. */
public class GoodsDetailTest extends AppTest {

    @Test
    public void userReadsAGoodsAndItsReviewsAddsTwoToTheCartAndBuysItNow() {
        // A freshly signed-up number gives an account whose cart starts empty, which the
        // empty-cart text below confirms.
        final String mobile = newMobile();
        signUp(mobile, "secret1");
        startApp();
        logIn(mobile, "secret1");
        tab(2);
        waitForText("您的购物车空空如也");
        clickText("去购物");
        openGoods(R.id.iv_tob_item02);
        String detail = screenText();
        // The price is split across separate text views, so 39.00 reads as "39" and ".00" on their
        // own lines; the goods has three reviews.
        assertTrue(detail, detail.contains("纯棉圆领T恤\n¥\n39\n.00\n原价¥\n51.00") && detail.contains("商品评价\n(3)"));
        WebView web = ((ViewGroup) view(R.id.fl_explore_detail)).findViewById(R.id.wb_webview);
        // The shadow records the HTML handed to loadDataWithBaseURL, so the check reads the
        // detail's text and its image tags without rendering.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("纯棉圆领T恤，精选好物") && html.contains("<img width=\"100%\" src=\"" + server.baseUrl() + "/img/g"));

        click(R.id.ll_evlute);
        waitForText("面料很舒服，洗了两次没有变形。");
        clickText("查看更多评价");
        waitFor("all reviews", isTop("EvaluateDeatail"));
        waitForText("颜色和图片有点差别。");
        assertTrue(screenText().contains("尺码偏大一点，整体不错。"));
        back("CommodityDetail");

        click(R.id.tv_add_car);
        // The "+" raises the quantity from 1 to 2, which the server cart line's num checks below.
        tapInPopup("+");
        tapInPopup("确定");
        waitFor("the add to be answered", toast("加入购物车成功"));
        assertEquals(1, server.cart(mobile).size());
        assertEquals(2, server.cart(mobile).get(0).getAsJsonObject().get("num").getAsInt());
        // The badge counts cart lines, not pieces: one line of num 2 shows 1.
        assertTrue("the badge shows one line", screenText().startsWith("购物车\n1\n"));
        // The open cart tab reloads quietly: no loading box is left on the screen.
        assertFalse(latestPopup().isShowing());

        click(R.id.tv_imadieta_buy);
        tapInPopup("确定");
        waitFor("the order confirmation", isTop("AffirmOrder"));
        waitForText("x2");
        String order = screenText();
        // indexOf equal to lastIndexOf means the name occurs at most once, so buy now shows only
        // its own line and not the cart's line as well.
        assertEquals(order, order.indexOf("纯棉圆领T恤"), order.lastIndexOf("纯棉圆领T恤"));
        assertTrue(order, order.contains("合计: ¥\n83.0"));

        back("CommodityDetail");
        back("HomeTabFragment");
        tab(2);
        waitForText("纯棉圆领T恤");
        // 78.0 is the cart line added above, 2 × 39.00, unlike the 83.0 the order form showed.
        assertTrue(screenText(), screenText().contains("合计: ¥\n78.0"));
    }

    @Test
    public void loggedOutAddToCartAndBuyNowLeadToLogin() {
        startApp();
        openGoods(R.id.iv_tob_item02);
        // Both actions take the same path while logged out: confirm in the popup, then the login
        // screen and its toast.
        for (int action : new int[]{R.id.tv_add_car, R.id.tv_imadieta_buy}) {
            click(action);
            tapInPopup("确定");
            waitFor("the login screen", isTop("Login"));
            assertTrue(ShadowToast.showedToast("你还没有登录"));
            // Returning to the detail lets the next iteration tap the other action.
            back("CommodityDetail");
        }
    }

    @Test
    public void pullingUpTheReviewsPastTheLastSaysSoAndEndsTheSpinner() {
        startApp();
        openGoods(R.id.iv_tob_item02);
        click(R.id.ll_evlute);
        waitForText("面料很舒服，洗了两次没有变形。");
        clickText("查看更多评价");
        waitFor("all reviews", isTop("EvaluateDeatail"));
        waitForText("面料很舒服，洗了两次没有变形。");
        final PullToRefreshListView list = view(R.id.lv_evalute_detail);
        pullUp(list);
        waitFor("the end of the reviews", toast("该商品没有更多的评论了"));
        // Past the last page the spinner has to be stopped, or the list would stay in its
        // refreshing state.
        assertFalse(list.isRefreshing());
        back("CommodityDetail");

        back("HomeTabFragment");
        // Goods 3 has no reviews, so the detail shows the empty text and a count of 0.
        openGoods(R.id.iv_tob_item03);
        click(R.id.ll_evlute);
        waitForText("暂无评价");
        assertTrue(screenText().contains("商品评价\n(0)"));
    }

    @Test
    public void anOriginalPriceWithCentsIsShownAsItIs() {
        startApp();
        openGoods(R.id.iv_tob_item04);
        waitForText("牛津纺衬衫");
        // Goods 1 shows its original price as 51.00, while this one keeps 159.9 as given.
        assertTrue(screenText(), screenText().contains("原价¥\n159.9\n"));
    }

    /** Taps a goods picture of the home page's first group and waits for its detail. */
    private void openGoods(int picture) {
        tab(0);
        waitFor("the home groups", new Callable<Boolean>() {
            public Boolean call() {
                // Always looks for item02, whatever picture is asked for, because it only marks
                // that the first group has loaded.
                return top().getView().findViewById(R.id.iv_tob_item02) != null;
            }
        });
        click(picture);
        waitFor("the goods detail", isTop("CommodityDetail"));
    }

    private void back(String screen) {
        activity.onBackPressed();
        waitFor(screen, isTop(screen));
    }

    /** Taps the view with that text in the spec and quantity popup. */
    private static void tapInPopup(String text) {
        View view = findText(latestPopup().getContentView(), text);
        // A missing label fails with a named message instead of a NullPointerException from
        // performClick.
        if (view == null) {
            throw new AssertionError("no " + text + " in the popup");
        }
        view.performClick();
        // Runs the main looper so the click's posted work finishes before the caller's next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
