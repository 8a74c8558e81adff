/*
 * Shows the albums of one artist. initLoaders reads the data object passed to the screen, uses its
 * guid as the artist id and queries ARTIST_ALBUM with a ReleaseSearchQuery. The reloadRequested
 * and dataReady flags route each successful result. A pending reload resets the adapter and runs
 * the loader again. Once data is ready, results refresh the adapter directly instead of going
 * through the base handling. Tapping the row at albumIndex opens all of the artist's tracks; any
 * other row past page zero opens that album's track list.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseSearchQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class ActivityMyLibraryArtistAlbum extends ActivityMyLibraryBase {
    /**
     * When true, the next successful result is used to reset the adapter and re-run the loader
     * instead of being shown. The flag is cleared as it is consumed.
     */
    boolean reloadRequested = false;
    /**
     * Set after a reload has been triggered. From then on, results refresh the adapter from
     * dataObject, and onPageDeselected posts the loaded runnable.
     */
    boolean dataReady = false;

    final private String screenTag = "ACTIVITY_MY_LIBRARY_ARTIST_ALBUM";
    /**
     * The list row that opens all tracks. For example, position 1 opens ActivityMyLibraryAllTracks
     * with index 0.
     */
    final private int albumIndex = 1;
    private String artistId = null;
    
    @Override
    public void onItemSelected(MediaItem item) {

        // In offline mode no menu is shown at all. Online, artist items get the item menu and all
        // others get the release menu.
        if (!SettingsManager.isOfflineMode(getApplicationContext())) {
            if (item instanceof ArtistItem) {
                showItemMenu(item);
            } else {
                showReleaseMenu(item);
            }
        }
    }

    @Override
    protected void initResources() {
        defaultIconRes = R.drawable.def_albm_large_ico;
        titleRes = R.string.MYLIB_CATEGORY_ARTISTS_TXT; 
        emptyTextRes = R.string.LST_NO_ALBUM_TXT;
    }
    
    @Override
    protected void onRequestSucceeded(OperationResult result) {
        
        // First success after a reload request: the flag is cleared, dataReady is set, and the
        // loader runs again on a reset adapter. That second success then takes the dataReady
        // branch below.
        if (reloadRequested) {
            reloadRequested = false;
            dataReady=true;
            
            ((AdapterBrowserBase) currentLoader).reset();
            listLoader.execute();
           
        }else{
            if (dataReady) {
                ((AdapterBrowserBase) currentLoader).refresh(dataObject);
                ((AdapterBrowserBase) currentLoader).loadCursorData();
            } else {
                super.onRequestSucceeded(result);
            }
        }
    }
    
    @Override
    public void onPageDeselected(int pageId) {
        // No super call is made here, so the base class's upgrade-suggestion check never runs on
        // this screen. The loaded runnable is posted only after dataReady is set.
        if (dataReady) {
            runOnUiThread(new ArtistAlbumLoadedRunnable(this));
        }
    }
    
    @Override
    protected void initLoaders() {
        // readDataObjectExtra runs before getDataGuid, which supplies the artist id for the
        // release query.
        readDataObjectExtra();
        listLoader = getOrCreateLoader(screenTag, BrowseType.ARTIST_ALBUM);
        artistId = super.getDataGuid();
        ReleaseSearchQuery search = new ReleaseSearchQuery(true, artistId);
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
        View actionbarIcon = findViewById(R.id.actionbar_icon);
        // Taps on the action bar icon go to the shared viewClickListener.
        actionbarIcon.setOnClickListener(viewClickListener);
        runOnUiThread(new ArtistAlbumRefreshRunnable(this));
    }

    @Override
    protected void setupContentViews() {
        setContentView(R.layout.browser_my_library_bundle_list);
    }
    
    @Override
    public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
        // Rows on page zero are ignored. For other rows, the screenshot transition is prepared
        // before the child screen opens.
        if (!isPageZero(pos)) {
            prepareScreenshotTransition();
            
            // the row at albumIndex opens all tracks of the artist
            if (pos == albumIndex) {
                openChildActivity(ActivityMyLibraryAllTracks.class, pos - 1);                
            } else {
                openChildActivity(ActivityMyLibraryArtistAlbumTrack.class, pos);
            }
        }
    }

}
