package com.dalvotix.scheduler.panels;

import android.content.Context;
import android.view.View;

import com.dalvotix.scheduler.providers.ViewProviderContainer;
import com.dalvotix.scheduler.viewInfos.ItemContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.TimeRulerHeaderContainerViewInfo;
import com.dalvotix.scheduler.views.hittesting.SchedulerHitInfo;
import com.dalvotix.scheduler.views.hittesting.SchedulerHitTest;

/**
 * Represents a panel used to display time ruler header
 */
public class TimeRulerHeaderPanel extends ItemsPanel {
    /**
     * Creates a new instance of the TimeRulerHeaderPanel class using the given parameters
     *
     * @param context - {@link Context} object representing the current context
     * @param layoutManager - a {@link ViewLayoutManager} object managing the layout
     */
    public TimeRulerHeaderPanel(Context context, ViewLayoutManager layoutManager) {
        super(context, layoutManager, 0);
    }

    @Override
    public void setViewInfo(ItemContainerViewInfo viewInfo) {
        // Any view info other than a TimeRulerHeaderContainerViewInfo throws ClassCastException.
        setViewInfo((TimeRulerHeaderContainerViewInfo) viewInfo);
    }

    /**
     * Sets the viewInfo
     *
     * @param  viewInfo - new value of the {@link com.dalvotix.scheduler.viewInfos.ItemContainerViewInfo} object to set
     */
    public void setViewInfo(TimeRulerHeaderContainerViewInfo viewInfo) {
        // The view returned by requestView is not used here. The panel's only child is attached in
        // viewLoaded.
        super.setViewInfo(viewInfo);
        getViewProviderContainer().requestView(0);
    }

    /**
     * Handles ViewProviderContainer's viewLoaded event
     *
     * @param  owner - the {@link ViewProviderContainer} raising the event
     * @param  view - the {@code View} object that has been loaded by the container
     */
    public void viewLoaded(ViewProviderContainer owner, View view) {
        owner.bindView(view);
        addView(view);
    }

    /**
     * Any point left of the right edge and above the bottom counts as a header hit. The index -1
     * means no particular item.
     */
    public SchedulerHitInfo calcHitInfo(int x, int y) {
        if (x >= getRight() || y >= getBottom())
            return null;
        return new SchedulerHitInfo(x, y, SchedulerHitTest.TimeRulerHeader, new int[] {-1});
    }

    @Override
    protected View createViewStub(int logicalIndex, int color) {
        return null;
    }

    /**
     * Handles {@link ItemsPanel#onMeasure(int,int)}
     * @param widthMeasureSpec - packed horizontal measure specification
     * @param heightMeasureSpec - packed vertical measure specification
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The managed path is taken only when both specs are exact and a child exists. Otherwise
        // the base class measures.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY ||
                MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY || getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Only the first child is measured, with the panel's own specs, and the panel takes
        // exactly the spec sizes.
        View child = getChildAt(0);
        getViewLayoutManager().measureAllViews(this, new View[] {child}, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // No view has been loaded yet, so there is nothing to lay out.
        if (getChildCount() == 0)
            return;
        View child = getChildAt(0);
        getViewLayoutManager().layoutAllViews(this, new View[] {child}, left, top, right, bottom);
    }

    @Override
    protected void managerMeasureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        child.measure(parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    protected void managerLayoutChild(View child, int l, int t, int r, int b) {
        child.layout(l, t, r, b);
    }
}
