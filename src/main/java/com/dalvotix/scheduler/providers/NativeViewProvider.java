package com.dalvotix.scheduler.providers;

import android.content.Context;
import android.view.View;

import com.dalvotix.scheduler.viewInfos.ItemViewInfo;

/**
 * Creates and binds the view that draws one kind of view info.
 */
public interface NativeViewProvider {
    View createNewView(int logicalIndex, ItemViewInfo viewInfo, Context context);

    void bindView(View view, ItemViewInfo viewInfo);

    int getStubColor(int logicalIndex, ItemViewInfo viewInfo);
}
