/*
 * Builds a time cell of a day column as a new CellView, tagged with its logical index. Until the
 * view info set here arrives, ItemView's onDraw returns without drawing.
 */
package com.dalvotix.scheduler.providers;

import android.content.Context;
import android.view.View;

import com.dalvotix.scheduler.R;
import com.dalvotix.scheduler.viewInfos.ItemViewInfo;
import com.dalvotix.scheduler.views.CellView;

public class NativeDayCellViewProviderImpl extends NativeViewProviderImpl {
    public View createNewView(int logicalIndex, ItemViewInfo viewInfo, Context context) {
        CellView view = new CellView(context);
        view.setTag(R.id.logicalIndex, logicalIndex);
        view.setViewInfo(viewInfo);
        return view;
    }
}
