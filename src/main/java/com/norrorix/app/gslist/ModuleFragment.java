/*
 * Shows one module's image, title and details, filled by setViews each time the manager switches
 * here. Unlike the intro, main and outro screens, setListener styles nothing; fonts are applied on
 * every setViews call instead. The listener must therefore be set and the view created before the
 * first setViews. Left and right swipes go to showPrevious and showNext.
 */
package com.norrorix.app.gslist;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrorix.app.gslist.adapters.Module;

/**
 * Allows swipe gestures
 */
public class ModuleFragment extends TouchSwipeFragment {
    protected HeroFragmentInterface mListener = null;
    protected View mRootView = null;

    public ModuleFragment() {
        super();
    }

    public static ModuleFragment newInstance() {
        ModuleFragment fragment = new ModuleFragment();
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
        mRootView = inflater.inflate(R.layout.fragment_module, container, false);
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

    /**
     * Stores the listener only; setViews and setFonts read it.
     */
    public void setListener(HeroFragmentInterface l) {
        mListener = l;
    }

    protected void swipeRight() {
        mListener.showNext();
    }

    protected void swipeLeft() {
        mListener.showPrevious();
    }

    /**
     * The image is loaded from the module's imageUrl parsed as a Uri, and the text fields are
     * overwritten on each call, since this one fragment serves every module.
     */
    public void setViews(Module item) {
        setFonts();

        Uri uri = Uri.parse(item.imageUrl);
        SimpleDraweeView imgView = (SimpleDraweeView) mRootView.findViewById(R.id.imgItem);
        imgView.setImageURI(uri);

        TextView tvTitle = (TextView) mRootView.findViewById(R.id.tvTitle);
        tvTitle.setText(item.title);

        TextView tvDetails = (TextView) mRootView.findViewById(R.id.tvDetails);
        tvDetails.setText(item.details);
    }

    /**
     * A null font is skipped, leaving that view's current typeface.
     */
    public void setFonts() {
        if (mListener.getTitleFont() != null) {
            TextView tv = (TextView) mRootView.findViewById(R.id.tvTitle);
            tv.setTypeface(mListener.getTitleFont());
        }

        if (mListener.getDetailFont() != null) {
            TextView tv = (TextView) mRootView.findViewById(R.id.tvDetails);
            tv.setTypeface(mListener.getDetailFont());
        }
    }
}
