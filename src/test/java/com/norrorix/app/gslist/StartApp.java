package com.norrorix.app.gslist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches the app as its host does, against the sheet server that the
 * app's base_url names (started beforehand), and prints what its drawer lists.
 * Run by name only: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        HeroActivity hero = TestHost.launchLoaded();
        System.out.println("Drawer: " + TestHost.drawerTitles(hero));
    }
}
