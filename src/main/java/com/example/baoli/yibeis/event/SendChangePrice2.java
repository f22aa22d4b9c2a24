/*
 * Bundle-carrying event, distinct from SendChangePrice only by its type.
 */
package com.example.baoli.yibeis.event;

import android.os.Bundle;

public class SendChangePrice2 {
    public Bundle bundle;
    public SendChangePrice2(Bundle bundle){
       this.bundle=bundle;
    }
}
