/*
 * Places appointments in a cell column, each at the row, row span, column and column span given by
 * its AppointmentPositionViewInfo. Whenever the view info is set, two per-cell index lists are
 * built from the positions, recording which appointments start at each cell and which end there.
 * After a resize the panel requests every appointment that starts at or above the bottom of the
 * virtual range. On scroll it recycles appointments keyed to the edge cell that leaves the range
 * and requests those keyed to the cell that enters it. Child views are sized from the column
 * fraction and row span, inset by one density unit on each side.
 */
package com.dalvotix.scheduler.panels;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.dalvotix.scheduler.R;
import com.dalvotix.scheduler.helpers.IntArrayList;
import com.dalvotix.scheduler.helpers.Rectangle;
import com.dalvotix.scheduler.viewInfos.ItemContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.ScrollableItemContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.appointments.AppointmentPositionViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.AppointmentContainerViewInfo;
import com.dalvotix.scheduler.views.stubs.AppointmentViewStub;

public class DayAppointmentPanel extends CellAwarePanelBase {
    /**
     * Both narrower setters cast to AppointmentContainerViewInfo and route to the most specific
     * overload, so any other type throws ClassCastException.
     */
    @Override
    public void setViewInfo(ItemContainerViewInfo viewInfo) {
        setViewInfo((AppointmentContainerViewInfo)viewInfo);
    }
    @Override
    public void setViewInfo(ScrollableItemContainerViewInfo viewInfo) {
        setViewInfo((AppointmentContainerViewInfo)viewInfo);
    }

    /**
     * Index i holds the appointments whose start row truncates to cell i.
     */
    private IntArrayList[] topSortedOutPositions;
    /**
     * Index i holds the appointments whose row plus row span truncates to i; a result equal to the
     * cell count is moved to the last cell.
     */
    private IntArrayList[] bottomSortedOutPositions;

    public DayAppointmentPanel(Context context, ViewLayoutManager manager, int logicalIndex) {
        super(context, manager, logicalIndex);
    }

    public void setViewInfo(AppointmentContainerViewInfo viewInfo) {
        // The base setter sets the cell count that sizes the arrays, so it must run first, and
        // updateAvailableHeight then reads those arrays.
        super.setViewInfo(viewInfo);

        prepareSortedOutArrays();
        updateAvailableHeight(getViewportHeight(), getRawVerticalOffset());
    }
    @Override
    public void updateAvailableHeight(int scrollViewHeight, int rawVerticalOffset) {
        super.updateAvailableHeight(scrollViewHeight, rawVerticalOffset);
        if (getItemsCount() == 0)
            return;
        setVirtualizationThreshold(getVisibleCellCount() / 2);
        int bottomVirtualCellIndex = Math.min(getBottomVirtualCellIndex(), getCellsCount() - 1);
        // The scan starts at cell 0 rather than the top virtual cell, so appointments starting
        // above the range are requested too. Only start lists are read, and each appointment is
        // listed under exactly one start cell.
        for (int i = 0; i <= bottomVirtualCellIndex; i++) {
            IntArrayList indexes = topSortedOutPositions[i];
            if (indexes == null) continue;
            for (int j = 0, valueCount = indexes.size(); j < valueCount; j++) {
                requestView(indexes.get(j));
            }
        }
    }
    
    public int calcHitInfo(int x, int y) {
        SparseArray<View> views = getVisibleViews();
        View v;
        int count = views.size();
        for (int i = 0; i < count; i++) {
            v = views.valueAt(i);
            // The Rectangle is built from left, top, width and height. The point is shifted into
            // panel coordinates by subtracting this panel's left, and into content coordinates by
            // adding the scroll offset. The key of the first matching view, which is the
            // appointment index, is returned.
            Rectangle boundaries = new Rectangle(v.getLeft(), v.getTop(), v.getWidth(), v.getHeight());
            if (boundaries.contains(x - getLeft(), getRawVerticalOffset() + y))
                return views.keyAt(i);

        }
        return -1;
    }

    @Override
    protected View createViewStub(int logicalIndex, int color) {
        return new AppointmentViewStub(getContext(), color);
    }

