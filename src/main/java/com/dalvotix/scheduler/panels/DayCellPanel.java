/*
 * Concrete per-cell panel: CellPanelBase provides all virtualization, measuring and layout, and
 * this class only supplies a CellViewStub in the given color as a cell's placeholder view.
 */
package com.dalvotix.scheduler.panels;

import android.content.Context;
import android.view.View;

import com.dalvotix.scheduler.views.stubs.CellViewStub;

public class DayCellPanel extends CellPanelBase {

    public DayCellPanel(Context context, ViewLayoutManager manager, int logicalIndex) {
        super(context, manager, logicalIndex);
    }

    @Override
    protected View createViewStub(int logicalIndex, int color) {
        return new CellViewStub(getContext(), color);
    }

}
