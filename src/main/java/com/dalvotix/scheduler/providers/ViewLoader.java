package com.dalvotix.scheduler.providers;

import com.dalvotix.scheduler.panels.ManagedLayoutViewGroup;

/**
 * Creates the views that containers request, and hands each to the container's owner panel.
 */
public interface ViewLoader {
    void requestNewView(ViewProviderContainer providerContainer, int logicalIndex);

    void cancelRequestedViews(ManagedLayoutViewGroup panel);
}
