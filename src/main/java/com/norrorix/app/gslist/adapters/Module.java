/*
 * Holds one module record and builds lists of them either from Gson JSON or from a table-style
 * JSON response. loadFromGoogleQueryJson trims the wrapper text down to an inner object and hands
 * it to loadFromJson. loadFromJson reads each row's cells by position through getJSONColumnString
 * and keeps only rows marked available.
 */
package com.norrorix.app.gslist.adapters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Module {
    /**
     * Compared, ignoring case, with the availability and common-contact cells.
     */
    public static final String YES = "yes";
    public String id = "";
    public String key = "";
    public String title = "";
    public String details = "";
    public String imageUrl = "";
    public String url = "";
    public String email = "";
    public String phone = "";
    public String socialMedia = "";
    public boolean availability = false;
    public boolean commonContact = false;

    public Module() {

    }

    public Module(String id,
                  String key,
                  String title,
                  String details,
                  String imageUrl,
                  String url,
                  String email,
                  String phone,
                  String socialMedia,
                  boolean availability,
                  boolean commonContact) {
        this.id = id;
        this.key = key;
        this.title = title;
        this.details = details;
        this.imageUrl = imageUrl;
        this.url = url;
        this.email = email;
        this.phone = phone;
        this.socialMedia = socialMedia;
        this.availability = availability;
        this.commonContact = commonContact;
    }

    public static List<Module> parseGson(String gson) {
        Gson gsonData = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<Module> type, which Gson needs
        // to build Module elements rather than generic maps.
        java.lang.reflect.Type type = new TypeToken<List<Module>>() {
        }.getType();
        return gsonData.fromJson(gson, type);
    }

    public static List<Module> loadFromGoogleQueryJson(String gQuery) throws JSONException {
        String data = gQuery;
        int h = data.indexOf("{");
        // Cuts from the second opening brace up to, but not including, the last closing brace;
        // x({"a":1,"t":{"rows":[]}}) yields {"rows":[]}, dropping the outer wrapper.
        h = data.indexOf("{", h + 1);
        data = data.substring(h, data.lastIndexOf("}"));

        return loadFromJson(data);
    }

    protected static List<Module> loadFromJson(String json) throws JSONException {
        List<Module> items = new ArrayList<Module>();

        JSONObject jsonMainNode = new JSONObject(json);
        JSONArray jsonArray = jsonMainNode.getJSONArray("rows");

        int len = jsonArray.length();
        // Every data row needs at least 11 cells in c; a shorter row makes array.get throw
        // JSONException.
        for (int i = 0; i < len; i++) {
            // the first row holds the column headers
            if (i > 0) {
                JSONObject obj = jsonArray.getJSONObject(i);
                JSONArray entry = obj.getJSONArray("c");

                String id = getJSONColumnString(entry, 0);
                String key = getJSONColumnString(entry, 1);
                String title = getJSONColumnString(entry, 2);
                String details = getJSONColumnString(entry, 3);
                String imageUrl = getJSONColumnString(entry, 4);
                String url = getJSONColumnString(entry, 5);
                String email = getJSONColumnString(entry, 6);
                String phone = getJSONColumnString(entry, 7);
                String socialMedia = getJSONColumnString(entry, 8);
                String avail = getJSONColumnString(entry, 9);
                String common = getJSONColumnString(entry, 10);
                boolean availability = YES.equalsIgnoreCase(avail);
                boolean commonContact = false;
                // Rows whose availability cell is not yes are dropped entirely; commonContact is
                // read only for the rows that are kept.
                if (availability) {
                    commonContact = YES.equalsIgnoreCase(common);

                    Module mod = new Module(id, key, title, details, imageUrl, url, email, phone, socialMedia, availability, commonContact);
                    items.add(mod);
                }
            }
        }

        return items;
    }

    protected static String getJSONColumnString(JSONArray array, int column) throws JSONException {
        String res = "";
        Object v = array.get(column);
        // A cell that is not an object, such as a JSON null, gives an empty string.
        if (v != null && v instanceof JSONObject) {
            JSONObject in = null;
            in = array.getJSONObject(column);
            if (in != null) {
                // An object cell with no v key throws JSONException; a v that reads as the text
                // null also gives an empty string.
                if (!array.getJSONObject(column).getString("v").equals("null")) {
                    res = array.getJSONObject(column).getString("v");
                }
            }
        }

        return res;
    }
}
