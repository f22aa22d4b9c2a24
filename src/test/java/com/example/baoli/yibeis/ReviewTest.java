/*
 * Tests reviewing an item from an order that is driven to completion through the shop API, not
 * through the app's screens. completedOrder calls post, which keeps the cookie in a field, so the
 * login, order, payment and receipt calls share one session. The app then logs in separately
 * through its screens. pickPhotos answers the app's picker request with file paths, and photo
 * writes those files, so a test can delete one before submitting. Results are checked on screen
 * and in the server's comments for each goods id.
 */
package com.example.baoli.yibeis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.example.baoli.yibeis.bean.GoogsList;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.fragment.CommodityDetail;
import com.example.baoli.yibeis.imagepager.ImagePagerActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviewing an item of a completed order with stars, rating, text and photos, and reading the review. */
public class ReviewTest extends AppTest {
    /**
     * Session cookie for this test's own API calls, replaced whenever a reply carries a new one.
     */
    private String cookie;

    @Test
    public void reviewWithPhotosShowsInTheReviewedTabAndOnTheGoods() throws Exception {
        String mobile = newMobile();
        signUp(mobile, "secret123");
        // Each test uses its own goods id (1, 2, 4), so server.comments(id) sees only that test's
        // review.
        completedOrder(mobile, "secret123", 1);
        startApp();
        logIn(mobile, "secret123");
        toEvaluate();
        // Before the review, rb_03 shows the empty text and rb_02 offers the item.
        click(R.id.rb_03);
        waitForText("暂无相关商品");
        click(R.id.rb_02);
        clickText("立即评价");
        waitFor("the review screen", isTop("BaskSingle"));
        this.<RatingBar>view(R.id.ratingBar).setRating(4);
        // Along with 4 stars, this choice reaches the server as rate -1, checked below.
        click(R.id.rb_00);
        this.<EditText>view(R.id.edt_content).setText("颜色正，但是缩水严重");
        pickPhotos(photo("a.jpg"), photo("b.jpg"));
        click(R.id.tv_submit);
        waitFor("the review list", isTop("ToEvaluate"));
        assertTrue(ShadowToast.showedToast("您提交评论成功"));
        waitForText("查看评价");

        // The first stored comment for goods 1, checked field by field against what was entered.
        JsonObject review = server.comments(1).get(0).getAsJsonObject();
        assertEquals("颜色正，但是缩水严重", review.get("content").getAsString());
        assertEquals(4, review.get("star").getAsInt());
        assertEquals(-1, review.get("rate").getAsInt());
        JsonArray pictures = review.getAsJsonArray("pictures");
        assertEquals(2, pictures.size());
        for (JsonElement picture : pictures) {
            // Each picture URL must answer 200, so both files were uploaded.
            assertEquals(200, ((HttpURLConnection) new URL(picture.getAsString()).openConnection()).getResponseCode());
        }

        // After the review the item has moved: rb_02 is empty and rb_03 offers to show the review.
        click(R.id.rb_02);
        waitForText("暂无相关商品");
        click(R.id.rb_03);
        clickText("查看评价");
        waitFor("the review", isTop("BaskSingleDetail"));
        assertTrue(screenText().contains("颜色正，但是缩水严重"));
        ListView rows = view(R.id.lv_bask_detail);
        // The picture in row 2 is tapped, so at least three rows must be laid out first.
        waitFor("the pictures", rowsShown(rows, 3));
        rows.getChildAt(2).findViewById(R.id.iv_bask_pic).performClick();
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(pictures.get(1).getAsString(), pager.getStringArrayListExtra("image_urls").get(1));
        // The pager opens at index 1, and the URL there is the second stored picture.
        assertEquals(1, pager.getIntExtra("image_index", -1));

        openGoods(1);
        click(R.id.ll_evlute);
        waitForText("颜色正，但是缩水严重");
        ListView list = view(R.id.lv_evalute);
        waitFor("the newest review", rowsShown(list, 1));
        // With two photos, the newest review's second image view shows and its third does not.
        assertTrue(list.getChildAt(0).findViewById(R.id.iv_item_evalute2).isShown());
        assertFalse(list.getChildAt(0).findViewById(R.id.iv_item_evalute3).isShown());
    }

