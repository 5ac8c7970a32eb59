/*
 * Tests VideoActivity, reached from a page's video icon or opened directly with a VIDEO_URI extra.
 * Playback is driven through Robolectric's ShadowVideoView: the test fires the prepared,
 * completion and error listeners that the activity registered, then checks the player state and
 * whether the activity is finishing.
 */
package com.norrorix.app.gslist;

import static com.norrorix.app.gslist.TestHost.awaitAnswer;
import static com.norrorix.app.gslist.TestHost.choose;
import static com.norrorix.app.gslist.TestHost.launchLoaded;
import static com.norrorix.app.gslist.TestHost.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import stubs.SheetServer;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * The URI the Pacific page's video icon must pass on, and the one the player must be handed.
     */
    private static final String VIDEO = "http://localhost:18765/videos/pacific.mp4";

    /**
     * Runs the activity's full setup with only the extra, the same intent a page starts it with.
     */
    private static VideoActivity open(String uri) {
        Intent intent = new Intent().putExtra(VideoActivity.VIDEO_URI, uri);
        return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }

    private static ShadowVideoView player(VideoActivity video) {
        return shadowOf((VideoView) video.findViewById(R.id.videoView));
    }

    /** The page's video icon starts the video screen, which plays and closes on completion. */
    @Test
    public void videoIconPlaysThePagesVideo() throws Exception {
        // This test starts its own server and stops it in finally, because the class has no
        // @Before or @After.
        SheetServer server = TestHost.startServer();
        try {
            HeroActivity hero = launchLoaded();
            choose(hero, "Oceans");
            awaitAnswer(hero);
            // showNext from the Oceans module screen shows its first page, the Pacific page, which
            // has a video.
            hero.showNext();
            hero.mCurrentFragment.getView().findViewById(R.id.imgVideo).performClick();
            Intent started = shadowOf(hero).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(VIDEO, started.getStringExtra(VideoActivity.VIDEO_URI));

            VideoActivity video = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
            ShadowVideoView player = player(video);
            assertEquals(VIDEO, player.getVideoURIString());
            // Firing the prepared listener starts playback without finishing the activity.
            player.getOnPreparedListener().onPrepared(null);
            assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
            assertFalse(video.isFinishing());
            // Completion stops the player and finishes the activity.
            player.getOnCompletionListener().onCompletion(null);
            assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
            assertTrue(video.isFinishing());
        } finally {
            server.stop();
        }
    }

    /** Back and an empty URI close the screen; a player error shows the media error. */
    @Test
    public void backEmptyUriAndPlayerError() {
        VideoActivity video = open(VIDEO);
        video.onBackPressed();
        assertTrue(video.isFinishing());

        // An empty URI finishes the activity during setup.
        assertTrue(open("").isFinishing());

        video = open(VIDEO);
        // After the error listener fires, idling the looper lets the error_media message appear
        // before the view tree is searched.
        player(video).getOnErrorListener().onError(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(video.getWindow().getDecorView(), video.getString(R.string.error_media)));
    }
}
