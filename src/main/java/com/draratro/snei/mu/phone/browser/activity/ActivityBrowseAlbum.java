/*
 * Lists the albums of one genre and reloads them each time the screen resumes. onCreate reads
 * "GENRE_GUID" and "GENRE_NAME" before the base onCreate runs; initLoaders and reloadAlbums both
 * load rows 0 to 100 through GenreAlbumParam. onRequestSucceeded uses needsRefresh and
 * refreshInProgress as a sequence: a pending refresh resets the adapter and reloads, later
 * responses while refreshInProgress refresh the adapter from dataObject, and otherwise the base
 * handling runs. Tapping an album opens ActivityBrowseAlbumTrack for that position.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.GenreAlbumParam;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultStatus;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * Browses the albums of a genre.
 */
public class ActivityBrowseAlbum extends ActivityBrowseBase {
	/**
	 * Set when a needsRefresh reload starts; while true, responses go to the adapter's refresh and
	 * onPageDeselected posts BrowseAlbumRefreshRunnable.
	 */
	boolean refreshInProgress = false;

	/** tracking tag. */
	private final String activityTag = "ACTIVITY_BROWSE_ALBUM";

	PlayerServiceConnection playerConnection = null;

	/** scroll position. */
	int scrollPosition = 0;

	/**
	 * Public constructor.
	 */
	public ActivityBrowseAlbum() {
		super();
	}

	/** query parameter. */
	private String genreGuid;

	@Override
	public void initLoaders()
	{
		// create the list loader
		listLoader = getOrCreateLoader(activityTag, BrowseType.BROWSE_ALBUM);

		// set relevant query parameters
		GenreAlbumParam query = new GenreAlbumParam(genreGuid);
		query.setRange(0, 100);

		// load the albums of the genre
		listLoader.setActionParam(query);
	}

	@Override
	protected void setEmptyResources()
	{
		drawableRes = R.drawable.def_albm_large_ico;
		titleRes = R.string.MYLIB_CATEGORY_ALBUMS_TXT;
		emptyTextRes = R.string.LST_NO_ALBUM_TXT;
		// Long clicks on albums are handled by AlbumItemLongClickListener with this activity.
		longClickListener = new AlbumItemLongClickListener(this);
	}

	@Override
	public void resetShortcutIcon()
	{
		// Only an empty list swaps in the empty view and hides the sweep button.
		if (isListEmpty())
		{
			setupEmptyView();
			hideView(R.id.button_sweep);
		}
	}

	@Override
	public int onComplete()
	{
		return R.id.item_browse;
	}

	@Override
	protected void setupActionBar()
	{
		super.setupActionBar();
		loadSlideAnimations();
		setTextById(R.id.genre_text, this.genreName);
	}

	@Override
	protected void setupContentViews()
	{
		setContentView(R.layout.browse_artists_view);
		// In offline mode the command button is hidden if the layout has one; actionbar_icon must
		// exist, since its lookup is not checked.
		if (SettingsManager.isOfflineMode(getApplicationContext()))
		{
			View cmdButton = findViewById(R.id.cmdbutton);
			if (cmdButton != null) {
				cmdButton.setVisibility(View.GONE);
			}
		}

		findViewById(R.id.actionbar_icon).setOnClickListener(viewClickListener);
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		// Both extras are read before super.onCreate, so the genre is known when the base class
		// starts building the screen.
		genreGuid = this.getIntent().getStringExtra("GENRE_GUID");
		genreName = this.getIntent().getStringExtra("GENRE_NAME");
		super.onCreate(bundle);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		super.openChildActivity(ActivityBrowseAlbumTrack.class, position);
	}

	@Override
	public void onItemSelected(MediaItem item)
	{
		showTrackMenu(item);
	}

	@Override
	public boolean onKeyEvent(View v, int keyCode, KeyEvent event)
	{
		return onSweepKey(v, keyCode, event);
	}

