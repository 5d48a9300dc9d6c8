/*
 * Builds the time ruler's header as a MonthHeaderView, the same view class the date headers use.
 * It is tagged with its logical index and given its view info before any measure.
 */
package com.dalvotix.scheduler.providers;

import android.content.Context;
import android.view.View;

import com.dalvotix.scheduler.R;
import com.dalvotix.scheduler.viewInfos.ItemViewInfo;
import com.dalvotix.scheduler.views.MonthHeaderView;

public class NativeTimeRulerHeaderViewProviderImpl extends NativeViewProviderImpl {
    public View createNewView(int logicalIndex, ItemViewInfo viewInfo, Context context) {
        MonthHeaderView view = new MonthHeaderView(context);
        view.setTag(R.id.logicalIndex, logicalIndex);
        view.setViewInfo(viewInfo);
        return view;
    }
}
