package com.dalvotix.scheduler.viewInfos.cells;

import com.dalvotix.scheduler.viewInfos.ItemViewInfo;

/**
 * A cell's bottom border is drawn in its own color.
 */
public class CellViewInfo extends ItemViewInfo {

    private int bottomBorderColor;

    public int getBottomBorderColor() {
        return bottomBorderColor;
    }

    public void setBottomBorderColor(int value) {
        bottomBorderColor = value;
    }
}
