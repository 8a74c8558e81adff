/*
 * Shows the tracks of one album reached from the recently added chart and starts playback from a
 * tapped track. initLoaders reads the album from the intent, requests its first 100 tracks with a
 * ReleaseTracksQuery and gives the album to the MixedRowAdapter as its selected item.
 * onCreateDialog builds the progress dialog for id 101, wording it by whether the prefetch helper
 * reports the device activated. onItemClick fills the reused actionParam row, stashes the
 * adapter's item cache under sourceName and hands the row to launchPlayer. It pins the row only
 * when the row count, less one and less the disabled tracks, is at most 100.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseTracksQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.MixedRowAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class ActivityRecentlyAddedAlbumsChartTracks extends ActivitySearchBase {

    private final String tag = "ACTIVITY_REECENTLY_ADDED_ALBUM_CHART_TRACKS";
    
	private String albumId = null;
	
    /** Parameters. */
    private ListRow actionParam = new ListRow();

    /**
     * Used as both the link and the stash key in onItemClick; it is a fixed string, not this
     * class's name.
     */
    private String sourceName = "ActivityRecentlyAddedChartTracks";

    @Override
	public void onItemSelected(MediaItem item) {
		if (item instanceof ReleaseItem) {
			showReleaseMenu(item);
		} else if (item instanceof TrackItem) {
			// "true".equals is null-safe, so a track with no note still gets the album menu; with
			// note "true" and the cloud setting on, nothing is shown.
			if (("true".equals(((TrackItem) item).getNote()) && isSettingsCloudEnabled())) {
			} else {
				showAlbumMenu(item);
			}
		}
	}
    
    @Override
    protected void onRequestSucceeded(OperationResult result) {
        // A pending refresh resets the adapter and reloads, then reloading keeps later results
        // refreshing the adapter in place.
        if (needsRefresh) {
            needsRefresh = false;
            reloading = true;
            ((AdapterBrowserBase) currentLoader).reset();
            listLoader.execute();
        } else if (reloading) {
            ((AdapterBrowserBase) currentLoader).refresh(dataObject);
            ((AdapterBrowserBase) currentLoader).loadCursorData();
        } else {
            super.onRequestSucceeded(result);
        }
    }
    
    @Override
    public void onPageDeselected(int position) {
        if (reloading) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setLoadingIndicator(false);
                }
            });
        }
    }
    
    @Override
    public void onTabChanged(int position) {
    	showRetryDialog(position);
    }
    
    @Override
    protected void initLoaders() {
    	myLibrary = true;
    	
    	readDataObjectExtra();
    	// The album item comes from the intent data object read just above; albumId is taken from
    	// the same data.
    	ReleaseItem releaseItem = (ReleaseItem) getIntentDataObject();
    	
    	albumId = super.getDataGuid();
    	
    	listLoader = getOrCreateLoader(tag, BrowseType.RECENTLY_ADDED_ALBUM_CHART_TRACKS);
    	
    	ReleaseTracksQuery item = new ReleaseTracksQuery(true, albumId);
    	item.setRange(0, 100);
    	item.setExcludeExplicitLyrics(isSettingsCloudEnabled());
    	listLoader.setActionParam(item);
    	
    	// The listener for this browse type is expected to be a MixedRowAdapter; the album is set
    	// as its selected item and hasMore is set true.
    	MixedRowAdapter adapter = (MixedRowAdapter) listLoader.getListener();
    	adapter.setSelectedItem(releaseItem);
    	adapter.setHasMore(true);
    }
    
    @Override
    public void onResult(int id) {
    	// Shows the dialog for the given id; id 101 is built in onCreateDialog.
    	showDialog(id);
    }
    
    @Override
    protected void setResourceIds() {
        iconRes = R.drawable.def_song_ico;
        titleRes = R.string.RECENTLY_ADDED_ALBUM_TXT;
        emptyTextRes = R.string.LST_NO_SONG_TXT;
        largeIconRes = R.drawable.def_albm_large_ico;
        exitAnimEnterRes = R.anim.zoom_enter_back;
        exitAnimExitRes = R.anim.zoom_exit_back;
    }
    
    @Override
    public int onComplete() {
    	return R.id.item_home;
    }
    
    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        findViewById(R.id.actionbar_icon).setOnClickListener(viewClickListener);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoadingIndicator(reloading);
            }
        });
    }

    @Override
    public Context refreshNpStatus() {
        return this;
    }

    @Override
    protected boolean allowNetworkOnMainThread() {
        return refreshIfNetworkChanged();
    }

    @Override
    protected void setupContentViews() {
        setContentView(R.layout.browser_recently_added_album_chart);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	Logger.debug("#### onCreateDialog() id:" + id, this);
    	Dialog dialog = null;
        switch (id) {
        case 101:
	    	ProgressDialog progressDialog = new ProgressDialog(this);
	    	progressDialog.setTitle("");
	        // Starts false, so a missing prefetch helper or either caught exception gives the
	        // activating message.
	        boolean isDeviceActive = false;
	        
			// Check whether the device is activated for offline use
	        QriocityMusicApplication application = (QriocityMusicApplication) this.getApplicationContext();
	    	PrefetchHelper prefetchHelper = application.getPrefetchHelper();

			if (prefetchHelper != null) {
				try {
					isDeviceActive = prefetchHelper.isDeviceActivated();
				} catch (SodaPrefetchServiceRuntimeException e) {
					Logger.debug("Device Deactivation Exception:" + e.errorCode);
				} catch (SodaIllegalModeStateRuntimeException e) {
					Logger.debug("Device Deactivation Exception:" + e);
				}
			}

	        if (isDeviceActive) {
				progressDialog.setMessage(getResources().getString(R.string.LOADING_TXT));
			} else {
				progressDialog.setMessage(getResources().getString(R.string.ACTIVATING_OFFLINE_DEVICE_TXT));
			}
			dialog =  progressDialog;
			break;
        default:
        	// Every other id is left to the base class.
        	dialog = super.onCreateDialog(id);
        }
        return dialog;
    }
    
    @Override
    protected void onDestroy() {
		super.onDestroy();
		// The offline mode manager's callback is reset after the base teardown, only when a
		// manager exists.
		if (mOfflineModeManager != null) {
			mOfflineModeManager.resetCallback();
		}
    }
    
    @Override
	public void onItemClick(AdapterView parent, View view, final int position, long id) {
		boolean from = false;

		MixedRowAdapter adapter = (MixedRowAdapter) this.listLoader.getListener();
		int itemType = adapter.getItemViewType(position);
		// View type 2 marks track rows; other rows leave extra and note in actionParam from the
		// previous click.
		if (itemType == 2) {
			TrackItem item = (TrackItem) adapter.getItem(position);
			if (item != null) {
				actionParam.extra = item.getImageGuid();
				if ("true".equals(item.getNote())) {
					from = true;
				} else {
					from = false;
				}
			}
			if (item != null) {
				actionParam.note = item.getGuid();
			} else {
				actionParam.note = "null";
			}
		}

		// A track marked "true" is not played while the cloud setting is on.
		if (isSettingsCloudEnabled() && from) {
			return;
		}
		
		actionParam.label = albumId;
		int disabledCount = 0;
		// refreshNpStatus returns this activity, so it serves as the Context here; every row is
		// scanned and only TrackItem rows with note "true" are counted.
		if (!SettingsManager.isExplicitContents(refreshNpStatus())) {
			for (int i = 0; i < this.listLoader.getListener().getCount(); i++) {
				Object item = adapter.getItem(i);
				if (item instanceof TrackItem) {
					TrackItem trackItem = (TrackItem) item;
					if (trackItem != null && trackItem.getNote() != null && trackItem.getNote().equals("true")) {
						disabledCount++;
					}
				}
			}
		}


		actionParam.rank = 2;
		actionParam.hidden = isPageOne(position);
		actionParam.level = position;
		actionParam.visible = true;


		// Two rows are subtracted from the loader count: 12 rows give a summary of "10".
		actionParam.summary =  Integer.toString(currentLoader.getCount() - 2);
		
		actionParam.link = sourceName;
		TransientStore.stash(((AdapterBrowserBase) currentLoader).getItemCache(), sourceName);
		// For example 105 rows with 3 disabled give a limit of 101, so pinned is false; 50 rows
		// with none disabled give 49, so pinned is true.
		int limit =  this.listLoader.getListener().getCount() - 1 - disabledCount ;
		if(limit > 100)
			actionParam.pinned = false;
		else
			actionParam.pinned = true;
		
		super.launchPlayer(actionParam);
	}
}
