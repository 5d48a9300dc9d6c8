/*
 * Pairs the cell container and appointment container of one week row in the month view with the
 * row's logical index. Recycle releases both before returning this object to the pool.
 */
package com.dalvotix.scheduler.viewInfos.containers;

import com.dalvotix.scheduler.viewInfos.Recyclable;

/**
 * One week row of the month view: its day cells and its appointments.
 */
public class WeekContainerViewInfo extends Recyclable {

    private int logicalIndex;

    private CellContainerViewInfo monthCellContainer;

    private AppointmentContainerViewInfo dayAppointmentContainer;

    public int getLogicalIndex() {
        return logicalIndex;
    }

    public void setLogicalIndex(int value) {
        logicalIndex = value;
    }

    public CellContainerViewInfo getMonthCellContainer() {
        return monthCellContainer;
    }

    public void setMonthCellContainer(CellContainerViewInfo value) {
        monthCellContainer = value;
    }

    public AppointmentContainerViewInfo getDayAppointmentContainer() {
        return dayAppointmentContainer;
    }

    public void setDayAppointmentContainer(AppointmentContainerViewInfo value) {
        dayAppointmentContainer = value;
    }

    /**
     * Both containers must be set: a null one throws before super.recycle, which leaves this
     * object unrecycled. The fields are not cleared afterwards.
     */
    @Override
    public void recycle() {
        monthCellContainer.recycle();
        dayAppointmentContainer.recycle();
        super.recycle();
    }
}
