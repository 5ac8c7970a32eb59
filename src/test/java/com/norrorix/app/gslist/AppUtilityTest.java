/*
 * Checks that AppUtility resolves a string, a drawable and a resource id from a resource name
 * against the app's own resources under Robolectric. It also checks what each of these look-ups
 * returns for a name that matches no resource.
 */
package com.norrorix.app.gslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilityTest {

    /** Look-ups by name on the app's own resources; unknown names give "", null and 0. */
    @Test
    public void lookUpsByName() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Home", AppUtility.getStringValueFor(context, "home"));
        assertNotNull(AppUtility.getDrawableFor(context, "ic_menu_icon"));
        // The id found by name must equal the generated R constant, so the name look-up and the
        // compiled resource table agree.
        assertEquals(R.drawable.ic_menu_icon, AppUtility.getResourceId(context, "ic_menu_icon"));

        // None of the three look-ups throws on an unknown name, so callers have to test for the
        // empty string, null or 0 themselves.
        assertEquals("", AppUtility.getStringValueFor(context, "no_such_name"));
        assertNull(AppUtility.getDrawableFor(context, "no_such_name"));
        assertEquals(0, AppUtility.getResourceId(context, "no_such_name"));
    }
}
