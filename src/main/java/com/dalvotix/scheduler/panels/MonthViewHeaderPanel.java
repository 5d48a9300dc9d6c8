package com.dalvotix.scheduler.panels;

import android.content.Context;
import android.view.View;

import com.dalvotix.scheduler.R;
import com.dalvotix.scheduler.providers.ViewProviderContainer;
import com.dalvotix.scheduler.views.hittesting.SchedulerHitInfo;
import com.dalvotix.scheduler.views.hittesting.SchedulerHitTest;

/**
 * Represents a panel used to display view headers in the month view
 */
public class MonthViewHeaderPanel extends ManagedLayoutViewGroup {
    private int containerWidth;
    private int headerWidth;
    private int containerHeight;
    private int daysCount;
    private View[] headers;

    /**
     * Creates a new instance of the MonthViewHeaderPanel class using the given parameters
     *
     * @param context - {@link Context} object representing the current context
     * @param layoutManager - a {@link ViewLayoutManager} object managing the layout
     */
    public MonthViewHeaderPanel(Context context, ViewLayoutManager layoutManager) {
        super(context, layoutManager);
    }

    /**
     * Returns null below the panel or before the first measure, while headerWidth is still 0. With
     * a width of 703 and 7 days, headerWidth is 100: x=250 hits day 2, and x=701 gives index 7,
     * which returns null.
     */
    public SchedulerHitInfo calcHitInfo(int x, int y) {
        if (y > getBottom() || headerWidth == 0)
            return null;
        int dayIndex = x / headerWidth;
        if (dayIndex >= headers.length)
            return null;
        return new SchedulerHitInfo(x, y, SchedulerHitTest.DayHeader, new int[] {dayIndex});
    }

    /**
     * Updates cached panel information on a collection
     *
     * @param provider - a {@link ViewProviderContainer} providing views
     */
    public void resetLayout(ViewProviderContainer provider) {
        // Rebuilds every header from the provider. onMeasure divides by daysCount and measures
        // every slot, so the provider must supply at least one view and none of them null.
        daysCount = provider.getViewInfos().size();
        headers = new View[daysCount];
        removeAllViews();
        for (int i = 0; i < daysCount; i++) {
            View header = provider.createNewView(i, getContext());
            if (headers[i] == null && header != null) {
                header.setTag(R.id.logicalIndex, i);
                provider.bindView(header);
                headers[i] = header;
                addView(header);
            }
        }
        requestLayout();
    }

    /**
     * Measures the panel and its headers
     * @param widthMeasureSpec - packed horizontal measure specification
     * @param heightMeasureSpec - packed vertical measure specification
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeadersHeight = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Every header gets the same exact width, and any remainder is left unused. For example,
        // 703 / 7 gives 100 each, leaving 3 pixels. Heights may not exceed the available height.
        int headerWidth = width / daysCount;
        this.containerWidth = width;
        this.headerWidth = headerWidth;
        this.containerHeight = 0;

        int headerWidthSpec = MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeadersHeight, MeasureSpec.AT_MOST);

        for (View view : headers) {
            view.measure(headerWidthSpec, heightMeasureSpec);
            containerHeight = Math.max(view.getMeasuredHeight(), containerHeight);
        }
        // The panel is as tall as its tallest header, capped at the available height.
        containerHeight = Math.min(containerHeight, maxHeadersHeight);
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(containerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Headers are laid out directly from the array rather than through the manager's queues.
        getViewLayoutManager().layoutAllViews(this, headers, left, top, right, bottom);
    }

    /**
     * Handles {@link android.view.View#measure(int, int)} on a child of the panel
     *
     * @param child - corresponding {@link android.view.View} object
     * @param parentWidthMeasureSpec - the width requirements for the child
     * @param parentHeightMeasureSpec - the height requirements for the child
     */
    @Override
    protected void managerMeasureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
    }

    /**
     * Handles {@link android.view.View#layout(int, int, int, int)} on a child of the panel
     *
     * @param child - corresponding {@link android.view.View} object
     * @param l - the left position relative to root view
     * @param t - the top position relative to root view
     * @param r - the right position relative to root view
     * @param b - the bottom position relative to root view
     */
    @Override
    protected void managerLayoutChild(View child, int l, int t, int r, int b) {
        // If a different view arrives for an index, it replaces the old one both in the array and
        // among the children. The in-layout variants avoid requesting a new pass. The child's
        // position depends only on its index: index 3 with headerWidth 100 spans 300 to 400, from
        // 0 to containerHeight.
        int logicalIndex = (Integer)child.getTag(R.id.logicalIndex);
        View current = headers[logicalIndex];
        if (!current.equals(child)) {
            headers[logicalIndex] = child;
            removeViewInLayout(current);
            addViewInLayout(child, -1, null, true);
        }
        int left = headerWidth *logicalIndex;
        int right = left + headerWidth;
        child.layout(left, 0, right, containerHeight);
    }
}
