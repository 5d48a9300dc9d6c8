/*
 * Scrolls the month's week rows vertically and snaps to whole rows over a very tall virtual
 * content that holds panels only for the week containers the view info supplies. The outer
 * ScrollView tracks touches, snaps to the nearest row after a drag and turns a fling into a
 * whole-row jump. On each scroll change it converts the offset to a row index and applies the
 * difference from the presenter's first visible index through scrolledBy, which requests new week
 * containers and reuses panels from the opposite end. resetLayout rebuilds the panels and moves
 * the first visible index back to the middle of the virtual range. The matching scroll offset is
 * applied on the next draw, and scroll changes are ignored until then. When scrolling reaches the
 * pending target, the day containers are updated.
 */
package com.dalvotix.scheduler.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.dalvotix.scheduler.R;
import com.dalvotix.scheduler.helpers.Scrolling;
import com.dalvotix.scheduler.panels.ManagedLayoutViewGroup;
import com.dalvotix.scheduler.panels.ViewLayoutManager;
import com.dalvotix.scheduler.panels.WeekPanel;
import com.dalvotix.scheduler.viewInfos.containers.WeekContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.views.MonthViewInfo;
import com.dalvotix.scheduler.views.hittesting.SchedulerHitInfo;

public class MonthViewVerticalScrollView extends ScrollView {
    /**
     * Set by resetLayout and cleared in onDraw; while it is set, onScrollChanged skips index
     * tracking, so the jump back to the middle is not read as user scrolling.
     */
    private boolean shouldResetScrollPosition = false;
    /**
     * Pixel offset of the pending snap or fling target, or -1 when none is pending; reaching it
     * triggers updateDayContainers.
     */
    private int targetY = -1;
    final MonthViewVerticalContentPresenter presenter;
    /**
     * First visible row at touch-down; fling measures its row jump from this index.
     */
    private int onDownFirstVisibleContainerIndex;
    final MonthView monthView;
    /**
     * Set by fling so that the ACTION_UP that follows does not replace the fling target with a
     * snap.
     */
    private boolean isFling = false;

    public MonthViewVerticalScrollView(Context context, MonthView monthView) {
        super(context);

        setOverScrollMode(OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        this.monthView = monthView;
        presenter = new MonthViewVerticalContentPresenter(this, context, monthView.getViewLayoutManager(), monthView);
        addView(presenter);
    }

    private MonthViewInfo getViewInfo() {
        return monthView.getViewInfo();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
                // Captured before the ScrollView handles the event, so a fling counts rows from
                // where the gesture began, not from an index that scrolling has already moved.
                onDownFirstVisibleContainerIndex = presenter.getGlobalFirstVisibleContainerIndex();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP)
        {
            if (!isFling) {
                // Rounds to the nearest row. With row height 100, scrollY 249 gives 2.49 + 0.5,
                // truncated to 2, so the target is 200; scrollY 250 gives 3, so the target is 300.
                targetY = ((int) ((getScrollY() / (float)presenter.getWeekContainerHeight()) + 0.5f)) * presenter.getWeekContainerHeight();
                smoothScrollTo(0, targetY);
            }
            // ScrollView calls fling while it handles ACTION_UP inside super.onTouchEvent above,
            // so isFling already shows whether this release flung; it is reset for the next
            // gesture.
            isFling =false;
        }
        return result;
    }