    @Test
    public void emptyTextIsRefusedAndAPhotoGoneFromTheDeviceIsLeftOut() throws Exception {
        String mobile = newMobile();
        signUp(mobile, "secret123");
        completedOrder(mobile, "secret123", 2);
        startApp();
        logIn(mobile, "secret123");
        toEvaluate();
        clickText("立即评价");
        waitFor("the review screen", isTop("BaskSingle"));
        // Spaces only count as empty: refused locally, the screen unchanged, nothing stored.
        this.<EditText>view(R.id.edt_content).setText("   ");
        click(R.id.tv_submit);
        assertTrue(ShadowToast.showedToast("你还没有写你的评论"));
        assertTrue(isTopNow("BaskSingle"));
        assertEquals(0, server.comments(2).size());

        File gone = photo("gone.jpg");
        pickPhotos(gone, photo("kept.jpg"));
        // Deleting after picking but before submitting leaves one path pointing at no file; the
        // review still goes, with one picture.
        assertTrue(gone.delete());
        this.<EditText>view(R.id.edt_content).setText("不错");
        click(R.id.tv_submit);
        waitFor("the review list", isTop("ToEvaluate"));
        JsonArray pictures = server.comments(2).get(0).getAsJsonObject().getAsJsonArray("pictures");
        assertEquals(1, pictures.size());
        assertEquals(200, ((HttpURLConnection) new URL(pictures.get(0).getAsString()).openConnection()).getResponseCode());
    }

    @Test
    public void aListOrAReviewThatFailsToGoSaysSoAndTheReviewCanBeSentAgain() throws Exception {
        String mobile = newMobile();
        signUp(mobile, "secret123");
        completedOrder(mobile, "secret123", 4);
        startApp();
        logIn(mobile, "secret123");
        tab(3);
        // Each setDown(true) is undone in a finally, so a failed assertion does not leave later
        // steps with the server down.
        server.setDown(true);
        try {
            click(R.id.tv_me_evaluate);
            waitFor("the failed list", toast("加载失败"));
            // The loading popup must close after a failed load.
            assertFalse(latestPopup().isShowing());
        } finally {
            server.setDown(false);
        }
        // Leaves the failed list so toEvaluate can open it again with the server up.
        activity.onBackPressed();
        toEvaluate();
        clickText("立即评价");
        waitFor("the review screen", isTop("BaskSingle"));
        this.<EditText>view(R.id.edt_content).setText("很好");
        server.setDown(true);
        try {
            click(R.id.tv_submit);
            waitFor("the failed comment", toast("您提交评论失败"));
            // Cleared so the next wait needs a second failure toast, not the first one.
            ShadowToast.reset();
            // The second try carries a photo, so this failure comes on the upload path.
            pickPhotos(photo("c.jpg"));
            click(R.id.tv_submit);
            waitFor("the failed upload", toast("您提交评论失败"));
        } finally {
            server.setDown(false);
        }
        assertTrue(isTopNow("BaskSingle"));
        // With the server up the same screen submits, and the photo picked during the failed try
        // goes with it: one picture stored.
        click(R.id.tv_submit);
        waitFor("the review list", isTop("ToEvaluate"));
        assertEquals(1, server.comments(4).get(0).getAsJsonObject().getAsJsonArray("pictures").size());
    }

