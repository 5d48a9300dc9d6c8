/*
 * Tests the month view against TestHost. It checks the weekday header and week rows it draws, and
 * the appointments-per-cell figure it reports to the host along with the weeks it then shows. It
 * also checks that scrolling moves by whole weeks, that the view requests containers as its held
 * weeks run out, and that a long jump requests a reset. Each test starts from a cleared view-info
 * pool and a fresh reset to weeks 993 to 1012.
 */
package com.dalvotix.scheduler;

import static com.dalvotix.scheduler.TestHost.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ScrollView;

import com.dalvotix.scheduler.panels.MonthViewHeaderPanel;
import com.dalvotix.scheduler.panels.WeekPanel;
import com.dalvotix.scheduler.views.AppointmentView;
import com.dalvotix.scheduler.views.MonthCellView;
import com.dalvotix.scheduler.views.MonthHeaderView;
import com.dalvotix.scheduler.views.MonthView;
import com.dalvotix.scheduler.views.WatermarkView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The month view as a host drives it: 20 weeks, 6 visible, 400 by 800 px. */
@RunWith(RobolectricTestRunner.class)
public class MonthViewTest {
    private TestHost host;
    private MonthView view;

    @Before
    public void setUp() {
        // Clears the factory's shared cache so view infos recycled by an earlier test are not
        // handed back here.
        NativeObjectFactory.ViewInfosCache.clear();
        host = new TestHost();
        // With one line, the weeks from the reset hold only the day-1 appointment, so a second
        // appointment showing up later can only come from the host's viewport answer.
        host.lines = 1;
        Activity activity = activity();
        view = new MonthView(activity);
        show(activity, view);
        view.setNativeMonthViewInterop(host);
        view.resetLayout(host.monthViewInfo());
    }

    private int headerHeight() {
        return all(view, MonthViewHeaderPanel.class).get(0).getHeight();
    }

    /**
     * Sorted so the comparison does not depend on the order the panels sit in the view tree.
     */
    private List<Integer> weeks() {
        List<Integer> result = new ArrayList<>();
        for (WeekPanel panel : all(view, WeekPanel.class))
            result.add(tag(panel));
        result.sort(null);
        return result;
    }

    /**
     * Returns null when no panel carries that logical index, that is, when the week is not loaded.
     */
    private WeekPanel week(int logicalIndex) {
        for (WeekPanel panel : all(view, WeekPanel.class))
            if (tag(panel) == logicalIndex)
                return panel;
        return null;
    }

    @Test
    public void drawsTheWeekdayHeaderAndWeekRowsWithTheirAppointments() {
        Bitmap screen = frames(view, 30);
        List<MonthHeaderView> headers = all(view, MonthHeaderView.class);
        assertEquals(7, headers.size());
        assertEquals(1, all(view, WatermarkView.class).size());
        assertTrue(headerHeight() > 0);
        assertEquals(headers.get(0).getMeasuredHeight(), headerHeight());

        // Integer height of one week row: the space below the header shared by six visible weeks;
        // a 32 px header would give (800 − 32) / 6 = 128.
        int rowHeight = (800 - headerHeight()) / 6;
        WeekPanel first = week(1000);
        assertEquals(headerHeight(), view.getVerticalScrollPanel().getTop());
        assertEquals(7, all(first, MonthCellView.class).size());
        assertEquals(rowHeight, first.getHeight());
        // Day 1 of each week holds a one-day appointment at line 0, days 3 to 5 one at line 1.
        List<AppointmentView> appointments = all(first, AppointmentView.class);
        assertEquals(2, appointments.size());
        // Columns are 400 / 7 = 57 px wide, so day 1 starts at 57 and its appointment sits 1 px
        // in, at 58; the three-day one starts at 3 × 57 + 1 = 172 and is 171 − 2 = 169 px wide.
        assertEquals(400 / 7 + 1, appointments.get(0).getLeft());
        assertEquals(CELL_HEADER + 1, appointments.get(0).getTop());
        assertEquals(3 * (400 / 7) + 1, appointments.get(1).getLeft());
        assertEquals(CELL_HEADER + LINE_HEIGHT + 1, appointments.get(1).getTop());
        assertEquals(3 * (400 / 7) - 2, appointments.get(1).getWidth());
        assertEquals(ALL_DAY_APPOINTMENT, screen.getPixel(5 * (400 / 7), headerHeight() + CELL_HEADER + LINE_HEIGHT + LINE_HEIGHT / 2));
        assertEquals(CELL, screen.getPixel(5 * (400 / 7), headerHeight() + CELL_HEADER + 2 * LINE_HEIGHT + 5));
    }

    @Test
    public void asksTheHostHowManyAppointmentsFitAndShowsItsWeeks() {
        frames(view, 30);
        int rowHeight = (800 - headerHeight()) / 6;
        assertEquals(1, host.viewPorts.size());
        // The figure is the row height as a double, less the cell header, counted in lines; with a
        // 32 px header it is (128 − 20) / 16 = 6.75, which TestHost truncates to 6.
        assertEquals(((800 - headerHeight()) / 6.0 - CELL_HEADER) / LINE_HEIGHT, host.viewPorts.get(0), 1e-9);
        assertTrue(rowHeight > 0);
        // The weeks built before the answer had one appointment each, the host's answer two.
        assertEquals(2, all(week(1000), AppointmentView.class).size());
    }

    @Test
    public void scrollsByWeeksAndAsksTheHostWhenAPageRunsOut() {
        frames(view, 30);
        ScrollView scrollView = view.getVerticalScrollPanel();
        int rowHeight = scrollView.getHeight() / 6;
        int start = scrollView.getScrollY();
        // Eight panels: the six visible weeks 1000 to 1005 and one more on each side.
        assertEquals(List.of(999, 1000, 1001, 1002, 1003, 1004, 1005, 1006), weeks());

        scrollView.scrollTo(0, start + rowHeight);
        frames(view, 10);
        assertEquals(List.of(1000, 1001, 1002, 1003, 1004, 1005, 1006, 1007), weeks());
        assertEquals(List.of(), host.requests);
        // Eight weeks back use up the weeks the view holds before the visible ones.
        scrollView.scrollTo(0, start - 7 * rowHeight);
        frames(view, 10);
        // A single request, negative because the weeks lie before the first held one, for six
        // weeks, one screen's worth.
        assertEquals(List.of(-6), host.requests);
        assertEquals(List.of(992, 993, 994, 995, 996, 997, 998, 999), weeks());

        // A drag of a week and a third and a fling settle on whole weeks.
        drag(view, 200, 300, 200, 300 + rowHeight * 4 / 3, 20);
        assertEquals(0, (scrollView.getScrollY() - start) % rowHeight);
        int beforeFling = scrollView.getScrollY();
        scrollView.fling(3000);
        frames(view, 90);
        assertTrue(scrollView.getScrollY() > beforeFling);
        assertEquals(0, (scrollView.getScrollY() - start) % rowHeight);
        assertEquals(0, host.resets);

        // A jump of more than two screens of weeks asks the host for a reset.
        scrollView.scrollTo(0, scrollView.getScrollY() + 13 * rowHeight);
        // Counted straight after scrollTo with no frames run, so the reset request is made while
        // the scroll itself is handled; thirteen rows exceed two screens of six.
        assertEquals(1, host.resets);
        // Without a host, such a jump is left alone.
        view.setNativeMonthViewInterop(null);
        scrollView.scrollTo(0, scrollView.getScrollY() + 13 * rowHeight);
        // The count stays at 1 and scrollTo returns normally with the host unset.
        assertEquals(1, host.resets);
    }
}
