/*
 * Measures and draws a two-line header from a TimeRulerHeaderViewInfo. onMeasure sums the border,
 * the padding and the wrapped heights of the two texts. drawViewContent draws the week-day text
 * and places the day-number text below the area that draw returns. The view info must be set
 * before the first measure, which reads it without a null check.
 */
package com.dalvotix.scheduler.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;

import com.dalvotix.scheduler.helpers.Bounds;
import com.dalvotix.scheduler.helpers.PaintHelper;
import com.dalvotix.scheduler.helpers.Rectangle;
import com.dalvotix.scheduler.helpers.TextHelper;
import com.dalvotix.scheduler.viewInfos.TextElementViewInfo;
import com.dalvotix.scheduler.viewInfos.timeruler.TimeRulerHeaderViewInfo;

/**
 * Draws a header: the week-day text centred above the day-number text, textSpacing apart. It
 * serves the month view's weekday headers, the day view's date headers and the time ruler header.
 * Unless its height is given, the view is as tall as its texts, padding and border.
 */
public class MonthHeaderView extends ItemView {
    public MonthHeaderView(Context context) {
        super(context);
    }

    @Override
    public TimeRulerHeaderViewInfo getViewInfo() {
        return (TimeRulerHeaderViewInfo) super.getViewInfo();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec as it is, in any mode; only the height is derived.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        TimeRulerHeaderViewInfo info = getViewInfo();
        int[] border = info.borderThickness;
        int[] padding = info.contentPadding;
        // Texts wrap to the width left inside border and padding, so narrower columns give taller
        // headers.
        int contentWidth = width - Bounds.getLeft(border) - Bounds.getLeft(padding) - Bounds.getRight(border) - Bounds.getRight(padding);
        int weekDayHeight = measureTextHeight(info.getWeekDayTextElement(), contentWidth);
        int dayNumberHeight = measureTextHeight(info.getDayNumberTextElement(), contentWidth);
        int spacing = weekDayHeight > 0 && dayNumberHeight > 0 ? info.getTextSpacing() : 0;
        // Example: border 1 and padding 4 at top and bottom, texts 16 and 20 high and spacing 2
        // give 1+4+16+2+20+4+1 = 48.
        int height = Bounds.getTop(border) + Bounds.getTop(padding) + weekDayHeight + spacing + dayNumberHeight
                + Bounds.getBottom(padding) + Bounds.getBottom(border);
        // resolveSize keeps an exact height given by the parent and caps the computed height at an
        // at-most limit.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void drawViewContent(Canvas canvas) {
        Rect content = getContentRect();
        TextElementViewInfo weekDay = getViewInfo().getWeekDayTextElement();
        if (weekDay != null) {
            Rectangle rest = PaintHelper.drawText(canvas, PaintHelper.createTextPaint(weekDay), content, weekDay.getText(),
                    content.width(), Layout.Alignment.ALIGN_CENTER);
            // The day number starts textSpacing below the top of the rectangle that drawText
            // returns for the week-day text.
            content.top = rest.top + getViewInfo().getTextSpacing();
        }
        TextElementViewInfo dayNumber = getViewInfo().getDayNumberTextElement();
        // Skipped when the week-day text and the spacing leave no room in the content.
        if (dayNumber != null && content.height() > 0)
            PaintHelper.drawText(canvas, PaintHelper.createTextPaint(dayNumber), content, dayNumber.getText(),
                    content.width(), Layout.Alignment.ALIGN_CENTER);
    }

    private static int measureTextHeight(TextElementViewInfo element, int width) {
        // A missing element measures 0 high, which also drops the spacing in onMeasure.
        if (element == null)
            return 0;
        TextPaint paint = PaintHelper.createTextPaint(element);
        return TextHelper.measureText(element.getText(), paint, width).height;
    }
}
