/*
 * Tracks a vertically scrolled column of equal-height cells and turns the viewport height and
 * scroll offset into a visible cell range, widened by a virtual margin of extra cells on each
 * side. updateAvailableHeight sets the viewport and recomputes the cell height and the range.
 * updateVerticalOffset only moves the top index, and when that index changes it passes the four
 * old bounds to onTopVisibleCellIndexChanged so a subclass can recycle and request views. The view
 * layout manager drives measuring and layout. managerMeasureChild attaches each newly delivered
 * child before the subclass's measureChildCore and layoutChildCore size and place it.
 */
package com.dalvotix.scheduler.panels;

import android.content.Context;
import android.view.View;

import com.dalvotix.scheduler.R;
import com.dalvotix.scheduler.viewInfos.ItemContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.ScrollableItemContainerViewInfo;

/**
 * Base class for panels that layout their child views in the same cell-based way
 */
public abstract class CellAwarePanelBase extends ItemsPanel {

	/**
	 * Scroll position in pixels from the top of the cell column, as passed in by the caller.
	 */
	private int rawVerticalOffset = 0;
    private int topVisibleCellIndex = 0;
    /**
     * Stays -1 until updateAvailableHeight runs, and getCellHeight returns plain cellMinHeight
     * while it does.
     */
    private int viewportHeight = -1;
    private int visibleCellCount = -1;
    /**
     * Cached result of getCellHeight, where -1 means stale. updateAvailableHeight resets it so the
     * height is recomputed for the new viewport.
     */
    private int actualCellHeight = -1;
    /**
     * Number of extra cells kept on each side of the visible range; subclasses set it, and 0 makes
     * the virtual range equal the visible one.
     */
    private int virtualizationThreshold = 0;

    private int cellMinHeight;
    private int cellsCount;

    @Override
    public void setViewInfo(ItemContainerViewInfo viewInfo) {
        setViewInfo((ScrollableItemContainerViewInfo)viewInfo);
    }

    protected CellAwarePanelBase(Context context, ViewLayoutManager manager, int logicalIndex) {
        super(context, manager, logicalIndex);
    }

    /**
     * Cells are stretched only when there are too few to fill the viewport. With viewport 600 and
     * cellMinHeight 50, 12 cells fit; with 8 cells each becomes 600 / 8 = 75, and with 24 cells
     * each stays 50.
     */
    public int getCellHeight() {

        if (this.viewportHeight == -1)
            return cellMinHeight;

        if (actualCellHeight == -1) {
            int visibleCells = (int)Math.ceil((float)this.viewportHeight / cellMinHeight);
            if (getCellsCount() > 0 && getCellsCount() < visibleCells)
                actualCellHeight = viewportHeight / getCellsCount();
            else
                actualCellHeight = cellMinHeight;
        }
        
        return actualCellHeight;
    }
    public int getCellsCount() {
        return cellsCount;
    }
    
    protected int getTopVisibleCellIndex() {
        return topVisibleCellIndex;
    }
    /**
     * Can be negative near the top: top 2 with threshold 6 gives -4, so the shown callers clamp it
     * or skip indexes below 0.
     */
    protected int getTopVirtualCellIndex() {
        return topVisibleCellIndex - virtualizationThreshold;
    }
    
    protected int getVisibleCellCount() {
        return visibleCellCount;
    }
    protected int getVirtualCellCount() {
        return visibleCellCount + 2 * virtualizationThreshold;
    }
    
    protected int getBottomVisibleCellIndex() {
        return topVisibleCellIndex + visibleCellCount - 1;
    }
    /**
     * Can pass the last cell near the bottom: top 2, 12 visible cells and threshold 6 give 2 + 12
     * - 1 + 6 = 19.
     */
    protected int getBottomVirtualCellIndex() {
        return topVisibleCellIndex + visibleCellCount - 1 + virtualizationThreshold;
    }
    
    protected int getRawVerticalOffset() {
        return rawVerticalOffset;
    }
    
    protected int getViewportHeight() {
        return this.viewportHeight;
    }
    
    protected void setVirtualizationThreshold(int threshold) {
        this.virtualizationThreshold = threshold;
    }
    
