/*
 * Sends a password change for a phone number. The phone number and verification code arrive
 * through a bundle, and the new password comes from the user's typing. A click checks the password
 * length, then posts all three values to the password-change endpoint. The JSON reply's status
 * picks a toast message. The request sends whatever onGetBunndle stored, so it sends null if no
 * bundle arrived before the click. On success two GoBackEvents are posted, while the title-bar
 * back arrow posts one.
 */
package com.example.baoli.yibeis.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.RegiestResult;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.view.TobView;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 通过手机号  修改密码  界面
 */
@ContentView(R.layout.fragment_phone_register2)
public class ForgetPassword2 extends BaseFragment {
    @ViewInject(R.id.tob_phone_register2)
    private TobView tobView;
    @ViewInject(R.id.edt_register_password)
    private EditText setPassword;
    @ViewInject(R.id.btn_password_query)
    private Button queryPassword;
    /**
     * authCode and registerNumber are filled only in onGetBunndle, and password is refreshed from
     * the text box on each click.
     */
    private String authCode, registerNumber, password;

    @Override
    protected void init() {
        tobView.setTitle("找回密码");
        tobView.getBackView().setImageResource(R.mipmap.back_left);
    }

    @Override
    protected void initListener() {
        tobView.setClickCallback(new TobView.ClickCallback() {
            @Override
            public void onBackClick() {
                EventBus.getDefault().post(new GoBackEvent());
            }

            @Override
            public void onRightClick() {

            }
        });

        queryPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password = setPassword.getText().toString();
                // Bounds are inclusive, counted in Java chars. For example, "12345" (5) is
                // rejected, while "123456" (6) and an 18-char password pass.
                if (password.length() < 6 || password.length() > 18) {
                    Toast.makeText(getContext(), "你输入的密码格式有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                String url = PathContent.modifyPasswordByMobile();
                final RequestParams params = new RequestParams(url);
                // 三个参数 手机号 验证码 新密码
                params.addBodyParameter("mobile", registerNumber);
                params.addBodyParameter("verifyCode", authCode);
                params.addBodyParameter("newPassword", password);
                Log.d("ForgetPassword2", authCode + "------" + registerNumber);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("ForgetPassword2", result);
                        // 解析服务器返回结果
                        Gson gson = new Gson();
                        RegiestResult regiestResult = gson.fromJson(result, RegiestResult.class);
                        // Status 0 means the change was made and 10 means the code did not match.
                        // Every other value is shown as an unknown user, with no further check.
                        switch (regiestResult.getStatus()) {
                            case 0:
                            Toast.makeText(getContext(), "修改密码成功", Toast.LENGTH_SHORT).show();
                            // Posted twice, so GoBackEvent handlers run two times here, against
                            // once for the title-bar back arrow.
                            EventBus.getDefault().post(new GoBackEvent());
                            EventBus.getDefault().post(new GoBackEvent());
                            break;
                            case 10:
                            Toast.makeText(getContext(), "验证码不匹配", Toast.LENGTH_SHORT).show();
                            break;
                            default:
                            Toast.makeText(getContext(), "没有该用户，请注册", Toast.LENGTH_SHORT).show();
                        }

                    }

                    // A network error or an unreadable answer is told as a failed change;
                    // cancellation shows nothing.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Toast.makeText(AppUtils.getContext(), "修改密码失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onGetBunndle(Bundle bundle) {
        if (bundle != null) {
            // A key that is absent from the bundle leaves its field null, and that null is then
            // sent as the request parameter.
            authCode = bundle.getString("AUTHCODE");
            registerNumber = bundle.getString("NUMBER");
            Log.d("ForgetPassword2",authCode+"------"+registerNumber);
        }
        // The fields are stored before the base class handles the bundle.
        super.onGetBunndle(bundle);
    }
}
