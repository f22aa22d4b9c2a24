/*
 * Event wrapping one Bundle reference in a public mutable field.
 */
package com.example.baoli.yibeis.event;

import android.os.Bundle;

/**
 * 极光推送
 */

public class JpushEvent {
    public Bundle bundle;
  public   JpushEvent(Bundle bundle){
        this.bundle=bundle;
    }
}
