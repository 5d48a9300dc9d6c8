package com.dalvotix.scheduler;

import static com.dalvotix.scheduler.TestHost.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.dalvotix.scheduler.panels.AllDayCellPanel;
import com.dalvotix.scheduler.panels.DateHeaderPanel;
import com.dalvotix.scheduler.panels.DayAppointmentPanel;
import com.dalvotix.scheduler.panels.DayCellPanel;
import com.dalvotix.scheduler.viewInfos.containers.DayContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.views.DayViewInfoBase;
import com.dalvotix.scheduler.views.AppointmentView;
import com.dalvotix.scheduler.views.CellView;
import com.dalvotix.scheduler.views.DayViewBase;
import com.dalvotix.scheduler.views.MonthHeaderView;
import com.dalvotix.scheduler.views.TimeRulerCellView;
import com.dalvotix.scheduler.views.WatermarkView;
import com.dalvotix.scheduler.views.stubs.ViewStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The day view as a host drives it: 21 days, 7 visible, 400 by 800 px, so each day is 50 px wide. */
@RunWith(RobolectricTestRunner.class)
public class DayViewTest {
    private TestHost host;
    private DayViewBase view;

    @Before
    public void setUp() {
        NativeObjectFactory.ViewInfosCache.clear();
        host = new TestHost();
        android.app.Activity activity = activity();
        view = new DayViewBase(activity);
        show(activity, view);
        view.setNativeDayViewBaseInterop(host);
        view.resetLayout(host.dayViewInfo());
    }

    private int contentTop() {
        return all(view, DateHeaderPanel.class).get(0).getHeight() + ALL_DAY_HEIGHT;
    }

    private <T extends View> T panel(Class<T> type, int logicalIndex) {
        for (T panel : all(view, type))
            if (panel.getLeft() == (logicalIndex * 50 + RULER_WIDTH))
                return panel;
        return null;
    }

    private static List<Integer> tags(List<? extends View> views) {
        List<Integer> result = new ArrayList<>();
        for (View child : views)
            result.add(tag(child));
        return result;
    }

    @Test
    public void drawsHeadersRulerCellsAppointmentsAllDayAreaAndIndicator() {
        view.setCurrentTimePosition(5.5);
        Bitmap screen = frames(view, 30);

        assertTrue(all(view, ViewStub.class).isEmpty());
        assertEquals(1, all(view, WatermarkView.class).size());
        DateHeaderPanel headers = all(view, DateHeaderPanel.class).get(0);
        List<MonthHeaderView> headerViews = all(headers, MonthHeaderView.class);
        assertEquals(List.of(1499, 1500, 1501, 1502, 1503, 1504, 1505, 1506, 1507), tags(headerViews));
        // Measured with unbounded height, the headers' two lines of text set the strip's height.
        assertTrue(headers.getHeight() > 30);
        assertEquals(headerViews.get(0).getMeasuredHeight(), headers.getHeight());

        List<Integer> rulerCells = tags(all(view, TimeRulerCellView.class));
        assertTrue(rulerCells.containsAll(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8)));

