/*
 * When a JPush notification is opened, copies its extra payload, title and alert text into a fresh
 * Bundle under JPUSH, TITLE and TITLE1 and posts it as a JpushEvent on the default EventBus for
 * whichever screen subscribes.
 */
package com.example.baoli.yibeis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.baoli.yibeis.event.JpushEvent;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

/**
 * 极光推送：用户打开通知时，把通知的附加字段(JPUSH)、标题(TITLE)和内容(TITLE1)交给首页
 */
public class JpushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Bundle bundle = new Bundle();
            // A missing or null field becomes an empty string, so subscribers never read null for
            // these three keys.
            bundle.putString("JPUSH", extras.getString(JPushInterface.EXTRA_EXTRA, ""));
            bundle.putString("TITLE", extras.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE, ""));
            bundle.putString("TITLE1", extras.getString(JPushInterface.EXTRA_ALERT, ""));
            EventBus.getDefault().post(new JpushEvent(bundle));
        }
    }
}
