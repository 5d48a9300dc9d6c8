/*
 * Draws a fixed text on a tinted background. Text size and padding are scaled by the screen
 * density, so getDesiredSize reports pixels that the parent can lay the view out with.
 */
package com.dalvotix.scheduler.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.view.View;

import com.dalvotix.scheduler.helpers.PaintHelper;
import com.dalvotix.scheduler.helpers.Size;
import com.dalvotix.scheduler.helpers.TextHelper;

/**
 * The overlay that ViewBase centres over a view while the library is unlicensed.
 */
public class WatermarkView extends View {
    private static final String TEXT = "Unlicensed";

    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final int padding;

    public WatermarkView(Context context) {
        super(context);
        // At density 3 the text is 72 px and the padding 36 px; the padding is truncated to a
        // whole pixel.
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(24 * density);
        padding = (int) (12 * density);
        setBackgroundColor(0xA0C62828);
    }

    /**
     * The text's size plus the padding on each side.
     */
    public Size getDesiredSize() {
        Size textSize = TextHelper.measureString(TEXT, textPaint);
        return new Size(textSize.width + padding * 2, textSize.height + padding * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is centred in the view inset by the padding on every side. A view smaller than
        // getDesiredSize leaves a narrower rectangle for it.
        Rect content = new Rect(padding, padding, getWidth() - padding, getHeight() - padding);
        PaintHelper.drawText(canvas, textPaint, content, TEXT, content.width(), Layout.Alignment.ALIGN_CENTER);
    }
}
