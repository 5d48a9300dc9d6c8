/*
 * A scrollable container holding a raw list of appointment positions. Recycling releases every
 * position, then the provider container and the base state.
 */
package com.dalvotix.scheduler.viewInfos.containers;

import com.dalvotix.scheduler.viewInfos.ScrollableItemContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.appointments.AppointmentPositionViewInfo;

import java.util.ArrayList;

public class AppointmentContainerViewInfo extends ScrollableItemContainerViewInfo {

    private ArrayList appointmentPositions;

    public ArrayList getAppointmentPositions() {
        return appointmentPositions;
    }

    public void setAppointmentPositions(ArrayList positions) {
        appointmentPositions = positions;
    }

    @Override
    public void recycle() {
        // The raw list is cast for iteration, so an element of another type raises
        // ClassCastException and a null list raises NullPointerException.
        for (AppointmentPositionViewInfo position : (ArrayList<AppointmentPositionViewInfo>) appointmentPositions) {
            position.recycle();
        }
        super.recycle();
    }
}
