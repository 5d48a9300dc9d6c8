package com.dalvotix.scheduler.views.interop;

import com.dalvotix.scheduler.viewInfos.containers.DayContainerViewInfo;

/**
 * The host's side of the day view.
 */
public interface NativeDayViewBaseInterop {
    /**
     * A negative count asks for that many days before the first one the view holds, a positive
     * count for days after the last one.
     */
    DayContainerViewInfo[] requestContainers(int count);

    void dayViewTopRowIndexChanged(double topRowIndex);
}
