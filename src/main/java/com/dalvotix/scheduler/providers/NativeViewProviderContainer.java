/*
 * Links a list of item view infos, indexed by logical index, to a view provider, a view loader and
 * an owning panel. requestView first tries the provider's cache when the provider has one and
 * returns a reused view at once. Otherwise it queues creation through the loader and returns null,
 * and the view arrives later from the loader. createNewView, bindView and getStubColor look up the
 * info by index and delegate to the provider. recycle releases references and recycles the view
 * infos and the caching provider.
 */
package com.dalvotix.scheduler.providers;

import android.content.Context;
import android.view.View;

import com.dalvotix.scheduler.R;
import com.dalvotix.scheduler.panels.ManagedLayoutViewGroup;
import com.dalvotix.scheduler.viewInfos.ItemViewInfo;
import com.dalvotix.scheduler.viewInfos.Recyclable;
import com.dalvotix.scheduler.views.stubs.ViewStub;

import java.util.List;

@SuppressWarnings("ALL")
public class NativeViewProviderContainer extends Recyclable implements ViewProviderContainer {

    private List viewInfos;
    private NativeViewProvider viewProvider;
    private CachedNativeViewProvider cachedViewProvider;

    private ViewLoader viewLoader;

    private ManagedLayoutViewGroup ownerPanel;

    public void setViewProvider(final NativeViewProvider provider) {
        viewProvider = provider;
        cachedViewProvider = null;
        // Reset on every call, so a caching provider set earlier is not kept after a provider
        // without a cache replaces it.
        if (provider instanceof CachedNativeViewProvider) {
            cachedViewProvider = (CachedNativeViewProvider) provider;
        }
    }

    public ViewLoader getViewLoader() {
        return viewLoader;
    }

    public void setViewLoader(ViewLoader viewLoader) {
        this.viewLoader = viewLoader;
    }

    public ManagedLayoutViewGroup getOwnerPanel() {
        return ownerPanel;
    }

    public void setOwnerPanel(ManagedLayoutViewGroup value) {
        ownerPanel = value;
    }

    public List getViewInfos() { return viewInfos; }

    public void setViewInfos(List viewInfos) {
        this.viewInfos = viewInfos;
    }

    public View requestView(final int logicalIndex) {
        ItemViewInfo viewInfo = getViewInfo(logicalIndex);

        View result = null;

        // If we have a cache, check it once.
        if (cachedViewProvider != null) {
            result = cachedViewProvider.requestViewFromCache(logicalIndex, viewInfo);
            if (result != null)
                return result;
        }

        // A null result means the view comes later through the loader, which must be set before
        // any request.
        viewLoader.requestNewView(this, logicalIndex);
        return null;
    }

    public View createNewView(int logicalIndex, Context context) {
        ItemViewInfo viewInfo = getViewInfo(logicalIndex);
        return viewProvider.createNewView(logicalIndex, viewInfo, context);
    }

    public void recycleView(View view) {
        if (cachedViewProvider != null) {
            cachedViewProvider.recycleView(view);
        }
    }

    public void bindView(View view) {
        if (view instanceof ViewStub)
            return;
        ItemViewInfo viewInfo = getViewInfo((int) view.getTag(R.id.logicalIndex));
        viewProvider.bindView(view, viewInfo);
    }

    public int getStubColor(int logicalIndex) {
        ItemViewInfo viewInfo = getViewInfo(logicalIndex);
        return viewProvider.getStubColor(logicalIndex, viewInfo);
    }

    @Override
    public void recycle() {
        ownerPanel = null;
        viewProvider = null;
        viewLoader = null;

        // Only repeats next to each other are skipped: [a, a, b] recycles a once, but [a, b, a]
        // recycles a twice.
        Recyclable lastRecyclable = null;
        for (int i = 0; i < viewInfos.size(); i++) {
            Object obj = viewInfos.get(i);
            if (obj instanceof Recyclable && !obj.equals(lastRecyclable)) {
                lastRecyclable = (Recyclable) obj;
                lastRecyclable.recycle();
            }
        }

        // The caching provider is the same object as the provider, so it is still reachable here
        // after viewProvider has been cleared.
        if (cachedViewProvider != null) {
            cachedViewProvider.recycle();
        }

        super.recycle();
    }

    protected ItemViewInfo getViewInfo(int logicalIndex) {
        // logicalIndex must lie within the list, or the list lookup throws.
        return ((ItemViewInfo) viewInfos.get(logicalIndex));
    }


}
