/*
 * Steps the activity through a fixed order of screens: main, intro, each module's screen followed
 * by its pages, the outro, then main again. Each navigation call asks the activity which fragment
 * is current, moves the cursor of the activity's data adapter, and ends in switchTo. switchTo
 * animates toward the side chosen by a direction flag set at the start of the call.
 * initializeFragments must run before any navigation, since the show and check methods read the
 * fragment fields it fills.
 */
package com.norrorix.app.gslist;

import android.app.Fragment;

import com.norrorix.app.gslist.adapters.Module;
import com.norrorix.app.gslist.adapters.Page;

public class HeroFragmentMgr {

    protected HeroActivity mHero = null;
    protected MainFragment mMainFragment = null;
    protected IntroFragment mIntroFragment = null;
    protected ModuleFragment mModuleFragment = null;
    protected PageFragment mFirstPageFragment = null;
    protected PageFragment mSecondPageFragment = null;
    protected OutroFragment mOutroFragment = null;
    /**
     * True selects the plain cube animators in switchTo and false the left-hand ones; showNext and
     * showFirstPage set it true, showPrevious sets it false, and other calls reuse whatever was
     * last set.
     */
    protected boolean isAnimatorContextToRight = true;


    public HeroFragmentMgr(HeroActivity hero) {
        mHero = hero;
    }

    /**
     * The Intro, Main and Outro setListener calls run updateView, which reads each fragment's root
     * view, so the layout's fragments must already have views when this runs.
     */
    protected void initializeFragments() {
        mMainFragment = (MainFragment)mHero.getFragmentManager().findFragmentById(R.id.fMain);
        mMainFragment.setListener(mHero);
        mIntroFragment = (IntroFragment)mHero.getFragmentManager().findFragmentById(R.id.fIntro);
        mIntroFragment.setListener(mHero);
        mModuleFragment = (ModuleFragment)mHero.getFragmentManager().findFragmentById(R.id.fModule);
        mModuleFragment.setListener(mHero);
        mFirstPageFragment = (PageFragment)mHero.getFragmentManager().findFragmentById(R.id.fFirstPage);
        mFirstPageFragment.setListener(mHero);
        mSecondPageFragment = (PageFragment)mHero.getFragmentManager().findFragmentById(R.id.fSecondPage);
        mSecondPageFragment.setListener(mHero);
        mOutroFragment = (OutroFragment)mHero.getFragmentManager().findFragmentById(R.id.fOutro);
        mOutroFragment.setListener(mHero);

        mHero.getFragmentManager().beginTransaction()
                .hide(mIntroFragment)
                .hide(mModuleFragment)
                .hide(mFirstPageFragment)
                .hide(mSecondPageFragment)
                .hide(mOutroFragment)
                .show(mMainFragment)
                .commit();
        mHero.setCurrentFragment(mMainFragment);
    }

    public void showNext() {
        setAnimatorContextToRight();

        // Checks run in this order and the first match wins; if the current fragment is none of
        // these, nothing is shown but the direction is still set to right.
        if (isShowingPage())
            showNextItem();
        else if (isShowingModule())
            showFirstPage();
        else if (isMainFragmentCurrent())
            showIntro();
        else if (isShowingIntro())
            showFirstModule();
        else if (isShowingOutro())
            showMain();
    }

    /**
     * With no module data nothing happens; otherwise the cursor goes to the first module, and its
     * page list is requested if absent before its screen shows.
     */
    private void showFirstModule() {
        if (mHero.getDataAdapter().hasModuleData()) {
            mHero.getDataAdapter().setCurrentModuleIndex(0);
            if (!mHero.getDataAdapter().hasCurrentModulePageListData())
                mHero.initializeModulePagesList();
            showModule();
        }
    }

    /**
     * The adapter's return value is ignored, as the call only moves the cursor; the module's
     * screen, not its first page, shows next.
     */
    private void showNextModule() {
        if (mHero.getDataAdapter().isLastModuleItem())
            showOutro();
        else {
            mHero.getDataAdapter().getNextModuleItem();
            showModule();
        }
    }

    /**
     * An empty adapter leaves the current page in place; after the last page, the next module's
     * screen or the outro follows.
     */
    private void showNextItem() {
        if (mHero.getDataAdapter().hasData()) {
            if (mHero.getDataAdapter().isLastItem())
                showNextModule();
            else {
                mHero.getDataAdapter().getNextItem();
                showPage();
            }
        }
    }

