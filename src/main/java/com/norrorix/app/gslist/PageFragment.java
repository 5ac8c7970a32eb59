/*
 * Shows one page: image, title, details and key-value rows built by HashAdapter, plus an optional
 * web link on the image and an optional video button. The manager holds two instances and fills
 * the one about to show through setViews, so each call must overwrite or clear what an earlier
 * page left behind. Taps on the image or video button become openWeb and showVideo calls on the
 * listener, using the URL stored in the view's tag. Swipes go to showNext and showPrevious.
 */
package com.norrorix.app.gslist;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrorix.app.gslist.adapters.HashAdapter;
import com.norrorix.app.gslist.adapters.Page;

/**
 * Allows swipe gestures
 */
public class PageFragment extends TouchSwipeFragment implements View.OnClickListener {
    protected HeroFragmentInterface mListener = null;
    protected View mRootView = null;

    public PageFragment() {
        super();
    }

    public static PageFragment newInstance() {
        PageFragment fragment = new PageFragment();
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
        mRootView = inflater.inflate(R.layout.fragment_page, container, false);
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
    }

    protected void swipeRight() {
        mListener.showNext();
    }

    protected void swipeLeft() {
        mListener.showPrevious();
    }

    public void setViews(Page item) {
        setFonts();

        Uri uri = Uri.parse(item.imageUrl);
        SimpleDraweeView imgView = (SimpleDraweeView) mRootView.findViewById(R.id.imgItem);
        imgView.setImageURI(uri);
        // A click listener set for an earlier page stays on the image, so the null tag in the else
        // branch is what makes onClick ignore a tap on a page without a link.
        if (item.url != null && !item.url.isEmpty()) {
            imgView.setTag(item.url);
            imgView.setOnClickListener(this);
        }
        else imgView.setTag(null);

        // When hidden, the button keeps an earlier page's tag, but a GONE view cannot be tapped.
        if (item.videoUrl != null && !item.videoUrl.isEmpty()) {
            mRootView.findViewById(R.id.imgVideo).setTag(item.videoUrl);
            mRootView.findViewById(R.id.imgVideo).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.imgVideo).setOnClickListener(this);
        }
        else {
            mRootView.findViewById(R.id.imgVideo).setVisibility(View.GONE);
        }

        TextView tvTitle = (TextView) mRootView.findViewById(R.id.tvTitle);
        tvTitle.setText(item.title);

        TextView tvDetails = (TextView) mRootView.findViewById(R.id.tvDetails);
        tvDetails.setText(item.details);

        LinearLayout llKeyValues = (LinearLayout) mRootView.findViewById(R.id.llKeyValues);
        // The layout is emptied first because the fragment is reused; without it, rows from
        // earlier pages would pile up above the new ones.
        HashAdapter adapter = new HashAdapter(mListener.getContext(), item.valuePairs);
        llKeyValues.removeAllViews();
        adapter.addToLayout(llKeyValues, mListener.getTitleFont(), mListener.getDetailFont());
    }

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

    /**
     * Each branch reads the URL from the tag set in setViews and acts only when it is present and
     * non-empty; the video call also passes the tapped view and the video string resource.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgVideo) {
            if (view.getTag() != null) {
                String videoUrl = view.getTag().toString();
                if (!videoUrl.isEmpty()) {
                    String appMsg = getString(R.string.video);
                    mListener.showVideo(videoUrl, view, appMsg);
                }
            }
        }
        else if (view.getId() == R.id.imgItem) {
            if (view.getTag() != null) {
                String url = view.getTag().toString();
                if (!url.isEmpty()) mListener.openWeb(url);
            }
        }
    }
}
