package com.example.baoli.yibeis.utils.utils;

import android.widget.Toast;

/**
 * Shows short toasts with the application context.
 */
public class ToastUtils {
    /**
     * Must be called on the main thread, because it shows the toast directly.
     */
    public static void showToastInUIThread(String content) {
        Toast.makeText(AppUtils.getContext(), content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 在子线程中调用，切换到主线程弹出 Toast
     * @param content
     */
    public static void showToastInThread(final String content) {
        // Posting to the UI thread lets worker threads call this without touching views off the
        // main thread.
        ThreadPoolUtils.runTaskOnUIThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtils.getContext(), content, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
