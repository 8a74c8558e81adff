/*
 * Lists every track of one item read from the intent's data object and starts playback when a
 * track row is clicked. initLoaders must run first: it sets browseGuid and listLoader, which the
 * click handler reads. A click copies the track's fields into the reused playRequest row, stashes
 * the adapter's item cache under this class's simple name, logs a play event to two analytics
 * sinks and hands the row to launchPlayer. Tracks whose note is "true" are neither given a menu
 * nor played while the cloud setting is on.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.TransientStore;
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
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

public class ActivityBrowseAllTracks extends ActivityBrowseBase
{
    private final String screenId = "ACTIVITY_BROWSE_ALL_TRACKS";
    private final String logTag = "ActivityBrowseAllTracks";
    
    private String browseGuid = null;
    /**
     * A single ListRow is reused by every click, so fields set on one click stay in place unless a
     * later click overwrites them.
     */
    private ListRow playRequest = new ListRow();
    /**
     * Holds the last track row clicked; it is only replaced when a non-null track row is clicked,
     * and it gates the analytics calls.
     */
    private TrackItem selectedTrack = null;
    @Override
    public void onItemSelected(final MediaItem selected)
    {
    	if(selected instanceof TrackItem)
    	{
    		TrackItem track = ((TrackItem) selected);
    		// The note carries the cloud flag as text; it must not be null because equals is
    		// called on it.
    		String isCloud = track.getNote();

    		// Example: note "true" with cloud enabled skips the menu; note "false", or cloud
    		// disabled, shows it.
    		if(!(isCloud.equals("true") && isSettingsCloudEnabled()) )
    		{
    			showTrackMenu(selected);
    		}
    	}
    	else if(selected instanceof ArtistItem)
    		showItemMenu(selected); 
    }
    
	@Override
	protected void initLoaders() 
	{
		// The data object must be read from the intent before its guid is taken on the next line.
		readDataObjectExtra();
		browseGuid = super.getDataGuid();
		
		listLoader = getOrCreateLoader(screenId,BrowseType.ARTIST_ALL_TRACKS);
		ReleaseTrackSearchQuery params = new ReleaseTrackSearchQuery(browseGuid,false);
		// Only the first 100 rows are requested.
		params.setRange(0, 100);
		listLoader.setActionParam(params);		
		genreName = getIntent().getStringExtra("GENRE_NAME");
	}
	    
    @Override
    public int onComplete()
    {
        return R.id.item_browse;
    }
    
	@Override
	protected void setEmptyResources() 
	{
		drawableRes	= R.drawable.def_song_ico;
		titleRes    = R.string.MYLIB_CATEGORY_ARTISTS_TXT;
		emptyTextRes = R.string.LST_NO_ARTIST_TXT;
	}
    @Override
    protected void setupActionBar()
    {
    	super.setupActionBar();
    	loadSlideAnimations();
    	setTextById(R.id.genre_text, genreName); 	
    }
	@Override
	protected void setupContentViews() 
	{
		setContentView(R.layout.browse_artists_view);
		View actionBar = findViewById(R.id.actionbar_icon);
		actionBar.setOnClickListener(viewClickListener);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		ArtistAllTracksAdapter trackLoader;
		trackLoader = (ArtistAllTracksAdapter) listLoader.getListener();
		boolean isCloud = false;
		// view type 2 holds the track rows
		if( trackLoader.getItemViewType(position) == 2  )
    	{
			TrackItem track;
			track = (TrackItem)trackLoader.getItem(position);
			
		
			if(track != null)
			{
				playRequest.extra = track.getImageGuid();
				selectedTrack = track;
				playRequest.note = track.getGuid();
			}
			else
				playRequest.note = "null";
			if(track !=null)
			{
				isCloud = (track.getNote().equals("true")) ? true:false;
			}
    		
    	}
		
		// isCloud stays false for non-track rows, so only cloud tracks with the cloud setting on
		// return here, before any field of playRequest beyond the track ones is touched.
		if(isSettingsCloudEnabled() && isCloud)
			return;

		boolean isSection = isPageZero(position);

	    // Section header rows do not launch anything.
	    if (isSection ) return;
    	
		playRequest.label    = browseGuid;
		
		playRequest.rank	 = 4;
		playRequest.hidden = isPageOne(position);
		// The adapter count minus two, as text; for example 12 rows give "10".
		playRequest.summary  = Integer.toString(listLoader.getListener().getCount() - 2);
		
		playRequest.level = position;
		playRequest.expanded = true;
		// The simple class name is both the row's link and the key under which the item cache is
		// stashed below.
		playRequest.link = getSimpleClassName(this.getClass());
     
		// store the current item cache under this screen's key
		TransientStore.stash(((AdapterBrowserBase) currentLoader).getItemCache(),playRequest.link);
		// The event goes to AnalyticsTracker and, only when AnalyticsHelper.tracker is set, to
		// that tracker as well; the debug log line is written either way.
		if(selectedTrack != null)
		{
			AnalyticsTracker.trackEvent(getApplicationContext(), "MY_LIBRARY_PLAYER : MOBILE", "PLAY : MOBILE", "PLAYER_FROM_MY_LIBRARY_ARTIST_ALL_TRACKS Album: " + selectedTrack.getReleaseName() + " Song: " + selectedTrack.getName() + " : MOBILE", 0, true, null, 0);        	

			EventPayload paylod = new EventPayload();
			paylod.setCategory("MY_LIBRARY_PLAYER");
			paylod.setLabel("PLAYER_FROM_MY_LIBRARY_ARTIST_ALL_TRACKS Album: " + selectedTrack.getReleaseName() + " Song: " + selectedTrack.getName());
			paylod.setDeviceType("MOBILE");
			if(AnalyticsHelper.tracker != null){
				AnalyticsHelper.tracker.log("PLAY", paylod);
			}
		}
		Logger.debug("Event Action: PLAY Event Category: MY_LIBRARY_PLAYER Event Label: PLAYER_FROM_MY_LIBRARY_ARTIST_ALL_TRACKS");
		
		super.launchPlayer(playRequest);	
	}
}
