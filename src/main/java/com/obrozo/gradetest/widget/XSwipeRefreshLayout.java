/*
 * Tracks each gesture from ACTION_DOWN and decides once whether it is horizontal. From then on it
 * declines to intercept until the gesture ends, and all other moves go through the normal refresh
 * handling.
 */
package com.obrozo.gradetest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that leaves mostly-horizontal drags to its children (banners, pagers), so
 * only a vertical pull starts a refresh.
 */
public class XSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontalDrag;

    public XSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop scales with screen density and is the minimum travel before a drag counts.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Each new gesture starts undecided.
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is classed as horizontal, it stays so until ACTION_UP or
                // ACTION_CANCEL, even if it later turns vertical.
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // With a slop of 8, dx 20 and dy 5 classes the drag as horizontal; dx 20 and dy 30
                // does not and falls through to super.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalDrag = false;
                break;
            default:
                break;
        }
        // Down events and undecided moves are still handed to SwipeRefreshLayout, which tracks the
        // pull itself.
        return super.onInterceptTouchEvent(ev);
    }
}
