/*
 * Draws the current-time marker and line from a TimeIndicatorViewInfo, in a view as tall as the
 * taller of the two. The info must be set before measuring or drawing.
 */
package com.dalvotix.scheduler.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.dalvotix.scheduler.helpers.PaintHelper;
import com.dalvotix.scheduler.viewInfos.TimeIndicatorViewInfo;

/**
 * The current-time indicator: a round marker at the left and a line across the column, both
 * centred on the current time.
 */
public class TimeIndicatorView extends View {
    private TimeIndicatorViewInfo viewInfo;

    public TimeIndicatorView(Context context) {
        super(context);
    }

    public void setViewInfo(TimeIndicatorViewInfo viewInfo) {
        this.viewInfo = viewInfo;
        // The height depends on markerHeight and lineHeight, so a new info needs a fresh layout as
        // well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(Math.max(viewInfo.markerHeight, viewInfo.lineHeight), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = PaintHelper.createPaint(viewInfo.getBackColor());
        int centerY = getHeight() / 2;
        // Integer halves centre the shapes. On a 10-high view with lineHeight 3, the line spans y
        // 4 to 7, and a markerHeight of 10 fills y 0 to 10.
        PaintHelper.drawRectangle(canvas, paint, 0, centerY - viewInfo.lineHeight / 2, getWidth(), viewInfo.lineHeight);
        canvas.drawOval(0, centerY - viewInfo.markerHeight / 2f, viewInfo.markerWidth, centerY + viewInfo.markerHeight / 2f, paint);
    }
}
