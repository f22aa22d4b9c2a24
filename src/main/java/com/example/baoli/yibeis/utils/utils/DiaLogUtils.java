/*
 * Shows a progress dialog sized to 60 by 60 dp and dismisses it later. The most recently shown
 * dialog is kept in a static field, so dimiss closes only that one and must follow a showDialog
 * call.
 */
package com.example.baoli.yibeis.utils.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class DiaLogUtils {
    private static CustomProgressDialog dialog;

    public static CustomProgressDialog showDialog(Context context, Activity activity) {
        dialog = CustomProgressDialog.createDialog(context);
        // Shown before its window attributes are changed; the size is then applied to the live
        // window.
        dialog.show();
        WindowManager m = activity.getWindowManager();
        m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = DisplayUtils.dip2px(context, 60);    //宽度为60dp
        p.height = DisplayUtils.dip2px(context, 60);    //高度为60dp
        dialog.getWindow().setAttributes(p);
        return dialog;
    }

    public static void dimiss() {
        dialog.dismiss();
    }
}
