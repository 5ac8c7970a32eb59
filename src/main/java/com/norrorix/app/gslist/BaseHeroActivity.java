/*
 * Base activity that installs the toolbar as the action bar and switches between already-added
 * fragments by hiding one and showing another. It tracks the visible fragment in mCurrentFragment.
 * setCurrentFragment must run before switchingFragment or isCurrentFragment is called, because
 * both dereference that field.
 */
package com.norrorix.app.gslist;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class BaseHeroActivity extends AppCompatActivity {
    protected Fragment mCurrentFragment = null;

    /*
		TOOLBAR
	**/

	protected void createToolbarForActivity()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setLogo(R.mipmap.ic_launcher);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
	}

    /*
		FRAGMENTS
	**/

    protected synchronized void switchingFragment(Fragment fragment, int in, int out)
    {
        // Fragments are compared by getId(). When the ids are equal, nothing changes and the
        // animations do not run.
        if(fragment.getId() != mCurrentFragment.getId())
        {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(in, out);
            transaction.hide(mCurrentFragment);
            transaction.show(fragment);
            transaction.commit();
            // The field is updated right after commit() is queued, so later comparisons see the
            // new fragment even before the transaction has executed.
            mCurrentFragment= fragment;
        }
    }

    public void setCurrentFragment(Fragment fragment)
    {
        mCurrentFragment = fragment;
    }

    public boolean isCurrentFragment(Fragment fragment)
    {
        return mCurrentFragment.getId() == fragment.getId();
    }

}
