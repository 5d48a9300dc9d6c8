/*
 * Draws one appointment item: after the base item drawing, a status color strip along the inside
 * of the left border, then the wrapped text, then up to two tinted icons in the bottom-right
 * corner of the content area. setViewInfo builds the paints and pixel sizes, onLayout measures the
 * text against the content width, and drawViewContent uses that measurement. Nothing is drawn as
 * content until a layout has run. The icon area is filled with the back color before the icons are
 * drawn, so it covers any text beneath it.
 */
package com.dalvotix.scheduler.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.dalvotix.scheduler.R;
import com.dalvotix.scheduler.helpers.Bounds;
import com.dalvotix.scheduler.helpers.PaintHelper;
import com.dalvotix.scheduler.helpers.Rectangle;
import com.dalvotix.scheduler.helpers.Size;
import com.dalvotix.scheduler.helpers.TextHelper;
import com.dalvotix.scheduler.viewInfos.ItemViewInfo;
import com.dalvotix.scheduler.viewInfos.appointments.AppointmentViewInfo;

public class AppointmentView extends ItemView {

    private int imagesPadding;
    @Override
    public AppointmentViewInfo getViewInfo() {
        return (AppointmentViewInfo)super.getViewInfo();
    }

    private TextPaint textPaint;
    private int imageSize;
    private Paint statusPainter;

    public AppointmentView(Context context) { super(context); }

    @Override
    public void setViewInfo(ItemViewInfo newViewInfo) {
        super.setViewInfo(newViewInfo);
        textPaint = PaintHelper.createTextPaint(getViewInfo().getTextElementInfo());
        statusPainter = PaintHelper.createPaint(getViewInfo().getStatusColor());
        // Sizes are fixed units scaled by getScreenDensity(); for example, a density of 2 gives 32
        // px icons with 8 px between them.
        imageSize = 16 * getScreenDensity();
        imagesPadding = 4 * getScreenDensity();
    }

    @Override
    protected void drawView(Canvas canvas) {
        super.drawView(canvas);

        // The strip sits inside the border: it starts at the left and top thickness, and its
        // height is the view height minus both vertical borders. For example, a height of 100 with
        // borders of 1 and 2 gives 97.
        int[] border = getViewInfo().borderThickness;
        int top = Bounds.getTop(border);
        int height = getHeight() - Bounds.getTop(border) - Bounds.getBottom(border);
        PaintHelper.drawRectangle(canvas, statusPainter, Bounds.getLeft(border), top, getViewInfo().getStatusWidth(), height);
    }

    @Override
    protected void drawViewContent(Canvas canvas) {
        Rect contentRect = getContentRect();

        // maxTextSize is only set in onLayout, so before the first layout this returns and draws
        // no content.
        if (maxTextSize == null)
            return;

        // The text is drawn before the icons, so the icon background painted below hides any text
        // under the icon strip.
        PaintHelper.drawText(canvas, textPaint, contentRect, getViewInfo().getTextElementInfo().getText(), maxTextSize.width);

        Rectangle imagesRectangle = calcImagesRectangle(contentRect);
        if (imagesRectangle != null) {
            Rect imagesRect = imagesRectangle.toRect();
            // The clip keeps drawColor, which otherwise fills the whole canvas, inside the icon
            // rectangle; restore removes the clip again.
            canvas.save();
            canvas.clipRect(imagesRect);
            canvas.drawColor(getViewInfo().getBackColor());

            drawImages(canvas, imagesRect);
            canvas.restore();
        }
    }

    private Size maxTextSize;
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        maxTextSize = TextHelper.measureText(getViewInfo().getTextElementInfo().getText(), textPaint, getContentRect().width());
    }

    /**
     * Returns a bottom-right rectangle one icon high and as wide as the enabled icons, or null
     * when the content is narrower than one icon or no icon is enabled. With 32 px icons and 8 px
     * padding, both icons need 72 px; if the content is 50 px wide, one icon is dropped and the
     * result is a 32 px square at the bottom-right corner.
     */
    private Rectangle calcImagesRectangle(Rect contentRectangle) {
        int contentWidth = contentRectangle.width();
        if (contentWidth < imageSize)
            return null;

        int imagesWidth = 0;
        if (getViewInfo().getShowReminderImage())
            imagesWidth += imageSize;
        // Recurrence and changed recurrence share one slot, because drawImages draws at most one
        // of them.
        if (getViewInfo().getShowRecurrenceImage() || getViewInfo().getShowChangedRecurrenceImage()) {
            if (imagesWidth != 0)
                imagesWidth += imagesPadding;
            imagesWidth += imageSize;
        }
        if (imagesWidth == 0)
            return null;

        // Only one icon is removed here. The earlier check ensures the content can still hold the
        // single icon that remains.
        if (imagesWidth > contentWidth) {
            imagesWidth -= (imageSize + imagesPadding);
        }

        return new Rectangle(contentRectangle.right - imagesWidth, contentRectangle.bottom - imageSize, imagesWidth, imageSize);
    }

    /**
     * Icons are placed from right to left, with the reminder at the right edge. The copy lets the
     * method move its own right edge without changing the caller's rect. When the rect holds only
     * one icon, moving the right edge past the left edge leaves the rect empty, and the second
     * icon is skipped.
     */
    private void drawImages(Canvas canvas, Rect rect) {
        final Rect rectangle = new Rect(rect);
        
        if (getViewInfo().getShowReminderImage()) {
            Drawable reminderDrawable = ContextCompat.getDrawable(getContext(), R.drawable.reminder);
            if (reminderDrawable != null) {
                // mutate() gives this drawable its own state, so the tint does not carry over to
                // other drawables loaded from the same resource.
                reminderDrawable.mutate();
                DrawableCompat.setTint(reminderDrawable, getViewInfo().getImagesTintColor());
                reminderDrawable.setBounds(rectangle.right - imageSize, rectangle.bottom - imageSize, rectangle.right, rectangle.bottom);
                reminderDrawable.draw(canvas);
                rectangle.right -= imageSize + imagesPadding;
            }
        }

        // When both recurrence flags are set, only the plain recurrence icon is drawn, because of
        // the else-if.
        if (getViewInfo().getShowRecurrenceImage() && !rectangle.isEmpty()) {
            Drawable recurrenceDrawable = ContextCompat.getDrawable(getContext(), R.drawable.occurrence);
            if (recurrenceDrawable != null) {
                recurrenceDrawable.mutate();
                DrawableCompat.setTint(recurrenceDrawable, getViewInfo().getImagesTintColor());
                recurrenceDrawable.setBounds(rectangle.right - imageSize, rectangle.bottom - imageSize, rectangle.right, rectangle.bottom);
                recurrenceDrawable.draw(canvas);
            }
        } else if (getViewInfo().getShowChangedRecurrenceImage() && !rectangle.isEmpty()) {
            Drawable changedRecurrenceDrawable = ContextCompat.getDrawable(getContext(), R.drawable.changed_occurrence);
            if (changedRecurrenceDrawable != null) {
                changedRecurrenceDrawable.mutate();
                DrawableCompat.setTint(changedRecurrenceDrawable, getViewInfo().getImagesTintColor());
                changedRecurrenceDrawable.setBounds(rectangle.right - imageSize, rectangle.bottom - imageSize, rectangle.right, rectangle.bottom);
                changedRecurrenceDrawable.draw(canvas);
            }
        }

    }
}
