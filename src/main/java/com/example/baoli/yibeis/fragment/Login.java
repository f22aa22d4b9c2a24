/*
 * Signs a user in, either by mobile number and password or through WeChat authorization, and moves
 * to other screens by posting EventBus navigation events. Password login posts the credentials
 * with xUtils and parses the JSON reply into a User. On status 0 it records the login flag, login
 * type, encoded password, username and cart size in AppUtils, then posts LoginEvent and ShowPoint.
 * The WeChat path runs authorize, then onComplete, then login, then openIDLogin. If the server
 * does not recognise the openId, the user is sent to LoginVerCode with the openId, avatar and
 * nickname gathered in onComplete. ShareSDK cancel and error callbacks reach handleMessage through
 * UIHandler.
 */
package com.example.baoli.yibeis.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.User;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.LoginEvent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.event.ShowPoint;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.Des3Utils;
import com.example.baoli.yibeis.utils.utils.GsonUtils;
import com.example.baoli.yibeis.utils.utils.PreferencesUtils;
import com.example.baoli.yibeis.view.TobView;

import de.greenrobot.event.EventBus;

import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 这是登录界面
 */
@ContentView(R.layout.frgment_login)
public class Login extends BaseFragment implements View.OnClickListener, Handler.Callback, PlatformActionListener {

    /**
     * Handled by this fragment's onClick; starts the mobile and password request.
     */
    @ViewInject(R.id.btn_login)
    private Button btnLogin;

    /**
     * Opens LoginVerCode with WAY 1, the same screen the WeChat path opens with WAY 2.
     */
    @ViewInject(R.id.btn_login2)
    private Button btnLogin2;

    @ViewInject(R.id.btn_register)
    private Button btnRegister;

    @ViewInject(R.id.tv_forget)
    private TextView forgetPass;

    @ViewInject(R.id.tv_share_qq)
    private TextView shareQQ;

    @ViewInject(R.id.tv_share_weixin)
    private TextView shareWeiXin;

    @ViewInject(R.id.tv_share_weibo)
    private TextView shareWeiBo;

    @ViewInject(R.id.edt_account)
    private EditText account;

    @ViewInject(R.id.edt_pass)
    private EditText password;

    @ViewInject(R.id.cus_tob_login)
    private TobView tobView;
    /**
     * Read from the edit fields at click time. accountpassword is overwritten with its Des3Utils
     * encoding after a successful login.
     */
    private String accountname;
    private String accountpassword;
    /**
     * Set in login from the ShareSDK user id and read again in openIDLogin's failure branch, so it
     * must be assigned before that response arrives.
     */
    private String openId ="";
    /**
     * Filled from the WeChat user info in onComplete and forwarded to LoginVerCode when the openId
     * is not yet linked to an account.
     */
    private String headimgurl = "";
    private String userName;

