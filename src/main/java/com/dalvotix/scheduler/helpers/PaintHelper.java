/*
 * Builds anti-aliased paints and draws rectangles and text on a Canvas. drawText lays the text out
 * with a StaticLayout inside a translated, clipped canvas, then returns the area left below it.
 * Callers can therefore feed that result back in to stack blocks of text downwards.
 */
package com.dalvotix.scheduler.helpers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.dalvotix.scheduler.viewInfos.TextElementViewInfo;

public abstract class PaintHelper {
  public static Paint createPaint(int color) {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(color);
    return paint;
  }
  
  /**
   * Returns null for a null info rather than a default paint.
   */
  public static TextPaint createTextPaint(TextElementViewInfo info) {
    if (info == null)
      return null; 
    TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setColor(info.getTextColor());
    textPaint.setTextSize(info.getTextSize());
    textPaint.setTypeface(info.getTypeface());
    return textPaint;
  }
  
  /**
   * Takes width and height and turns them into right and bottom edges for the canvas.
   */
  public static void drawRectangle(Canvas canvas, Paint paint, int left, int top, int width, int height) {
    canvas.drawRect(left, top, (left + width), (top + height), paint);
  }
  
  public static Rectangle drawText(Canvas canvas, TextPaint textPaint, Rect rect, String text, int width) {
    return drawText(canvas, textPaint, rect, text, width, Layout.Alignment.ALIGN_NORMAL);
  }
  
  // Draws the text at the top of the rect and returns the area left below it.
  public static Rectangle drawText(Canvas canvas, TextPaint textPaint, Rect rect, String text, int width, Layout.Alignment alignment) {
    // Null text draws nothing and leaves the whole rect available.
    if (text == null)
      return new Rectangle(rect); 
    Layout.Alignment opposite = Layout.Alignment.ALIGN_OPPOSITE;
    // Opposite alignment anchors the layout's width at the rect's right edge; with left 10, right
    // 110 and width 40, x is 70.
    int x = (alignment == opposite) ? (rect.right - width) : rect.left;
    int clipWidth = (alignment == opposite) ? width : rect.width();
    // The save and restore keep the translate and clip from affecting later drawing.
    canvas.save();
    canvas.translate(x, rect.top);
    canvas.clipRect(0, 0, clipWidth, rect.height());
    StaticLayout staticLayout = new StaticLayout(text, textPaint, width, alignment, 1.0F, 0.0F, false);
    staticLayout.draw(canvas);
    canvas.restore();
    // Lines past the clip are hidden but still counted, so the remaining height can go negative: a
    // rect 50 high with an 80-high layout leaves -30.
    return new Rectangle(rect.left, rect.top + staticLayout.getHeight(), rect.width(), rect.height() - staticLayout.getHeight());
  }
}
