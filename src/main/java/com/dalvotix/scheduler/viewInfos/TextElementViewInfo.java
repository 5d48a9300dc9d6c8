/*
 * Carries the text, typeface, color and size of one piece of drawn text. The views turn it into a
 * paint through PaintHelper.createTextPaint and draw getText() inside their content rectangle.
 * Instances are pooled through Recyclable and keep their values until they are set again.
 */
package com.dalvotix.scheduler.viewInfos;

import android.graphics.Typeface;

public class TextElementViewInfo extends Recyclable {

    private String text;

    private Typeface typeface;

    private int textColor;

    private int textSize;

    public String getText() {
        return text;
    }

    public void setText(String value) {
        text = value;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface value) {
        typeface = value;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int value) {
        textColor = value;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int value) {
        textSize = value;
    }
}
