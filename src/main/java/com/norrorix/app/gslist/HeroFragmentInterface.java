/*
 * Contract that fragments use to reach their host without knowing its class: moving between
 * screens, opening links, reading server URL settings, caching JSON strings, starting video and
 * getting fonts. HeroActivity implements it.
 */
package com.norrorix.app.gslist;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

public interface HeroFragmentInterface
{
    public Context getContext();
    public LayoutInflater getLayoutInflater();

    public void showIntro();
    public void showNext();
    public void showPrevious();

    public void openWeb(String url);
    public String getBaseUrl();
    public String getUrlKey();

    public void cacheModules(String modulesJson);
    /**
     * Returns the JSON stored by cacheModules; HeroActivity returns "" when nothing is cached.
     */
    public String getCachedModules();

    public void cachePagesList(String name, String json);
    /**
     * Pages are cached per name; HeroActivity returns "" for a name that has never been stored.
     */
    public String getCachedPages(String name);

    public void showVideo(String url, View transitionView, String transitionName);

    public Typeface getTitleFont();
    public Typeface getDetailFont();
}
