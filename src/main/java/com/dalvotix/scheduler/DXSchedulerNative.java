/*
 * Declares native routines for appointment layout and overlay visibility. The library loads in the
 * static initializer, so the first use of this class loads it, and class initialization fails if
 * the library cannot be found.
 */
package com.dalvotix.scheduler;

import androidx.annotation.Keep;

/**
 * Kept from shrinking and renaming so the native method names still match the library's symbols.
 */
@Keep
public class DXSchedulerNative {
  public static native double[] calculateAppointmentLayout(int[] starts, int[] ends, int appointmentCount, int cellCount, int minutesPerCell, double cellHeight, double minAppointmentHeight, boolean widen);
  
  public static native boolean nativeIsVisibleOverlay();
  
  static {
    System.loadLibrary("DXSchedulerNative");
  }
}
