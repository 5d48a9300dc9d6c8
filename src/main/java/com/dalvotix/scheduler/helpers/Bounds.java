/*
 * Static accessors over int arrays used as rectangle bounds. Callers read, test, copy and fill
 * them in place instead of allocating rectangle objects.
 */
package com.dalvotix.scheduler.helpers;

import java.util.Arrays;

// Bounds arrays hold left, top, right and bottom in that order.
public abstract class Bounds {
  public static int getBottom(int[] bounds) {
    return bounds[3];
  }
  
  public static int getLeft(int[] bounds) {
    return bounds[0];
  }
  
  public static int getRight(int[] bounds) {
    return bounds[2];
  }
  
  public static int getTop(int[] bounds) {
    return bounds[1];
  }
  
  /**
   * Empty means all four values are zero, not zero width or height; {5, 5, 5, 5} is not empty.
   */
  public static boolean isEmpty(int[] bounds) {
    return (bounds[0] == 0 && bounds[1] == 0 && bounds[2] == 0 && bounds[3] == 0);
  }
  
  /**
   * Copies only the first four entries, so both arrays need at least four elements.
   */
  public static void set(int[] bounds, int[] source) {
    System.arraycopy(source, 0, bounds, 0, 4);
  }
  
  /**
   * Fills every element of the array, not just the first four.
   */
  public static void set(int[] bounds, int value) {
    Arrays.fill(bounds, value);
  }
}
