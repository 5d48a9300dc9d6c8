package com.dalvotix.scheduler.panels;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalvotix.scheduler.helpers.Rectangle;
import com.dalvotix.scheduler.providers.ViewProviderContainer;

/**
 * Base of every panel. Its children are measured and laid out through the owner view's
 * ViewLayoutManager, which calls managerMeasureChild and managerLayoutChild for the views queued
 * for this panel.
 */
public abstract class ManagedLayoutViewGroup extends ViewGroup {
    private final ViewLayoutManager viewLayoutManager;

    protected final float density;

    /**
     * The bounds of the last layout pass, which the manager reuses for leftover views. Null until
     * the panel has been laid out.
     */
    protected Rectangle layoutBounds;

    protected boolean isRecycled;

    protected ManagedLayoutViewGroup(Context context, ViewLayoutManager viewLayoutManager) {
        super(context);
        this.viewLayoutManager = viewLayoutManager;
        density = context.getResources().getDisplayMetrics().density;
    }

    public ViewLayoutManager getViewLayoutManager() {
        return viewLayoutManager;
    }

    public boolean isRecycled() {
        return isRecycled;
    }

    /**
     * Marks the panel recycled and returns the real views still queued for it.
     */
    public View[] recycle() {
        isRecycled = true;
        return recycleViews();
    }

    /**
     * Takes this panel's queues out of the layout manager and returns the real views in them.
     */
    public View[] recycleViews() {
        return viewLayoutManager.removePanel(this);
    }

    /**
     * A view created by the view loader joins this panel's layout queue.
     */
    public void viewLoaded(ViewProviderContainer viewProviderContainer, View view) {
        viewLayoutManager.enqueueView(this, view);
    }

    protected abstract void managerMeasureChild(View child, int widthMeasureSpec, int heightMeasureSpec);

    protected abstract void managerLayoutChild(View child, int left, int top, int right, int bottom);

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutBounds = new Rectangle(0, 0, right - left, bottom - top);
        viewLayoutManager.layout(this, 0, 0, right - left, bottom - top);
    }
}
