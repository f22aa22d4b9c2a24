/*
 * Event wrapping one Bundle reference, stored unchanged and possibly null.
 */
package com.example.baoli.yibeis.event;

import android.os.Bundle;

public class SendChangePrice {
    public Bundle bundle;
    public SendChangePrice(Bundle bundle){
       this.bundle=bundle;
    }
}
