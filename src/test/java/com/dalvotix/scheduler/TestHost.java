/*
 * Drives the scheduler views in tests from both sides. Static helpers show a view at 400 by 800
 * px, run the main looper frame by frame while drawing, send touch drags, and collect views by
 * class or by logical-index tag. An instance builds day and month view infos and answers the
 * views' callbacks. The fields first and last track the range of logical indexes the host takes
 * the view to hold: dayViewInfo and weeks set them, and every container request moves them through
 * range. Lists and counters record each callback so tests can assert on what the views asked for.
 */
package com.dalvotix.scheduler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalvotix.scheduler.providers.FrameTimeViewLoader;
import com.dalvotix.scheduler.viewInfos.TextElementViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.DayContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.WeekContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.views.DayViewInfoBase;
import com.dalvotix.scheduler.viewInfos.views.MonthViewInfo;
import com.dalvotix.scheduler.views.hittesting.SchedulerHitInfo;
import com.dalvotix.scheduler.views.interop.NativeDayViewBaseInterop;
import com.dalvotix.scheduler.views.interop.NativeGestureListener;
import com.dalvotix.scheduler.views.interop.NativeIdleProvider;
import com.dalvotix.scheduler.views.interop.NativeMonthViewInterop;
import com.dalvotix.scheduler.views.stubs.ViewStub;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A host for the view tests: builds view infos through NativeObjectFactory, answers the views'
 * requests and records what it hears. Days have logical indexes from 1500 on (1500 is the first
 * visible), 24 cells and one appointment at rows 2 to 4; day 1502 also has an overlapping one, and
 * an all-day appointment (id 99) covers days 1502 and 1503. Weeks count from 1000 likewise.
 */
class TestHost implements NativeDayViewBaseInterop, NativeMonthViewInterop, NativeGestureListener, NativeIdleProvider {
    /**
     * Colors the pixel checks compare against; CELL is also the back color of every day, all-day
     * and month cell, so a spot in a cell with nothing over it reads as CELL.
     */
    static final int APPOINTMENT = 0xFF00AA00, ALL_DAY_APPOINTMENT = 0xFF0000AA, INDICATOR = 0xFFFF0000, CELL = 0xFFFFFFFF;
    /**
     * Sizes in px: a day's column starts at index × 50 + RULER_WIDTH in the scrolled content, and
     * row 5.5 lies 5.5 × 80 = 440 px below the content top.
     */
    static final int RULER_WIDTH = 50, CELL_HEIGHT = 80, ALL_DAY_HEIGHT = 20, CELL_HEADER = 20, LINE_HEIGHT = 16;

    /**
     * One loader is passed to every provider container the host builds, for both views.
     */
    final FrameTimeViewLoader loader = NativeObjectFactory.createFrameTimeViewLoader();
    /**
     * Each count passed to requestContainers or requestWeekContainers, in call order.
     */
    final List<Integer> requests = new ArrayList<>();
    /**
     * Each top row index the day view reports, in order.
     */
    final List<Double> topRows = new ArrayList<>();
    /**
     * Each appointments-per-cell figure the month view sends.
     */
    final List<Double> viewPorts = new ArrayList<>();
    /**
     * Gesture calls as text built by describe, such as "tap Cell [3]".
     */
    final List<String> gestures = new ArrayList<>();
    /**
     * lines sets how many appointments week() gives each week: 1 gives only the day-1 one, and any
     * higher value also adds the three-day one; updateAppointmentViewPort overwrites it. today is
     * the day index flagged as today, and -1 matches no day.
     */
    int resets, idles, lines = 2, today = 1500;
    /**
     * The range of logical indexes the host takes the view to hold; dayViewInfo and weeks() set
     * it, and range() moves it on each request.
     */
    private int first, last;

