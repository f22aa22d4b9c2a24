/*
 * Formats a millisecond epoch time as "yyyy-MM-dd HH:mm:ss" in the device's default time zone,
 * with a new formatter built on each call.
 */
package com.example.baoli.yibeis.utils.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static String forMatTime(Long times) {
        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(times));
    }
}
