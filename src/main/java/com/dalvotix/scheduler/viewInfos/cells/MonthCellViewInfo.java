package com.dalvotix.scheduler.viewInfos.cells;

import com.dalvotix.scheduler.viewInfos.TextElementViewInfo;

/**
 * A month cell shows its day number in a day-header area dayHeaderHeight high at its top.
 */
public class MonthCellViewInfo extends CellViewInfo {

    private int alternateBackgroundColor;

    private int dayHeaderHeight;

    private TextElementViewInfo dayNumberTextElement;

    public void setAlternateBackgroundColor(int value) {
        alternateBackgroundColor = value;
    }

    public int getDayHeaderHeight() {
        return dayHeaderHeight;
    }

    public void setDayHeaderHeight(int value) {
        dayHeaderHeight = value;
    }

    public TextElementViewInfo getDayNumberTextElement() {
        return dayNumberTextElement;
    }

    public void setDayNumberTextElement(TextElementViewInfo value) {
        dayNumberTextElement = value;
    }
}
