/*
 * Searches an array that is sorted ascending by a key. The Func maps each element to the
 * Comparable that is compared against the search key.
 */
package com.dalvotix.scheduler.helpers;

public abstract class CollectionUtils {
  // Checks both ends of the range before comparing its middle element.
  public static int binarySearch(Object[] items, Comparable key, Func func) {
    int low = 0;
    int high = items.length - 1;
    while (high >= low) {
      if (((Comparable)func.apply(items[low])).compareTo(key) == 0)
        return low; 
      if (((Comparable)func.apply(items[high])).compareTo(key) == 0)
        return high; 
      int middle = (low + high) / 2;
      int comparison = ((Comparable)func.apply(items[middle])).compareTo(key);
      if (comparison == 0)
        return middle; 
      // Each pass discards the middle and one already-checked end. With keys [1,3,5,7,9] and key
      // 7: the ends 1 and 9 miss, middle 5 < 7, so low=3 and high=3, and the next pass returns 3.
      if (comparison < 0) {
        low = middle + 1;
        high--;
        continue;
      } 
      low++;
      high = middle - 1;
    } 
    // Returns -1 for an empty array or a missing key, with no insertion point.
    return -1;
  }

  public interface Func {
    Object apply(Object value);
  }
}
