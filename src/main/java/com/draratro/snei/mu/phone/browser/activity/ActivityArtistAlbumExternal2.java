package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseSearchQuery;
import com.draratro.snei.mu.phone.browser.data.BrowserFlags;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * Lists the albums of an artist.
 */
public class ActivityArtistAlbumExternal2 extends ActivitySearchBase implements
		AdapterView.OnItemLongClickListener {

	/** tracking tag. */
	private final String activityTag = "ACTIVITY_ARTIST_ALBUM_EXTERNAL";

	/** query parameter. */
	private String artistGuid = null;

	/** query parameter. */
	private MediaItem artistData = null;

	/** Carries the index of the all tracks item in the album list. */
	protected final int allTracksIndex = 1;

	/** Carries the index of the first item in the album list. */
	protected final int firstIndex = 0;

	/**
	 * Public constructor.
	 */
	public ActivityArtistAlbumExternal2() {
		super();
	}

	/**
	 * Reads the artist from the "MediaItem" extra and loads its albums. setResourceIds calls
	 * artistData.getName(), so it relies on this method having set artistData first.
	 */
	@Override
	public void initLoaders() {
		// read data object
		readDataObjectExtra();

		// create the list loader
		listLoader = getOrCreateLoader(activityTag, BrowseType.ARTIST_ALBUM);

		// read the artist object
		artistData = (MediaItem) this.getIntent().getSerializableExtra("MediaItem");

		// get the artist guid
		artistGuid = artistData.getGuid();

		// get the mylibrary value
		myLibrary = this.getIntent().getBooleanExtra("IS_MYLIB", false);

		// set relevant query parameter
		ReleaseSearchQuery query = new ReleaseSearchQuery(myLibrary, artistGuid);
		// Only the range 0 to 100 of the artist's albums is requested here.
		query.setRange(0, 100);

		// load the album list for the selected artist
		listLoader.setActionParam(query);
	}

	@Override
	public void onItemSelected(MediaItem itemData)
	{
		// In offline mode, selections are ignored.
		if (!SettingsManager.isOfflineMode(getApplicationContext()))
		{
			// MediaItem items open as an artist item. Every other item goes through openItem.
			if (itemData instanceof MediaItem)
			{
				showItemMenu(itemData);
			} else
			{
				showReleaseMenu(itemData);
			}
		}
	}

	@Override
	protected void setResourceIds()
	{
		iconRes = R.drawable.def_albm_large_ico;
		// artistData must already be set; a null artist fails here.
		searchKey = artistData.getName();
		emptyTextRes = R.string.LST_NO_ALBUM_TXT;
		exitAnimEnterRes = R.anim.zoom_enter_back;
		exitAnimExitRes = R.anim.zoom_exit_back;
		scrollListener = this;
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
		return ActivityArtistAlbumExternal2.this;
	}

	@Override
	protected void setupContentViews()
	{
		setContentView(R.layout.browser_normal_list);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if (!isPageOne(position))
		{

			// The item is only used for album rows. The all-tracks row launches with the artist
			// instead.
			MediaItem item = getItemAt(position);

			// prepare loading screen
			prepareScreenshotTransition();

			// Position 1 is the all-tracks row. It opens the artist-wide track list with the same
			// "MediaItem" and "IS_MYLIB" extras that this screen received.
			if (position == allTracksIndex)
			{
				Intent intent = new Intent(ActivityArtistAlbumExternal2.this, ActivityArtistAllTracksExternal2.class);
				intent.putExtra("IS_MYLIB", myLibrary);
				intent.putExtra("MediaItem", artistData);
				this.activityHost.launch(intent);
			} else
			{
				Intent intent = new Intent(ActivityArtistAlbumExternal2.this, ActivityAlbumTrackExternal2.class);
				intent.putExtra("IS_MYLIB", myLibrary);
				intent.putExtra("MediaItem", item);
				this.activityHost.launch(intent);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
	{
		boolean success = false;

		// Only header rows consume the long click. Other rows return false even when options are
		// shown, and the all-tracks row gets no options.
		if (isPageOne(position))
		{
			showItemMenu(getItemAt(position));
			success = true;
		} else if (position != allTracksIndex && !isPageOne(position))
		{
			if (super.updateTabBrowser())
			{
				showReleaseMenu(getItemAt(position));
			}
		}
		return success;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Every pause sets finishRequested and clears featureEpsilon.
		ActivityBrowserInterface.finishRequested = true;
		BrowserFlags.featureEpsilon = false;
	}

	@Override
	public void onTabChanged(int requestTab)
	{
		showRetryDialog(requestTab);
	}
}
