package com.dalvotix.scheduler.views.hittesting;

/**
 * The kind of element under a touched point.
 */
public enum SchedulerHitTest {
    Cell,
    Appointment,
    AllDayAreaCell,
    AllDayAreaAppointment,
    DayHeader,
    TimeRulerCell,
    TimeRulerHeader
}
