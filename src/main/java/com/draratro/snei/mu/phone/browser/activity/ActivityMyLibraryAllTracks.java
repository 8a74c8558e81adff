/*
 * Shows every library track of one artist and starts playback for a tapped track. initLoaders
 * takes the artist guid from the data passed in and queries that artist's release tracks for range
 * 0 to 100, leaving out explicit ones when the cloud setting is on. Reload handling matches the
 * album track list: a refresh request resets and reruns the loader, and later successes refresh
 * the adapter from dataObject. onItemClick fills a reused ListRow with the artist guid, position
 * and track count and hands it to launchPlayer.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseTrackSearchQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.ArtistAllTracksAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

/**
 * List of all tracks from one artist
 */
public class ActivityMyLibraryAllTracks extends ActivityMyLibraryBase {
	/**
	 * Set when a requested refresh reruns the loader; afterwards successes refresh the adapter and
	 * page changes post the loaded runnable.
	 */
	boolean pendingReload = false;
	boolean dirty = false;
	private final String screenTag = "ACTIVITY_MY_LIBRARY_ALL_TRACKS";
	private String guid = null;
	/**
	 * Reused across clicks; fields a click does not set keep their earlier values.
	 */
	private ListRow row = new ListRow();
	private TrackItem lastTrack = null;

	@Override
	public int onComplete() {
		return R.id.item_mylibrary;
	}

	@Override
	protected void onRequestSucceeded(OperationResult result) {
		// A pending refresh is served by resetting the adapter and running the loader again; the
		// success that follows takes the pendingReload branch.
		if (needsRefresh) {
			needsRefresh = false;
			pendingReload = true;
			((AdapterBrowserBase)currentLoader).reset();
			listLoader.execute();
		}
		else if (pendingReload) {
			((AdapterBrowserBase)currentLoader).refresh(dataObject);
			((AdapterBrowserBase)currentLoader).loadCursorData();
		}
		else {
			super.onRequestSucceeded(result);
		}
	}

	@Override
	public void onItemSelected(MediaItem item) {
		// Artists get the item menu. A track whose note is "true" gets no menu while the cloud
		// setting is on; otherwise a selected track gets the album menu and an unselected one gets
		// the release menu, which also sets dirty.
		if (item instanceof ArtistItem) {
			showItemMenu(item);
		}
		else if(item instanceof TrackItem) {
			TrackItem trackItem = (TrackItem) item;
			if (!trackItem.getNote().equals("true") || !isSettingsCloudEnabled()) {
				if(trackItem.isSelected()) {
					showAlbumMenu(item);
				}
				else {
					showReleaseMenu(item);
					dirty = true;
				}
			}
		}
	}

	@Override
	public void onPageDeselected (int toPage) {
		// A page change posts the loaded runnable only once a reload has been triggered.
		if (pendingReload) {
			runOnUiThread(new AllTracksLoadedRunnable(this));
		}
	}

	@Override
	protected void initResources() {
		defaultIconRes = R.drawable.def_song_ico;
		titleRes = R.string.MYLIB_CATEGORY_ARTISTS_TXT;
		emptyTextRes = R.string.LST_NO_SONG_TXT;
	}

	@Override
	protected void initLoaders() {
        // The guid is read after readDataObjectExtra and is used both as the query key and as
        // row.label on click.
        this.readDataObjectExtra();
        guid = super.getDataGuid();

        listLoader = getOrCreateLoader("ACTIVITY_MY_LIBRARY_ALL_TRACKS", BrowseType.ARTIST_ALL_TRACKS);
        // set the values for the query
        ReleaseTrackSearchQuery actionParam = new ReleaseTrackSearchQuery(guid, true);
        actionParam.setRange(0, 100);
        actionParam.setExcludeExplicitLyrics(isSettingsCloudEnabled());
        listLoader.setActionParam(actionParam);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        findViewById(R.id.actionbar_icon).setOnClickListener(viewClickListener);
    }

    @Override
    protected boolean allowNetworkOnMainThread() {
        // Returns whatever refreshIfNetworkChanged returns; the call is made each time the base
        // class asks.
        return refreshIfNetworkChanged();
    }

    @Override
    protected void setupContentViews() { setContentView(R.layout.browser_my_library_bundle_list); }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	ArtistAllTracksAdapter adapter = (ArtistAllTracksAdapter) listLoader.getListener();
    	boolean ok = true;
    	// Only view type 2 rows are tracks. lastTrack is overwritten even with null, so a null
    	// item turns off the analytics below and sets row.note to the string "null".
    	if (adapter.getItemViewType(position) == 2) {
    		TrackItem item = (TrackItem) adapter.getItem(position);
    		lastTrack = item;
    		ok &= (item != null && item.getNote().equals("true")) ? false : true;
    		if (null != item) {
    			row.note = item.getGuid();
    		}
    		else {
    			row.note = "null";
    		}
    	}
    	// Playback needs the cloud setting off or an unflagged row, and positions on page zero are
    	// skipped entirely.
    	if (!isSettingsCloudEnabled() || ok) {
    		if (!isPageZero(position)) {	// do nothing if disabled
    			row.label = guid;
    			row.rank = 4;
    			row.hidden = isPageOne(position);
                // Two positions are subtracted, so 25 adapter positions report 23 tracks.
                row.summary = Integer.toString(listLoader.getListener().getCount() - 2);
                row.level = position;

                // Analytics tracking
                if(null != lastTrack){
                    // Both analytics calls run only when a track was clicked; the second also
                    // needs AnalyticsHelper.tracker to be set.
                    AnalyticsTracker.trackEvent(getApplicationContext(), "MY_LIBRARY_PLAYER", "PLAY",
                            "PLAYER_FROM_MY_LIBRARY_ARTIST_ALL_TRACKS Album: " + lastTrack.getReleaseName() + " Song: " + lastTrack.getName(), 0, true, null,
                            0);
                    EventPayload eventPayload = new EventPayload();
                    eventPayload.setCategory("MY_LIBRARY_PLAYER");
                    eventPayload.setLabel("PLAYER_FROM_MY_LIBRARY_ARTIST_ALL_TRACKS Album: " + lastTrack.getReleaseName() + " Song: " + lastTrack.getName());
                    eventPayload.setDeviceType("MOBILE");
                    if (AnalyticsHelper.tracker != null) {
                        AnalyticsHelper.tracker.log("PLAY", eventPayload);
                    }
                }
                Logger.debug("Event Action: PLAY Event Category: MY_LIBRARY_PLAYER Event Label: PLAYER_FROM_MY_LIBRARY_ARTIST_ALL_TRACKS");
    			super.launchPlayer(row);
            }
        }
    }
}
