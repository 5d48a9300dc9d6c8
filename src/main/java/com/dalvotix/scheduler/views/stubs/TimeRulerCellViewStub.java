/*
 * Time-ruler-cell ViewStub subclass; passes the color straight to ViewStub unchanged.
 */
package com.dalvotix.scheduler.views.stubs;

import android.content.Context;

public class TimeRulerCellViewStub extends ViewStub {
    public TimeRulerCellViewStub(Context context, int color) {
        super(context, color);
    }
}
