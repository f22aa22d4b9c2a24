/*
 * Activity that receives the intent WeChat returns after a payment, hands it to a WeixinPayUtils
 * handler and closes at once.
 */
package com.example.baoli.yibeis.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.baoli.yibeis.content.WXContent;
import com.example.baoli.yibeis.utils.utils.WeixinPayUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Where WeChat hands back a payment's answer: it goes to the app's handler, WeixinPayUtils.
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A first launch reuses onNewIntent, so first and repeated deliveries take one path.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WXAPIFactory.createWXAPI(this, WXContent.APP_ID).handleIntent(intent, new WeixinPayUtils());
        finish();
    }
}
