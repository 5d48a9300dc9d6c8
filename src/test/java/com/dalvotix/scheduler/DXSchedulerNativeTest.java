package com.dalvotix.scheduler;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The native stand-in's layout of one day column: 24 cells of 60 minutes, 50 px each. Each row of
 * the result is row, column, rowSpan, columnSpan, columnsCount.
 */
@RunWith(RobolectricTestRunner.class)
public class DXSchedulerNativeTest {
    private static double[][] layout(int[][] appointments, double leastHeight, boolean widen) {
        int[] starts = new int[appointments.length], ends = new int[appointments.length];
        for (int i = 0; i < appointments.length; i++) {
            starts[i] = appointments[i][0];
            ends[i] = appointments[i][1];
        }
        double[] values = DXSchedulerNative.calculateAppointmentLayout(starts, ends, appointments.length, 24, 60, 50, leastHeight, widen);
        assertEquals(appointments.length * 5, values.length);
        double[][] result = new double[appointments.length][];
        for (int i = 0; i < result.length; i++)
            result[i] = java.util.Arrays.copyOfRange(values, i * 5, i * 5 + 5);
        return result;
    }

    @Test
    public void overlappingAppointmentsStandSideBySideWithTheirGroupsColumnCount() {
        // 1 and 2 overlap, 2 and 3 overlap: one group of two columns, 3 takes the column 1 left.
        // 4 overlaps nothing and has a column of its own.
        double[][] result = layout(new int[][] {{540, 600}, {570, 720}, {630, 690}, {780, 840}}, 0, false);
        assertArrayEquals(new double[] {9, 0, 1, 1, 2}, result[0], 1e-9);
        assertArrayEquals(new double[] {9.5, 1, 2.5, 1, 2}, result[1], 1e-9);
        assertArrayEquals(new double[] {10.5, 0, 1, 1, 2}, result[2], 1e-9);
        assertArrayEquals(new double[] {13, 0, 1, 1, 1}, result[3], 1e-9);
    }

    @Test
    public void timesAreClippedToTheColumnAndSpansKeepTheLeastHeight() {
        double[][] result = layout(new int[][] {{-60, 120}, {1380, 1500}, {600, 610}}, 100, false);
        assertArrayEquals(new double[] {0, 0, 2, 1, 1}, result[0], 1e-9);
        assertArrayEquals(new double[] {23, 0, 1, 1, 1}, result[1], 1e-9);
        // Ten minutes are a sixth of a cell, but 100 px make at least two cells.
        assertArrayEquals(new double[] {10, 0, 2, 1, 1}, result[2], 1e-9);
    }

    @Test
    public void widensIntoFreeColumnsOnlyWhenAsked() {
        // 1 fills column 0, 2 and 3 take columns 1 and 2; 4 starts when 2 ends and takes column 1,
        // with column 2 free beside it.
        int[][] appointments = {{0, 120}, {0, 60}, {0, 30}, {60, 120}};
        double[][] widened = layout(appointments, 0, true);
        assertArrayEquals(new double[] {1, 1, 2, 3}, new double[] {widened[3][1], widened[3][2], widened[3][3], widened[3][4]}, 1e-9);
        assertEquals(1, widened[0][3], 0);
        assertEquals(1, widened[1][3], 0);
        assertEquals(1, layout(appointments, 0, false)[3][3], 0);
        assertEquals(0, layout(new int[0][], 0, true).length);
    }

    @Test
    public void theOverlayIsAlwaysShown() {
        assertTrue(DXSchedulerNative.nativeIsVisibleOverlay());
    }
}
