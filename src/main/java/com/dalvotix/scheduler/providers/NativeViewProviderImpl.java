/*
 * Base for providers that keep recycled views in a queue and reuse them for new logical indexes.
 * It binds view infos to ItemView instances and takes the stub color from the info's back color.
 * Subclasses supply createNewView.
 */
package com.dalvotix.scheduler.providers;

import android.view.View;
import android.view.ViewStub;

import com.dalvotix.scheduler.R;
import com.dalvotix.scheduler.helpers.HashSetQueue;
import com.dalvotix.scheduler.viewInfos.ItemViewInfo;
import com.dalvotix.scheduler.viewInfos.Recyclable;
import com.dalvotix.scheduler.views.ItemView;

public abstract class NativeViewProviderImpl
        extends Recyclable
        implements CachedNativeViewProvider {

    protected NativeViewProviderImpl() {
    }

    protected final HashSetQueue viewCache = new HashSetQueue();

    public View requestViewFromCache(int logicalIndex, ItemViewInfo viewInfo) {
        // A reused view is tagged with its new logical index, so a later bindView looks up the
        // right info.
        View view = (View) viewCache.poll();
        if (view != null) {
            view.setTag(R.id.logicalIndex, logicalIndex);
            return view;
        }
        return null;
    }

    public void recycleView(View view) {
        // Instances of android.view.ViewStub are not put in the cache.
        if (view instanceof ViewStub)
            return;
        viewCache.add(view);
    }

    public void bindView(View view, ItemViewInfo viewInfo) {
        if (!(view instanceof ItemView))
            return;
        ItemView itemView = (ItemView) view;
        itemView.setViewInfo(viewInfo);
        // Invalidating redraws the view with the new info.
        view.invalidate();
    }

    public int getStubColor(int logicalIndex, ItemViewInfo viewInfo) {
        return viewInfo.getBackColor();
    }

}
