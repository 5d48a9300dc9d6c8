/*
 * Lays out a month scheduler as a header panel stacked above a vertically scrolling week panel,
 * both created in addChildViews while the base constructor runs. Measuring sizes the headers first
 * and gives the scroll panel the remaining height. On the first measure after a reset it also
 * estimates how many appointments fit in one week cell, and a posted runnable passes that figure
 * to the native interop to get week containers before re-laying the scroll panel. Hit tests ask
 * the headers first, then the scroll panel in its own coordinates. Week container requests, resets
 * and viewport updates go to the native interop when one is set and return empty results
 * otherwise.
 */
package com.dalvotix.scheduler.views;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvotix.scheduler.panels.MonthViewHeaderPanel;
import com.dalvotix.scheduler.viewInfos.SchedulerViewInfoBase;
import com.dalvotix.scheduler.viewInfos.containers.WeekContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.views.MonthViewInfo;
import com.dalvotix.scheduler.views.hittesting.SchedulerHitInfo;
import com.dalvotix.scheduler.views.interop.NativeMonthViewInterop;

import java.util.ArrayList;

public class MonthView extends ViewBase {
    private MonthViewHeaderPanel headers;
    MonthViewVerticalScrollView verticalScrollPanel;
    private NativeMonthViewInterop nativeMonthViewInterop;
    /**
     * Estimated appointment rows per week cell; 0 means not yet computed, which makes the next
     * onMeasure compute it and post a viewport update.
     */
    double appointmentsCountInCell = 0;

    public MonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public MonthViewInfo getViewInfo() {
        // The cast assumes resetLayout was given a MonthViewInfo; any other view info type throws
        // ClassCastException here.
        return (MonthViewInfo) super.getViewInfo();
    }

    public MonthViewVerticalScrollView getVerticalScrollPanel() {
        return verticalScrollPanel;
    }

    public void setNativeMonthViewInterop(NativeMonthViewInterop nativeMonthViewInterop) {
        this.nativeMonthViewInterop = nativeMonthViewInterop;
    }

    @Override
    public void resetLayout(SchedulerViewInfoBase viewInfo) {
        super.resetLayout(viewInfo);
        // Cleared so the next measure pass recomputes the estimate against the new view info.
        appointmentsCountInCell = 0;
        // The headers and scroll panel exist already because addChildViews ran from the ViewBase
        // constructor.
        headers.resetLayout(getViewInfo().getDayHeaderViewProviderContainer());
        verticalScrollPanel.resetLayout();
    }

    @Override
    public void relayoutView() {
        // ViewBase.onLayout calls this after a size change; it rebuilds both children and measures
        // them at exactly the current size, but leaves appointmentsCountInCell as it was.
        headers.resetLayout(getViewInfo().getDayHeaderViewProviderContainer());
        verticalScrollPanel.resetLayout();
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
        headers.measure(widthSpec, heightSpec);
        verticalScrollPanel.measure(widthSpec, heightSpec);
    }


    @Override
    public SchedulerHitInfo calcHitInfo(int x, int y)
    {
        // The headers get the first chance; a non-null result means the point lies in the header
        // area.
        SchedulerHitInfo headerHit = headers.calcHitInfo(x, y);
        if (headerHit != null)
            return headerHit;
        // y is shifted by the header height so the scroll panel gets coordinates relative to its
        // own top, which onLayout places at the headers' bottom.
        return verticalScrollPanel.calcHitInfo(x, y - headers.getHeight());
    }


    public WeekContainerViewInfo[] requestWeekContainers(int count)
    {
        if (nativeMonthViewInterop != null)
            return nativeMonthViewInterop.requestWeekContainers(count);
        return new WeekContainerViewInfo[]{};
    }

    public void requestReset() {
        if (nativeMonthViewInterop != null)
            nativeMonthViewInterop.requestReset();
    }

    @Override
    protected void addChildViews() {
        // These fields are set during the ViewBase constructor, before MonthView's field
        // initializers run; they keep their values because they have no initializers. The headers
        // are added before the scroll panel, and super then adds the watermark, if any.
        addView(headers = new MonthViewHeaderPanel(getContext(), getViewLayoutManager()));
        addView(verticalScrollPanel = new MonthViewVerticalScrollView(getContext(), this));

        super.addChildViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,  int heightMeasureSpec) {
        int height;
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // A zero size on either axis under EXACTLY or AT_MOST measures the view as 0x0 and skips
        // the children and the cell estimate.
        if (widthSize == 0 && widthMode != MeasureSpec.UNSPECIFIED || heightSize == 0 && heightMode != MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        headers.measure(widthMeasureSpec, heightMeasureSpec);
        height = getMeasuredHeight() - headers.getMeasuredHeight();
        if (appointmentsCountInCell == 0) {
            // Example: height 600, 6 visible weeks, cell header height 20 and appointment height
            // 16 give (600 / 6 - 20) / 16 = 5.0. Zero weeks or zero appointment height keeps the
            // value at 0, so nothing is divided by zero.
            if (getViewInfo().getVisibleWeeksCount() == 0 ||
                    getViewInfo().getAppointmentHeight() == 0)
                appointmentsCountInCell = 0;
            else
                appointmentsCountInCell = (height / (double) getViewInfo().getVisibleWeeksCount()
                        - getViewInfo().getCellHeaderHeight()) / getViewInfo().getAppointmentHeight();
            // Posted so the viewport update and panel reset run after this measure pass; the
            // runnable reads the field when it runs. A new runnable is posted on each measure
            // while the value is still 0.
            post(new Runnable()
                 {
                     @Override public void run()
                     {
                         getViewInfo().setWeekContainers(updateAppointmentViewPort(appointmentsCountInCell));
                         verticalScrollPanel.resetLayout();
                     }
                 }
            );
        }
        // The presenter needs the viewport size before it is measured, because it derives the week
        // row height from it.
        verticalScrollPanel.setMeasureParams(getMeasuredWidth(), height);
        // Keeps the parent's height mode but limits the size to the space below the headers.
        verticalScrollPanel.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // ViewBase.onLayout is given local coordinates; it checks for a size change and centers
        // the watermark.
        super.onLayout(changed, 0, 0, width, height);

        // Child layout is bracketed by beginLayout and endLayout on the shared layout manager.
        getViewLayoutManager().beginLayout();
        headers.layout(0, 0, width, headers.getMeasuredHeight());
        verticalScrollPanel.layout(0, headers.getBottom(), width, height);
        getViewLayoutManager().endLayout();
    }

    /**
     * Without an interop this returns an empty list, which the posted runnable still hands to
     * setWeekContainers.
     */
    final ArrayList updateAppointmentViewPort(double appointmentsCountInCell) {
        if (nativeMonthViewInterop != null)
            return nativeMonthViewInterop.updateAppointmentViewPort(appointmentsCountInCell);
        return new ArrayList();
    }
}
