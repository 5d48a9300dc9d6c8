/*
 * Shows one cell view per visible day container in the all-day row, keyed by logical index in
 * ascending order. resetLayout requests a fresh view or stub for every container. updateLayout
 * moves views from the edge being left to the new containers and rebinds them. viewLoaded swaps a
 * stub for the loaded view. onLayout hands all cells to the ViewLayoutManager, and
 * managerLayoutChild places each cell in its column at full height.
 */
package com.dalvotix.scheduler.panels;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.dalvotix.scheduler.R;
import com.dalvotix.scheduler.helpers.Rectangle;
import com.dalvotix.scheduler.providers.ViewProviderContainer;
import com.dalvotix.scheduler.viewInfos.containers.DayContainerViewInfo;
import com.dalvotix.scheduler.views.stubs.CellViewStub;
import com.dalvotix.scheduler.views.stubs.ViewStub;

import java.util.ArrayList;
import java.util.List;

public class AllDayCellPanel extends ManagedLayoutViewGroup {
    private int contentOffset;
    private int containerWidth;
    private int edgeVirtualContainerCount;
    /**
     * A key's position in this array is the cell's column within the panel.
     */
    private final SparseArray<View> visibleViews;

    public AllDayCellPanel(Context context, ViewLayoutManager viewLayoutManager) {
        super(context, viewLayoutManager);

        visibleViews = new SparseArray<>();
    }

    public void setContentOffset(int value) {
        contentOffset = value;
    }

    public void setMeasureParams(int containerWidth, int edgeVirtualContainerCount) {
        this.containerWidth = containerWidth;
        this.edgeVirtualContainerCount = edgeVirtualContainerCount;
    }

    /**
     * Views are collected before removeAllViews. All of them go back through the first container's
     * provider.
     */
    public void resetLayout(DayContainerViewInfo[] viewInfos) {
        View[] children = recycleViews();

        removeAllViews();
        visibleViews.clear();

        if (viewInfos.length == 0)
            return;

        for (int i = 0; i < children.length; ++i) {
            View view = children[i];
            // Views are collapsed to zero size before going back to the provider.
            view.layout(0, 0, 0, 0);
            viewInfos[0].getAllDayCellContainer().getViewProviderContainer().recycleView(view);
        }

        for (int logicalIndex = 0; logicalIndex < viewInfos.length; ++logicalIndex) {
            DayContainerViewInfo viewInfo = viewInfos[logicalIndex];
            ViewProviderContainer viewProviderContainer = viewInfo.getAllDayCellContainer().getViewProviderContainer();
            viewProviderContainer.setOwnerPanel(this);
            View view = viewProviderContainer.requestView(viewInfo.getLogicalIndex());
            if (view != null) {
                // The logicalIndex tag lets viewLoaded and managerLayoutChild find the cell's key.
                view.setTag(R.id.logicalIndex, viewInfo.getLogicalIndex());
                viewProviderContainer.bindView(view);
            } else {
                view = new CellViewStub(getContext(), viewProviderContainer.getStubColor(viewInfo.getLogicalIndex()));
                view.setTag(R.id.logicalIndex, viewInfo.getLogicalIndex());
            }

            visibleViews.append(viewInfo.getLogicalIndex(), view);
            addView(view);
        }

        requestLayout();
    }

    /**
     * Each new container takes over the view of one edge entry, so the number of cells stays
     * constant. For example, with keys 10 to 16, changeCount 1 and a new container 17, the view
     * under key 10 moves to key 17.
     */
    public void updateLayout(DayContainerViewInfo[] viewInfos, int changeCount) {
        for (int j = 0; j < viewInfos.length; j++) {
            DayContainerViewInfo viewInfo = viewInfos[j];
            ViewProviderContainer viewProviderContainer = viewInfo.getAllDayCellContainer().getViewProviderContainer();
            viewProviderContainer.setOwnerPanel(this);

            int index;

            // The view leaving at the opposite edge is reused for the new container
            if (changeCount > 0)
                index = visibleViews.keyAt(0);
            else
                index = visibleViews.keyAt(visibleViews.size() - 1);

                View visibleView = visibleViews.get(index);
                // A view or stub is requested only when the edge entry has none.
                if (visibleView == null)
                    visibleView = viewProviderContainer.requestView(viewInfo.getLogicalIndex());
                if (visibleView == null)
                    visibleView = new CellViewStub(getContext(), viewProviderContainer.getStubColor(viewInfo.getLogicalIndex()));
                visibleView.setTag(R.id.logicalIndex, viewInfo.getLogicalIndex());
                visibleViews.remove(index);
                // SparseArray.append falls back to a sorted insert when the key is smaller than
                // the last key, so the keys stay ascending when containers are added at the front.
                visibleViews.append(viewInfo.getLogicalIndex(), visibleView);

                viewProviderContainer.bindView(visibleView);
        }

        requestLayout();
    }

