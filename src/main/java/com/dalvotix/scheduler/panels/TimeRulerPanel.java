package com.dalvotix.scheduler.panels;

import android.content.Context;
import android.view.View;

import com.dalvotix.scheduler.viewInfos.containers.TimeRulerCellContainerViewInfo;
import com.dalvotix.scheduler.views.stubs.TimeRulerCellViewStub;

/**
 * Represents a panel used to display a time ruler
 */
public class TimeRulerPanel extends CellPanelBase {
    /**
     * Creates a new instance of the TimeRulerPanel class using the given parameters
     *
     * @param context - {@link Context} object representing the current context
     * @param layoutManager - a {@link ViewLayoutManager} object managing the layout
     */
    public TimeRulerPanel(Context context, ViewLayoutManager layoutManager) {
        // This panel always has logical index 0.
        super(context, layoutManager, 0);
    }

    @Override
    protected View createViewStub(int logicalIndex, int color) {
        return new TimeRulerCellViewStub(getContext(), color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured first, then the panel's size is overridden. The width comes
        // from the view info and the height is cells times cell height, for example 24 × 60 =
        // 1440. The view info must be a TimeRulerCellContainerViewInfo.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(((TimeRulerCellContainerViewInfo)getViewInfo()).getTimeRulerWidth(),
                getCellsCount() * getCellHeight());
    }
}
