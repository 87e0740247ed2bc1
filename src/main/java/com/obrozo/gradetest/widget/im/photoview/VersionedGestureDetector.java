/*
 * Picks a touch gesture detector by platform API level and turns raw MotionEvents into drag, fling
 * and scale calls on one shared OnGestureListener. CupcakeDetector holds the drag and fling logic
 * and reads coordinates through pointerX and pointerY. EclairDetector follows a single active
 * pointer id across multi-touch events and overrides those two readers. FroyoDetector also feeds
 * every event to a ScaleGestureDetector for pinch scaling. The listener is set by create only
 * after construction, so detectors must come from create before any event arrives.
 */
package com.obrozo.gradetest.widget.im.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class VersionedGestureDetector {
    /**
     * Assigned only in create; every subclass calls it from onTouchEvent, so it must be set before
     * the first event.
     */
    OnGestureListener listener;

    public static VersionedGestureDetector create(Context context, OnGestureListener listener) {
        VersionedGestureDetector detector;

        // Levels below 5 get CupcakeDetector, levels 5 to 7 get EclairDetector, and 8 or higher
        // get FroyoDetector.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion < Build.VERSION_CODES.ECLAIR) {
            detector = new CupcakeDetector(context);
        } else if (currentapiVersion < Build.VERSION_CODES.FROYO) {
            detector = new EclairDetector(context);
        } else {
            detector = new FroyoDetector(context);
        }

        detector.listener = listener;
        return detector;
    }

    public abstract boolean isScaling();

    public abstract boolean onTouchEvent(MotionEvent ev);

    @TargetApi(5)
    private static class EclairDetector extends CupcakeDetector {
        /**
         * Marks that no pointer is being followed, which is the case before the first down and
         * after up or cancel.
         */
        private static final int INVALID_POINTER_ID = -1;
        private int mActivePointerId = INVALID_POINTER_ID;
        /**
         * Recomputed on every event, because a pointer's index can shift when other pointers leave
         * while its id stays fixed.
         */
        private int mActivePointerIndex = 0;

        public EclairDetector(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mActivePointerId = ev.getPointerId(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mActivePointerId = INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Pulls the index of the pointer that is lifting out of the index bits packed
                    // into the action value.
                    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == mActivePointerId) {
                        // If the followed pointer lifts, the other first pointer takes over: index
                        // 0 hands off to 1, and any other index to 0. lastX and lastY jump to its
                        // position, so the next drag delta does not leap across the gap between
                        // the fingers.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        mActivePointerId = ev.getPointerId(newPointerIndex);
                        lastX = ev.getX(newPointerIndex);
                        lastY = ev.getY(newPointerIndex);
                    }
                    break;
            }

            // With no active pointer, id 0 is used. An index that getX(int) rejects falls through
            // to the catch blocks below, which read the primary pointer.
            mActivePointerIndex = ev.findPointerIndex(mActivePointerId != INVALID_POINTER_ID ? mActivePointerId : 0);
            return super.onTouchEvent(ev);
        }

        @Override
        float pointerX(MotionEvent ev) {
            try {
                return ev.getX(mActivePointerIndex);
            } catch (Exception e) {
                return ev.getX();
            }
        }

        @Override
        float pointerY(MotionEvent ev) {
            try {
                return ev.getY(mActivePointerIndex);
            } catch (Exception e) {
                return ev.getY();
            }
        }
    }

    @TargetApi(8)
    private static class FroyoDetector extends EclairDetector {
        private final ScaleGestureDetector detector;
        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Forwards the frame's scale factor and focus point. Fingers moving 10% further
                // apart give a factor of about 1.1.
                listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the scale gesture go on. Its begin and end produce no
                // listener call.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };

        public FroyoDetector(Context context) {
            super(context);
            this.detector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean isScaling() {
            return detector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees each event first, and drag handling still runs afterwards,
            // so a pinch can also produce onDrag calls.
            detector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
    }

    private static class CupcakeDetector extends VersionedGestureDetector {
        /**
         * Both values are density-scaled: the slop is a distance in pixels and the fling velocity
         * is in pixels per second.
         */
        final float touchSlop;
        final float minFlingVelocity;

        /**
         * Drag deltas are measured from here. This position only moves once dragging has started.
         */
        float lastX;
        float lastY;
        private VelocityTracker velocityTracker;
        private boolean isDragging;

        public CupcakeDetector(Context context) {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each down obtains a new tracker, and up or cancel recycles it.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                    lastX = pointerX(ev);
                    lastY = pointerY(ev);
                    isDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    final float x = pointerX(ev);
                    final float y = pointerY(ev);
                    final float dx = x - lastX;
                    final float dy = y - lastY;

                    if (!isDragging) {
                        // Dragging starts once the distance from the down point reaches the slop.
                        // With a slop of 8, a move of (6,6) gives about 8.49, so it starts, and
                        // the first onDrag carries the whole (6,6).
                        isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (isDragging) {
                        listener.onDrag(dx, dy);

                        lastX = x;
                        lastY = y;

                        // The tracker is only fed while dragging, so the fling velocity reflects
                        // the dragged movement.
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isDragging) {
                        if (velocityTracker != null) {
                            lastX = pointerX(ev);
                            lastY = pointerY(ev);

                            velocityTracker.addMovement(ev);
                            // Units of 1000 give pixels per second, which match minFlingVelocity.
                            velocityTracker.computeCurrentVelocity(1000);
                            final float vX = velocityTracker.getXVelocity();
                            final float vY = velocityTracker.getYVelocity();

                            // The faster axis decides. With vX=-300, vY=40 and a minimum of 50,
                            // 300 passes and a fling is sent.
                            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                                // Velocities are negated before being passed on.
                                listener.onFling(lastX, lastY, -vX, -vY);
                            }
                        }
                    }

                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }

            // Every event is reported as consumed.
            return true;
        }

        @Override
        public boolean isScaling() {
            return false;
        }

        /**
         * The base reads the primary pointer; EclairDetector reads the active pointer instead.
         */
        float pointerX(MotionEvent ev) {
            return ev.getX();
        }

        float pointerY(MotionEvent ev) {
            return ev.getY();
        }
    }

    public interface OnGestureListener {
        public void onDrag(float dx, float dy);

        public void onFling(float startX, float startY, float velocityX, float velocityY);

        public void onScale(float scaleFactor, float focusX, float focusY);
    }

}
