/*
 * Cell-specific ViewStub subclass; passes the color straight to ViewStub.
 */
package com.dalvotix.scheduler.views.stubs;

import android.content.Context;

public class CellViewStub extends ViewStub {
    public CellViewStub(Context context, int color) {
        super(context, color);
    }
}
