package com.dalvotix.scheduler.views.stubs;

import android.content.Context;
import android.view.View;

/**
 * A placeholder filled with the item's color, shown until the real view is loaded.
 */
public class ViewStub extends View {
    public ViewStub(Context context, int color) {
        super(context);
        setBackgroundColor(color);
    }
}
