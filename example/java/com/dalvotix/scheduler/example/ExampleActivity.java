/*
 * Hosts a day view and a month view and feeds both from a fixed sample. Every container, cell,
 * header and appointment is built as a view info through NativeObjectFactory, and the shared
 * frame-time view loader makes the real views later. onCreate registers this activity as each
 * view's interop, gesture listener and idle provider, then resets the day view with 21 days and
 * the month view with 20 weeks. When a view asks for more days or weeks on either side, shift
 * moves the held range so that later requests continue from it. The month view can also ask for a
 * full reset or for fewer appointment lines per cell, and both rebuild every week from SAMPLE,
 * while gestures, idle notices and top-row changes are only printed.
 */
package com.dalvotix.scheduler.example;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalvotix.scheduler.DXSchedulerNative;
import com.dalvotix.scheduler.NativeObjectFactory;
import com.dalvotix.scheduler.providers.FrameTimeViewLoader;
import com.dalvotix.scheduler.providers.ViewProviderContainer;
import com.dalvotix.scheduler.viewInfos.TextElementViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.AppointmentContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.DayContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.WeekContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.timeruler.TimeRulerViewInfo;
import com.dalvotix.scheduler.viewInfos.views.DayViewInfoBase;
import com.dalvotix.scheduler.viewInfos.views.MonthViewInfo;
import com.dalvotix.scheduler.views.DayViewBase;
import com.dalvotix.scheduler.views.MonthView;
import com.dalvotix.scheduler.views.hittesting.SchedulerHitInfo;
import com.dalvotix.scheduler.views.interop.NativeDayViewBaseInterop;
import com.dalvotix.scheduler.views.interop.NativeGestureListener;
import com.dalvotix.scheduler.views.interop.NativeIdleProvider;
import com.dalvotix.scheduler.views.interop.NativeMonthViewInterop;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The host's part: creates a day view and a month view, builds every view info they show through
 * NativeObjectFactory from a sample week (14 to 20 December 2026, with the sample clock at
 * Wednesday 10:30), and prints what the views ask of it and report to it.
 */
