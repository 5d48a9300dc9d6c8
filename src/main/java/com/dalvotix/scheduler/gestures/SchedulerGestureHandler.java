/*
 * Feeds a view's touch events into an Android GestureDetector and passes every detector callback
 * to the current gesture state. The detector takes this handler as both its gesture listener and
 * its double-tap listener, because the class implements both interfaces. The state starts as a
 * TapGestureState, which turns confirmed single taps, double taps and long presses into raise
 * calls on the view, each carrying the hit info at the touch point. None of this happens unless
 * the view passes each of its touch events to processTouchEvent.
 */
package com.dalvotix.scheduler.gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalvotix.scheduler.views.ViewBase;

/**
 * Turns a view's touch events into taps, double taps and long presses. The detector's callbacks
 * go to the current gesture state, which raises them on the view with what lies under the touched
 * point.
 */
public class SchedulerGestureHandler implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    private final ViewBase view;
    private final GestureDetector gestureDetector;
    /**
     * Only the constructor sets it, before the detector is created; every callback below reads it.
     */
    private SchedulerGestureState state;

    public SchedulerGestureHandler(ViewBase view) {
        this.view = view;
        state = new TapGestureState(this);
        gestureDetector = new GestureDetector(view.getContext(), this);
    }

    public ViewBase getView() {
        return view;
    }

    public boolean processTouchEvent(MotionEvent event) {
        // Returns whatever the current state returned from the callback that this event triggered.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return state.onDown(event);
    }

    @Override
    public void onShowPress(MotionEvent event) {
        state.onShowPress(event);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return state.onSingleTapUp(event);
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        return state.onScroll(downEvent, moveEvent, distanceX, distanceY);
    }

    @Override
    public void onLongPress(MotionEvent event) {
        state.onLongPress(event);
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        return state.onFling(downEvent, moveEvent, velocityX, velocityY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return state.onSingleTapConfirmed(event);
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return state.onDoubleTap(event);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return state.onDoubleTapEvent(event);
    }

    /**
     * Raises each gesture on the view with the hit info of the touched point.
     */
    static class TapGestureState extends SchedulerGestureState {
        TapGestureState(SchedulerGestureHandler gestureHandler) {
            super(gestureHandler);
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // Claiming the down makes processTouchEvent return true for it, so a view that passes
            // that on keeps receiving the rest of the gesture.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Taps are raised only on confirmation, which the detector sends after the double-tap
            // timeout passes with no second tap, so a double tap never also raises a single tap.
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            ViewBase view = gestureHandler.getView();
            // Event coordinates are view-relative floats, truncated to whole pixels for hit
            // testing.
            view.raiseTap(view.calcHitInfo((int) event.getX(), (int) event.getY()));
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            ViewBase view = gestureHandler.getView();
            view.raiseDoubleTap(view.calcHitInfo((int) event.getX(), (int) event.getY()));
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            ViewBase view = gestureHandler.getView();
            view.raiseLongPress(view.calcHitInfo((int) event.getX(), (int) event.getY()));
        }
    }
}
