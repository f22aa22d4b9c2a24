/*
 * Handles phone sign-in by SMS code, and binding a phone number to a WeChat account followed by
 * login with that account. The phone field enables the countdown button only while the text passes
 * isMobileNO; that button asks the server to send a code, and the submit button passes the entered
 * code to login. The WAY value from the arguments bundle, kept in tag, picks the route: 1 posts
 * mobile and code to the login endpoint, and any other value binds the phone to the saved openId
 * and then calls openIDLogin. openIDLogin may go on to upload the WeChat avatar through upHeadImg
 * and upPicture, which share the field is, and to rename the user through changName, using
 * headimgurl and linkName. Each successful login stores the raw reply in preferences, sets login
 * state and cart size in AppUtils, and posts EventBus events to other screens.
 */
package com.example.baoli.yibeis.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.EditResult;
import com.example.baoli.yibeis.bean.Result;
import com.example.baoli.yibeis.bean.SendCodeResult;
import com.example.baoli.yibeis.bean.User;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.LoginEvent;
import com.example.baoli.yibeis.event.SendUserMessageEvent;
import com.example.baoli.yibeis.event.ShowPoint;
import com.example.baoli.yibeis.event.UpheadUrl;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.GsonUtils;
import com.example.baoli.yibeis.utils.utils.LoginUtils;
import com.example.baoli.yibeis.utils.utils.PreferencesUtils;
import com.example.baoli.yibeis.utils.utils.ThreadPoolUtils;
import com.example.baoli.yibeis.utils.utils.UserDataUtils;
import com.example.baoli.yibeis.view.TimeButton;
import com.example.baoli.yibeis.view.TobView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 输入验证码 进行手机验证码登陆或绑定手机号的界面
 */
@ContentView(R.layout.fragment_phone_vercode)
public class LoginVerCode extends BaseFragment implements View.OnClickListener {
    /**
     * Title bar of this screen; its back button hides the keyboard and posts GoBackEvent, and its
     * title is replaced by onGetBunndle when a bundle arrives.
     */
    @ViewInject(R.id.tob_phone_register)
    private TobView phoneRegister;

    @ViewInject(R.id.edt_register_number)
    private EditText registerNumber;

    @ViewInject(R.id.edt_auth_code)
    private EditText authCode;

    @ViewInject(R.id.cus_time_btn)
    private TimeButton timeBtn;

    @ViewInject(R.id.btn_phone_register)
    private Button register;
    //分别是通过验证码登陆和绑定用户登陆
    private int tag;
    /**
     * Holds the JPEG bytes of the downloaded WeChat avatar from upHeadImg until upPicture copies
     * them on a pool thread and closes the stream, so each value can be uploaded once.
     */
    private InputStream is;
    //微信登陆 保存微信登陆时数据
    private String openId;
    /**
     * These default to empty strings so the bind flow has values even when no bundle arrives;
     * onGetBunndle overwrites headimgurl and linkName only when WAY is 2, and getString may then
     * put null back.
     */
    private String headimgurl="";
    private String upUrl="";
    /**
     * WeChat name sent as the new nickName by changName, then written into the saved user when the
     * server accepts it.
     */
    private String linkName="";
    @Override
    protected void init() {
        // This default title stays only when onGetBunndle gets no bundle; otherwise it is replaced
        // by the login or bind title.
        phoneRegister.setTitle("短信登录");
        phoneRegister.getBackView().setImageResource(R.mipmap.back_left);
        //timebtn设置
        timeBtn.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码").setLenght(60 * 1000);

    }

