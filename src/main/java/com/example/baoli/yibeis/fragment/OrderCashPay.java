/*
 * Confirms a cash-on-delivery order with an SMS code. onGetBunndle supplies the order id and
 * prefills the phone field, and a TextWatcher enables the countdown button only while that field
 * passes isMobileNO. Tapping that button asks the server to send a code to the number, and the
 * submit button posts the order id with the typed code to the cash-on-delivery endpoint. Results
 * are shown as toasts; on success GoBackEvent, PaySuccess and PayResultEvent go out on the bus,
 * and the order-list fragments reload on PaySuccess. hideSoftInput runs before each request and
 * before going back.
 */
package com.example.baoli.yibeis.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.Result;
import com.example.baoli.yibeis.bean.SendCodeResult;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.PayResultEvent;
import com.example.baoli.yibeis.event.PaySuccess;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.LoginUtils;
import com.example.baoli.yibeis.view.TimeButton;
import com.example.baoli.yibeis.view.TobView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_order_cashpay)
public class OrderCashPay extends BaseFragment implements View.OnClickListener{
    @ViewInject(R.id.tob_phone_register)
    private TobView phoneRegister;

    @ViewInject(R.id.edt_register_number)
    private EditText registerNumber;

    @ViewInject(R.id.edt_auth_code)
    private EditText authCode;

    @ViewInject(R.id.btn_phone_register)
    private Button register;

    @ViewInject(R.id.cus_time_btn)
    private TimeButton timeBtn;

    /**
     * Set only by onGetBunndle from the "orderid" key; until then it is null.
     */
    private String orderId;
    @Override
    protected void init() {
        phoneRegister.setTitle("订单验证");
        phoneRegister.getBackView().setImageResource(R.mipmap.back_left);
        // The countdown button reads "点击获取验证码" (tap to get a code) before it starts and "秒后重新获取"
        // (seconds until it can be fetched again) while counting, over a length of 60 * 1000 =
        // 60000.
        timeBtn.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码").setLenght(60*1000);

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
                // Checks the raw text without trimming, so "13812345678 " with a trailing space
                // leaves the button gray and disabled, even though onClick would accept it after
                // trim. The watcher also fires on setText, so the number prefilled by onGetBunndle
                // sets the button state once this watcher is attached.
                if (isMobileNO(registerNumber.getText().toString())){
                    timeBtn.setBackgroundResource(R.drawable.buttonstyle);
                    timeBtn.setTextColor(timeBtn.getResources().getColor(R.color.listBg));
                    timeBtn.setEnabled(true);
                }else {

                    timeBtn.setBackgroundResource(R.drawable.buttonstyle_gray);
                    timeBtn.setTextColor(timeBtn.getResources().getColor(R.color.grey));
                    timeBtn.setEnabled(false);
                }
            }
        });

        phoneRegister.setClickCallback(new TobView.ClickCallback() {
            @Override
            public void onBackClick() {
                // Closes the keyboard first so it does not stay open over the screen that
                // GoBackEvent returns to.
                hideSoftInput();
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
        switch (v.getId()){
            case R.id.cus_time_btn:{
                hideSoftInput();
                // Trimmed here, unlike in the watcher, so surrounding spaces do not block the
                // request.
                String number =registerNumber.getText().toString().trim();
                if (isMobileNO(number)) {
                    // The number goes into the URL built by PathContent; the request itself has no
                    // body parameters.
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

                            // Status 0 means the code was sent and 11 means requests came too
                            // often; every other status, like a transport error, is reported as a
                            // send failure.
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
                }else {
                    // The toast says no number was entered or its format is wrong.
                    Toast.makeText(getContext(), "你没有输入手机号码格式错误", Toast.LENGTH_SHORT).show();
                }
            }break;
            case R.id.btn_phone_register:{
                hideSoftInput();
                // Only an empty trimmed code is refused here; a wrong code is left for the server,
                // which answers status 10.
                if ("".equals(authCode.getText().toString().trim())){
                    Toast.makeText(getContext(),"你输入的验证码为空",Toast.LENGTH_SHORT).show();
                }else {
                    RequestParams params =new RequestParams(PathContent.cashOnDelivery());
                    params.addBodyParameter("orderId",orderId);
                    params.addBodyParameter("verifyCode",""+authCode.getText().toString().trim());
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            Result result =new Gson().fromJson(s,Result.class);
                            // 0 finishes the order, refreshes the login, goes back and tells the
                            // pay screen and the order lists, as a paid Alipay order does; 7 needs
                            // a login and also goes back; 10 is a wrong code and keeps the screen
                            // open.
                            if (result.getStatus()==0){
                                LoginUtils.Login();
                                Toast.makeText(getContext(),"完成了货到付款订单",Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new GoBackEvent());
                                EventBus.getDefault().post(new PaySuccess());
                                Bundle bundle = new Bundle();
                                bundle.putInt("PAYRESULT", 1);
                                EventBus.getDefault().post(new PayResultEvent(bundle));
                            }else if (result.getStatus()==7){
                                Toast.makeText(getContext(),"需要登录",Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new GoBackEvent());
                            }else if (result.getStatus()==10){
                                Toast.makeText(getContext(),"验证码不匹配",Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getContext(),"订单提交失败",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            // A failed request shows the same "订单提交失败" (order submit failed) toast
                            // as an unrecognised status, and the screen stays open.
                            Toast.makeText(AppUtils.getContext(),"订单提交失败",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancelled(CancelledException e) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands teardown on to the countdown button after the fragment's own.
        timeBtn.onDestroy();
    }

    public static boolean isMobileNO(String mobiles) {
        // Example: 13812345678 matches, with 1 first, a second digit from 3 to 9, then nine
        // digits. A number with second digit 0, 1 or 2 or a different length does not match.
        String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // TextUtils.isEmpty catches both null and "", so neither reaches matches. matches needs
        // the whole string to fit, so "+8613812345678" or a 12-digit number returns false.
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }

    @Override
    public void onGetBunndle(Bundle bundle) {
        super.onGetBunndle(bundle);
        // The phone field is overwritten, which runs the watcher and sets the countdown button's
        // state for this number.
        orderId =bundle.getString("orderid");
        registerNumber.setText(bundle.getString("number"));
    }

    private void hideSoftInput(){
        InputMethodManager inputMethodManager;
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getWindowToken needs a focused view, so with no current focus nothing is hidden.
        // HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED.
        if (inputMethodManager.isActive() && getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


}
