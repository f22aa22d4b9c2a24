/*
 * Event wrapping one Bundle reference, stored unchanged and possibly null.
 */
package com.example.baoli.yibeis.event;

import android.os.Bundle;

public class SendClassDatailPage {
    public Bundle bundle;
    public SendClassDatailPage(Bundle bundle){
       this.bundle=bundle;
    }
}
