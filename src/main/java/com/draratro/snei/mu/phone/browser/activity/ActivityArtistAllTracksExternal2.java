/*
 * Shows every track of one artist and starts the player for a tapped track. initLoaders reads the
 * artist from the "MediaItem" extra, takes the library flag from updateTabBrowser and gives the
 * loader a ReleaseTrackSearchQuery for rows 0 to 100; setResourceIds reads the same artist's name,
 * so it needs initLoaders to have set artistData. onItemClick fills the shared selectedTrack row
 * and passes it to launchPlayer, but skips tracks whose note is "true" while
 * isSettingsCloudEnabled returns true. onPause sets ActivityBrowserInterface.finishRequested and
 * clears BrowserFlags.featureEpsilon.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseTrackSearchQuery;
import com.draratro.snei.mu.phone.browser.adapter.ArtistAllTracksAdapter;
import com.draratro.snei.mu.phone.browser.data.BrowserFlags;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.SlideDirection;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;

/**
 * Lists all tracks of an artist.
 */
public class ActivityArtistAllTracksExternal2 extends ActivitySearchBase implements
		AdapterView.OnItemLongClickListener {

	/** tracking tag. */
	private final String activityTag = "ACTIVITY_ARTIST_ALLTRACKS_EXTERNAL";

	/** query parameter. */
	private String artistGuid = null;

	/** query parameter. */
	private MediaItem artistData = null;

	/**
	 * One row object serves every click: onItemClick overwrites its fields before each
	 * launchPlayer call, and note keeps its earlier value when the tapped row is not view type 2.
	 */
	private ListRow selectedTrack = new ListRow();

	/**
	 * Public constructor.
	 */
	public ActivityArtistAllTracksExternal2() {
		super();
	}

	@Override
	public void initLoaders() {

		// read data object
		readDataObjectExtra();

		// read the artist object
		artistData = (MediaItem) this.getIntent().getSerializableExtra("MediaItem");

		// get the artist guid
		artistGuid = artistData.getGuid();

		// get the mylibrary value
		myLibrary = super.updateTabBrowser();

		// create the list loader
		listLoader = getOrCreateLoader(activityTag, BrowseType.ARTIST_ALL_TRACKS);

		// set relevant query parameter
		ReleaseTrackSearchQuery query = new ReleaseTrackSearchQuery(artistGuid, myLibrary);
		query.setRange(0, 100);
		// Explicit lyrics are excluded from the query exactly when isSettingsCloudEnabled returns
		// true.
		query.setExcludeExplicitLyrics(isSettingsCloudEnabled());
		listLoader.setActionParam(query);
	}

	@Override
	public void onItemSelected(MediaItem itemData)
	{
		if (itemData instanceof TrackItem)
		{

			TrackItem track = (TrackItem) itemData;

			// getNote must not return null, since equals is called on it; with the cloud setting
			// off, every track gets the menu.
			if (!track.getNote().equals("true") || !isSettingsCloudEnabled()) {
				showReleaseMenu(itemData);
			}
		} else {
			showReleaseMenu(itemData);
		}
	}

	@Override
	protected void setResourceIds()
	{
		iconRes = R.drawable.def_song_ico;
		searchKey = artistData.getName();
		emptyTextRes = R.string.LST_NO_SONG_TXT;
		exitAnimEnterRes = R.anim.zoom_enter_back;
		exitAnimExitRes = R.anim.zoom_exit_back;
		scrollListener = this;
		largeIconRes = R.drawable.def_albm_large_ico;
	}

	@Override
	public int onComplete()
	{
		return R.string.CATALOG_TITLE_TXT;
	}

	@Override
	protected void setupActionBar()
	{
		super.setupActionBar();
		setupEmptyView();
	}

	@Override
	public Context getContext()
	{
		return this;
	}

	@Override
	protected boolean allowNetworkOnMainThread()
	{
		return refreshIfNetworkChanged();
	}

	@Override
	protected void setupContentViews()
	{
		setContentView(R.layout.browser_normal_list);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		boolean isNotEpExplicitTrack = true;
		// The adapter must be a ArtistAllTracksAdapter. Rows of view type 2 are read as Track.
		int viewType = ((ArtistAllTracksAdapter) listLoader.getListener()).getItemViewType(position);

		if (viewType == 2) {
			TrackItem track = (TrackItem) listLoader.getListener().getItem(position);
			if (track != null) {
				isNotEpExplicitTrack = !track.getNote().equals("true");
			} else {
				// A null item at a view type 2 row counts as playable and stores the text "null"
				// as the note.
				isNotEpExplicitTrack = true;
			}

			if (track != null) {
				selectedTrack.note = track.getGuid();
			} else {
				selectedTrack.note = "null";
			}
		}

		if (!isSettingsCloudEnabled() || isNotEpExplicitTrack) {
			if (!isPageOne(position))
			{
				selectedTrack.label = artistGuid;
				selectedTrack.rank = 4;
				// Always false here, because this block only runs when isPageOne(position) is
				// false.
				selectedTrack.hidden = isPageOne(position);
				selectedTrack.level = position;
				selectedTrack.visible = false;
				selectedTrack.pinned = false;
				selectedTrack.expanded = true;
				// The count minus two, e.g. 12 adapter rows give "10".
				selectedTrack.summary = Integer.toString(listLoader.getListener().getCount() - 2);

				super.launchPlayer(selectedTrack);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
	{

		// Long clicks are never consumed, so the base handling still runs.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// On back, the screenshot transition and a LEFT slide are set up before the default
			// key handling runs.
			prepareScreenshotTransition();
			animationState.setDirection(SlideDirection.LEFT);
		}
		return super.onKeyDown(keyCode, msg);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		ActivityBrowserInterface.finishRequested = true;
		BrowserFlags.featureEpsilon = false;
	}

	@Override
	public void onTabChanged(int requestTab)
	{
		showRetryDialog(requestTab);
	}
}
