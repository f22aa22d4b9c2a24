/*
 * Changes the account's phone number in two steps. First, typing a valid number enables a
 * countdown button that asks the server to send a verification code to it. Then submit posts the
 * number, the code and the evidance string received in the bundle. On success the saved user and
 * login name are updated, SendUserMessageEvent is posted, and two GoBackEvents follow. isMobileNO
 * is the single format rule, used both to enable the button and again when it is tapped.
 */
package com.example.baoli.yibeis.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.Result;
import com.example.baoli.yibeis.bean.SendCodeResult;
import com.example.baoli.yibeis.bean.User;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.SendUserMessageEvent;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.UserDataUtils;
import com.example.baoli.yibeis.view.TimeButton2;
import com.example.baoli.yibeis.view.TobView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_cgnumber_after)
public class ChangeAfterNumber extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.cus_tob_cgnb_after)
    private TobView tobView;
    @ViewInject(R.id.cus_time_afterenumber)
    private TimeButton2 timeButton2;
    @ViewInject(R.id.edt_after_number)
    private TextView phoneNumber;
    @ViewInject(R.id.edt_after_auth)
    private TextView vocade;
    @ViewInject(R.id.tv_submit_cgnb)
    private TextView textubmit;
    /**
     * Proof of the current number, received in the bundle under EVIDENCE and sent as
     * mobileEvidence.
     */
    private String evidance;

    @Override
    protected void init() {
        tobView.setTitle("修改手机号码");
        tobView.getBackView().setImageResource(R.mipmap.back_left);
        // The countdown button shows 获取验证码 before a send and uses S after it; it is given a length
        // of 5*1000.
        timeButton2.setTextAfter("S").setTextBefore("获取验证码").setLenght(5*1000);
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

        /**
         * 手机号码输入框的监听，当输入的是正确的手机格式时，获取验证码被激活
         */
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //验证手机号码的格式，是否激活获取验证码
                if (isMobileNO(phoneNumber.getText().toString())) {
                    //背景
                    timeButton2.setBackgroundResource(R.drawable.buttonstyle2);
                    //字体颜色
                    timeButton2.setTextColor(timeButton2.getResources().getColor(R.color.tabSelectNo));
                    //激活
                    timeButton2.setEnabled(true);
                }else{
                    timeButton2.setBackgroundResource(R.drawable.buttonstyle_grey2);
                    //字体颜色
                    timeButton2.setTextColor(timeButton2.getResources().getColor(R.color.grey));
                    //不激活
                    timeButton2.setEnabled(false);
                }
            }
        });

        /**
         * 获取验证码
         */
        timeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The format is checked again on tap, this time on the trimmed text.
                String number = phoneNumber.getText().toString().trim();
                if (!isMobileNO(number)) {
                    Toast.makeText(getContext(), "你没有输入手机号码格式错误", Toast.LENGTH_SHORT).show();
                } else {
                    // The number goes into the URL built by PathContent; the POST adds no body
                    // parameters.
                    String strUrlPath = PathContent.sendVerifyCode(number);
                    Log.d("PhoneRegister", "" + strUrlPath);

                    RequestParams params = new RequestParams(strUrlPath);
                    x.http().post(params, new Callback.CommonCallback<String>() {

                        @Override
                        public void onSuccess(String s) {

                            Log.d("PhoneRegister", "" + s);
                            Gson gson = new Gson();
                            SendCodeResult sendCodeResult = gson.fromJson(s, SendCodeResult.class);
                            int status = sendCodeResult.getStatus();
                            // Status 0 means the code was sent and 11 means requests are too
                            // frequent; any other status is shown as a failure.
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
                        public void onError(Throwable throwable, boolean b) {
                            Toast.makeText(AppUtils.getContext(), "发送失败", Toast.LENGTH_SHORT).show();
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

        /**
         * 提交验证码，修改手机号码
         */
        textubmit.setOnClickListener(this);

    }


    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

        //(trim()去掉前后空格)
        final String code = vocade.getText().toString().trim();
        // Only emptiness is checked; whether the code is right is left to the server.
        if (code.equals("")) {
            Toast.makeText(getContext(), "你输入的验证码为空", Toast.LENGTH_SHORT).show();
        } else {
            //上传到服务器
            RequestParams params = new RequestParams(PathContent.modifyMobile());
            // The mobile is sent as typed, without trim, and isn't re-checked here; evidance is
            // null if no bundle set it.
            params.addBodyParameter("mobile", phoneNumber.getText().toString());
            params.addBodyParameter("mobileEvidence", evidance);
            params.addBodyParameter("verifyCode", vocade.getText().toString());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.d("ChangeAfterNumber",s);
                    Gson gson = new Gson();
                    Result result = gson.fromJson(s, Result.class);
                    // Status 0 is success and 7 means the user must log in; any other status is a
                    // failure.
                    if(result.getStatus()==0) {
                        Toast.makeText(getContext(), "修改手机成功", Toast.LENGTH_SHORT).show();
                        // 新号码写进保存的用户和登录账号，下次用密码静默登录时才用得上
                        User user = UserDataUtils.getUser();
                        user.getContent().setMobile(phoneNumber.getText().toString());
                        UserDataUtils.savaJson(user);
                        AppUtils.setUsername(phoneNumber.getText().toString());
                        // An empty bundle is sent; the new number reaches other code through the
                        // saved user.
                        EventBus.getDefault().post(new SendUserMessageEvent(new Bundle()));
                        // Two back events are posted, so the back handler runs twice.
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                    }else if (result.getStatus()==7)
                        Toast.makeText(getContext(), "你需要登录", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getContext(), "修改手机号码失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Toast.makeText(AppUtils.getContext(), "修改手机号码失败", Toast.LENGTH_SHORT).show();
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

    /**
     * 验证手机号码是否正确
     * @param mobiles
     * @return
     */
    public static boolean isMobileNO(String mobiles) {
            // Accepts exactly 11 digits starting with 1 then 3 to 9, e.g. 13812345678; no
            // spaces or country code.
            String telRegex = "[1][3-9]\\d{9}";//"[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
            // Null or empty input returns false before matches is called, so null never reaches
            // String.matches.
            if (TextUtils.isEmpty(mobiles)) return false;
            else return mobiles.matches(telRegex);
        }

    /**
     * 获得传来的手机凭证
     * @param arguments
     */
    @Override
    public void onGetBunndle(Bundle arguments) {
        super.onGetBunndle(arguments);
        // Missing arguments leave evidance null.
        if (arguments!=null) {
            evidance=arguments.getString("EVIDENCE");
        }
    }
}
