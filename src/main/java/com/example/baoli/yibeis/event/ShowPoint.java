/*
 * Event wrapping one Bundle reference, stored unchanged and possibly null.
 */
package com.example.baoli.yibeis.event;

import android.os.Bundle;

public class ShowPoint {
    public Bundle bundle;
    public ShowPoint(Bundle bundle){
       this.bundle=bundle;
    }
}
