/*
 * Keeps a list of modules and, for each module id, a list of pages, and exposes the pages of one
 * selected module through the adapter methods. Selecting a module by index, title, next or
 * previous goes through setCurrentModuleIndex. That method calls filter, which swaps in that
 * module's pages and resets the page cursor. getCount, getItem and the inherited cursor methods
 * then act on that list. getView returns null, so the adapter supplies data and navigation rather
 * than row views.
 */
package com.norrorix.app.gslist.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GSListAdapter extends AbstractDataAdapter {
    protected Context mContext = null;
    protected LayoutInflater mLayoutInflater = null;
    protected List<Module> mModules = null;
    /**
     * Page lists keyed by Module.id; filter reads from here.
     */
    protected HashMap<String, List<Page>> modulePageList = null;
    /**
     * Pages of the current module; null until the first filter, and getCount reports 0 in that
     * state.
     */
    protected List<Page> mDataList = null;
    protected int mCurrentModuleIndex = 0;

    public GSListAdapter(Context ct, List<Module> modules) {
        mContext = ct;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mModules = modules;
        modulePageList = new HashMap<>();
    }

    public void setPageListToModule(String moduleId, List<Page> dataList) {
        if (moduleId != null && moduleId.length() > 0) {
            if (dataList != null) {
                // A later call with the same id replaces the stored list; the visible list changes
                // only at the next filter.
                modulePageList.put(moduleId, dataList);
            }
        }
    }

    public void setModuleByTitle(String moduleTitle) {
        int index = getModuleIndexByTitle(moduleTitle);
        if (index >= 0) {
            setCurrentModuleIndex(index);
        }
    }

    public boolean hasCurrentModulePageListData() {
        boolean result = false;
        Module module = getCurrentModuleItem();
        if (module != null)
            if (modulePageList.get(module.id) != null)
                result = true;
        return result;
    }

    public void filter(String moduleId) {
        // With no modules the previous list is kept; an id with no stored list leaves null, which
        // is then replaced by a new empty list.
        if (mModules.size() > 0)
            mDataList = modulePageList.get(moduleId);

        if (mDataList == null)
            mDataList = new ArrayList<Page>();

        setCurrentIndex(0);

        notifyDataSetChanged();
    }

    public int getModuleIndexByTitle(String moduleTitle) {
        int returnIndex = -1;
        int index = 0;
        int size = mModules.size();
        for (index = 0; index < size; index++) {
            Module m = mModules.get(index);
            // moduleTitle must not be null; the match ignores case and returns the first hit, or
            // -1 when none matches.
            if (moduleTitle.equalsIgnoreCase(m.title)) {
                returnIndex = index;
                break;
            }
        }

        return returnIndex;
    }

    public int getModulesCount() {
        return mModules.size();
    }

    public List<Module> getModules() {
        return mModules;
    }

    public void removeItem(int index) {
        // Does not notify observers or adjust mCurrentIndex.
        mDataList.remove(index);
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    public boolean hasModuleData() {
        return (getModulesCount() > 0);
    }

    public boolean hasData() {
        return (getModulesCount() > 0 && getCount() > 0);
    }

    @Override
    public Page getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public Page getCurrentItem() {
        return getItem(mCurrentIndex);
    }

    @Override
    public Page getNextItem() {
        return (Page) super.getNextItem();
    }

    @Override
    public Page getPrevItem() {
        return (Page) super.getPrevItem();
    }

    public Module getModuleItem(int i) {
        return mModules.get(i);
    }

    public Module getNextModuleItem() {
        setCurrentModuleIndex(getNextModuleIndex());
        return getCurrentModuleItem();
    }

    public Module getPrevModuleItem() {
        setCurrentModuleIndex(getPrevModuleIndex());
        // Runs after filter has reset the page cursor to 0, and moves it to the last page so
        // backward navigation carries on from the end of the previous module.
        setToLastIndex();
        return getCurrentModuleItem();
    }

    public Module getCurrentModuleItem() {
        return getModuleItem(getCurrentModuleIndex());
    }

    public void setCurrentModuleIndex(int index) {
        mCurrentModuleIndex = index;
        // index must lie within mModules, since getModuleItem is a plain list lookup.
        Module m = getModuleItem(index);
        filter(m.id);
    }

    public int getCurrentModuleIndex() {
        return mCurrentModuleIndex;
    }

    protected int getNextModuleIndex() {
        return (mCurrentModuleIndex < (this.mModules.size() - 1)) ? mCurrentModuleIndex + 1 : 0;

    }

    protected int getPrevModuleIndex() {
        return (mCurrentModuleIndex > 0) ? mCurrentModuleIndex - 1 : this.mModules.size() - 1;
    }

    public boolean isLastModuleItem() {
        return (getCurrentModuleIndex() == (mModules.size() - 1));
    }

    public boolean isFirstModuleItem() {
        return (getCurrentModuleIndex() == 0);
    }
}
