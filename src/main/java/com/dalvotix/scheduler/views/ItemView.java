package com.dalvotix.scheduler.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.dalvotix.scheduler.helpers.Bounds;
import com.dalvotix.scheduler.helpers.PaintHelper;
import com.dalvotix.scheduler.viewInfos.ItemViewInfo;

/**
 * Draws one item view info: its back color and border, then its content inside the border and
 * padding. Nothing is drawn until a view info is set.
 */
public abstract class ItemView extends View {
    private ItemViewInfo viewInfo;

    protected ItemView(Context context) {
        super(context);
    }

    public ItemViewInfo getViewInfo() {
        return viewInfo;
    }

    public void setViewInfo(ItemViewInfo viewInfo) {
        this.viewInfo = viewInfo;
    }

    /**
     * The display density rounded to a whole number, e.g. 3 on a 480 dpi screen.
     */
    public int getScreenDensity() {
        return Math.round(getResources().getDisplayMetrics().density);
    }

    /**
     * The area inside the border and the padding.
     */
    public Rect getContentRect() {
        int[] border = viewInfo.borderThickness;
        int[] padding = viewInfo.contentPadding;
        return new Rect(Bounds.getLeft(border) + Bounds.getLeft(padding),
                Bounds.getTop(border) + Bounds.getTop(padding),
                getWidth() - Bounds.getRight(border) - Bounds.getRight(padding),
                getHeight() - Bounds.getBottom(border) - Bounds.getBottom(padding));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewInfo == null)
            return;
        drawView(canvas);
        drawViewContent(canvas);
    }

    protected void drawView(Canvas canvas) {
        canvas.drawColor(viewInfo.getBackColor());
        int[] border = viewInfo.borderThickness;
        Paint borderPaint = PaintHelper.createPaint(viewInfo.getBorderColor());
        PaintHelper.drawRectangle(canvas, borderPaint, 0, 0, Bounds.getLeft(border), getHeight());
        PaintHelper.drawRectangle(canvas, borderPaint, 0, 0, getWidth(), Bounds.getTop(border));
        PaintHelper.drawRectangle(canvas, borderPaint, getWidth() - Bounds.getRight(border), 0, Bounds.getRight(border), getHeight());
        PaintHelper.drawRectangle(canvas, borderPaint, 0, getHeight() - Bounds.getBottom(border), getWidth(), Bounds.getBottom(border));
    }

    protected abstract void drawViewContent(Canvas canvas);
}
