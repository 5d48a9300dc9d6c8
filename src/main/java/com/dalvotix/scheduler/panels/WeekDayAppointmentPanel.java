/*
 * Lays out a week's appointment views as freely placed children over the day columns of a week
 * row. setLayoutParams stores the per-day column width, the row height and the header height.
 * setViewInfo takes the position list from the container view info and requests one view per
 * position. The layout manager then calls managerMeasureChild and managerLayoutChild, which find
 * each view's position through its logicalIndex tag to size and place it. calcHitInfo scans the
 * visible views for the one under a point. All sizes come from the fields set in setLayoutParams,
 * so it has to run before measuring.
 */
package com.dalvotix.scheduler.panels;

import android.content.Context;
import android.view.View;

import com.dalvotix.scheduler.R;
import com.dalvotix.scheduler.helpers.Rectangle;
import com.dalvotix.scheduler.viewInfos.ItemContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.appointments.AppointmentPositionViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.AppointmentContainerViewInfo;
import com.dalvotix.scheduler.views.stubs.AppointmentViewStub;

import java.util.ArrayList;

public class WeekDayAppointmentPanel extends ItemsPanel  {

    private ArrayList positions;
    private int cellWidth;
    private int cellHeaderHeight;
    private int appointmentHeight;

    @SuppressWarnings("SameParameterValue")
    public WeekDayAppointmentPanel(Context context, ViewLayoutManager manager, int logicalIndex) {
        super(context, manager, logicalIndex);
    }

    public void setLayoutParams(int cellWidth, int appointmentHeight, int cellHeaderHeight) {
        this.cellHeaderHeight = cellHeaderHeight;
        this.appointmentHeight = appointmentHeight;
        // The width passed in covers the whole week and is split into seven equal day columns,
        // e.g. 700 becomes 100; integer division drops any remainder.
        this.cellWidth = cellWidth / 7;
    }

    @Override
    public void setViewInfo(ItemContainerViewInfo viewInfo) {
        setViewInfo((AppointmentContainerViewInfo) viewInfo);
    }

    public void setViewInfo(AppointmentContainerViewInfo viewInfo) {
        super.setViewInfo(viewInfo);

        // An index into this list is the same logical index used by requestView and stored in each
        // view's R.id.logicalIndex tag.
        positions = viewInfo.getAppointmentPositions();
        for (int i = 0; i < positions.size(); i++) {
            requestView(i);
        }
    }

    public int calcHitInfo(int x, int y) {
        // Returns the key of the first visible view, in the map's order, whose bounds contain the
        // point, or -1 when none does.
        for (int i = 0, count = getVisibleViews().size(); i < count; i++) {
            View view = getVisibleViews().valueAt(i);
            Rectangle viewBounds = new Rectangle(view.getLeft(), view.getTop(), view.getWidth(), view.getHeight());
            if(viewBounds.contains(x, y))
                return getVisibleViews().keyAt(i);
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        getViewLayoutManager().measureAll(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void managerMeasureChild(View view, int widthMeasureSpec, int heightMeasureSpec) {
        int i = (int) view.getTag(R.id.logicalIndex);
        AppointmentPositionViewInfo pos = (AppointmentPositionViewInfo) positions.get(i);

        View viewToAdd = getVisibleViews().get(i);

        // A view that differs from the one stored for this index replaces it. It is bound to its
        // info and recorded as visible, the old view leaves the layout without a new layout pass,
        // and the new one is added.
        if(viewToAdd == null || !viewToAdd.equals(view)) {
            getViewProviderContainer().bindView(view);
            getVisibleViews().put(i, view);

            if(viewToAdd != null)
                removeViewInLayout(viewToAdd);
            addViewInLayout(view, -1, null, true);
        }

        // Row span sets the width and column span sets the height. With cellWidth 100, span 2 and
        // density 1, the width is (int)(200.5 - 2) = 198, which leaves room for the density offset
        // used in managerLayoutChild.
        int width = (int) (cellWidth * pos.getRowSpan() + 0.5 - 2 * density);
        int height = (int) (appointmentHeight * pos.getColumnSpan() + 0.5 - 2 * density);

        int measureChildWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int measureChildHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        view.measure(measureChildWidth, measureChildHeight);

    }

    @Override
    protected void managerLayoutChild(View view, int panelLeft, int panelTop, int panelRight, int panelBottom) {
        int i = (int) view.getTag(R.id.logicalIndex);
        AppointmentPositionViewInfo pos = (AppointmentPositionViewInfo) positions.get(i);

        // getRow picks the day column and getColumn the row below the header. With row 3,
        // cellWidth 100 and density 1, left is (int)(300.5 + 1) = 301.
        int left = (int) (pos.getRow() * cellWidth + 0.5 + density);
        int top = (int) (cellHeaderHeight + appointmentHeight * pos.getColumn() + 0.5 + density);
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();

        view.layout(left, top, right, bottom);
    }

    @Override
    protected View createViewStub(int logicalIndex, int color) {
        return new AppointmentViewStub(getContext(), color);
    }

}
