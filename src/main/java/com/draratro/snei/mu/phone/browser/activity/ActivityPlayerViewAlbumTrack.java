/*
 * Shows the tracks of one album in either a player layout or a plain library layout, and starts
 * playback from a tapped row. initLoaders reads the album from the intent's data object and asks
 * for its first 100 tracks through a ReleaseTracksQuery. The static BrowserFlags it reads there
 * choose the layout and the menus. onRequestSucceeded turns a pending refresh into a reset and
 * reload. onItemClick fills the reused actionParam row, stashes the adapter's item cache under
 * this class's simple name and hands the row to launchPlayer.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseTracksQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.OfflineSearchCloudAdapter;
import com.draratro.snei.mu.phone.browser.data.BrowserFlags;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

public class ActivityPlayerViewAlbumTrack extends ActivityMyLibraryBase {
	/**
	 * Set once a pending refresh is handled and never cleared in this class, so every later
	 * success refreshes the adapter in place and the loading indicator follows it.
	 */
	boolean refreshing = false;
	boolean isMyLibrary = false;

	private final String tag = "ACTIVITY_MY_LIBRARY_ALBUM_TRACK";

	private String albumId = null;
	private ReleaseItem album = null;
	/**
	 * Both are set only in initLoaders from featureGamma; fromPlayer selects track menus over
	 * album and release menus.
	 */
	private boolean fromPlayer = false;
	private boolean playerLayout = false;
	/** Parameters. */
	private ListRow actionParam = new ListRow();
	/**
	 * Set only by track rows in onItemClick and never cleared, so it holds the last track row
	 * tapped here.
	 */
	private TrackItem selectedTrack = null;

	@Override
	public void onItemSelected(MediaItem item) {
		// A track row whose note is "true" gets no menu while the cloud setting is on; the same
		// pair makes onItemClick return without playing.
		if (item instanceof TrackItem) {
			if ((((TrackItem) item).getNote().equals("true") && isSettingsCloudEnabled())) {
			} else {
				if (fromPlayer) {
					showTrackMenu(item);
				} else {
					showAlbumMenu(item);
					isMyLibrary = true;
				}
			}
		} else {
			if (fromPlayer) {
				showTrackMenu(item);
			} else {
				showReleaseMenu(item);
				isMyLibrary = true;
			}
		}
	}
	
	@Override
	protected void initResources() {
		defaultIconRes = R.drawable.def_song_ico;
		titleRes = R.string.MYLIB_CATEGORY_ALBUMS_TXT;
		emptyTextRes = R.string.LST_NO_SONG_TXT;
	}
	
	@Override
	protected void onRequestSucceeded(OperationResult result) {
		// A pending refresh resets the adapter and runs the list loader again instead of passing
		// the result to the base class.
		if (needsRefresh) {
			needsRefresh = false;
			refreshing = true;
			((AdapterBrowserBase) currentLoader).reset();
			listLoader.execute();
		} else if (refreshing) {
			((AdapterBrowserBase) currentLoader).refresh(dataObject);
			((AdapterBrowserBase) currentLoader).loadCursorData();
		} else {
			super.onRequestSucceeded(result);
		}
	}
	
	@Override
	public void onPageDeselected(int position) {
		// Only hides the indicator while in refreshing mode; the hide is posted to the UI thread.
		if (refreshing) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setLoadingIndicator(false);
				}
			});
		}
	}
	
	@Override
	protected void initLoaders() {

		listLoader = getOrCreateLoader(tag, com.draratro.snei.mu.phone.browser.adapter2.BrowseType.ALBUM_PLAYER_ALBUM_TRACK);
		
		readDataObjectExtra();
		
		// Both come from the data object read just above, so readDataObjectExtra must run first;
		// the cast assumes the extra is a ReleaseItem.
		albumId = super.getDataGuid();
		album = (ReleaseItem) super.getDataObject();
		
		ReleaseTracksQuery item = null;
		// featureGamma picks the player layout and sets fromPlayer; only then does featureAlpha
		// decide the first ReleaseTracksQuery argument, which is otherwise true.
		if (BrowserFlags.featureGamma) {
			playerLayout = true;
			fromPlayer = true;
			if (!BrowserFlags.featureAlpha) {
				item = new ReleaseTracksQuery(true, albumId);
			} else {
				item = new ReleaseTracksQuery(false, albumId);
			}
		} else {
			fromPlayer = false;
			playerLayout = false;
			item = new ReleaseTracksQuery(true, albumId);
		}
		
		item.setRange(0, 100);
		item.setExcludeExplicitLyrics(isSettingsCloudEnabled());
		listLoader.setActionParam(item);
		
		// The flags are static and read once here; clearing them means a later initLoaders sees
		// false unless a caller sets them again.
		BrowserFlags.featureAlpha = false;
		BrowserFlags.featureBeta = false;
		BrowserFlags.featureGamma = false;
	}
	
	@Override
	public int onComplete() {
		return R.string.CATALOG_TITLE_TXT;
	}
	
	@Override
	protected void setupActionBar() {
		super.setupActionBar();

		findViewById(R.id.actionbar_icon).setOnClickListener(viewClickListener);
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setLoadingIndicator(refreshing);

			}
		});
	}

	@Override
	protected boolean allowNetworkOnMainThread() {
		return refreshIfNetworkChanged();
	}
	
	@Override
	protected void setupContentViews() {
		// playerLayout is set only in initLoaders and is false until then, which selects the plain
		// layout.
		if (playerLayout) {
			setContentView(R.layout.browser_my_library_bundle_list_player);
		} else {
			setContentView(R.layout.browser_my_library_bundle_list);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Stays false for rows that are not tracks, so only a track row with note "true" can stop
		// playback below.
		boolean from = false;

		TrackItem item = null;
		OfflineSearchCloudAdapter adapter = (OfflineSearchCloudAdapter) listLoader.getListener();
		int itemType = adapter.getItemViewType(position);
		// View type 2 marks track rows; other rows leave extra and note in the shared actionParam
		// as the previous click set them.
		if (itemType == 2) {
			item = (TrackItem) adapter.getItem(position);
			if (item != null) {
				actionParam.extra = item.getImageGuid();
				selectedTrack = item;
				String note = item.getNote();
				if (note.equals("true")) {
					from = true;
				} else {
					from = false;
				}
			}
			if (item != null) {
				actionParam.note = item.getGuid();
			} else {
				// The literal string "null" is stored when a track row has no item.
				actionParam.note = "null";
			}
		} 

		if (isSettingsCloudEnabled() && from) {
			return;
		}

		actionParam.label = albumId;
		int disabledCount = 0;
		if (!SettingsManager.isExplicitContents(getApplication())) {
			// track rows start at index 2
			for (int i = 2; i < listLoader.getListener().getCount(); i++) {
				item = (TrackItem) adapter.getItem(i);
				if (item != null) {
					if (item.getNote().equals("true"))
						disabledCount++;
				}
			}
		}
		// album was cast from the data object in initLoaders; its name becomes the subtitle.
		actionParam.subtitle = album.getName();

		actionParam.rank = 2;
		actionParam.hidden = isPageOne(position);
		actionParam.level = position;
		actionParam.expanded = true;

		// summary is the adapter's item count as text, for example "12" for twelve items.
		actionParam.summary =  Integer.toString(adapter.getItemCount());
		// link is this class's simple name and is also the key under which the adapter's item
		// cache is stashed.
		String link = this.getSimpleClassName(this.getClass());
		actionParam.link = link;													
		TransientStore.stash(adapter.getItemCache(), link);
		actionParam.pinned = false;
		actionParam.visible = false;
		
		// Tracking runs only after some track row has been tapped; the second log is sent only
		// when AnalyticsHelper.tracker is set.
		if( selectedTrack != null ){
			AnalyticsTracker.trackEvent(getApplicationContext(), "MY_LIBRARY_PLAYER", "PLAY",
					"PLAYER_FROM_MY_LIBRARY_ALBUM Album: " + selectedTrack.getReleaseName()
							+ " Song: " + selectedTrack.getName(), 0, true, null, 0);
			
			EventPayload eventPayload = new EventPayload(); 
			eventPayload.setCategory("MY_LIBRARY_PLAYER");
			eventPayload.setLabel("PLAYER_FROM_MY_LIBRARY_ALBUM Album: " + selectedTrack.getReleaseName()
					+ " Song: " + selectedTrack.getName());
			eventPayload.setDeviceType("MOBILE");
			if(AnalyticsHelper.tracker !=null){
				AnalyticsHelper.tracker.log("PLAY",eventPayload);
			}
		}
		Logger.debug("Event Action: PLAY Event Category: MY_LIBRARY_PLAYER Event Label: PLAYER_FROM_MY_LIBRARY_ALBUM");

		super.launchPlayer(actionParam);

	}

}
