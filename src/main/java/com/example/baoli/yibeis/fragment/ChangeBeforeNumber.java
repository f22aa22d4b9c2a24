/*
 * Shows the user's current mobile number and checks a code sent to it before the number can be
 * changed. init reads the stored user JSON to get the number, which the countdown button's
 * send-code request later uses, so init must run before any tap. The "next" text posts the typed
 * code. On status 0 the returned evidence string is put in a Bundle under "EVIDENCE" and posted
 * over EventBus with a new ChangeAfterNumber for navigation. Every other outcome only shows a
 * toast or nothing.
 */
package com.example.baoli.yibeis.fragment;

import android.os.Bundle;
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
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.PreferencesUtils;
import com.example.baoli.yibeis.view.TimeButton2;
import com.example.baoli.yibeis.view.TobView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_chang_number)
public class ChangeBeforeNumber extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.cus_tob_cgbefore)
    private TobView tobView;
    @ViewInject(R.id.tv_next_cgnb)
    private TextView textNext;
    @ViewInject(R.id.tv_afternumber)
    private TextView phoneNumber;
    @ViewInject(R.id.edt_before_auth)
    private TextView vocode;
    @ViewInject(R.id.cus_time_beforenumber)
    private TimeButton2 timeButton2;
    private User user;
    /**
     * Set once in init from the stored user. It is the only input to the send-code URL.
     */
    private String number;

    @Override
    protected void init() {
        Log.d("ChangeBeforeNumber", "hfuhsfire");
        tobView.setTitle("修改手机号码");
        tobView.getBackView().setImageResource(R.mipmap.back_left);
        // The countdown button gets a length of 60 * 1000 = 60000, an "S" suffix while counting,
        // and its prompt text before counting starts.
        timeButton2.setTextAfter("S").setTextBefore("获取验证码").setLenght(60 * 1000);
        // The user record saved under "JUJU" is parsed with Gson. Both the parsed User and its
        // content must be non-null, or reading the mobile throws here.
        String json = PreferencesUtils.getInstance().getString(getContext(), "JUJU");
        Log.d("ChangeBeforeNumber", json);
        Gson gson = new Gson();
        user = gson.fromJson(json, User.class);
        number = user.getContent().getMobile();
        phoneNumber.setText("当前手机号码" + number);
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
        textNext.setOnClickListener(this);
        timeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target number is carried only in the URL built by PathContent. The request
                // has no body parameters.
                String strUrlPath = PathContent.sendVerifyCode(number);
                Log.d("PhoneRegister", "" + strUrlPath);
                RequestParams params = new RequestParams(strUrlPath);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("PhoneRegister","" + result);
                        Gson gson = new Gson();
                        SendCodeResult sendCodeResult = gson.fromJson(result, SendCodeResult.class);
                        int status = sendCodeResult.getStatus();
                        // Status 0 means the code was sent and 11 means requests came too often.
                        // Any other value, for example 5, falls to the generic failure toast.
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

                    // A network error is told as a failed send while the countdown still runs.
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
            }
        });

    }

    @Override
    protected void initData() {

    }

    /**
     * Only textNext is wired to this listener. The countdown button has its own anonymous
     * listener.
     */
    @Override
    public void onClick(View v) {
        // The emptiness test uses trimmed text, but the untrimmed text is sent. A field holding "
        // 1234 " passes the test and is posted with its spaces.
        if (vocode.getText().toString().trim().equals("")) {
            Toast.makeText(getContext(), "你输入的验证码为空", Toast.LENGTH_SHORT).show();

       } else {
            RequestParams params = new RequestParams(PathContent.getEvidence());
            params.addBodyParameter("verifyCode", vocode.getText().toString());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("ChangeBeforeNumber",result);
                    Gson gson = new Gson();
                    Result evidenceResult = gson.fromJson(result, Result.class);
                    // Status 0 navigates on with the evidence string. Status 7 asks the user to
                    // log in, and any other status reports failure. A network error in this
                    // request shows nothing, because onError is empty.
                    if (evidenceResult.getStatus() == 0) {
                        Log.d("ChangeBeforeNumber",result);
                        Bundle bundle = new Bundle();
                        Log.d("ChangeBeforeNumber", evidenceResult.getContent());
                        bundle.putString("EVIDENCE", evidenceResult.getContent());
                        ChangeAfterNumber changeAfterNumber = new ChangeAfterNumber();
                        NavFragmentEvent navFragmentEvent = new NavFragmentEvent(changeAfterNumber, bundle);
                        EventBus.getDefault().post(navFragmentEvent);
                    } else if (evidenceResult.getStatus() == 7) {
                        Toast.makeText(getContext(), "你需要登录", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "你获取手机验证码凭证失败", Toast.LENGTH_SHORT).show();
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown button gets its own teardown after the fragment's, so its timer stops with
        // the fragment.
        timeButton2.onDestroy();

    }
}
