// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat: WeChat sign-in that always signs in
// one fixed stand-in user.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import com.example.baoli.yibeis.content.PathContent;

import cn.sharesdk.framework.Platform;

/**
 * WeChat platform. showUser signs in the stand-in user openId / STANDIN_NICKNAME, whose
 * "headimgurl" is a picture on the app's shop server (the stub shop serves any /img/ name).
 */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";
    public static final String STANDIN_OPEN_ID = "wx-standin-openid";
    public static final String STANDIN_NICKNAME = "微信用户";
    /** The stand-in user's openId: STANDIN_OPEN_ID unless a test signs in another WeChat user. */
    public static String openId = STANDIN_OPEN_ID;

    public Wechat(Context context) {
        super(NAME, openId, STANDIN_NICKNAME, PathContent.DOMAINNAME + "/img/wx-head.png");
    }
}