    /**
     * Message codes sent through UIHandler to handleMessage; only the cancel and error codes
     * produce a toast, and the others fall through to default.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;


    @Override
    protected void init() {
        // Sets the title bar text and swaps in the left-arrow back icon.
        tobView.setTitle("登录");
        tobView.getBackView().setImageResource(R.mipmap.back_left);
    }

    @Override
    protected void initListener() {
        // These three buttons share onClick below, which switches on the view id; the other views
        // get their own anonymous listeners.
        btnLogin.setOnClickListener(this);
        btnLogin2.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        tobView.setClickCallback(new TobView.ClickCallback() {
            @Override
            public void onBackClick() {
                // The keyboard is closed before GoBackEvent is posted so it does not stay on
                // screen after this fragment is left.
                hideSoftInput();
                EventBus.getDefault().post(new GoBackEvent());
            }

            @Override
            public void onRightClick() {

            }
        });

        forgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is done by posting a NavFragmentEvent carrying a new fragment
                // instance; the null argument means no bundle is passed.
                ForGetPassWord forGetPassWord = new ForGetPassWord();
                NavFragmentEvent navFragmentEvent = new NavFragmentEvent(forGetPassWord, null);
                EventBus.getDefault().post(navFragmentEvent);
            }
        });

        shareWeiXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast shows at once because the authorization result arrives later, through
                // onComplete, onError or onCancel.
                Toast.makeText(getContext(),"正在请求微信授权，请稍后",Toast.LENGTH_SHORT).show();
                authorize(new Wechat(getContext()));
            }
        });

    }

    @Override
    protected void initData() {

    }

    /**
     * 将特定的View传进来，进行判断
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Field values are captured at the moment of the click and sent as the "mobile" and
            // "password" body parameters.
            case R.id.btn_login: {
                accountname = account.getText().toString();
                accountpassword = password.getText().toString();
                String loginUrl = PathContent.loginByMobileAndPassword();
                RequestParams params = new RequestParams(loginUrl);
                params.addBodyParameter("mobile", accountname);
                params.addBodyParameter("password", accountpassword);

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("Servicejuju", result);

                        // Fires a separate status request whose reply is only logged; it does not
                        // affect the outcome of this login.
                        getStutas();

                        // Reads the cookies the shared DbCookieStore holds for the login URL and
                        // logs each one's name, path and domain; nothing is read back from them
                        // here.
                        DbCookieStore cookieStore = DbCookieStore.INSTANCE;
                        try {
                            List<HttpCookie> cookies = cookieStore.get(new URI(PathContent.loginByMobileAndPassword()));
                            Log.d("Loginsize", "cookies.size():" + cookies.size());
                            for (int i = 0; i < cookies.size(); i++) {
                                Log.d("Loginsize", "cookies.get(i):" + cookies.get(i).getName());
                                HttpCookie httpCookie = cookies.get(i);
                                Log.d("Loginsize", httpCookie.getPath().toString());
                                Log.d("Loginsize", httpCookie.getDomain());

                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        // 这个时候不仅是已经登录了  还有session也被保存了
                        PreferencesUtils.getInstance().putString(getContext(), "JUJU", result);
                        // Status 0 is the only value treated as success, and any other value shows
                        // the wrong-account toast. The raw reply is saved to preferences before
                        // this check, so it is also stored on failure.
                        User finduser = GsonUtils.toBean(result, User.class);
                        if (finduser.getStatus() == 0) {
                            AppUtils.setIsLogin(true);
                            AppUtils.setLogintype("1");
                            hideSoftInput();
                            // If encoding throws, the stack trace is printed and neither password
                            // nor username is stored, but the success toast and events still
                            // follow.
                            try {
                                accountpassword = Des3Utils.encode(accountpassword);
                                AppUtils.setPassword(accountpassword);
                                AppUtils.setUsername(accountname);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(getContext(), "你登录成功", Toast.LENGTH_SHORT).show();

                            Bundle loginbundle = new Bundle();
                            // LoginEvent is posted with an empty bundle, so it carries no data
                            // beyond the event itself.
                            EventBus.getDefault().post(new LoginEvent(loginbundle));
                            // The cart size comes from the login reply. For example, 3 items
                            // stores "3" and posts ShowPoint with TAG 2; an empty cart stores "0"
                            // and posts nothing.
                            if (finduser.getContent().getCartList().size() > 0) {
                                AppUtils.setShopSize(finduser.getContent().getCartList().size()+"");
                                Bundle shopsoze = new Bundle();
                                shopsoze.putInt("TAG", 2);
                                EventBus.getDefault().post(new ShowPoint(shopsoze));
                            } else {
                                AppUtils.setShopSize("0");
                            }
                        } else {
                            Toast.makeText(getContext(), "你的账户或者密码有误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Uses the application-level context from AppUtils rather than the
                        // fragment's context.
                        Toast.makeText(AppUtils.getContext(), "登录失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
            break;

            case R.id.btn_login2: {
                Bundle bundle = new Bundle();
                // WAY 1 marks the verification-code screen as opened from the button, as opposed
                // to WAY 2 from a WeChat login with an unknown openId.
                bundle.putInt("WAY", 1);
                LoginVerCode loginVerCode = new LoginVerCode();
                NavFragmentEvent navFragmentEvent = new NavFragmentEvent(loginVerCode, bundle);
                EventBus.getDefault().post(navFragmentEvent);
            }
            break;

            case R.id.btn_register: {
                PhoneRegister phoneRegister = new PhoneRegister();
                NavFragmentEvent navFragmentEvent = new NavFragmentEvent(phoneRegister, null);
                EventBus.getDefault().post(navFragmentEvent);
            }
            break;
            default:
                break;
        }
    }

    //授权到微信 获取到OpenId之后就去判断是否为新用户
    private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        // Stores the id for openIDLogin's failure branch, then starts that request. MSG_LOGIN goes
        // to handleMessage, which has no case for it.
        this.openId = userId;
        Log.d("Moudle1",plat);
        openIDLogin(userId);
        Log.d("Moudle1",userId);

        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);

    }

    private void authorize(Platform plat) {   //plat是调用sharesdk中某个类的对象
        // Makes this fragment receive the onComplete, onError and onCancel callbacks for this
        // platform.
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(true);
        // 获取用户资料
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {  //接口的回调
        // Avatar and nickname are taken from the result before the action is checked, so they are
        // overwritten on every completed action.
        headimgurl = (String) res.get("headimgurl");
        userName = (String) res.get("nickname");
        // Only the user-info action continues to login; the platform's stored user id serves as
        // the openId sent to the server.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            login(plat.getName(), plat.getDb().getUserId(), res);
        }
        Log.d("Loginfr","res:"+res);
    }


    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // As in onCancel, only the user-info action is reported to the user; the throwable's stack
        // trace is printed for every action.
        if (i== Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (i == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Turns the codes posted through UIHandler into toasts; returning false leaves the message
        // unmarked as consumed.
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                Toast.makeText(getContext(), R.string.auth_cancel, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_ERROR: {
                Toast.makeText(getContext(), R.string.auth_error, Toast.LENGTH_SHORT).show();
            }
            break;
            default:
                break;
        }
        return false;
    }


    private void openIDLogin(String openID) {
        // Posts the WeChat openId with openIdType "wx". The reply goes through the same preference
        // save and status-0 check as password login.
        RequestParams params = new RequestParams(PathContent.loginByOpenId());
        params.addBodyParameter("openIdType", "wx");
        params.addBodyParameter("openId", openID);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("Login", result);
                PreferencesUtils.getInstance().putString(getContext(), "JUJU", result);
                User user = GsonUtils.toBean(result, User.class);
                if (user.getStatus() == 0) {
                    // Login type "3" marks a WeChat login, where password login stores "1". No
                    // password or username is saved on this path.
                    AppUtils.setLogintype("3");
                    Toast.makeText(getContext(), "你登录成功", Toast.LENGTH_SHORT).show();
                    AppUtils.setIsLogin(true);
                    Bundle shoppagebundle = new Bundle();
                    EventBus.getDefault().post(new LoginEvent(shoppagebundle));
                    if (user.getContent().getCartList().size() > 0) {
                        AppUtils.setShopSize(user.getContent().getCartList().size()+"");
                        Bundle shopsoze = new Bundle();
                        shopsoze.putInt("TAG", 2);
                        EventBus.getDefault().post(new ShowPoint(shopsoze));
                    } else {
                        AppUtils.setShopSize("0");
                    }
                } else {
                    // A nonzero status sends the user to LoginVerCode with the openId, avatar URL
                    // and nickname set earlier by onComplete and login.
                    Bundle bundle = new Bundle();
                    bundle.putInt("WAY", 2);
                    bundle.putString("OPENID",openId);
                    bundle.putString("HEADURL",headimgurl);
                    bundle.putString("NAME",userName);
                    LoginVerCode loginVerCode = new LoginVerCode();
                    NavFragmentEvent navFragmentEvent = new NavFragmentEvent(loginVerCode, bundle);
                    EventBus.getDefault().post(navFragmentEvent);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(AppUtils.getContext(), "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 作用 当前页面隐藏时── 收键盘
     * 根据输入法是否处于激活状态决定是否隐藏输入法
     */
    private void hideSoftInput() {
        // Hides the keyboard using the focused view's window token. The focus check matters
        // because getCurrentFocus can return null, and calling getWindowToken on it would throw.
        InputMethodManager manager = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager.isActive() && getActivity().getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void getStutas(){
        // Posts to the login-status endpoint with no body parameters; errors, cancellation and
        // completion are all ignored.
        RequestParams params = new RequestParams(PathContent.getLoginStatus());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("Servicejuju", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

}
