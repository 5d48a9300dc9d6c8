/*
 * Lays out a horizontal strip of day headers, each headerWidth wide and ordered by the days'
 * logical indexes. visibleViews maps each logical index to its header view, or to null until
 * managerMeasureChild stores one, and its sorted key order gives each header's slot. resetLayout
 * rebuilds the strip, while updateLayout shifts it by dropping one entry per incoming day; both
 * queue new views with the layout manager, which later calls managerMeasureChild and
 * managerLayoutChild. The strip starts edgeVirtualHeaderCount headers left of contentOffset, and
 * calcHitInfo uses the same geometry to map a point to a day.
 */
package com.dalvotix.scheduler.panels;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.dalvotix.scheduler.R;
import com.dalvotix.scheduler.helpers.Rectangle;
import com.dalvotix.scheduler.providers.ViewProviderContainer;
import com.dalvotix.scheduler.viewInfos.containers.DayContainerViewInfo;
import com.dalvotix.scheduler.views.hittesting.SchedulerHitInfo;
import com.dalvotix.scheduler.views.hittesting.SchedulerHitTest;
import com.dalvotix.scheduler.views.stubs.ViewStub;

import java.util.ArrayList;

public class DateHeaderPanel extends ManagedLayoutViewGroup {
    private int headerWidth;
    private int edgeVirtualHeaderCount;
    /**
     * Horizontal scroll offset in pixels; it is added to the hit-test x and anchors the strip's
     * left edge.
     */
    private int contentOffset;

    private final SparseArray<View> visibleViews = new SparseArray<>();

    /**
     * Tallest measured header, used as this panel's height; it only grows until resetLayout sets
     * it back to 0.
     */
    private int maxHeaderHeight = 0;

    public DateHeaderPanel(Context context, ViewLayoutManager manager) {
        super(context, manager);
    }

    public void setContentOffset(int value) {
        this.contentOffset = value;
    }

    /**
     * recycleViews must run before removeAllViews and clear, because it reads the visibleViews
     * map.
     */
    public void resetLayout(DayContainerViewInfo[] days) {
        View[] recycled = recycleViews();
        removeAllViews();

        maxHeaderHeight = 0;

        visibleViews.clear();
        if (days.length == 0)
            return;

        // Every recycled header has its bounds zeroed and goes to the first day's provider; with
        // no days the method has already returned.
        for (int i = 0; i < recycled.length; i++) {
            View recycledView = recycled[i];
            recycledView.layout(0, 0, 0, 0);
            days[0].getHeaderViewProviderContainer().recycleView(recycledView);
        }

        for (int i = 0; i < days.length; i++) {
            DayContainerViewInfo day = days[i];
            ViewProviderContainer headerProvider = day.getHeaderViewProviderContainer();
            headerProvider.setOwnerPanel(this);
            View newView = headerProvider.requestView(day.getLogicalIndex());
            // The null entry reserves the day's slot in key order, so layout and hit testing count
            // it even before a view is measured in.
            this.visibleViews.put(day.getLogicalIndex(), null);
            // A view returned right away is tagged with its logical index, bound, marked for
            // relayout and queued; managerMeasureChild attaches it later.
            if (newView != null) {
                newView.setTag(R.id.logicalIndex, day.getLogicalIndex());
                headerProvider.bindView(newView);
                newView.forceLayout();
                getViewLayoutManager().enqueueView(this, newView);
            }
        }

        requestLayout();

    }
    public void updateLayout(DayContainerViewInfo[] days, int scrollDirection) {
        for (int i = 0; i < days.length; i++) {
            DayContainerViewInfo day = days[i];
            ViewProviderContainer headerProvider = day.getHeaderViewProviderContainer();
            headerProvider.setOwnerPanel(this);
            if (this.visibleViews.size() != 0) {
                // SparseArray keys are sorted ascending, so a positive direction drops the lowest
                // day and any other value drops the highest. Example: with keys 10 to 16,
                // direction 1 and incoming day 17, key 10 is dropped and 17 is added.
                int keyToRecycle = scrollDirection > 0 ? this.visibleViews.keyAt(0) : this.visibleViews.keyAt(this.visibleViews.size() - 1);
                View viewToRecycle = this.visibleViews.get(keyToRecycle);
                this.visibleViews.remove(keyToRecycle);
                if (viewToRecycle != null) {
                    // The dropped view goes to the incoming day's provider.
                    headerProvider.recycleView(viewToRecycle);
                    removeView(viewToRecycle);
                }
            }
            View newView = headerProvider.requestView(day.getLogicalIndex());
            this.visibleViews.put(day.getLogicalIndex(), null);
            if (newView != null) {
                newView.setTag(R.id.logicalIndex, day.getLogicalIndex());
                headerProvider.bindView(newView);
                newView.forceLayout();
                getViewLayoutManager().enqueueView(this, newView);
            }
        }

    }

