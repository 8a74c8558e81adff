/*
 * Shows a related artist's song list and starts playback from it. initLoaders reads the data guid
 * and attaches a ReleaseTrackSearchQuery for the first 100 rows to the loader. A row click builds
 * a fresh ListRow of play parameters from the tapped track and the list state, logs two analytics
 * events when a track was picked, and hands the ListRow to launchPlayer. onItemClick depends on
 * initLoaders having already set listGuid and listLoader.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseTrackSearchQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.ArtistTracksAdapter;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

/**
 * All Song view
 *
 */
public class ActivityRelatedDiscoAllSong extends ActivityBrowseBase 
{
	/**
	 * The same value is passed to getOrCreateLoader in initLoaders.
	 */
	private final String screenId = "ACTIVITY_RELATED_ALL_SONGS";
	/**
	 * Filled from getDataGuid in initLoaders and copied into playParams.label on each playable
	 * click.
	 */
	private String listGuid = null;
	/**
	 * Rebuilt at the start of every click so that values from an earlier click never reach
	 * launchPlayer.
	 */
	private ListRow playParams = new ListRow();
	private TrackItem selectedTrack = null;
	
	@Override
	public int onComplete() {
		return R.string.RELATED_TITLE_TXT;
	}

	@Override
	protected  void setupActionBar() 
	{
		super.setupActionBar();
		loadSlideAnimations();
	}

	@Override
	protected  void setupContentViews() 
	{
		setContentView(R.layout.related_disco_allsongs);
		findViewById(R.id.actionbar_icon).setOnClickListener(viewClickListener);
	}
	
	@Override
	public void onItemClick(final AdapterView parent, final View v, final int position, final long id) 
	{
		// verify turns false only for a view type 2 track whose note is exactly "true". If the
		// cloud setting is also enabled, the click then returns before anything is launched.
		boolean verify = true;
		playParams = new ListRow();
		selectedTrack = null;
		// The cast requires the loader's listener to be an ArtistTracksAdapter.
		ArtistTracksAdapter tracksAdapter = (ArtistTracksAdapter) listLoader.getListener();
		
		int type = tracksAdapter.getItemViewType(position);
		// Only view type 2 rows are read as tracks. Other row types leave extra, note and
		// selectedTrack unset.
		switch (type) {
        case 2:
            TrackItem track = (TrackItem) tracksAdapter.getItem(position);
            if(track != null)
            {
            	playParams.extra = track.getImageGuid();
            	selectedTrack = track;
            }	
            // For example, note "true" gives verify false, while note "false" or a null track
            // gives verify true. The null check comes first, so getNote is never called on null.
            verify = track != null && track.getNote().equals("true") ? false : true;
            if(track != null)
            {
            	playParams.note =  track.getGuid();
            }
            else
            {
            	// With no track, note holds the literal text "null", not a null reference.
            	playParams.note = "null";
            }
            break;
		}
		
		if (isSettingsCloudEnabled() && !verify) {
            return;
        }		
		
		// Clicks on page-zero positions launch nothing and log nothing.
		if (!isPageZero(position)) {
			playParams.label = listGuid;
			playParams.rank = 4;
			playParams.hidden = isPageOne(position);
			// The summary is the adapter count minus two as text, so 12 rows give "10".
			playParams.summary = Integer.toString(listLoader.getListener().getCount()-2);
			playParams.level = position;
			playParams.expanded = true; // RelatedSongList is expanded by default
			playParams.link = getSimpleClassName(this.getClass());
			
			// The item cache is stored under the simple class name, the same string set in
			// playParams.link, so the player side can find it by that key.
			TransientStore.stash(((AdapterBrowserBase)this.currentLoader).getItemCache(), 
					playParams.link);
			
			// selectedTrack holds the track picked by this click, if any.
			if(selectedTrack != null) {
				// Two separate analytics paths fire. AnalyticsTracker is always called, while the
				// EventPayload path is used only when AnalyticsHelper.tracker is non-null.
				AnalyticsTracker.trackEvent(getApplicationContext(), "MY_LIBRARY_PLAYER : " + "MOBILE",  "PLAY : " + "MOBILE",
						"PLAYER_FROM_MY_LIBRARY_ARTIST_ALL_TRACKS Album: " + selectedTrack.getReleaseName() + " Song: " + selectedTrack.getName() + " : " + "MOBILE", 0, true , null, 0);				
				EventPayload ePayload = new EventPayload();
				ePayload.setCategory("MY_LIBRARY_PLAYER");
				ePayload.setLabel("PLAYER_FROM_MY_LIBRARY_ARTIST_ALL_TRACKS Album: " + selectedTrack.getReleaseName() + " Song: " + selectedTrack.getName());
				ePayload.setDeviceType("MOBILE");
				if (AnalyticsHelper.tracker != null) {
					AnalyticsHelper.tracker.log("PLAY", ePayload);
				}
			}
			
			// This debug line is written for every non-page-zero click, including clicks where no
			// track was picked.
			Logger.debug("Event Action: PLAY Event Category: MY_LIBRARY_PLAYER Event Label: PLAYER_FROM_MY_LIBRARY_ARTIST_ALL_TRACKS");

			
			super.launchPlayer(playParams);
		}		
	}
	
	

	@Override
	public void onItemSelected(MediaItem item) {
		if (item instanceof TrackItem)
		{
			// A track whose note is "true" gets no menu when the cloud setting is on. Any
			// MediaItem that is neither a track nor an artist is ignored.
			boolean match = ((TrackItem) item).getNote().equals("true"); 
			
            if (match && isSettingsCloudEnabled()) return;
            
			showTrackMenu(item);
		}
		else if (item instanceof ArtistItem)
		{ 
			showItemMenu(item); 
		}
	}

	@Override
	protected void setLoadingIndicator(boolean show) {
		// The loading view's background is cleared before the base class toggles the indicator.
		View indeterm = findViewById(R.id.actionbar_loading_browser);
		if(indeterm != null)
			indeterm.setBackgroundDrawable(null);
		super.setLoadingIndicator(show);
	}

	@Override
	protected void initLoaders() {	
		// readDataObjectExtra has to run before getDataGuid, which reads the data object it loads.
		readDataObjectExtra();
		listGuid = super.getDataGuid();
		
		listLoader = getOrCreateLoader(screenId, BrowseType.RELATED_ALL_SONGS);

		ReleaseTrackSearchQuery trackQuery = new ReleaseTrackSearchQuery(
				listGuid, false);
		// Only the first 100 tracks are requested.
		trackQuery.setRange(0, 100);
		listLoader.setActionParam(trackQuery);		
	}	
	
	@Override
	protected void setEmptyResources()
	{	
		// These are the icon and text the base class shows when the list is empty.
		drawableRes = R.drawable.def_song_ico;
		emptyTextRes = R.string.LST_NO_ARTIST_TXT;
	}	
}
