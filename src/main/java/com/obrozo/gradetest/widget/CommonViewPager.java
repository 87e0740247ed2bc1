/*
 * Never intercepts or consumes touches, so swipes do not change pages; child views still receive
 * their own touch events.
 */
package com.obrozo.gradetest.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages change only from code (setCurrentItem): swiping is disabled.
 */
public class CommonViewPager extends ViewPager {

    public CommonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves every touch to the children.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means a drag that reaches the pager itself is not handled, so no page
        // scroll starts.
        return false;
    }
}
