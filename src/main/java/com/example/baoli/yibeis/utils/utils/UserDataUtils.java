/*
 * Stores the logged-in User as JSON in preferences under "JUJU", the same key the login requests
 * write. getUser parses it back, savaJson writes it and clearJson replaces it with an empty
 * string.
 */
package com.example.baoli.yibeis.utils.utils;

import com.example.baoli.yibeis.bean.User;
import com.google.gson.Gson;

public class UserDataUtils {
    public static User getUser(){
        String json = PreferencesUtils.getInstance().getString(AppUtils.getContext(), "JUJU");
        Gson gson =new Gson();
        return gson.fromJson(json,User.class);
    };
    public static void savaJson(User user){
        Gson gson =new Gson();
        String json =gson.toJson(user);
        PreferencesUtils.getInstance().putString(AppUtils.getContext(), "JUJU",json);
    }
    public static void clearJson(){
        PreferencesUtils.getInstance().putString(AppUtils.getContext(), "JUJU","");

    }

}
