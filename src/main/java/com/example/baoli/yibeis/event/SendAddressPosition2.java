/*
 * Bundle-carrying event, distinct from SendAddressPosition only by its type.
 */
package com.example.baoli.yibeis.event;

import android.os.Bundle;

public class SendAddressPosition2 {
    public Bundle bundle;
    public SendAddressPosition2(Bundle bundle){
       this.bundle=bundle;
    }
}
