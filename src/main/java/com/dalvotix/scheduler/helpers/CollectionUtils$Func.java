package com.dalvotix.scheduler.helpers;

/**
 * Extracts the value compared with the search key. The result must be Comparable.
 */
public interface CollectionUtils$Func {
  Object apply(Object value);
}