    public void setMeasureParams(int headerWidth, int edgeVirtualHeaderCount) {
        this.headerWidth = headerWidth;
        this.edgeVirtualHeaderCount = edgeVirtualHeaderCount;
    }

    /**
     * A view delivered through the provider callback is bound before the base class handles it.
     */
    @Override
    public void viewLoaded(ViewProviderContainer owner, View view) {
        owner.bindView(view);
        super.viewLoaded(owner, view);
    }

    public SchedulerHitInfo calcHitInfo(int x, int y) {
        if (y >= getBottom())
            return null;
        // Example: headerWidth 100, edgeVirtualHeaderCount 1, contentOffset 500 and 7 headers give
        // leftX 400 and width 700. x 150 gives contentX 650 and header index (650 - 400) / 100 =
        // 2, whose key is returned.
        int leftX = this.contentOffset - headerWidth * this.edgeVirtualHeaderCount;
        int visibleHeadersCount = this.visibleViews.size();
        int itemsWidth = headerWidth * visibleHeadersCount;
        int contentX = x + this.contentOffset;
        if (contentX < leftX || contentX > leftX + itemsWidth)
            return null;
        int headerIndex = (contentX - leftX) / headerWidth;
        // A contentX exactly on the right edge passes the range check but yields an index equal to
        // the count, which this rejects.
        if (headerIndex >= this.visibleViews.size())
            return null;
        return new SchedulerHitInfo(x, y, SchedulerHitTest.DayHeader, new int[]{this.visibleViews.keyAt(headerIndex)});
    }

    @Override
    public View[] recycleViews() {
        View[] ancestorsRecycledViews = super.recycleViews();
        ArrayList<View> partRecycledViews = new ArrayList<View>();
        // Only real header views are collected; null slots and ViewStub placeholders are left out.
        // This panel's views come first in the result, followed by those from the base class.
        for (int i = 0; i < visibleViews.size(); i++) {
            View view = visibleViews.valueAt(i);
            if (view != null && !(view instanceof ViewStub))
                partRecycledViews.add(view);
        }
        View[] result = new View[ancestorsRecycledViews.length + partRecycledViews.size()];
        if (result.length == 0)
            return result;
        partRecycledViews.toArray(result);
        System.arraycopy(ancestorsRecycledViews, 0, result, partRecycledViews.size(), ancestorsRecycledViews.length);
        return result;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each header gets headerWidth with the panel's width mode and an unspecified height, so
        // maxHeaderHeight, collected in managerMeasureChild, becomes this panel's height.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.getMode(widthMeasureSpec));
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        getViewLayoutManager().measureAll(
                this,
                childWidthSpec,
                childHeightSpec);
        setMeasuredDimension(width, maxHeaderHeight);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The strip runs from edgeVirtualHeaderCount headers left of contentOffset to the end of
        // the last slot, using the same numbers as calcHitInfo.
        int leftVirtualEdge = this.contentOffset - headerWidth * this.edgeVirtualHeaderCount;
        int rightVirtualEdge = leftVirtualEdge + this.visibleViews.size() * headerWidth;
        layoutBounds = Rectangle.fromLTRB(leftVirtualEdge, top, rightVirtualEdge, maxHeaderHeight);
        
        getViewLayoutManager().layoutAll(
                this,
                leftVirtualEdge,
                top,
                rightVirtualEdge,
                maxHeaderHeight);
    }
    

    @Override
    protected void managerMeasureChild(View child, int widthMeasureSpec, int heightMeasureSpec) {
        int logicalIndex = (Integer)child.getTag(R.id.logicalIndex);
        // A header queued for a day that a second shift has already dropped stays out, as in
        // managerLayoutChild.
        if (this.visibleViews.indexOfKey(logicalIndex) < 0)
            return;
        View oldChild = this.visibleViews.get(logicalIndex);
        if (oldChild == null || !oldChild.equals(child)) {
            // A new or replacing header is stored in its slot and attached without triggering
            // another layout request.
            visibleViews.put(logicalIndex, child);
            addViewInLayout(child, -1, null, true);
        }
        child.measure(widthMeasureSpec, heightMeasureSpec);
        maxHeaderHeight = Math.max(maxHeaderHeight, child.getMeasuredHeight());
    }
    
    @Override
    protected void managerLayoutChild(View child, int left, int top, int right, int bottom) {
        int logicalIndex = (Integer)child.getTag(R.id.logicalIndex);
        // The slot is the key's position in sorted order: with left 400 and width 100, slot 2
        // spans 600 to 700.
        int headerIndex = visibleViews.indexOfKey(logicalIndex);
        if (headerIndex >= 0) {
            child.layout(left + headerIndex * headerWidth, top, left + (headerIndex + 1) * headerWidth, bottom);
        }
    }
}
