package com.dalvotix.scheduler.viewInfos;

/**
 * The current-time indicator: a marker markerWidth by markerHeight and a line lineHeight thick,
 * both in the back color.
 */
public class TimeIndicatorViewInfo extends Recyclable {

    public int lineHeight;

    public int markerWidth;

    public int markerHeight;

    private int backColor;

    public int getBackColor() {
        return backColor;
    }

    public void setBackColor(int value) {
        backColor = value;
    }
}
