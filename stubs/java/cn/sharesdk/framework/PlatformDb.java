// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the signed-in user of a Platform,
// kept in memory.
package cn.sharesdk.framework;

/**
 * The user a Platform signed in; both values are null before sign-in.
 */
public class PlatformDb {

    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    void setUser(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }
}
