/*
 * Creates a MonthHeaderView tagged with its logical index and gives it its view info right away;
 * caching and binding come from NativeViewProviderImpl.
 */
package com.dalvotix.scheduler.providers;

import android.content.Context;
import android.view.View;

import com.dalvotix.scheduler.R;
import com.dalvotix.scheduler.viewInfos.ItemViewInfo;
import com.dalvotix.scheduler.views.MonthHeaderView;

public class NativeMonthHeaderViewProviderImpl extends NativeViewProviderImpl {
    public View createNewView(int logicalIndex, ItemViewInfo viewInfo, Context context) {
        MonthHeaderView cellView = new MonthHeaderView(context);
        cellView.setTag(R.id.logicalIndex, logicalIndex);
        cellView.setViewInfo(viewInfo);
        return cellView;
    }
}
