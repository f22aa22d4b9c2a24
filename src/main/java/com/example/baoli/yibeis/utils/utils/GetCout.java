/*
 * Refreshes the two order counts kept inside the locally stored user JSON. getCouture posts to the
 * list-count endpoint twice, with state 0 and state 1. Each reply's content replaces entry 2 or
 * entry 3 of the user's countNum list. The user is then written back under the JUJU key, and a
 * SendUserMessageEvent with an empty bundle tells listeners to redraw. The two requests are
 * independent and may finish in either order.
 */
package com.example.baoli.yibeis.utils.utils;

import android.os.Bundle;
import android.util.Log;

import com.example.baoli.yibeis.bean.Result;
import com.example.baoli.yibeis.bean.User;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.SendUserMessageEvent;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetCout {

    /**
     * 获取订单数量，写入本地保存的用户信息并通知刷新
     */
    public static void getCouture() {
        // Both requests hit the same URL and differ only in the state body parameter, which
        // selects which count the server returns.
        RequestParams params = new RequestParams(PathContent.getListCount());
        params.addBodyParameter("state", 0 + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("Moudle", result);
                Gson gson = new Gson();
                Result countResult = gson.fromJson(result, Result.class);
                Log.d("Moudle", countResult.getContent());
                //获取本地
                String json = PreferencesUtils.getInstance().getString(AppUtils.getContext(), "JUJU");
                Gson gson1 = new Gson();
                User user = gson1.fromJson(json, User.class);
                // Nothing is stored and no event is posted when no user is saved or the user has
                // no count list.
                if (user == null || null == user.getContent().getCountNum()) {
                    return;
                }
                Log.d("Moudle", user.getContent().getCountNum().get(2));
                if (null != user.getContent().getCountNum()) {
                    // State 0 fills index 2, so the list must already hold at least three entries;
                    // state 1 below fills index 3 and needs four.
                    user.getContent().getCountNum().set(2, countResult.getContent());
                }
                Log.d("Moudle", user.getContent().getCountNum().get(2));
                //刷新
                String userJson = gson1.toJson(user);
                PreferencesUtils.getInstance().putString(AppUtils.getContext(), "JUJU", userJson);
                EventBus.getDefault().post(new SendUserMessageEvent(new Bundle()));

            }

            // Errors and cancellation are ignored: a failed request leaves the stored count
            // unchanged and posts no event.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

        RequestParams params1 = new RequestParams(PathContent.getListCount());
        params1.addBodyParameter("state", 1 + "");
        x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("Moudle", result);
                Gson gson = new Gson();
                Result countResult = gson.fromJson(result, Result.class);
                Log.d("Moudle", countResult.getContent());
                //获取本地
                String json = PreferencesUtils.getInstance().getString(AppUtils.getContext(), "JUJU");
                Gson gson1 = new Gson();
                User user = gson1.fromJson(json, User.class);
                if (user == null || null == user.getContent().getCountNum()) {
                    return;
                }
                Log.d("Moudle", user.getContent().getCountNum().get(3));
                if (null != user.getContent().getCountNum()) {
                    // Same steps as the state 0 callback, but writing index 3.
                    user.getContent().getCountNum().set(3, countResult.getContent());
                }
                Log.d("Moudle", user.getContent().getCountNum().get(3));
                //刷新
                String userJson = gson1.toJson(user);
                PreferencesUtils.getInstance().putString(AppUtils.getContext(), "JUJU", userJson);
                EventBus.getDefault().post(new SendUserMessageEvent(new Bundle()));

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