    public void showPrevious() {
        setAnimatorContextToLeft();

        // Main has no branch, so a backward step there changes only the direction flag; from the
        // outro, the page at the adapter's current position is shown again.
        if (isShowingPage())
            showPreviousItem();
        else if (isShowingModule())
            showPreviousModulePage();
        else if (isShowingIntro())
            showMain();
        else if (isShowingOutro())
            showPage();
    }

    private void showPreviousModulePage() {
        if (mHero.getDataAdapter().isFirstModuleItem())
            showIntro();
        else {
            mHero.getDataAdapter().getPrevModuleItem();
            // A module whose pages are not held asks for them, and its screen shows until a
            // page can.
            mHero.initializeModule();
            if (mHero.getDataAdapter().getCount() > 0)
                showPage();
            else
                showModule();
        }
    }

    protected void showPreviousItem() {
        if (mHero.getDataAdapter().hasData()) {
            if (mHero.getDataAdapter().isFirstItem())
                showModule();
            else {
                mHero.getDataAdapter().getPrevItem();
                showPage();
            }
        }
    }

    /**
     * Shows the page at the adapter's current position without resetting it; when the adapter is
     * empty it only requests the list, and the current screen stays.
     */
    public void showFirstPage() {
        setAnimatorContextToRight();

        if (mHero.getDataAdapter().getCount() > 0)
            showPage();
        else
            mHero.initializeModulePagesList();
    }

    public void showMain() {
        switchTo(mMainFragment);
    }

    public void showIntro() {
        switchTo(mIntroFragment);
    }

    public void showOutro() {
        switchTo(mOutroFragment);
    }

    /**
     * A null current module leaves the screen unchanged and sends no state-change notice.
     */
    public void showModule() {
        Module item = mHero.getDataAdapter().getCurrentModuleItem();
        if (item != null) {
            mModuleFragment.setViews(item);
            switchTo(mModuleFragment);
        }
    }

    public void showPage() {
        Page item = mHero.getDataAdapter().getCurrentItem();
        if (item != null) {
            // The two page fragments take turns: with the first one current the content goes to
            // the second, and from any other screen, including the second page fragment, it goes
            // to the first.
            if (mHero.isCurrentFragment(mFirstPageFragment)) {
                mSecondPageFragment.setViews(item);
                switchTo(mSecondPageFragment);
            } else {
                mFirstPageFragment.setViews(item);
                switchTo(mFirstPageFragment);
            }
        }
    }

    /**
     * Returns true only when a switch to main took place; the animation side is whatever the flag
     * last held.
     */
    public boolean upHierarchy() {
        boolean status = false;
        if (!mHero.isCurrentFragment(mMainFragment)) {
            switchTo(mMainFragment);
            status = true;
        }
        return status;
    }

    /**
     * Calls on one manager run one at a time; the activity is told of the state change only after
     * the switch call returns.
     */
    protected synchronized void switchTo(Fragment toShow) {
        if (isAnimatorContextToRight) {
            mHero.switchingFragment(toShow, R.animator.fragment_object_cube_in, R.animator.fragment_object_cube_out);
        }else {
            mHero.switchingFragment(toShow, R.animator.fragment_object_cube_in_left, R.animator.fragment_object_cube_out_left);
        }
        mHero.notifyStateChange();
    }

    public boolean isMainFragmentCurrent() {
        return mHero.isCurrentFragment(mMainFragment);
    }

    public boolean isShareable() {
        return isShowingPage();
    }

    public boolean isShowingModule() { return mHero.isCurrentFragment(mModuleFragment); }

    public boolean isShowingPage() {
        return (mHero.isCurrentFragment(mFirstPageFragment) || mHero.isCurrentFragment(mSecondPageFragment));
    }

    public boolean isShowingIntro() { return mHero.isCurrentFragment(mIntroFragment); }

    public boolean isShowingOutro() { return mHero.isCurrentFragment(mOutroFragment); }

    public boolean setAnimatorContextToLeft(){
        isAnimatorContextToRight = false;
        return isAnimatorContextToRight;
    }

    public boolean setAnimatorContextToRight()
    {
        isAnimatorContextToRight = true;
        return isAnimatorContextToRight;
    }

}
