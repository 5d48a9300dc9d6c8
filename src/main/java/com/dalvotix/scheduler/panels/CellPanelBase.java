/*
 * Virtualizes one view per cell. After a resize it requests every cell in the visible range,
 * widened by half the visible count on each side. On scroll it recycles the cells that leave that
 * range and requests the ones that enter it. Each cell view is measured and placed as a full-width
 * band exactly one cell high, and calcHitInfo maps a point back to a cell index with the same
 * offset and height.
 */
package com.dalvotix.scheduler.panels;

import android.content.Context;
import android.view.View;

import com.dalvotix.scheduler.R;
import com.dalvotix.scheduler.viewInfos.ItemContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.ScrollableItemContainerViewInfo;

public abstract class CellPanelBase extends CellAwarePanelBase {
    /**
     * Narrows the base-typed setter to the scrollable overload; a view info of any other type
     * throws ClassCastException.
     */
    @Override
    public void setViewInfo(ItemContainerViewInfo viewInfo) {
        setViewInfo((ScrollableItemContainerViewInfo)viewInfo);
    }

    protected CellPanelBase(Context context, ViewLayoutManager manager, int logicalIndex) {
        super(context, manager, logicalIndex);
    }

    @Override
    public void updateAvailableHeight(int scrollViewHeight, int rawVerticalOffset) {
        super.updateAvailableHeight(scrollViewHeight, rawVerticalOffset);
        // With no items the cell range is still updated, but no views are requested.
        if (getItemsCount() == 0)
            return;
        
        // Example: 12 visible cells with top 2 give threshold 6 and a clamped range from 0 to 19,
        // or to cellsCount - 1 if that is smaller.
        setVirtualizationThreshold(getVisibleCellCount() / 2);
        int topVirtualCellIndex = Math.max(getTopVirtualCellIndex(), 0);
        int bottomVirtualCellIndex = Math.min(getBottomVirtualCellIndex(), getCellsCount() - 1);

        for (int i = topVirtualCellIndex; i <= bottomVirtualCellIndex; i++)
            requestView(i);
    }

    /**
     * x is checked against this panel's left and right edges, so it is in the parent's
     * coordinates. y is added to the scroll offset: offset 130 plus y 45 at height 50 gives cell
     * 3.
     */
    public int calcHitInfo(int x, int y) {
        if (x < getLeft() || x >= getRight())
            return -1;
        return (getRawVerticalOffset() + y) / getCellHeight();
    }

    @Override
    public void setViewInfo(ScrollableItemContainerViewInfo viewInfo) {
        super.setViewInfo(viewInfo);
        // Re-runs the range computation with the stored viewport and offset, since the new view
        // info can change the cell count.
        updateAvailableHeight(getViewportHeight(), getRawVerticalOffset());
    }

    @Override
    protected void onTopVisibleCellIndexChanged(int oldTopVisibleCellIndex, int oldTopVirtualCellIndex, int oldBottomVisibleCellIndex, int oldBottomVirtualCellIndex) {
        // A positive difference means the top index grew. Otherwise the bottom index moved up by
        // the same count, since the visible count is unchanged, and that count drives the loop.
        int scrolledUp = getTopVisibleCellIndex() - oldTopVisibleCellIndex;
        if (scrolledUp <= 0) {
            scrolledUp = oldBottomVisibleCellIndex - getBottomVisibleCellIndex();
            // Moving toward the top: cells past the old bottom virtual edge are recycled one by
            // one and cells above the old top virtual edge are requested, skipping indexes outside
            // 0 to cellsCount - 1.
            for (int i = 0; i < scrolledUp; i++) {
                int newCellRelocateIndex = oldBottomVirtualCellIndex - i;
                int newCellRequestIndex = oldTopVirtualCellIndex - 1 - i;
                if (newCellRelocateIndex < getCellsCount()) {
                    View child = getVisibleViews().get(newCellRelocateIndex);
                    if (child != null)
                        recycleView(child, newCellRelocateIndex);
                }
                if (newCellRequestIndex >= 0)
                    requestView(newCellRequestIndex);
            }
        } else {
            // Example: top moves from 2 to 4 with old virtual range -4 to 19. Cells -4 and -3 are
            // skipped as below 0, and cells 20 and 21 are requested if the panel has that many
            // cells.
            for (int i = 0; i < scrolledUp; i++) {
                int newCellRelocateIndex = oldTopVirtualCellIndex + i;
                int newCellRequestIndex = oldBottomVirtualCellIndex + 1 + i;
                if (newCellRelocateIndex >= 0) {
                    View child = getVisibleViews().get(newCellRelocateIndex);
                    if (child != null)
                        recycleView(child, newCellRelocateIndex);
                }
                if (newCellRequestIndex < getCellsCount())
                    requestView(newCellRequestIndex);
            }
        }
    }

    @Override
    protected void measureChildCore(View child, int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes come from onMeasure's width and cell height and are forced to EXACTLY, so
        // every cell view fills its band.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        child.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void layoutChildCore(View child, int left, int top, int right, int bottom) {
        // The passed top and left are ignored: cell 3 at height 50 is laid out from y 150 to 200
        // across the width right - left.
        int cellIndex = (Integer)child.getTag(R.id.logicalIndex);
        int y = cellIndex * getCellHeight();
        child.layout(0, y, right - left, getCellHeight() + y);
    }
}
