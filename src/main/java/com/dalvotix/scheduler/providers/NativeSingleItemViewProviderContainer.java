package com.dalvotix.scheduler.providers;

import com.dalvotix.scheduler.viewInfos.ItemViewInfo;

/**
 * Holds the one view info of a day's header or all-day cell, which is requested under the day's
 * logical index.
 */
public class NativeSingleItemViewProviderContainer extends NativeViewProviderContainer {

    @Override
    protected ItemViewInfo getViewInfo(int logicalIndex) {
        return (ItemViewInfo) getViewInfos().get(0);
    }
}
