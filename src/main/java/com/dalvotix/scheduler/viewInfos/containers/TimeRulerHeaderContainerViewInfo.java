/*
 * A concrete header container for the time ruler that adds no state.
 */
package com.dalvotix.scheduler.viewInfos.containers;

public class TimeRulerHeaderContainerViewInfo extends HeaderContainerViewInfo {

    public TimeRulerHeaderContainerViewInfo() {
    }



}
