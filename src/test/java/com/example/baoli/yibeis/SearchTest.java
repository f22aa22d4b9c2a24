/*
 * Tests the search screen opened from the classify tab, driving it by typing, clicks and key
 * events and reading results from the top fragment's view. found and pricesGo build conditions for
 * waitFor that read the goods and prices again on each call, so they hold once results load, not
 * when they are built. Results are compared as sets of names, while sorting is checked on the
 * order of prices.
 */
package com.example.baoli.yibeis;

import android.view.KeyEvent;
import android.widget.TextView;

import com.example.baoli.yibeis.bean.GoogsList;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.view.TobView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search from the classify tab: a typed name, a hot tag, the history, the results sorted (in grid and list), an empty box. */
public class SearchTest extends AppTest {

    @Test
    public void aNameListsJustItsGoodsSortedByPriceAndStaysInTheHistory() {
        openSearch();
        this.<TextView>view(R.id.ed_seach_text).setText("耳机");
        clickText("搜索");
        waitFor("the results", isTop("ClassilyDetail2"));
        waitFor("the earphones", found("真无线蓝牙耳机", "头戴降噪耳机", "运动挂耳耳机"));
        // The footer is tapped in the shown list, then again after the right view switches the
        // layout; the results screen must stay up.
        tapFooter(shownList(top().getView()));
        this.<TobView>view(R.id.cus_tob_classilydetail).getRightView().performClick();
        tapFooter(shownList(top().getView()));
        assertTrue(isTopNow("ClassilyDetail2"));
        click(R.id.rb_cd04);
        waitFor("prices high to low", pricesGo(-1));
        // After high-to-low, the first price is the highest.
        double highest = prices(top().getView()).get(0);
        // A second click on the same button reverses the order.
        click(R.id.rb_cd04);
        waitFor("prices low to high", pricesGo(1));
        assertTrue(prices(top().getView()).get(0) < highest);
        EventBus.getDefault().post(new GoBackEvent());
        waitFor("the search", isTop("Search"));
        // History lines appear in order: the heading, the clear text, then the term.
        assertTrue(screenText().contains("搜索历史\n清除\n耳机\n"));
        this.<TextView>view(R.id.ed_seach_text).setText("耳机");
        clickText("搜索");
        waitFor("the results", isTop("ClassilyDetail2"));
        EventBus.getDefault().post(new GoBackEvent());
        waitFor("the search", isTop("Search"));
        // Searching the same word again must not add a second history entry.
        assertFalse(screenText(), screenText().contains("耳机\n耳机\n"));
        clickText("充电宝");
        waitFor("the results", isTop("ClassilyDetail2"));
        waitFor("the power banks", found("10000毫安充电宝", "20000毫安快充充电宝", "迷你口袋充电宝"));
    }

    @Test
    public void anEmptyBoxIsRefusedAndANameWithoutGoodsSaysSo() throws Exception {
        openSearch();
        TextView box = view(R.id.ed_seach_text);
        assertTrue(screenText().contains("取消"));
        // Enter on an empty box is refused with a toast, stays on Search and adds no history.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(ShadowToast.showedToast("你还没有输入内容"));
        assertTrue(isTopNow("Search"));
        assertFalse(screenText().contains("搜索历史"));
        box.setText("不存在的商品");
        clickText("搜索");
        waitFor("the results", isTop("ClassilyDetail2"));
        waitForText("没有找到相关商品");
    }

    private void openSearch() {
        startApp();
        tab(1);
        waitForText("衬衫");
        click(R.id.ll_search);
        waitFor("the search", isTop("Search"));
        // Waits for a hot tag, so the search screen has loaded its tags.
        waitForText("坚果");
    }

    private Callable<Boolean> found(final String... names) {
        return new Callable<Boolean>() {
            public Boolean call() {
                List<String> shown = new ArrayList<>();
                for (GoogsList.ContentEntity goods : goods(top().getView())) {
                    shown.add(goods.getGoodsName());
                }
                // The size check catches repeated names the sets hide: rows A, A, B, C against A,
                // B, C give equal sets but sizes 4 and 3.
                return shown.size() == names.length && new HashSet<>(shown).equals(new HashSet<>(Arrays.asList(names)));
            }
        };
    }

    /** Whether the results' prices go up (1) or down (-1), first and last differing. */
    private Callable<Boolean> pricesGo(final int direction) {
        return new Callable<Boolean>() {
            public Boolean call() {
                List<Double> prices = prices(top().getView());
                for (int i = 1; i < prices.size(); i++) {
                    // A step against the direction gives a negative product: 10 then 20 with
                    // direction -1 gives 1 * -1 < 0, so false; equal neighbours give 0 and pass.
                    if (Double.compare(prices.get(i), prices.get(i - 1)) * direction < 0) {
                        return false;
                    }
                }
                // Needs at least two prices and first unlike last, so an empty, single or
                // all-equal list never counts as sorted.
                return prices.size() > 1 && !prices.get(0).equals(prices.get(prices.size() - 1));
            }
        };
    }
}
