package com.dalvotix.scheduler.providers;

import android.view.View;

import com.dalvotix.scheduler.viewInfos.ItemViewInfo;

/**
 * A provider that keeps recycled views and hands them out again before new ones are created.
 */
public interface CachedNativeViewProvider extends NativeViewProvider {
    View requestViewFromCache(int logicalIndex, ItemViewInfo viewInfo);

    void recycleView(View view);

    void recycle();
}
