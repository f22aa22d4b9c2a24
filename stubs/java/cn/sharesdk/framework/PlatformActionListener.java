// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener: the result callback of a
// Platform action.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Receives the result of a Platform action such as ACTION_USER_INFOR.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
