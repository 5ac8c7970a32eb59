/*
 * Adds a wrapping cursor over the item positions of any BaseAdapter, with next and previous steps
 * that move the cursor and return the item found there.
 */
package com.norrorix.app.gslist.adapters;

import android.widget.BaseAdapter;

public abstract class AbstractDataAdapter extends BaseAdapter {
    protected int mCurrentIndex = 0;

    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    protected int getNextIndex() {
        // Wraps at both ends: with 3 items, next from 2 gives 0 and previous from 0 gives 2; with
        // no items, previous gives -1.
        return (mCurrentIndex < (this.getCount() - 1)) ? mCurrentIndex + 1 : 0;
    }

    protected int getPrevIndex() {
        return (mCurrentIndex > 0) ? mCurrentIndex - 1 : this.getCount() - 1;
    }

    public Object getCurrentItem() {
        return getItem(mCurrentIndex);
    }

    public Object getNextItem() {
        int index = getNextIndex();
        // The cursor moves before the item is read, so if getItem throws, the cursor has already
        // advanced.
        setCurrentIndex(index);
        return getItem(index);
    }

    public Object getPrevItem() {
        int index = getPrevIndex();
        setCurrentIndex(index);
        return getItem(index);
    }

    public boolean isLastItem() {
        return (getCurrentIndex() == (getCount() - 1));
    }

    public boolean isFirstItem() {
        return (getCurrentIndex() == 0);
    }

    public void resetCurrentIndex() {
        mCurrentIndex = 0;
    }

    public void setToLastIndex() {
        mCurrentIndex = getCount() - 1;
    }
}
