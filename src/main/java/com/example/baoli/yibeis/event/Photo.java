/*
 * Event wrapping one Bundle reference, stored unchanged and possibly null.
 */
package com.example.baoli.yibeis.event;

import android.os.Bundle;

/**
 * Photo
 */

public class Photo {
    public Bundle bundle;
    public Photo(Bundle bundle){
       this.bundle=bundle;
    }
}