    /**
     * setup() takes the activity through creation to resumed and visible, so content views get
     * laid out.
     */
    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Makes the view the activity's content, 400 by 800 px. */
    static void show(Activity activity, View view) {
        // The FrameLayout root gives the view fixed 400 by 800 layout params, which match the
        // bitmaps frames() draws into.
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(400, 800));
        activity.setContentView(root);
    }

    /**
     * Runs the main looper frame by frame, drawing the view after each frame as the display would,
     * and goes on while stubs wait for their views on a slow machine.
     */
    static Bitmap frames(View view, int count) {
        Bitmap bitmap = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        // At least count frames run, then up to 300 more while any ViewStub remains; with count 30
        // and the last stub gone once frame 45 has run, 45 frames run.
        for (int i = 0; i < count || (i < count + 300 && !all(view, ViewStub.class).isEmpty()); i++) {
            // Advances the main looper's clock by 17 ms, about one 60 Hz frame, running whatever
            // is due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            // Cleared to transparent each time, so the returned bitmap holds only the last frame.
            bitmap.eraseColor(0);
            view.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    static void touch(View view, int action, long downTime, int x, int y) {
        // All events of one gesture share downTime; the event time is read fresh, and the pointer
        // carries no meta state.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Handed back to MotionEvent's pool once dispatched, as obtain() expects.
        event.recycle();
    }

    /** Drags a finger from one point to another over the given frames and lifts it. */
    static void drag(View view, int x0, int y0, int x1, int y1, int steps) {
        long downTime = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, downTime, x0, y0);
        // A frame before each move lets the looper clock advance between events, so under
        // Robolectric's clock the moves get spaced event times.
        for (int i = 1; i <= steps; i++) {
            frames(view, 1);
            // Step i lies i/steps of the way in integer math; going from 0 to 100 in 3 steps gives
            // 33, 66, 100.
            touch(view, MotionEvent.ACTION_MOVE, downTime, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
        }
        touch(view, MotionEvent.ACTION_UP, downTime, x1, y1);
        // Sixty frames after the lift let flings and snapping settle before the caller asserts.
        frames(view, 60);
    }

    /** Every view of the given class under root, in drawing order. */
    static <T> List<T> all(View root, Class<T> type) {
        List<T> result = new ArrayList<>();
        // The root itself counts when it matches, and its children follow depth first, so a match
        // comes before its descendants.
        if (type.isInstance(root))
            result.add(type.cast(root));
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                result.addAll(all(((android.view.ViewGroup) root).getChildAt(i), type));
        return result;
    }

    static int tag(View view) {
        // The views store a logical index under R.id.logicalIndex; for a view without one, the
        // unboxing throws NullPointerException.
        return (Integer) view.getTag(R.id.logicalIndex);
    }

    private TextElementViewInfo text(String value) {
        // Black text at size 14; the null second argument is passed as is.
        return NativeObjectFactory.createTextElementViewInfo(value, null, 0xFF000000, 14);
    }

    /**
     * A mutable ArrayList<Object>, the type the factory's containers take.
     */
    private static <T> ArrayList<Object> list(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    DayViewInfoBase dayViewInfo() {
        // Days 1493 to 1513: 21 days, the visible 1500 to 1506 with seven held on each side.
        first = 1493;
        last = 1513;
        ArrayList<Object> days = new ArrayList<>();
        for (int index = first; index <= last; index++)
            days.add(day(index, 2));
        ArrayList<Object> rulerCells = new ArrayList<>();
        // One ruler cell per hour, labeled 0:00 to 23:00.
        for (int hour = 0; hour < 24; hour++)
            rulerCells.add(NativeObjectFactory.createTimeRulerCellViewInfo(0xFFDDDDDD, new int[] {2, 2, 2, 2}, 8, 1, 0xFF888888, text(hour + ":00")));
        // The time ruler's header and cell containers are both RULER_WIDTH wide; CELL_HEIGHT and
        // ALL_DAY_HEIGHT set the row sizes the pixel checks rely on.
        return NativeObjectFactory.createDayViewInfo(
                NativeObjectFactory.createTimeRulerViewInfo(
                        NativeObjectFactory.createTimeRulerHeaderContainerViewInfo(RULER_WIDTH,
                                NativeObjectFactory.createTimeRulerHeaderViewProviderContainer(list(
                                        NativeObjectFactory.createTimeRulerHeaderViewInfo(0xFFDDDDDD, 0xFF888888, new int[4], new int[4], 0, text("W"), text("51"))), loader)),
                        NativeObjectFactory.createTimeRulerCellContainerViewInfo(RULER_WIDTH,
                                NativeObjectFactory.createTimeRulerCellViewProviderContainer(rulerCells, loader))),
                days, NativeObjectFactory.createTimeIndicatorViewInfo(INDICATOR, 6, 6, 2), true, CELL_HEIGHT, ALL_DAY_HEIGHT, 2f);
    }

    /** A day whose own appointment starts at the given row; day 1500 is today unless set otherwise. */
    DayContainerViewInfo day(int index, int row) {
        ArrayList<Object> cells = new ArrayList<>();
        // 24 white cells, matching the 24 rows given to the appointment container below.
        for (int cell = 0; cell < 24; cell++)
            cells.add(NativeObjectFactory.createDayCellViewInfo(new int[] {0, 0, 1, 1}, CELL, 0xFFCCCCCC, 0xFF999999));
        // Ids are ten times the day index, plus one for day 1502's second appointment, so none
        // repeat across days; only day 1502's positions pass 2 as the last argument, matching its
        // two side-by-side appointments.
        ArrayList<Object> positions = list(NativeObjectFactory.createAppointmentPositionViewInfo(index * 10L, row, 0, 2, 1, index == 1502 ? 2 : 1));
        ArrayList<Object> infos = list(appointment(APPOINTMENT, "A" + index));
        if (index == 1502) {
            positions.add(NativeObjectFactory.createAppointmentPositionViewInfo(index * 10L + 1, row + 1, 1, 2, 1, 2));
            infos.add(appointment(APPOINTMENT, "B" + index));
        }
        // Days 1502 and 1503 each carry a position and a view info for all-day appointment 99, so
        // it spans both columns.
        boolean allDay = index == 1502 || index == 1503;
        // Arguments in order: index, all-day cells, all-day appointments, the 24 day cells, the
        // timed appointments, the date header, and whether index equals today.
        return NativeObjectFactory.createDayContainerViewInfo(index,
                NativeObjectFactory.createAllDayCellContainerViewInfo(1, NativeObjectFactory.createAllDayCellViewProviderContainer(
                        list(NativeObjectFactory.createAllDayCellViewInfo(new int[] {0, 0, 1, 1}, CELL, 0xFFCCCCCC, 0xFFCCCCCC, 0)), loader)),
                NativeObjectFactory.createAppointmentContainerViewInfo(1,
                        allDay ? list(NativeObjectFactory.createAppointmentPositionViewInfo(99, 0, 0, 1, 1, 1)) : list(),
                        NativeObjectFactory.createAllDayAppointmentViewProviderContainer(
                                allDay ? list(appointment(ALL_DAY_APPOINTMENT, "All day")) : list(), loader)),
                NativeObjectFactory.createCellContainerViewInfo(NativeObjectFactory.createDayCellViewProviderContainer(cells, loader)),
                NativeObjectFactory.createAppointmentContainerViewInfo(24, positions,
                        NativeObjectFactory.createDayAppointmentViewProviderContainer(infos, loader)),
                NativeObjectFactory.createDateHeaderViewProviderContainer(list(NativeObjectFactory.createDateHeaderViewInfo(
                        0xFFEEEEEE, 0xFFEEEEEE, 0xFF888888, new int[] {0, 0, 1, 1}, new int[] {2, 4, 2, 4}, 2, text("D"), text(String.valueOf(index)))), loader),
                index == today);
    }

    private Object appointment(int color, String subject) {
        // Only the back color and subject vary; every other argument is the same for each
        // appointment.
        return NativeObjectFactory.createAppointmentViewInfo(color, 0xFF444444, 0xFF000000, new int[] {1, 1, 1, 1}, new int[] {4, 1, 1, 1},
                3, 0xFF0000FF, false, false, true, text(subject));
    }

    /** Weeks 993 to 1012; each has an appointment on day 1 at line 0 and one over days 3 to 5 at line 1. */
    MonthViewInfo monthViewInfo() {
        ArrayList<Object> headers = new ArrayList<>();
        // Seven weekday headers, with null for the second text line.
        for (int day = 0; day < 7; day++)
            headers.add(NativeObjectFactory.createDateHeaderViewInfo(0xFFEEEEEE, 0xFFEEEEEE, 0xFF888888, new int[4], new int[] {0, 4, 0, 4}, 0, text("W" + day), null));
        // Six visible weeks; LINE_HEIGHT and CELL_HEADER size each appointment line and the
        // day-number strip above the lines.
        return NativeObjectFactory.CreateMonthViewInfo(weeks(), NativeObjectFactory.createMonthHeaderViewProviderContainer(headers, loader), 6, LINE_HEIGHT, CELL_HEADER);
    }

    private ArrayList<Object> weeks() {
        // Weeks 993 to 1012: the visible 1000 to 1005 with seven held on each side.
        first = 993;
        last = 1012;
        ArrayList<Object> weeks = new ArrayList<>();
        for (int index = first; index <= last; index++)
            weeks.add(week(index));
        return weeks;
    }

    WeekContainerViewInfo week(int index) {
        ArrayList<Object> cells = new ArrayList<>();
        for (int day = 0; day < 7; day++)
            cells.add(NativeObjectFactory.CreateMonthCellViewInfo(new int[] {0, 0, 1, 1}, CELL, CELL, 0xFFCCCCCC, 0xFFCCCCCC, CELL_HEADER, text(String.valueOf(day + 1))));
        ArrayList<Object> positions = list(NativeObjectFactory.createAppointmentPositionViewInfo(index * 10L, 1, 0, 1, 1, 1));
        ArrayList<Object> infos = list(appointment(APPOINTMENT, "W" + index));
        if (lines > 1) {
            positions.add(NativeObjectFactory.createAppointmentPositionViewInfo(index * 10L + 1, 3, 1, 3, 1, 1));
            infos.add(appointment(ALL_DAY_APPOINTMENT, "Long"));
        }
        return NativeObjectFactory.createWeekContainerViewInfo(index,
                NativeObjectFactory.createCellContainerViewInfo(NativeObjectFactory.createMonthDayCellViewProviderContainer(cells, loader)),
                NativeObjectFactory.createAppointmentContainerViewInfo(1, positions, NativeObjectFactory.createDayAppointmentViewProviderContainer(infos, loader)));
    }

    /** The views keep 3 screens and 2 cached items after each answer, so the far end follows the near one. */
    private int[] range(int count, int visible) {
        // Recorded before answering, so tests see every request.
        requests.add(count);
        // A negative count asks for indexes just before first, a positive one for those just after
        // last.
        int from = count < 0 ? first + count : last + 1;
        // The new window holds visible × 3 + 2 indexes measured from its near end: for days, 7
        // after last 1513 gives 1514 to 1520 and first 1498; for weeks, −6 before first 993 gives
        // first 987 and last 1006.
        if (count < 0) {
            first = from;
            last = first + visible * 3 + 1;
        } else {
            last += count;
            first = last - visible * 3 - 1;
        }
        // Returns the first index to build and how many to build.
        return new int[] {from, Math.abs(count)};
    }

    @Override
    public DayContainerViewInfo[] requestContainers(int count) {
        int[] range = range(count, 7);
        DayContainerViewInfo[] result = new DayContainerViewInfo[range[1]];
        for (int i = 0; i < result.length; i++)
            result[i] = day(range[0] + i, 2);
        return result;
    }

    @Override
    public WeekContainerViewInfo[] requestWeekContainers(int count) {
        int[] range = range(count, 6);
        WeekContainerViewInfo[] result = new WeekContainerViewInfo[range[1]];
        for (int i = 0; i < result.length; i++)
            result[i] = week(range[0] + i);
        return result;
    }

    @Override
    public void dayViewTopRowIndexChanged(double topRowIndex) {
        topRows.add(topRowIndex);
    }

    @Override
    public void requestReset() {
        resets++;
    }

    @Override
    public ArrayList updateAppointmentViewPort(double appointmentsCountInCell) {
        viewPorts.add(appointmentsCountInCell);
        // Truncated, so an answer of 6.75 gives 6 lines and week() adds the three-day appointment.
        lines = (int) appointmentsCountInCell;
        // Rebuilds all 20 weeks from 993 and resets first and last to match.
        return weeks();
    }

    @Override
    public void tap(SchedulerHitInfo hitInfo) {
        gestures.add("tap " + describe(hitInfo));
    }

    @Override
    public void doubleTap(SchedulerHitInfo hitInfo) {
        gestures.add("doubleTap " + describe(hitInfo));
    }

    @Override
    public void longPress(SchedulerHitInfo hitInfo) {
        gestures.add("longPress " + describe(hitInfo));
    }

    @Override
    public void idle() {
        idles++;
    }

    /**
     * An all-day hit on cell 2 with id 99 reads "AllDayAreaAppointment [2] id 99"; an id of -1
     * adds nothing, and null gives "none".
     */
    static String describe(SchedulerHitInfo hitInfo) {
        if (hitInfo == null)
            return "none";
        return hitInfo.hitTest + " " + Arrays.toString(hitInfo.indices) + (hitInfo.appointmentId == -1 ? "" : " id " + hitInfo.appointmentId);
    }
}
