/*
 * Runs an Alipay payment for an order and reports the outcome. aliPay posts the order id to the
 * server, takes the signed order string from the JSON reply, and calls the blocking SDK pay method
 * on a new thread. The SDK result comes back as a message to mHandler, which maps the status code
 * to payFinished. payFinished turns success or failure into toasts and EventBus events. Context,
 * activity and order string sit in static fields, so each call to aliPay replaces those of the
 * previous one.
 */
package com.example.baoli.yibeis.utils.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.baoli.yibeis.bean.OrderInfor;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.PayResultEvent;
import com.example.baoli.yibeis.event.PaySuccess;
import com.example.baoli.yibeis.pay.PayResult;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AliPayUtils {

    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries the raw pay result string, SDK_CHECK_FLAG a
     * check result that is only shown as a toast.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Set by aliPay and read later by the handler and the pay thread; the handler toasts with
     * whatever context the latest aliPay call stored.
     */
    private static Context mContext;
    private static Activity mActivity;

    private static String payInfo;


    /**
     * 支付宝返回结果回调
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the Looper of the thread that initialises this
            // class, so results sent from the pay thread are handled there, where the toasts and
            // events are raised.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payFinished(mContext, true);
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // A pending status only shows a toast: payFinished is not called, so
                            // no PayResultEvent is posted for this case.
                            Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值按支付失败处理
                            payFinished(mContext, false);
                        }
                    }
                    break;
                }

                case SDK_CHECK_FLAG: {
                    Toast.makeText(mContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付结果（支付宝、微信支付共用）：成功则重新登录、返回并刷新订单，失败则提示；PAYRESULT 1 成功，2 失败
     */
    public static void payFinished(Context context, boolean paid) {
        // Listeners read PAYRESULT from this bundle; the same kind of PayResultEvent is posted on
        // both paths, after GoBackEvent and PaySuccess on success.
        Bundle bundle=new Bundle();
        if (paid) {
            LoginUtils.Login();
            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new GoBackEvent());
            EventBus.getDefault().post(new PaySuccess());
            bundle.putInt("PAYRESULT",1);
        } else {
            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
            bundle.putInt("PAYRESULT",2);
        }
        PayResultEvent payResultEvent=new PayResultEvent(bundle);
        EventBus.getDefault().post(payResultEvent);
    }

    public static void aliPay(Context context, String orderId, Activity activity) {
        mContext = context;
        mActivity = activity;
        String url = PathContent.getAliPayParameterForOrder();
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("orderId", orderId);
        // The order string is fetched from the server rather than built on the device; the request
        // body holds only orderId.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                OrderInfor info = gson.fromJson(result, OrderInfor.class);

                // Kept in a static field so the pay Runnable below can read it.
                payInfo = info.getContent();
                Log.d("AliPayUtils", payInfo);

                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // PayTask.pay blocks until the user finishes the Alipay flow, which is why
                        // it runs on its own thread; the second argument asks the SDK to show its
                        // loading UI.
                        PayTask alipay = new PayTask(mActivity);
                        String result = alipay.pay(payInfo, true);

                        // The result goes back through mHandler so it is handled on the handler's
                        // thread, not on this worker.
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request to the server counts as a failed payment and posts PAYRESULT 2;
                // cancellation posts nothing.
                payFinished(mContext, false);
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
