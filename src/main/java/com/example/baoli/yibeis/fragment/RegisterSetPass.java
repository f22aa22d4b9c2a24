/*
 * Lets a user who has just registered by phone set their account password, then logs them in with
 * it. The phone number arrives through onGetBunndle and is kept in mobile. The submit click checks
 * that both entries match and fall within the allowed length, then posts the new password. A
 * status-0 reply triggers several steps: the encoded password, username, login type and login flag
 * are stored through AppUtils, LoginUtils.Login() is called, and GoBackEvents are posted to unwind
 * the screens.
 */
package com.example.baoli.yibeis.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.EditResult;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.Des3Utils;
import com.example.baoli.yibeis.utils.utils.LoginUtils;
import com.example.baoli.yibeis.view.TobView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 注册时设置密码
 */
@ContentView(R.layout.fragment_regiest_setpass)
public class    RegisterSetPass extends BaseFragment {

    @ViewInject(R.id.cus_tob_setpass)
    private TobView tobPass;

    @ViewInject(R.id.edt_password)
    private EditText password;

    @ViewInject(R.id.edt_sure_password)
    private EditText surePassword;

    @ViewInject(R.id.tv_setpass_query)
    private TextView setPassQuery;
    //PhoneRegister 注册成功的手机号
    private String mobile;
    @Override
    protected void init() {
        tobPass.setTitle("会员账号注册");
        tobPass.getBackView().setImageResource(R.mipmap.back_left);

    }

    @Override
    protected void initListener() {
        tobPass.setClickCallback(new TobView.ClickCallback() {
            @Override
            public void onBackClick() {
                EventBus.getDefault().post(new GoBackEvent());
            }

            @Override
            public void onRightClick() {

            }
        });
        setPassQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are read once per click. The match check runs first, so a mismatch
                // is reported even when the length is also out of range. Accepted lengths are 6 to
                // 17 characters: a 5-character or an 18-character entry is rejected, and a
                // 17-character one goes through.
                final String pw = password.getText().toString();
                if (!pw.equals(surePassword.getText().toString())) {
                    Toast.makeText(getContext(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                } else if (pw.length() < 6 || pw.length() >= 18) {
                    Toast.makeText(getContext(), "你输入的密码太短", Toast.LENGTH_SHORT).show();
                } else {
                    // Registration finishes through the password-change endpoint with an empty
                    // oldPassword field, because this screen collects only the new password.
                    RequestParams params = new RequestParams(PathContent.modifyPasswordByPassword());
                    params.addBodyParameter("oldPassword", "");
                    params.addBodyParameter("newPassword", pw);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // The reply is parsed into EditResult and only status 0 counts as
                            // success. Any other status ends at the failure toast, and nothing is
                            // stored.
                            if (new Gson().fromJson(s, EditResult.class).getStatus() == 0) {
                                Toast.makeText(getContext(), "注册成功", Toast.LENGTH_SHORT).show();
                                //保存账号密码，按密码方式登录
                                try {
                                    // Only the Des3Utils-encoded form of the password is stored.
                                    // If encoding throws, the exception is just printed, this call
                                    // writes no password, and the username and login settings
                                    // below are still written.
                                    AppUtils.setPassword(Des3Utils.encode(pw));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // mobile is set only by onGetBunndle. If no bundle was delivered
                                // it is still null here, and null is what setUsername receives.
                                AppUtils.setUsername(mobile);
                                AppUtils.setLogintype("1");
                                AppUtils.setIsLogin(true);
                                // All four AppUtils values are written before LoginUtils.Login()
                                // runs, so the stored credentials are already in place when it is
                                // called.
                                LoginUtils.Login();
                                //关闭本页、PhoneRegister 和 Login（这里由 LoginUtils 登录，不发 LoginEvent）
                                EventBus.getDefault().post(new GoBackEvent());
                                EventBus.getDefault().post(new GoBackEvent());
                                EventBus.getDefault().post(new GoBackEvent());
                            } else {
                                Toast.makeText(getContext(), "密码设置失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {

                        }

                        @Override
                        public void onCancelled(CancelledException e) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onGetBunndle(Bundle bundle) {
        super.onGetBunndle(bundle);
        if (bundle != null) {
            // The number is read under the key "MOBILE". A null bundle leaves mobile untouched.
            mobile = bundle.getString("MOBILE");
        }
    }
}
