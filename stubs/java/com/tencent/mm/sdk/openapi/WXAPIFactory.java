// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory: an IWXAPI whose WeChat
// Pay answers "not paid" (user cancelled) unless a test says otherwise.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Makes IWXAPI instances. sendReq of a pay request does what WeChat does when payment ends: it
 * starts the activity {package}.wxapi.WXPayEntryActivity (FLAG_ACTIVITY_NEW_TASK) with the answer
 * in its extras (errCode payErrCode, type COMMAND_PAY_BY_WX); handleIntent on that intent calls
 * the handler's onResp.
 */
public final class WXAPIFactory {

    /**
     * errCode of the stand-in's pay answers: -2 (user cancelled) unless a test sets 0 (paid).
     * App code never sets it.
     */
    public static int payErrCode = -2;

    private static final String EXTRA_TYPE = "wxapi_standin_type";
    private static final String EXTRA_ERR_CODE = "wxapi_standin_errcode";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Only pay requests are sent; any other request type gives false here, while the
                // SDK also sends other request types to WeChat.
                if (req == null || req.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                String pkg = app.getPackageName();
                Intent intent = new Intent();
                intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_TYPE, req.getType());
                intent.putExtra(EXTRA_ERR_CODE, payErrCode);
                try {
                    app.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Reads only this stub's own extras and never calls onReq, unlike the SDK.
                if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0));
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
