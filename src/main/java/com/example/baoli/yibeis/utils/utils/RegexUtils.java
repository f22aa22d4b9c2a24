/*
 * Checks user input against fixed patterns. Every check returns false for null or empty text
 * before the regex runs, and matches() must match the whole string.
 */
package com.example.baoli.yibeis.utils.utils;

import android.text.TextUtils;

public class RegexUtils {
    public static boolean isPasswordNO(String password){
        // Allows 6 to 18 letters, digits or underscores. "abc_12" passes; "abc12" (5 characters)
        // and "abc-123" fail.
        String passwordRegex="^[a-zA-Z0-9_]{6,18}$";
        if(TextUtils.isEmpty(password)) return false;
        else return password.matches(passwordRegex);
    }

    public static boolean isMobileNO(String mobiles) {
        // Eleven digits starting with 1 and then 3 to 9, e.g. "13800000000"; matches() needs
        // the whole string to match.
        String telRegex="[1][3-9]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }
    public static boolean isAccoubtNO(String account){
        // Allows the same characters with a length of 3 to 16, so "ab" fails and "ab_" passes.
        String accountRegex="^[a-zA-Z0-9_]{3,16}$";
        if (TextUtils.isEmpty(account)) return false;
        else return account.matches(accountRegex);
    }

}
