package com.dalvotix.scheduler.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;

import com.dalvotix.scheduler.helpers.PaintHelper;
import com.dalvotix.scheduler.viewInfos.TextElementViewInfo;
import com.dalvotix.scheduler.viewInfos.timeruler.TimeRulerCellViewInfo;

/**
 * Draws a time ruler cell: its time text against the right of the content, and the delimiter at
 * the cell's top right corner, where the interval begins.
 */
public class TimeRulerCellView extends ItemView {
    public TimeRulerCellView(Context context) {
        super(context);
    }

    @Override
    public TimeRulerCellViewInfo getViewInfo() {
        return (TimeRulerCellViewInfo) super.getViewInfo();
    }

    @Override
    protected void drawViewContent(Canvas canvas) {
        TimeRulerCellViewInfo info = getViewInfo();
        PaintHelper.drawRectangle(canvas, PaintHelper.createPaint(info.getDelimiterColor()),
                getWidth() - info.getDelimiterWidth(), 0, info.getDelimiterWidth(), info.getDelimiterHeight());
        TextElementViewInfo time = info.getTimeTextElement();
        Rect content = getContentRect();
        if (time != null && content.width() > 0)
            PaintHelper.drawText(canvas, PaintHelper.createTextPaint(time), content, time.getText(), content.width(),
                    Layout.Alignment.ALIGN_OPPOSITE);
    }
}
