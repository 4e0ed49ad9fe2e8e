/*
 * An empty implementation of every Animator.AnimatorListener callback, so a listener can extend it
 * and override only the callbacks it needs.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.liveinterface;

import com.nineoldandroids.animation.Animator;

/**
 * 动画监听空实现
 */
public class SimpleAnimationListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
