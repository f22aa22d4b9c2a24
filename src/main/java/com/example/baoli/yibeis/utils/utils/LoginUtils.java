/*
 * Logs the user in again from saved data, picking one of three requests by the stored login type:
 * mobile and password, user id and token, or WeChat open id. Each request is an asynchronous
 * xUtils post. On success the reply replaces the user stored under "JUJU", a SendUserMessageEvent
 * is posted, and the cart count is saved and announced. Errors and cancels are not acted on, so
 * the stored user stays as it was.
 */
package com.example.baoli.yibeis.utils.utils;

import android.os.Bundle;
import android.util.Log;

import com.example.baoli.yibeis.bean.User;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.SendUserMessageEvent;
import com.example.baoli.yibeis.event.ShowPoint;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginUtils {

    /**
     * Holds the last type read by Login and is "" until a non-null type is found.
     */
    private static  String loginType="";

    /**
     * Does nothing when no type is stored or when the type is none of "1", "2" or "3".
     */
    public static void Login(){
        Log.d("LoginUtils","firejfoies");
        if (AppUtils.getLogintype()!=null){
            loginType= AppUtils.getLogintype();
            Log.d("LoginUtils",loginType);
            if (loginType.equals("1")){
                passWordLogin();
            }
            else if (loginType.equals("2")){
                codeLogin();
            }
            else if (loginType.equals("3")){
                wxLogin();
            }

        }

    }

    /**
     * Needs a user already saved under "JUJU" by an earlier login, because that user's id and
     * token are sent to the server.
     */
    private static void codeLogin() {
        //向服务器请求 获得 该用户的信息
        String json = PreferencesUtils.getInstance().getString(AppUtils.getContext(),
                "JUJU");
        User user = new Gson().fromJson(json, User.class);
        RequestParams params =new RequestParams(PathContent.loginByToken());
        params.addBodyParameter("userId",user.getContent().getId()+"");
        params.addBodyParameter("token",user.getContent().getToken());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Type "2" is written again only on success, so it stays paired with the reply
                // stored next.
                AppUtils.setLogintype("2");
                PreferencesUtils.getInstance().putString(AppUtils.getContext(),
                        "JUJU", result);
                // The raw reply is stored first. savaJson then overwrites it with the parsed User
                // serialized again, so what stays under "JUJU" is Gson's form of the User.
                User user1 = GsonUtils.toBean(result, User.class);
                UserDataUtils.savaJson(user1);
                EventBus.getDefault().post(new SendUserMessageEvent(new Bundle()));

                // A null cart list leaves the shop size unchanged and an empty list sets it to
                // "0". For example, three items store "3" and post a ShowPoint whose bundle has
                // TAG 2.
                if (user1.getContent().getCartList()!=null){
                    if (user1.getContent().getCartList().size()>0){
                        AppUtils.setShopSize(user1.getContent().getCartList().size()+"");
                        Log.d("LoginUtils","yes");
                        Bundle bundle =new Bundle();
                        bundle.putInt("TAG",2);
                        ShowPoint showPoint =new ShowPoint(bundle);
                        EventBus.getDefault().post(showPoint);

                    }else {
                        AppUtils.setShopSize("0");
                    }

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    private static void passWordLogin() {
        //向服务器请求 获得 该用户的信息
        String accountname = AppUtils.getUsername();
        // If decoding the stored password throws, the trace is printed and the request still goes
        // out with password null.
        String accountpassword=null;
        try {
            accountpassword = Des3Utils.decode(AppUtils.getPassword());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String loginURL = PathContent.loginByMobileAndPassword();
        RequestParams params = new RequestParams(loginURL);
        params.addBodyParameter("mobile",accountname);
        params.addBodyParameter("password",accountpassword);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The type is recorded only after success, so a failed password login keeps
                // whatever type was set before.
                AppUtils.setLogintype("1");
                PreferencesUtils.getInstance().putString(AppUtils.getContext(),
                        "JUJU", result);
                User user1 = GsonUtils.toBean(result, User.class);
                UserDataUtils.savaJson(user1);
                EventBus.getDefault().post(new SendUserMessageEvent(new Bundle()));

                // Same cart handling as the token login: null list untouched, empty gives "0",
                // otherwise the count is stored and ShowPoint is posted.
                if (user1.getContent().getCartList()!=null){
                    if (user1.getContent().getCartList().size()>0){
                        AppUtils.setShopSize(user1.getContent().getCartList().size()+"");
                        Log.d("LoginUtils","yes");
                        Bundle bundle =new Bundle();
                        bundle.putInt("TAG",2);
                        ShowPoint showPoint =new ShowPoint(bundle);
                        EventBus.getDefault().post(showPoint);

                    }else {
                        AppUtils.setShopSize("0");
                    }

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });



    }

    private static void wxLogin(){
        // Unlike the other two logins, type "3" is recorded before the request is made, so it
        // stays even when the request fails.
        AppUtils.setLogintype("3");
        String json = PreferencesUtils.getInstance().getString(AppUtils.getContext(),
                "JUJU");
        User user = new Gson().fromJson(json, User.class);
        // The open id is read from the user saved by an earlier login, so a user must already be
        // stored under "JUJU".
        String openId = user.getContent().getWxOpenId();
        RequestParams params =new RequestParams(PathContent.loginByOpenId());
        params.addBodyParameter("openIdType","wx");
        params.addBodyParameter("openId",openId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is stored raw and then overwritten by savaJson, as in the other
                // logins; the cart handling below is also the same.
                PreferencesUtils.getInstance().putString(AppUtils.getContext(),
                        "JUJU", result);
                User user1 = GsonUtils.toBean(result, User.class);
                UserDataUtils.savaJson(user1);
                EventBus.getDefault().post(new SendUserMessageEvent(new Bundle()));

                if (user1.getContent().getCartList()!=null){
                    if (user1.getContent().getCartList().size()>0){
                        AppUtils.setShopSize(user1.getContent().getCartList().size()+"");
                        Log.d("LoginUtils","yes");
                        Bundle bundle =new Bundle();
                        bundle.putInt("TAG",2);
                        ShowPoint showPoint =new ShowPoint(bundle);
                        EventBus.getDefault().post(showPoint);

                    }else {
                        AppUtils.setShopSize("0");
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
