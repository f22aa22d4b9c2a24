/*
 * Event wrapping one Bundle reference in a public mutable field.
 */
package com.example.baoli.yibeis.event;

import android.os.Bundle;

/**
 * 更新用户信息
 */

public class SendUserMessageEvent {
    public Bundle bundle;
    public SendUserMessageEvent(Bundle bundle){
       this.bundle=bundle;
    }
}
