/*
 * Measures text with StaticLayout in two ways. measureString sizes the text at its natural
 * single-line width and can clip the result to limits. measureText wraps the text to a given
 * width, widening it first so that the longest word fits. Both return the layout's height, which
 * also grows for explicit line breaks in the text.
 */
package com.dalvotix.scheduler.helpers;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.StringTokenizer;

public abstract class TextHelper {
  public static Size measureString(String text, TextPaint textPaint) {
    return measureString(text, textPaint, Layout.Alignment.ALIGN_NORMAL);
  }
  
  // A limit of -1 leaves that dimension unconstrained.
  public static Size measureString(String text, TextPaint textPaint, int maxWidth, int maxHeight, Layout.Alignment alignment) {
    // Layout width is the single-line text width rounded up to a whole pixel, so the text does
    // not wrap.
    int width = (int)Math.ceil(textPaint.measureText(text));
    StaticLayout staticLayout = new StaticLayout(text, textPaint, width, alignment, 1.0F, 0.0F, false);
    int height = staticLayout.getHeight();
    // Each -1 limit becomes the measured value so min leaves it unchanged; a width of 120 with a
    // maxWidth of 100 reports 100 without re-wrapping the text.
    maxWidth = (maxWidth == -1) ? width : maxWidth;
    maxHeight = (maxHeight == -1) ? height : maxHeight;
    return new Size(Math.min(width, maxWidth), Math.min(height, maxHeight));
  }
  
  public static Size measureString(String text, TextPaint textPaint, Layout.Alignment alignment) {
    return measureString(text, textPaint, -1, -1, alignment);
  }
  
  /**
   * Null text or a non-positive width returns 0 by 0 without measuring.
   */
  private static Size measureTextCore(String text, TextPaint textPaint, int width, Layout.Alignment alignment, boolean useMinWidth) {
    if (text == null || width <= 0)
      return new Size(0, 0); 
    // Splits on whitespace. Without useMinWidth the width only grows, to the widest word, so no
    // word has to break mid-word: a width of 50 with a widest word of 70 becomes 70.
    for (StringTokenizer stringTokenizer = new StringTokenizer(text); stringTokenizer.hasMoreTokens(); ) {
      String word = stringTokenizer.nextToken();
      // With useMinWidth the width would shrink to the narrowest word, but both public callers
      // pass false.
      if (useMinWidth) {
        width = Math.min(width, (int)Math.ceil(textPaint.measureText(word)));
      } else {
        width = Math.max(width, (int)Math.ceil(textPaint.measureText(word)));
      } 
    } 
    StaticLayout staticLayout = new StaticLayout(text, textPaint, width, alignment, 1.0F, 0.0F, false);
    // The returned width is the layout width, not the widest laid-out line.
    return new Size(width, staticLayout.getHeight());
  }
  
  public static Size measureText(String text, TextPaint textPaint, int width) {
    return measureTextCore(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, false);
  }
  
  public static Size measureText(String text, TextPaint textPaint, int width, Layout.Alignment alignment) {
    return measureTextCore(text, textPaint, width, alignment, false);
  }
}
