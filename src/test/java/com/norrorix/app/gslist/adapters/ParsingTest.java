/*
 * Checks how Module and Page build their lists from a visualization query answer: a JSON table
 * inside a leading comment and a setResponse call, whose rows are lists of cells that each hold a
 * v value or are null. query and row build such answers, and the first row passed is the header,
 * which is not returned. A null cell and a cell whose v is null both read as "".
 */
package com.norrorix.app.gslist.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {
    private static String query(String... rows) {
        // The parser is handed the whole text, wrapper included, and has to reach the table inside
        // it.
        return "/*O_o*/\ngoogle.visualization.Query.setResponse({\"status\":\"ok\",\"table\":{\"cols\":[],\"rows\":["
                + String.join(",", rows) + "]}});";
    }

    private static String row(String... cells) {
        StringBuilder c = new StringBuilder();
        // A Java null gives a null cell, and the string "null" gives a cell whose v is null; any
        // other string is placed raw, so callers quote text values themselves.
        for (String cell : cells) c.append(c.length() == 0 ? "" : ",").append(cell == null ? "null" : "{\"v\":" + cell + "}");
        return "{\"c\":[" + c + "]}";
    }

    /** The header row is skipped, only "yes" in any case is available, and empty cells read as "". */
    @Test
    public void moduleRows() throws Exception {
        // The header has "yes" in both flag columns, so it would pass the availability check if it
        // were read as data.
        String header = row("\"yes\"", "\"key\"", "\"title\"", "\"d\"", "\"i\"", "\"u\"", "\"e\"", "\"p\"", "\"s\"", "\"yes\"", "\"yes\"");
        // The tenth cell decides availability: "YeS" and "yes" pass, while "yes please" and a null
        // cell drop rows 2 and 3, leaving a and D. The eleventh cell gives commonContact: "no" is
        // false and "Yes" is true.
        List<Module> modules = Module.loadFromGoogleQueryJson(query(header,
                row("\"1\"", "\"a\"", "\"A\"", "null", null, "\"u\"", "\"e\"", "\"p\"", "\"s\"", "\"YeS\"", "\"no\""),
                row("\"2\"", "\"b\"", "\"B\"", "\"d\"", "\"i\"", "\"u\"", "\"e\"", "\"p\"", "\"s\"", "\"yes please\"", "\"yes\""),
                row("\"3\"", "\"c\"", "\"C\"", "\"d\"", "\"i\"", "\"u\"", "\"e\"", "\"p\"", "\"s\"", null, "\"yes\""),
                row("\"4\"", "\"d\"", "\"D\"", "\"d\"", "\"i\"", "\"u\"", "\"e\"", "\"p\"", "\"s\"", "\"yes\"", "\"Yes\"")));
        assertEquals(2, modules.size());
        Module a = modules.get(0);
        assertEquals("a", a.key);
        assertEquals("A", a.title);
        assertEquals("", a.details);
        assertEquals("", a.imageUrl);
        assertFalse(a.commonContact);
        assertEquals("D", modules.get(1).title);
        assertTrue(modules.get(1).commonContact);
    }

    /** Page rows follow the same rules; the key/value JSON becomes the map, unreadable JSON an empty one. */
    @Test
    public void pageRows() throws Exception {
        String header = row("\"id\"", "\"title\"", "\"d\"", "\"i\"", "\"data\"", "\"u\"", "\"v\"", "\"e\"", "\"p\"", "\"s\"", "\"yes\"");
        // The fifth cell holds the key/value JSON, and the last cell decides availability, so R
        // with "no" is dropped while "Yes" and "YES" pass.
        List<Page> pages = Page.loadFromGoogleQueryJson(query(header,
                row("\"1\"", "\"P\"", "\"d\"", "\"i\"", "\"{\\\"max_depth\\\":\\\"10_994 m\\\"}\"", "\"u\"", null, null, null, "null", "\"Yes\""),
                row("\"2\"", "\"Q\"", "\"d\"", "\"i\"", "\"not json\"", "\"u\"", "\"v\"", "\"e\"", "\"p\"", "\"s\"", "\"YES\""),
                row("\"3\"", "\"R\"", "\"d\"", "\"i\"", null, "\"u\"", "\"v\"", "\"e\"", "\"p\"", "\"s\"", "\"no\"")));
        assertEquals(2, pages.size());
        Page p = pages.get(0);
        assertEquals("P", p.title);
        assertEquals("10_994 m", p.valuePairs.get("max_depth"));
        assertEquals(1, p.valuePairs.size());
        // Both the null cells and the null v read as "" for these fields.
        assertEquals("", p.videoUrl);
        assertEquals("", p.socialMedia);
        assertEquals("Q", pages.get(1).title);
        // Text that is not JSON gives an empty map instead of failing the row.
        assertTrue(pages.get(1).valuePairs.isEmpty());
    }
}