    @Override
    public void viewLoaded(ViewProviderContainer viewProviderContainer, View view) {
        // The loaded view replaces whatever is stored under its tag, usually a stub, both in the
        // map and as a child.
        viewProviderContainer.bindView(view);
        int tag = (Integer)view.getTag(R.id.logicalIndex);
        View oldView = visibleViews.get(tag);
        visibleViews.put(tag, view);
        removeView(oldView);
        addView(view);
    }

    /**
     * Returns the logical index of the column under x, or -1. With contentOffset 300, width 100
     * and one edge container, startX is 200, and x=50 maps to column 1, the second key.
     */
    public int calcHitInfo(int x, int y) {
        if (y >= getBottom())
            return -1;

        final int startX = contentOffset - containerWidth * edgeVirtualContainerCount;
        final int size = visibleViews.size() ;
        final int width = containerWidth;
        x += contentOffset;
        if (x < startX || x > startX + size*width)
            return -1;

        int index = (x - startX) / containerWidth;
        // An x exactly at startX + size * width passes the range check but gives index == size,
        // which is rejected here.
        if (index >= visibleViews.size())
            return -1;

        return visibleViews.keyAt(index);
    }

    @Override
    public View[] recycleViews() {
        // Stubs and missing entries are skipped; the panel's views come before the base class's
        // views.
        View[] superChildren = super.recycleViews();

        List<View> childrenList = new ArrayList<View>();
        int size = visibleViews.size();
        for (int j = 0; j < size; ++j) {
            View view = visibleViews.valueAt(j);
            if (view != null && !(view instanceof ViewStub))
                childrenList.add(view);
        }

        View[] allChildren = new View[superChildren.length + childrenList.size()];
        if (allChildren.length == 0)
            return allChildren;
        childrenList.toArray(allChildren);

        System.arraycopy(superChildren, 0, allChildren, childrenList.size(), superChildren.length);
        return allChildren;
    }

    /**
     * Cells are not measured; their bounds come only from managerLayoutChild.
     */
    @Override
    protected void managerMeasureChild(View view, int widthMeasureSpec, int heightMeasureSpec) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int startOffset = contentOffset - containerWidth * edgeVirtualContainerCount;
        int endOffset = startOffset + visibleViews.size() * containerWidth;

        // Every cell is passed to the manager, not only newly enqueued ones.
        View[] allChildren = new View[visibleViews.size()];
        for(int j = 0; j < allChildren.length; ++j)
            allChildren[j] = visibleViews.valueAt(j);

        layoutBounds = Rectangle.fromLTRB(startOffset, t, endOffset, b);
        getViewLayoutManager().layoutAllViews(this, allChildren, startOffset, t, endOffset, b);
    }

    @Override
    protected void managerLayoutChild(View view, int left, int top, int right, int bottom) {
        int tag = (Integer)view.getTag(R.id.logicalIndex);
        View oldView = visibleViews.get(tag);
        // When the manager passes a different view for the same key, it replaces the stored one
        // during layout.
        if (!oldView.equals(view)) {
            visibleViews.put(tag, view);

            removeViewInLayout(oldView);
            addViewInLayout(view, -1, null, true);
        }

        int index = visibleViews.indexOfKey(tag);
        // Cells fill their whole column without an inset. For example, index 2, width 100 and left
        // -100 give 100 to 200.
        int cellLeft = index * containerWidth + left;
        int cellTop = top;
        int cellRight = (index + 1)*containerWidth + left;
        int cellBottom = bottom;

        view.layout(cellLeft, cellTop, cellRight, cellBottom);
    }
}
