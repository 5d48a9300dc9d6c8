/*
 * FIFO queue that refuses an item already waiting in it. The set mirrors the deque's contents, so
 * the duplicate check needs no scan of the queue.
 */
package com.dalvotix.scheduler.helpers;

import java.util.ArrayDeque;
import java.util.HashSet;

public class HashSetQueue {
  private ArrayDeque queue = new ArrayDeque();
  
  private HashSet duplicateCheckSet = new HashSet();
  
  public boolean add(Object item) {
    if (this.duplicateCheckSet.contains(item))
      return false; 
    this.duplicateCheckSet.add(item);
    this.queue.add(item);
    return true;
  }
  
  public Object poll() {
    Object object = this.queue.poll();
    // Removing the item on poll lets it be queued again once it leaves; on an empty queue poll
    // returns null.
    this.duplicateCheckSet.remove(object);
    return object;
  }
}
