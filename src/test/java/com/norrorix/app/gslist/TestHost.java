package com.norrorix.app.gslist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;


import com.facebook.soloader.SoLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;

import stubs.SheetServer;

/** Starts the app as its host does, and the sheet server's stand-in where the app's setting points. */
final class TestHost {
    private TestHost() {
    }

    static SheetServer startServer() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        int port = Uri.parse(app.getString(R.string.base_url)).getPort();
        return new SheetServer(port, Paths.get("stubs/sheets"));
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

    static HeroActivity launchLoaded() throws InterruptedException {
        HeroActivity hero = launch();
        awaitAnswer(hero);
        return hero;
    }
}
