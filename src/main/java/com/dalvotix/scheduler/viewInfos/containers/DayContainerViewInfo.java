/*
 * Groups one day's five pooled parts with the day's logical index and a today flag: two cell
 * containers, two appointment containers and the header's provider container. Recycling walks the
 * parts first and then hands this object back to the pool. Every part must therefore be set before
 * recycle is called.
 */
package com.dalvotix.scheduler.viewInfos.containers;

import com.dalvotix.scheduler.providers.ViewProviderContainer;
import com.dalvotix.scheduler.viewInfos.Recyclable;

/**
 * One day of the day view: its header, its all-day cells and appointments, and its time cells and
 * appointments, under the day's logical index.
 */
public class DayContainerViewInfo extends Recyclable {

    /**
     * Recycle leaves this value unchanged, as it does isToday, so a reused instance shows its
     * previous day's values until they are set again.
     */
    private int logicalIndex;

    private CellContainerViewInfo allDayCellContainer;

    private CellContainerViewInfo dayCellContainer;

    private AppointmentContainerViewInfo allDayAppointmentContainer;

    private AppointmentContainerViewInfo dayAppointmentContainer;

    /**
     * Unlike the other parts this is a ViewProviderContainer, not a view info, and recycle calls
     * its own recycle.
     */
    private ViewProviderContainer headerViewProviderContainer;

    private boolean isToday;

    public int getLogicalIndex() {
        return logicalIndex;
    }

    public void setLogicalIndex(int value) {
        logicalIndex = value;
    }

    public CellContainerViewInfo getAllDayCellContainer() {
        return allDayCellContainer;
    }

    public void setAllDayCellContainer(CellContainerViewInfo value) {
        allDayCellContainer = value;
    }

    public CellContainerViewInfo getDayCellContainer() {
        return dayCellContainer;
    }

    public void setDayCellContainer(CellContainerViewInfo value) {
        dayCellContainer = value;
    }

    public AppointmentContainerViewInfo getAllDayAppointmentContainer() {
        return allDayAppointmentContainer;
    }

    public void setAllDayAppointmentContainer(AppointmentContainerViewInfo value) {
        allDayAppointmentContainer = value;
    }

    public AppointmentContainerViewInfo getDayAppointmentContainer() {
        return dayAppointmentContainer;
    }

    public void setDayAppointmentContainer(AppointmentContainerViewInfo value) {
        dayAppointmentContainer = value;
    }

    public ViewProviderContainer getHeaderViewProviderContainer() {
        return headerViewProviderContainer;
    }

    public void setHeaderViewProviderContainer(ViewProviderContainer value) {
        headerViewProviderContainer = value;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setIsToday(boolean value) {
        isToday = value;
    }

    /**
     * Each part is released before super.recycle marks this object and returns it to
     * NativeObjectFactory. Any null part throws NullPointerException here, and this object then
     * stays unrecycled. The fields are not cleared afterwards.
     */
    @Override
    public void recycle() {
        allDayCellContainer.recycle();
        allDayAppointmentContainer.recycle();
        dayCellContainer.recycle();
        dayAppointmentContainer.recycle();
        headerViewProviderContainer.recycle();
        super.recycle();
    }
}
