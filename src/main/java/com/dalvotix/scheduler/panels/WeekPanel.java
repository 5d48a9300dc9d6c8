/*
 * Stacks a day cell panel and an appointment panel over the same area for one week, both built
 * with the same layout manager and logical index. It passes view infos, measure parameters, the
 * logical index and layout requests on to both panels. Both get the full measured size and the
 * same bounds, and the appointment panel, added second, draws over the cells. calcHitInfo merges
 * the two panels' results into one hit description carrying the week's logical index.
 */
package com.dalvotix.scheduler.panels;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalvotix.scheduler.viewInfos.containers.WeekContainerViewInfo;
import com.dalvotix.scheduler.views.hittesting.SchedulerHitInfo;
import com.dalvotix.scheduler.views.hittesting.SchedulerHitTest;

public class WeekPanel extends ViewGroup {

    private WeekDayCellPanel cellPanel;
    private WeekDayAppointmentPanel appointmentPanel;
    private int logicalIndex;

    public WeekPanel(Context context, ViewLayoutManager manager, int logicalIndex, int rowCount, int columnCount) {
        super(context);

        this.logicalIndex = logicalIndex;

        cellPanel = new WeekDayCellPanel(context, manager, logicalIndex);
        addView(cellPanel);

        appointmentPanel = new WeekDayAppointmentPanel(context, manager, logicalIndex);
        addView(appointmentPanel);
    }

    @SuppressWarnings("unused")
    public WeekDayCellPanel getCellPanel() {
        return cellPanel;
    }

    @SuppressWarnings("unused")
    public WeekDayAppointmentPanel getAppointmentPanel() {
        return appointmentPanel;
    }

    public void setLogicalIndex(int index) {
        logicalIndex = index;

        if (cellPanel != null) {
            cellPanel.setLogicalIndex(logicalIndex);
        }
        if (appointmentPanel != null) {
            appointmentPanel.setLogicalIndex(logicalIndex);
        }
    }

    public void setMeasureParams(int cellWidth, int appointmentHeight, int cellHeaderHeight) {
        // Both panels get the full week width and divide it themselves: the cell panel by its day
        // count, the appointment panel by seven.
        cellPanel.setMeasureParams(cellWidth);
        appointmentPanel.setLayoutParams(cellWidth, appointmentHeight, cellHeaderHeight);
    }

    public SchedulerHitInfo calcHitInfo(int x, int y) {
        // Both panels sit at (0, 0) with the same size, so the same point works for each. Outside
        // every day cell the result is null. Otherwise it is Cell with [week, day], or Appointment
        // with [week, day, appointment] when an appointment view contains the point.
        int cellPanelHitIndex = cellPanel.calcHitInfo(x, y);
        if(cellPanelHitIndex == -1)
            return null;

        int appAreaHitIndex = appointmentPanel.calcHitInfo(x, y);
        if(appAreaHitIndex == -1)
            return new SchedulerHitInfo(x, y, SchedulerHitTest.Cell, new int[]{logicalIndex, cellPanelHitIndex});
        return new SchedulerHitInfo(x, y, SchedulerHitTest.Appointment, new int[]{logicalIndex, cellPanelHitIndex, appAreaHitIndex});
    }

    public void setViewInfo(WeekContainerViewInfo viewInfo) {
        cellPanel.setViewInfo(viewInfo.getMonthCellContainer());
        appointmentPanel.setViewInfo(viewInfo.getDayAppointmentContainer());
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // These checks cover calls made during the ViewGroup constructor, before the panel fields
        // are assigned.
        if(cellPanel != null)
            cellPanel.requestLayout();
        if(appointmentPanel != null)
            appointmentPanel.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Both children receive the parent's specs unchanged, so each panel works out its own
        // child sizes.
        cellPanel.measure(widthMeasureSpec, heightMeasureSpec);
        appointmentPanel.measure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Coordinates are relative to this group, so both panels cover it fully from its top-left
        // corner.
        cellPanel.layout(0, 0, r - l, b - t);
        appointmentPanel.layout(0, 0, r - l, b - t);
    }
}
