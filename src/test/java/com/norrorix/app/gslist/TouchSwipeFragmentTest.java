/*
 * Checks how TouchSwipeFragment recognises swipes, by overriding swipeLeft and swipeRight to
 * record 'L' and 'R' and feeding onTouch a down, move and up sequence. Only the up event's return
 * value is asserted; it is true when a swipe is recognised.
 */
package com.norrorix.app.gslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchSwipeFragmentTest {
    /**
     * Calls in the order they happened; a call from a rejected gesture would add a letter and
     * break the "LR" check.
     */
    private final StringBuilder calls = new StringBuilder();
    private final TouchSwipeFragment fragment = new TouchSwipeFragment() {
        @Override
        protected void swipeLeft() {
            calls.append('L');
        }

        @Override
        protected void swipeRight() {
            calls.append('R');
        }
    };

    /**
     * Starts at (200, 200), moves halfway, and ends at (200 + dx, 200 + dy); the null view is
     * accepted for these events.
     */
    private boolean move(float dx, float dy) {
        fragment.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
        fragment.onTouch(null, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200 + dx / 2, 200 + dy / 2, 0));
        return fragment.onTouch(null, MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
    }

    /** More than 100 px across and less than 100 px up or down is a swipe; its direction picks the call. */
    @Test
    public void thresholds() {
        assertTrue(move(150, 40));
        assertTrue(move(-150, -40));
        // A positive dx gave 'L' and a negative one 'R'.
        assertEquals("LR", calls.toString());

        // Exactly 100 px across, or exactly 100 px up or down, is rejected, so both limits are
        // strict.
        assertFalse(move(100, 0));
        assertFalse(move(150, 100));
        assertFalse(move(5, 5));
        assertEquals("LR", calls.toString());
    }
}
