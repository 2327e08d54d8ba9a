/*
 * Builds ready-made Android view animations. Translations move by fractions of the parent's size,
 * and fades are plain alpha animations, each with a fixed duration. None sets fillAfter, so the
 * view returns to its original place or opacity when the animation ends unless the caller changes
 * its visibility.
 */
package com.jalrovik.base.xyapp.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationManager {

    private static final String TAG = "AnimationManager";

    /**
     * 从原位置移动到底部
     */
    public static TranslateAnimation moveToViewBottom() {
        // Y moves from 0 to 1.0 of the parent height, so in a 1000px parent the view slides 1000px
        // down over 800 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, +1.0f);
        mHiddenAction.setDuration(800);
        return mHiddenAction;
    }


    public static TranslateAnimation showFromTop() {
        // Starts 0.3 of the parent height above its place and settles at 0. In a 1000px parent,
        // that is a slide from 300px up.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -0.3f, Animation.RELATIVE_TO_PARENT, 0);
        animation.setDuration(800);
        return animation;
    }

    public static TranslateAnimation hideFromTop() {
        // Reverse of showFromTop: it ends 0.3 of the parent height above the view's place.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -0.3f);
        animation.setDuration(800);
        return animation;
    }

    /**
     * 从底部移动到原位置
     */
    public static TranslateAnimation moveToViewLocation() {
        // Reverse of moveToViewBottom, but faster at 500 ms instead of 800 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }


    public static AlphaAnimation showAlphaAnimation() {
        // Fades from fully transparent to fully opaque. hideAlphaAnimation does the reverse, and
        // both last 500 ms.
        AlphaAnimation mShowAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        mShowAlphaAnimation.setDuration(500);
        return mShowAlphaAnimation;
    }

    public static AlphaAnimation hideAlphaAnimation() {
        AlphaAnimation mHiddenAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        mHiddenAlphaAnimation.setDuration(500);
        return mHiddenAlphaAnimation;
    }
}
