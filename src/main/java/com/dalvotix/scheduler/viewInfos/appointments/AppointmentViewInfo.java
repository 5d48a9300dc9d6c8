/*
 * Holds what one appointment view draws on top of ItemViewInfo's back color, border and padding.
 * That is a status strip with its own width and color, three flags for the recurrence,
 * changed-recurrence and reminder images, one tint color for those images, and the appointment's
 * text element.
 */
package com.dalvotix.scheduler.viewInfos.appointments;

import com.dalvotix.scheduler.viewInfos.ItemViewInfo;
import com.dalvotix.scheduler.viewInfos.TextElementViewInfo;

public class AppointmentViewInfo extends ItemViewInfo {

    private int imagesTintColor;

    private int statusWidth;

    private int statusColor;

    /**
     * The three image flags are independent, so any combination can be set, including none.
     */
    private boolean showRecurrenceImage;

    private boolean showChangedRecurrenceImage;

    private boolean showReminderImage;

    /**
     * A separate Recyclable held by reference; this class inherits recycle unchanged, so recycling
     * this info does not recycle the text element.
     */
    private TextElementViewInfo textElementInfo;

    public int getImagesTintColor() {
        return imagesTintColor;
    }

    public void setImagesTintColor(int value) {
        imagesTintColor = value;
    }

    public int getStatusWidth() {
        return statusWidth;
    }

    public void setStatusWidth(int value) {
        statusWidth = value;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(int value) {
        statusColor = value;
    }

    public boolean getShowRecurrenceImage() {
        return showRecurrenceImage;
    }

    public void setShowRecurrenceImage(boolean value) {
        showRecurrenceImage = value;
    }

    public boolean getShowChangedRecurrenceImage() {
        return showChangedRecurrenceImage;
    }

    public void setShowChangedRecurrenceImage(boolean value) {
        showChangedRecurrenceImage = value;
    }

    public boolean getShowReminderImage() {
        return showReminderImage;
    }

    public void setShowReminderImage(boolean value) {
        showReminderImage = value;
    }

    public TextElementViewInfo getTextElementInfo() {
        return textElementInfo;
    }

    public void setTextElementInfo(TextElementViewInfo value) {
        textElementInfo = value;
    }
}
