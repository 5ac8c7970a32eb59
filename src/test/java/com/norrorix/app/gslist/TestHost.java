package com.norrorix.app.gslist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.facebook.soloader.SoLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.SheetServer;

/** Starts the app as its host does, and the sheet server's stand-in where the app's setting points. */
final class TestHost {
    private TestHost() {
    }

    static SheetServer startServer() throws IOException {
        return startServer(Paths.get("stubs/sheets"));
    }

    static SheetServer startServer(Path sheets) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        int port = Uri.parse(app.getString(R.string.base_url)).getPort();
        return new SheetServer(port, sheets);
    }

    /** SplashActivity, the launcher, then the HeroActivity that it starts. */
    static HeroActivity launch() {
        // The host's part: SoLoader can't find native libraries under Robolectric.
        SoLoader.setInTestMode();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(HeroActivity.class, started).setup().get();
    }

    /** Runs the main looper until the progress bar hides, that is until the server's answer is shown. */
    static void awaitAnswer(HeroActivity hero) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (hero.findViewById(R.id.flProgress).getVisibility() != View.GONE) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer from the server");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<String> drawerTitles(HeroActivity hero) {
        Menu menu = ((NavigationView) hero.findViewById(R.id.nav_view)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    /** Chooses the drawer item of that title, as a tap on it does. */
    static void choose(HeroActivity hero, String title) {
        Menu menu = ((NavigationView) hero.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getTitle().toString().equals(title)) hero.onNavigationItemSelected(menu.getItem(i));
    }

    static MenuItem action(HeroActivity hero, int id) {
        return ((Toolbar) hero.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** Whether a TextView with that text is in the view tree, a snackbar's included. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    static HeroActivity launchLoaded() throws InterruptedException {
        HeroActivity hero = launch();
        awaitAnswer(hero);
        return hero;
    }
}
