/*
 * Event wrapping one Bundle reference, stored unchanged and possibly null.
 */
package com.example.baoli.yibeis.event;

import android.os.Bundle;

public class TabHostEvent {
    public Bundle bundle;
    public TabHostEvent(Bundle bundle){
       this.bundle=bundle;
    }
}
