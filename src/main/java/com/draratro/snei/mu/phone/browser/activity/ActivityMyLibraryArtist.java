/*
 * Shows the user's library artists as a list and opens an artist's albums when a row is tapped.
 * initLoaders sets up the MYLIB_ARTIST loader. On every resume, loadSlideAnimations fetches that
 * loader again, resets its adapter, cancels this type's prefetch, runs the request and then starts
 * prefetching other browse types. When AdapterBrowserBase.cacheEnabled is set, an
 * incremental-search layout is used and its search field gets touch, text and key listeners. The
 * search text is cleared on pause and on stop.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ArtistDetailQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.BrowserFlags;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.prefetch.PrefetchController;
import com.draratro.snei.mu.phone.fw.prefetch.PrefetchControllerProvider;
import com.draratro.snei.mu.phone.fw.prefetch.LibraryPrefetchManager;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class ActivityMyLibraryArtist extends ActivityMyLibraryBase {
    
    /**
     * Key passed to getOrCreateLoader. initLoaders and loadSlideAnimations both look up the loader
     * with this same key.
     */
    final private String screenTag = "ACTIVITY_MY_LIBRARY_ARTIST";
    MyLibraryEditText searchEditText = null;
    /**
     * Kept as a field so onDestroy can remove the same watcher instance that setupActionBar added.
     */
    private TextWatcher searchWatcher = new ArtistFilterTextWatcher(this);

    @Override
    public void onItemSelected(MediaItem item) {
        showItemMenu(item);
    }

    @Override
    public boolean onKeyEvent(View v, int keyCode, KeyEvent event) {
        return handleKey(v, keyCode, event);
    }

    @Override
    protected void initResources() {
        defaultIconRes = R.drawable.def_art_large_ico;
        titleRes = R.string.MYLIB_CATEGORY_ARTISTS_TXT;
        emptyTextRes = R.string.LST_NO_ARTIST_TXT;
    }
    
    @Override
    protected void onRequestSucceeded(OperationResult result) {
        // runOnUiThread runs the runnable at once if already on the UI thread, and queues it
        // otherwise. Either way, hiding the loading view is requested before the base class
        // handles the result.
        runOnUiThread(new ArtistHideLoadingRunnable(this));
        super.onRequestSucceeded(result);
    }
    
    @Override
    public void onPageDeselected(int pageId) {
        
        // The base deselection logic, which can start the upgrade-suggestion dialog, runs only
        // when toastHelper.isBasic(refreshNpStatus()) holds. The loaded runnable and the prefetch
        // of other types run in every case.
        if (toastHelper.isBasic(refreshNpStatus())) {
            super.onPageDeselected(pageId);
        }
        
        runOnUiThread(new ArtistLoadedRunnable(this));
        showErrorOrLoading();
    }
    
    @Override
    protected void initLoaders() {
        listLoader = getOrCreateLoader(screenTag, BrowseType.MYLIB_ARTIST);
        ArtistDetailQuery search = new ArtistDetailQuery(true);
        // Range 0 to 100. loadSlideAnimations builds an identical query again on each resume.
        search.setRange(0, 100);
        listLoader.setActionParam(search);
    }

    @Override
    public int onComplete() {
        return R.id.item_mylibrary;
    }
    
    /**
     * initializes action-bar related data
     */
    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        
        setupSweepButton();
        
        // The search field exists only in the incremental-search layout that setupContentViews
        // picks under the same flag. If the view is missing or of another type, searchEditText
        // stays null and no listeners are attached.
        if (AdapterBrowserBase.cacheEnabled) {
            View edittextView = findViewById(R.id.searchEditText);
            
            if (edittextView instanceof MyLibraryEditText) {
                searchEditText = (MyLibraryEditText) edittextView;
            }
            
            if (searchEditText != null) {
                searchEditText.setOnTouchListener(new ArtistSearchTouchListener(this));
                searchEditText.addTextChangedListener(searchWatcher);
                searchEditText.setOnKeyListener(new ArtistSearchKeyListener(this));
            }
        }
        
        View emptyListView = findViewById(R.id.no_content_text);
        TextView emptyText = null;
        // If the view is not a TextView, emptyText stays null and setEmptyView receives null with
        // the message.
        if (emptyListView instanceof TextView) {
            emptyText = (TextView) emptyListView;
        }
        ((AdapterBrowserBase) currentLoader).setEmptyView(emptyText, getResources().getString(R.string.LST_NO_ARTIST_TXT));
    }
    
    @Override
    public void resetShortcutIcon() {
        // When the list is empty, the empty view replaces the list and the sweep button is hidden.
        if (isListEmpty()) {
            setupEmptyView();
            hideViewById(R.id.button_sweep);
        }
    }
    
    @Override
    protected void setupContentViews() {
        // This choice must match setupActionBar, which looks for R.id.searchEditText only when
        // cacheEnabled is true.
        if (AdapterBrowserBase.cacheEnabled) {
            setContentView(R.layout.browser_my_library_top_list_incremental_search);
        } else {
            setContentView(R.layout.browser_my_library_top_list);
        }
    }
    
    public void loadSlideAnimations() {
        
        
        // The static flag is cleared before the work is done. As a result, only one resume clears
        // the library cache and calls prefetchAll; later resumes skip this block until the flag is
        // set again.
        if (LibraryPrefetchManager.enabled) {
            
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
        
        // The loader is fetched again on each resume and gets a fresh range query, so the list is
        // reloaded every time the screen returns.
        listLoader = getOrCreateLoader(screenTag, BrowseType.MYLIB_ARTIST);

        ArtistDetailQuery search = new ArtistDetailQuery(true);
        search.setRange(0, 100);

        if (listLoader != null) {
            // currentLoader is rebound to this loader's adapter, so the reset below and later
            // callbacks act on the adapter that will receive this request's data.
            currentLoader = (AdapterBrowserBase) listLoader.getListener();
            listLoader.setActionParam(search);
            if (currentLoader != null) {
                ((AdapterBrowserBase) currentLoader).reset();
            }
            // The order matters: first any prefetch of this screen's own browse type is cancelled,
            // then this screen's request runs, and only then does showErrorOrLoading start
            // prefetching the other types.
            cancelPrefetch();
            listLoader.execute();
            showErrorOrLoading();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AdapterBrowserBase.cacheEnabled) {
            searchEditText.removeTextChangedListener(searchWatcher);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
        BrowserFlags.featureEpsilon = false;
        
        // The clicked position is handed to the album screen, which reads the chosen artist's guid
        // in its own initLoaders.
        openChildActivity(ActivityMyLibraryArtistAlbum.class, pos);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        if (AdapterBrowserBase.cacheEnabled && searchEditText != null) {
            // Clears the search text while paused, so the field is empty when the screen returns.
            searchEditText.setText("");
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The loading indicator appears only when the sliding menu is absent or closed and the app
        // is not in offline mode. A null mSlidingMenu counts as not showing.
        if ((mSlidingMenu == null || !mSlidingMenu.isMenuShowing()) && !SettingsManager.isOfflineMode(getApplicationContext())) {
            findViewById(R.id.loading_indicator).setVisibility(View.VISIBLE);
        }
        loadSlideAnimations();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // On stop with the cache enabled, the search text is cleared and the loader's adapter is
        // reset, so the next start begins from an empty list.
        if (AdapterBrowserBase.cacheEnabled) {
            //make sure the text box is cleared for the next time
            if (searchEditText != null) {
                searchEditText.setText("");
            }
            ((AdapterBrowserBase) listLoader.getListener()).reset();
        }
    }
}
