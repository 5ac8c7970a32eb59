/*
 * Plays one video full screen from a URI string passed in the launching intent's VIDEO_URI extra.
 * onCreate reads the extra and calls preparePlayer. That attaches a MediaController and registers
 * this activity for prepared, completion and error callbacks before setting the URI. Playback
 * starts once the player reports it is prepared, and again on each resume. Pausing stops playback;
 * completion or Back also drops the view and controller references and finishes.
 */
package com.norrorix.app.gslist;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoActivity extends Activity
        implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {
    /**
     * Intent extra key under which callers put the video URI as a string.
     */
    public static final String VIDEO_URI = "VIDEO_URI";
    protected VideoView mVideoView = null;
    protected MediaController mMediaController = null;
    protected View mRootView = null;
    protected Uri mUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        mVideoView = (VideoView) findViewById(R.id.videoView);
        mRootView = findViewById(android.R.id.content);

        // The slide-in enter transition needs API 21 or newer; older devices show the view without
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide transition = new Slide(Gravity.RIGHT);
            transition.addTarget(mVideoView);
            getWindow().setEnterTransition(transition);
        }

        Bundle bundle = getIntent().getExtras();
        String file = bundle.getString(VIDEO_URI);

        // A missing or empty extra closes the activity at once, before any player setup.
        if (file == null || file.isEmpty() == true) {
            finish();
        } else {
            mUri = Uri.parse(file);
            preparePlayer();
        }
    }

    private void preparePlayer() {
        mMediaController = new MediaController(this);
        mMediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);

        // Places the video surface above the window and as a media overlay, so the window's own
        // content does not cover it.
        mVideoView.setZOrderOnTop(true);
        mVideoView.setFocusable(true);
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setZOrderMediaOverlay(true);

        if (mUri != null) {
            mVideoView.setVideoURI(mUri);
        }
    }

    @Override
    public void onBackPressed() {
        performDoneRoutine();
    }

    private void performDoneRoutine() {
        stopPlayer();
        finish();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        startVideo();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        showSnackbarMsg(getString(R.string.error_media));
        // Returning false reports the error as not handled by this listener; the snackbar is the
        // only feedback given here.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        performDoneRoutine();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so start is requested both here and in
        // onPrepared.
        if (mVideoView != null) {
            startVideo();
        } else {
            preparePlayer();
        }

    }

    private void startVideo() {
        mVideoView.requestFocus();
        mVideoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopVideo();
    }

    protected void stopVideo() {
        try {
            if (mVideoView != null) {
                mVideoView.stopPlayback();
            }
        } catch (Exception ex) {
        }
    }

    protected void stopPlayer() {
        try {
            mVideoView.stopPlayback();
            mVideoView = null;
            mMediaController = null;
        } catch (Exception ex) {
        }
    }

    protected void showSnackbarMsg(String msg) {
        Snackbar.make(mRootView, msg, Snackbar.LENGTH_SHORT).show();
    }
}