    @Override
    protected void initListener() {
        // Re-checks the whole field after every edit, so the code button is on only while the text
        // is exactly 11 digits in the right form: 1381234567 keeps it gray, adding an 8 enables
        // it, and a twelfth digit disables it again.
        registerNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //1.只有输入的为手机号是才发送验证码
                if (isMobileNO(registerNumber.getText().toString())) {
                    timeBtn.setBackgroundResource(R.drawable.buttonstyle);
                    timeBtn.setTextColor(timeBtn.getResources().getColor(R.color.listBg));
                    timeBtn.setEnabled(true);
                } else {
                    // setEnabled(false) also stops the click listener from firing, so onClick
                    // normally sees cus_time_btn only for a valid number.
                    timeBtn.setBackgroundResource(R.drawable.buttonstyle_gray);
                    timeBtn.setTextColor(timeBtn.getResources().getColor(R.color.grey));
                    timeBtn.setEnabled(false);
                }


            }
        });
        phoneRegister.setClickCallback(new TobView.ClickCallback() {
            //返回
            @Override
            public void onBackClick() {
                // Hides the soft keyboard before leaving.
                hideSoftInput();
                EventBus.getDefault().post(new GoBackEvent());
            }

            @Override
            public void onRightClick() {

            }
        });
        //获取验证码
        timeBtn.setOnClickListener(this);
        //登录/绑定
        register.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    /**
     * Both buttons share this listener and are told apart by view id; each branch hides the
     * keyboard first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cus_time_btn:
                //获取验证码
                //先关闭键盘
                hideSoftInput();
                // The number is trimmed here, while afterTextChanged tests the untrimmed text, so
                // this check repeats the validation on the value actually sent.
                String number = registerNumber.getText().toString().trim();
                //判断电话号码的正确性
                if (isMobileNO(number)) {
                    // The number travels only inside the URL that PathContent.sendVerifyCode
                    // builds; the request adds no body parameters.
                    String strUrlPath = PathContent.sendVerifyCode(number);
                    Log.d("PhoneRegister", "" + strUrlPath);
                    RequestParams requestParams = new RequestParams(strUrlPath);
                    x.http().post(requestParams, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d("PhoneRegister", "" + result);
                            Gson gson = new Gson();
                            SendCodeResult codeResult = gson.fromJson(result, SendCodeResult.class);
                            // Status 0 means the code was sent and 11 means requests came too
                            // often; any other status, like a network error, is reported as a
                            // plain failure.
                            int status = codeResult.getStatus();
                            switch (status) {
                                case 0:
                                    Toast.makeText(getContext(), "发送验证码成功", Toast.LENGTH_SHORT).show();
                                    break;
                                case 11:
                                    Toast.makeText(getContext(), "发送过于频繁", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(getContext(), "发送失败", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Toast.makeText(AppUtils.getContext(), "发送失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else {
                    Toast.makeText(getContext(), "你没有输入手机号码格式错误", Toast.LENGTH_SHORT).show();
                }
                break;
            // Only an empty code is rejected here; its length and value are left to the server,
            // which on the SMS route reports a mismatch as status 10.
            case R.id.btn_phone_register:
                //先关闭键盘
                hideSoftInput();
                //判断有没有输入验证码
                if ("".equals(authCode.getText().toString().trim())) {
                    Toast.makeText(getContext(), "你输入的验证码为空", Toast.LENGTH_SHORT).show();
                } else {
                    //首先发送网络请求连接 比对验证码 根据情况是 手机验证码登陆（tag==1）和 微信绑定手机号登陆（其他）
                    login(authCode.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The TimeButton gets its own onDestroy call after the fragment's.
        timeBtn.onDestroy();
    }

    /**
     * 正则表达式
     */
    public static boolean isMobileNO(String mobiles) {
        // Eleven digits in all: a leading 1, one of 3 to 9, then nine more, for example
        // 13812345678. String.matches needs the whole string to match, so spaces or a +86 prefix
        // fail.
        String telRegex = "[1][3-9]\\d{9}";//"[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位
        // Null and empty input return false before matches is reached, so a null argument never
        // throws here.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    /**
     * WAY 2 switches to the bind route and keeps OPENID, HEADURL and NAME for the later requests;
     * any other WAY gets the login texts.
     */
    @Override
    public void onGetBunndle(Bundle arguments) {
        super.onGetBunndle(arguments);
        if (arguments!=null) {
            // getInt gives 0 when WAY is absent, and login sends every tag other than 1 down the
            // bind route.
            tag=arguments.getInt("WAY");
            if(tag==2){
                Toast.makeText(getContext(), "你还未绑定手机号码，请绑定", Toast.LENGTH_SHORT).show();
                // A bundle without OPENID leaves openId null, and that null is then sent in the
                // bind and openId login requests.
                openId = arguments.getString("OPENID");
                register.setText("绑  定");
                phoneRegister.setTitle("绑定手机号");
                headimgurl=arguments.getString("HEADURL");
                linkName=arguments.getString("NAME");
            }else{
                phoneRegister.setTitle("短信验证码登录");
                register.setText("登  录");
            }

        }
    }

    /**
     * Chooses the route by tag at submit time; the phone number is re-read from the field here
     * rather than taken from the earlier send-code request.
     */
    private void login(String code) {
        Log.d("LoginVerCode", "tag:" + tag);
        if (tag == 1) {
            RequestParams params = new RequestParams(PathContent.loginByMobileAndVerifyCode());
            params.addBodyParameter("verifyCode", code);
            params.addBodyParameter("mobile", registerNumber.getText().toString().trim());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("LoginVerCode", result);
                    // The raw reply is stored under the key JUJU before its status is checked, so
                    // it is written whatever the status.
                    PreferencesUtils.getInstance().putString(getContext(), "JUJU", result);
                    User user = GsonUtils.toBean(result, User.class);
                    // Status 0 records login type "2", marks the user logged in and posts
                    // LoginEvent with an empty bundle and then GoBackEvent; statuses 10 and 17 and
                    // all others only show a message.
                    if (user.getStatus() == 0) {
                        AppUtils.setLogintype("2");
                        Toast.makeText(getContext(), "你登录成功", Toast.LENGTH_SHORT).show();
                        AppUtils.setIsLogin(true);
                        Bundle bundle = new Bundle();
                        EventBus.getDefault().post(new LoginEvent(bundle));
                        EventBus.getDefault().post(new GoBackEvent());
                        //进入购物车页面刷新购物车数目
                        Log.d("LoginVerCodeft","lonufeuis");
                        // The cart count goes to AppUtils as a string: a list of 3 items stores
                        // "3" and posts ShowPoint with TAG 2, while an empty list stores "0" and
                        // posts nothing.
                        if (user.getContent().getCartList().size() > 0) {
                            AppUtils.setShopSize(user.getContent().getCartList().size() + "");
                            Bundle bundle2 = new Bundle();
                            bundle2.putInt("TAG", 2);
                            EventBus.getDefault().post(new ShowPoint(bundle2));
                        } else {
                            AppUtils.setShopSize("0");
                        }

                    } else if (user.getStatus() == 10) {
                        Toast.makeText(getContext(), "验证码不匹配", Toast.LENGTH_SHORT).show();
                    } else if (user.getStatus() == 17) {
                        Toast.makeText(getContext(), "该用户不存在", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "用户登录失败", Toast.LENGTH_SHORT).show();
                    }
                }


                // A network failure shows the same message as an unknown status.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(AppUtils.getContext(), "用户登录失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            // Every tag other than 1, including the default 0, takes the WeChat bind route.
            weixinResgiester(code);
        }
    }

    /**
     * 微信登陆～绑定手机号后登陆
     *
     * @param code 验证码
     */
    private void weixinResgiester(String code) {
        Log.d("LoginVerCode", "weixinResgiester");
        // Binds the typed phone to the WeChat openId saved by onGetBunndle in one request, proving
        // ownership with the SMS code.
        RequestParams parmas = new RequestParams(PathContent.registerByMobileAndVerifyCode());
        parmas.addBodyParameter("verifyCode", code);
        Log.d("LoginVerCode", registerNumber.getText().toString().trim());
        parmas.addBodyParameter("mobile", registerNumber.getText().toString().trim());
        parmas.addBodyParameter("platform", "2");
        parmas.addBodyParameter("openIdType", "wx");
        parmas.addBodyParameter("openId", openId);
        Log.d("LoginVerCode", openId);
        x.http().post(parmas, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("LoginVerCodedfdf", result);
                Result bindResult = new Gson().fromJson(result, Result.class);
                // Binding does not log in by itself; status 0 chains to openIDLogin with the same
                // openId, and any other status stops with a message.
                if (bindResult.getStatus() == 0) {
                    openIDLogin(openId);
                } else {
                    Toast.makeText(getContext(), "绑定失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(AppUtils.getContext(), "绑定失败", Toast.LENGTH_SHORT).show();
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
     * Logs in by WeChat openId, stores the reply like the SMS route, and records login type "3"
     * where the SMS route records "2"; a non-zero status does nothing past storing the reply.
     */
    private void openIDLogin(String openId) {
        RequestParams params = new RequestParams(PathContent.loginByOpenId());
        params.addBodyParameter("openIdType", "wx");
        params.addBodyParameter("openId", openId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("Login", result);
                PreferencesUtils.getInstance().putString(getContext(), "JUJU", result);
                User user = GsonUtils.toBean(result, User.class);
                if (user.getStatus() == 0) {
                    Toast.makeText(getContext(), "正在跳转登录，请稍后", Toast.LENGTH_SHORT).show();
                    //成功登陆 改变图标
                    Log.d("LoginVerCodeft","_----------"+user.getContent().getHeadImg()+"--------");
                    // A user with no head image gets two things: UpheadUrl carries the WeChat
                    // avatar URL to subscribers at once, and upHeadImg starts the chain that
                    // stores that image on the server.
                    if(user.getContent().getHeadImg()==null){
                        Log.d("LoginVerCodeft","fheusahfi");

                        Bundle bundle1 =new Bundle();
                        bundle1.putString("HEADURL",headimgurl);
                        UpheadUrl upheadUrl=new UpheadUrl(bundle1);
                        EventBus.getDefault().post(upheadUrl);
                        upHeadImg();
                    }
                    // A nickname whose characters 3 to 6 are "****" is taken as a server-made
                    // masked phone number, for example 138****5678, and is replaced with the
                    // WeChat name (changName then closes the login screen); a shorter or missing
                    // one is kept, and the login screen is closed here.
                    if(user.getContent().getNickName()!=null && user.getContent().getNickName().startsWith("****",3)){
                        changName();

                    }else{
                        EventBus.getDefault().post(new GoBackEvent());
                    }
                    // These steps run right after changName or upHeadImg are called, not after
                    // they finish, because both only start asynchronous requests.
                    AppUtils.setLogintype("3");
                    AppUtils.setIsLogin(true);
                    Bundle bundle = new Bundle();
                    EventBus.getDefault().post(new LoginEvent(bundle));
                    // Same cart handling as the SMS route: the list size, for example "2", goes to
                    // AppUtils, and ShowPoint is posted only when the list is non-empty.
                    if (user.getContent().getCartList().size() > 0) {
                        AppUtils.setShopSize(user.getContent().getCartList().size() + "");
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("TAG", 2);
                        EventBus.getDefault().post(new ShowPoint(bundle2));
                    } else {
                        AppUtils.setShopSize("0");
                    }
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
     * Sends linkName as the new nickname. Only status 0 closes the screen, updates the saved user
     * and posts SendUserMessageEvent; status 7, other statuses and network errors leave everything
     * as it was.
     */
    private void changName(){
        Log.d("LoginVerCodegtgt","jfeijsa");
        String url=PathContent.edit();
        RequestParams params=new RequestParams(url);
        params.addBodyParameter("nickName",linkName);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("LoginVerCodegtgt","hfuaishfueis"+result);
                Gson gson=new Gson();
                EditResult editResult=gson.fromJson(result,EditResult.class);
                if(editResult.getStatus()==0){
                    EventBus.getDefault().post(new GoBackEvent());
                    // The saved user from UserDataUtils is changed and saved again here, because
                    // the stored login reply still holds the masked nickname.
                    User user=UserDataUtils.getUser();
                    user.getContent().setNickName(linkName);
                    UserDataUtils.savaJson(user);
                    Bundle bundle=new Bundle();
                    SendUserMessageEvent messageEvent=new SendUserMessageEvent(bundle);
                    EventBus.getDefault().post(messageEvent);

                }else if(editResult.getStatus()==7){

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * 将Bitmap转换成InputStream
     * @param bm
     * @return InputStream
     */
    private InputStream Bitmap2IS(Bitmap bm){

        // Encodes the whole bitmap as JPEG at quality 100 into memory and wraps those bytes in a
        // stream that can be read once from start to end.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        return new ByteArrayInputStream(baos.toByteArray());
    }
    /**
     * 将微信头像上传到服务器上
     */
    private void upHeadImg() {
        Log.d("LoginVerCodeft", "upHeadImg");
        // x.image().bind needs a target view, so a view attached to no layout is created only to
        // receive the download; the Drawable given to onSuccess is what gets used.
        ImageView view = new ImageView(getContext());
        x.image().bind(view, headimgurl,
                new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable result) {
                        // Requires the loaded Drawable to be a BitmapDrawable; any other type
                        // would throw a ClassCastException here.
                        BitmapDrawable bd = (BitmapDrawable) result;
                        Bitmap bitmap = bd.getBitmap();
                        is = Bitmap2IS(bitmap);

                        // This first request only asks the server for an upload address; the image
                        // bytes are sent afterwards by upPicture to that address with PUT.
                        RequestParams params = new RequestParams(PathContent.getUploadUrl());
                        params.addBodyParameter("contentType", "image");
                        x.http().request(HttpMethod.POST, params, new CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.d("LoginVerCodeft", result);
                                Result uploadResult = new Gson().fromJson(result, Result.class);
                                // The address comes from the reply's content field; if it is null,
                                // new URL throws in upPicture and the exception is only printed.
                                String upUrl = uploadResult.getContent();
                                upPicture(upUrl);
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Log.d("LoginVerCodeft", "onError");
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    private void upPicture(String upUrl) {
        // Runs on a pool thread because HttpURLConnection blocks and Android forbids network calls
        // on the main thread.
        ThreadPoolUtils.runTaskOnThread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(upUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    //设置输入输出流
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    //设置进行的方式
                    connection.setRequestMethod("PUT");
                    //设置请求的形式
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("Content-Type", "image");
                    OutputStream out = new DataOutputStream(connection.getOutputStream());
                    byte[] bufferOut = new byte[1024];
                    int bytes = 0;
                    // Copies the field is in chunks of up to 1024 bytes, so a 2500-byte image goes
                    // out as 1024, 1024 and 452 bytes; the stream is closed afterwards and cannot
                    // be sent again.
                    while ((bytes = is.read(bufferOut)) != -1) {
                        out.write(bufferOut, 0, bytes);
                    }
                    is.close();
                    out.flush();
                    out.close();
                    // This local is the response stream and hides the field of the same name,
                    // which was closed above.
                    InputStream is = connection.getInputStream();
                    StringBuffer response = new StringBuffer();
                    int ch;
                    // Each byte becomes one char, which is enough for the emptiness check below.
                    while ((ch = is.read()) != -1) {
                        response.append((char) ch);
                    }
                    is.close();
                    connection.disconnect();
                    Log.d("PersonlDate", "b:" + response);
                    // An empty body, after trimming, is taken as a successful PUT; an HTTP error
                    // status makes getInputStream throw, and that lands in the catch.
                    if (response.toString().trim().equals("")) {
                        //上传到成功
                        RequestParams params = new RequestParams(PathContent.edit());
                        params.addBodyParameter("headImg", upUrl);
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.d("LoginVerCodeft", result);
                                LoginUtils.Login();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure in the upload chain is only printed; the user sees no message
                    // and the login that already succeeded is kept.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 关闭输入键盘
     */
    private void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when some view in the activity has focus, because its window
        // token is needed to do so.
        if (manager.isActive() && getActivity().getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
