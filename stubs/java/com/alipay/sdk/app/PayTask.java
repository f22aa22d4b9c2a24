// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: answers every payment "not paid"
// (user cancelled) unless a test says otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Alipay payment. pay() returns at once, in the old result format
 * resultStatus={...};memo={...};result={}.
 */
public class PayTask {

    /** resultStatus of the answers: "6001" (user cancelled) unless a test sets "9000" (paid). */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo is ignored; the real pay() blocks until Alipay finishes.
     */
    public String pay(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        String memo = "9000".equals(status) ? "处理成功" : "6001".equals(status) ? "用户中途取消" : "支付失败";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
