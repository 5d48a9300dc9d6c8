/*
 * A scrollable container that also stores a time ruler width, kept apart from the header
 * containers' field of the same name.
 */
package com.dalvotix.scheduler.viewInfos.containers;

import com.dalvotix.scheduler.viewInfos.ScrollableItemContainerViewInfo;

public class TimeRulerCellContainerViewInfo extends ScrollableItemContainerViewInfo {

    private int timeRulerWidth;

    public int getTimeRulerWidth() {
        return timeRulerWidth;
    }

    public void setTimeRulerWidth(int width) {
        timeRulerWidth = width;
    }
}
