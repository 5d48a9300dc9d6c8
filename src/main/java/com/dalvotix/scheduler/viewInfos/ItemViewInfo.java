package com.dalvotix.scheduler.viewInfos;

/**
 * What one item view draws. borderThickness and contentPadding hold left, top, right and bottom
 * (see helpers/Bounds) and are filled in place by the factory.
 */
public abstract class ItemViewInfo extends Recyclable {

    public final int[] borderThickness = new int[4];

    public final int[] contentPadding = new int[4];

    private int backColor;

    private int borderColor;

    public int getBackColor() {
        return backColor;
    }

    public void setBackColor(int value) {
        backColor = value;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int value) {
        borderColor = value;
    }
}