public class ExampleActivity extends Activity implements NativeDayViewBaseInterop, NativeMonthViewInterop,
        NativeGestureListener, NativeIdleProvider {

    /**
     * A Wednesday, so FIRST_VISIBLE_DAY is Monday 14 December, and today is day offset 2 in SAMPLE
     * and logical index 1502.
     */
    static final LocalDate TODAY = LocalDate.of(2026, 12, 16);
    /**
     * Counted in rows of MINUTES_PER_CELL minutes from midnight, so 10.5 rows is 10:30.
     */
    static final double NOW_ROW = 10.5;
    /** Day logical indexes count days from the sample week's Monday, which is 1500. */
    static final LocalDate FIRST_VISIBLE_DAY = TODAY.with(DayOfWeek.MONDAY);
    static final int FIRST_VISIBLE_DAY_INDEX = 1500;
    static final int VISIBLE_DAYS = 7;
    static final int VISIBLE_WEEKS = 6;
    /**
     * CELLS rows of MINUTES_PER_CELL minutes cover a whole day; the ruler, the day cells and the
     * native layout call all use this count.
     */
    static final int CELLS = 24;
    static final int MINUTES_PER_CELL = 60;

    /**
     * ARGB colors with full alpha; TODAY_BACK marks today's date header, all-day cell and hour
     * cells in the day view, and today's cell in the month view.
     */
    private static final int TEXT = 0xFF212121, LINE = 0xFFD0D0D0, TODAY_BACK = 0xFFE3F2FD, BACK = 0xFFFFFFFF;

    /** One sample appointment: day offset from the sample Monday, times in minutes, all-day span in days. */
    static final class Appointment {
        final long id;
        final String subject;
        /**
         * day may fall outside the sample week; start and end are minutes from midnight and only
         * timed appointments use them; an allDayDays of zero marks a timed appointment.
         */
        final int day, start, end, allDayDays, color;
        final boolean reminder, recurring, changedOccurrence;

        Appointment(long id, String subject, int day, int start, int end, int allDayDays, int color,
                    boolean reminder, boolean recurring, boolean changedOccurrence) {
            this.id = id;
            this.subject = subject;
            this.day = day;
            this.start = start;
            this.end = end;
            this.allDayDays = allDayDays;
            this.color = color;
            this.reminder = reminder;
            this.recurring = recurring;
            this.changedOccurrence = changedOccurrence;
        }

        /**
         * An all-day appointment covers allDayDays days starting at day, so Conference (day 3, two
         * days) covers offsets 3 and 4; a timed one covers only its own day, whatever its times
         * are.
         */
        boolean covers(int dayOffset) {
            return allDayDays > 0 ? dayOffset >= day && dayOffset < day + allDayDays : dayOffset == day;
        }
    }

    /**
     * List order matters: it sets the order of the all-day rows in a day, and in the month view it
     * decides which appointment takes a line first.
     */
    static final List<Appointment> SAMPLE = Arrays.asList(
            new Appointment(1, "Team meeting", 0, 9 * 60, 10 * 60 + 30, 0, 0xFFBBDEFB, false, false, false),
            new Appointment(2, "Design review", 0, 10 * 60, 11 * 60 + 30, 0, 0xFFC8E6C9, false, false, false),
            new Appointment(3, "Stand-up", 1, 8 * 60 + 30, 9 * 60 + 15, 0, 0xFFFFE0B2, false, true, false),
            new Appointment(4, "Customer call", 2, 9 * 60, 11 * 60, 0, 0xFFF8BBD0, true, false, false),
            new Appointment(5, "Code review", 2, 9 * 60 + 30, 12 * 60, 0, 0xFFD1C4E9, false, false, false),
            new Appointment(6, "Lunch", 2, 12 * 60 + 30, 13 * 60 + 30, 0, 0xFFC8E6C9, false, false, false),
            new Appointment(7, "Stand-up", 3, 8 * 60 + 30, 9 * 60 + 15, 0, 0xFFFFE0B2, false, true, false),
            new Appointment(8, "Stand-up moved", 4, 9 * 60 + 30, 10 * 60 + 15, 0, 0xFFFFE0B2, false, false, true),
            new Appointment(9, "Release demo", 4, 14 * 60, 16 * 60, 0, 0xFFB2EBF2, true, false, false),
            new Appointment(10, "Conference", 3, 0, 0, 2, 0xFFFFF59D, false, false, false),
            new Appointment(11, "Hike", 5, 9 * 60, 13 * 60, 0, 0xFFDCEDC8, false, false, false));

    /**
     * Package-private so that ExampleRun can reach both views.
     */
    DayViewBase dayView;
    MonthView monthView;
    /**
     * Read once in onCreate before any px call; at xxhdpi it is 3, so px(56) gives 168 pixels.
     */
    private float density;
    /**
     * One loader is shared by every provider container of both views, so it must exist before the
     * first view info is built.
     */
    private FrameTimeViewLoader viewLoader;
    /** The logical indexes of the first and last day, and week, that each view holds. */
    private final int[] days = new int[2], weeks = new int[2];
    /**
     * The number of appointment lines that fit in a month cell; createWeek leaves out any
     * appointment whose first free line reaches it, and updateAppointmentViewPort changes it.
     */
    private int appointmentsInCell = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the window is created with it.
        setTheme(android.R.style.Theme_Material_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        density = getResources().getDisplayMetrics().density;
        viewLoader = NativeObjectFactory.createFrameTimeViewLoader();

        // The three host interfaces are set before resetLayout, so each view has its host before
        // it holds any content.
        dayView = new DayViewBase(this);
        dayView.setNativeDayViewBaseInterop(this);
        dayView.setNativeGestureListener(this);
        dayView.setNativeIdleProvider(this);
        monthView = new MonthView(this);
        monthView.setNativeMonthViewInterop(this);
        monthView.setNativeGestureListener(this);
        monthView.setNativeIdleProvider(this);

        // Both views fill the same frame; the day view is added last and so lies on top of the
        // month view.
        FrameLayout root = new FrameLayout(this);
        root.addView(monthView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(dayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // The day view starts with 21 days, then scrolls to row 8 (the 08:00 ruler cell) and puts
        // the time indicator at 10.5 rows.
        dayView.resetLayout(createDayViewInfo());
        dayView.setTopRowIndex(8);
        dayView.setCurrentTimePosition(NOW_ROW);
        monthView.resetLayout(createMonthViewInfo());
    }

    /**
     * Rounds to whole pixels: at density 3, px(1) is 3; at density 1.5, px(1) is 2, because 1.5
     * rounds up.
     */
    private int px(float dp) {
        return Math.round(dp * density);
    }

    private TextElementViewInfo text(String value, int sizeDp, boolean bold) {
        // Text size goes in as pixels converted from dp; bold picks the default bold typeface.
        return NativeObjectFactory.createTextElementViewInfo(value, bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT, TEXT, px(sizeDp));
    }

    /**
     * Converts four dp values to pixels in left, top, right, bottom order; e.g. bounds(4, 8, 4, 4)
     * at density 3 gives {12, 24, 12, 12}.
     */
    private int[] bounds(int left, int top, int right, int bottom) {
        return new int[] {px(left), px(top), px(right), px(bottom)};
    }

    // region Day view

    DayViewInfoBase createDayViewInfo() {
        // The day view starts with three weeks: the one before the sample week, the sample week
        // and the one after, which is indexes 1493 to 1513 (7 * 3 = 21 days).
        days[0] = FIRST_VISIBLE_DAY_INDEX - VISIBLE_DAYS;
        days[1] = days[0] + VISIBLE_DAYS * 3 - 1;
        ArrayList<DayContainerViewInfo> dayContainers = new ArrayList<>();
        for (int index = days[0]; index <= days[1]; index++)
            dayContainers.add(createDay(index));

        // The ruler's header container and cell container use the same width, so the ruler column
        // lines up.
        int rulerWidth = px(56);
        ArrayList<Object> rulerCells = new ArrayList<>();
        // One ruler cell per hour; Locale.ROOT keeps the labels as 00:00 to 23:00 whatever the
        // default locale is.
        for (int hour = 0; hour < CELLS; hour++)
            rulerCells.add(NativeObjectFactory.createTimeRulerCellViewInfo(0xFFF5F5F5, bounds(4, 4, 10, 4), px(8), px(1), LINE,
                    text(String.format(Locale.ROOT, "%02d:00", hour), 12, false)));
        ArrayList<Object> rulerHeader = new ArrayList<>();
        // The header shows the ISO week number of TODAY, which is 51 for 16 December 2026.
        rulerHeader.add(NativeObjectFactory.createTimeRulerHeaderViewInfo(0xFFF5F5F5, LINE, bounds(0, 0, 1, 1), bounds(4, 8, 4, 4),
                px(2), text("Week", 12, false), text(String.valueOf(TODAY.get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR)), 18, true)));
        TimeRulerViewInfo ruler = NativeObjectFactory.createTimeRulerViewInfo(
                NativeObjectFactory.createTimeRulerHeaderContainerViewInfo(rulerWidth,
                        NativeObjectFactory.createTimeRulerHeaderViewProviderContainer(rulerHeader, viewLoader)),
                NativeObjectFactory.createTimeRulerCellContainerViewInfo(rulerWidth,
                        NativeObjectFactory.createTimeRulerCellViewProviderContainer(rulerCells, viewLoader)));
        return NativeObjectFactory.createDayViewInfo(ruler, dayContainers,
                NativeObjectFactory.createTimeIndicatorViewInfo(0xFFE53935, px(10), px(10), px(2)),
                true, px(50), px(28), 2.5f);
    }

    DayContainerViewInfo createDay(int logicalIndex) {
        // Negative offsets are days before the sample Monday; e.g. index 1493 gives offset -7,
        // which is Monday 7 December.
        int dayOffset = logicalIndex - FIRST_VISIBLE_DAY_INDEX;
        LocalDate date = FIRST_VISIBLE_DAY.plusDays(dayOffset);
        // Being today sets both the background of every part of this day and the bold day number.
        boolean isToday = date.equals(TODAY);
        int back = isToday ? TODAY_BACK : BACK;

        ArrayList<Object> header = new ArrayList<>();
        header.add(NativeObjectFactory.createDateHeaderViewInfo(back, TODAY_BACK, LINE, bounds(0, 0, 1, 1), bounds(2, 6, 2, 6), px(2),
                text(date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH), 12, false),
                text(String.valueOf(date.getDayOfMonth()), 20, isToday)));

        ArrayList<Object> allDayCell = new ArrayList<>();
        allDayCell.add(NativeObjectFactory.createAllDayCellViewInfo(bounds(0, 0, 1, 1), back, LINE, LINE, 0));

        ArrayList<Object> cells = new ArrayList<>();
        // One cell per hour; even cells get LINE as their last color and odd ones get a darker
        // gray.
        for (int cell = 0; cell < CELLS; cell++)
            cells.add(NativeObjectFactory.createDayCellViewInfo(bounds(0, 0, 1, 1), back, LINE, cell % 2 == 0 ? LINE : 0xFFB0B0B0));

        ArrayList<Appointment> timed = new ArrayList<>(), allDay = new ArrayList<>();
        // Each sample appointment that covers this day goes into allDay or timed; at offset 3 that
        // is Stand-up (timed) and Conference (all-day).
        for (Appointment appointment : SAMPLE) {
            if (appointment.covers(dayOffset))
                (appointment.allDayDays > 0 ? allDay : timed).add(appointment);
        }

        ArrayList<Object> allDayPositions = new ArrayList<>(), allDayInfos = new ArrayList<>();
        // All-day appointments are stacked one per row in SAMPLE order, with no native layout.
        for (int row = 0; row < allDay.size(); row++) {
            allDayPositions.add(NativeObjectFactory.createAppointmentPositionViewInfo(allDay.get(row).id, 0, row, 1, 1, 1));
            allDayInfos.add(createAppointmentViewInfo(allDay.get(row)));
        }

        // starts and ends hold the timed appointments' minutes from midnight, in SAMPLE order, as
        // input to the native layout.
        int[] starts = new int[timed.size()], ends = new int[timed.size()];
        for (int i = 0; i < timed.size(); i++) {
            starts[i] = timed.get(i).start;
            ends[i] = timed.get(i).end;
        }
        // The loop below reads five values per appointment from the result; at offset 2 the three
        // timed appointments use indexes 0 to 14.
        double[] layout = DXSchedulerNative.calculateAppointmentLayout(starts, ends, timed.size(), CELLS, MINUTES_PER_CELL,
                px(50), px(24), true);
        ArrayList<Object> positions = new ArrayList<>(), infos = new ArrayList<>();
        for (int i = 0; i < timed.size(); i++) {
            // Positions and infos are added in the same order, so the i-th position goes with the
            // i-th view info; the fifth value is truncated to an int.
            positions.add(NativeObjectFactory.createAppointmentPositionViewInfo(timed.get(i).id, layout[i * 5], layout[i * 5 + 1],
                    layout[i * 5 + 2], layout[i * 5 + 3], (int) layout[i * 5 + 4]));
            infos.add(createAppointmentViewInfo(timed.get(i)));
        }

        // Each day container carries its logical index and whether it is today, along with
        // providers for the all-day cell, all-day appointments, hour cells, timed appointments and
        // the date header.
        return NativeObjectFactory.createDayContainerViewInfo(logicalIndex,
                NativeObjectFactory.createAllDayCellContainerViewInfo(1, NativeObjectFactory.createAllDayCellViewProviderContainer(allDayCell, viewLoader)),
                NativeObjectFactory.createAppointmentContainerViewInfo(1, allDayPositions,
                        NativeObjectFactory.createAllDayAppointmentViewProviderContainer(allDayInfos, viewLoader)),
                NativeObjectFactory.createCellContainerViewInfo(NativeObjectFactory.createDayCellViewProviderContainer(cells, viewLoader)),
                NativeObjectFactory.createAppointmentContainerViewInfo(CELLS, positions,
                        NativeObjectFactory.createDayAppointmentViewProviderContainer(infos, viewLoader)),
                NativeObjectFactory.createDateHeaderViewProviderContainer(header, viewLoader),
                isToday);
    }

    private Object createAppointmentViewInfo(Appointment appointment) {
        // All appointments share the same border, padding and accent colors; only the fill color,
        // the recurring, changed-occurrence and reminder flags and the subject differ.
        return NativeObjectFactory.createAppointmentViewInfo(appointment.color, 0xFF9E9E9E, 0xFF424242, bounds(1, 1, 1, 1),
                bounds(8, 2, 2, 2), px(4), 0xFF1E88E5, appointment.recurring, appointment.changedOccurrence, appointment.reminder,
                text(appointment.subject, 12, false));
    }

    /**
     * The view asks for days next to those it holds; after each answer it keeps three screens of
     * days and two cached ones, so the far end moves with the near one. Returns the first index
     * asked for.
     */
    private static int shift(int[] range, int count, int visible) {
        // A negative count asks for items before the held range and a positive one for items after
        // it; e.g. days [1493, 1513] and count 7 give first 1514.
        int first = count < 0 ? range[0] + count : range[1] + 1;
        // Going forward, the range is set to end at the last index asked for, first + count - 1;
        // e.g. 1513 + 7 - 21 - 1 = 1498.
        range[0] = count < 0 ? first : range[1] + count - visible * 3 - 1;
        // The range always ends up visible * 3 + 2 long: after the forward example it is [1498,
        // 1520], and after count -7 from [1493, 1513] it is [1486, 1508].
        range[1] = range[0] + visible * 3 + 1;
        return first;
    }

    @Override
    public DayContainerViewInfo[] requestContainers(int count) {
        System.out.println("host: requestContainers(" + count + ")");
        // Days are built in rising index order from first, whether the view asked backwards or
        // forwards; a count of zero gives an empty array.
        int first = shift(days, count, VISIBLE_DAYS);
        DayContainerViewInfo[] result = new DayContainerViewInfo[Math.abs(count)];
        for (int i = 0; i < result.length; i++)
            result[i] = createDay(first + i);
        return result;
    }

    @Override
    public void dayViewTopRowIndexChanged(double topRowIndex) {
        // Only printed; the host keeps no row state.
        System.out.println("host: dayViewTopRowIndexChanged(" + topRowIndex + ")");
    }

    // endregion

    // region Month view

    /** Week logical indexes count weeks from the one holding the first of the sample month, which is 1000. */
    static final LocalDate FIRST_VISIBLE_WEEK = TODAY.withDayOfMonth(1).with(DayOfWeek.MONDAY);
    /**
     * The first of December 2026 is a Tuesday, so index 1000 is the week of Monday 30 November and
     * the sample week is index 1002.
     */
    static final int FIRST_VISIBLE_WEEK_INDEX = 1000;

    MonthViewInfo createMonthViewInfo() {
        ArrayList<Object> headers = new ArrayList<>();
        // Seven weekday headers, Monday first, with null as the second text.
        for (DayOfWeek day : DayOfWeek.values())
            headers.add(NativeObjectFactory.createDateHeaderViewInfo(0xFFF5F5F5, 0xFFF5F5F5, LINE, bounds(0, 0, 1, 1),
                    bounds(2, 8, 2, 8), 0, text(day.getDisplayName(TextStyle.SHORT, Locale.ENGLISH), 13, true), null));
        // Six weeks show at once; createWeeks also resets the held week range.
        return NativeObjectFactory.CreateMonthViewInfo(createWeeks(), NativeObjectFactory.createMonthHeaderViewProviderContainer(headers, viewLoader),
                VISIBLE_WEEKS, px(20), px(24));
    }

    private ArrayList<Object> createWeeks() {
        // The month view starts with 20 weeks, indexes 993 to 1012, the same visible * 3 + 2 span
        // that shift keeps.
        weeks[0] = FIRST_VISIBLE_WEEK_INDEX - VISIBLE_WEEKS - 1;
        weeks[1] = weeks[0] + VISIBLE_WEEKS * 3 + 1;
        ArrayList<Object> weekContainers = new ArrayList<>();
        for (int index = weeks[0]; index <= weeks[1]; index++)
            weekContainers.add(createWeek(index));
        return weekContainers;
    }

    WeekContainerViewInfo createWeek(int logicalIndex) {
        // mondayOffset maps SAMPLE's day offsets onto this week: week 1002 gives 0, and week 1001
        // gives -7.
        LocalDate monday = FIRST_VISIBLE_WEEK.plusWeeks(logicalIndex - FIRST_VISIBLE_WEEK_INDEX);
        int mondayOffset = (int) (monday.toEpochDay() - FIRST_VISIBLE_DAY.toEpochDay());
        ArrayList<Object> cells = new ArrayList<>();
        for (int day = 0; day < 7; day++) {
            LocalDate date = monday.plusDays(day);
            // Today is highlighted, other December days get the plain background, and days of
            // other months get gray.
            int back = date.equals(TODAY) ? TODAY_BACK : date.getMonth() == TODAY.getMonth() ? BACK : 0xFFF5F5F5;
            cells.add(NativeObjectFactory.CreateMonthCellViewInfo(bounds(0, 0, 1, 1), back, back, LINE, LINE, px(24),
                    text(String.valueOf(date.getDayOfMonth()), 13, date.equals(TODAY))));
        }

        // Each appointment takes the first line free on all the days it covers, while lines fit.
        int[] usedLines = new int[7];
        ArrayList<Object> positions = new ArrayList<>(), infos = new ArrayList<>();
        for (Appointment appointment : SAMPLE) {
            // firstDay and lastDay clip the appointment to this week's days 0 to 6, and a timed
            // appointment counts as one day; for Team meeting in week 1001, firstDay is 7 and
            // lastDay is 6, so it is skipped.
            int firstDay = Math.max(appointment.day - mondayOffset, 0);
            int lastDay = Math.min(appointment.day + Math.max(appointment.allDayDays, 1) - 1 - mondayOffset, 6);
            if (firstDay > lastDay)
                continue;
            int line = 0;
            for (int day = firstDay; day <= lastDay; day++)
                line = Math.max(line, usedLines[day]);
            // An appointment whose line would be at or past the last fitting line is left out of
            // this week entirely, not cut short.
            if (line >= appointmentsInCell)
                continue;
            // Every covered day moves to the line after this one, which can leave a gap: Thursday
            // of week 1002 jumps from 1 to 3.
            for (int day = firstDay; day <= lastDay; day++)
                usedLines[day] = line + 1;
            positions.add(NativeObjectFactory.createAppointmentPositionViewInfo(appointment.id, firstDay, line, lastDay - firstDay + 1, 1, 1));
            infos.add(createAppointmentViewInfo(appointment));
        }
        return NativeObjectFactory.createWeekContainerViewInfo(logicalIndex,
                NativeObjectFactory.createCellContainerViewInfo(NativeObjectFactory.createMonthDayCellViewProviderContainer(cells, viewLoader)),
                NativeObjectFactory.createAppointmentContainerViewInfo(1, positions,
                        NativeObjectFactory.createDayAppointmentViewProviderContainer(infos, viewLoader)));
    }

    @Override
    public WeekContainerViewInfo[] requestWeekContainers(int count) {
        System.out.println("host: requestWeekContainers(" + count + ")");
        // Weeks come back in rising index order from first, under the same range rules as
        // requestContainers.
        int first = shift(weeks, count, VISIBLE_WEEKS);
        WeekContainerViewInfo[] result = new WeekContainerViewInfo[Math.abs(count)];
        for (int i = 0; i < result.length; i++)
            result[i] = createWeek(first + i);
        return result;
    }

    @Override
    public void requestReset() {
        System.out.println("host: requestReset()");
        // A reset rebuilds all 20 weeks and sets the held range back to 993 to 1012.
        monthView.resetLayout(createMonthViewInfo());
    }

    @Override
    public ArrayList updateAppointmentViewPort(double appointmentsCountInCell) {
        System.out.println("host: updateAppointmentViewPort(" + appointmentsCountInCell + ")");
        appointmentsInCell = (int) appointmentsCountInCell;
        // The rebuilt weeks go back to the view as the return value rather than through
        // resetLayout, and the held range starts again at 993.
        return createWeeks();
    }

    // endregion

    @Override
    public void tap(SchedulerHitInfo hitInfo) {
        System.out.println("host: tap(" + describe(hitInfo) + ")");
    }

    @Override
    public void doubleTap(SchedulerHitInfo hitInfo) {
        System.out.println("host: doubleTap(" + describe(hitInfo) + ")");
    }

    @Override
    public void longPress(SchedulerHitInfo hitInfo) {
        System.out.println("host: longPress(" + describe(hitInfo) + ")");
    }

    @Override
    public void idle() {
        System.out.println("host: idle()");
    }

    static String describe(SchedulerHitInfo hitInfo) {
        // A missing hit info is printed as text rather than dereferenced.
        if (hitInfo == null)
            return "no hit info";
        String text = hitInfo.hitTest + " at " + hitInfo.x + "," + hitInfo.y + " indices " + Arrays.toString(hitInfo.indices);
        // An id of -1 is taken as no appointment, so the id is added only for other values.
        return hitInfo.appointmentId == -1 ? text : text + " appointment id " + hitInfo.appointmentId;
    }
}
