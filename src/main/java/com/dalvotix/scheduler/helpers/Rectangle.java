/*
 * Immutable integer rectangle stored as left, top, width and height, with right and bottom derived
 * from them. It converts to and from Android's Rect. Equality and hashing use exactly those four
 * fields.
 */
package com.dalvotix.scheduler.helpers;

import android.graphics.Rect;

public class Rectangle {
  public final int height;
  
  public final int left;
  
  public final int top;
  
  public final int width;
  
  public Rectangle(int left, int top, int width, int height) {
    this.left = left;
    this.top = top;
    this.width = width;
    this.height = height;
  }
  
  /**
   * A null Rect gives a zero-sized rectangle at the origin.
   */
  public Rectangle(Rect rect) {
    if (rect == null) {
      this.left = 0;
      this.top = 0;
      this.width = 0;
      this.height = 0;
      return;
    } 
    this.left = rect.left;
    this.top = rect.top;
    this.width = rect.right - rect.left;
    this.height = rect.bottom - rect.top;
  }
  
  public static Rectangle fromLTRB(int left, int top, int right, int bottom) {
    return new Rectangle(left, top, right - left, bottom - top);
  }
  
  public int bottom() {
    return this.top + this.height;
  }
  
  public int centerX() {
    // Adds 0.5 before truncating, so left 0 with width 5 gives 2.5 + 0.5, which becomes 3.
    return (int)((this.left + right()) / 2.0F + 0.5F);
  }
  
  public int centerY() {
    return (int)((this.top + bottom()) / 2.0F + 0.5F);
  }
  
  /**
   * Left and top are inclusive, right and bottom exclusive, so a zero-width rectangle contains no
   * point.
   */
  public boolean contains(int x, int y) {
    return this.width >= 0 && this.height >= 0 && x >= this.left && x < right() && y >= this.top
        && y < bottom();
  }
  
  public boolean equals(Object object) {
    if (object == this)
      return true; 
    if (object != null) {
      // Requires the exact same class, so a subclass instance never equals a Rectangle.
      if (getClass() != object.getClass())
        return false; 
      Rectangle other = (Rectangle)object;
      return this.left == other.left && this.top == other.top && this.width == other.width && this.height == other.height;
    } 
    return false;
  }
  
  public int hashCode() {
    return ((this.left * 31 + this.top) * 31 + this.width) * 31 + this.height;
  }
  
  public int right() {
    return this.left + this.width;
  }
  
  public Rect toRect() {
    return new Rect(this.left, this.top, right(), bottom());
  }
  
  public String toString() {
    // Prints width and height after the dash, not right and bottom.
    return "Rect(" + this.left + ", " + this.top + " - " + this.width + ", " + this.height + ")";
  }
}
