/*
 * Turns raw touch events on a view into horizontal swipe or tap callbacks for subclasses.
 * initializeForGesture installs the fragment as the view's touch listener. onTouch then records
 * the start point and, on UP, passes the release point to onMovementDetected, which hands the
 * offsets to swipeEvent to classify. swipeLeft, swipeRight and the no-argument onTouch are empty
 * hooks to override.
 */
package com.norrorix.app.gslist;

import android.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

public class TouchSwipeFragment extends Fragment implements View.OnTouchListener {
    /**
     * True from the recorded start point until the matching UP or CANCEL.
     */
    protected boolean mMovementDetected = false;
    protected float mStartX;
    protected float mStartY = 0;

    protected void initializeForGesture(View v) {
        v.setOnTouchListener(this);
    }

    protected void swipeLeft() {

    }

    protected void swipeRight() {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        boolean handled = false;

        // The start point is recorded only on the first DOWN or MOVE after a release. Later MOVE
        // events are ignored until UP, or until CANCEL, which ends the gesture without a swipe.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE || motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (mMovementDetected == false) {
                mMovementDetected = true;
                mStartX = motionEvent.getX();
                mStartY = motionEvent.getY();
                handled = true;
            }
        } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            if (mMovementDetected == true) {
                mMovementDetected = false;

                handled = onMovementDetected(motionEvent);
            }
        } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mMovementDetected = false;
        }
        return handled;
    }

    protected void onTouch() {

    }

    protected boolean onMovementDetected(MotionEvent motionEvent) {
        // compares the release position against the recorded start position
        float stopX = motionEvent.getX();
        float stopY = motionEvent.getY();

        float diff = stopX - mStartX;

        // diff keeps its sign so swipeEvent can tell the direction; the other two arguments are
        // absolute distances.
        return swipeEvent(diff, Math.abs(diff), Math.abs(stopY - mStartY));
    }

    protected boolean swipeEvent(float diff, float displacementX, float displacementY) {
        boolean swiped = false;


        final float DELTA_X_SWIPE = 100.0f;
        final float DELTA_Y_SWIPE = 100.0f;
        final float DELTA_X_MIN_TOUCH = 10.0f;
        final float DELTA_Y_MIN_TOUCH = 10.0f;


        // Example: a start of (50,200) and a release of (250,230) give diff 200, X 200 and Y 30,
        // which is a swipe; a positive diff calls swipeLeft.
        if ((displacementY < DELTA_Y_SWIPE) && (displacementX > DELTA_X_SWIPE)) {
            swiped = true;
        }

        if (swiped) {
            if (diff > 0.0f) {
                swipeLeft();
            } else {
                swipeRight();
            }
        } else {
            // A release that is not a swipe counts as a tap when either axis moved under 10
            // pixels, for example X 40 and Y 5.
            if (displacementX < DELTA_X_MIN_TOUCH || displacementY < DELTA_Y_MIN_TOUCH) {
                onTouch();
            }
        }

        return swiped;
    }
}
