/*
 * Lays out one cell view per day side by side, in equal-width columns across the panel.
 * setViewInfo sets daysCount from the size of the container's view info list and requests a view
 * for each day. setMeasureParams divides the given width by daysCount, so it needs setViewInfo to
 * have run first, or a zero count causes a division by zero. calcHitInfo maps an x coordinate to a
 * day index.
 */
package com.dalvotix.scheduler.panels;

import android.content.Context;
import android.view.View;

import com.dalvotix.scheduler.R;
import com.dalvotix.scheduler.viewInfos.ItemContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.CellContainerViewInfo;
import com.dalvotix.scheduler.views.stubs.CellViewStub;

public class WeekDayCellPanel extends ItemsPanel {

    private int cellWidth;
    private int daysCount;

    protected WeekDayCellPanel(Context context, ViewLayoutManager manager, int logicalIndex) {
        super(context, manager, logicalIndex);
    }

    public void setMeasureParams(int cellWidth) {
        // For example, 700 across 7 days gives cellWidth 100; integer division drops any
        // remainder.
        this.cellWidth = cellWidth / daysCount;
    }

    @Override
    public void setViewInfo(ItemContainerViewInfo viewInfo) {
        setViewInfo((CellContainerViewInfo) viewInfo);
    }

    public void setViewInfo(CellContainerViewInfo viewInfo) {
        super.setViewInfo(viewInfo);
        daysCount = viewInfo.getViewProviderContainer().getViewInfos().size();

        for (int i = 0; i < daysCount; i++) {
            requestView(i);
        }
    }

    public int calcHitInfo(int x, int y) {
        // Only x matters. With cellWidth 100, x 250 gives day 2, and an index at or past the
        // number of visible views gives -1. cellWidth must be nonzero here.
        int index = x / cellWidth;
        return index >= getVisibleViews().size() ? -1 : index;
    }

    @Override
    protected View createViewStub(int logicalIndex, int color) {
        return new CellViewStub(getContext(), color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child gets exactly cellWidth as its width spec, while the panel itself takes the
        // full width it is offered.
        getViewLayoutManager().measureAll(this, MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void managerMeasureChild(View view, int widthMeasureSpec, int heightMeasureSpec) {
        int i = (int) view.getTag(R.id.logicalIndex);

        View viewToAdd = getVisibleViews().get(i);
        // Runs only when no view is stored for this index or a different one is, so a view already
        // in place is not added or bound twice.
        if(viewToAdd == null || !viewToAdd.equals(view)) {
            if(viewToAdd != null)
                removeViewInLayout(viewToAdd);
            addViewInLayout(view, -1, null, true);

            // The view is put into the visible views only after the old one has been removed from the layout.
            getVisibleViews().put(i, view);

            getViewProviderContainer().bindView(view);
        }
        // A view already in place is measured again, so it follows a new panel size.
        view.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void managerLayoutChild(View view, int panelLeft, int panelTop, int panelRight, int panelBottom) {
        int i = (int) view.getTag(R.id.logicalIndex);

        // With cellWidth 100 and i 2, the cell spans 200 to 300 before the panelLeft offset is
        // added.
        int left = cellWidth * i;
        int right = left + cellWidth;
        int top = 0;
        int bottom = panelBottom - panelTop;
        // Cell i sits at cellWidth * i from panelLeft and fills the height between panelTop and
        // panelBottom.
        view.layout(left + panelLeft, top, panelLeft + right, bottom);
    }


}
