/*
 * Holds one shared ValueAnimator and lets callers cancel it and drop the reference, so a second
 * cancel does nothing.
 */
package com.obrozo.gradetest.util;

import android.animation.ValueAnimator;

/**
 * 动画工具类
 */
public class AnimationUtil {

    private static ValueAnimator animator;

    /**
     * 结束动画
     */
    public static void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