    @Override
    public void fling(int velocityY) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        double distance = Scrolling.calcFlingDistance(velocityY, dm.density);
        // Week count, rounded to the nearest. Example: distance 250 with row height 100 gives 3.
        int indexChange = (int)Math.round(distance / presenter.getWeekContainerHeight());
        // Math.round yields 0 when the fling covers less than about half a row. Returning without
        // starting a fling leaves isFling false, so ACTION_UP snaps instead.
        if (indexChange == 0)
            return;
        // The jump is capped at one screen of weeks. With 6 visible weeks, an indexChange of 9
        // moves exactly 6 rows in the direction of velocityY.
        if (Math.abs(indexChange) < getViewInfo().getVisibleWeeksCount()) {
            targetY = (onDownFirstVisibleContainerIndex + indexChange) * presenter.getWeekContainerHeight();
        } else {
            int sign = (int)Math.signum(velocityY);
            targetY = (onDownFirstVisibleContainerIndex + getViewInfo().getVisibleWeeksCount() * sign ) * presenter.getWeekContainerHeight();
        }
        isFling = true;
        smoothScrollTo(0, targetY);
    }

    public void resetLayout() {
        // The index goes back to the middle before the presenter rebuilds, so the onLayout and
        // onDraw that follow use the new index.
        presenter.resetFirstVisibleContainerIndex();
        shouldResetScrollPosition = true;
        presenter.resetLayout();
    }

    public SchedulerHitInfo calcHitInfo(int x, int y) {
        return presenter.calcHitInfo(x, y);
    }

    public void setMeasureParams(int width, int height) {
        presenter.setMeasureParams(width, height);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (shouldResetScrollPosition)
            return;
        // Nearest row to the new offset minus the current first visible index. With row height
        // 100, t 365130 and first index 3649, 3651.3 + 0.5 truncates to 3651, so the change is 2.
        int indexChange = (int)((t / (float)presenter.getWeekContainerHeight()) + 0.5f) - presenter.getGlobalFirstVisibleContainerIndex();
        // For an int this holds exactly when indexChange is nonzero.
        if (Math.abs(indexChange) >= 0.5f) {
            // A jump of more than two screens is not applied row by row; the native side is asked
            // for a reset instead.
            if (Math.abs(indexChange) > getViewInfo().getVisibleWeeksCount() * 2) {
                monthView.requestReset();
                return;
            }
            else if (Math.abs(indexChange) > getViewInfo().getVisibleWeeksCount()) {
                int sign = (int)Math.signum(indexChange);
                presenter.scrolledBy( getViewInfo().getVisibleWeeksCount() * sign);
                presenter.scrolledBy( (Math.abs(indexChange) - getViewInfo().getVisibleWeeksCount()) * sign);
            }
            else
                presenter.scrolledBy(indexChange);
        }

        // The target must match the pixel offset exactly; it is then cleared so later scrolls do
        // not update the day containers again.
        if (getScrollY() == targetY) {
            presenter.updateDayContainers();
            targetY = -1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shouldResetScrollPosition) {
            // setScrollY fires onScrollChanged while the flag is still set, so this jump to the
            // reset index is not turned into scrolledBy calls. It runs at draw time, after
            // measuring has set the row height.
            setScrollY(presenter.getGlobalFirstVisibleContainerIndex() * presenter.getWeekContainerHeight());
            shouldResetScrollPosition = false;
        }
        super.onDraw(canvas);
    }

    /**
     * Tall content view whose measured height is scrollableContainerCount rows. It holds panels
     * only for the containers it is given, keyed by logical index, and positions them relative to
     * contentOffset.
     */
    public static class MonthViewVerticalContentPresenter extends ManagedLayoutViewGroup {

        /**
         * SparseArray keeps its keys in ascending order, so keyAt(0) is the top panel and the last
         * key the bottom one.
         */
        private final SparseArray<WeekPanel> visibleViews = new SparseArray<>();
        final MonthViewVerticalScrollView scrollView;
        private final float density = getContext().getResources().getDisplayMetrics().density;
        /**
         * Virtual row index shown at the top of the viewport; scrolledBy moves it and onLayout
         * turns it into contentOffset.
         */
        private int globalFirstVisibleContainerIndex;
        private int weekContainerHeight;
        private int viewportWidth;
        private int viewportHeight;
        private int contentOffset;
        // Virtual number of week rows; panels are recycled while scrolling from the middle.
        private int scrollableContainerCount = 7300;
        private final MonthView monthView;

        public MonthViewVerticalContentPresenter(MonthViewVerticalScrollView scrollView, Context context, ViewLayoutManager layoutManager, MonthView monthView) {
            super(context, layoutManager);
            this.scrollView = scrollView;
            this.monthView = monthView;
        }

        private MonthViewInfo getViewInfo() {
            return monthView.getViewInfo();
        }

        public int getGlobalFirstVisibleContainerIndex() {
            return globalFirstVisibleContainerIndex;
        }

        public int getWeekContainerHeight() {
            return weekContainerHeight;
        }

        public void setMeasureParams(int viewportWidth, int viewportHeight) {
            this.viewportWidth = viewportWidth;
            this.viewportHeight = viewportHeight;
        }

        public SchedulerHitInfo calcHitInfo(int x, int y) {
            // y is relative to the viewport. The +1 skips the panel kept above the viewport at
            // position 0. With row height 100, y 250 selects position 3.
            int screenIndex = y / getWeekContainerHeight() + 1;
            WeekPanel panel = visibleViews.valueAt(screenIndex);
            // Converts y into the panel's coordinates by subtracting the panel's top edge as seen
            // in the viewport.
            return panel.calcHitInfo(x, y - (panel.getTop()-scrollView.getScrollY()));
        }

        public void resetLayout() {
            visibleViews.clear();
            removeAllViews();

            WeekContainerViewInfo[] weekContainers = getViewInfo().getVisibleWeekContainers();
            // Cell header and appointment heights are scaled by the display density and truncated
            // to whole pixels.
            int cellHeaderHeightPx = (int)(getViewInfo().getCellHeaderHeight() * density);
            int appointmentHeightPx = (int)(getViewInfo().getAppointmentHeight() * density);
            for (int i = 0; i < weekContainers.length; i++) {
                WeekPanel panel = createWeekPanel(weekContainers[i], cellHeaderHeightPx, appointmentHeightPx);
                // managerLayoutChild reads this tag to find the panel's position in visibleViews.
                panel.setTag(R.id.logicalIndex, weekContainers[i].getLogicalIndex());
                visibleViews.append(weekContainers[i].getLogicalIndex(), panel);
                addView(panel);
            }
        }

        /**
         * Reuses one existing panel per new container, so the panel count stays the same. Each
         * panel is passed to the new container's view loaders' cancelRequestedViews, removed from
         * the layout manager, then rebound to the new logical index and view infos.
         */
        public void updateLayout(WeekContainerViewInfo[] weekContainers, int direction) {
            for (int i = 0; i < weekContainers.length; i++) {
                WeekContainerViewInfo weekContainer = weekContainers[i];
                // With keys 10 to 17, scrolling down (direction > 0) takes panel 10 from the top,
                // and scrolling up takes panel 17 from the bottom.
                int index = direction > 0 ? visibleViews.keyAt(0) : visibleViews.keyAt(visibleViews.size() - 1);
                WeekPanel panel = visibleViews.get(index);
                weekContainer.getMonthCellContainer().getViewProviderContainer().getViewLoader().cancelRequestedViews(panel.getCellPanel());
                weekContainer.getDayAppointmentContainer().getViewProviderContainer().getViewLoader().cancelRequestedViews(panel.getAppointmentPanel());
                getViewLayoutManager().removePanel(panel.getCellPanel());
                getViewLayoutManager().removePanel(panel.getAppointmentPanel());
                visibleViews.remove(index);

                panel.setLogicalIndex(weekContainer.getLogicalIndex());
                // SparseArray.append falls back to a sorted insert when the key is not the
                // largest, so a panel moved to the top while scrolling up still lands at position
                // 0.
                visibleViews.append(weekContainer.getLogicalIndex(), panel);
                panel.setTag(R.id.logicalIndex, weekContainer.getLogicalIndex());
                panel.getCellPanel().setViewInfo(weekContainer.getMonthCellContainer());
                panel.getAppointmentPanel().setViewInfo(weekContainer.getDayAppointmentContainer());
            }
            // The layout pass that follows places each rebound panel at its new position through
            // managerLayoutChild.
            requestLayout();
        }

        public void resetFirstVisibleContainerIndex() {
            // Middle of the virtual range: 7300 / 2 - 1 = 3649, which leaves thousands of rows of
            // scrolling in each direction.
            globalFirstVisibleContainerIndex = scrollableContainerCount / 2 - 1;
        }

        public void scrolledBy(int indexChange) {
            if (indexChange == 0)
                return;
            // The index changes before the containers are requested, so the following layout uses
            // the new contentOffset.
            globalFirstVisibleContainerIndex += indexChange;
            updateLayout(getViewInfo().requestWeekContainers(indexChange, monthView), indexChange);
        }
        public void updateDayContainers() {
            getViewInfo().updateWeekContainers(monthView);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            MonthViewInfo viewInfo = getViewInfo();

            // The viewport height is split evenly among the visible weeks and truncated. For
            // example, 620 / 6 gives 103-pixel rows, so the content is 7300 * 103 pixels tall.
            weekContainerHeight = viewportHeight / viewInfo.getVisibleWeeksCount();
            int contentHeight = scrollableContainerCount * weekContainerHeight;
            setMeasuredDimension(viewportWidth, contentHeight);
            for (int i = 0, count = visibleViews.size(); i < count; i++) {
                WeekPanel panel = visibleViews.valueAt(i);
                panel.setMeasureParams(viewportWidth, getViewInfo().getAppointmentHeight(), getViewInfo().getCellHeaderHeight());
                panel.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(weekContainerHeight, MeasureSpec.EXACTLY));
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Pixel position of the first visible row inside the tall content, for example 3649 *
            // 100 = 364900.
            contentOffset = globalFirstVisibleContainerIndex * weekContainerHeight;
            View[] panels = new View[visibleViews.size()];
            for (int i = 0, count = panels.length; i < count; i++)
                 panels[i] = visibleViews.valueAt(i);
            getViewLayoutManager().layoutAllViews(this, panels, l, t, r, b);
        }


        /**
         * Panels are measured directly in onMeasure, so nothing happens here.
         */
        @Override
        protected void managerMeasureChild(View view, int widthMeasureSpec, int heightMeasureSpec) {

        }

        @Override
        protected void managerLayoutChild(View view, int l, int t, int r, int b) {
            int logicalIndex = (int)view.getTag(R.id.logicalIndex);
            int position = visibleViews.indexOfKey(logicalIndex);
            // Position 0 in visibleViews sits one row above contentOffset.
            int visibleIndex = position - 1;
            // With contentOffset 364900 and row height 100, position 0 is placed at 364800 and
            // position 1 at 364900, the top of the viewport.
            int top = t + contentOffset + visibleIndex * weekContainerHeight;
            view.layout(l,top, r, top + weekContainerHeight);
        }

        WeekPanel createWeekPanel(WeekContainerViewInfo weekContainer, int cellHeaderHeightPx, int appointmentHeightPx) {
            // Each panel is bound to its container's view info and logical index when created;
            // updateLayout later rebinds it instead of creating a new one.
            WeekPanel panel = new WeekPanel(getContext(), monthView.getViewLayoutManager(), weekContainer.getLogicalIndex(),  cellHeaderHeightPx, appointmentHeightPx);
            panel.setViewInfo(weekContainer);
            return panel;
        }
    }
}
