/*
 * Base for container view infos that hold a ViewProviderContainer. Recycling releases that
 * container and then the inherited Recyclable state, so the container must be set before recycle
 * is called.
 */
package com.dalvotix.scheduler.viewInfos;

import com.dalvotix.scheduler.providers.ViewProviderContainer;

public abstract class ItemContainerViewInfo extends Recyclable {

    private ViewProviderContainer itemViewProviderContainer;

    protected ItemContainerViewInfo() {

    }


    public ViewProviderContainer getViewProviderContainer() {
        return itemViewProviderContainer;
    }

    public void setViewProviderContainer(ViewProviderContainer viewProviderContainer) {
        itemViewProviderContainer = viewProviderContainer;
    }

    @Override
    public void recycle() {
        // Throws NullPointerException if no provider container was set.
        itemViewProviderContainer.recycle();
        super.recycle();
    }
}
