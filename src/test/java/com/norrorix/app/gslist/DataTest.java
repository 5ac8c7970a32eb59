/*
 * Exercises how HeroActivity loads modules and their pages from the sheet server, keeps them
 * cached, and falls back on that cache when the server is down or sends rows that can't be read.
 * Each test starts the server through TestHost on the port taken from the app's base_url and stops
 * it afterwards. Tests that stop it themselves set the field to null so the @After step skips it.
 * Screens are reached through TestHost's launch, choose and awaitAnswer helpers, and a load counts
 * as finished when the progress frame is hidden.
 */
package com.norrorix.app.gslist;

import static com.norrorix.app.gslist.TestHost.action;
import static com.norrorix.app.gslist.TestHost.awaitAnswer;
import static com.norrorix.app.gslist.TestHost.choose;
import static com.norrorix.app.gslist.TestHost.drawerTitles;
import static com.norrorix.app.gslist.TestHost.launchLoaded;
import static com.norrorix.app.gslist.TestHost.shows;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import stubs.SheetServer;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    /**
     * Null once a test has stopped the server itself, which tells stopServer not to stop it a
     * second time.
     */
    private SheetServer server;

    @Rule
    public TemporaryFolder sheets = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** The available modules, in sheet order, come into the drawer after Home. */
    @Test
    public void modulesLoadIntoTheDrawer() throws Exception {
        HeroActivity hero = launchLoaded();
        assertEquals(Arrays.asList("Home", "Oceans", "Mountains"), drawerTitles(hero));
        // A hidden progress frame together with a hidden Sync action marks a load that succeeded.
        assertEquals(View.GONE, hero.findViewById(R.id.flProgress).getVisibility());
        assertFalse(action(hero, R.id.action_sync).isVisible());
    }

    /** A module's title shows its screen and loads its pages once; Home shows the main screen. */
    @Test
    public void drawerShowsAModuleAndLoadsItsPages() throws Exception {
        HeroActivity hero = launchLoaded();
        choose(hero, "Mountains");
        ModuleFragment module = (ModuleFragment) hero.getFragmentManager().findFragmentById(R.id.fModule);
        assertTrue(hero.isCurrentFragment(module));
        assertEquals("Mountains", ((TextView) module.getView().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("The highest peaks on each continent.",
                ((TextView) module.getView().findViewById(R.id.tvDetails)).getText().toString());
        // Choosing the module only starts the page request, so the adapter is read only after
        // awaitAnswer sees the progress frame hidden.
        awaitAnswer(hero);
        assertEquals(2, hero.getDataAdapter().getCount());
        assertEquals("Mount Everest", hero.getDataAdapter().getItem(0).title);
        assertEquals("Aconcagua", hero.getDataAdapter().getItem(1).title);

        choose(hero, "Home");
        assertTrue(hero.mFragmentMgr.isMainFragmentCurrent());
        // Pages held already are not asked for again.
        choose(hero, "Mountains");
        // The progress frame is already gone right after the choice, without any awaitAnswer,
        // because no request was started.
        assertEquals(View.GONE, hero.findViewById(R.id.flProgress).getVisibility());
        assertEquals(2, hero.getDataAdapter().getCount());
    }

    /** With the server down, the cached modules are shown. */
    @Test
    public void cachedModulesServeWhenTheServerFails() throws Exception {
        // The first launch fills the cache from the running server; after the stop, the second
        // launch can only get its modules from that cache.
        launchLoaded();
        server.stop();
        // Nulled so that stopServer does not stop it again.
        server = null;
        HeroActivity hero = launchLoaded();
        assertEquals(Arrays.asList("Home", "Oceans", "Mountains"), drawerTitles(hero));
    }

    /** With the server down and nothing cached, a network error shows and Sync loads again. */
    @Test
    public void networkErrorOffersSync() throws Exception {
        // Stopped before the first launch, so the cache is empty and only Home can appear in the
        // drawer.
        server.stop();
        HeroActivity hero = launchLoaded();
        assertTrue(shows(hero.getWindow().getDecorView(), hero.getString(R.string.network_error)));
        assertEquals(Arrays.asList("Home"), drawerTitles(hero));
        assertTrue(action(hero, R.id.action_sync).isVisible());

        // A new server on the same port, so the Sync click below can reach it.
        server = TestHost.startServer();
        assertTrue(shadowOf(hero).clickMenuItem(R.id.action_sync));
        awaitAnswer(hero);
        assertEquals(Arrays.asList("Home", "Oceans", "Mountains"), drawerTitles(hero));
        assertFalse(action(hero, R.id.action_sync).isVisible());
    }

    /** A sheet that can't be read gives an error and leaves the cached copies for later. */
    @Test
    public void unreadableAnswersLeaveTheCache() throws Exception {
        HeroActivity hero = launchLoaded();
        choose(hero, "Mountains");
        awaitAnswer(hero);
        server.stop();
        Path folder = sheets.getRoot().toPath();
        // The module list is served unchanged, but mountains.tsv gets a two-column header and row,
        // so the Mountains pages can't be read.
        Files.copy(Paths.get("stubs/sheets/modules.tsv"), folder.resolve("modules.tsv"));
        Files.write(folder.resolve("mountains.tsv"), "id\ttitle\n1\tNo more columns\n".getBytes());
        server = TestHost.startServer(folder);
        hero = launchLoaded();
        choose(hero, "Mountains");
        awaitAnswer(hero);
        // The unreadable answer leaves Mountains with no pages shown, even though two pages from
        // the earlier load are still cached.
        assertEquals(0, hero.getDataAdapter().getCount());
        // Now modules.tsv holds the two-column file as well, so the module list can't be read and
        // the drawer keeps only Home.
        Files.copy(folder.resolve("mountains.tsv"), folder.resolve("modules.tsv"), REPLACE_EXISTING);
        hero = launchLoaded();
        assertEquals(Arrays.asList("Home"), drawerTitles(hero));

        // With the server gone, the launch falls back to the cache, which still holds the three
        // drawer items and the two Mountains pages from the first load. This shows that neither
        // failed read overwrote the cache.
        server.stop();
        server = null;
        hero = launchLoaded();
        assertEquals(Arrays.asList("Home", "Oceans", "Mountains"), drawerTitles(hero));
        choose(hero, "Mountains");
        awaitAnswer(hero);
        assertEquals(2, hero.getDataAdapter().getCount());
    }
}