    @Test
    public void reviewsThatFailToLoadSaySoAndComeWithTheNextPull() {
        startApp();
        openGoods(36);
        click(R.id.ll_evlute);
        waitForText("磁吸很牢，手感好。");
        // The first page fails: the next pull brings it, not the page after it.
        server.setDown(true);
        try {
            clickText("查看更多评价");
            waitFor("all reviews", isTop("EvaluateDeatail"));
            waitFor("the failed first page", toast("加载失败"));
        } finally {
            server.setDown(false);
        }
        PullToRefreshListView list = view(R.id.lv_evalute_detail);
        // The failed first page must come with the next pull.
        pullUp(list);
        waitForText("磁吸很牢，手感好。");

        // Cleared so the wait below needs the second failure's toast.
        ShadowToast.reset();
        server.setDown(true);
        try {
            pullUp(list);
            waitFor("the failed page", toast("加载失败"));
            // A failed page must end the refresh, so the list can be pulled again.
            assertFalse(list.isRefreshing());
        } finally {
            server.setDown(false);
        }
    }

    /** Opens Me's 待评价 row and waits for the completed order's item. */
    private void toEvaluate() {
        // Tab 3 is Me, which holds the review row.
        tab(3);
        click(R.id.tv_me_evaluate);
        waitFor("the items to review", isTop("ToEvaluate"));
        waitForText("立即评价");
    }

    /** Opens the goods' detail, as a goods list does. */
    private void openGoods(int id) {
        Bundle goods = new Bundle();
        // The goods is fetched from the API and deserialised into the entity a goods list passes
        // under "GOODS".
        goods.putSerializable("GOODS", new Gson().fromJson(post("goods/getById", "goodsId=" + id), GoogsList.ContentEntity.class));
        EventBus.getDefault().post(new NavFragmentEvent(new CommodityDetail(), goods));
        waitFor("the goods detail", isTop("CommodityDetail"));
    }

    /** Taps the add-photo button and answers the picker with the given files. */
    private void pickPhotos(File... files) {
        click(R.id.iv_select_pic);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        // RESULT_OK with the paths under EXTRA_RESULT is the answer the app reads from the picker.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
    }

    /** A small JPEG in the public Pictures folder. */
    private static File photo(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        // Written with ImageIO, not Android's Bitmap; at 8x8 pixels the file stays small.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private Callable<Boolean> rowsShown(final ListView list, final int rows) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Uses >= so a list with more rows than needed still passes.
                return list.getChildCount() >= rows;
            }
        };
    }

    /** Places an order for one piece of the goods and has it paid on delivery, shipped and received. */
    private void completedOrder(String mobile, String password, int goodsId) throws Exception {
        // Sets this test's API session cookie through post.
        post("user/loginByMobileAndPassword", "mobile=" + mobile + "&password=" + password);
        // A second fresh number is the consignee's mobile, and the cash-on-delivery code is sent
        // to it.
        String to = newMobile();
        // addrInfo and buyList are JSON, form-encoded in UTF-8, for one piece of goodsId; the
        // reply content is the order id.
        String id = post("order/submit", "addrInfo=" + URLEncoder.encode("{\"addrName\":\"张三\",\"addrMobile\":\""
                + to + "\",\"addrDetail\":\"北京市朝阳区1号\"}", "UTF-8") + "&buyList=" + URLEncoder.encode(
                "[{\"goodsId\":" + goodsId + ",\"num\":1,\"specValue\":[\"白色\",\"M\"]}]", "UTF-8")).getAsString();
        post("mobileVerify/sendVerifyCode", "mobile=" + to);
        post("order/cashOnDelivery", "orderId=" + id + "&verifyCode=" + server.lastCode(to));
        // Shipping happens on the test server, between payment and receipt.
        server.ship(id);
        post("order/confirmReceipt", "orderId=" + id);
    }

    /** Posts a form to the shop's API in this test's session; returns the reply's content. */
    private JsonElement post(String api, String form) {
        // The reply array holds a new cookie or null at 0 and the body at 1.
        String[] answer = post("/api/" + api, form, cookie);
        // Keeps the old cookie when the reply sets none.
        if (answer[0] != null) {
            cookie = answer[0];
        }
        JsonObject reply = JsonParser.parseString(answer[1]).getAsJsonObject();
        // Any non-zero status fails, with the whole reply as the message.
        assertEquals(reply.toString(), 0, reply.get("status").getAsInt());
        return reply.get("content");
    }
}
