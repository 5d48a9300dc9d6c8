/*
 * Appointment-specific ViewStub subclass; passes the color straight to ViewStub.
 */
package com.dalvotix.scheduler.views.stubs;

import android.content.Context;

public class AppointmentViewStub extends ViewStub {
    public AppointmentViewStub(Context context, int color) {
        super(context, color);
    }
}
