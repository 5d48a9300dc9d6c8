package com.dalvotix.scheduler.views.interop;

import com.dalvotix.scheduler.viewInfos.containers.WeekContainerViewInfo;

import java.util.ArrayList;

/**
 * The host's side of the month view.
 */
public interface NativeMonthViewInterop {
    /**
     * A negative count asks for that many weeks before the first one the view holds, a positive
     * count for weeks after the last one.
     */
    WeekContainerViewInfo[] requestWeekContainers(int count);

    void requestReset();

    /**
     * Told how many appointments fit in a cell, the host answers with the week containers to show.
     */
    ArrayList updateAppointmentViewPort(double appointmentsCountInCell);
}
