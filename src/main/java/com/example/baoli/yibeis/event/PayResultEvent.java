/*
 * Event wrapping one Bundle reference in a public mutable field.
 */
package com.example.baoli.yibeis.event;

import android.os.Bundle;

/**
 * 支付回调
 */

public class PayResultEvent {
    public Bundle bundle;
    public PayResultEvent(Bundle bundle){
        this.bundle=bundle;
    }
}
