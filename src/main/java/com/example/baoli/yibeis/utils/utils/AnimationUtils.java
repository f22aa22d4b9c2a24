/*
 * Fades a view in or out over 200 ms with an AlphaAnimation. Visibility is changed first in both
 * methods, so the view is VISIBLE before fading in and already GONE when the fade-out starts.
 */
package com.example.baoli.yibeis.utils.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class AnimationUtils {

    public static void showAlpha(View v) {
        v.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(200);
        v.startAnimation(animation);
    }

    public static void hideAlpha(View v) {
        v.setVisibility(View.GONE);
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(200);
        v.startAnimation(animation);
    }

}
