// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: no real sign-in; showUser answers with
// the subclass's fixed stand-in user.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * A sign-in platform. showUser "signs in" the platform's fixed stand-in user: on the main looper
 * it fills getDb() and calls the listener's onComplete with ACTION_USER_INFOR and a map holding
 * "nickname" and "headimgurl".
 */
public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final String standInUserId;
    private final String standInUserName;
    private final String standInHeadImg;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name, String standInUserId, String standInUserName, String standInHeadImg) {
        this.name = name;
        this.standInUserId = standInUserId;
        this.standInUserName = standInUserName;
        this.standInHeadImg = standInHeadImg;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** True once a user has signed in on this instance. */
    public boolean isValid() {
        return db.getUserId() != null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Chooses SSO or web sign-in in the real SDK; the stand-in has only one way. */
    public void SSOSetting(boolean disabled) {
    }

    /** Signs in the stand-in user; account is ignored. */
    public void showUser(String account) {
        // The result arrives on the main looper; the real SDK calls the listener from a worker
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                db.setUser(standInUserId, standInUserName);
                HashMap<String, Object> res = new HashMap<>();
                res.put("nickname", standInUserName);
                res.put("headimgurl", standInHeadImg);
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }
}
