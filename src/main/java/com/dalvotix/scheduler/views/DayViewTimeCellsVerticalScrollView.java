/*
 * Shows the time-cell area of a day view as a vertically scrolling strip. The outer ScrollView
 * holds one presenter child, and that presenter holds a time ruler, a row of day columns (each a
 * cell panel plus an appointment panel) and a current-time indicator. Callers set measure params
 * and call resetLayout to build the panels, and updateLayout reuses columns from one end when the
 * shown days shift. Each vertical scroll is pushed into every panel and reported back to the day
 * view as a fractional top row. The first column's cell height converts between rows and pixels.
 */
package com.dalvotix.scheduler.views;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;

import com.dalvotix.scheduler.panels.CellAwarePanelBase;
import com.dalvotix.scheduler.panels.DayAppointmentPanel;
import com.dalvotix.scheduler.panels.DayCellPanel;
import com.dalvotix.scheduler.panels.TimeRulerPanel;
import com.dalvotix.scheduler.panels.ViewLayoutManager;
import com.dalvotix.scheduler.viewInfos.TimeIndicatorViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.DayContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.TimeRulerCellContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.timeruler.TimeRulerViewInfo;
import com.dalvotix.scheduler.views.hittesting.SchedulerHitInfo;
import com.dalvotix.scheduler.views.hittesting.SchedulerHitTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DayViewTimeCellsVerticalScrollView extends ScrollView {
    /**
     * The only child of this ScrollView; all panels live inside it.
     */
    private final DayViewTimeCellsContentPresenter presenter;
    private final DayViewBase dayView;
    // -1 means no top row index is waiting to be applied
    private double pendingTopRowIndex = -1;

    /**
     * Stored only; the presenter's layout and hit tests read it, and no relayout is requested
     * here.
     */
    public void setContentOffset(int pixels) {
        presenter.setContentOffset(pixels);
    }

    public DayViewTimeCellsVerticalScrollView(Context context, DayViewBase dayView) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
        this.dayView = dayView;
        presenter = new DayViewTimeCellsContentPresenter(getContext(), dayView.getViewLayoutManager());
        addView(presenter);
    }

    /**
     * Converts a fractional row to a pixel scroll: index 7.25 with 40-pixel cells gives 290 + 0.5,
     * truncated to 290. Before any column exists, or before this view has a height, the index is
     * only stored and onLayout applies it later.
     */
    public void setTopRowIndex(double index) {
        if (presenter.columns.size() == 0 || getHeight() == 0) {
            pendingTopRowIndex = index;
            return;
        }

        final CellAwarePanelBase cellPanel = presenter.columns.valueAt(0).cellPanel;
        final int scrollY = (int) (index * cellPanel.getCellHeight() + 0.5);
        setScrollY(scrollY);
    }

    public void setCurrentTimePosition(double timeIndicatorRowIndex) {
        presenter.setCurrentTimePosition(timeIndicatorRowIndex);
    }

    public void resetLayout(DayContainerViewInfo[] currentViewInfos, TimeRulerViewInfo timeRulerViewInfo,
                            TimeIndicatorViewInfo timeIndicatorViewInfo, int cellMinHeight) {
        presenter.resetLayout(currentViewInfos, timeRulerViewInfo, timeIndicatorViewInfo, cellMinHeight);
    }

    public void updateLayout(DayContainerViewInfo[] containerViewInfos, int offset) {
        presenter.updateLayout(containerViewInfos, offset);
    }

    public void updateContainers(DayContainerViewInfo[] viewInfos) {
        presenter.updateContainers(viewInfos);
    }

    public void correctFixedElementPositions(int parentScrollX) {
        presenter.correctFixedElementPositions(parentScrollX);
    }

    public void setMeasureParams(int containerWidth, int edgeVirtualContainerCount) {
        presenter.setMeasureParams(containerWidth, edgeVirtualContainerCount);
    }

    public SchedulerHitInfo calcHitInfo(int x, int y) {
        return presenter.calcHitInfo(x, y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The presenter gets the offset before the column check, so the ruler is updated even with
        // no columns.
        presenter.onVScrollChanged(t);

        if (presenter.columns.size() == 0)
            return;

        final CellAwarePanelBase cellPanel = presenter.columns.valueAt(0).cellPanel;
        // The inverse of setTopRowIndex: t = 290 with 40-pixel cells gives 7.25. This is skipped
        // with no columns, since there is no cell height to divide by.
        dayView.updateTopRowTime(t / (double) cellPanel.getCellHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs after super.onLayout so getHeight() is set when the stored index is applied.
        // The index is cleared first, so setTopRowIndex can store it again while no columns exist.
        if (pendingTopRowIndex != -1) {
            double index = pendingTopRowIndex;
            pendingTopRowIndex = -1;
            setTopRowIndex(index);
        }
    }

    /**
     * Lays out children in its own coordinates, with the ruler at x 0 and the columns side by side
     * starting left of contentOffset by the width of the backward virtual columns.
     */
    public class DayViewTimeCellsContentPresenter extends ViewGroup {
        private final ViewLayoutManager viewLayoutManager;
        /**
         * Panels created since the last reset that still need the scroll view's height and scroll
         * position; onLayout hands these over once and clears the list.
         */
        private final List<CellAwarePanelBase> pendingChildPanels = new ArrayList<>();
        /**
         * Keyed by logical index. SparseArray keeps keys sorted, so valueAt(i) runs from the
         * leftmost column to the rightmost, which layout and hit tests rely on.
         */
        final SparseArray<Column> columns = new SparseArray<>();
        /**
         * Logical index of the column showing today, or -1 when no column does.
         */
        private int todayContainerLogicalIndex = -1;
        /**
         * Fractional row on which the indicator is centred; -1 means there is no current-time row.
         */
        private double timeIndicatorRowIndex;
        private TimeIndicatorView timeIndicator;
        private TimeRulerPanel timeRuler;
        /**
         * Horizontal pixel position of the first non-virtual column.
         */
        private int contentOffset;
        private int containerWidth;
        /**
         * Number of extra columns laid out before and after the non-virtual ones; the layout loops
         * need columns to hold at least twice this many.
         */
        private int edgeVirtualContainerCount;

        public TimeRulerPanel getTimeRuler() {
            return timeRuler;
        }

        public void setContentOffset(int pixels) {
            contentOffset = pixels;
        }

        public DayViewTimeCellsContentPresenter(Context context, ViewLayoutManager viewLayoutManager) {
            super(context);
            this.timeIndicatorRowIndex = 0;
            this.viewLayoutManager = viewLayoutManager;
        }

        public void setCurrentTimePosition(double timeIndicatorRowIndex) {
            // The index is always stored. The indicator is hidden when there is no today column or
            // the row index is -1, since no column lays it out then; otherwise it is shown.
            this.timeIndicatorRowIndex = timeIndicatorRowIndex;
            if (todayContainerLogicalIndex == -1 || timeIndicatorRowIndex == -1) {
                if (timeIndicator != null) {
                    timeIndicator.setVisibility(GONE);
                    return;
                }
            }

            if (timeIndicator != null) {
                timeIndicator.setVisibility(VISIBLE);
                timeIndicator.requestLayout();
            }
        }

        /**
         * Stored only; used by the next measure, layout and hit test.
         */
        public void setMeasureParams(int containerWidth, int edgeVirtualContainerCount) {
            this.containerWidth = containerWidth;
            this.edgeVirtualContainerCount = edgeVirtualContainerCount;
        }

        /**
         * newViewInfos must not be empty, since 0 % 0 throws ArithmeticException.
         */
        public void resetLayout(DayContainerViewInfo[] newViewInfos, TimeRulerViewInfo timeRulerViewInfo,
                                TimeIndicatorViewInfo timeIndicatorViewInfo, int cellMinHeight) {

            List<View> cellContainerViews = new ArrayList<>();
            List<View> appointmentContainerViews = new ArrayList<>();


            int columnCount = columns.size();
            for (int i = 0; i < columnCount; i++) {
                final Column column = columns.valueAt(i);
                cellContainerViews.addAll(Arrays.asList(column.cellPanel.recycle()));
                appointmentContainerViews.addAll(Arrays.asList(column.appointmentPanel.recycle()));
            }

            // Cleared before new panels are made, so no old panel stays a child or waits for a
            // height update.
            pendingChildPanels.clear();
            columns.clear();
            removeAllViews();

            columnCount = cellContainerViews.size();
            // infoIndex is always 0, so every recycled view goes to the first view info's provider
            // containers.
            int infoIndex = 0 % newViewInfos.length;
            for (int i = 0; i < columnCount; i++) {
                newViewInfos[infoIndex].getDayCellContainer().getViewProviderContainer().recycleView(cellContainerViews.get(i));
            }

            columnCount = appointmentContainerViews.size();
            infoIndex = 0 % newViewInfos.length;
            for (int i = 0; i < columnCount; i++)
                newViewInfos[infoIndex].getDayAppointmentContainer().getViewProviderContainer().recycleView(appointmentContainerViews.get(i));

            createChildPanels(newViewInfos, timeRulerViewInfo, timeIndicatorViewInfo, cellMinHeight);
        }

        /**
         * Reuses columns instead of creating panels. For each info, the column at one end is
         * detached and re-keyed to the info's logical index. With offset > 0 the lowest key is
         * taken: with keys 10 to 16 and an info for 17, column 10 becomes 17 and moves to the
         * right end. Otherwise the highest key is taken and, given a lower key, SparseArray's
         * sorted insert puts it first.
         */
        public void updateLayout(DayContainerViewInfo[] containerViewInfos, int offset) {
            for (int i = 0; i < containerViewInfos.length; i++) {
                final int keyIndex = offset > 0 ? columns.keyAt(0) : columns.keyAt(columns.size() - 1);

                final DayContainerViewInfo viewInfo = containerViewInfos[i];
                final Column column = columns.get(keyIndex);
                // Pending view requests for both panels are cancelled, and the panels are removed
                // from the layout manager, before they get the new view infos.
                viewInfo.getDayCellContainer().getViewProviderContainer().getViewLoader().cancelRequestedViews(column.cellPanel);
                viewInfo.getDayAppointmentContainer().getViewProviderContainer().getViewLoader().cancelRequestedViews(column.appointmentPanel);
                viewLayoutManager.removePanel(column.cellPanel);
                viewLayoutManager.removePanel(column.appointmentPanel);
                columns.remove(keyIndex);
                // If the reused column was today's, today is cleared; it is set again only if the
                // new info is today.
                if (keyIndex == todayContainerLogicalIndex)
                    todayContainerLogicalIndex = -1;

                column.setLogicalIndex(viewInfo.getLogicalIndex());
                columns.append(viewInfo.getLogicalIndex(), column);

                column.cellPanel.setViewInfo(viewInfo.getDayCellContainer());
                column.appointmentPanel.setViewInfo(viewInfo.getDayAppointmentContainer());

                if (viewInfo.isToday()) {
                    todayContainerLogicalIndex = viewInfo.getLogicalIndex();
                    // Shown again when today's column comes back while the indicator has a row.
                    if (timeIndicatorRowIndex != -1)
                        timeIndicator.setVisibility(VISIBLE);
                }
            }
        }

        /**
         * Refreshes only the appointment panels. Each info's logical index must already be a key
         * in columns, or get returns null.
         */
        public void updateContainers(DayContainerViewInfo[] viewInfos) {
            for (int i = 0; i < viewInfos.length; i++) {
                DayContainerViewInfo viewInfo = viewInfos[i];

                final Column column = columns.get(viewInfo.getLogicalIndex());

                column.appointmentPanel.setViewInfo(viewInfo.getDayAppointmentContainer());
            }
        }

        /**
         * Applies to virtual columns as well as the others.
         */
        public void onVScrollChanged(int top) {
            timeRuler.updateVerticalOffset(top);
            final int columnCount = columns.size();
            for (int i = 0; i < columnCount; i++) {
                final Column column = columns.valueAt(i);
                column.cellPanel.updateVerticalOffset(top);
                column.appointmentPanel.updateVerticalOffset(top);
            }
        }

        /**
         * Moves the ruler to the parent's horizontal scroll, so it stays at the left edge while
         * the content scrolls sideways.
         */
        public void correctFixedElementPositions(int parentScrollX) {
            timeRuler.setX(parentScrollX);
        }

        /**
         * For the ruler the indices are {rulerIndex}. For a column they are {logicalIndex,
         * cellIndex}, or {logicalIndex, cellIndex, appointmentIndex} when an appointment is under
         * the point. The result is null when no column or no cell is hit.
         */
        public SchedulerHitInfo calcHitInfo(int x, int y) {
            final int timeRulerIndex = timeRuler.calcHitInfo(x, y);
            if (timeRulerIndex != -1)
                return new SchedulerHitInfo(x, y, SchedulerHitTest.TimeRulerCell, new int[] {timeRulerIndex});

            // x0 and xN bound all columns, virtual ones included, starting from the same point
            // onLayout uses.
            final int x0 = contentOffset - containerWidth * edgeVirtualContainerCount;
            final int xN = x0 + containerWidth * columns.size();

            // Example: contentOffset 500, containerWidth 200, two virtual columns, a ruler 50 wide
            // and x 350 give x0 = 100, correctedX = 800 and hitIndex (800 - 100) / 200 = 3.
            final int correctedX = contentOffset + (x - timeRuler.getWidth());
            if (correctedX >= x0 && correctedX < xN) {
                final int hitIndex = (correctedX - x0) / containerWidth;
                // hitIndex is a position in key order; keyAt turns it into the logical index
                // returned to callers.
                final int columnIndex = columns.keyAt(hitIndex);
                final Column column = columns.valueAt(hitIndex);
                final int cellIndex = column.cellPanel.calcHitInfo(correctedX, y);
                if (cellIndex == -1)
                    return null;

                final int appointmentIndex = column.appointmentPanel.calcHitInfo(correctedX, y);
                if (appointmentIndex == -1)
                    return new SchedulerHitInfo(x, y, SchedulerHitTest.Cell, new int[] {columnIndex, cellIndex});

                return new SchedulerHitInfo(x, y, SchedulerHitTest.Appointment, new int[] {columnIndex, cellIndex, appointmentIndex});
            }

            return null;
        }

        /**
         * The ruler and indicator are reset after the loop, because the indicator's visibility
         * depends on the todayContainerLogicalIndex found there.
         */
        protected void createChildPanels(DayContainerViewInfo[] containerViewInfos, TimeRulerViewInfo timeRulerViewInfo, TimeIndicatorViewInfo timeIndicatorViewInfo, int cellMinHeight) {
            todayContainerLogicalIndex = -1;
            for (DayContainerViewInfo containerViewInfo : containerViewInfos) {
                addNewCellAndAppointmentsPanels(getContext(), containerViewInfo, cellMinHeight);

                if (containerViewInfo.isToday())
                    todayContainerLogicalIndex = containerViewInfo.getLogicalIndex();
            }

            resetTimeRuler(timeRulerViewInfo, cellMinHeight);
            resetTimeIndicator(timeIndicatorViewInfo);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // With an unspecified width, the default ViewGroup measure runs and no child is
            // measured.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Every child, the ruler included, is measured exactly containerWidth wide with
            // unbounded height.
            final int childWidthSpec = MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY);
            final int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            timeRuler.measure(childWidthSpec, childHeightSpec);

            // Height is the largest of the ruler and the cell panels; appointment panel heights
            // are not counted.
            int height = timeRuler.getMeasuredHeight();
            final int columnCount = columns.size();
            for (int i = 0; i < columnCount; i++) {
                final Column column = columns.valueAt(i);
                column.cellPanel.measure(childWidthSpec, childHeightSpec);
                column.appointmentPanel.measure(childWidthSpec, childHeightSpec);

                height = Math.max(height, column.cellPanel.getMeasuredHeight());

                // The indicator is measured only when today's column is present.
                if (columns.keyAt(i) == todayContainerLogicalIndex) {
                    timeIndicator.measure(childWidthSpec, childHeightSpec);
                }
            }

            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Each newly created panel gets the outer view's height and current scroll once, on
            // the first layout after it was created.
            if (!pendingChildPanels.isEmpty()) {
                for (CellAwarePanelBase panel : pendingChildPanels)
                    panel.updateAvailableHeight(DayViewTimeCellsVerticalScrollView.this.getHeight(),
                            DayViewTimeCellsVerticalScrollView.this.getScrollY());

                pendingChildPanels.clear();
            }

            timeRuler.layout(0, t, timeRuler.getMeasuredWidth(), b);
            // Starts at the left edge of the first backward virtual column.
            l = contentOffset - edgeVirtualContainerCount * containerWidth;
            r = l + containerWidth;

            layoutBackwardVirtualContainers(l, t, r, b);

            // layoutBackwardVirtualContainers got l by value, so l is advanced here past the
            // virtual columns, back to contentOffset.
            l += edgeVirtualContainerCount * containerWidth;
            final int last = columns.size()  - edgeVirtualContainerCount;

            for (int i = edgeVirtualContainerCount; i < last; i++) {
                r = l + containerWidth;
                final Column column = columns.valueAt(i);
                column.cellPanel.layout(l, t, r, b);
                column.appointmentPanel.layout(l, t, r, b);

                final int logicalIndex = columns.keyAt(i);
                // The indicator is placed only in today's column, and only when that column is
                // non-virtual, centred on its row. Row 9.5 with 40-pixel cells and a 10-pixel
                // indicator gives top 380 - 5 + 0.5 = 375.5, truncated to 375, and bottom 385.
                if (timeIndicatorRowIndex != -1 && todayContainerLogicalIndex == logicalIndex) {
                    int indicatorTop = (int) ((timeIndicatorRowIndex * column.cellPanel.getCellHeight()) -
                        timeIndicator.getMeasuredHeight() / 2.0 + 0.5);
                    int indicatorBottom = indicatorTop + timeIndicator.getMeasuredHeight();
                    timeIndicator.layout(l, indicatorTop, r, indicatorBottom);
                }
                l = r;
            }

            r = l + edgeVirtualContainerCount * containerWidth;

            layoutForwardVirtualContainers(l, t, r, b);
        }

        /**
         * Lays out the first edgeVirtualContainerCount columns side by side from l.
         */
        private void layoutBackwardVirtualContainers(int l, int t, int r, int b) {
            for (int i = 0; i < edgeVirtualContainerCount; i++) {
                r = l + containerWidth;
                final Column column = columns.valueAt(i);
                column.cellPanel.layout(l, t, r, b);
                column.appointmentPanel.layout(l, t, r, b);

                l = r;
            }
        }

        /**
         * Lays out the last edgeVirtualContainerCount columns from l, right after the non-virtual
         * ones.
         */
        private void layoutForwardVirtualContainers(int l, int t, int r, int b) {
            for (int i = columns.size() - edgeVirtualContainerCount; i < columns.size(); i++) {
                r = l + containerWidth;
                final Column column = columns.valueAt(i);
                column.cellPanel.layout(l, t, r, b);
                column.appointmentPanel.layout(l, t, r, b);

                l = r;
            }
        }

        /**
         * The instance is kept across resets and added again after removeAllViews. Z 1 draws it
         * over the column panels and under the ruler, which has Z 2.
         */
        private void resetTimeIndicator(TimeIndicatorViewInfo viewInfo) {
            if (timeIndicator == null)
                timeIndicator = new TimeIndicatorView(getContext());

            ViewCompat.setZ(timeIndicator, 1);

            timeIndicator.setViewInfo(viewInfo);
            addView(timeIndicator);

            // Visibility here depends only on today; setCurrentTimePosition also hides the
            // indicator for row -1.
            if (todayContainerLogicalIndex == -1)
                timeIndicator.setVisibility(GONE);
            else
                timeIndicator.setVisibility(VISIBLE);
        }

        /**
         * The old ruler's child views are collected and the ruler is removed first; they go to the
         * new info's provider container. With a null info, no new ruler is made and nothing is
         * handed back.
         */
        private void resetTimeRuler(TimeRulerViewInfo timeRulerViewInfo, int cellMinHeight) {
            View[] timeRulerContainers = null;
            if (timeRuler != null) {
                timeRulerContainers = timeRuler.recycle();
                removeView(timeRuler);
            }

            if (timeRulerViewInfo == null)
                return;

            final TimeRulerCellContainerViewInfo cellContainerViewInfo = timeRulerViewInfo.getCellContainer();
            if (timeRulerContainers != null)
                for (int i = 0; i < timeRulerContainers.length; i++)
                    cellContainerViewInfo.getViewProviderContainer().recycleView(timeRulerContainers[i]);

            // A new ruler panel is made on every reset and queued so its height is set on the next
            // layout.
            timeRuler = new TimeRulerPanel(getContext(), viewLayoutManager);
            timeRuler.setCellMinHeight(cellMinHeight);
            timeRuler.setViewInfo(cellContainerViewInfo);
            ViewCompat.setZ(timeRuler, 2);

            addView(timeRuler);
            pendingChildPanels.add(timeRuler);
        }

        /**
         * Both panels share the logical index and cellMinHeight. The appointment panel is added
         * after the cell panel, so with equal Z it draws on top.
         */
        private void addNewCellAndAppointmentsPanels(Context context, DayContainerViewInfo containerViewInfo, int cellMinHeight) {
            final DayCellPanel cellPanel = new DayCellPanel(context, viewLayoutManager, containerViewInfo.getLogicalIndex());
            cellPanel.setCellMinHeight(cellMinHeight);
            cellPanel.setViewInfo(containerViewInfo.getDayCellContainer());
            addView(cellPanel);
            pendingChildPanels.add(cellPanel);

            final DayAppointmentPanel appointmentPanel = new DayAppointmentPanel(context, viewLayoutManager, containerViewInfo.getLogicalIndex());
            appointmentPanel.setCellMinHeight(cellMinHeight);
            appointmentPanel.setViewInfo(containerViewInfo.getDayAppointmentContainer());
            addView(appointmentPanel);
            pendingChildPanels.add(appointmentPanel);

            columns.append(containerViewInfo.getLogicalIndex(), new Column(cellPanel, appointmentPanel));
        }

        /**
         * Pairs one day's panels; setLogicalIndex keeps both on the same index when updateLayout
         * reuses the column.
         */
        class Column {
            public final DayCellPanel cellPanel;
            public final DayAppointmentPanel appointmentPanel;

            public Column(DayCellPanel cellPanel, DayAppointmentPanel appointmentPanel) {
                this.cellPanel = cellPanel;
                this.appointmentPanel = appointmentPanel;
            }

            public void setLogicalIndex(int logicalIndex) {
                cellPanel.setLogicalIndex(logicalIndex);
                appointmentPanel.setLogicalIndex(logicalIndex);
            }
        }
    }
}
