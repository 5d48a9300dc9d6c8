/*
 * Tracks a logical index and obtains item views from the provider container of the current
 * ItemContainerViewInfo. requestView asks that container for a view, falls back to a subclass-made
 * stub, and queues it with the ViewLayoutManager; recycleView reverses this. Replacing the view
 * info recycles every child first and hands the views back to the new container, so they are
 * reused across data changes.
 */
package com.dalvotix.scheduler.panels;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.dalvotix.scheduler.R;
import com.dalvotix.scheduler.providers.ViewProviderContainer;
import com.dalvotix.scheduler.viewInfos.ItemContainerViewInfo;
import com.dalvotix.scheduler.views.stubs.ViewStub;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a common class for panels used to arrange several views
 */
public abstract class ItemsPanel extends ManagedLayoutViewGroup {
    private int logicalIndex;
    /**
     * Created lazily and keyed by logical index; requestView adds only its stubs here, and recycle
     * drains it.
     */
    private SparseArray<View> visibleViews;
    private ItemContainerViewInfo viewInfo;

    /**
     * Creates a new instance of the ItemsPanel class using the given parameters
     *
     * @param context - {@link Context} object representing the current context
     * @param layoutManager - a {@link ViewLayoutManager} object managing the layout
     */
    protected ItemsPanel(Context context, ViewLayoutManager layoutManager, int logicalIndex) {
        super(context, layoutManager);
        this.logicalIndex = logicalIndex;
    }

    public int getLogicalIndex() {
        return logicalIndex;
    }

    public void setLogicalIndex(int logicalIndex) {
        this.logicalIndex = logicalIndex;
    }

    protected SparseArray<View> getVisibleViews() {
        if (visibleViews == null)
            visibleViews = new SparseArray<>();
        return visibleViews;
    }

    public ItemContainerViewInfo getViewInfo() {
        return viewInfo;
    }

    /**
     * Sets the viewInfo
     *
     * @param  viewInfo - new value of the {@link com.dalvotix.scheduler.viewInfos.ItemContainerViewInfo} object to set
     */
    public void setViewInfo(ItemContainerViewInfo viewInfo) {
        // The old children are collected before the new info is stored and then recycled into the
        // new container, so the new info must supply a non-null container.
        View[] recycledViews = recycle();
        isRecycled = false;
        this.viewInfo = viewInfo;
        getViewProviderContainer().setOwnerPanel(this);
        for (int i = 0; i < recycledViews.length; i++)
            getViewProviderContainer().recycleView(recycledViews[i]);
    }

    public int getItemsCount() {
        // Zero when no view info or container is set.
        return getViewProviderContainer() == null ? 0 : getViewProviderContainer().getViewInfos().size();
    }

    protected ViewProviderContainer getViewProviderContainer() {
        return getViewInfo() == null ? null : getViewInfo().getViewProviderContainer();
    }

    /**
     * Recycles views in the panel.
     *
     * @return a {@code View[]} recycled internal views
     */
    @Override
    public View[] recycle() {
        // Children are removed from last to first so the remaining indices stay valid, and their
        // bounds are zeroed so a reused view keeps no old position.
        for (int i = getChildCount() - 1; i>=0; i--) {
            View view = getChildAt(i);
            view.layout(0, 0, 0, 0);
            removeViewAt(i);
        }

        View[] views = super.recycle();
        if (visibleViews != null) {
            int count = visibleViews.size();
            List<View> viewList = new ArrayList<View>(count);
            for (int i = 0; i < count; i++) {
                View view = visibleViews.valueAt(i);
                if (!(view instanceof ViewStub))
                    viewList.add(view);
            }
            visibleViews.clear();
            // The result lists the non-stub views from visibleViews first, then the superclass
            // views, and drops stubs. For example, 2 visible views and 3 superclass views give 5
            // entries, with the visible ones at 0 and 1.
            if (viewList.size() != 0) {
                View[] allViews = new View[views.length + viewList.size()];
                viewList.toArray(allViews);
                System.arraycopy(views, 0, allViews, viewList.size(), views.length);
                return allViews;
            }
        }
        return views;
    }

    protected void requestView(int logicalIndex) {
        View view = getViewProviderContainer().requestView(logicalIndex);
        if (view == null) {
            view = createViewStub(logicalIndex, getViewProviderContainer().getStubColor(logicalIndex));
            // During a layout pass, addViewInLayout with preventRequestLayout true adds the stub
            // without asking for another layout.
            if (isInLayout())
                addViewInLayout(view, -1, null, true);
            else
                addView(view);
            getVisibleViews().append(logicalIndex, view);
        }
        else
            view.forceLayout();
        // A provided view gets forceLayout so the layout manager sees isLayoutRequested and
        // re-measures it with the panel's last specs.
        view.setTag(R.id.logicalIndex, logicalIndex);
        getViewLayoutManager().enqueueView(this, view);
    }

    protected void recycleView(View view, int logicalIndex) {
        // Stubs are simply dropped; only real views are reset and returned to the container.
        if (!(view instanceof ViewStub)) {
            view.layout(0, 0, 0, 0);
            getViewProviderContainer().recycleView(view);
        }
        getVisibleViews().remove(logicalIndex);
        removeView(view);
    }

    protected abstract View createViewStub(int logicalIndex, int color);
}
