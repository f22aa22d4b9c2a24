/*
 * Event wrapping one Bundle reference, stored unchanged and possibly null.
 */
package com.example.baoli.yibeis.event;

import android.os.Bundle;

public class SendAddressPosition {
    public Bundle bundle;
    public SendAddressPosition(Bundle bundle){
       this.bundle=bundle;
    }
}
