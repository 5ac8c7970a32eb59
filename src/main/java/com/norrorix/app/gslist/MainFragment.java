/*
 * Main screen: a tap on its image opens the intro and a right swipe calls showNext, both through
 * the listener, while a left swipe does nothing. setListener applies the title font straight away,
 * so the view must exist by then, and onDetach clears the listener.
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
public class MainFragment extends TouchSwipeFragment implements View.OnClickListener {
    protected HeroFragmentInterface mListener = null;
    protected View mRootView = null;

    public MainFragment() {
        super();
    }

    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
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
        mRootView = inflater.inflate(R.layout.fragment_main, container, false);
        if (mRootView != null) {
            // Only the image gets a click listener; the root view takes the touches used for
            // swipes.
            mRootView.findViewById(R.id.imgMain).setOnClickListener(this);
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

    /**
     * Empty, so a backward swipe on the first screen has no effect; the manager likewise has no
     * backward step from main.
     */
    protected void swipeLeft() {
    }

    public void updateView() {
        TextView tv = (TextView) mRootView.findViewById(R.id.tvMainTitle);
        tv.setTypeface(mListener.getTitleFont());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgMain) {
            mListener.showIntro();
        }
    }

}
