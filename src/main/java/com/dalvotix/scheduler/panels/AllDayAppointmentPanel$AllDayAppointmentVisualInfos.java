package com.dalvotix.scheduler.panels;

import android.view.View;

import com.dalvotix.scheduler.providers.ViewProviderContainer;
import com.dalvotix.scheduler.views.stubs.ViewStub;

import java.util.ArrayList;
import java.util.List;

/**
 * One container's rows in order. The list index is the row requested from viewProviderContainer
 * and the logicalIndex tag that viewLoaded reads.
 */
class AllDayAppointmentPanel$AllDayAppointmentVisualInfos {

    public final ArrayList items;
    public final ViewProviderContainer viewProviderContainer;
    final AllDayAppointmentPanel panel;

    public AllDayAppointmentPanel$AllDayAppointmentVisualInfos(AllDayAppointmentPanel panel, ViewProviderContainer viewProviderContainer) {
        this.panel = panel;

        items = new ArrayList();
        this.viewProviderContainer = viewProviderContainer;
    }

    /**
     * Only real provider views are returned; stubs are left out. Returns an empty list when there
     * are no items.
     */
    public List recycleViews() {
        List views = new ArrayList();

        int size = items.size();
        if (size == 0)
            return views;

        for (int i = 0; i < size; ++i) {
            AllDayAppointmentPanel$AllDayAppointmentVisualInfo visualInfo = (AllDayAppointmentPanel$AllDayAppointmentVisualInfo) items.get(i);
            View view = visualInfo.view;
            if (!(view instanceof ViewStub))
                views.add(visualInfo.view);
        }

        return views;
    }

}
