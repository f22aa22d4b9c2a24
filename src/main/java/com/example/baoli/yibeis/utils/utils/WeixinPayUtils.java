/*
 * Starts a WeChat payment for an order. The server is first asked for the signed pay parameters,
 * which are copied into a PayReq and sent through the WeChat API. The outcome comes back through
 * onResp, as this class is a WeChat event handler. Both a failed parameter request and the final
 * pay result go to AliPayUtils.payFinished.
 */
package com.example.baoli.yibeis.utils.utils;

import android.content.Context;
import android.util.Log;

import com.example.baoli.yibeis.bean.WeiPayBean;
import com.example.baoli.yibeis.content.PathContent;
import com.google.gson.Gson;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WeixinPayUtils implements IWXAPIEventHandler{
    /**
     * Set by every weixinPay call and read in that call's success callback, so a later call
     * replaces the handle.
     */
    private static IWXAPI api;
    private static Map<String,String> map=new HashMap<>();

    /**
     * 得到需要支付的订单微信支付的参数
     */
    public static void weixinPay(String orderid, Context context){

        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");

        RequestParams params =new RequestParams(PathContent.getWeixinParameterForOrder());
        params.addBodyParameter("orderId",orderid);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //去掉返回字符串中的 package 字段
                result = result.replace("\"package\":\"Sign=WXPay\",","");
                Log.d("WeixinPayUtils", result);
                //微信支付返回的json
                WeiPayBean weiPayBean = new Gson().fromJson(result, WeiPayBean.class);
                //开始支付
                PayReq req = new PayReq();
                // Every PayReq field except packageValue is copied from the reply's content
                // object.
                req.appId = weiPayBean.getContent().getAppid();
                req.partnerId =weiPayBean.getContent().getPartnerid();
                req.prepayId = weiPayBean.getContent().getPrepayid();
                req.nonceStr = weiPayBean.getContent().getNoncestr();
                req.packageValue = "Sign=WXPay";
                req.sign = weiPayBean.getContent().getSign();
                req.timeStamp = weiPayBean.getContent().getTimestamp();
                // This only hands the request to WeChat; the result arrives later in onResp.
                api.sendReq(req);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed parameter request is reported as a failed payment.
                AliPayUtils.payFinished(AppUtils.getContext(), false);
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
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WeixinPayUtils","onPayFinish, errCode = " + resp.errCode);

        // The pay result is told as Alipay's is.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.d("WeixinPayUtils",String.valueOf(resp.errCode));
            // errCode 0 counts as success; any other code, such as a cancel or an error, is
            // reported as failure.
            AliPayUtils.payFinished(AppUtils.getContext(), resp.errCode == 0);
        }
    }
}
