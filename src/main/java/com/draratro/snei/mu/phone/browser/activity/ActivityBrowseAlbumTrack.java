/*
 * Lists the tracks of one album reached from a genre and starts the player for a tapped track.
 * initLoaders reads the album guid and ReleaseItem from the data object extra, clears three
 * BrowserFlags and loads rows 0 to 100. onRequestSucceeded follows the same needsRefresh then
 * refreshInProgress sequence as the genre album list. onItemClick fills the shared trackRequest
 * row, counting explicit tracks when explicit content is off, stashes the adapter's item cache
 * under the class name, logs analytics and calls launchPlayer.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.TrackSearchByGuidQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.SearchTextAdapter;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.BrowserFlags;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;

/**
 * Browses the tracks of an album.
 */
public class ActivityBrowseAlbumTrack extends ActivityBrowseBase {
	/**
	 * Set by the first needsRefresh response; while true, responses refresh the adapter from
	 * dataObject and onPageDeselected posts the finish runnable.
	 */
	boolean refreshInProgress = false;

	/** tracking tag. */
	private final String activityTag = "ACTIVITY_BROWSE_ALBUM_TRACK";

	/** query parameter. */
	private String albumGuid = null;

	/** selected album. */
	private ReleaseItem albumData = null;

	/**
	 * Both flags are reset in initLoaders before each load.
	 */
	private boolean isFirstLoad = false;

	private boolean isLoading = false;

	/**
	 * One request row serves every click; each click overwrites its fields before launchPlayer.
	 */
	private ListRow trackRequest = new ListRow();

	/**
	 * public default constructor.
	 */
	public ActivityBrowseAlbumTrack() {
		super();
	}

	@Override
	public void onItemSelected(MediaItem itemData)
	{
		if(itemData instanceof TrackItem)
		{
			TrackItem track = (TrackItem)itemData;

			// Only a track whose note is "true" while isSettingsCloudEnabled returns true gets no
			// menu; any other item gets showTrackMenu.
			if(track.getNote().equals("true") && isSettingsCloudEnabled())
			{ // EP Explicit in Cloud Mode.  skip the call...
			}else
			{	
				showTrackMenu(itemData);
			}
		}else
		{
			showTrackMenu(itemData);
		}
	}

	@Override
	protected void onRequestSucceeded(OperationResult responseData)
	{
		if (needsRefresh)
		{
			needsRefresh = false;
			refreshInProgress = true;

			((AdapterBrowserBase) currentLoader).reset();
			// Reloads after the adapter reset. Later responses take the refresh branch.
			listLoader.execute();
		} else if (refreshInProgress)
		{
			((AdapterBrowserBase) currentLoader).refresh(dataObject);
			((AdapterBrowserBase) currentLoader).loadCursorData();
		} else
		{
			super.onRequestSucceeded(responseData);
		}
	}

	@Override
	public void onPageDeselected(int pageIndex)
	{
		// The finish runnable is posted only after a refresh has started.
		if (refreshInProgress)
		{
			runOnUiThread(new BrowseAlbumTrackFinishRefreshRunnable(this));
		}
	}

	@Override
	public void initLoaders()
	{
		// create the list loader
		listLoader = getOrCreateLoader(activityTag, BrowseType.ALBUM_TRACK);

		// read data object
		readDataObjectExtra();

		// get the album guid
		this.albumGuid = super.getDataGuid();

		// get the album data
		this.albumData = (ReleaseItem) super.getDataObject();

		// set relevant query parameters
		this.isFirstLoad = false;
		this.isLoading = false;
		TrackSearchByGuidQuery query = new TrackSearchByGuidQuery(false, this.albumGuid);
		query.setRange(0, 100);

		// load the tracks for the currently selected album
		listLoader.setActionParam(query);
		// All three feature flags are cleared on every load of this screen.
		BrowserFlags.featureAlpha = false;
		BrowserFlags.featureBeta = false;
		BrowserFlags.featureGamma = false;

		// get genre name
		genreName = this.getIntent().getStringExtra("GENRE_NAME");
	}

	@Override
	public int onComplete()
	{
		return R.id.item_browse;
	}

	@Override
	protected void setEmptyResources()
	{
		drawableRes = R.drawable.def_song_ico;
		titleRes = R.string.MYLIB_CATEGORY_ALBUMS_TXT;
		emptyTextRes = R.string.LST_NO_SONG_TXT;
	}

