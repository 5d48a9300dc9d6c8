package com.dalvotix.scheduler.viewInfos.headers;

import com.dalvotix.scheduler.viewInfos.timeruler.TimeRulerHeaderViewInfo;

/**
 * A day's header draws the same texts as the time ruler header.
 */
public class DateHeaderViewInfo extends TimeRulerHeaderViewInfo {

    private int alternateBackgroundColor;

    public void setAlternateBackgroundColor(int value) {
        alternateBackgroundColor = value;
    }
}
