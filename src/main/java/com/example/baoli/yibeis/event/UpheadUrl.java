/*
 * Event wrapping one Bundle reference, stored unchanged and possibly null.
 */
package com.example.baoli.yibeis.event;

import android.os.Bundle;

public class UpheadUrl {
    public Bundle bundle;
    public UpheadUrl(Bundle bundle){
       this.bundle=bundle;
    }
}
