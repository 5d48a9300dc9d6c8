/*
 * Vertically scrolling wrapper for the all-day area. It holds the content presenter, caps its own
 * height at the scaled all-day space, and converts hit-test coordinates from view space to content
 * space using the scroll position. maxHeight starts at 0, so the view measures to zero height
 * until resetLayout has run.
 */
package com.dalvotix.scheduler.views;

import android.content.Context;
import android.widget.ScrollView;

import com.dalvotix.scheduler.panels.ViewLayoutManager;
import com.dalvotix.scheduler.viewInfos.containers.DayContainerViewInfo;
import com.dalvotix.scheduler.views.hittesting.SchedulerHitInfo;

public class DayViewAllDayVerticalScrollView extends ScrollView {
    private DayViewAllDayContentPresenter presenter;
    private int maxHeight;

    public DayViewAllDayVerticalScrollView(Context context, ViewLayoutManager viewLayoutManager) {
        super(context);
        setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        presenter = new DayViewAllDayContentPresenter(this, context, viewLayoutManager);
        addView(presenter);
    }

    public void setContentOffset(int offset) {
        presenter.setContentOffset(offset);
    }

    public void resetLayout(DayContainerViewInfo[] containers, int allDaySpace, float scaleFactor) {
        // Rounds to the nearest pixel; for example, a space of 100 and a scale of 1.5 give a cap
        // of 150.
        maxHeight = (int)(allDaySpace * scaleFactor + 0.5f);
        presenter.resetLayout(containers, allDaySpace);
    }

    public void updateLayout(DayContainerViewInfo[] containers, int changeCount) {
        presenter.updateLayout(containers, changeCount);
    }

    public void setMeasureParams(int containerWidth, int edgeVirtualContainerCount) {
        presenter.setMeasureParams(containerWidth, edgeVirtualContainerCount);
    }

    public SchedulerHitInfo calcHitInfo(int x, int y) {
        // Points at or below this view's bottom edge are outside the all-day area.
        if (y >= getHeight())
            return null;
        // Adds the scroll position; for example, a touch at y = 10 with a scroll of 40 tests
        // content row 50.
        int offsetY = y + getScrollY();
        return presenter.calcHitInfo(x, offsetY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        presenter.measure(widthMeasureSpec, heightMeasureSpec);
        // The presenter may be taller than the cap, and the extra height becomes scrollable.
        setMeasuredDimension(width, Math.min(presenter.getMeasuredHeight(), maxHeight));
    }
}
