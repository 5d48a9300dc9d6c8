package com.dalvotix.scheduler.views.interop;

import com.dalvotix.scheduler.views.hittesting.SchedulerHitInfo;

/**
 * Hears the gestures on a view, each with what lies under the touched point.
 */
public interface NativeGestureListener {
    void tap(SchedulerHitInfo hitInfo);

    void doubleTap(SchedulerHitInfo hitInfo);

    void longPress(SchedulerHitInfo hitInfo);
}
