package com.dalvotix.scheduler.providers;

import android.content.Context;
import android.view.View;

import com.dalvotix.scheduler.panels.ManagedLayoutViewGroup;

import java.util.List;

/**
 * What a panel asks of the container of its view infos: views for logical indexes, binding,
 * recycling and stub colors.
 */
public interface ViewProviderContainer {
    ManagedLayoutViewGroup getOwnerPanel();

    void setOwnerPanel(ManagedLayoutViewGroup value);

    List getViewInfos();

    View requestView(int logicalIndex);

    View createNewView(int logicalIndex, Context context);

    void recycleView(View view);

    void bindView(View view);

    int getStubColor(int logicalIndex);

    ViewLoader getViewLoader();

    void recycle();
}
