/*
 * Holds what TimeRulerCellView draws for one ruler cell besides ItemViewInfo's back color and
 * border. The delimiter is painted in delimiterColor starting at x = width − delimiterWidth and y
 * 0. For example, on a 60-wide cell with delimiterWidth 8 it spans x 52 to 60. A null time text
 * element draws no text.
 */
package com.dalvotix.scheduler.viewInfos.timeruler;

import com.dalvotix.scheduler.viewInfos.ItemViewInfo;
import com.dalvotix.scheduler.viewInfos.TextElementViewInfo;

/**
 * One time ruler cell: its time text and a delimiter delimiterWidth by delimiterHeight.
 */
public class TimeRulerCellViewInfo extends ItemViewInfo {

    private int delimiterWidth;

    private int delimiterHeight;

    private int delimiterColor;

    private TextElementViewInfo timeTextElement;

    public int getDelimiterWidth() {
        return delimiterWidth;
    }

    public void setDelimiterWidth(int value) {
        delimiterWidth = value;
    }

    public int getDelimiterHeight() {
        return delimiterHeight;
    }

    public void setDelimiterHeight(int value) {
        delimiterHeight = value;
    }

    public int getDelimiterColor() {
        return delimiterColor;
    }

    public void setDelimiterColor(int value) {
        delimiterColor = value;
    }

    public TextElementViewInfo getTimeTextElement() {
        return timeTextElement;
    }

    public void setTimeTextElement(TextElementViewInfo value) {
        timeTextElement = value;
    }
}
