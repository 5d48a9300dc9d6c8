/*
 * Drives Robolectric-hosted day and month views with synthetic touches and main-looper time
 * advances, then checks the ordered gesture strings and the idle count recorded by the shared
 * TestHost. The dayView helper wires the host as interop, gesture listener and idle provider
 * before laying out the view and running frames. The tap helper sends a down and an up at one
 * timestamp and waits out the double-tap timeout, so each call is reported as a single tap.
 */
package com.dalvotix.scheduler;

import static com.dalvotix.scheduler.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalvotix.scheduler.panels.DateHeaderPanel;
import com.dalvotix.scheduler.panels.MonthViewHeaderPanel;
import com.dalvotix.scheduler.views.DayViewBase;
import com.dalvotix.scheduler.views.MonthView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** What the host hears: gestures with the hit info of the touched point, and idle calls. */
@RunWith(RobolectricTestRunner.class)
public class TouchAndIdleTest {
    private final TestHost host = new TestHost();

    @Before
    public void setUp() {
        // Clears a static cache before each test so view infos built by an earlier test cannot
        // carry over.
        NativeObjectFactory.ViewInfosCache.clear();
    }

    private DayViewBase dayView() {
        Activity activity = activity();
        DayViewBase view = new DayViewBase(activity);
        show(activity, view);
        view.setNativeDayViewBaseInterop(host);
        view.setNativeGestureListener(host);
        view.setNativeIdleProvider(host);
        // Layout is reset only after the host is wired, and 30 frames then settle sizes before
        // tests read panel heights.
        view.resetLayout(host.dayViewInfo());
        frames(view, 30);
        return view;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void tap(View view, int x, int y) {
        long downTime = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, downTime, x, y);
        touch(view, MotionEvent.ACTION_UP, downTime, x, y);
        // Waiting 50 ms past the double-tap timeout lets the detector confirm a single tap instead
        // of holding it for a second one.
        idleFor(ViewConfiguration.getDoubleTapTimeout() + 50);
    }

    @Test
    public void tapsDoubleTapsAndLongPressesReachTheHostWithTheirHitInfo() {
        DayViewBase day = dayView();
        // top is the y of the first time-slot row, below the date header and the all-day area, so
        // top + 6 * CELL_HEIGHT + 40 falls 40 px into row 6 and gives "tap Cell [1500, 6]".
        int headers = all(day, DateHeaderPanel.class).get(0).getHeight(), top = headers + ALL_DAY_HEIGHT;
        tap(day, 75, top + 6 * CELL_HEIGHT + 40);
        tap(day, 75, top + 3 * CELL_HEIGHT);
        tap(day, 125, 10);
        tap(day, 25, top + 40);
        tap(day, 25, 10);
        tap(day, 75, headers + 10);
        tap(day, 175, headers + 10);
        // This down/up waits only 50 ms before the next tap at the same point, so the pair is
        // reported once, as a doubleTap.
        long downTime = SystemClock.uptimeMillis();
        touch(day, MotionEvent.ACTION_DOWN, downTime, 75, top + 3 * CELL_HEIGHT);
        touch(day, MotionEvent.ACTION_UP, downTime, 75, top + 3 * CELL_HEIGHT);
        idleFor(50);
        tap(day, 75, top + 3 * CELL_HEIGHT);
        // A down with no up, held past the long-press timeout, is reported as a longPress on the
        // cell under it.
        touch(day, MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), 125, top + 40);
        idleFor(ViewConfiguration.getLongPressTimeout() + 100);

        Activity activity = activity();
        MonthView month = new MonthView(activity);
        show(activity, month);
        month.setNativeMonthViewInterop(host);
        month.setNativeGestureListener(host);
        month.resetLayout(host.monthViewInfo());
        frames(month, 30);
        int monthHeaders = all(month, MonthViewHeaderPanel.class).get(0).getHeight();
        tap(month, 10, 5);
        tap(month, 10, monthHeaders + 60);
        // Integer division makes 400 / 7 + 20 equal 77, which hits "Appointment [1000, 1, 0]".
        tap(month, 400 / 7 + 20, monthHeaders + CELL_HEADER + 8);
        tap(month, 399, 5);

        assertEquals(List.of(
                "tap Cell [1500, 6]",
                "tap Appointment [1500, 3, 0]",
                "tap DayHeader [1501]",
                "tap TimeRulerCell [0]",
                "tap TimeRulerHeader [-1]",
                "tap AllDayAreaCell [1500]",
                "tap AllDayAreaAppointment [1502] id 99",
                "doubleTap Appointment [1500, 3, 0]",
                "longPress Cell [1501, 0]",
                "tap DayHeader [0]",
                "tap Cell [1000, 0]",
                "tap Appointment [1000, 1, 0]",
                "tap none"), host.gestures);
    }

    @Test
    public void requestIdleCallsTheHostOnceWhenTheQueueGoesIdleUntilReleased() {
        DayViewBase view = dayView();
        assertEquals(0, host.idles);
        view.requestIdle();
        // Runs the pending main-looper work, which lets the idle request reach the host once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.idles);
        // More frames leave the count at one, so a single request yields a single call.
        frames(view, 5);
        assertEquals(1, host.idles);

        // After releaseResources, a new request no longer reaches the host, and the count stays at
        // one.
        view.releaseResources();
        view.requestIdle();
        frames(view, 5);
        assertEquals(1, host.idles);
    }
}