    @Override
    protected void onTopVisibleCellIndexChanged(int oldTopVisibleCellIndex, int oldTopVirtualCellIndex, int oldBottomVisibleCellIndex, int oldBottomVirtualCellIndex) {
        IntArrayList indexes;
        View child;
        SparseArray<View> viewsArray = getVisibleViews();
        // When the top index grew, each cell leaving above the old top virtual edge recycles the
        // appointments that end there. Each cell entering past the old bottom virtual edge
        // requests the appointments that start there; indexes outside 0 to cellsCount - 1 are
        // skipped.
        if (getTopVisibleCellIndex() > oldTopVisibleCellIndex) {
            int scrolledUp = getTopVisibleCellIndex() - oldTopVisibleCellIndex;
            for (int i = 0; i < scrolledUp; i++) {
                int newCellRecycleIndex = oldTopVirtualCellIndex + i;
                int newCellRequestIndex = oldBottomVirtualCellIndex + 1 + i;

                if (newCellRecycleIndex >= 0) {
                    indexes = bottomSortedOutPositions[newCellRecycleIndex];
                    if (indexes != null) {
                        for (int j = 0; j < indexes.size(); j++) {
                            int viewIndex = indexes.get(j);
                            child = viewsArray.get(viewIndex);
                            if (child != null)
                                recycleView(child, viewIndex);
                        }
                    }

                }
                if (newCellRequestIndex < getCellsCount()) {
                    indexes = topSortedOutPositions[newCellRequestIndex];
                    if (indexes != null) {
                        for (int j = 0; j < indexes.size(); j++) {
                            requestView(indexes.get(j));
                        }
                    }
                }
            }
        } else {
            // This is the reverse case: cells leaving below recycle the appointments that start in
            // them, and cells entering above request the appointments that end in them. The
            // visible count is unchanged, so this difference equals how far the top moved.
            int scrolledDown = oldBottomVisibleCellIndex - getBottomVisibleCellIndex();
            for (int i = 0; i < scrolledDown; i++) {
                int newCellRecycleIndex = oldBottomVirtualCellIndex - i;
                int newCellRequestIndex = oldTopVirtualCellIndex - 1 - i;

                if (newCellRecycleIndex < getCellsCount()) {
                    indexes = topSortedOutPositions[newCellRecycleIndex];
                    if (indexes != null) {
                        for (int j = 0; j < indexes.size(); j++) {
                            int viewIndex = indexes.get(j);
                            child = viewsArray.get(viewIndex);
                            if (child != null)
                                recycleView(child, viewIndex);
                        }
                    }
                }
                if (newCellRequestIndex >= 0) {
                    indexes = bottomSortedOutPositions[newCellRequestIndex];
                    if (indexes != null) {
                        for (int j = 0; j < indexes.size(); j++) {
                            requestView(indexes.get(j));
                        }
                    }
                }

            }
        }
    }
    @Override
    protected void measureChildCore(View child, int widthMeasureSpec, int heightMeasureSpec) {

        int itemIndex = (Integer)(child.getTag(R.id.logicalIndex));
        AppointmentPositionViewInfo position = (AppointmentPositionViewInfo)((AppointmentContainerViewInfo)getViewInfo()).getAppointmentPositions().get(itemIndex);

        // Width is the column share minus one density unit per side, rounded by + 0.5: width 300,
        // 3 columns, span 1 and density 2 give 100 - 4 + 0.5 = 96.5, cast to 96.
        int notMarginedWidth = (int)((double)MeasureSpec.getSize(widthMeasureSpec) / position.getColumnsCount() * position.getColumnSpan() - density * 2.0F + 0.5);
        // The row span may be fractional: cell height 50, span 1.5 and density 2 give 75 - 4 +
        // 0.5, cast to 71.
        int notMarginedHeight = (int)(getCellHeight() * position.getRowSpan() - density * 2.0F + 0.5);
        
        child.measure(
                MeasureSpec.makeMeasureSpec(notMarginedWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(notMarginedHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void layoutChildCore(View child, int left, int top, int right, int bottom) {
        int viewIndex = (Integer)(child.getTag(R.id.logicalIndex));
        AppointmentPositionViewInfo position = (AppointmentPositionViewInfo)((AppointmentContainerViewInfo)getViewInfo()).getAppointmentPositions().get(viewIndex);

        double columnWidth = (double)(right - left) / position.getColumnsCount();
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();

        // Left and top are shifted by one density unit, which together with the two units taken
        // off in measuring leaves a margin on both sides. Column 1 of 3 in width 300 with density
        // 2 starts at 100 + 0.5 + 2, cast to 102, and ends at 102 + 96 + 0.5, cast to 198.
        int l = (int)(position.getColumn() * columnWidth + 0.5 + density);
        int t = (int)(position.getRow() * getCellHeight() + 0.5 + density);
        int r = (int)(w + l + 0.5);
        int b = (int)(h + t + 0.5);

        child.layout(l, t, r, b);
    }

    /**
     * Both arrays are reallocated at the current cell count on every call.
     */
    private void prepareSortedOutArrays() {
        int cellsCount = getCellsCount();
        topSortedOutPositions = new IntArrayList[cellsCount];
        bottomSortedOutPositions = new IntArrayList[cellsCount];
        int count = getItemsCount();
        for (int i = 0; i < count; i++) {
            AppointmentPositionViewInfo position = (AppointmentPositionViewInfo)((AppointmentContainerViewInfo)getViewInfo()).getAppointmentPositions().get(i);
            int topIndex = (int)position.getRow();
            // Example: row 2 with span 3 gives start 2 and end index 5; in a 5-cell column, 5
            // equals the count and becomes 4.
            int bottomIndex = (int)(position.getRow() + position.getRowSpan());
            if (bottomIndex == cellsCount)
                bottomIndex -= 1;
            IntArrayList n = topSortedOutPositions[topIndex];
            if (n == null) {
                n = new IntArrayList();
                topSortedOutPositions[topIndex] = n;
            }
            n.add(i);

            n = bottomSortedOutPositions[bottomIndex];
            if (n == null) {
                n = new IntArrayList();
                bottomSortedOutPositions[bottomIndex] = n;
            }
            n.add(i);
        }
    }

}
