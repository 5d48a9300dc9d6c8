/*
 * Hosts a horizontally scrolling day view over a very wide virtual strip of day containers,
 * keeping the visible days in sync with the scroll position and snapping scrolls to container or
 * page boundaries. The outer scroll view turns touches, flings and scroll changes into container
 * index changes, and the nested presenter passes those to the date header, all-day and time-cell
 * panels. They share the first visible container index, the container width, a pending pixel
 * target and a reset flag. resetLayout must run before measuring, hit testing or scrolling, since
 * it creates the time ruler header those steps use.
 */
package com.dalvotix.scheduler.views;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.core.view.ViewCompat;

import com.dalvotix.scheduler.helpers.Scrolling;
import com.dalvotix.scheduler.panels.DateHeaderPanel;
import com.dalvotix.scheduler.panels.TimeRulerHeaderPanel;
import com.dalvotix.scheduler.viewInfos.containers.DayContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.views.DayViewInfoBase;
import com.dalvotix.scheduler.views.hittesting.SchedulerHitInfo;

/**
 * Holds exactly one child, the presenter, whose width is many containers wide, so scrolling here
 * moves that strip under the viewport.
 */
public class DayViewHorizontalScrollView extends HorizontalScrollView {
    /**
     * Set by resetLayout. While true, onScrollChanged skips index tracking, and the next onDraw
     * moves the scroll position to match the reset index.
     */
    private boolean shouldResetScrollPosition = false;
    /**
     * Set inside fling so the ACTION_UP handler does not replace the fling target with a snap;
     * cleared on every ACTION_UP.
     */
    private boolean isFling = false;
    final DayViewBase dayView;
    private final DayViewHorizontalContentPresenter presenter;
    private final UpdateContainersRunnable updateContainersRunnable;
    /**
     * Pixel scroll position the current smooth scroll is heading for; -1 when none is pending.
     * When the scroll lands on it, containers are refreshed once.
     */
    private int targetX = -1;

