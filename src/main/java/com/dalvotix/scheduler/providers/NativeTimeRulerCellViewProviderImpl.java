/*
 * Builds one time ruler cell as a new TimeRulerCellView, tagged with its logical index and given
 * the view info that holds its time text and delimiter.
 */
package com.dalvotix.scheduler.providers;

import android.content.Context;
import android.view.View;

import com.dalvotix.scheduler.R;
import com.dalvotix.scheduler.viewInfos.ItemViewInfo;
import com.dalvotix.scheduler.views.TimeRulerCellView;

public class NativeTimeRulerCellViewProviderImpl extends NativeViewProviderImpl {
    public View createNewView(int logicalIndex, ItemViewInfo viewInfo, Context context) {
        TimeRulerCellView view = new TimeRulerCellView(context);
        view.setTag(R.id.logicalIndex, logicalIndex);
        view.setViewInfo(viewInfo);
        return view;
    }
}
