package com.dalvotix.scheduler.helpers;

import android.graphics.Rect;

/**
 * Immutable box stored as left, top, width and height. Right and bottom are derived from them.
 */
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
   * A null rect gives an all-zero rectangle.
   */
  public Rectangle(Rect rect) {
    if (rect == null) {
      this.left = 0;
      this.top = 0;
      this.width = 0;
      this.height = 0;
      return;
    } 
    int i = rect.left;
    this.left = i;
    int j = rect.top;
    this.top = j;
    this.width = rect.right - i;
    this.height = rect.bottom - j;
  }
  
  public static Rectangle fromLTRB(int left, int top, int right, int bottom) {
    // For example, (10, 20, 30, 50) gives width 20 and height 30.
    return new Rectangle(left, top, right - left, bottom - top);
  }
  
  public int bottom() {
    return this.top + this.height;
  }
  
  public int centerX() {
    // Rounds half up for non-negative sums. For example, left 0 and width 3 give 1.5 + 0.5, which
    // is 2. The cast truncates toward zero for negative sums.
    return (int)((this.left + right()) / 2.0F + 0.5F);
  }
  
  public int centerY() {
    return (int)((this.top + bottom()) / 2.0F + 0.5F);
  }
  
  /**
   * Right and bottom edges are exclusive, so a zero or negative width or height never contains a
   * point.
   */
  public boolean contains(int x, int y) {
    boolean bool1 = false;
    boolean bool2 = bool1;
    if (this.width >= 0) {
      bool2 = bool1;
      if (this.height >= 0) {
        bool2 = bool1;
        if (x >= this.left) {
          bool2 = bool1;
          if (x < right()) {
            bool2 = bool1;
            if (y >= this.top) {
              bool2 = bool1;
              if (y < bottom())
                bool2 = true; 
            } 
          } 
        } 
      } 
    } 
    return bool2;
  }
  
  public boolean equals(Object object) {
    boolean bool1 = false;
    boolean bool2 = true;
    if (object == this)
      return true; 
    if (object != null) {
      // Requires the exact same class, so a subclass instance never equals a Rectangle.
      if (getClass() != object.getClass())
        return false; 
      if (this.left != ((Rectangle)object).left || this.top != ((Rectangle)object).top || this.width != ((Rectangle)object).width || this.height != ((Rectangle)object).height)
        bool2 = false; 
      return bool2;
    } 
    return bool1;
  }
  
  public int hashCode() {
    // Uses the same four fields as equals, which keeps hashing consistent.
    return ((this.left * 31 + this.top) * 31 + this.width) * 31 + this.height;
  }
  
  public int right() {
    return this.left + this.width;
  }
  
  public Rect toRect() {
    return new Rect(this.left, this.top, right(), bottom());
  }
  
  /**
   * Prints width and height after the dash, not right and bottom.
   */
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder(32);
    stringBuilder.append("Rect(");
    stringBuilder.append(this.left);
    stringBuilder.append(", ");
    stringBuilder.append(this.top);
    stringBuilder.append(" - ");
    stringBuilder.append(this.width);
    stringBuilder.append(", ");
    stringBuilder.append(this.height);
    stringBuilder.append(")");
    return stringBuilder.toString();
  }
}
