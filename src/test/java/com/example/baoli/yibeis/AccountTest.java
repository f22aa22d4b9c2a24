/*
 * Robolectric tests of the account flows, driving the app's screens by view ID against the test
 * server inherited from AppTest: registration with a code and password, login by password, by code
 * and through WeChat with phone binding, silent login after a restart, password recovery, logout
 * and the refusal messages. Each test checks results both on screen, such as the masked number,
 * nickname and toasts, and in the server's stored user record. A silent login is shown by the
 * user's loginDateTime growing across closeApp and startApp.
 */
package com.example.baoli.yibeis;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.example.baoli.yibeis.view.TimeButton;
import com.example.baoli.yibeis.view.TobView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.friends.Wechat;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The account: register, log in by password, code or WeChat, stay logged in, recover the password, log out. */
public class AccountTest extends AppTest {

    /**
     * Runs after every test: some tests set the code interval to 0 so codes can be sent again at
     * once, and one switches Wechat.openId, so both are put back to keep the tests independent of
     * their order.
     */
    @After
    public void codeIntervalBack() {
        server.setCodeInterval(30);
        Wechat.openId = Wechat.STANDIN_OPEN_ID;
    }

    @Test
    public void registerStayLoggedInLogOutRecoverAndLogInAgain() {
        server.setCodeInterval(0);
        // replaceFirst changes only the first 138 in the number and leaves the number as it is if
        // it has none.
        String mobile = newMobile().replaceFirst("138", "166");
        // Expected display form: first three digits, four stars, then the rest from index 7; for
        // 16612345678 this gives 166****5678.
        String masked = mobile.substring(0, 3) + "****" + mobile.substring(7);
        startApp();
        openLogin();
        click(R.id.btn_register);
        waitFor("the register screen", isTop("PhoneRegister"));
        sendCode(R.id.edt_register_number, mobile);
        // The code is read from the test server, so the test types exactly what the server issued.
        type(R.id.edt_auth_code, server.lastCode(mobile));
        click(R.id.btn_phone_register);
        waitFor("the password screen", isTop("RegisterSetPass"));
        type(R.id.edt_password, "secret1");
        type(R.id.edt_sure_password, "secret1");
        click(R.id.tv_setpass_query);
        waitFor("the home tabs", isTop("HomeTabFragment"));
        waitForText(masked);
        // Checks that the server record holds the password set on the screen.
        assertEquals("secret1", server.user(mobile).get("password").getAsString());

        // a restart logs in again with the stored password
        long before = server.user(mobile).get("loginDateTime").getAsLong();
        closeApp();
        startApp();
        waitFor("the silent login", newLoginOf(mobile, before));
        tab(3);
        assertTrue(screenText().contains(masked));

        logOut();
        openLogin();
        click(R.id.tv_forget);
        waitFor("the recovery screen", isTop("ForGetPassWord"));
        sendCode(R.id.edt_forget_number, mobile);
        type(R.id.edt_auth_code, server.lastCode(mobile));
        click(R.id.btn_phone_register);
        waitFor("the new password screen", isTop("ForgetPassword2"));
        type(R.id.edt_register_password, "secret2");
        click(R.id.btn_password_query);
        waitFor("the login screen again", isTop("Login"));
        // ShadowToast.showedToast looks for a toast with this text among those shown, not only the
        // latest one.
        assertTrue(ShadowToast.showedToast("修改密码成功"));
        type(R.id.edt_account, mobile);
        type(R.id.edt_pass, "secret2");
        click(R.id.btn_login);
        waitFor("the login to close", isTop("HomeTabFragment"));
        waitForText(masked);
    }

    @Test
    public void logInBySmsCodeAndStayLoggedInByToken() {
        String mobile = newMobile().replaceFirst("138", "199");
        signUp(mobile, "secret1");
        startApp();
        openLogin();
        click(R.id.btn_login2);
        waitFor("the code login", isTop("LoginVerCode"));
        server.setCodeInterval(0);
        sendCode(R.id.edt_register_number, mobile);
        type(R.id.edt_auth_code, server.lastCode(mobile));
        click(R.id.btn_phone_register);
        waitFor("the home tabs", isTop("HomeTabFragment"));
        waitForText(mobile.substring(0, 3) + "****" + mobile.substring(7));

        long before = server.user(mobile).get("loginDateTime").getAsLong();
        closeApp();
        startApp();
        waitFor("the silent login by token", newLoginOf(mobile, before));
    }

    @Test
    public void weChatNewUserBindsAPhoneAndStaysLoggedIn() throws Exception {
        final String mobile = newMobile();
        startApp();
        openLogin();
        click(R.id.tv_share_weixin);
        waitFor("the bind screen", isTop("LoginVerCode"));
        assertTrue(screenText().contains("绑定手机号"));
        sendCode(R.id.edt_register_number, mobile);
        type(R.id.edt_auth_code, server.lastCode(mobile));
        click(R.id.btn_phone_register);
        waitFor("the home tabs", isTop("HomeTabFragment"));
        waitForText("微信用户");
        // Binding stores the WeChat open ID on the phone's user record.
        assertEquals("wx-standin-openid", server.user(mobile).get("wxOpenId").getAsString());
        // headImg starts as JSON null and is polled until filled, as the upload may finish after
        // the home tabs appear.
        waitFor("the WeChat head image uploaded", new Callable<Boolean>() {
            public Boolean call() {
                return !server.user(mobile).get("headImg").isJsonNull();
            }
        });
        // Fetches the stored URL to show the uploaded image is served, expecting HTTP 200.
        HttpURLConnection image = (HttpURLConnection) new URL(server.user(mobile).get("headImg").getAsString()).openConnection();
        assertEquals(200, image.getResponseCode());

        long before = server.user(mobile).get("loginDateTime").getAsLong();
        closeApp();
        startApp();
        waitFor("the silent WeChat login", newLoginOf(mobile, before));
        tab(3);
        assertTrue(screenText().contains("微信用户"));
    }

