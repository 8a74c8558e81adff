/*
 * Lists the tracks of one release and starts playback of the clicked row. initLoaders reads the
 * DataObject extra and gives the loader a track search by its guid, with range 0 and 100 and
 * explicit lyrics excluded when the cloud setting is on. onItemClick fills the shared
 * requestParams row with the base guid, the clicked position and the playable track count. It then
 * stashes the adapter's item cache under this class's simple name and hands the row to
 * launchPlayer.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityRelatedBase;
import com.draratro.snei.mu.phone.browser.actionparam.TrackSearchByGuidQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.SearchCloudAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.SlideDirection;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

public class ActivityMoreTracksInfinity extends ActivityRelatedBase {

	private final String tag = "ACTIVITY_RELATED_MORE_TRACK_INFINITY";
	private String baseGuid = null;
	/**
	 * One row reused by every click; fields that a click does not write keep the values from an
	 * earlier click.
	 */
	private ListRow requestParams = new ListRow();
	private TrackItem clickedTrack = null;

	@Override
	public void onItemSelected(final MediaItem item) {
		showTrackMenu(item);
    } 
	
	@Override
	public void onTabChanged(int count) {
		showRetryDialog(count);
	}
	
	@Override
	protected void initLoaders() {
		// The extra is read first, and its guid then keys the track search.
		readDataObjectExtra();
		baseGuid = super.getDataGuid();
        listLoader = getOrCreateLoader(tag, BrowseType.NEW_RELEASE_CHART_TRACKS);
    	final TrackSearchByGuidQuery query = new TrackSearchByGuidQuery(false, baseGuid);
        query.setRange(0, 100);
        query.setExcludeExplicitLyrics(isSettingsCloudEnabled());
        listLoader.setActionParam(query);
	}
	
	@Override
	public int onComplete() {
	    return (R.string.RELATED_TITLE_TXT);
	}
	
	@Override
	protected void setupActionBar() {
		super.setupActionBar();
		runOnUiThread(new MoreTracksRefreshRunnable(this));
		findViewById(R.id.layout_genre_text).setVisibility(View.GONE);
		findViewById(R.id.actionbar_icon).setOnClickListener(viewClickListener);
	}
	
	@Override
    protected boolean allowNetworkOnMainThread() {
        return refreshIfNetworkChanged();
    }
	
	@Override
	protected void setupContentViews() {
		setContentView(R.layout.browse_artists_view);
	}
	
	@Override
	protected void loadSlideAnimations() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Empty, so the title the base setupActionBar sets is not applied.
	 */
	@Override
	protected void setTitleText(int index) {
    	
    }

	/**
	 * Only rows of view type 2 are read as tracks; a note of "true" marks a track as explicit.
	 * clickedTrack is cleared when a row of another view type is clicked.
	 */
	@Override
	public void onItemClick (final AdapterView<?> adapterView, final View v, final int pos, final long id) {
		final SearchCloudAdapter sad = (SearchCloudAdapter) this.listLoader.getListener();
		boolean explicit = false;
			if (sad.getItemViewType(pos) == 2) {
    			clickedTrack = (TrackItem) sad.getItem(pos);
    			if (clickedTrack != null && "true".equals(clickedTrack.getNote())) {
    				explicit = true;
    			} else {
    				explicit = false;
    			}
    			if (clickedTrack != null) {
    				requestParams.note = clickedTrack.getGuid();
    			} else {
    				requestParams.note = "null";
    			}
        	} else {
        		explicit = false;
        		clickedTrack = null;
        	}
			// A clicked track plays only if it is not explicit or the explicit filter is off. A
			// row that is not a track always launches, since explicit stays false for it.
			if (clickedTrack != null) {
				// explicit tracks are skipped while the explicit filter is on
				if (!isSettingsCloudEnabled() || !explicit) {
					requestParams.label = baseGuid;
					requestParams.rank = 2;
					requestParams.hidden = isPageOne(pos);
					requestParams.level = pos;
					requestParams.visible = false;
					requestParams.expanded = true;
					int totalItemCount = 0;
					// When explicit content is not allowed, explicit tracks from row 2 onward are
					// counted so they can be left out of the total.
					if (!SettingsManager.isExplicitContents(getContext())) {
						for (int i = 2; i < this.listLoader.getListener().getCount(); i++) {
							final TrackItem rowTrack = (TrackItem) sad.getItem(i);
							if (rowTrack != null && "true".equals(rowTrack.getNote())) {
								totalItemCount++;
							}
						}
					}
					// summary is the playable track count: rows minus the first two minus the
					// explicit ones. For example, 12 rows with 3 explicit gives "7".
					requestParams.summary = Integer.toString(this.listLoader.getListener().getCount() - 2 - totalItemCount);
					requestParams.link = getSimpleClassName(getClass());
					TransientStore.stash(((AdapterBrowserBase) currentLoader).getItemCache(), requestParams.link);

					// pinned is true for up to 100 playable tracks and false above that; a count
					// of 7 gives true.
					if (this.listLoader.getListener().getCount() - 2 - totalItemCount > 100) {
						requestParams.pinned = false;
					} else {
						requestParams.pinned = true;
					}
					requestParams.subtitle = clickedTrack.getName();
				    //track CLOUD_PLAYER_FROM_NEW_RELEASES
					AnalyticsTracker.trackEvent
							(getApplicationContext(),
							"CLOUD_PLAYER_FROM_NEW_RELEASES",
							"PLAY",
							"CLOUD_PLAYER_FROM_NEW_RELEASES" 
							+ " "+"Song:"+ " " + clickedTrack.getName() 
							+ " " + "Album:"+ " " + clickedTrack.getReleaseName(),
							0,
							true,
							null,
							0);
					Logger.debug("Event Action: PLAY Event " +
							"Category: CLOUD_PLAYER_FROM_NEW_RELEASES "+
							"Event Label: CLOUD_PLAYER_FROM_NEW_RELEASES");
					super.launchPlayer(requestParams);
				}
			} else { 
				if (!isSettingsCloudEnabled() || !explicit) {
					requestParams.label = baseGuid;
					requestParams.rank = 2;
					requestParams.hidden = isPageOne(pos);
					requestParams.level = pos;
					requestParams.expanded = true;
					requestParams.visible = false;
					int totalItemCount = 0;
					if (!SettingsManager.isExplicitContents(getContext())) {
						for (int i = 2; i < this.listLoader.getListener().getCount(); i++) {
							final TrackItem rowTrack = (TrackItem) sad.getItem(i);
							if (rowTrack != null && "true".equals(rowTrack.getNote())) {
								totalItemCount++;
							}
						}
					}
					requestParams.summary = Integer.toString(this.listLoader.getListener().getCount() - 2 - totalItemCount);
					requestParams.link = getSimpleClassName(getClass());
					TransientStore.stash(((AdapterBrowserBase) currentLoader).getItemCache(), requestParams.link);

					if (this.listLoader.getListener().getCount() - 2 - totalItemCount > 100) {
						requestParams.pinned = false;
					} else {
						requestParams.pinned = true;
					}
			    //track CLOUD_PLAYER_FROM_NEW_RELEASES
				AnalyticsTracker.trackEvent
					(getApplicationContext(),
					"CLOUD_PLAYER_FROM_NEW_RELEASES",
					"PLAY",
					"CLOUD_PLAYER_FROM_NEW_RELEASES"+this.shuffleLabel,
					0,
					true,
					null,
					0);
				Logger.debug("Event Action: PLAY Event " +
						"Category: CLOUD_PLAYER_FROM_NEW_RELEASES " +
						"Event Label: CLOUD_PLAYER_FROM_NEW_RELEASES");
				// On a non-track row subtitle is not set, so launchPlayer gets whatever an earlier
				// click left there, and the event label carries shuffleLabel instead of a song and
				// album.
				super.launchPlayer(requestParams);
				}
			}
    }

    /**
     * Key code 4 is KEYCODE_BACK: it sets up the screenshot transition and a left slide before the
     * base class handles the key. Other keys go straight to the base class.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode)
        {
     
        case 4:
            prepareScreenshotTransition();
            animationState.setDirection(SlideDirection.LEFT);
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
