/*
 * A concrete header container for dates, inheriting the time ruler width.
 */
package com.dalvotix.scheduler.viewInfos.containers;

public class DateHeaderContainerViewInfo extends HeaderContainerViewInfo {

    public DateHeaderContainerViewInfo() {
    }
}
