package com.dalvotix.scheduler.views.interop;

/**
 * Called when the main thread's queue goes idle after the view asked for it.
 */
public interface NativeIdleProvider {
    void idle();
}
