/*
 * Event wrapping one Bundle reference, stored unchanged and possibly null.
 */
package com.example.baoli.yibeis.event;

import android.os.Bundle;

public class InShowPoint {
    public Bundle bundle;
    public InShowPoint(Bundle bundle){
       this.bundle=bundle;
    }
}
