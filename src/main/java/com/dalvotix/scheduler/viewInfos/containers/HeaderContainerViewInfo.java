/*
 * Base for header containers. It adds a time ruler width to the provider container that every item
 * container holds and recycles.
 */
package com.dalvotix.scheduler.viewInfos.containers;

import com.dalvotix.scheduler.viewInfos.ItemContainerViewInfo;

public abstract class HeaderContainerViewInfo extends ItemContainerViewInfo {

    private int timeRulerWidth;

    protected HeaderContainerViewInfo() {

    }

    public int getTimeRulerWidth() {
        return timeRulerWidth;
    }

    public void setTimeRulerWidth(int value) {
        timeRulerWidth = value;
    }
}
