/*
 * Drives the app's personal-data screens under Robolectric against the test server, and checks
 * both what the screens show and what the server stored for the user. Each test starts with
 * openPersonalData, which signs up a fresh number into the mobile field. The helpers and server
 * lookups then rely on that field. changeMobile returns a new number, and after it the user must
 * be looked up under that number instead. The @After hook puts the code interval back to 30,
 * because changeMobile sets it to 0.
 */
package com.example.baoli.yibeis;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.fragment.TakeAddress;
import com.example.baoli.yibeis.view.TobView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal data from Me's head row: nickname, head image, mobile, password and the address book. */
public class PersonalDataTest extends AppTest {
    /**
     * The number signed up by openPersonalData; server lookups use it until changeMobile moves the
     * user to a new number.
     */
    private String mobile;

    /**
     * changeMobile drops the interval to 0 so codes can go out back to back; restoring 30 keeps
     * later tests from inheriting that.
     */
    @After
    public void codesAsBefore() {
        server.setCodeInterval(30);
    }

    @Test
    public void userEditsPersonalDataAndAddresses() throws Exception {
        openPersonalData();
        setNickname("小贝");
        waitFor("personal data", isTop("PersonlDate"));
        assertTrue(screenText().contains("小贝"));
        // The server copy is checked as well as the screen, so a nickname that is shown but never
        // saved fails here.
        assertEquals("小贝", server.user(mobile).get("nickName").getAsString());

        pickHeadImage();
        waitFor("the head image saved", toast("头像修改成功"));
        // The stored headImg is a URL; fetching it and getting HTTP 200 proves the image was
        // uploaded, not just that a field was set.
        HttpURLConnection image = (HttpURLConnection) new URL(server.user(mobile).get("headImg").getAsString()).openConnection();
        assertEquals(200, image.getResponseCode());

        String newMobile = changeMobile();
        // The screen masks the middle of the number: an 11-digit 14712345678 shows as 147****5678,
        // that is, the first three digits, four stars, then the digits from index 7.
        assertTrue(screenText().contains(newMobile.substring(0, 3) + "****" + newMobile.substring(7)));

        setPassword("secret1", "secret22");
        waitFor("personal data", isTop("PersonlDate"));
        // Looked up under newMobile, since changeMobile moved the user there.
        assertEquals("secret22", server.user(newMobile).get("password").getAsString());

        click(R.id.rl_personl_address);
        waitFor("the address list", isTop("TakeAddress2"));
        click(R.id.tv_add_address);
        addAddress("张三", "北京");
        waitFor("the address list", isTop("TakeAddress2"));
        click(R.id.tv_takeaddress_right);
        waitFor("the address manager", isTop("EditAddress"));
        click(R.id.tv_add_address);
        addAddress("李四", "上海");
        waitFor("the address manager", isTop("EditAddress"));
        // Opens the first row; the edit below replaces that address's detail.
        shadowOf(this.<ListView>view(R.id.lv_edit_address)).performItemClick(0);
        waitFor("the address form", isTop("ConsigneeAddress"));
        type(R.id.edt_consignee_detail, "北京海淀");
        click(R.id.btn_consignee_save);
        waitFor("the address manager", isTop("EditAddress"));
        assertBoth("北京海淀", "上海");
        click(R.id.tv_editaddress_right);
        waitFor("the address list", isTop("TakeAddress2"));
        assertBoth("北京海淀", "上海");
        // Posting a NavFragmentEvent opens the address picker directly, as a third place that must
        // list both addresses.
        EventBus.getDefault().post(new NavFragmentEvent(new TakeAddress(), null));
        waitFor("the address picker", isTop("TakeAddress"));
        assertBoth("北京海淀", "上海");
        // Exactly two, so editing the first address must replace it rather than add a third.
        assertEquals(2, server.user(newMobile).getAsJsonArray("addrList").size());

        // Goes back one GoBackEvent at a time and idles the main looper after each, so the
        // fragment change lands before the loop checks again.
        while (!isTopNow("HomeTabFragment")) {
            EventBus.getDefault().post(new GoBackEvent());
            shadowOf(Looper.getMainLooper()).idle();
        }
        tab(3);
        assertTrue(screenText().contains("小贝"));
        // The Me tab's settings entry is the TobView's right view, so it is clicked directly.
        this.<TobView>view(R.id.tob_me).getRightView().performClick();
        waitFor("the settings", isTop("Setting"));
        click(R.id.btn_set_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the tabs", isTop("HomeTabFragment"));
        // Logging in with the new number and the new password proves both changes took, and the
        // nickname must come back with them.
        logIn(newMobile, "secret22");
        tab(3);
        assertTrue(screenText().contains("小贝"));
    }

    @Test
    public void anEmptyNicknameIsNotSent() {
        openPersonalData();
        // An empty name must not leave the nickname screen; the retry below works from that same
        // screen.
        setNickname("");
        assertTrue(isTopNow("SetingLinkName"));
        setNickname("小贝");
        waitFor("the nickname saved", toast("昵称修改成功"));
        // The earlier empty name must not have been sent and refused either.
        assertFalse(ShadowToast.showedToast("昵称修改失败"));
    }

    @Test
    public void theOldNumberNeedsItsCode() {
        openPersonalData();
        click(R.id.rl_personl_mobile);
        waitFor("the old number's screen", isTop("ChangeBeforeNumber"));
        click(R.id.tv_next_cgnb);
        assertTrue(ShadowToast.showedToast("你输入的验证码为空"));
        // A code that doesn't match is refused by the server, and the screen stays put.
        type(R.id.edt_before_auth, "000000");
        click(R.id.tv_next_cgnb);
        waitFor("the refusal", toast("你获取手机验证码凭证失败"));
        assertTrue(isTopNow("ChangeBeforeNumber"));
    }

    @Test
    public void aShortNewPasswordOrAWrongOldOneIsRefused() {
        openPersonalData();
        // A five-character password is refused before any call; the wrong old password next is
        // refused after one.
        setPassword("secret1", "12345");
        assertTrue(ShadowToast.showedToast("你输入的密码太短"));
        setPassword("wrong1", "secret22");
        waitFor("the refusal", toast("密码修改失败"));
        // After both refusals the server still holds the sign-up password.
        assertEquals("secret1", server.user(mobile).get("password").getAsString());
    }

    @Test
    public void theNextSilentLoginUsesTheNewNumber() throws Exception {
        openPersonalData();
        final String newMobile = changeMobile();
        // The nickname still holds the masked old number, so changing the number did not rewrite
        // it.
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), server.user(newMobile).get("nickName").getAsString());
        // Kept so the wait below can tell a fresh login from the one made during setup.
        final long loggedIn = server.user(newMobile).get("loginDateTime").getAsLong();
        // A restart should log in silently with the saved number; a later loginDateTime under
        // newMobile proves the new number was used.
        closeApp();
        startApp();
        waitFor("the silent login", new Callable<Boolean>() {
            public Boolean call() {
                return server.user(newMobile).get("loginDateTime").getAsLong() > loggedIn;
            }
        });
        tab(3);
        click(R.id.rl_login_show);
        waitFor("personal data", isTop("PersonlDate"));
        assertTrue(screenText().contains(newMobile.substring(0, 3) + "****" + newMobile.substring(7)));
    }

    /** Signs a new user up, logs in, and opens personal data from Me's head row. */
    private void openPersonalData() {
        // Each call draws a new number, so tests never share a user.
        mobile = newMobile();
        signUp(mobile, "secret1");
        startApp();
        logIn(mobile, "secret1");
        tab(3);
        click(R.id.rl_login_show);
        waitFor("personal data", isTop("PersonlDate"));
    }

    private void setNickname(String name) {
        // Skipping the tap lets a test retry from the screen it is still on after a refusal, where
        // this row isn't shown.
        if (!isTopNow("SetingLinkName")) {
            click(R.id.rl_personl_name);
            waitFor("the nickname screen", isTop("SetingLinkName"));
        }
        type(R.id.edt_setbefore_linkname, name);
        click(R.id.tv_setlink_right);
    }

    private void setPassword(String old, String password) {
        // Same check as in setNickname, so a refused password can be retried in place.
        if (!isTopNow("SetPassWord")) {
            click(R.id.rl_personl_password);
            waitFor("the password screen", isTop("SetPassWord"));
        }
        type(R.id.edt_old_password, old);
        type(R.id.edt_new_password, password);
        click(R.id.tv_sure);
    }

    /** Puts a JPEG in Pictures, picks it in the picker and hands the picker's answer back. */
    private void pickHeadImage() throws Exception {
        // The app goes on to upload this file, so it is a real 8x8 JPEG written to the public
        // Pictures folder.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "head.jpg"));
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        click(R.id.rl_personl_head);
        // The Intent the app started for a result is used to build the picker itself, so the
        // picker gets the app's own extras.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, request).setup().get();
        // The picker's views are reached by position: the third child's first item is checked,
        // then the first child is clicked.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(2)).setItemChecked(0, true);
        root.getChildAt(0).performClick();
        // The picker's result code and Intent are handed back to the app's activity as the answer
        // to its request.
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Proves the old number with its code, sets a new one with its own code; back on personal data. */
    private String changeMobile() {
        // Interval 0 lets the second code, to the new number, go out right after the first; @After
        // restores it.
        server.setCodeInterval(0);
        click(R.id.rl_personl_mobile);
        waitFor("the old number's screen", isTop("ChangeBeforeNumber"));
        // Kept so the wait can tell a newly sent code from any earlier one.
        final String oldCode = server.lastCode(mobile);
        click(R.id.cus_time_beforenumber);
        waitFor("a code to the old number", new Callable<Boolean>() {
            public Boolean call() {
                return !server.lastCode(mobile).equals(oldCode);
            }
        });
        type(R.id.edt_before_auth, server.lastCode(mobile));
        click(R.id.tv_next_cgnb);
        waitFor("the new number's screen", isTop("ChangeAfterNumber"));
        // The first "138" in a fresh number becomes "147", and the result is the user's new
        // mobile.
        final String newMobile = newMobile().replaceFirst("138", "147");
        type(R.id.edt_after_number, newMobile);
        click(R.id.cus_time_afterenumber);
        waitFor("a code to the new number", new Callable<Boolean>() {
            public Boolean call() {
                // The new number has had no code before, so any non-null code means one was sent.
                return server.lastCode(newMobile) != null;
            }
        });
        type(R.id.edt_after_auth, server.lastCode(newMobile));
        click(R.id.tv_submit_cgnb);
        waitFor("personal data", isTop("PersonlDate"));
        // The user is now found under the new number, with a matching mobile field.
        assertEquals(newMobile, server.user(newMobile).get("mobile").getAsString());
        return newMobile;
    }

    private void addAddress(String name, String detail) {
        // The list and the manager both open this form by a click, so it is waited for before
        // typing.
        waitFor("the address form", isTop("ConsigneeAddress"));
        type(R.id.edt_consignee_name, name);
        type(R.id.edt_consignee_mobile, "13900000000");
        type(R.id.edt_consignee_detail, detail);
        click(R.id.btn_consignee_save);
    }

    private void assertBoth(String first, String second) {
        String text = screenText();
        // The screen text is the failure message, so a failure shows what was on screen.
        assertTrue(text, text.contains(first) && text.contains(second));
    }

    private void type(int id, String text) {
        // The text is set at once, not typed key by key.
        this.<EditText>view(id).setText(text);
    }
}
