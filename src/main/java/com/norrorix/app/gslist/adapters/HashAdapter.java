/*
 * Shows the entries of a string map as key and value rows. loadData copies the map once into a
 * list of KeyValue pairs, in the map's iteration order, which HashMap does not define. getView
 * fills a row layout for one pair. addToLayout builds one row per pair and adds each straight into
 * a parent group, with a typeface for each column.
 */
package com.norrorix.app.gslist.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrorix.app.gslist.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class HashAdapter extends BaseAdapter {
    public static class KeyValue {
        public String itemKey = "";
        public String value = "";

        public KeyValue() {
        }

        public KeyValue(String name, String dataValue) {
            this.itemKey = name;
            this.value = dataValue;
        }
    }

    protected Context mContext = null;
    protected LayoutInflater mLayoutInflater = null;
    protected List<KeyValue> mKeyValues = null;

    public HashAdapter(Context ct, HashMap<String, String> keyValueList) {
        mContext = ct;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadData(keyValueList);
    }

    protected void loadData(HashMap<String, String> keyValueList) {
        mKeyValues = new ArrayList<KeyValue>();
        if (keyValueList != null) {
            Set<String> keys = keyValueList.keySet();
            for (String s : keys) {
                // The list is built only here, so later changes to the map are not seen.
                KeyValue kv = new KeyValue(s, keyValueList.get(s));
                mKeyValues.add(kv);
            }
        }
    }

    @Override
    public KeyValue getItem(int pos) {
        // A position at or past the end returns null; a negative one reaches the list and throws.
        if (getCount() > pos) {
            return mKeyValues.get(pos);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getCount() {
        return mKeyValues.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.key_value_pair_row, viewGroup, false);
        }

        if (view != null) {
            KeyValue v = this.getItem(i);

            // Underscores become spaces for display, so first_name shows as first name.
            String key = v.itemKey.replace("_", " ");
            TextView itemKey = (TextView) view.findViewById(R.id.tvKey);
            itemKey.setText(key);

            String value = v.value.replace("_", " ");
            TextView dataValue = (TextView) view.findViewById(R.id.tvValue);
            dataValue.setText(value);
        }

        return view;
    }

    public void addToLayout(ViewGroup parent, Typeface keyTf, Typeface dataValueTf) {
        int size = getCount();
        for (int i = 0; i < size; i++) {
            // Rows are inflated without a parent and are not recycled, so each call adds getCount
            // new views to the parent.
            View v = getView(i, null, null);

            TextView itemKey = (TextView) v.findViewById(R.id.tvKey);
            itemKey.setTypeface(keyTf);

            TextView dataValue = (TextView) v.findViewById(R.id.tvValue);
            dataValue.setTypeface(dataValueTf);

            parent.addView(v);
        }
    }

}
