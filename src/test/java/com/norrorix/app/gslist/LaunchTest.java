/*
 * Follows the app's start: SplashActivity starts HeroActivity and finishes, and HeroActivity opens
 * with the main fragment current and shown and every other screen fragment hidden. The test also
 * checks the action bar, a drawer that is closed and locked, and a drawer holding only Home. No
 * sheet server is started here, so no modules are added after Home.
 */
package com.norrorix.app.gslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;


import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The launcher starts HeroActivity and finishes; HeroActivity opens on the main screen. */
    @Test
    public void splashOpensHeroOnTheMainScreen() {
        // SoLoader can't find native libraries under Robolectric, so test mode is set before the
        // splash runs.
        SoLoader.setInTestMode();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(splash.get().isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started intents instead of running them, so HeroActivity is built by
        // hand from the intent the splash started.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HeroActivity.class.getName(), started.getComponent().getClassName());

        HeroActivity hero = Robolectric.buildActivity(HeroActivity.class, started).setup().get();
        assertTrue(hero.isCurrentFragment(hero.getFragmentManager().findFragmentById(R.id.fMain)));
        assertFalse(hero.getFragmentManager().findFragmentById(R.id.fMain).isHidden());
        for (int id : new int[] {R.id.fIntro, R.id.fModule, R.id.fFirstPage, R.id.fSecondPage, R.id.fOutro}) {
            Fragment fragment = hero.getFragmentManager().findFragmentById(id);
            assertTrue(fragment.isHidden());
        }
        assertTrue(hero.getSupportActionBar() != null);
        DrawerLayout drawer = hero.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Locked closed, so an edge swipe can't open the drawer; ScreensTest opens it through the
        // toolbar button instead.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        assertEquals(Arrays.asList(hero.getString(R.string.home)), TestHost.drawerTitles(hero));
    }
}
