/*
 * Stacks the all-day cell panel and the all-day appointment panel over the same area and forwards
 * offset, layout and measure parameters to both. The appointment panel sets the height: it is
 * measured first, and the cell panel is then forced to exactly that height so the two overlap
 * fully. Hit testing checks the cells first and asks the appointment panel only when a cell was
 * hit.
 */
package com.dalvotix.scheduler.views;

import android.content.Context;
import android.view.ViewGroup;

import com.dalvotix.scheduler.panels.AllDayAppointmentPanel;
import com.dalvotix.scheduler.panels.AllDayCellPanel;
import com.dalvotix.scheduler.panels.ViewLayoutManager;
import com.dalvotix.scheduler.viewInfos.containers.DayContainerViewInfo;
import com.dalvotix.scheduler.views.hittesting.SchedulerHitInfo;
import com.dalvotix.scheduler.views.hittesting.SchedulerHitTest;

class DayViewAllDayContentPresenter extends ViewGroup {
    private AllDayCellPanel cellPanel;
    private AllDayAppointmentPanel appointmentPanel;
    final DayViewAllDayVerticalScrollView scrollView;

    public DayViewAllDayContentPresenter(DayViewAllDayVerticalScrollView scrollView, Context context, ViewLayoutManager viewLayoutManager) {
        super(context);
        this.scrollView = scrollView;
        cellPanel = new AllDayCellPanel(context, viewLayoutManager);
        // Cells are added before appointments, so with the default child drawing order the
        // appointments are drawn on top of the cells.
        addView(cellPanel);
        appointmentPanel = new AllDayAppointmentPanel(context, viewLayoutManager);
        addView(appointmentPanel);
    }

    public void setContentOffset(int offset) {
        cellPanel.setContentOffset(offset);
        appointmentPanel.setContentOffset(offset);
    }

    public void resetLayout(DayContainerViewInfo[] containers, int allDaySpace) {
        cellPanel.resetLayout(containers);
        appointmentPanel.resetLayout(containers, allDaySpace);
    }

    public void updateLayout(DayContainerViewInfo[] containers, int changeCount) {
        cellPanel.updateLayout(containers, changeCount);
        appointmentPanel.updateLayout(containers, changeCount);
    }

    public void setMeasureParams(int containerWidth, int edgeVirtualContainerCount) {
        cellPanel.setMeasureParams(containerWidth, edgeVirtualContainerCount);
        appointmentPanel.setMeasureParams(containerWidth, edgeVirtualContainerCount);
    }

    /**
     * A cell index of -1 means the point is outside every cell, so the result is null. An
     * appointment index of -1 means a bare cell was hit, which gives an AllDayAreaCell result.
     * Otherwise the result is AllDayAreaAppointment, carrying both indices.
     */
    public SchedulerHitInfo calcHitInfo(int x, int y) {
        int cellInd = cellPanel.calcHitInfo(x, y);
        if (cellInd == -1)
            return null;
        long appointmentInd = appointmentPanel.calcHitInfo(x, y);
        if (appointmentInd == -1)
            return new SchedulerHitInfo(x, y, SchedulerHitTest.AllDayAreaCell, new int[]{cellInd});
        return new SchedulerHitInfo(x, y, SchedulerHitTest.AllDayAreaAppointment, cellInd, appointmentInd);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // The appointment panel must be measured first, because its height becomes the exact
        // height spec for the cell panel.
        appointmentPanel.measure(widthMeasureSpec, heightMeasureSpec);
        cellPanel.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(appointmentPanel.getMeasuredHeight(), MeasureSpec.EXACTLY));

        // The width comes from the spec size whatever its mode. The height follows the
        // appointments' content.
        setMeasuredDimension(width, appointmentPanel.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both panels share this view's top-left corner and span the full width, so they overlap
        // exactly.
        cellPanel.layout(0, 0, r - l, cellPanel.getMeasuredHeight());
        appointmentPanel.layout(0, 0, r - l, appointmentPanel.getMeasuredHeight());
    }
}
