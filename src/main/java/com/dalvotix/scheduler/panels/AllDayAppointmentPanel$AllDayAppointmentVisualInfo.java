package com.dalvotix.scheduler.panels;

import android.view.View;

/**
 * Placement of one appointment: its row, the first container it covers and how many containers it
 * spans. One instance is shared by every container it covers.
 */
class AllDayAppointmentPanel$AllDayAppointmentVisualInfo {

    final AllDayAppointmentPanel panel;
    public final long appointmentId;
    public final int row;
    public int startContainerLogicalIndex;
    int columnSpan;
    View view;
    boolean isViewAdded;
    boolean isViewLayouted;

    public AllDayAppointmentPanel$AllDayAppointmentVisualInfo(AllDayAppointmentPanel panel, long appointmentId, int row, int startContainerLogicalIndex) {
        this.panel = panel;
        columnSpan = 1;
        isViewAdded = false;
        isViewLayouted = false;
        this.appointmentId = appointmentId;
        this.row = row;
        this.startContainerLogicalIndex = startContainerLogicalIndex;
    }

    public void adjustLogicalBounds(int columnOffset, int columnSpanDelta) {
        startContainerLogicalIndex += columnOffset;
        columnSpan += columnSpanDelta;
    }

}
