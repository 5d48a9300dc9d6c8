/*
 * Creates a MonthCellView tagged with its logical index, leaving the view info to a later bind
 * step.
 */
package com.dalvotix.scheduler.providers;

import android.content.Context;
import android.view.View;

import com.dalvotix.scheduler.R;
import com.dalvotix.scheduler.viewInfos.ItemViewInfo;
import com.dalvotix.scheduler.views.MonthCellView;

public class NativeMonthDayCellViewProviderImpl extends NativeViewProviderImpl {
    public View createNewView(int logicalIndex, ItemViewInfo viewInfo, Context context) {
        MonthCellView cellView = new MonthCellView(context);
        cellView.setTag(R.id.logicalIndex, logicalIndex);
        return cellView;
    }
}