    public DayViewHorizontalScrollView(Context context, DayViewBase dayView) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
        this.dayView = dayView;
        presenter = new DayViewHorizontalContentPresenter(this, getContext(), dayView);
        addView(presenter);
        updateContainersRunnable = new UpdateContainersRunnable(this, presenter);
    }

    public void setTopRowIndex(double rowIndex) {
        presenter.setTopRowIndex(rowIndex);
    }

    public void setCurrentTimePosition(double currentTimePosition) {
        presenter.setCurrentTimePosition(currentTimePosition);
    }

    public void resetLayout() {
        presenter.resetFirstVisibleContainerIndex();
        // The scroll position is not moved here; onDraw converts the reset index to pixels once
        // the new layout is in place.
        shouldResetScrollPosition = true;
        presenter.resetLayout();
    }

    public void updateContainers(DayContainerViewInfo[] containers, boolean hasHourRulerChanged) {
        presenter.updateContainers(containers, hasHourRulerChanged);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // HorizontalScrollView calls fling from its ACTION_UP handling when the release is fast
        // enough, so by the check below isFling already reflects that release.
        boolean handled = super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            if (!isFling) {
                // A slow release snaps to the nearest container or page; for example snapped index
                // 1502 with width 140 gives targetX 210280.
                targetX = presenter.calcSnappedContainer() * presenter.getContainerWidth();
                smoothScrollTo(targetX, 0);
            }
            isFling = false;
        }
        return handled;
    }

    @Override
    public void fling(int velocityX) {
        // Converts the fling distance in pixels to the nearest whole number of containers.
        int distance = (int) Math.round(Scrolling.calcFlingDistance(velocityX, getContext().getResources().getDisplayMetrics().density) / presenter.getContainerWidth());
        // The target is clamped to at most one screen of containers and may be aligned to a page
        // boundary.
        int targetContainer = presenter.calcTargetContainer(distance);
        // With no movement, isFling stays false, so the ACTION_UP handler snaps instead;
        // super.fling is never called, so no free inertial scroll runs.
        if (targetContainer == presenter.getGlobalFirstVisibleContainerIndex())
            return;
        targetX = targetContainer * presenter.getContainerWidth();
        isFling = true;
        smoothScrollTo(targetX, 0);
    }

    public SchedulerHitInfo calcHitInfo(int x, int y) {
        return presenter.calcHitInfo(x, y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        presenter.correctFixedElementPositions(getScrollX());
        // During a reset the scroll position does not yet match the index, so reading it here
        // would be taken as a huge scroll.
        if (shouldResetScrollPosition)
            return;
        // Rounds the left edge to the nearest container: l 210450 with width 140 gives 1503.2,
        // truncated to 1503; if the index is 1500, delta is 3.
        int delta = ((int) ((float) l / presenter.getContainerWidth() + 0.5F)) - presenter.getGlobalFirstVisibleContainerIndex();
        final int absDelta = Math.abs(delta);
        if (absDelta >= 1) {
            // Large jumps are applied in two steps so that no single step exceeds the visible container count.
            if (absDelta > presenter.getVisibleDayContainerCount()) {
                int sign = (int) Math.signum(delta);
                // For example delta 10 with 7 visible containers is applied as 7, then 3.
                presenter.scrolledBy(sign * presenter.getVisibleDayContainerCount());
                presenter.scrolledBy(sign * (absDelta - presenter.getVisibleDayContainerCount()));
            } else {
                presenter.scrolledBy(delta);
            }
        }

        // Exact match only; the refresh is posted to the next animation frame and targetX is
        // cleared so it fires once per target.
        if (getScrollX() == targetX) {
            postOnAnimation(updateContainersRunnable);
            targetX = -1;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The presenter gets this view's own spec, not the unbounded width a horizontal scroll
        // view usually passes, because it derives its full strip width from the viewport width
        // itself.
        presenter.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shouldResetScrollPosition) {
            // setScrollX triggers onScrollChanged, which still returns early because the flag is
            // cleared only afterwards.
            setScrollX(presenter.getGlobalFirstVisibleContainerIndex() * presenter.getContainerWidth());
            presenter.correctFixedElementPositions(getScrollX());
            shouldResetScrollPosition = false;
        }
        super.onDraw(canvas);
    }

    /**
     * Stacks the date headers, the all-day panel and the time cells vertically, each as wide as
     * the whole virtual strip, with a time ruler header kept at the viewport's left edge.
     */
    public static class DayViewHorizontalContentPresenter extends ViewGroup {
        // Number of virtual containers in the scrollable area; scrolling starts from the middle.
        private int scrollableContainerCount = 3000;
        /**
         * Derived in onMeasure from the viewport width; zero before the first measure.
         */
        private int containerWidth;
        /**
         * Index within the virtual strip of the leftmost visible container; reset to the middle
         * and moved by scrolledBy.
         */
        private int globalFirstVisibleContainerIndex;
        private int virtualizationCache = 1;
        private final DateHeaderPanel headers;
        private final DayViewAllDayVerticalScrollView allDayVerticalScrollView;
        private final DayViewTimeCellsVerticalScrollView verticalScrollView;
        final DayViewHorizontalScrollView scrollView;
        private final DayViewBase dayView;
        /**
         * Null until the first resetLayout; correctFixedElementPositions, calcHitInfo and
         * onMeasure use it without a null check.
         */
        private TimeRulerHeaderPanel timeRulerHeader;

        public DayViewHorizontalContentPresenter(DayViewHorizontalScrollView scrollView, Context context, DayViewBase dayView) {
            super(context);
            this.scrollView = scrollView;
            this.dayView = dayView;
            headers = new DateHeaderPanel(context, dayView.getViewLayoutManager());
            addView(headers);
            allDayVerticalScrollView = new DayViewAllDayVerticalScrollView(context, dayView.getViewLayoutManager());
            addView(allDayVerticalScrollView);
            verticalScrollView = new DayViewTimeCellsVerticalScrollView(context, dayView);
            addView(verticalScrollView);
        }

        public int getContainerWidth() {
            return containerWidth;
        }

        public int getGlobalFirstVisibleContainerIndex() {
            return globalFirstVisibleContainerIndex;
        }

        public int getTotalDayContainerCount() {
            return getViewInfo().getTotalDayContainerCount();
        }

        public int getVisibleDayContainerCount() {
            return getViewInfo().getVisibleDayContainerCount();
        }

        private DayViewInfoBase getViewInfo() {
            return dayView.getViewInfo();
        }

        public int getInitialFirstVisibleContainerIndex() {
            // With 3000 containers this is 1500, leaving room to scroll about 1500 containers
            // either way.
            return scrollableContainerCount / 2;
        }

        public void setTopRowIndex(double topRowIndex) {
            verticalScrollView.setTopRowIndex(topRowIndex);
        }

        public void setCurrentTimePosition(double currentTimePosition) {
            verticalScrollView.setCurrentTimePosition(currentTimePosition);
        }

        /**
         * Rebuilds all three panels from the current visible containers and replaces the time
         * ruler header with a new one each call, recycling the old one.
         */
        public void resetLayout() {
            DayContainerViewInfo[] containers = getViewInfo().getVisibleDayContainers();
            headers.resetLayout(containers);
            allDayVerticalScrollView.resetLayout(containers, getViewInfo().getAllDayAppointmentHeight(), getViewInfo().getMaxAllDayAppointmentRowCount());
            verticalScrollView.resetLayout(containers, getViewInfo().getTimeRuler(), getViewInfo().getTimeIndicatorViewInfo(), getViewInfo().getMinTimeCellHeight());
            if (timeRulerHeader != null) {
                timeRulerHeader.recycle();
                removeView(timeRulerHeader);
            }
            timeRulerHeader = new TimeRulerHeaderPanel(getContext(), scrollView.dayView.getViewLayoutManager());
            // Z of 1 draws the ruler header above the panels scrolling beneath it.
            ViewCompat.setZ(timeRulerHeader, 1);
            addView(timeRulerHeader);
            timeRulerHeader.setViewInfo(getViewInfo().getTimeRuler().getHeaderContainer());
        }

        public void updateContainers(DayContainerViewInfo[] containers, boolean hasHourRulerChanged) {
            // The all-day panel is rebuilt only when the ruler changed; the time cells are always
            // updated.
            if (hasHourRulerChanged)
                allDayVerticalScrollView.resetLayout(containers, getViewInfo().getAllDayAppointmentHeight(), getViewInfo().getMaxAllDayAppointmentRowCount());
            verticalScrollView.updateContainers(containers);
        }

        public void resetFirstVisibleContainerIndex() {
            globalFirstVisibleContainerIndex = getInitialFirstVisibleContainerIndex();
        }

        /**
         * A positive delta means the view scrolled right; every panel receives the same requested
         * containers and delta, and zero skips the request.
         */
        public void scrolledBy(int delta) {
            if (delta == 0)
                return;
            globalFirstVisibleContainerIndex += delta;
            DayContainerViewInfo[] containers = getViewInfo().requestDayContainers(delta, dayView);
            headers.updateLayout(containers, delta);
            allDayVerticalScrollView.updateLayout(containers, delta);
            verticalScrollView.updateLayout(containers, delta);
        }

        public void updateDayContainers() {
            getViewInfo().updateDayContainers(dayView);
        }

        public void correctFixedElementPositions(int scrollX) {
            verticalScrollView.correctFixedElementPositions(scrollX);
            // Placing the header at scrollX keeps it at the viewport's left edge while content
            // scrolls under it.
            timeRulerHeader.setX(scrollX);
        }

        /**
         * Clamps distance to one screen. Without page snapping, a one-container fling moves one
         * and longer ones move one less, so distance 3 moves 2.
         */
        public int calcTargetContainer(int distance) {
            int sign = (int) Math.signum(distance);
            int absDistance = Math.abs(distance);
            distance = sign * Math.min(absDistance, getVisibleDayContainerCount());
            int result = getGlobalFirstVisibleContainerIndex() + distance;
            if (distance == 0)
                return result;
            // With page snapping, each branch moves result to the page boundary at or behind it in
            // the travel direction.
            if (!getViewInfo().getSnapToPageScrolling()) {
                if (Math.abs(distance) == 1)
                    return result;
                return result - sign;
            }
            // Align the target to a page boundary counted from the initial container index.
            int initialContainerIndex = getInitialFirstVisibleContainerIndex();
            // Java's % takes the sign of the dividend, so in the third branch the added remainder
            // is zero or negative. A result equal to the initial index, or already on a page
            // boundary, is left as is.
            if (result < initialContainerIndex && distance < 0)
                result += (initialContainerIndex - result) % getVisibleDayContainerCount();
            else if (result < initialContainerIndex && distance > 0)
                result -= (getVisibleDayContainerCount() - (initialContainerIndex - result) % getVisibleDayContainerCount()) % getVisibleDayContainerCount();
            else if (result > initialContainerIndex && distance > 0)
                result += (initialContainerIndex - result) % getVisibleDayContainerCount();
            else if (result > initialContainerIndex && distance < 0)
                result += (getVisibleDayContainerCount() - (result - initialContainerIndex) % getVisibleDayContainerCount()) % getVisibleDayContainerCount();
            // Example: initial 1500, 7 visible, current 1500; distance 7 gives 1507, already a
            // boundary; distance 5 gives 1505, pulled back to 1500, so fling returns without
            // moving.
            return result;
        }

        public int calcSnappedContainer() {
            // Rounds the scroll position to the nearest container index.
            int result = (int) ((float) scrollView.getScrollX() / getContainerWidth() + 0.5F);
            if (!getViewInfo().getSnapToPageScrolling())
                return result;
            int initialContainerIndex = getInitialFirstVisibleContainerIndex();
            // Offset of result past the page boundary at or below it; for results below the
            // initial index on a boundary it is the full page count, which the second branch turns
            // back into result.
            int snapIndexDelta = 0;
            if (result < initialContainerIndex)
                snapIndexDelta = getVisibleDayContainerCount() - (initialContainerIndex - result) % getVisibleDayContainerCount();
            else
                snapIndexDelta = (result - initialContainerIndex) % getVisibleDayContainerCount();

            // Example with initial 1500 and 7 visible: result 1511 has offset 4, so left is 1507
            // and 4 exceeds 3, giving 1514; result 1509 has offset 2 and gives 1507.
            int leftValue = result - snapIndexDelta;

            // An offset of exactly half a page, possible with an even count, snaps left.
            if (snapIndexDelta <= getVisibleDayContainerCount() / 2)
                return leftValue;
            else
                return leftValue + getVisibleDayContainerCount();
        }

        public SchedulerHitInfo calcHitInfo(int x, int y) {
            // The ruler header is tested first because it draws on top; the two header panels get
            // x shifted by the ruler width, the time cells get it unshifted, and y is shifted by
            // the panels above.
            SchedulerHitInfo hitInfo = timeRulerHeader.calcHitInfo(x, y);
            if (hitInfo != null)
                return hitInfo;
            hitInfo = headers.calcHitInfo(x - getViewInfo().getTimeRulerWidth(), y);
            if (hitInfo != null)
                return hitInfo;
            final int headersHeight = headers.getMeasuredHeight();
            hitInfo = allDayVerticalScrollView.calcHitInfo(x - getViewInfo().getTimeRulerWidth(), y - headersHeight);
            if (hitInfo != null)
                return hitInfo;
            return verticalScrollView.calcHitInfo(x, y - (headersHeight + allDayVerticalScrollView.getMeasuredHeight()));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int newWidth = MeasureSpec.getSize(widthMeasureSpec);
            int newHeight = MeasureSpec.getSize(heightMeasureSpec);
            // Integer division drops leftover pixels: width 1080, ruler 100 and 7 visible give
            // 140, and full width 140 × 3000 + 100 = 420100.
            containerWidth = (newWidth - getViewInfo().getTimeRulerWidth()) / getVisibleDayContainerCount();
            int fullWidth = containerWidth * scrollableContainerCount + getViewInfo().getTimeRulerWidth();
            setMeasuredDimension(fullWidth, newHeight);
            int elementWidthMeasureSpec = MeasureSpec.makeMeasureSpec(fullWidth, MeasureSpec.EXACTLY);
            // Unspecified height lets each panel choose its own height.
            int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Combined height before remeasuring; when it changes, the ruler header, which spans
            // that height, is forced to lay out again.
            int oldHeaderHeight = headers.getMeasuredHeight() + allDayVerticalScrollView.getMeasuredHeight();
            headers.setMeasureParams(containerWidth, virtualizationCache);
            headers.measure(elementWidthMeasureSpec, childHeightSpec);
            allDayVerticalScrollView.setMeasureParams(containerWidth, virtualizationCache);
            allDayVerticalScrollView.measure(elementWidthMeasureSpec, childHeightSpec);
            verticalScrollView.setMeasureParams(containerWidth, virtualizationCache);
            verticalScrollView.measure(elementWidthMeasureSpec, childHeightSpec);
            if (oldHeaderHeight != headers.getMeasuredHeight() + allDayVerticalScrollView.getMeasuredHeight())
                timeRulerHeader.forceLayout();
            int headerWidthSpec = MeasureSpec.makeMeasureSpec(getViewInfo().getTimeRulerWidth(), MeasureSpec.EXACTLY);
            // The ruler header is sized exactly to the ruler width and the combined height of the
            // date headers and all-day panel.
            int headerHeightSpec = MeasureSpec.makeMeasureSpec(headers.getMeasuredHeight() + allDayVerticalScrollView.getMeasuredHeight(), MeasureSpec.EXACTLY);
            timeRulerHeader.measure(headerWidthSpec, headerHeightSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Pixel position of the first visible container inside the strip: index 1500, width
            // 140 and ruler 100 give 210100.
            int contentOffset = globalFirstVisibleContainerIndex * containerWidth + getViewInfo().getTimeRulerWidth();
            headers.setContentOffset(contentOffset);
            int headersHeight = headers.getMeasuredHeight();
            // Panels stack from the top: headers, then all-day, then time cells filling down to
            // bottom.
            headers.layout(left, top, right, headersHeight);

            allDayVerticalScrollView.setContentOffset(contentOffset);
            int allDayHeight = allDayVerticalScrollView.getMeasuredHeight();
            allDayVerticalScrollView.layout(left, headersHeight, right, headersHeight + allDayHeight);

            verticalScrollView.setContentOffset(contentOffset);
            verticalScrollView.layout(left, top + headersHeight + allDayHeight, right, bottom);
            // Laid out at x 0; correctFixedElementPositions then shifts it with setX to follow the
            // scroll.
            timeRulerHeader.layout(0, top, getViewInfo().getTimeRulerWidth(), top + timeRulerHeader.getMeasuredHeight());
        }
    }

    /**
     * Posted from onScrollChanged when a smooth scroll reaches its target.
     */
    static class UpdateContainersRunnable implements Runnable {
        private final DayViewHorizontalContentPresenter presenter;
        final DayViewHorizontalScrollView scrollView;

        public UpdateContainersRunnable(DayViewHorizontalScrollView scrollView, DayViewHorizontalContentPresenter presenter) {
            this.scrollView = scrollView;
            this.presenter = presenter;
        }

        @Override
        public void run() {
            // Asks the view info to refresh its day containers for the day view.
            presenter.updateDayContainers();
        }
    }
}
