/*
 * First step of password recovery: the user enters a phone number, requests a verification code,
 * types the code and moves on. A TextWatcher enables the countdown code button only while the
 * field holds a valid mobile number according to isMobileNO. Clicking that button checks the
 * trimmed number again and posts a send-code request, and the status in the JSON reply picks the
 * toast. The next-step button only checks that the code is not blank, then posts a
 * NavFragmentEvent to ForgetPassword2 with the code and number; no check of the code against the
 * server happens here.
 */
package com.example.baoli.yibeis.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.SendCodeResult;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.view.TimeButton;
import com.example.baoli.yibeis.view.TobView;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_forget_password)
public class ForGetPassWord extends BaseFragment implements View.OnClickListener {


    @ViewInject(R.id.edt_auth_code)
    private EditText authCode;

    @ViewInject(R.id.tob_forget_password)
    private TobView tobView;
    //获取验证码按钮
    @ViewInject(R.id.cus_time_btn)
    private TimeButton timeBtn;
    //    下一步
    @ViewInject(R.id.btn_phone_register)
    private Button register;
    //    装获取的手机号
    @ViewInject(R.id.edt_forget_number)
    private EditText registerNumber;

    @Override
    protected void init() {
        tobView.setTitle("找回密码");
        tobView.getBackView().setImageResource(R.mipmap.back_left);
        //设置倒计时按钮的文字和时长
        timeBtn.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码").setLenght(60 * 1000);
    }

    @Override
    protected void initListener() {
//获取输入的手机号码框中的数据
        registerNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //判断手机号码格式是否正确
                if (ForGetPassWord.isMobileNO(registerNumber.getText().toString())) {
                    //正确，获取验证码按钮可用
                    timeBtn.setBackgroundResource(R.drawable.buttonstyle);
                    timeBtn.setTextColor(timeBtn.getResources().getColor(R.color.listBg));
                    // Enabling and the colour change go together, so the grey state is also the
                    // one in which the button delivers no clicks.
                    timeBtn.setEnabled(true);
                } else {
                    //否则呈灰色
                    timeBtn.setBackgroundResource(R.drawable.buttonstyle_gray);
                    timeBtn.setTextColor(timeBtn.getResources().getColor(R.color.grey));
                    // Also runs when a valid number is edited: deleting the last digit of
                    // 13812345678 leaves ten digits and turns the button grey again.
                    timeBtn.setEnabled(false);
                }
            }
        });
        tobView.setClickCallback(new TobView.ClickCallback() {
            @Override
            public void onBackClick() {
                EventBus.getDefault().post(new GoBackEvent());
            }

            @Override
            public void onRightClick() {

            }
        });
//        获取验证码
        timeBtn.setOnClickListener(this);
//       下一步
        register.setOnClickListener(this);
    }

    @Override
    protected void initData() {


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            //获取验证码
            case R.id.cus_time_btn:
                //执行获取验证码操作
                String number = registerNumber.getText().toString().trim();
                // Repeats the check on the trimmed text; a failure shows a toast and breaks out
                // without sending anything.
                if (!ForGetPassWord.isMobileNO(number)) {
                    Toast.makeText(getContext(), "你没有输入手机号码格式错误", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The number is placed into the URL by PathContent.sendVerifyCode, so the POST
                // carries no body parameters.
                String strUrlPath = PathContent.sendVerifyCode(number);
                RequestParams requestParams = new RequestParams(strUrlPath);
                x.http().post(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("PhoneRegister", "" + result);
                        Gson gson = new Gson();
                        SendCodeResult sendCodeResult = gson.fromJson(result, SendCodeResult.class);
                        int status = sendCodeResult.getStatus();
                        // Status 0 shows success, 11 a too-frequent warning, and every other value
                        // a generic send failure.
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
                        // A network or server error shows the same failure message as an unknown
                        // status.
                        Toast.makeText(AppUtils.getContext(), "发送失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

                break;
            case R.id.btn_phone_register:
//              检查验证码后进入下一步

                if ("".equals(authCode.getText().toString().trim())) {
                    Toast.makeText(getContext(), "你输入的验证码为空", Toast.LENGTH_SHORT).show();
                } else {
//                   获取手机和验证码
                    Bundle bundle = new Bundle();
                    String code = authCode.getText().toString().trim();
                    // The code and number travel under the keys AUTHCODE and NUMBER in the bundle
                    // attached to the navigation event.
                    bundle.putString("AUTHCODE", code);
                    String mobile = registerNumber.getText().toString().trim();
                    bundle.putString("NUMBER", mobile);
                    ForgetPassword2 forgetPassword2= new ForgetPassword2();
                    NavFragmentEvent event = new NavFragmentEvent(forgetPassword2, bundle);
                    // A new ForgetPassword2 is created on each tap, so tapping twice posts two
                    // navigation events.
                    EventBus.getDefault().post(event);

                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the countdown button also gets its own teardown when the
        // screen goes away.
        timeBtn.onDestroy();
    }

    /**
     * 通过EditText获取手机号码字符串，再调用该方法即可方便地判断出
     * 字符串是否是合法的手机号码
     * 正则表达式的意思是，总长度为11，开头为1，第二个字符为3到9中的一个，后面的九个字符为0-9中的一个
     */
    public static boolean isMobileNO(String mobiles) {
        // Matches the whole string only: 11 digits, starting with 1 and then one of 3 to 9.
        // For example, "13812345678" passes and "12812345678" fails.
        String telRegex = "[1][3-9]\\d{9}";
        // TextUtils.isEmpty treats null and "" alike, so both return false before the regex is
        // tried.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

}