    @Test
    public void anotherWeChatUserBindsAnAccountWithAShortNickname() {
        String mobile = newMobile();
        signUp(mobile, "secret1");
        // Logs in through the API and keeps element 0 of the result as the cookie for the next
        // request, so the nickname exists before the app starts.
        String cookie = post("/api/user/loginByMobileAndPassword", "mobile=" + mobile + "&password=secret1", null)[0];
        post("/api/user/edit", "nickName=" + enc("小贝"), cookie);
        // A different open ID makes the WeChat login a new WeChat user bound to an existing
        // account; the @After hook puts the old value back.
        Wechat.openId = "wx-second-openid";
        server.setCodeInterval(0);
        startApp();
        openLogin();
        click(R.id.tv_share_weixin);
        waitFor("the bind screen", isTop("LoginVerCode"));
        sendCode(R.id.edt_register_number, mobile);
        type(R.id.edt_auth_code, server.lastCode(mobile));
        click(R.id.btn_phone_register);
        waitFor("the home tabs", isTop("HomeTabFragment"));
        tab(3);
        // The nickname set through the API shows on the account tab after the bind.
        waitForText("小贝");
        assertEquals("wx-second-openid", server.user(mobile).get("wxOpenId").getAsString());
    }

    @Test
    public void wrongPasswordCodeUserOrMobileAndCodesTooOftenAreRefused() {
        String mobile = newMobile();
        signUp(mobile, "secret1");
        startApp();
        openLogin();
        type(R.id.edt_account, mobile);
        type(R.id.edt_pass, "wrong1");
        click(R.id.btn_login);
        waitForToast("你的账户或者密码有误");
        assertTrue(isTopNow("Login"));

        click(R.id.btn_login2);
        waitFor("the code login", isTop("LoginVerCode"));
        type(R.id.edt_register_number, mobile);
        // With the code interval still at its default, this request is expected to be refused as
        // too frequent.
        click(R.id.cus_time_btn);
        waitForToast("发送过于频繁");
        server.setCodeInterval(0);
        // onDestroy ends the button's running countdown so it can be tapped again, as
        // restartCountdown also does.
        this.<TimeButton>view(R.id.cus_time_btn).onDestroy();
        sendCode(R.id.edt_register_number, mobile);
        // Picks a code that differs from the real one: 111111 if the issued code is 000000,
        // otherwise 000000.
        type(R.id.edt_auth_code, "000000".equals(server.lastCode(mobile)) ? "111111" : "000000");
        click(R.id.btn_phone_register);
        waitForToast("验证码不匹配");
        // A number with no account, with the code field left as it was, must be refused as an
        // unknown user.
        type(R.id.edt_register_number, newMobile());
        click(R.id.btn_phone_register);
        waitForToast("该用户不存在");
        // A five-digit number must fail the format check when a code is requested again.
        type(R.id.edt_register_number, "12345");
        restartCountdown();
        assertTrue(ShadowToast.showedToast("你没有输入手机号码格式错误"));
        assertTrue(isTopNow("LoginVerCode"));

        // Backs out through the title bars' back views to show that leaving login keeps the user
        // logged out, with the login prompt still on the tab.
        this.<TobView>view(R.id.tob_phone_register).getBackView().performClick();
        waitFor("the login screen", isTop("Login"));
        this.<TobView>view(R.id.cus_tob_login).getBackView().performClick();
        waitFor("the home tabs", isTop("HomeTabFragment"));
        assertTrue(screenText().contains("登录/注册"));
    }

    private void openLogin() {
        tab(3);
        click(R.id.tv_login_register);
        waitFor("the login screen", isTop("Login"));
    }

    /** Ends the code button's countdown and taps it again. */
    private void restartCountdown() {
        this.<TimeButton>view(R.id.cus_time_btn).onDestroy();
        click(R.id.cus_time_btn);
    }

    /** Logs out from the Me tab's settings and sees the logged-out Me tab. */
    private void logOut() {
        tab(3);
        this.<TobView>view(R.id.tob_me).getRightView().performClick();
        waitFor("the settings", isTop("Setting"));
        click(R.id.btn_set_exit);
        // The latest dialog is the confirmation the exit button opened; its positive button
        // confirms the logout.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the home tabs", isTop("HomeTabFragment"));
        waitForText("登录/注册");
    }

    private void type(int id, String text) {
        // Sets the text directly, without key events.
        this.<EditText>view(id).setText(text);
    }

    /** Sends a code and waits for a new one: the toast may be left from an earlier code. */
    private void sendCode(int numberId, final String mobile) {
        // Kept so the wait below can tell a fresh code from the old one; if old is null, any
        // non-null code counts as new.
        final String old = server.lastCode(mobile);
        type(numberId, mobile);
        click(R.id.cus_time_btn);
        waitForToast("发送验证码成功");
        waitFor("a new code", new Callable<Boolean>() {
            public Boolean call() {
                String code = server.lastCode(mobile);
                return code != null && !code.equals(old);
            }
        });
    }

    private void waitForToast(final String text) {
        waitFor(text, toast(text));
    }

    private Callable<Boolean> newLoginOf(final String mobile, final long before) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Strict comparison, so an unchanged timestamp keeps the wait going.
                return server.user(mobile).get("loginDateTime").getAsLong() > before;
            }
        };
    }
}