	@Override
	protected void setupActionBar()
	{
		super.setupActionBar();

		setTextById(R.id.genre_text, genreName);

		// RefreshTrackListTask is posted to the UI thread each time the action bar is set up.
		runOnUiThread(new RefreshTrackListTask(this));
	}

	@Override
	protected boolean allowNetworkOnMainThread()
	{
		return refreshIfNetworkChanged();
	}

	@Override
	protected void setupContentViews()
	{
		setContentView(R.layout.browse_artists_view);
		findViewById(R.id.actionbar_icon).setOnClickListener(viewClickListener);
	}

	/**
	 * Holds the tapped track for the analytics event; it is set on view type 2 rows and cleared on
	 * every other row.
	 */
	private TrackItem selectedTrack = null;
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		boolean isNotEpExplicitTrack = true;
		// The listener is cast to SearchTextAdapter, so any other adapter type throws
		// ClassCastException here.
		SearchTextAdapter adapter = (SearchTextAdapter) listLoader.getListener();
		int viewType = adapter.getItemViewType(position);

		if (viewType == 2) {
			TrackItem itemData = (TrackItem) adapter.getItem(position);
			// selectedTrack is set here on view type 2 rows and cleared on other rows.
			selectedTrack = itemData;
			if (itemData != null) {
				this.trackRequest.extra = itemData.getImageGuid();
				isNotEpExplicitTrack = !itemData.getNote().equals("true");
				this.trackRequest.note = itemData.getGuid();
			} else {
				this.trackRequest.note = "null";
				isNotEpExplicitTrack = true;
			}
		} else {
			selectedTrack = null;
			this.trackRequest.note = "null";
		}

		if (!isSettingsCloudEnabled() || isNotEpExplicitTrack)
		{
			this.trackRequest.label = albumGuid;
			int numExplicitTracks = 0;
			// Explicit tracks are counted only when explicit content is off; the loop starts at
			// index 2 to skip the two header rows.
			if(!SettingsManager.isExplicitContents(getApplication()))
			{
				// count the explicit tracks after the two header rows
				for(int i = 2; i < listLoader.getListener().getCount(); i++)
				{
					TrackItem itemData = (TrackItem) adapter.getItem(i);
					if(itemData != null && itemData.getNote().equals("true"))
					{
						numExplicitTracks += 1;
					}
				}
			}
			// Playable count: e.g. 14 rows, minus 2 headers, minus 3 explicit tracks, gives "9".
			this.trackRequest.summary = Integer.toString(listLoader.getListener().getCount() - 2 - numExplicitTracks);
			this.trackRequest.rank = 2;
			this.trackRequest.hidden = isPageOne(position);
			this.trackRequest.level = position;
			this.trackRequest.expanded = true;
			// The simple class name serves both as the link and as the key under which the
			// adapter's item cache is stashed.
			this.trackRequest.link = getSimpleClassName(getClass());

			TransientStore.stash(((AdapterBrowserBase) currentLoader).getItemCache(), trackRequest.link);

			// More than 100 playable tracks leave the request unpinned; e.g. 101 gives false and
			// 100 gives true.
			if(listLoader.getListener().getCount() - 2 - numExplicitTracks > 100)
			{
				this.trackRequest.pinned = false;

			} else
			{
				this.trackRequest.pinned = true;
			}

			this.trackRequest.visible = false;

			// Analytics are sent only when a view type 2 row with a track was tapped.
			if(selectedTrack != null) {
				AnalyticsTracker.trackEvent(getApplicationContext(), "MY_LIBRARY_PLAYER : MOBILE", 
						"PLAY : MOBILE", "PLAYER_FROM_MY_LIBRARY_ALBUM Album: " + selectedTrack.getReleaseName() + " Song: " + selectedTrack.getName() + " : MOBILE", 0, true,
						null, 0);

				EventPayload evt = new EventPayload();
				evt.setCategory("MY_LIBRARY_PLAYER");
				evt.setLabel("PLAYER_FROM_MY_LIBRARY_ALBUM Album: " + selectedTrack.getReleaseName() + " Song: " + selectedTrack.getName());
				evt.setDeviceType("MOBILE");

				// The second event is logged only when AnalyticsHelper has a tracker.
				if(AnalyticsHelper.tracker!=null)
				AnalyticsHelper.tracker.log("PLAY",evt);
			}

			Logger.debug("Event Action: PLAY Event Category: MY_LIBRARY_PLAYER Event Label: PLAYER_FROM_MY_LIBRARY_ALBUM");

			super.launchPlayer(this.trackRequest);
		}
	}
}
