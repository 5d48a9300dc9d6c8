/*
 * Pairs the time ruler's header container with its cell container and takes the ruler's width from
 * the cell container, so getWidth needs cellContainer set.
 */
package com.dalvotix.scheduler.viewInfos.timeruler;

import com.dalvotix.scheduler.viewInfos.Recyclable;
import com.dalvotix.scheduler.viewInfos.containers.TimeRulerCellContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.TimeRulerHeaderContainerViewInfo;

public class TimeRulerViewInfo extends Recyclable {

    private TimeRulerHeaderContainerViewInfo headerContainer;

    private TimeRulerCellContainerViewInfo cellContainer;

    public TimeRulerHeaderContainerViewInfo getHeaderContainer() {
        return headerContainer;
    }

    public void setHeaderContainer(TimeRulerHeaderContainerViewInfo value) {
        headerContainer = value;
    }

    public TimeRulerCellContainerViewInfo getCellContainer() {
        return cellContainer;
    }

    public void setCellContainer(TimeRulerCellContainerViewInfo value) {
        cellContainer = value;
    }

    /**
     * The ruler width that the cell container carries.
     */
    public int getWidth() {
        return cellContainer.getTimeRulerWidth();
    }

    /**
     * Releases the header container, then the cell container, then this object. Neither field is
     * cleared, so a reused instance needs both setters called again before getWidth or recycle.
     */
    @Override
    public void recycle() {
        headerContainer.recycle();
        cellContainer.recycle();
        super.recycle();
    }
}
