/*
 * Checks GSListAdapter's two cursors, one over the modules and one over the current module's
 * pages. Modules and pages are built with only their ids and titles filled in. Of the three
 * modules, only the first two get pages, so the third shows how the adapter reports a module
 * without page data.
 */
package com.norrorix.app.gslist.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GSListAdapterTest {
    private static Module module(String id, String title) {
        return new Module(id, id, title, "", "", "", "", "", "", true, false);
    }

    private static List<Page> pages(String... titles) {
        List<Page> pages = new ArrayList<>();
        for (String title : titles) pages.add(new Page(title, title, "", "", "", "", "", "", "", "", true));
        return pages;
    }

    /** Cursors wrap at both ends; a module change resets the page cursor; going back enters at the last page. */
    @Test
    public void cursors() {
        GSListAdapter adapter = new GSListAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(module("a", "Alpha"), module("b", "Beta"), module("c", "Gamma")));
        adapter.setPageListToModule("a", pages("a1", "a2", "a3"));
        adapter.setPageListToModule("b", pages("b1", "b2"));
        adapter.setCurrentModuleIndex(0);
        assertEquals(3, adapter.getCount());

        // From the first page, getPrevItem wraps to the last, and getNextItem from there wraps
        // back to the first.
        assertEquals("a3", adapter.getPrevItem().title);
        assertTrue(adapter.isLastItem());
        assertEquals("a1", adapter.getNextItem().title);
        assertTrue(adapter.isFirstItem());
        // Moves to a2, so the module change below shows the page cursor reset from a non-zero
        // index.
        adapter.getNextItem();

        assertEquals("Beta", adapter.getNextModuleItem().title);
        assertEquals(0, adapter.getCurrentIndex());
        assertEquals("b1", adapter.getCurrentItem().title);

        // Neither call moves the cursor off Beta: the first names the current module in other
        // case, and the second matches no module.
        adapter.setModuleByTitle("beta");
        adapter.setModuleByTitle("Nothing");
        assertEquals(1, adapter.getCurrentModuleIndex());
        // Going back to Alpha enters it at its last page, a3, not its first.
        assertEquals("Alpha", adapter.getPrevModuleItem().title);
        assertEquals("a3", adapter.getCurrentItem().title);

        assertTrue(adapter.isFirstModuleItem());
        // Going back from the first module wraps to Gamma, the last, which has no pages, so both
        // data checks that follow are false.
        assertEquals("Gamma", adapter.getPrevModuleItem().title);
        assertTrue(adapter.isLastModuleItem());
        assertFalse(adapter.hasCurrentModulePageListData());
        assertFalse(adapter.hasData());
        // Going forward from the last module wraps to the first.
        assertEquals("Alpha", adapter.getNextModuleItem().title);
    }
}
