/*
 * Event wrapping one Bundle reference in a public mutable field.
 */
package com.example.baoli.yibeis.event;

import android.os.Bundle;

/**
 * 跳转
 */

public class TobSkip {
    public Bundle bundle;
    public TobSkip(Bundle bundle){
        this.bundle=bundle;
    }
}
