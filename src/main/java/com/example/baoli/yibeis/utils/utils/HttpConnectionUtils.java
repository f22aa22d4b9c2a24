/*
 * Returns the device's active network info, or null when the context is null, the connectivity
 * service is unavailable or no network is active, so callers must check for null before reading
 * it.
 */
package com.example.baoli.yibeis.utils.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HttpConnectionUtils {


    public static NetworkInfo getActiveNetwork(Context context) {
        NetworkInfo activeNetInfo = null;
        if (null != context) {
            ConnectivityManager mConnMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != mConnMgr) {
                activeNetInfo = mConnMgr.getActiveNetworkInfo();
            }
        }
        return activeNetInfo;
    }

}
