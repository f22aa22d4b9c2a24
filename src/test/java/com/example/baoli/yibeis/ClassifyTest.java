/*
 * Drives the classify tab as a user would, against the stub shop's catalogue. Tapping a category
 * row fills the sub-category grid, and tapping a sub-category opens ClassilyDetail4, a pager with
 * one goods page per sub-category. The tests check the list and grid switch, sorting by price,
 * paging, footer taps and opening a goods detail, plus launches that read the app's cache while
 * the shop is down. Helper conditions read only the page the pager shows, fetched again on every
 * call, so that they follow page changes.
 */
package com.example.baoli.yibeis;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.utils.utils.DBUtils;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The classify tab against the stub's catalogue (stubs/server/shop.json): the categories, each
 * sub-category's goods in list or grid, sorted by price, paged, and a goods detail; a home page
 * group's goods list.
 */
public class ClassifyTest extends AppTest {

    @Test
    public void categoriesLeadToSortablePageableGoodsLists() throws Exception {
        startApp();
        tab(1);
        waitForText("衬衫");
        String menu = screenText();
        for (String category : new String[]{"服饰", "鞋包", "数码", "家居", "美妆", "食品", "母婴"}) {
            assertTrue(menu, menu.contains(category));
        }
        tapRow(R.id.list_classily, 2);
        waitForText("耳机");
        assertFalse(screenText().contains("衬衫"));
        tapRow(R.id.list_classily, 0);
        waitForText("衬衫");
        // Sub-category T恤 holds 20 goods: a page of 16, then 4 more.
        tapRow(R.id.gv_classily, 0);
        waitFor("the goods lists", isTop("ClassilyDetail4"));
        waitFor("the T恤 page", pageShows("T恤"));
        // collect walks the view tree depth-first, so the top screen's text begins with the
        // category title, the search label and then the pager's tab titles in their order.
        assertTrue(screenText().startsWith("服饰\n搜索\nT恤\n衬衫\n裤装\n"));
        assertEquals(16, goods(page()).size());
        // The footer is the last row and opens nothing; the screen must stay ClassilyDetail4.
        tapFooter(shownList(page()));
        assertTrue(isTopNow("ClassilyDetail4"));
        click(R.id.ll_change);
        assertEquals(View.VISIBLE, page().findViewById(R.id.gv_classsily_detail).getVisibility());
        assertEquals(View.GONE, page().findViewById(R.id.lv_classily_detail).getVisibility());
        // Because of the switch above, child 0 is the grid's first cell; its crossed-out price is
        // the original price with ".00" appended, e.g. "59" shows as "59.00".
        TextView crossedOut = shownList(page()).getRefreshableView().getChildAt(0).findViewById(R.id.tv_detail_oprice2);
        assertEquals(goods(page()).get(0).getSpecCatList().get(0).getOriginalPrice() + ".00", crossedOut.getText().toString());
        // By price, high to low, then low to high; the next page goes on in that order.
        click(R.id.rb_cd04);
        // The first click on rb_cd04 sorts high to low, and the second turns the order to low to
        // high; highest is kept to prove the order really changed.
        waitFor("prices high to low", pricesGo(-1));
        double highest = prices(page()).get(0);
        click(R.id.rb_cd04);
        waitFor("prices low to high", pricesGo(1));
        assertTrue(prices(page()).get(0) < highest);
        // Pulling up past the threshold loads the second page, so the 16 shown goods plus the 4
        // left make 20.
        pullUp(shownList(page()));
        waitFor("the next page", new Callable<Boolean>() {
            public Boolean call() {
                return goods(page()).size() == 20;
            }
        });
        // Only laid-out rows are children of the list, so the footer's text can be collected only
        // after scrolling to the end.
        scrollToEnd();
        assertTrue(pageShows("没有更多数据了").call());
        assertTrue(prices(page()).toString(), pricesGo(1).call());
        tapFooter(shownList(page()));
        assertTrue(isTopNow("ClassilyDetail4"));
        String last = goods(page()).get(19).getGoodsName();
        // Position 19 holds the 20th and last goods, just before the footer.
        shownList(page()).getRefreshableView().performItemClick(null, 19, 19);
        waitFor("the goods detail", isTop("CommodityDetail"));
        waitForText(last);
    }

