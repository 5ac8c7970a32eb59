/*
 * Turns a Google Sheet query response into Page records. loadFromGoogleQueryJson cuts the response
 * down to its table object. loadFromJson then walks the rows after the header row, reading eleven
 * columns through getJSONColumnString, and keeps only rows marked available. The fifth column
 * holds JSON that parsePairs turns into valuePairs. parseGson instead reads a JSON array whose
 * keys match the field names.
 */
package com.norrorix.app.gslist.adapters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Page {
    public final static String YES = "yes";

    public String id ="";
    public String title = "";
    public String details = "";
    public String imageUrl = "";
    public HashMap<String, String> valuePairs = new HashMap<>();
    public String url = "";
    public String videoUrl = "";
    public String email = "";
    public String phone = "";
    public String socialMedia = "";
    public boolean availability = false;
    /**
     * Expects a JSON object whose values are strings; any parse exception leaves the empty map
     * built above.
     */
    public static HashMap<String, String> parsePairs(String json) {
        Gson gson = new Gson();
        HashMap<String, String> returnMap = new HashMap<>();
        try {
            returnMap = gson.fromJson(json, new TypeToken<HashMap<String, String>>() {}.getType());
        } catch(Exception ex) {
            // Unparseable input falls back to an empty map.
        }

        return returnMap;
    }

    public static List<Page> parseGson(String json) {
        Gson gson = new Gson();
        // Each element's keys map onto fields of the same name, e.g. {"title":"A"} sets title.
        List<Page> list = gson.fromJson(json, new TypeToken<List<Page>>(){}.getType());
        return list;
    }

    /**
     * Gson builds objects through this constructor, so fields absent from the JSON keep their
     * empty or false defaults.
     */
    public Page() { }

    public Page(String id, String title, String details, String imageUrl,
                String additionalDataList, String url, String videoUrl,
                String email, String phone, String socialMedia, boolean availability) {
        this.id = id;
        this.title = title;
        this.details = details;
        this.imageUrl = imageUrl;
        // Invalid JSON in this column yields an empty map rather than an exception.
        this.valuePairs = parsePairs(additionalDataList);
        this.url = url;
        this.videoUrl = videoUrl;
        this.email = email;
        this.phone = phone;
        this.socialMedia = socialMedia;
        this.availability = availability;
    }

    /**
     * Given a Google Sheet Query in a JSON Format
     * Return a List of Non-Header objects to parse
     */

    public static List<Page> loadFromGoogleQueryJson(String json) throws JSONException {
        // Moves past the first opening brace to the second one. In x({"table":{"rows":[]}}); that
        // second brace opens the table object.
        int left = json.indexOf("{") + 1;
        left = json.indexOf("{", left);
        int right = json.lastIndexOf("}"); //grab the json string from google response.  Discard the rest of the headers

        // The end index is excluded, which drops the wrapper's closing brace and leaves
        // {"rows":[]} in the example.
        String jsonString = json.substring(left, right);
        return Page.loadFromJson(jsonString);
    }

    /**
     * Parses the "rows" of a Google Sheet table JSON into the available pages.
     */
    protected static List<Page> loadFromJson(String json) throws JSONException {
        List<Page> list = new ArrayList<>();

        /**
         * Build JSONArray containing all table rows
         * Loop over each row
         */
        JSONObject table = new JSONObject(json);
        JSONArray pages = table.getJSONArray("rows");
        int nbrItems = pages.length();
        for (int i=0; i<nbrItems; i++) {
            if (i > 0) { //skip row 0.  It's the column header row.
                JSONObject row = pages.getJSONObject(i);

                /**
                 * Transfer the row's column values to a Page
                 * Only available pages are added to the list
                 */
                JSONArray cols = row.getJSONArray("c");
                String id = getJSONColumnString(cols, 0);
                String title = getJSONColumnString(cols, 1);
                String details = getJSONColumnString(cols, 2);
                String imageUrl = getJSONColumnString(cols, 3);
                String additionalData = getJSONColumnString(cols, 4);
                String url = getJSONColumnString(cols, 5);
                String videoUrl = getJSONColumnString(cols, 6);
                String email = getJSONColumnString(cols, 7);
                String phone = getJSONColumnString(cols, 8);
                String socialMedia = getJSONColumnString(cols, 9);
                // Only a cell reading "yes" in any letter case counts as available; empty,
                // missing-value or "null" cells give "" and the row is dropped.
                boolean availability = YES.equalsIgnoreCase(getJSONColumnString(cols, 10));

                if (availability) {
                    list.add(new Page(id, title, details, imageUrl, additionalData, url, videoUrl, email, phone, socialMedia, availability));
                }
            }
        }

        return list;
    }

    /**
     * Returns the cell's "v" text, or "" when the cell is not a JSONObject (such as a JSON null)
     * or holds the text "null"; an index past the array end makes cols.get throw JSONException.
     */
    protected static String getJSONColumnString(JSONArray cols, int index) throws JSONException {
        Object field = cols.get(index);
        if ((field != null) && (field instanceof JSONObject)) {
            if ((cols.getJSONObject(index) != null)
                    && !cols.getJSONObject(index).getString("v").equals("null")) {
                return cols.getJSONObject(index).getString("v");
            }
        }
        return "";
    }
}
