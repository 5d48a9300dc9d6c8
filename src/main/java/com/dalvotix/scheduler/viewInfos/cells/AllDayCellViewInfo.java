/*
 * A cell view info that stores a left border height, which only this setter writes.
 */
package com.dalvotix.scheduler.viewInfos.cells;

public class AllDayCellViewInfo extends CellViewInfo {

    private int leftBorderHeight;

    public void setLeftBorderHeight(int height) {
        leftBorderHeight = height;
    }

}