        int top = contentTop();
        // Day 1500's appointment covers rows 2 to 4 of its column, in the appointment's color.
        assertEquals(APPOINTMENT, screen.getPixel(75, top + 3 * CELL_HEIGHT));
        assertEquals(CELL, screen.getPixel(75, top + 5 * CELL_HEIGHT - 10));
        // Day 1502's two overlapping appointments stand side by side.
        List<AppointmentView> overlapping = all(panel(DayAppointmentPanel.class, 1502), AppointmentView.class);
        assertEquals(2, overlapping.size());
        assertEquals(overlapping.get(0).getRight() + 2, overlapping.get(1).getLeft());
        // The reminder icon is drawn in the tint color at the appointment's bottom right.
        AppointmentView appointment = all(panel(DayAppointmentPanel.class, 1500), AppointmentView.class).get(0);
        assertEquals(0xFF000000, screen.getPixel(RULER_WIDTH + appointment.getRight() - 10, top + appointment.getBottom() - 10));
        assertEquals("A1500", appointment.getViewInfo().getTextElementInfo().getText());
        // The all-day appointment spans days 1502 and 1503.
        assertEquals(ALL_DAY_APPOINTMENT, screen.getPixel(RULER_WIDTH + 2 * 50 + 49, headers.getHeight() + 10));
        assertEquals(ALL_DAY_APPOINTMENT, screen.getPixel(RULER_WIDTH + 3 * 50 + 30, headers.getHeight() + 10));
        // The indicator runs across today's column at row 5.5.
        assertEquals(INDICATOR, screen.getPixel(95, top + (int) (5.5 * CELL_HEIGHT)));
    }

    @Test
    public void pagesSidewaysAndAsksTheHostWhenAPageRunsOut() {
        frames(view, 30);
        HorizontalScrollView scrollView = view.getHorizontalScrollView();
        scrollView.scrollTo(1501 * 50, 0);
        frames(view, 30);
        DateHeaderPanel headers = all(view, DateHeaderPanel.class).get(0);
        assertEquals(List.of(1500, 1501, 1502, 1503, 1504, 1505, 1506, 1507, 1508), tags(all(headers, MonthHeaderView.class)));
        assertNotNull(panel(DayAppointmentPanel.class, 1508));
        assertNull(panel(DayCellPanel.class, 1499));
        List<Integer> allDayCells = tags(all(all(view, AllDayCellPanel.class).get(0), CellView.class));
        assertTrue(allDayCells.contains(1508));
        assertFalse(allDayCells.contains(1499));
        assertEquals(List.of(), host.requests);

        // Six more days use up the days the view holds after the visible ones.
        scrollView.scrollTo(1507 * 50, 0);
        frames(view, 30);
        assertEquals(List.of(7), host.requests);
        assertEquals(1514, tag(all(headers, MonthHeaderView.class).get(8)));
        assertEquals(1, all(panel(DayAppointmentPanel.class, 1513), AppointmentView.class).size());

        // A fling settles on the next page, seven days on.
        scrollView.fling(4000);
        frames(view, 90);
        assertEquals(1514 * 50, scrollView.getScrollX());
        // A fling back toward the first page settles on the page before.
        scrollView.fling(-4000);
        frames(view, 90);
        assertEquals(1507 * 50, scrollView.getScrollX());

        // A jump of more than a page is shifted in two steps; every header stays over its day.
        scrollView.scrollTo(1497 * 50, 0);
        frames(view, 30);
        assertEquals(9, all(headers, MonthHeaderView.class).size());
        for (MonthHeaderView header : all(headers, MonthHeaderView.class))
            assertEquals(tag(header) * 50 + RULER_WIDTH, header.getLeft());
    }

    @Test
    public void showsTheIndicatorOnlyWhileTodaysColumnIsLoaded() {
        view.setCurrentTimePosition(5.5);
        frames(view, 30);
        int y = contentTop() + (int) (6.5 * CELL_HEIGHT);
        // A new time while today is scrolled out hides nothing that returns with today's column.
        view.getHorizontalScrollView().scrollTo(1507 * 50, 0);
        frames(view, 30);
        view.setCurrentTimePosition(6.5);
        view.getHorizontalScrollView().scrollTo(1500 * 50, 0);
        assertEquals(INDICATOR, frames(view, 30).getPixel(95, y));

        // After a reset to days without today, a new time shows no indicator in any day.
        host.today = -1;
        view.resetLayout(host.dayViewInfo());
        frames(view, 30);
        view.setCurrentTimePosition(6.5);
        Bitmap screen = frames(view, 30);
        for (int x = RULER_WIDTH + 1; x < 400; x += 10)
            assertEquals(CELL, screen.getPixel(x, y));
    }

    @Test
    public void scrollsVerticallyAndReportsTheTopRow() {
        view.setTopRowIndex(3);
        frames(view, 30);
        ScrollView cells = (ScrollView) panel(DayCellPanel.class, 1500).getParent().getParent();
        assertEquals(3 * CELL_HEIGHT, cells.getScrollY());

        drag(view, 200, 700, 200, 700 - 7 * CELL_HEIGHT, 10);
        assertEquals(cells.getScrollY() / (double) CELL_HEIGHT, host.topRows.get(host.topRows.size() - 1), 0);
        assertTrue(cells.getScrollY() > 9 * CELL_HEIGHT);
        // Cells entering the window are requested and cells leaving it are recycled.
        List<Integer> cellTags = tags(all(panel(DayCellPanel.class, 1500), CellView.class));
        assertTrue(cellTags.contains(23));
        assertFalse(cellTags.contains(0));
        assertTrue(all(panel(DayAppointmentPanel.class, 1500), AppointmentView.class).isEmpty());
    }

    @Test
    public void updatesContainersAndRecyclesTheOldViewInfoOnReset() {
        frames(view, 30);
        view.updateContainers(new DayContainerViewInfo[] {host.day(1501, 8)}, false);
        frames(view, 30);
        AppointmentView moved = all(panel(DayAppointmentPanel.class, 1501), AppointmentView.class).get(0);
        assertEquals(8 * CELL_HEIGHT + 1, moved.getTop());

        DayViewInfoBase old = view.getViewInfo();
        view.resetLayout(host.dayViewInfo());
        frames(view, 30);
        assertTrue(old.isRecycled());
        assertSame(old, NativeObjectFactory.getRecycleViewInfo(DayViewInfoBase.class));
        assertEquals(2 * CELL_HEIGHT + 1, all(panel(DayAppointmentPanel.class, 1501), AppointmentView.class).get(0).getTop());

        // A container with no time intervals leaves the column empty.
        DayAppointmentPanel column = panel(DayAppointmentPanel.class, 1503);
        column.setViewInfo(NativeObjectFactory.createAppointmentContainerViewInfo(0, new ArrayList<>(),
                NativeObjectFactory.createDayAppointmentViewProviderContainer(new ArrayList<>(), host.loader)));
        frames(view, 5);
        assertEquals(0, column.getMeasuredHeight());
    }
}
