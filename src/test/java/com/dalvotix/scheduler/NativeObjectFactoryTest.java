/*
 * Tests the view-info pool through the factory's create methods. Recycled instances are handed
 * back in the order they were recycled, and only to a create call for the same class. Every field
 * of a reused instance is set from the new arguments.
 */
package com.dalvotix.scheduler;

import static org.junit.Assert.*;

import com.dalvotix.scheduler.viewInfos.TextElementViewInfo;
import com.dalvotix.scheduler.viewInfos.cells.CellViewInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pool behind every create call. */
@RunWith(RobolectricTestRunner.class)
public class NativeObjectFactoryTest {
    @Before
    public void setUp() {
        // The pool is shared static state, so each test empties it first; otherwise instances
        // recycled elsewhere would come back instead of the ones asserted.
        NativeObjectFactory.ViewInfosCache.clear();
    }

    @Test
    public void recycledObjectsComeBackFirstInFirstOutWithTheirFieldsSetAnew() {
        TextElementViewInfo first = NativeObjectFactory.createTextElementViewInfo("first", null, 1, 10);
        TextElementViewInfo second = NativeObjectFactory.createTextElementViewInfo("second", null, 2, 20);
        first.recycle();
        second.recycle();
        assertTrue(first.isRecycled());

        TextElementViewInfo reused = NativeObjectFactory.createTextElementViewInfo("third", null, 3, 30);
        assertSame(first, reused);
        assertFalse(reused.isRecycled());
        assertEquals("third", reused.getText());
        assertEquals(3, reused.getTextColor());
        assertEquals(30, reused.getTextSize());
        assertSame(second, NativeObjectFactory.createTextElementViewInfo("fourth", null, 4, 40));
        // Both recycled objects are now taken, so the fifth call builds a new instance.
        assertNotSame(first, NativeObjectFactory.createTextElementViewInfo("fifth", null, 5, 50));
    }

    @Test
    public void onlyTheExactClassIsReused() {
        CellViewInfo allDay = NativeObjectFactory.createAllDayCellViewInfo(new int[] {1, 1, 1, 1}, 1, 2, 3, 4);
        allDay.recycle();
        // A day cell is a different class, so it does not take the recycled all-day cell.
        CellViewInfo day = NativeObjectFactory.createDayCellViewInfo(new int[] {2, 2, 2, 2}, 5, 6, 7);
        assertNotSame(allDay, day);
        CellViewInfo reused = NativeObjectFactory.createAllDayCellViewInfo(new int[] {0, 3, 0, 3}, 8, 9, 10, 11);
        assertSame(allDay, reused);
        assertArrayEquals(new int[] {0, 3, 0, 3}, reused.borderThickness);
        assertEquals(8, reused.getBackColor());
        assertEquals(10, reused.getBottomBorderColor());
    }
}