    @Test
    public void aLaterSubCategoryOpensOnItsPageAndEveryPageKeepsTheGrid() {
        startApp();
        tab(1);
        waitForText("衬衫");
        tapRow(R.id.gv_classily, 1);
        waitFor("the goods lists", isTop("ClassilyDetail4"));
        waitFor("the 衬衫 page", pageShows("衬衫"));
        click(R.id.ll_change);
        ViewPager pager = view(R.id.mViewPager_classily);
        String[] shown = {"T恤", "衬衫", "裤"};
        // Going back to page 1 after 2 checks that a page made earlier also keeps the grid chosen
        // on page 1.
        for (int item : new int[]{0, 1, 2, 1}) {
            pager.setCurrentItem(item, false);
            waitFor(shown[item], pageShows(shown[item]));
            assertEquals(View.VISIBLE, page().findViewById(R.id.gv_classsily_detail).getVisibility());
            assertEquals(View.GONE, page().findViewById(R.id.lv_classily_detail).getVisibility());
        }
    }

    @Test
    public void aCategoryTappedBeforeTheFirstGridCameShowsItsSubCategories() {
        // An earlier visit kept the categories, but not the first one's sub-categories.
        startApp();
        tab(1);
        waitForText("衬衫");
        // Both answers must be in the cache before the app closes, or the next launch would have
        // no categories to show.
        waitFor("the categories kept", kept(PathContent.getClassifyList(0)));
        waitFor("the sub-categories kept", kept(PathContent.getClassifyList(1)));
        // The app closes before the delete, so no open screen can store the sub-categories again.
        closeApp();
        DBUtils.delete(PathContent.getClassifyList(1));
        // With the shop down, the relaunch shows cached categories but cannot load the first one's
        // sub-categories, so 衬衫 stays absent.
        server.setDown(true);
        try {
            startApp();
            tab(1);
            waitForText("数码");
            assertFalse(screenText().contains("衬衫"));
        } finally {
            server.setDown(false);
        }
        // The shop is back up here, so tapping the third category loads its sub-categories.
        tapRow(R.id.list_classily, 2);
        waitForText("耳机");
    }

    @Test
    public void aHomePageGroupsListOpensItsGoodsAndIgnoresItsFooter() {
        startApp();
        waitForText("服饰精选");
        click(R.id.ll_tab_skip);
        waitFor("the group's list", isTop("ClassilyDetail3"));
        waitFor("its first page", new Callable<Boolean>() {
            public Boolean call() {
                return goods(top().getView()).size() == 16;
            }
        });
        tapFooter(shownList(top().getView()));
        click(R.id.ll_change);
        tapFooter(shownList(top().getView()));
        assertTrue(isTopNow("ClassilyDetail3"));
        String last = goods(top().getView()).get(15).getGoodsName();
        // The test expects position 16 to open the goods at index 15, the last of the first page,
        // which read one position later than their index.
        shownList(top().getView()).getRefreshableView().performItemClick(null, 16, 16);
        waitFor("the goods detail", isTop("CommodityDetail"));
        waitForText(last);
    }

    /**
     * The position doubles as the item id, and the looper is idled so that the click's work runs
     * before the next step.
     */
    private void tapRow(int id, int position) {
        this.<AdapterView<?>>view(id).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The goods page the pager shows. */
    private View page() {
        return shownPage(this.<ViewPager>view(R.id.mViewPager_classily));
    }

    /** Whether the prices go up (1) or down (-1), first and last differing. */
    private Callable<Boolean> pricesGo(final int direction) {
        return new Callable<Boolean>() {
            public Boolean call() {
                List<Double> prices = prices(page());
                for (int i = 1; i < prices.size(); i++) {
                    // Double.compare times direction is negative only for a pair against the
                    // direction, and equal neighbours pass; with direction 1, prices [10, 8] give
                    // false.
                    if (Double.compare(prices.get(i), prices.get(i - 1)) * direction < 0) {
                        return false;
                    }
                }
                // At least two prices that differ end to end are needed, so [5, 5, 5] or a single
                // item does not count as sorted.
                return prices.size() > 1 && !prices.get(0).equals(prices.get(prices.size() - 1));
            }
        };
    }

    /** Whether the app keeps the answer of the url in its cache. */
    private static Callable<Boolean> kept(final String url) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // A non-null query result means the app has stored that url's answer.
                return DBUtils.query(url) != null;
            }
        };
    }

    private Callable<Boolean> pageShows(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                StringBuilder shown = new StringBuilder();
                // Only the shown page is searched, because the tab titles above it also contain
                // the sub-category names.
                collect(page(), shown);
                return shown.toString().contains(text);
            }
        };
    }

    private void scrollToEnd() {
        AbsListView list = shownList(page()).getRefreshableView();
        // Selecting the last position lays out the end rows of the list, footer included.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
