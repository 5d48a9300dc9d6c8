/*
 * Hosts a day view by giving most of the work to a single horizontal scroll view, which is created
 * in addChildViews. Time position, top row, containers, relayout and hit tests are forwarded to
 * that scroll view. Top-row changes and container requests go to the interop object when one is
 * set. topRowTimeLocker breaks the loop between the two directions: while setTopRowIndex pushes a
 * value down, updateTopRowTime does not report it back, and while a change is being reported,
 * setTopRowIndex ignores incoming values. The forwarding methods depend on addChildViews having
 * created the scroll view.
 */
package com.dalvotix.scheduler.views;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvotix.scheduler.viewInfos.SchedulerViewInfoBase;
import com.dalvotix.scheduler.viewInfos.containers.DayContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.views.DayViewInfoBase;
import com.dalvotix.scheduler.views.hittesting.SchedulerHitInfo;
import com.dalvotix.scheduler.views.interop.NativeDayViewBaseInterop;

public class DayViewBase extends ViewBase {
    private DayViewHorizontalScrollView horizontalScrollView;
    private boolean topRowTimeLocker = false;
    private NativeDayViewBaseInterop nativeDayViewBaseInterop;
    @Override
    public DayViewInfoBase getViewInfo() {
        return (DayViewInfoBase)super.getViewInfo();
    }

    public DayViewHorizontalScrollView getHorizontalScrollView() {
        return horizontalScrollView;
    }

    public DayViewBase(Context context) {
        this(context, null);
    }

    public DayViewBase(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public DayViewBase(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);
    }

    public void setNativeDayViewBaseInterop(NativeDayViewBaseInterop nativeDayViewBaseInterop) { this.nativeDayViewBaseInterop = nativeDayViewBaseInterop; }

    public void setCurrentTimePosition(double currentTimePosition) {
        horizontalScrollView.setCurrentTimePosition(currentTimePosition);
    }

    public void setTopRowIndex(double topRowIndex) {
        // A call that arrives while the lock is held, for example one caused by the update below,
        // is dropped.
        if (topRowTimeLocker) return;
        topRowTimeLocker = true;
        try {
            horizontalScrollView.setTopRowIndex(topRowIndex);

        } finally {
            // The lock is released in finally, so an exception cannot leave top-row updates
            // blocked for good.
            topRowTimeLocker = false;
        }
    }

    public void updateTopRowTime(double topRowIndex) {
        if (nativeDayViewBaseInterop != null && !topRowTimeLocker) {
            topRowTimeLocker = true;
            try {
                nativeDayViewBaseInterop.dayViewTopRowIndexChanged(topRowIndex);

            } finally {
                topRowTimeLocker = false;
            }
        }
    }

    /**
     * Without an interop object, an empty array is returned instead of null.
     */
    public DayContainerViewInfo[] requestContainers(int requiredContainersCount) {
        if (nativeDayViewBaseInterop != null) {
            return nativeDayViewBaseInterop.requestContainers(requiredContainersCount);
        }
        return new DayContainerViewInfo[0];
    }

    @Override
    public void resetLayout(SchedulerViewInfoBase newValue) {
        super.resetLayout(newValue);
        horizontalScrollView.resetLayout();
    }

    @Override
    public void relayoutView() {
        // Resets the layout and re-measures the scroll view at this view's current size with exact
        // specs. No layout pass is started here.
        horizontalScrollView.resetLayout();
        horizontalScrollView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
    }

    public void updateContainers(DayContainerViewInfo[] containers, boolean relayout) {
        horizontalScrollView.updateContainers(containers, relayout);
    }

    @Override
    public SchedulerHitInfo calcHitInfo(int x, int y) {
        return horizontalScrollView.calcHitInfo(x, y);
    }

    @Override
    protected void addChildViews() {
        // The scroll view is added before the base children, so it is the first child and is drawn
        // beneath them.
        addView(horizontalScrollView = new DayViewHorizontalScrollView(getContext(), this));
        super.addChildViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // A zero size under an EXACTLY or AT_MOST spec measures as 0×0, and the scroll view is not
        // measured at all.
        if ((width == 0 && widthMode != MeasureSpec.UNSPECIFIED) ||
                (height == 0 && heightMode != MeasureSpec.UNSPECIFIED)) {
            setMeasuredDimension(0, 0);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // If either dimension is unspecified, both specs are replaced with exact specs built from
        // the size super just measured, so the scroll view always gets a fixed size.
        if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
            width = getMeasuredWidth();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            height = getMeasuredHeight();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        horizontalScrollView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;

        // The base class is given local coordinates starting at 0,0, not the position within the
        // parent.
        super.onLayout(changed, 0, 0, width, height);
        // Laying out the scroll view is bracketed by beginLayout and endLayout on the shared
        // layout manager.
        getViewLayoutManager().beginLayout();

        horizontalScrollView.layout(0, 0, width, height);

        getViewLayoutManager().endLayout();
    }
}
