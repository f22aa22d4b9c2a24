/*
 * Registers a member account in two steps: the phone number and SMS code are checked locally and
 * then posted with xUtils. On success, a NavFragmentEvent on the EventBus opens RegisterSetPass
 * with the number under the "MOBILE" key. A TextWatcher keeps the get-code button enabled only
 * while the text is a valid mobile number; tapping it posts to the send-code URL and shows a toast
 * chosen by the reply's status. The next button leads to register(), whose reply status decides
 * between moving on and a toast. Back is handled by posting GoBackEvent rather than by the
 * fragment itself.
 */
package com.example.baoli.yibeis.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.Result;
import com.example.baoli.yibeis.bean.SendCodeResult;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.RegexUtils;
import com.example.baoli.yibeis.view.TimeButton;
import com.example.baoli.yibeis.view.TobView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 手机号注册：输入手机号和短信验证码注册，成功后到 RegisterSetPass 设置密码
 */
@ContentView(R.layout.fragment_phone_register)
public class PhoneRegister extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.tob_phone_register)
    private TobView phoneRegister;
    //手机号
    @ViewInject(R.id.edt_register_number)
    private EditText registerNumber;
    //验证码
    @ViewInject(R.id.edt_auth_code)
    private EditText authCode;
    //获取验证码按钮
    @ViewInject(R.id.cus_time_btn)
    private TimeButton timeBtn;
    //下一步
    @ViewInject(R.id.btn_phone_register)
    private Button register;

    @Override
    protected void init() {
        phoneRegister.setTitle("会员账号注册");
        phoneRegister.getBackView().setImageResource(R.mipmap.back_left);
        timeBtn.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码").setLenght(60 * 1000);
    }

    @Override
    protected void initListener() {
        registerNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //手机号格式正确时获取验证码按钮才可用
                if (RegexUtils.isMobileNO(registerNumber.getText().toString())) {
                    timeBtn.setBackgroundResource(R.drawable.buttonstyle);
                    timeBtn.setTextColor(timeBtn.getResources().getColor(R.color.listBg));
                    timeBtn.setEnabled(true);
                } else {
                    timeBtn.setBackgroundResource(R.drawable.buttonstyle_gray);
                    timeBtn.setTextColor(timeBtn.getResources().getColor(R.color.grey));
                    timeBtn.setEnabled(false);
                }
            }
        });
        phoneRegister.setClickCallback(new TobView.ClickCallback() {
            @Override
            public void onBackClick() {
                // Leaving the screen is left to whatever subscribes to GoBackEvent on the default
                // bus.
                EventBus.getDefault().post(new GoBackEvent());
            }

            @Override
            public void onRightClick() {

            }
        });
        timeBtn.setOnClickListener(this);
        register.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Read and trimmed once for both buttons, so a number typed with trailing spaces still
        // passes the checks below.
        String number = registerNumber.getText().toString().trim();
        switch (v.getId()) {
            //获取验证码
            case R.id.cus_time_btn:
                // Checked again at click time; an invalid number shows a toast and the break skips
                // the request.
                if (!RegexUtils.isMobileNO(number)) {
                    Toast.makeText(getContext(), "你没有输入手机号码格式错误", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The number travels only inside the URL built by PathContent.sendVerifyCode; no
                // body parameters are added.
                x.http().post(new RequestParams(PathContent.sendVerifyCode(number)), new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("PhoneRegister", "" + result);
                        SendCodeResult sendCodeResult = new Gson().fromJson(result, SendCodeResult.class);
                        // Status 0 shows that the code was sent, 11 that requests came too often,
                        // and any other value a failed send.
                        switch (sendCodeResult.getStatus()) {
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
                        // Network errors get the same failure toast as an unknown status, shown
                        // through the app-wide context from AppUtils.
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
            //注册，成功后设置密码
            case R.id.btn_phone_register:
                String code = authCode.getText().toString().trim();
                // The code is checked before the number, so with both fields empty only the
                // empty-code toast appears.
                if ("".equals(code)) {
                    Toast.makeText(getContext(), "你输入的验证码为空", Toast.LENGTH_SHORT).show();
                } else if (!RegexUtils.isMobileNO(number)) {
                    Toast.makeText(getContext(), "你没有输入手机号码格式错误", Toast.LENGTH_SHORT).show();
                } else {
                    register(number, code);
                }
                break;
        }
    }

    /**
     * Posts the code, the number and a fixed platform value as form fields; mobile is final so the
     * callback can put it in the Bundle. Status 0 opens RegisterSetPass, 10 shows a code mismatch,
     * and anything else a generic failure; a network error shows nothing.
     */
    private void register(final String mobile, String code) {
        RequestParams params = new RequestParams(PathContent.registerByMobileAndVerifyCode());
        params.addBodyParameter("verifyCode", code);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("platform", "2");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("PhoneRegister", result);
                Result registerResult = new Gson().fromJson(result, Result.class);
                if (registerResult.getStatus() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("MOBILE", mobile);
                    // The fragment switch itself is done by the NavFragmentEvent subscriber on the
                    // default bus.
                    EventBus.getDefault().post(new NavFragmentEvent(new RegisterSetPass(), bundle));
                } else if (registerResult.getStatus() == 10) {
                    Toast.makeText(getContext(), "验证码不匹配", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "注册失败", Toast.LENGTH_SHORT).show();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The TimeButton gets its own onDestroy call once the fragment's own teardown has run.
        timeBtn.onDestroy();
    }
}
