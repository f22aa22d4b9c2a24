/*
 * Event wrapping one Bundle reference in a public mutable field.
 */
package com.example.baoli.yibeis.event;

import android.os.Bundle;

/**
 * 登陆成功
 */

public class LoginEvent {
    public Bundle bundle;
    public LoginEvent(Bundle bundle){
        this.bundle=bundle;
    }
}
