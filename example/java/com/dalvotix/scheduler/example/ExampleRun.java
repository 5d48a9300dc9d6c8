/*
 * Drives ExampleActivity under Robolectric on a fake clock, where each step advances the main
 * looper in 17 ms slices and redraws the window, which lets the views' scrolls and animations move
 * on. After about a second of frames it saves a picture of each view. It then sends taps, a double
 * tap, a long press, drags and a fling as raw MotionEvents, waiting after each one long enough for
 * the gesture detector's timers to fire. The static screen field must be set before runFrames or
 * swipe runs.
 */
package com.dalvotix.scheduler.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts ExampleActivity under Robolectric as the Android host would, lets the main looper run
 * until the views have loaded, draws each view at 1080x1920 into target/example/, and touches,
 * scrolls and pages the views so that the host prints what it hears.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ExampleRun {
    /**
     * A path relative to the working directory; both images are written here.
     */
    private static final File OUTPUT = new File("target/example");

    @Test
    public void start() throws IOException {
        // setup() takes the activity through to visible; the qualifiers give a 360x640 dp screen
        // at density 3, which is 1080x1920 pixels.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        screen = activity.getWindow().getDecorView();
        // About a second of frames lets the views load their content through the looper before
        // anything is drawn or touched.
        runFrames(60);

        // Both views fill the same frame, so each is saved with the other hidden; two frames run
        // after the swap before the month view is saved.
        activity.monthView.setVisibility(View.INVISIBLE);
        save(activity.dayView, "day-view.png");
        activity.monthView.setVisibility(View.VISIBLE);
        activity.dayView.setVisibility(View.INVISIBLE);
        runFrames(2);
        save(activity.monthView, "month-view.png");
        activity.dayView.setVisibility(View.VISIBLE);

        System.out.println("example: taps on the day view: a cell, an appointment, a date header, a time ruler cell,"
                + " the time ruler header, an all-day cell and an all-day appointment");
        // Coordinates are pixels in the 1080x1920 view, aimed in order at the parts named in the
        // message above.
        tap(activity.dayView, 540, 1200);
        tap(activity.dayView, 883, 542);
        tap(activity.dayView, 300, 80);
        tap(activity.dayView, 60, 900);
        tap(activity.dayView, 60, 100);
        tap(activity.dayView, 233, 200);
        tap(activity.dayView, 623, 200);
        System.out.println("example: a double tap and a long press on the day view");
        // The same appointment point as the second tap, then the same cell point as the first tap.
        doubleTap(activity.dayView, 883, 542);
        longPress(activity.dayView, 540, 1200);
        System.out.println("example: taps on the month view: a weekday header, a cell and an appointment");
        tap(activity.monthView, 700, 40);
        tap(activity.monthView, 160, 400);
        tap(activity.monthView, 847, 800);

        System.out.println("example: a drag scrolls the day view up by a row");
        // This swipe moves 150 pixels up in 8 one-frame steps; the next one moves 400 pixels left
        // in only 4.
        swipe(activity.dayView, 540, 1400, 540, 1250, 150);
        System.out.println("example: a fling pages the day view to the next week");
        swipe(activity.dayView, 900, 1000, 500, 1000, 80);
        System.out.println("example: a drag scrolls the month view on by one week");
        // A week's height is the scroll panel's height divided among the six visible weeks, so
        // this slow 600 ms drag covers exactly one week.
        int weekHeight = activity.monthView.getVerticalScrollPanel().getHeight() / ExampleActivity.VISIBLE_WEEKS;
        swipe(activity.monthView, 540, 1500, 540, 1500 - weekHeight, 600);

        System.out.println("example: requestIdle on both views");
        activity.dayView.requestIdle();
        activity.monthView.requestIdle();
        // Idling the main looper runs whatever the two calls left queued before the run ends.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("example: images in " + OUTPUT.getAbsolutePath());
    }

    private static View screen;

    /**
     * Runs the main looper frame by frame and draws the window after each frame, as the display
     * would: scroll views apply their positions and animations while they are drawn.
     */
    private static void runFrames(int count) {
        // One bitmap sized to the window is reused for every frame, so the window must already be
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count; i++) {
            // 17 ms is about one frame at 60 Hz; idleFor advances the fake clock and runs the
            // messages that come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            screen.draw(new Canvas(bitmap));
        }
    }

    private static void save(View view, String name) throws IOException {
        // Each save draws the view on its own into a bitmap of the view's size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        OUTPUT.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(OUTPUT, name))) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("example: drew " + name + " at " + view.getWidth() + "x" + view.getHeight());
    }

    private static void touch(View view, int action, long downTime, int x, int y) {
        // Each event uses the gesture's shared downTime and the current clock as its event time,
        // which the gesture detector uses to time taps and to measure speed.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once dispatch has returned.
        event.recycle();
    }

    private static void tap(View view, int x, int y) {
        long downTime = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, downTime, x, y);
        touch(view, MotionEvent.ACTION_UP, downTime, x, y);
        // Waiting past the double-tap timeout lets the detector confirm the single tap and keeps
        // the next tap from counting as a second one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    private static void doubleTap(View view, int x, int y) {
        long downTime = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, downTime, x, y);
        touch(view, MotionEvent.ACTION_UP, downTime, x, y);
        // The second tap starts 100 ms later, inside the double-tap timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        downTime = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, downTime, x, y);
        touch(view, MotionEvent.ACTION_UP, downTime, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    /** Moves a finger from one point to another in the given time, in frames, then lifts it. */
    private static void swipe(View view, int x0, int y0, int x1, int y1, int millis) {
        long downTime = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, downTime, x0, y0);
        // One step per 17 ms frame, with at least two; e.g. 150 ms gives 8 steps, each an integer
        // fraction of the distance, and the last step lands exactly on the target.
        int steps = Math.max(millis / 17, 2);
        for (int i = 1; i <= steps; i++) {
            // A frame passes before each move, so move events are spread over time and the view
            // draws between them.
            runFrames(1);
            touch(view, MotionEvent.ACTION_MOVE, downTime, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
        }
        touch(view, MotionEvent.ACTION_UP, downTime, x1, y1);
        // Ninety frames, about 1.5 s, let a fling or a page animation settle before the next
        // gesture.
        runFrames(90);
    }

    private static void longPress(View view, int x, int y) {
        long downTime = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, downTime, x, y);
        // Holding the finger past the long-press timeout lets the detector raise the long press
        // before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(view, MotionEvent.ACTION_UP, downTime, x, y);
        runFrames(30);
    }
}
