/*
 * Keeps small app-wide settings and user details in preferences through PreferencesUtils, and
 * exposes the application context. Each setting has a key constant and a get/set pair. Most pairs
 * use their own named PreferencesUtils instance, such as login, grid or userId, while the
 * first-visit flag uses the default one. Every accessor reads BaseApplication.context, so all of
 * them need it set before use.
 */
package com.example.baoli.yibeis.utils.utils;

import android.content.Context;

import com.example.baoli.yibeis.base.BaseApplication;

public class AppUtils {

    public static final String MY_PREFERENCES = "MY_PREFERENCES";

    /**
     * 全局上下文
     */
    public static Context getContext() {
        return BaseApplication.context;
    }

    /**
     * 是否是第一次访问
     */
    private static final String IS_FIRST_VISIT = "IS_FIRST_VISIT";

    /**
     * 该方法用来判断是否是第一次访问
     */
    public static boolean isFirstVisit() {
        // The stored flag means already visited, so the result is its negation: true until
        // setIsFirstVisit has stored true.
        return !PreferencesUtils.getInstance().getBoolean(getContext(), IS_FIRST_VISIT);
    }

    /**
     * 第一次访问之后，执行该方法
     */
    public static void setIsFirstVisit() {
        // Only ever writes true; nothing in this class sets the flag back to false.
        PreferencesUtils.getInstance().putBoolean(getContext(), IS_FIRST_VISIT, true);
    }

    /**
     * 是否登陆
     */
    private static final String IS_LOGIN = "IS_LOGIN";

    /**
     * 该方法用来判断是否登陆
     */
    public static boolean isLogin() {
        // Reads from the login instance; setIsLogin must write through the same instance name and
        // key for the value to be seen here.
        return PreferencesUtils.getInstance("login").getBoolean(BaseApplication.context, IS_LOGIN);
    }

    /**
     * 保存登陆状态
     */
    public static void setIsLogin(boolean isLogin) {
        PreferencesUtils.getInstance("login").putBoolean(BaseApplication.context, IS_LOGIN, isLogin);
    }

    /**
     * 判断listview显示模式
     */
    public static final String IS_GRID = "IS_GRID";

    /**
     * 该方法用来判断显示模式
     */
    public static boolean isGrid() {
        // Grid versus list mode is a single boolean read from the grid instance under IS_GRID.
        return PreferencesUtils.getInstance("grid").getBoolean(BaseApplication.context, IS_GRID);
    }

    /**
     * 保存显示模式
     */
    public static void setIsGrid(boolean isGrid) {
        PreferencesUtils.getInstance("grid").putBoolean(BaseApplication.context, IS_GRID, isGrid);
    }

    /**
     * 用户id
     */
    private static final String USER_ID = "USER_ID";

    /**
     * 获取用户ID
     */
    public static int getUserId() {
        // The user id is stored as an int under its own userId instance.
        return PreferencesUtils.getInstance("userId").getInt(BaseApplication.context, USER_ID);
    }

    /**
     * 保存用户ID
     */
    public static void setUserId(int uId) {
        PreferencesUtils.getInstance("userId").putInt(BaseApplication.context, USER_ID, uId);
    }

    /**
     * 用户名字
     */
    public static final String MY_ACCOUNT = "MY_ACCOUNT";

    /**
     * 获取用户名字
     */
    public static String getUsername() {
        // The instance name here is usename; getter and setter must keep using that same string or
        // the stored name is not found.
        return PreferencesUtils.getInstance("usename").getString(BaseApplication.context, MY_ACCOUNT);
    }

    /**
     * 保存用户名字
     */
    public static void setUsername(String username) {
        PreferencesUtils.getInstance("usename").putString(BaseApplication.context, MY_ACCOUNT, username);
    }


    /**
     * 用户密码
     */
    public static final String MY_PASSWORD = "MY_PASSWORD";

    /**
     * 获取用户密码
     */
    public static String getPassword() {
        return PreferencesUtils.getInstance("password").getString(BaseApplication.context, MY_PASSWORD);
    }

