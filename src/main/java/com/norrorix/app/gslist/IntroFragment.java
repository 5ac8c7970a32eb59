/*
 * Intro screen that inflates its layout, sends right swipes on the root view to showNext and left
 * swipes to showPrevious, and applies the listener's title and detail fonts to four text views.
 * setListener styles the views at once, so it must follow onCreateView; onDetach drops the
 * listener.
 */
package com.norrorix.app.gslist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Allows swipe gestures
 */
public class IntroFragment extends TouchSwipeFragment {
    /**
     * Null until setListener and again after onDetach; swipes and updateView use it directly, so
     * they need it set.
     */
    protected HeroFragmentInterface mListener = null;
    protected View mRootView = null;

    public IntroFragment() {
        super();
    }

    public static IntroFragment newInstance() {
        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept because updateView looks up its text views later; registering this
        // fragment as the touch listener lets the TouchSwipeFragment base receive gestures.
        mRootView = inflater.inflate(R.layout.fragment_intro, container, false);
        if (mRootView != null) {
            mRootView.setOnTouchListener(this);
        }
        return mRootView;
    }

    @Override
    public void onDetach(){
        super.onDetach();
        clearVars();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     *  Explicitly clear out contained references.
     */
    protected void clearVars() {
        mListener = null;
    }

    public void setListener(HeroFragmentInterface l) {
        mListener = l;
        updateView();
    }

    protected void swipeRight() {
        mListener.showNext();
    }

    protected void swipeLeft() {
        mListener.showPrevious();
    }

    public void updateView() {
        TextView tv = (TextView) mRootView.findViewById(R.id.tvMainTitle);
        tv.setTypeface(mListener.getTitleFont());

        tv = (TextView) mRootView.findViewById(R.id.tvSubTitle);
        tv.setTypeface(mListener.getDetailFont());

        tv = (TextView) mRootView.findViewById(R.id.tvIntro);
        tv.setTypeface(mListener.getDetailFont());

        tv = (TextView) mRootView.findViewById(R.id.tvSubIntro);
        tv.setTypeface(mListener.getDetailFont());
    }

}
