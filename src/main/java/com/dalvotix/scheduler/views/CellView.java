package com.dalvotix.scheduler.views;

import android.content.Context;
import android.graphics.Canvas;

import com.dalvotix.scheduler.helpers.Bounds;
import com.dalvotix.scheduler.helpers.PaintHelper;
import com.dalvotix.scheduler.viewInfos.cells.CellViewInfo;

/**
 * Draws a day or all-day cell: back color and border, the bottom border in its own color.
 */
public class CellView extends ItemView {
    public CellView(Context context) {
        super(context);
    }

    @Override
    public CellViewInfo getViewInfo() {
        return (CellViewInfo) super.getViewInfo();
    }

    @Override
    protected void drawViewContent(Canvas canvas) {
        int bottom = Bounds.getBottom(getViewInfo().borderThickness);
        PaintHelper.drawRectangle(canvas, PaintHelper.createPaint(getViewInfo().getBottomBorderColor()),
                0, getHeight() - bottom, getWidth(), bottom);
    }
}