    /**
     * 保存用户密码
     */
    public static void setPassword(String password) {
        PreferencesUtils.getInstance("password").putString(BaseApplication.context, MY_PASSWORD, password);
    }

    public static String password = "PASSWORD_PLACEHOLDER";


    /**
     * 用户openid
     */
    public static final String MY_OPENID = "MY_OPENID";

    /**
     * 获取用户openid
     */
    public static String getOpenId() {
        return PreferencesUtils.getInstance("openid").getString(BaseApplication.context, MY_OPENID);
    }

    /**
     * 保存用户openid
     */
    public static void setOpenId(String openId) {
        PreferencesUtils.getInstance("openid").putString(BaseApplication.context, MY_OPENID, openId);
    }

    /**
     * 登陆方式
     */
    public static final String MY_LOGIN_TYPE = "MY_LOGIN_TYPE";

    /**
     * 获取登陆方式
     */
    public static String getLogintype() {
        return PreferencesUtils.getInstance("logintype").getString(BaseApplication.context, MY_LOGIN_TYPE);
    }

    /**
     * 保存登陆方式
     */
    public static void setLogintype(String logintype) {
        PreferencesUtils.getInstance("logintype").putString(BaseApplication.context, MY_LOGIN_TYPE, logintype);
    }

    /**
     * 购物车数量
     */
    public static final String SHOP_SIZE = "SHOP_SIZE";

    /**
     * 获取购物车数量
     */
    public static String getShopSize() {
        // The cart count is stored as a String, not a number, so callers convert it themselves.
        return PreferencesUtils.getInstance("size").getString(BaseApplication.context, SHOP_SIZE);
    }

    /**
     * 保存购物车数量
     */
    public static void setShopSize(String shopSize) {
        PreferencesUtils.getInstance("size").putString(BaseApplication.context, SHOP_SIZE, shopSize);
    }

    /**
     * 搜索信息
     */
    public static final String SEACH_LIST = "SEACH_LIST";

    /**
     * 获取搜索信息
     */
    public static String getSeachList() {
        // Search entries are kept as one string; any splitting into or joining from a list happens
        // in the caller.
        return PreferencesUtils.getInstance("seach").getString(BaseApplication.context, SEACH_LIST);
    }

    /**
     * 保存搜索信息
     */
    public static void setSeachList(String seachList) {
        PreferencesUtils.getInstance("seach").putString(BaseApplication.context, SEACH_LIST, seachList);
    }

    /**
     * 排序方式
     */
    public static final String ORDERBY = "ORDERBY";

    /**
     * 获取排序方式
     */
    public static String getOrderby() {
        // Sort field and sort direction are stored separately, under the orderby and desc
        // instances, so changing one keeps the other.
        return PreferencesUtils.getInstance("orderby").getString(BaseApplication.context, ORDERBY);
    }

    /**
     * 保存排序方式
     */
    public static void setOrderby(String orderby) {
        PreferencesUtils.getInstance("orderby").putString(BaseApplication.context, ORDERBY, orderby);
    }

    /**
     * 排序方式
     */
    public static final String DESC = "DESC";

    /**
     * 获取排序方式
     */
    public static String getDesc() {
        return PreferencesUtils.getInstance("desc").getString(BaseApplication.context, DESC);
    }

    /**
     * 保存排序方式
     */
    public static void setDesc(String desc) {
        PreferencesUtils.getInstance("desc").putString(BaseApplication.context, DESC, desc);
    }

    /**
     * 登陆时间
     */
    public static final String LOGIN_TIME = "LOGIN_TIME";

    /**
     * 获取登陆时间
     */
    public static long getLoginTime() {
        // Login time is a long; its unit is whatever the caller passes to setLoginTime.
        return PreferencesUtils.getInstance("logintime").getLong(BaseApplication.context, LOGIN_TIME);
    }

    /**
     * 保存登陆时间
     */
    public static void setLoginTime(long loginTime) {
        PreferencesUtils.getInstance("logintime").putLong(BaseApplication.context, LOGIN_TIME, loginTime);
    }


}
