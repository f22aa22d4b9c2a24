/*
 * Keeps one loading popup and shows it centred over the view it is given; diss dismisses it. The
 * popup is reused while the same context is passed and is rebuilt when the context changes.
 */
package com.example.baoli.yibeis.utils.utils;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.example.baoli.yibeis.view.LoadPopuWindows;

public  class LoadPopuUtils2 {
    private static LoadPopuWindows dialog;
    private static Context mContext;

    public static  void showPopu(View view,Context context){
        Log.d("LoadPopuUtils", "show");
        if (dialog==null){
            mContext=context;
            dialog=new LoadPopuWindows(context);
        }else{
            // This is an identity check. Passing a different context replaces both the stored
            // context and the popup, so diss closes only the latest popup.
            if (mContext!=context){//不是同一个
                mContext=context;
                dialog=new LoadPopuWindows(context);
            }
        }
        dialog.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
    public static void diss(){
        Log.d("LoadPopuUtils", "diss");
        dialog.dismiss();
    }
}
