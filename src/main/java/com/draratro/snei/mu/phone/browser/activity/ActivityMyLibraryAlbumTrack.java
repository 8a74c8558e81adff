/*
 * Shows the tracks of one library release and starts playback when a track is tapped. initLoaders
 * reads the release passed by the caller, picks the player or normal layout and query from the
 * static BrowserFlags, and then resets those flags; setupContentViews depends on that choice.
 * onRequestSucceeded turns a pending refresh into an adapter reset and a second load. onItemClick
 * fills a reused ListRow with the release, position, counts and pinning, then passes it to
 * launchPlayer. Tracks whose note is "true" are skipped on tap and on selection while the cloud
 * setting is enabled.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.TrackSearchByGuidQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.SearchTextAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.BrowserFlags;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

/**
 * List of tracks in my library for a given release. This is reached via
 * ActivityMyLibraryAlbum.
 *
 * Release GUID is delivered by clicking item in ActivityMyLibraryAlbum.
 */
public class ActivityMyLibraryAlbumTrack extends ActivityMyLibraryBase {
	/**
	 * Set on the first success after a refresh request; later successes then refresh the adapter
	 * from dataObject, and page changes post the loaded runnable.
	 */
	boolean pendingReload = false;
	boolean dirty = false;
	private final String screenTag = "ACTIVITY_MY_LIBRARY_ALBUM_TRACK";
	private String releaseGuid = null;
	private ReleaseItem releaseItem = null;
	private boolean fromPlayer = false;
	private boolean playerLayout = false;
	/**
	 * Reused for every click, so any field a click does not set keeps its value from the previous
	 * one.
	 */
	private ListRow row = new ListRow();
	private TrackItem lastTrack = null;

	@Override
	public int onComplete() {
		return R.id.item_mylibrary;
	}

