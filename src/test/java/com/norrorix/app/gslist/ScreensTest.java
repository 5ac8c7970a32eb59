/*
 * Drives HeroActivity's screens as a user would: the swipe order through the main, intro, module,
 * page and outro fragments, the drawer, the back and home keys, a page's texts, video icon and
 * link, the share action and the asset fonts. Each test starts the sheet server and launches the
 * app with its modules loaded, and stops the server afterwards. Swipes go straight to the current
 * TouchSwipeFragment's onTouch, and the main looper is then run so that work posted by the swipe
 * is done before the asserts. A module's pages come from the server, so tests call awaitAnswer
 * after reaching a module screen before stepping into its pages.
 */
package com.norrorix.app.gslist;

import static com.norrorix.app.gslist.TestHost.action;
import static com.norrorix.app.gslist.TestHost.awaitAnswer;
import static com.norrorix.app.gslist.TestHost.choose;
import static com.norrorix.app.gslist.TestHost.launchLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import stubs.SheetServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private SheetServer server;
    private HeroActivity hero;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
        hero = launchLoaded();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Fragment fragment(int id) {
        return hero.getFragmentManager().findFragmentById(id);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** A finger moving across the current screen's root view, from x to x + dx. */
    private void swipe(float dx) {
        // mCurrentFragment is the screen on view; the cast holds for each screen these tests swipe
        // on.
        TouchSwipeFragment current = (TouchSwipeFragment) hero.mCurrentFragment;
        long now = SystemClock.uptimeMillis();
        // Down and up come 50 ms apart; the 10 px vertical drift stays under TouchSwipeFragment's
        // 100 px limit, so only dx decides whether this is a swipe.
        current.onTouch(current.getView(), MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        current.onTouch(current.getView(), MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 300 + dx, 310, 0));
        // Runs the work posted to the main looper by the touch, so the screen switch is complete
        // when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void forward() {
        // 200 px is past the 100 px threshold, and, as TouchSwipeFragmentTest shows, a negative dx
        // calls swipeRight, which steps forward here.
        swipe(-200);
    }

    private void back() {
        // A positive dx calls swipeLeft, which steps back to the previous screen.
        swipe(200);
    }

    private String currentTitle() {
        return text(hero.mCurrentFragment, R.id.tvTitle);
    }

    /** Swipes step through every screen and back; a tap on the main image opens the intro. */
    @Test
    public void swipesStepThroughTheScreens() throws Exception {
        // The forward order is main, intro, then each module screen followed by its pages, then
        // outro and round to main; these sheets give Oceans and Mountains two pages each.
        forward();
        assertSame(fragment(R.id.fIntro), hero.mCurrentFragment);
        forward();
        assertSame(fragment(R.id.fModule), hero.mCurrentFragment);
        assertEquals("Oceans", currentTitle());
        // The Oceans pages are fetched when its screen appears, so the answer has to be shown
        // before the next swipe can enter them.
        awaitAnswer(hero);
        forward();
        assertSame(fragment(R.id.fFirstPage), hero.mCurrentFragment);
        assertEquals("Pacific Ocean", currentTitle());
        forward();
        assertSame(fragment(R.id.fSecondPage), hero.mCurrentFragment);
        assertEquals("Atlantic Ocean", currentTitle());
        forward();
        assertEquals("Mountains", currentTitle());
        forward();
        awaitAnswer(hero);
        forward();
        assertEquals("Mount Everest", currentTitle());
        forward();
        assertEquals("Aconcagua", currentTitle());
        forward();
        assertSame(fragment(R.id.fOutro), hero.mCurrentFragment);
        forward();
        // After the outro the order wraps round to main.
        assertSame(fragment(R.id.fMain), hero.mCurrentFragment);

        // On main, showPrevious leaves the current screen unchanged, so the backward walk starts
        // from the outro, which is shown directly.
        hero.showPrevious();
        assertSame(fragment(R.id.fMain), hero.mCurrentFragment);
        hero.mFragmentMgr.showOutro();
        back();
        // Going back from the outro enters the last module at its last page, not at its module
        // screen.
        assertEquals("Aconcagua", currentTitle());
        back();
        assertEquals("Mount Everest", currentTitle());
        back();
        assertEquals("Mountains", currentTitle());
        back();
        assertEquals("Atlantic Ocean", currentTitle());
        back();
        assertEquals("Pacific Ocean", currentTitle());
        back();
        assertEquals("Oceans", currentTitle());
        back();
        assertSame(fragment(R.id.fIntro), hero.mCurrentFragment);
        // Back from the intro returns to main, closing the loop.
        back();
        assertSame(fragment(R.id.fMain), hero.mCurrentFragment);

        // A click on the main image goes to the intro, as a forward swipe from main does.
        fragment(R.id.fMain).getView().findViewById(R.id.imgMain).performClick();
        assertSame(fragment(R.id.fIntro), hero.mCurrentFragment);
    }

    /** Going back from a module whose previous module's pages were never loaded shows that module and loads them. */
    @Test
    public void backIntoAModuleWithoutPagesLoadsThem() throws Exception {
        // Only the Mountains pages are fetched here; the Oceans pages are never requested before
        // this point.
        choose(hero, "Mountains");
        awaitAnswer(hero);
        // showPrevious from the Mountains module screen goes to the previous module's screen, not
        // into its pages, and requests those pages because none are held.
        hero.showPrevious();
        assertSame(fragment(R.id.fModule), hero.mCurrentFragment);
        assertEquals("Oceans", currentTitle());
        awaitAnswer(hero);
        assertEquals(2, hero.getDataAdapter().getCount());
        assertEquals("Pacific Ocean", hero.getDataAdapter().getItem(0).title);
    }

    /** A page's texts and key/value rows, the video icon only with a video, the image opening its URL. */
    @Test
    public void pageShowsItsDataAndOpensItsUrl() throws Exception {
        choose(hero, "Oceans");
        awaitAnswer(hero);
        // One step forward from a module screen with loaded pages shows its first page.
        forward();
        Fragment page = hero.mCurrentFragment;
        assertEquals("Pacific Ocean", text(page, R.id.tvTitle));
        assertEquals("The largest and deepest ocean.", text(page, R.id.tvDetails));
        LinearLayout rows = page.getView().findViewById(R.id.llKeyValues);
        assertEquals(2, rows.getChildCount());
        // The row is found by its key rather than by position, since the order of the two rows is
        // not asserted.
        boolean depthShown = false;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvKey)).getText().toString().equals("max depth")) {
                assertEquals("10 994 m", ((TextView) row.findViewById(R.id.tvValue)).getText().toString());
                depthShown = true;
            }
        }
        assertTrue(depthShown);
        // The video icon shows here because the Pacific page has a video; the Atlantic page below
        // has none and its icon is gone.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.imgVideo).getVisibility());

        // The tap starts an ACTION_VIEW intent for the page's URL, which Robolectric records
        // instead of opening.
        page.getView().findViewById(R.id.imgItem).performClick();
        Intent web = shadowOf(hero).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://en.wikipedia.org/wiki/Pacific_Ocean"), web.getData());

        forward();
        assertEquals("Atlantic Ocean", currentTitle());
        assertEquals(1, ((LinearLayout) hero.mCurrentFragment.getView().findViewById(R.id.llKeyValues)).getChildCount());
        assertEquals(View.GONE, hero.mCurrentFragment.getView().findViewById(R.id.imgVideo).getVisibility());
    }

    /** Share shows on a page screen only, and sends the window's screenshot through the FileProvider. */
    @Test
    public void shareSendsAScreenshotOfAPage() throws Exception {
        // Share is hidden on main and on a module screen, and appears only once a page screen is
        // current.
        assertFalse(action(hero, R.id.action_share).isVisible());
        choose(hero, "Oceans");
        awaitAnswer(hero);
        assertFalse(action(hero, R.id.action_share).isVisible());
        forward();
        assertTrue(action(hero, R.id.action_share).isVisible());

        // A true result means the activity handled the share item.
        assertTrue(shadowOf(hero).clickMenuItem(R.id.action_share));
        File shot = new File(hero.getFilesDir(), hero.getString(R.string.share_img_file));
        // The screenshot is written to the app's files directory under the share_img_file name; a
        // non-empty file shows the window was drawn into it.
        assertTrue(shot.length() > 0);
        Intent chooser = shadowOf(hero).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's FileProvider authority, which is how another
        // app gets read access to a file in private storage.
        assertEquals("content", stream.getScheme());
        assertEquals(SocialUtility.FILE_PROVIDER, stream.getAuthority());
    }

    /** Frames for the drawer's slide: the host draws none by itself. */
    private void settleDrawer() {
        // The decor view is drawn into this bitmap on each frame, because the drawer's slide
        // advances only as frames are drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // 30 frames of 20 ms, 600 ms in all, are enough for the slide to finish in these tests.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            hero.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Back closes the drawer, else returns to the main screen, else leaves; home goes to main. */
    @Test
    public void backAndUp() throws Exception {
        DrawerLayout drawer = hero.findViewById(R.id.drawer_layout);
        Toolbar toolbar = hero.findViewById(R.id.toolbar);
        // Each ImageButton child of the toolbar is clicked, so the button that opens the drawer is
        // reached.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        settleDrawer();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes it and the activity keeps running.
        hero.onBackPressed();
        settleDrawer();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(hero.isFinishing());

        forward();
        // From any other screen, back returns to main.
        hero.onBackPressed();
        assertSame(fragment(R.id.fMain), hero.mCurrentFragment);
        forward();
        // android.R.id.home, the toolbar's up item, also returns to main without finishing.
        assertTrue(shadowOf(hero).clickMenuItem(android.R.id.home));
        assertSame(fragment(R.id.fMain), hero.mCurrentFragment);
        assertFalse(hero.isFinishing());
        // A back press on main with the drawer closed finishes the activity.
        hero.onBackPressed();
        assertTrue(hero.isFinishing());
    }

    /** The asset fonts are loaded and set on the drawer and the screens' texts. */
    @Test
    public void assetFontsAreApplied() {
        assertNotNull(hero.getTitleFont());
        assertNotNull(hero.getDetailFont());
        NavigationView nav = hero.findViewById(R.id.nav_view);
        assertSame(hero.getTitleFont(), ((TextView) nav.getHeaderView(0).findViewById(R.id.tvNavigationTitle)).getTypeface());
        // The looper runs for a second before the drawer items are searched, so work posted after
        // the load has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ArrayList<View> items = new ArrayList<>();
        nav.findViewsWithText(items, "Oceans", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(items.isEmpty());
        // Each view found with the text "Oceans" must carry the title font.
        for (View item : items) assertSame(hero.getTitleFont(), ((TextView) item).getTypeface());
        assertSame(hero.getTitleFont(), ((TextView) fragment(R.id.fMain).getView().findViewById(R.id.tvMainTitle)).getTypeface());
        assertSame(hero.getDetailFont(), ((TextView) fragment(R.id.fIntro).getView().findViewById(R.id.tvIntro)).getTypeface());
        assertSame(hero.getDetailFont(), ((TextView) fragment(R.id.fOutro).getView().findViewById(R.id.tvOutro1)).getTypeface());
    }
}
