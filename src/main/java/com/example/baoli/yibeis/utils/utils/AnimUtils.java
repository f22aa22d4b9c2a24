/*
 * Plays an XML animation resource, loaded by id with the application context from AppUtils, on the
 * given view; the id must name an animation resource.
 */
package com.example.baoli.yibeis.utils.utils;

import android.view.View;
import android.view.animation.Animation;

public class AnimUtils {
    /**
     * 渐变动画
     *
     * @param view
     * @param id
     */
    public static void alphaAnima(View view, int id) {
        Animation animation = android.view.animation.AnimationUtils.loadAnimation(AppUtils.getContext(), id);
        view.startAnimation(animation);
    }
}
