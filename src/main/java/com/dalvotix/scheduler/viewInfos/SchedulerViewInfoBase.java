package com.dalvotix.scheduler.viewInfos;

/**
 * Base of the view infos that a whole scheduler view is reset with.
 */
public abstract class SchedulerViewInfoBase extends Recyclable {
}
