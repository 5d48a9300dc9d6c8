/*
 * Holds what MonthHeaderView draws and measures for a header; DateHeaderViewInfo extends it for
 * the day headers. Either text element may be null. textSpacing counts toward the measured height
 * only when both texts measure taller than zero.
 */
package com.dalvotix.scheduler.viewInfos.timeruler;

import com.dalvotix.scheduler.viewInfos.ItemViewInfo;
import com.dalvotix.scheduler.viewInfos.TextElementViewInfo;

/**
 * A header: the week-day text above the day-number text, textSpacing apart.
 */
public class TimeRulerHeaderViewInfo extends ItemViewInfo {

    private int textSpacing;

    private TextElementViewInfo weekDayTextElement;

    private TextElementViewInfo dayNumberTextElement;

    public int getTextSpacing() {
        return textSpacing;
    }

    public void setTextSpacing(int value) {
        textSpacing = value;
    }

    public TextElementViewInfo getWeekDayTextElement() {
        return weekDayTextElement;
    }

    public void setWeekDayTextElement(TextElementViewInfo value) {
        weekDayTextElement = value;
    }

    public TextElementViewInfo getDayNumberTextElement() {
        return dayNumberTextElement;
    }

    public void setDayNumberTextElement(TextElementViewInfo value) {
        dayNumberTextElement = value;
    }
}
