/*
 * ViewPager whose touch interception catches IllegalArgumentException thrown by the superclass and
 * then declines to intercept.
 */
package com.telvotra.android.vertical_s_huameiniaojs.ui.widget.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 缩放图片时ViewPager可能抛出IllegalArgumentException，这里忽略它
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves this event with the child view, such as a zoomed image,
            // instead of starting a page swipe.
            return false;
        }
    }
}
