/*
 * Main screen activity. It loads a module list from ServerWrapper, adds one drawer item per module
 * after a fixed Home item, and fetches a module's page list on demand when that module is picked.
 * It delegates screen changes to HeroFragmentMgr and acts as HeroFragmentInterface for fragments,
 * serving URLs, fonts and JSON caches kept in default preferences. onCreate must build the
 * fragment manager before any action bar refresh, because setActionBarItems reads mFragmentMgr.
 * Server replies arrive through ResultReceivers bound to main-thread Handlers; each reply hides
 * the progress bar and refreshes the share and sync buttons.
 */
package com.norrorix.app.gslist;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.norrorix.app.gslist.adapters.GSListAdapter;
import com.norrorix.app.gslist.adapters.Module;
import com.norrorix.app.gslist.adapters.Page;

import java.util.ArrayList;
import java.util.List;

public class HeroActivity extends BaseHeroActivity implements HeroFragmentInterface, NavigationView.OnNavigationItemSelectedListener
{
	protected HeroFragmentMgr mFragmentMgr = null;//--used to manage the fragments
    protected Menu mMenu = null;//--used for action bar stuff and navigation drawer
    protected GSListAdapter mDataAdapter = null;//--used to show the data

    protected Typeface mTitleFont = null;
    protected Typeface mDetailFont = null;

    /**
     * Set once the drawer header and item fonts have been applied, so updateNavigationView does
     * that work only one time.
     */
    protected boolean mNavigationUpdated = false;

    /*
		ACTIVITY STUFF
	**/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized before setContentView, so it is ready before any views that load
        // images through it are inflated.
        Fresco.initialize(getApplicationContext());
        setContentView(R.layout.activity_hero);

