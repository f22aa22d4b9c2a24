/*
 * Event wrapping one Bundle reference, stored unchanged and possibly null.
 */
package com.example.baoli.yibeis.event;

import android.os.Bundle;

public class ClassilySort {
    public Bundle bundle;
    public ClassilySort(Bundle bundle){
        this.bundle=bundle;
    }
}
