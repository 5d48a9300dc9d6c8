/*
 * Lays out all-day appointments as bars across a row of day containers, keeping one list of
 * appointment rows per container, keyed by the container's logical index. resetLayout rebuilds
 * everything, while updateLayout drops containers at one edge and adds the new ones at the other
 * edge. An appointment that continues into a neighbouring container reuses that neighbour's visual
 * info, and its span grows instead of a second view being created. Views come from each
 * container's ViewProviderContainer, and a stub is used until viewLoaded supplies the real view.
 * Placement is deferred: views are enqueued on the ViewLayoutManager and positioned in
 * managerLayoutChild.
 */
package com.dalvotix.scheduler.panels;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.dalvotix.scheduler.R;
import com.dalvotix.scheduler.helpers.Rectangle;
import com.dalvotix.scheduler.providers.ViewProviderContainer;
import com.dalvotix.scheduler.viewInfos.appointments.AppointmentPositionViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.AppointmentContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.DayContainerViewInfo;
import com.dalvotix.scheduler.views.stubs.AppointmentViewStub;
import com.dalvotix.scheduler.views.stubs.ViewStub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllDayAppointmentPanel extends ManagedLayoutViewGroup {
    /**
     * Horizontal scroll offset: it is added to hit-test x, and the layout bounds start from it.
     */
    private int contentOffset;
    private int containerWidth;
    /**
     * Number of containers laid out before contentOffset, so the first column starts at
     * contentOffset - containerWidth * edgeVirtualContainerCount.
     */
    private int edgeVirtualContainerCount;
    private int appointmentHeight;
    /**
     * Keys are container logical indices in ascending order, so a key's position (valueAt index)
     * is its column within the panel.
     */
    private final SparseArray<AllDayAppointmentVisualInfos> visibleViews;
    /**
     * Maps each provider to the logical index of its container, so viewLoaded can find the
     * container that a loaded view belongs to.
     */
    private HashMap<ViewProviderContainer, Integer> providerContainerIndices;

    public AllDayAppointmentPanel(Context context, ViewLayoutManager viewLayoutManager) {
        super(context, viewLayoutManager);

        visibleViews = new SparseArray<>();
        providerContainerIndices = new HashMap<>();
    }

    public void setContentOffset(int value) {
        contentOffset = value;
    }

    public void setMeasureParams(int containerWidth, int edgeVirtualContainerCount) {
        this.containerWidth = containerWidth;
        this.edgeVirtualContainerCount = edgeVirtualContainerCount;
    }

    public void resetLayout(DayContainerViewInfo[] viewInfos, int appointmentHeight) {
        // Views are collected before visibleViews is cleared, because recycleViews reads
        // visibleViews.
        View[] children = recycleViews();

        removeAllViews();
        visibleViews.clear();
        providerContainerIndices.clear();
        this.appointmentHeight = appointmentHeight;

        // Returns before recycling, because recycling needs viewInfos[0]'s provider.
        if (viewInfos.length == 0)
            return;

        AllDayAppointmentVisualInfos lastInfos = null;

        // Every collected view goes back through the first container's provider.
        for (int i = 0; i < children.length; ++i) {
            recycleView(viewInfos[0].getAllDayAppointmentContainer().getViewProviderContainer(),
                    children[i]);
        }

        for (int logicalIndex = 0; logicalIndex < viewInfos.length; ++logicalIndex) {
            DayContainerViewInfo viewInfo = viewInfos[logicalIndex];
            // Offset 0 and span delta +1 keep an appointment's start and widen it by one column.
            // For example, an appointment in containers 5 and 6 is created at 5 with span 1, then
            // reused at 6 with span 2.
            lastInfos = addAppointmentVisualInfoCore(viewInfo.getAllDayAppointmentContainer(), viewInfo.getLogicalIndex(), lastInfos, 0, 1);
        }

        requestLayout();
    }

    /**
     * viewInfos holds only the newly visible containers, and changeCount gives how many containers
     * moved and in which direction.
     */
    public void updateLayout(DayContainerViewInfo[] viewInfos, int changeCount) {
        AllDayAppointmentVisualInfos lastInfos = null;

        // Non-positive change: containers are dropped from the end and new ones are added before the first one
        if (changeCount <= 0) {
        // For each container dropped from the end, views that start at or after it are recycled
        // and removed. An appointment that started earlier loses one column; for example, start 3
        // with span 3 becomes span 2 when container 5 is dropped.
        for (int i = 1; i <= -changeCount; i++) {
            AllDayAppointmentVisualInfos infos = this.visibleViews.valueAt(visibleViews.size() - i);

            final int oldLogicalIndex = this.visibleViews.keyAt(visibleViews.size() - i);

            for (AllDayAppointmentVisualInfo info : infos.items) {
                if (info.startContainerLogicalIndex >= oldLogicalIndex && info.view != null) {
                    recycleView(viewInfos[i - 1].getAllDayAppointmentContainer().getViewProviderContainer(),
                       info.view);
                    removeView(info.view);
                } else if (info.columnSpan > 1) {
                    info.adjustLogicalBounds(0, -1);
                    info.isViewLayouted = false;
                    getViewLayoutManager().enqueueView(this, info.view);
                }
            }

            // Removing the provider entry makes viewLoaded ignore later loads for a dropped
            // container.
            providerContainerIndices.remove(infos.viewProviderContainer);
        }
            // With 7 containers and changeCount -2, this removes positions 5 and 6.
            visibleViews.removeAtRange(visibleViews.size() + changeCount, -changeCount);

        // New containers are matched against the current first container, and offset -1 moves a
        // reused appointment's start one container earlier as it widens. For example, start 10
        // with span 2 becomes start 9 with span 3.
        lastInfos = visibleViews.valueAt(0);

        for (int logicalIndex = 0; logicalIndex < viewInfos.length; ++logicalIndex) {
            DayContainerViewInfo viewInfo = viewInfos[logicalIndex];
            lastInfos = addAppointmentVisualInfoCore(viewInfo.getAllDayAppointmentContainer(), viewInfo.getLogicalIndex(), lastInfos, -1, 1);
        }
        } else {
            for (int i = 0; i < changeCount; i++) {
                AllDayAppointmentVisualInfos infos = this.visibleViews.valueAt(i);

                final int oldLogicalIndex = this.visibleViews.keyAt(i);

                for (AllDayAppointmentVisualInfo info : infos.items) {
                    // The last column is start + span - 1. An appointment ending at or before the
                    // dropped front container goes; one spanning past it, such as start 3 with
                    // span 3 when 3 is dropped, becomes start 4 with span 2.
                    if (info.startContainerLogicalIndex + info.columnSpan - 1 <= oldLogicalIndex && info.view != null) {
                        recycleView(viewInfos[i].getAllDayAppointmentContainer().getViewProviderContainer(),
                                info.view);
                        removeView(info.view);
                    } else if (info.columnSpan > 1) {
                        info.adjustLogicalBounds(1, -1);
                        info.isViewLayouted = false;
                        getViewLayoutManager().enqueueView(this, info.view);
                    }
                }

                providerContainerIndices.remove(infos.viewProviderContainer);
            }

            this.visibleViews.removeAtRange(0, changeCount);
            // New containers follow the last remaining one, so a reused appointment keeps its
            // start and gains a column.
            lastInfos = this.visibleViews.valueAt(this.visibleViews.size() - 1);

            for (int logicalIndex = 0; logicalIndex < viewInfos.length; ++logicalIndex) {
                DayContainerViewInfo viewInfo = viewInfos[logicalIndex];
                lastInfos = addAppointmentVisualInfoCore(viewInfo.getAllDayAppointmentContainer(), viewInfo.getLogicalIndex(), lastInfos, 0, 1);
            }
        }

        requestLayout();
    }

    @Override
    public void viewLoaded(ViewProviderContainer viewProviderContainer, View view) {
        // After the panel has been recycled, late loads are ignored.
        if (isRecycled())
            return;

        // The view's logicalIndex tag is used as the appointment's row within its container.
        int tag = (Integer)view.getTag(R.id.logicalIndex);

        Integer pos = providerContainerIndices.get(viewProviderContainer);
        if (pos == null)
            return;

        AllDayAppointmentVisualInfos visualInfos = visibleViews.get(pos);
        if (visualInfos == null)
            return;

        AllDayAppointmentVisualInfo visualInfo = visualInfos.items.get(tag);
        // The loaded view gets the existing visual info. Because visualInfo.view still points at
        // the stub, managerLayoutChild swaps them.
        view.setTag(R.id.position, visualInfo);
        viewProviderContainer.bindView(view);
        getViewLayoutManager().enqueueView(this, view);
    }

    /**
     * Returns the appointment id under the point, or -1. With contentOffset 300, containerWidth
     * 100 and one edge container, startX is 200. A touch at x=50 becomes 350, which is column 1;
     * y=45 with appointmentHeight 20 is row 2.
     */
    public long calcHitInfo(int x, int y) {
        if (y >= getBottom())
            return -1;

        final int startX = contentOffset - containerWidth * edgeVirtualContainerCount;
        final int size = visibleViews.size();
        final int width = containerWidth;
        x += contentOffset;
        if (x < startX)
            return -1;
        if (x >= startX + size * width)
            return -1;

        int index = (x - startX) / containerWidth;
        AllDayAppointmentVisualInfos visualInfos = visibleViews.valueAt(index);
        int row = y / appointmentHeight;
        if (row >= visualInfos.items.size())
            return -1;

        AllDayAppointmentVisualInfo visualInfo = visualInfos.items.get(row);
        return visualInfo.appointmentId;
    }

    @Override
    public View[] recycleViews() {
        // The panel's own non-stub views come first in the result, followed by the base class's
        // views.
        View[] superChildren = super.recycleViews();

        List<View> childrenList = new ArrayList<View>();
        int size = visibleViews.size();
        for (int i = 0; i < size; ++i) {
            AllDayAppointmentVisualInfos visibleInfos = visibleViews.valueAt(i);
            childrenList.addAll(visibleInfos.recycleViews());
        }

        View[] allChildren = new View[superChildren.length + childrenList.size()];
        if (allChildren.length == 0)
            return allChildren;
        childrenList.toArray(allChildren);

        System.arraycopy(superChildren, 0, allChildren, childrenList.size(), superChildren.length);
        return allChildren;
    }

    /**
     * Children are not measured; their size comes only from view.layout in managerLayoutChild.
     */
    @Override
    protected void managerMeasureChild(View view, int widthMeasureSpec, int heightMeasureSpec) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Starts at one so an empty panel still reserves one row. Containers with 2, 4 and 1 rows
        // at height 30 measure 120 high.
        int maxItemCount = 1;
        int size = visibleViews.size();
        for (int i = 0; i < size; ++i) {
            AllDayAppointmentVisualInfos visualInfos = visibleViews.valueAt(i);
            maxItemCount = Math.max(maxItemCount, visualInfos.items.size());
        }

        setMeasuredDimension(width, maxItemCount * appointmentHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bounds cover every visible container, starting edgeVirtualContainerCount widths left
        // of contentOffset.
        int startOffset = contentOffset - containerWidth * edgeVirtualContainerCount;
        int endOffset = startOffset + visibleViews.size() * containerWidth;

        layoutBounds = Rectangle.fromLTRB(startOffset, t, endOffset, b);
        getViewLayoutManager().layout(this, startOffset, t, endOffset, b);
    }

    @Override
    protected void managerLayoutChild(View view, int left, int top, int right, int bottom) {
        // The position tag links the view to its visual info; recycled views have it cleared and
        // are skipped here.
        AllDayAppointmentVisualInfo visualInfo = (AllDayAppointmentVisualInfo) view.getTag(R.id.position);
        if (visualInfo == null)
            return;

        // A different view arriving (a loaded view replacing a stub) takes over the visual info
        // and must be added anew.
        if (!visualInfo.view.equals(view)) {
            removeViewInLayout(visualInfo.view);
            visualInfo.view = view;
            visualInfo.isViewAdded = false;
        }

        if (!visualInfo.isViewAdded) {
            addViewInLayout(view, -1, null, true);
            visualInfo.isViewAdded = true;
            visualInfo.isViewLayouted = false;
        }

        // Updates clear isViewLayouted to force re-placement; otherwise an already placed view is
        // left as it is.
        if (visualInfo.isViewLayouted)
            return;

        int index = -1;
        // An appointment starting before the first visible container is laid out from that container
        if ((index = visibleViews.indexOfKey(visualInfo.startContainerLogicalIndex)) < 0) {
            index = 0;
            int minKey = visibleViews.keyAt(0);
            if (visualInfo.startContainerLogicalIndex < minKey && visualInfo.startContainerLogicalIndex + visualInfo.columnSpan - 1 >= minKey) {
                index = 0;
            } else
                return;
        }

        // The cell is inset by density on every side. For example, with left 0, index 1, span 2,
        // width 100 and density 2, it spans 102 to 298.
        int cellLeft = (int) (left + index * containerWidth + density);
        int cellTop = (int) (visualInfo.row * appointmentHeight + density);
        int cellRight = (int) (cellLeft + containerWidth * visualInfo.columnSpan - density * 2);
        int cellBottom = (int) (cellTop + appointmentHeight - density * 2);
        visualInfo.isViewLayouted = true;
        view.layout(cellLeft, cellTop, cellRight, cellBottom);
    }

    /**
     * Stubs did not come from a provider, so they are not handed back. Real views are collapsed
     * and untagged before going to the provider.
     */
    private void recycleView(ViewProviderContainer viewProviderContainer, View view) {
        if (view instanceof ViewStub)
            return;

        view.layout(0, 0, 0, 0);
        view.setTag(R.id.position, null);
        viewProviderContainer.recycleView(view);
    }

    /**
     * Registers the container under headerIndex, then builds one visual info per appointment
     * position, in row order.
     */
    private AllDayAppointmentVisualInfos addAppointmentVisualInfoCore(AppointmentContainerViewInfo viewInfo, int headerIndex, AllDayAppointmentVisualInfos lastInfos, int columnOffset, int columnSpanDelta) {
        ViewProviderContainer viewProviderContainer = viewInfo.getViewProviderContainer();
        providerContainerIndices.put(viewProviderContainer, headerIndex);
        AllDayAppointmentVisualInfos visualInfos = new AllDayAppointmentVisualInfos(this, viewProviderContainer);
        visibleViews.append(headerIndex, visualInfos);
        for (int row = 0; row < viewInfo.getAppointmentPositions().size(); ++row) {
            AppointmentPositionViewInfo position = (AppointmentPositionViewInfo)viewInfo.getAppointmentPositions().get(row);
            AllDayAppointmentVisualInfo visualInfo = null;
            // Reuse the neighbour's visual info when the same appointment continues into this container
            if (lastInfos != null && row < lastInfos.items.size() && (visualInfo = lastInfos.items.get(row)).appointmentId == position.getId()) {
                visualInfo.adjustLogicalBounds(columnOffset, columnSpanDelta);
                visualInfos.items.add(visualInfo);
                visualInfo.isViewLayouted = false;
                getViewLayoutManager().enqueueView(this, visualInfo.view);
            } else {
                visualInfo = new AllDayAppointmentVisualInfo(this, position.getId(), (int)position.getColumn(), headerIndex);
                visualInfos.items.add(visualInfo);

                viewProviderContainer.setOwnerPanel(this);
                View view = viewProviderContainer.requestView(row);
                if (view != null) {
                    viewProviderContainer.bindView(view);
                } else {
                    // Without a ready view, a stub stands in, tagged with its row so viewLoaded
                    // can later locate the visual info.
                    view = new AppointmentViewStub(getContext(), viewProviderContainer.getStubColor(row));
                    view.setTag(R.id.logicalIndex, row);
                }

                view.setTag(R.id.position, visualInfo);
                visualInfo.view = view;
                getViewLayoutManager().enqueueView(this, view);
            }
        }
        return visualInfos;
    }

    /**
     * One appointment bar. The same instance sits in the item lists of every consecutive container
     * it spans, covering columnSpan columns from startContainerLogicalIndex. The two flags record
     * whether its view is a child and whether it is placed.
     */
    static class AllDayAppointmentVisualInfo {

        final AllDayAppointmentPanel panel;
        public final long appointmentId;
        public final int row;
        public int startContainerLogicalIndex;
        int columnSpan;
        View view;
        boolean isViewAdded;
        boolean isViewLayouted;

        public AllDayAppointmentVisualInfo(AllDayAppointmentPanel panel, long appointmentId, int row, int startContainerLogicalIndex) {
            this.panel = panel;
            columnSpan = 1;
            isViewAdded = false;
            isViewLayouted = false;
            this.appointmentId = appointmentId;
            this.row = row;
            this.startContainerLogicalIndex = startContainerLogicalIndex;
        }

        /**
         * For example, start 4 with span 2, adjusted by (-1, 1), becomes start 3 with span 3.
         */
        public void adjustLogicalBounds(int columnOffset, int columnSpanDelta) {
            startContainerLogicalIndex += columnOffset;
            columnSpan += columnSpanDelta;
        }

    }

    /**
     * Per-container list indexed by row, plus the provider that supplies that container's views.
     */
    static class AllDayAppointmentVisualInfos {

        public final ArrayList<AllDayAppointmentVisualInfo> items;
        public final ViewProviderContainer viewProviderContainer;
        final AllDayAppointmentPanel panel;

        public AllDayAppointmentVisualInfos(AllDayAppointmentPanel panel, ViewProviderContainer viewProviderContainer) {
            this.panel = panel;

            items = new ArrayList<>();
            this.viewProviderContainer = viewProviderContainer;
        }

        /**
         * Collects the non-stub views without changing the visual infos.
         */
        public List<View> recycleViews() {
            List<View> views = new ArrayList<>();

            int size = items.size();
            if (size == 0)
                return views;

            for (int i = 0; i < size; ++i) {
                AllDayAppointmentVisualInfo visualInfo = items.get(i);
                View view = visualInfo.view;
                if (!(view instanceof ViewStub))
                    views.add(visualInfo.view);
            }

            return views;
        }

    }

}
