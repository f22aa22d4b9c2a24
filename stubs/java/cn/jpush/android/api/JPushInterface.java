// Stand-in for the JPush Android SDK's cn.jpush.android.api.JPushInterface: only the names of the
// broadcast that the SDK sends when the user opens a push notification, and of its extras. The push
// service itself is not rebuilt.
package cn.jpush.android.api;

/**
 * The SDK's broadcast names. ACTION_NOTIFICATION_OPENED goes to the app's receiver, with the app's
 * package as its category, when the user opens a notification.
 */
public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /** The message's extra fields, a JSON text. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

    /** The notification's text. */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
}
