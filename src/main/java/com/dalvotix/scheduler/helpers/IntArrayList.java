/*
 * Growable list of primitive ints backed by an array, so stored values are never boxed. Values are
 * only appended or inserted, and the iterator boxes each value as it reads it.
 */
package com.dalvotix.scheduler.helpers;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class IntArrayList implements Iterable<Integer> {
  /**
   * Only the first size entries are meaningful; the array length is the capacity.
   */
  int[] items;
  
  int size;
  
  public IntArrayList() {
    this(4);
  }
  
  /**
   * A capacity of 0 is allowed, because growth takes the larger of double the length and the
   * needed capacity plus one.
   */
  public IntArrayList(int capacity) {
    this.items = new int[capacity];
  }
  
  public void add(int value) {
    insert(this.size, value);
  }
  
  /**
   * Grows when the length is at most the request, so a spare slot always remains; length 4 with a
   * request of 4 becomes max(8, 5) = 8.
   */
  public void ensureCapacity(int capacity) {
    if (this.items.length <= capacity) {
      int[] grown = new int[Math.max(this.items.length * 2, capacity + 1)];
      System.arraycopy(this.items, 0, grown, 0, this.items.length);
      this.items = grown;
    } 
  }
  
  public int get(int index) {
    if (index < 0 || index >= this.size)
      throw new IndexOutOfBoundsException(); 
    return this.items[index];
  }
  
  public Iterator<Integer> iterator() {
    return new Itr(this);
  }
  
  /**
   * The index may equal size, which appends.
   */
  public void insert(int index, int value) {
    if (index < 0 || index > this.size)
      throw new IndexOutOfBoundsException(); 
    ensureCapacity(this.size + 1);
    if (index == this.size) {
      this.items[this.size++] = value;
      return;
    } 
    // Shifts the tail right by one to open the slot at index.
    System.arraycopy(this.items, index, this.items, index + 1, this.size - index);
    this.items[index] = value;
    this.size++;
  }
  
  public int size() {
    return this.size;
  }
  
  /**
   * Walks the list's values from the first to the last.
   */
  static class Itr implements Iterator<Integer> {
    private final IntArrayList list;
    
    private int index;
    
    Itr(IntArrayList list) {
      this.list = list;
    }
    
    /**
     * Reads the list's live size, so values added during iteration are also visited.
     */
    public boolean hasNext() {
      return this.index < this.list.size;
    }
    
    public Integer next() {
      if (!hasNext())
        throw new NoSuchElementException(); 
      return this.list.items[this.index++];
    }
  }
}
