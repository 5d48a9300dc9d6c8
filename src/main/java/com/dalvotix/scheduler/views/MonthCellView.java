/*
 * Extends the cell drawing with the month cell's day number. After CellView paints the bottom
 * border, the number is drawn in a strip at the top of the content rectangle.
 */
package com.dalvotix.scheduler.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dalvotix.scheduler.helpers.PaintHelper;
import com.dalvotix.scheduler.viewInfos.TextElementViewInfo;
import com.dalvotix.scheduler.viewInfos.cells.MonthCellViewInfo;

/**
 * Draws a month cell with its day number in the day-header area at its top.
 */
public class MonthCellView extends CellView {
    public MonthCellView(Context context) {
        super(context);
    }

    @Override
    public MonthCellViewInfo getViewInfo() {
        return (MonthCellViewInfo) super.getViewInfo();
    }

    @Override
    protected void drawViewContent(Canvas canvas) {
        super.drawViewContent(canvas);
        TextElementViewInfo dayNumber = getViewInfo().getDayNumberTextElement();
        if (dayNumber == null)
            return;
        Rect content = getContentRect();
        // The strip is dayHeaderHeight tall but clipped to the content. With content top 4 and
        // bottom 80, a height of 20 gives 4 to 24, while 100 stops at 80.
        Rect header = new Rect(content.left, content.top, content.right,
                Math.min(content.bottom, content.top + getViewInfo().getDayHeaderHeight()));
        // A border and padding wider than the view give a negative width, which is passed to
        // drawText as 0.
        PaintHelper.drawText(canvas, PaintHelper.createTextPaint(dayNumber), header, dayNumber.getText(), Math.max(header.width(), 0));
    }
}