        //--create the actionbar and navigation drawer
        createToolbarForActivity();//--create a custom toolbar
        // The fragment manager must exist before the server reply and onCreateOptionsMenu, since
        // both reach setActionBarItems, which calls mFragmentMgr.isShareable().
        initializeFragments();
        initializeNavigationDrawer();
        initializeServerData();
    }

    protected void initializeServerData()
	{
        showMainProgressBar(true);
		// The Handler is created on the main thread here, so onReceiveResult runs on that thread
		// and can touch views directly.
		ServerWrapper.getModules(this, new ResultReceiver(new Handler())
		{
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				super.onReceiveResult(resultCode, resultData);
				// RESULT_OK means success, with the list under RESULT_DATA; any other code shows a
				// network error. The progress bar is hidden either way.
				if(ServerWrapper.RESULT_OK == resultCode)
				{
					List<Module> modules = (List<Module>) resultData.getSerializable(ServerWrapper.RESULT_DATA);
					// Each successful sync replaces the adapter with a new one built from the
					// fresh module list.
					initializeListAdapter(modules);
                    // Runs after the adapter is set, because setDrawerLayoutItems reads its
                    // modules.
                    setDrawerLayoutItems();
				}
				else
				{
					String error = getString(R.string.network_error);
					showSnackbar(error);
				}

                showMainProgressBar(false);//--stop the progress bar
                setActionBarItems();
			}//onReceiveResult
		});//getModules
    }

    protected void initializeModulePagesList()
    {
        showMainProgressBar(true);
        // The module is captured as final so the reply is stored under the module that was current
        // when the request began.
        final Module module = mDataAdapter.getCurrentModuleItem();
        if(null != module)
        {
            // The request is keyed by module.key, but the reply is stored by module.id in
            // setPageListToModule.
            ServerWrapper.getData(this, module.key, new ResultReceiver(new Handler())
            {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    if(ServerWrapper.RESULT_OK == resultCode)
                    {
                        List<Page> pages = (List<Page>) resultData.getSerializable(ServerWrapper.RESULT_DATA);
                        setPageListToModule(module, pages);
                    }
                    else
                    {
                        String error = getString(R.string.network_error);
                        showSnackbar(error);
                    }

                    showMainProgressBar(false);//--stop the progress bar
                    setActionBarItems();
                }//onReceiveResult
            });//getData
        }//not null
    }//initializeModulePagesList

    protected void setDrawerLayoutItems()
    {
        List<Module> modules = mDataAdapter.getModules();
        if(null != modules && modules.size() > 0)
        {
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            Menu menu= navigationView.getMenu();
            // Only the Home item is present before the first successful sync. This check adds
            // module items once, so a later sync leaves the menu unchanged. For example, 3 modules
            // grow the menu from 1 to 4 items, and a second sync sees 4 and skips.
            if(menu.size() <= 1)
            {
                for(Module module : modules)
                {
                    menu.add(module.title).setIcon(R.drawable.ic_menu_icon);
                }
                //--set the font
                setMenuFontDuringLayout(navigationView);
            }
        }
    }

    protected void setPageListToModule(Module module, List<Page> pages)
    {
        mDataAdapter.setPageListToModule(module.id, pages);
        // The page list is stored first, then the adapter is filtered to that module's id.
        mDataAdapter.filter(module.id);
    }

    protected void initializeListAdapter(List<Module> modules) {
        mDataAdapter = new GSListAdapter(HeroActivity.this, modules);
    }

    protected GSListAdapter getDataAdapter()
    {
        return mDataAdapter;
    }

    /*
		FRAGMENTS
	**/

    protected void initializeFragments()
    {
        mFragmentMgr = new HeroFragmentMgr(this);
        mFragmentMgr.initializeFragments();
    }

	/*
		NAVIGATION DRAWER
	**/

    protected void initializeNavigationDrawer()
    {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        //--initialize the custom drawer events
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close)
        {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                //--lock closed so the user can't open the drawer by sliding
                DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                // Locking closed after each close means sliding cannot open the drawer. Only the
                // toolbar button below opens it.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                //--unlock to allow user to close drawer by sliding
                DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                // While open, the drawer is unlocked, so a slide can close it as well as the
                // toggle.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        };
        drawer.addDrawerListener(toggle);
        //--lock to close so on start it is not open. open is when user chooses the option to open
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toggle.syncState();
        //--used to open the drawer
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //--unlock and open the drawer
                DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);//--add the listener to detect post selection of items

        /* States
        --only the home item exists when the activity is created
        --module items are added after the modules are received
        */
        final Menu menu = navigationView.getMenu();
        // This is the single item that setDrawerLayoutItems counts when it checks menu.size() <=
        // 1. Its title is also the string that onNavigationItemSelected compares against.
        menu.add(getString(R.string.home)).setIcon(R.drawable.ic_home_variant);

        //--set the item font after creation
        updateNavigationView();
    }

    private void updateNavigationView()
    {
        if(!mNavigationUpdated)
        {
            NavigationView navView = (NavigationView) findViewById(R.id.nav_view);
            // Get the header view
            View headerLayout = navView.getHeaderView(0);
            // We can now look up items within the header
            TextView title = (TextView) headerLayout.findViewById(R.id.tvNavigationTitle);
            TextView subTitle = (TextView) headerLayout.findViewById(R.id.tvNavigationSubTitle);
            // Both header lines use the title font, which is null when no title font path is
            // configured.
            title.setTypeface(getTitleFont());
            subTitle.setTypeface(getTitleFont());
            //--the menu item views exist only after layout, so set their fonts then
            setMenuFontDuringLayout(navView);

            mNavigationUpdated = true;
        }
    }

    private void setMenuFontDuringLayout(final NavigationView nav)
    {
        ViewTreeObserver viewTreeObserver = nav.getViewTreeObserver();
        // The listener removes itself on the first layout pass, so each registration applies fonts
        // once. setDrawerLayoutItems registers again after adding module items.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16; older devices use the
                // older name for the same removal.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    nav.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                else {
                    nav.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                //--apply the font after layoout
                setMenuFonts(nav);
            }
        });
    }

    private void setMenuFonts(NavigationView navigationView)
    {
        //--get all the menu items and set the fonts
        //--there is no direct api
        Menu menu = navigationView.getMenu();
        int menuItemsCount = menu.size();
        final ArrayList<View> viewList = new ArrayList<View>();
        for(int index = 0; index < menuItemsCount; index++)
        {
            MenuItem item = menu.getItem(index);
            // FIND_VIEWS_WITH_TEXT matches text containing the title, ignoring case; a view
            // collected twice just gets the same typeface again.
            navigationView.findViewsWithText(viewList, item.getTitle(), View.FIND_VIEWS_WITH_TEXT);
        }

        for (View view: viewList) {
            // Only TextViews are restyled; any other view returned by the search is skipped.
            if(view instanceof TextView)
            {
                TextView textView = (TextView)view;
                textView.setTypeface(getTitleFont());
            }
        }
    }

    protected void upHierarchy(int caller)
	{
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            // An open drawer takes priority: the first press only closes it, without leaving the
            // current fragment.
            drawer.closeDrawer(GravityCompat.START);
        }
        else//--navigate backward
        {
            // If the fragment manager cannot go up, only a back press falls through to the default
            // back behaviour. The Home button then does nothing. For example,
            // upHierarchy(KEY_HOME) at the top level changes nothing.
            if(!mFragmentMgr.upHierarchy())
            {
                if(KEY_BACK == caller)//--back press
                {
                    super.onBackPressed();
                }
            }
        }
	}

    protected void upHome()
    {
        upHierarchy(KEY_HOME);
    }



    @Override
	public void onBackPressed()
	{
		upHierarchy(KEY_BACK);
	}

    @Override
    protected void onResume()
    {
        super.onResume();
        updateNavigationView();
        // Re-applies the subclass up-button hook and the share and sync button states each time
        // the activity returns to the foreground.
        notifyStateChange();
    }

    protected void setHomeAsUp()
	{
		//--hook for sub classes
	}

    protected void notifyStateChange()
    {
        this.setHomeAsUp();
        this.setActionBarItems();
    }


	/*
		ACTION BAR
	**/

    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
        getMenuInflater().inflate(R.menu.hero, menu);
        mMenu = menu;//--keep reference
        // The share and sync states are applied right after inflation, because mMenu was null in
        // any earlier call.
        setActionBarItems();
		return true;
	}

	protected void setActionBarItems()
	{
        boolean is_shareable = mFragmentMgr.isShareable();
        // Each menu item is looked up and guarded separately, because mMenu stays null until
        // onCreateOptionsMenu runs.
        if(mMenu != null && null != mMenu.findItem(R.id.action_share))
        {
            mMenu.findItem(R.id.action_share).setVisible(is_shareable);
            mMenu.findItem(R.id.action_share).setEnabled(is_shareable);
        }
        // Sync is shown only while the adapter is missing or holds no module data. It hides after
        // a successful load and stays visible after a failed one.
        boolean has_data = (mDataAdapter!= null && mDataAdapter.hasModuleData());
        if(mMenu != null && null != mMenu.findItem(R.id.action_sync))
        {
            mMenu.findItem(R.id.action_sync).setVisible(!has_data);
            mMenu.findItem(R.id.action_sync).setEnabled(!has_data);
        }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		switch (id)
		{
			case android.R.id.home:
				upHome();
				return true;
            case R.id.action_share:
                sharePage();
                return true;
            case R.id.action_sync:
                // Sync repeats the whole module request, and a successful reply builds a new
                // adapter.
                initializeServerData();
                return true;
			default:
				break;
		}

		// Returning false passes unhandled items on to the default menu handling.
		return false;
	}

	/*
		NAVIGATION
	**/

	@Override
	public void showIntro()
	{
		//--show the intro fragment
        mFragmentMgr.showIntro();
	}

	public void showNext()
	{
        mFragmentMgr.showNext();
	}

	public void showPrevious()
	{
        mFragmentMgr.showPrevious();
	}


    /*
		SHARING AND SOCIAL MEDIA
	**/

    public void sharePage()
    {
        SocialUtility.sharePage(this);
    }//end of sharePage


    /*
		VIDEO
	**/
    @Override
    public void showVideo(String url, View transitionView, String transitionName)
    {
        Intent intent= new Intent(this, VideoActivity.class);
        intent.putExtra(VideoActivity.VIDEO_URI, url);
        // From API 21, a shared-element transition is built from transitionView and
        // transitionName. Older devices start the activity for a result with request code
        // VIDEO_RESULT and no transition.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(this, transitionView, transitionName);
            startActivity(intent, activityOptions.toBundle());
        }
        else
        {
            startActivityForResult(intent, VIDEO_RESULT);
        }
    }

    /*
		NAVIGATION EVENT
	**/

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        String name = item.getTitle().toString();
        // Items are told apart only by title. A module whose title equals the Home string opens
        // the main screen instead of that module.
        if(name.equals(getString(R.string.home)))
        {
            mFragmentMgr.showMain();
        }
        else//--module clicked
        {
            showModuleByTitle(name);//--show the module fragment
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Closing triggers onDrawerClosed, which locks the drawer closed again.
        drawer.closeDrawer(GravityCompat.START);



        // Returning true marks the tapped item as selected in the navigation view.
        return true;
    }

    private void showModuleByTitle(String title)
    {
        // The adapter's current module must be set first, because initializeModule and
        // initializeModulePagesList both read it.
        mDataAdapter.setModuleByTitle(title);



        //--show the module layout
        mFragmentMgr.setAnimatorContextToRight();
        mFragmentMgr.showModule();

        //--if it is not cached, then get it from server
        initializeModule();
    }

    protected void initializeModule()
    {
        // Pages are fetched only when the adapter has none for the current module, so a revisited
        // module shows its stored list without a request.
        if(!mDataAdapter.hasCurrentModulePageListData())
        {
            initializeModulePagesList();
        }
    }

    protected void showSnackbar(String message)
    {
        Snackbar.make(getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void openWeb(String url)
    {
        SocialUtility.openWeb(this, url);
    }

    @Override
    public String getBaseUrl() {
        return getString(R.string.base_url);
    }

    @Override
    public String getUrlKey() {
        return getString(R.string.url_key);
    }

    @Override
    public void cacheModules(String modules)
    {
        // The module list JSON is stored as one string under the CACHED_MODULES key in the default
        // preferences.
        AppUtility.setPreference(this, CACHED_MODULES, modules);
    }

    public static final String CACHED_MODULES = "CACHED_MODULES";

    @Override
    public String getCachedModules()
    {
        // "" is returned when nothing has been cached yet.
        return AppUtility.getPreference(this, CACHED_MODULES, "");
    }

    @Override
    public void cachePagesList(String name, String json)
    {
        // The caller's name is used directly as the key in the same preferences that hold
        // CACHED_MODULES. Using that name here would overwrite the cached modules.
        AppUtility.setPreference(this, name, json);
    }

    @Override
    public String getCachedPages(String name)
    {
        return AppUtility.getPreference(this, name, "");//json string
    }

    @Override
    public Typeface getTitleFont()
    {
        // The font is created lazily and then reused. An empty path leaves it null, so the path is
        // read again on every call and null is returned.
        if(null == mTitleFont)
        {
            String path = getString(R.string.title_font_path);
            if(!path.isEmpty())
            {
                mTitleFont = Typeface.createFromAsset(getAssets(), path);
            }
        }
        return mTitleFont;
    }

    @Override
    public Typeface getDetailFont()
    {
        if(null == mDetailFont)
        {
            String path = getString(R.string.details_font_path);
            if(!path.isEmpty())
            {
                mDetailFont = Typeface.createFromAsset(getAssets(), path);
            }
        }
        return mDetailFont;
    }

    @Override
    public Context getContext() {
        // Callers get the application context, not this activity.
        return super.getApplicationContext();
    }

    /**
     * Caller codes for upHierarchy. Only KEY_BACK may end in the default back behaviour.
     */
    public static final int KEY_BACK = 1;
    public static final int KEY_HOME = 2;

    public static final int VIDEO_RESULT = 10001;

    public void showMainProgressBar(boolean show)
    {
        FrameLayout progress = (FrameLayout) findViewById(R.id.flProgress);
        if(show)
        {
            progress.setVisibility(View.VISIBLE);
        }
        else
        {
            // GONE also removes the overlay from layout, not just from view.
            progress.setVisibility(View.GONE);
        }
    }
}
