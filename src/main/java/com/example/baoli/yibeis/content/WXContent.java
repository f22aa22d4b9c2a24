/*
 * Holds the WeChat app ID as a public compile-time constant.
 */
package com.example.baoli.yibeis.content;

/**
 * 微信 appID
 */
public class WXContent {
   public final static String APP_ID="YOUR_WX_APP_ID";
}
