package com.dalvotix.scheduler.views.hittesting;

/**
 * What lies under a touched point: its kind and the indexes that find it, for example the day's
 * logical index, the cell and the appointment. An all-day appointment is found by its id.
 */
public class SchedulerHitInfo {
    public final int x;

    public final int y;

    public final SchedulerHitTest hitTest;

    public final int[] indices;

    /**
     * -1 unless an all-day appointment was hit.
     */
    public final long appointmentId;

    public SchedulerHitInfo(int x, int y, SchedulerHitTest hitTest, int[] indices) {
        this(x, y, hitTest, indices, -1);
    }

    public SchedulerHitInfo(int x, int y, SchedulerHitTest hitTest, int cellIndex, long appointmentId) {
        this(x, y, hitTest, new int[] {cellIndex}, appointmentId);
    }

    private SchedulerHitInfo(int x, int y, SchedulerHitTest hitTest, int[] indices, long appointmentId) {
        this.x = x;
        this.y = y;
        this.hitTest = hitTest;
        this.indices = indices;
        this.appointmentId = appointmentId;
    }
}
