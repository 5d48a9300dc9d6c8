/*
 * Adds a time interval count to item containers, stored without any range or sign check.
 */
package com.dalvotix.scheduler.viewInfos;

public abstract class ScrollableItemContainerViewInfo extends ItemContainerViewInfo {

    private int timeIntervalCount;

    protected ScrollableItemContainerViewInfo() {

    }


    public int getTimeIntervalCount() {
        return timeIntervalCount;
    }

    public void setTimeIntervalCount(int value) {
        timeIntervalCount = value;
    }
}