	@Override
	protected void onRequestSucceeded(OperationResult responseData)
	{
		// The loading indicator is hidden on the UI thread whatever branch follows.
		runOnUiThread(new HideLoadingIndicatorRunnable(this));

		if (needsRefresh)
		{
			needsRefresh = false;
			refreshInProgress = true;

			((AdapterBrowserBase) currentLoader).reset();

			GenreAlbumParam query = new GenreAlbumParam(genreGuid);

			int startIndex = query.getStartIndex();
			int endIndex = query.getEndIndex();
			// If scrollPosition lies outside the query's default range, the range becomes 0 to
			// scrollPosition + 20; e.g. scrollPosition 150 loads rows 0 to 170.
			if (scrollPosition < startIndex || scrollPosition > endIndex)
			{
				endIndex = scrollPosition + 20;
				startIndex = 0;
			}
			if (listLoader != null)
			{

				// Pending requests are cancelled before the new range is set and the loader runs
				// again.
				listLoader.cancelAll();

				query.setRange(startIndex, endIndex);
				currentLoader = (AdapterBrowserBase) listLoader.getListener();
				listLoader.setActionParam(query);
				if (currentLoader != null) {
					((AdapterBrowserBase) currentLoader).reset();
				}
				listLoader.execute();
			}

			if (responseData.status == ResultStatus.SUCCESS)
			{
				// When the player service is in the foreground, it is bound; if its current track
				// has the guid mCurrentGuid, playback stops, the track collection is cleared, the
				// service is reset and the shortcut shows the default cover art.
				if (PlayerService.isForeground())
				{
					if (mPlayerConnection == null)
					{
						mPlayerConnection = PlayerSettings.getInstance().getPlayerState();
						Log.e("ON RESUME", "Connection " + mPlayerConnection);
					}
					Intent service = new Intent(getApplicationContext(), PlayerSettings.getInstance().getServiceClass());
					Logger.debug("onResume > Player bindService is completed ...", this);
					// bind the player service
					if (getApplicationContext().bindService(service, mPlayerConnection, Context.BIND_AUTO_CREATE))
					{
						mPlayerBinder = mPlayerConnection.getService();
						Log.e("ON RESUME", "Service " + mPlayerBinder);
					}
					// getCurrentTrack must return a track here, as its guid is read without a null
					// check.
					if (mPlayerBinder != null && mPlayerBinder.getCurrentTrack().guid.equals(mCurrentGuid))
					{
						mPlayerBinder.stop();
						mPlayerBinder.setTrackCollection(-1, null, false, false, 0, null, null, false, false);
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.com_default_coverart_ico);
						Log.e("....", "calling do UpdatePlayingImage");
						mPlayerBinder.resetPlayerService();
						updateShortcutArtwork(bitmap);
					}
				}
			}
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
		// The base deselect handling only runs when toastHelper.isBasic is true.
		if(toastHelper.isBasic(getContext()))
		{
			super.onPageDeselected(pageIndex);
		}

		if (refreshInProgress)
		{
			runOnUiThread(new BrowseAlbumRefreshRunnable(this));
		}

		// BrowseAlbumLoadedRunnable is posted on every deselect, after the refresh runnable if one
		// was posted.
		runOnUiThread(new BrowseAlbumLoadedRunnable(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// show loading indicator
		if (!SettingsManager.isOfflineMode(getApplicationContext()))
		{
			// The loading indicator is shown only when not offline.
			findViewById(R.id.loading_indicator).setVisibility(View.VISIBLE);
		}
		reloadAlbums();
	}

	/**
	 * Gets or creates the loader, asks for rows 0 to 100, resets the adapter if one is attached
	 * and executes; onResume calls it, so the list reloads on every return to the screen.
	 */
	public void reloadAlbums()
	{
		// create the list loader
		listLoader = getOrCreateLoader(activityTag, BrowseType.BROWSE_ALBUM);

		// set relevant query parameters
		GenreAlbumParam query = new GenreAlbumParam(genreGuid);
		query.setRange(0, 100);
		if (listLoader != null)
		{
			currentLoader = (AdapterBrowserBase) listLoader.getListener();
			// load the albums of the genre
			listLoader.setActionParam(query);
			if (currentLoader != null) {
				((AdapterBrowserBase) currentLoader).reset();
			}
			listLoader.execute();
		}
	}

}
