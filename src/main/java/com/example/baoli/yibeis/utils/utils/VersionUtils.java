/*
 * Reads this app's own PackageInfo with no flags and returns its versionCode or versionName.
 */
package com.example.baoli.yibeis.utils.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's versionCode and versionName.
 */
public class VersionUtils {

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is installed while its code runs, so the checked exception is
            // only rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static int getLocalVersion(Context context) {
        return info(context).versionCode;
    }

    public static String getLocalVersionName(Context context) {
        return info(context).versionName;
    }
}
