/*
 * Resolves this app's resources by name, building "<package>:<type>/<name>" queries for
 * Resources.getIdentifier, and wraps the default SharedPreferences with string put, get and
 * remove. The array helpers combine the two lookups: a string array supplies names, and each name
 * is then resolved as a drawable id or a Drawable. Every query uses the context's own package
 * name, so only this app's resources can match. All methods are static and keep no state between
 * calls.
 */
package com.norrorix.app.gslist;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * @description: helpers for looking up resources by name
 * and for reading and writing default shared preferences
 * */
public class AppUtility {
    /*
    * Resource Array Util
    */
    public static String[] getStringArray(Context context, String Resource)
    {
            // The name must exist: an unknown array name makes getIdentifier return 0, and
            // getStringArray(0) then throws Resources.NotFoundException.
            Resources resource = context.getResources();
            String packageName = context.getPackageName();
            String v = packageName+":array/"+Resource;
            return resource.getStringArray(resource.getIdentifier(v, null, null)); 
    }

    public static String[] getStringArray(Context context, int resource_id)
    {
        return context.getResources().getStringArray(resource_id);
    }

    public static String getStringValueFor(Context context, String id)
    {
        return getValueFor(context, "string", id);
    }

    public static String getValueFor(Context context, String type, String id){
        String result = "";
        Resources res= context.getResources();
        // For type "string" and id "home" the query is "<package>:string/home". getIdentifier
        // returns 0 when nothing matches, and the check below then leaves the result as "".
        int resourceId = res.getIdentifier(context.getPackageName()+":"+type+"/"+id, null, null);

        //--avoid crash if no id matches
        if(resourceId != 0){
            result = context.getString(resourceId);
        }

        return result;
    }

    public static Drawable getDrawableFor(Context context, String id)
    {
        //--get the resource
        Resources res= context.getResources();
        //--get the drawable resource
        int resourceId = res.getIdentifier(context.getPackageName()+":drawable/"+id, null, null);
        //--if resource found
        if(resourceId != 0)
        {
            // getDrawable(int, Theme) exists only from API 21. Passing a null theme loads the
            // drawable without theme attributes, and older devices fall back to the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                //--get the drawable using the latest version of the method
                return res.getDrawable(resourceId, null);
            }else{
                //--get the drawable using deprecated technique
                return res.getDrawable(resourceId);
            }
        }
        else
        {
            // Callers must handle null. getDrawablesFor stores this null in the slot of any name
            // that has no drawable.
            return null;
        }
    }

    public static int[] getDrawablesIDsFor(Context context, String group)
    {
        //--get all the key values first
        String[] ids = AppUtility.getStringArray(context, group);
        // The output has the array's length and order, so slot i always holds the id for name i.
        int[] drawables = new int [ids.length];
        int index = 0;
        for(String id : ids)
        {
            // A name with no matching drawable stores 0. For example, the names ["a", "missing"]
            // give [id of a, 0].
            int resourceID = getResourceId(context, id);
            drawables[index++] = resourceID;
        }
        return drawables;
    }

    public static Drawable[] getDrawablesFor(Context context, String group)
    {
        //--get all the key values first
        String[] ids = AppUtility.getStringArray(context, group);
        Drawable[] drawables = new Drawable[ids.length];
        int index = 0;
        for(String id : ids)
        {
            // A name with no matching drawable leaves a null in its slot, so the array length
            // still equals the name count.
            Drawable drawable = getDrawableFor(context, id);
            drawables[index++] = drawable;
        }
        return drawables;
    }

    public static int getResourceId(Context context, String id)
    {
        Resources res= context.getResources();
        // Only the drawable type is searched, whatever the id names; 0 means no match.
        return res.getIdentifier(context.getPackageName()+":drawable/"+id, null, null);
    }

    /*
    * Preference Util
    */
    public static void setPreference(Context context, String key, String value)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor sharedPrefEdit= sharedPreferences.edit();
        sharedPrefEdit.putString(key, value);
        // commit() writes synchronously on the calling thread before returning. Its success flag
        // is ignored.
        sharedPrefEdit.commit();
    }//end of setPreference

    public static void removePreference(Context context, String id)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor sharedPrefEdit= sharedPreferences.edit();
        // Removing a key that is not stored leaves the preferences unchanged.
        sharedPrefEdit.remove(id);
        sharedPrefEdit.commit();
    }

    public static String getPreference(Context context, String key, String value)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The value argument is the default, returned only when the key is absent. A non-string
        // value stored under the key makes getString throw ClassCastException.
        return sharedPreferences.getString(key, value);
    }
}
