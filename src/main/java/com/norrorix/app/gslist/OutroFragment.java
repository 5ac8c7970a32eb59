/*
 * Closing screen that sends right swipes to showNext and left swipes to showPrevious through the
 * listener, and sets the detail font on its two text views. setListener applies the font at once,
 * so it needs the view from onCreateView; onDetach drops the listener.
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
public class OutroFragment extends TouchSwipeFragment {
    protected HeroFragmentInterface mListener = null;
    protected View mRootView = null;

    public OutroFragment() {
        super();
    }

    public static OutroFragment newInstance() {
        OutroFragment fragment = new OutroFragment();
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
        // Registering this fragment as touch listener on the root view lets the swipe base class
        // see gestures made on it.
        mRootView = inflater.inflate(R.layout.fragment_outro, container, false);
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

    /**
     * The detail font goes to both text views even when it is null, unlike the null checks in the
     * module and page screens.
     */
    public void updateView() {
        TextView tv = (TextView) mRootView.findViewById(R.id.tvOutro1);
        tv.setTypeface(mListener.getDetailFont());

        tv = (TextView) mRootView.findViewById(R.id.tvOutro2);
        tv.setTypeface(mListener.getDetailFont());
    }

}
