/*
 * Base for one state of the scheduler's gesture handling. Subclasses receive the same callbacks as
 * Android's gesture and double-tap listeners, and reach shared behaviour through the handler
 * passed at construction. Down, tap and long-press events must be handled by every state.
 */
package com.dalvotix.scheduler.gestures;

import android.view.MotionEvent;

public abstract class SchedulerGestureState {
  protected final SchedulerGestureHandler gestureHandler;
  
  protected SchedulerGestureState(SchedulerGestureHandler gestureHandler) {
    this.gestureHandler = gestureHandler;
  }
  
  public abstract boolean onDoubleTap(MotionEvent event);
  
  /**
   * Optional callbacks return false by default, reporting the event as not consumed; onShowPress
   * does nothing.
   */
  public boolean onDoubleTapEvent(MotionEvent event) {
    return false;
  }
  
  public abstract boolean onDown(MotionEvent event);
  
  public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
    return false;
  }
  
  public abstract void onLongPress(MotionEvent event);
  
  public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
    return false;
  }
  
  public void onShowPress(MotionEvent event) {}
  
  public abstract boolean onSingleTapConfirmed(MotionEvent event);
  
  public abstract boolean onSingleTapUp(MotionEvent event);
}