    public void setCellMinHeight(int cellHeight) {
        this.cellMinHeight = cellHeight;
    }

    /**
     * Until this runs the cell count is 0, so the measured height is 0 and getCellHeight keeps
     * cellMinHeight.
     */
    public void setViewInfo(ScrollableItemContainerViewInfo viewInfo) {
        super.setViewInfo(viewInfo);
        this.cellsCount = viewInfo.getTimeIntervalCount();
    }

    /**
     * actualCellHeight must be cleared before getCellHeight is called, so the top index and the
     * count use the height for the new viewport. With offset 130 and cell height 50 the top index
     * is 2, and viewport 600 gives ceil(600 / 50) = 12 visible cells.
     */
    public void updateAvailableHeight(int scrollViewHeight, int rawVerticalOffset) {
        this.viewportHeight = scrollViewHeight;
        this.actualCellHeight = -1;
        this.rawVerticalOffset = rawVerticalOffset;
        this.topVisibleCellIndex = rawVerticalOffset / getCellHeight();
        this.visibleCellCount = (int)Math.ceil((float)viewportHeight / getCellHeight());
    }

    
    /**
     * The offset is stored every time, but subclasses are notified only when the integer top cell
     * changes: at cell height 50, offsets 100 to 149 all map to cell 2.
     */
    public void updateVerticalOffset(int rawVerticalOffset) {
        this.rawVerticalOffset = rawVerticalOffset;
        int newTopCellIndex = rawVerticalOffset / getCellHeight();
        if (this.topVisibleCellIndex == newTopCellIndex)
            return;
        
        // All four bounds derive from topVisibleCellIndex, so they must be captured before it is
        // overwritten. The visible count and the threshold do not change here, so every bound
        // moves by the same amount.
        int oldTopVisibleCellIndex = getTopVisibleCellIndex();
        int oldTopVirtualCellIndex = getTopVirtualCellIndex();
        int oldBottomVisibleCellIndex = getBottomVisibleCellIndex();
        int oldBottomVirtualCellIndex = getBottomVirtualCellIndex();
        
        this.topVisibleCellIndex = newTopCellIndex;
        onTopVisibleCellIndexChanged(oldTopVisibleCellIndex, oldTopVirtualCellIndex, oldBottomVisibleCellIndex, oldBottomVirtualCellIndex);
    }

    protected abstract void onTopVisibleCellIndexChanged(int oldTopVisibleCellIndex, int oldTopVirtualCellIndex, int oldBottomVisibleCellIndex, int oldBottomVirtualCellIndex);

    /**
     * Only an exact width is handled here; any other mode falls back to base measuring. The height
     * covers the whole column, cell count times cell height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;

        int widthSizeMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthSizeMode != MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(widthSize, getCellsCount() * getCellHeight());

        // These UNSPECIFIED specs only carry the panel width and one cell height; subclasses read
        // the sizes in measureChildCore and build their own exact specs.
        getViewLayoutManager().measureAll(
                this,
                MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(getCellHeight(), MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void managerMeasureChild(View child, int widthMeasureSpec, int heightMeasureSpec) {
        // Children must carry their logical index under R.id.logicalIndex, because it keys the
        // visible-view map.
        int index = (Integer)child.getTag(R.id.logicalIndex);
        View oldChild = getVisibleViews().get(index);
        // A different view for the same index replaces the old one: it is bound and stored, the
        // old view is detached, and the new one is attached with addViewInLayout, which does not
        // request another layout during the pass.
        if (oldChild == null || !oldChild.equals(child)) {
            getViewProviderContainer().bindView(child);
            getVisibleViews().put(index, child);

            if (oldChild != null)
                removeViewInLayout(oldChild);

            addViewInLayout(child, -1, null, true);

        }
        measureChildCore(child, widthMeasureSpec, heightMeasureSpec);
    }

    protected abstract void measureChildCore(View child, int widthMeasureSpec, int heightMeasureSpec);

    @Override
    protected void managerLayoutChild(View child, int left, int top, int right, int bottom) {
        layoutChildCore(child, left, top, right, bottom);
    }

    protected abstract void layoutChildCore(View child, int left, int top, int right, int bottom);

}
