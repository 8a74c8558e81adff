/*
 * Lists the albums in the user's library and opens an album's track list on tap. initLoaders and
 * loadSlideAnimations both build the same loader key with a library releases query for range 0 to
 * 100. onResume calls loadSlideAnimations each time, so every resume resets the adapter and runs
 * the loader again. When the incremental-search cache is enabled, setupActionBar wires a search
 * field: its text is cleared on pause and stop, and its filter watcher is removed on destroy.
 * Request results and page changes are applied through runnables posted to the UI thread.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.LibraryReleasesQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.prefetch.PrefetchController;
import com.draratro.snei.mu.phone.fw.prefetch.PrefetchControllerProvider;
import com.draratro.snei.mu.phone.fw.prefetch.LibraryPrefetchManager;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * Browse list of albums available in my library
 */
public class ActivityMyLibraryAlbum extends ActivityMyLibraryBase {
    int selectedPosition = -1;
    private final String screenTag = "ACTIVITY_MY_LIBRARY_ALBUM";
	PlayerTrackInfo trackInfo = null;
	int counter = 0;
	
    @Override
    public int onComplete() {
        return R.id.item_mylibrary;
    }

    @Override
    protected void onRequestSucceeded(OperationResult result) {
       // The result is applied through a runnable on the UI thread, whichever thread delivers it.
       runOnUiThread(new ResumeUpdateRunnable(this, result));
   }

    @Override
   public void onPageDeselected (int toPage) {
       // The base handling runs only when toastHelper reports the basic state for
       // refreshNpStatus().
       if (toastHelper.isBasic(refreshNpStatus())) {
           super.onPageDeselected(toPage);
       }
       // The refresh runnable is queued before the loaded runnable, so a refresh in progress ends
       // first.
       if(isRefreshing) {
           runOnUiThread(new AlbumRefreshRunnable(this));
       }
       // Posted on every page change, after any refresh runnable.
       runOnUiThread(new AlbumLoadedRunnable(this));
   }

    @Override
    protected void initResources() {
        defaultIconRes = R.drawable.def_albm_large_ico;
        titleRes = R.string.MYLIB_CATEGORY_ALBUMS_TXT;
        emptyTextRes = R.string.LST_NO_ALBUM_TXT;
    }

    @Override
    protected void initLoaders() {
        // Same loader key and query that loadSlideAnimations rebuilds on every resume.
        listLoader = getOrCreateLoader("ACTIVITY_MY_LIBRARY_ALBUM", BrowseType.MYLIB_ALBUM);
        LibraryReleasesQuery actionParam = new LibraryReleasesQuery(true);
        actionParam.setRange(0, 100);
        listLoader.setActionParam(actionParam);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setupSweepButton();
        /* Add search box for music items */
        if (AdapterBrowserBase.cacheEnabled) {
            View view = (View)findViewById(R.id.searchEditText);
            // The field is kept only if the view is a MyLibraryEditText; otherwise searchEditText
            // stays null and no listeners are added.
            if (view instanceof MyLibraryEditText) {
                searchEditText = (MyLibraryEditText)view;
            }
            if (searchEditText != null) {
                searchEditText.setOnTouchListener(new SearchFieldTouchListener(this));
                searchEditText.addTextChangedListener(filterWatcher); /* will be removed in onDestroy */
                searchEditText.setOnKeyListener(new SearchFieldKeyListener(this));
            }
        }
        View view = (View)findViewById(R.id.no_content_text);
        // A missing view or one that is not a TextView gives a null empty view; the empty text is
        // passed to the adapter in both cases.
        TextView textView = (view instanceof TextView) ? (TextView)view : null;
        ((AdapterBrowserBase)currentLoader).setEmptyView(textView, getResources().getString(R.string.LST_NO_ALBUM_TXT));
    }

    @Override
    public void resetShortcutIcon() {
        // Only an empty list gets the empty view and loses the sweep button; a non-empty list is
        // left untouched.
        if (isListEmpty()) {
            setupEmptyView();
            hideViewById(R.id.button_sweep);
        }
    }

    @Override
    protected void setupContentViews() {
        // The layout follows the same cacheEnabled flag that decides whether a search field is
        // wired in setupActionBar.
        if (AdapterBrowserBase.cacheEnabled) {
            setContentView(R.layout.browser_my_library_top_list_incremental_search);
        }
        else {
            setContentView(R.layout.browser_my_library_top_list);
        }
        boolean offline = SettingsManager.isOfflineMode(getApplicationContext());
        // In offline mode the command button is hidden if this layout has one.
        if (offline) {
            View v = (View)findViewById(R.id.cmdbutton);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is handed to the base class along with the album track activity to
        // open.
        super.openChildActivity(ActivityMyLibraryAlbumTrack.class, position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on setupActionBar having found a search field whenever cacheEnabled is true,
        // since searchEditText is not null-checked here.
        if (AdapterBrowserBase.cacheEnabled) {
            searchEditText.removeTextChangedListener(filterWatcher);
        }
    }
    
    public void loadSlideAnimations() {
    	// The prefetch flag is one-shot: the first call after it is set turns it off, clears the
    	// cached library data and asks the controller to prefetch everything; later calls skip
    	// this block.
    	if(LibraryPrefetchManager.enabled) {
			LibraryPrefetchManager.enabled = false;
			ContentCache cache = ContentCache.getInstance(getApplication());
			if (cache != null) {
			    cache.clearMyLibraryCache();
			}
			PrefetchController controller = PrefetchControllerProvider.getController(getApplicationContext());
			if (controller != null) {
			    controller.prefetchAll();
			}
		}
        // The loader is rebuilt with a fresh query on each call, and its adapter becomes
        // currentLoader and is reset before execute, so the list reloads from the start.
        listLoader = getOrCreateLoader("ACTIVITY_MY_LIBRARY_ALBUM", BrowseType.MYLIB_ALBUM);
        LibraryReleasesQuery actionParam = new LibraryReleasesQuery(true);
        actionParam.setRange(0, 100);
        if (listLoader != null) {
            currentLoader = (AdapterBrowserBase)listLoader.getListener();
            listLoader.setActionParam(actionParam);
            if (currentLoader != null) {
                ((AdapterBrowserBase)currentLoader).reset();
            }
            resolveTabBrowser();
            listLoader.execute();
            showErrorOrLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AdapterBrowserBase.cacheEnabled) {
            if (searchEditText != null) {
                // setText also fires the attached filterWatcher, so the watcher sees the empty
                // text.
                searchEditText.setText("");
            }
        }
    }

    @Override
    public boolean onKeyEvent(View v, int keyCode, KeyEvent event) {
        return handleKey(v, keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading indicator is shown only when there is no sliding menu or it is closed, and
        // the app is not offline; the reload follows in either case.
        if ((mSlidingMenu == null || ! mSlidingMenu.isMenuShowing()) && !SettingsManager.isOfflineMode(getApplicationContext())) {
            findViewById(R.id.loading_indicator).setVisibility(View.VISIBLE);
        }
        loadSlideAnimations();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (AdapterBrowserBase.cacheEnabled) {
            if (searchEditText != null) {
                searchEditText.setText("");
            }
            // The loader's adapter is reset on stop; onResume loads it again.
            AdapterBrowserBase adapter = (AdapterBrowserBase)listLoader.getListener();
            adapter.reset();
        }
    }

    /**
     * Created with this activity at construction; attached to the search field in setupActionBar
     * and detached in onDestroy.
     */
    private TextWatcher filterWatcher = new AlbumFilterTextWatcher(this);
    MyLibraryEditText searchEditText;
}