	@Override
	protected void onRequestSucceeded(OperationResult result) {
		// needsRefresh is checked first: it is cleared, pendingReload is set, and the adapter is
		// reset and the loader rerun, so the next success takes the pendingReload branch.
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
		// While a refresh is pending every selection is ignored.
		if (!needsRefresh) {
			if (item instanceof TrackItem) {
				TrackItem trackItem = (TrackItem) item;
				// A track whose note is "true" opens no menu when the cloud setting is on; other
				// tracks and items get the album menu when opened from the player, and otherwise
				// the release menu, which also sets dirty.
				if (!trackItem.getNote().equals("true") || !isSettingsCloudEnabled()){
					if (fromPlayer) {
						showAlbumMenu(item);
					}
					else {
						showReleaseMenu(item);
						dirty = true;
					}
				}
			}
			else {
				if (fromPlayer) {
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
		if (pendingReload) {
			runOnUiThread(new AlbumTrackLoadedRunnable(this));
		}
	}

	@Override
	protected void initResources() {
		defaultIconRes = R.drawable.def_song_ico;
		titleRes = R.string.MYLIB_CATEGORY_ALBUMS_TXT;
		emptyTextRes = R.string.LST_NO_SONG_TXT;
	}

	@Override
	protected void initLoaders() {
		listLoader = getOrCreateLoader("ACTIVITY_MY_LIBRARY_ALBUM_TRACK", BrowseType.ALBUM_TRACK);
		// The extra is read before the guid and release item are taken from the base class.
		this.readDataObjectExtra();
		releaseGuid = super.getDataGuid();
		releaseItem = (ReleaseItem)super.getDataObject();
		TrackSearchByGuidQuery actionParam;
		// featureGamma selects the player layout; within it featureAlpha makes the query's first
		// argument false, and every other case passes true.
		if (BrowserFlags.featureGamma) { // browse from Player
			playerLayout = true;
			fromPlayer = true;
			if (!BrowserFlags.featureAlpha) {
				actionParam = new TrackSearchByGuidQuery(true, releaseGuid);
			}
			else {
				actionParam = new TrackSearchByGuidQuery(false, releaseGuid);
			}
		}
		else {
            fromPlayer = false;
			playerLayout = false;
			actionParam = new TrackSearchByGuidQuery(true, releaseGuid);
		}
		actionParam.setRange(0, 100);
		// Explicit tracks are excluded from the query whenever the cloud setting is on.
		actionParam.setExcludeExplicitLyrics(isSettingsCloudEnabled());
		listLoader.setActionParam(actionParam);
		// The flags are static and cleared here, so a value set before launch affects only the
		// next instance that runs initLoaders.
		BrowserFlags.featureAlpha = false;
		BrowserFlags.featureBeta = false;
		BrowserFlags.featureGamma = false;
	}

	@Override
	protected void setupActionBar() {
		super.setupActionBar();
		findViewById(R.id.actionbar_icon).setOnClickListener(viewClickListener);
		// A refresh runnable is queued on the UI thread once the action bar is set up.
		runOnUiThread(new AlbumTrackRefreshRunnable(this));
	}

	@Override
	protected boolean allowNetworkOnMainThread() {
		// The base class gets whatever refreshIfNetworkChanged returns, so that call is made each
		// time it asks.
		return refreshIfNetworkChanged();
	}

	@Override
	protected void setupContentViews() {
		// playerLayout is set in initLoaders, which must run before this.
		if (playerLayout) {
			setContentView(R.layout.browser_my_library_bundle_list_player);
		}
		else {
			setContentView(R.layout.browser_my_library_bundle_list);
		}
	}

    /**
     * Select a specific track from the released tracklist
     */
	@Override
	public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
		SearchTextAdapter adapter = (SearchTextAdapter) listLoader.getListener();
        boolean ok = true;
        // Only view type 2 rows are treated as tracks; other rows leave ok true and keep row.extra
        // and row.note from before.
        if (adapter.getItemViewType(position) == 2) {
            TrackItem item = (TrackItem) adapter.getItem(position);
            if (item != null) {
                row.extra = item.getImageGuid();
                lastTrack = item;
                ok &= (item != null && item.getNote().equals("true")) ? false : true;
                if (null != item) {
                    row.note = item.getGuid();
                } else {
                    row.note = "null";
                }
            }
        }
        // Playback starts unless the cloud setting is on and the tapped track is flagged.
        if (!isSettingsCloudEnabled() || ok) {
        	row.label = releaseGuid;
        	int expCount = 0;
        	// Flagged tracks are counted only when explicit content is turned off; otherwise
        	// expCount stays 0. Counting starts at position 2, matching the two positions
        	// subtracted from the counts below.
        	if (!SettingsManager.isExplicitContents(getApplication())) {
        		/* Get explicit(E-mark) item count*/
        		for (int ii=2; ii<listLoader.getListener().getCount(); ii++) {
        			TrackItem item = (TrackItem) adapter.getItem(ii);
        			if(item != null){
        				if (item.getNote().equals("true")) {
        					expCount++;
        				}
        			}
        		}
        	}

        	row.subtitle = releaseItem.getName();
        	// For example, 12 adapter positions give a summary of 10.
        	row.summary = Integer.toString(currentLoader.getCount()-2);
        	row.link = getSimpleClassName(getClass());
        	// The adapter's item cache is stored under the same simple class name that goes into
        	// row.link.
        	TransientStore.stash(((AdapterBrowserBase)currentLoader).getItemCache(), getSimpleClassName(getClass()));
        	row.rank= 2;
        	row.hidden = isPageOne(position);
        	row.level = position;
        	// Pinned only up to 100 unflagged tracks: 105 positions with 3 flagged give 105 - 2 -
        	// 3 = 100, which is pinned; 110 positions with none flagged give 108, which is not.
        	if (listLoader.getListener().getCount() - 2 - expCount > 100) {
        		row.pinned = false;
        	} else {
        		row.pinned = true;
        	}
        	// Player-layout rows are marked not visible; otherwise visible is left as it was.
        	if (playerLayout) {
                row.visible = false;
            }
			// Analytics tracking
			if(null != lastTrack){
                AnalyticsTracker.trackEvent(getApplicationContext(), "MY_LIBRARY_PLAYER", "PLAY",
                        "PLAYER_FROM_MY_LIBRARY_ALBUM Album: " + lastTrack.getReleaseName() + " Song: " + lastTrack.getName(), 0, true, null, 0);
				// Analytics uses lastTrack, the most recent track row clicked in this activity,
				// and is skipped until one has been clicked.
				EventPayload eventPayload = new EventPayload();
				eventPayload.setCategory("MY_LIBRARY_PLAYER");
				eventPayload.setLabel("PLAYER_FROM_MY_LIBRARY_ALBUM Album: " + lastTrack.getReleaseName() + " Song: " + lastTrack.getName());
				eventPayload.setDeviceType("MOBILE");
				// The second log is sent only if a tracker has been set.
				if (AnalyticsHelper.tracker != null) {
					AnalyticsHelper.tracker.log("PLAY", eventPayload);
				}
			}
        	Logger.debug("Event Action: PLAY Event Category: MY_LIBRARY_PLAYER Event Label: PLAYER_FROM_MY_LIBRARY_ALBUM");
        	super.launchPlayer(row);
        }
    }
}
