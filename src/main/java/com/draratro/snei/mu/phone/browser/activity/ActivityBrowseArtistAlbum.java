/*
 * Shows the albums of the item read from the intent's data object and opens either the all-tracks
 * screen or a single album's tracks. onRequestSucceeded works as a small state machine: a pending
 * refresh resets the adapter, re-executes the loader and sets storyPending. After that, results
 * refresh the adapter from dataObject and load cursor data instead of reaching the base handler.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseSearchQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class ActivityBrowseArtistAlbum extends ActivityBrowseBase
{
    /**
     * Set when a refresh pass starts and not cleared in this class, so every later result takes
     * the storyPending branch.
     */
    boolean storyPending = false;
    private final String screenId = "ACTIVITY_BROWSE_ARTIST_ALBUM";
    private final int tabIndex = 1;
    private final String logTag = "ActivityBrowseArtistAlbum";
    
    private String artistGuid = null;
    
    public ActivityBrowseArtistAlbum()
    {
    }
    
    @Override
    public void onItemSelected(final MediaItem selected)
    {
    	// In offline mode no menu is shown for any item.
    	if(!SettingsManager.isOfflineMode(getApplicationContext()))
    	{
	    	if(selected instanceof ArtistItem)
	    		showItemMenu(selected);
	    	else
	    		showTrackMenu(selected);
    	}
    }
    
    @Override
	protected void onRequestSucceeded(OperationResult result) 
    {
    	// Example: needsRefresh true turns into a reset plus a new execute, and the result of that
    	// execute arrives with storyPending true.
    	if(needsRefresh)
		{
    		needsRefresh = false;
    		storyPending = true;
    		((AdapterBrowserBase) currentLoader).reset();
			listLoader.execute();
		}
		else if(storyPending)
		{
			((AdapterBrowserBase) currentLoader).refresh(dataObject);
			((AdapterBrowserBase) currentLoader).loadCursorData();
		}
		else
			super.onRequestSucceeded(result);
	}
    
    @Override
    public void onPageDeselected(int position)
    {
    	// Only once storyPending is set does leaving the page post the finish-load runnable;
    	// otherwise this does nothing.
    	if(storyPending)
			runOnUiThread(new BrowseArtistAlbumFinishLoadRunnable(this));
    }
    
	@Override
	protected void initLoaders() 
	{
		readDataObjectExtra();
		listLoader = getOrCreateLoader(screenId,BrowseType.BROWSE_ARTIST_ALBUM);
		// readDataObjectExtra runs first so getDataGuid sees the intent's data object.
		artistGuid = super.getDataGuid();
		ReleaseSearchQuery params = new ReleaseSearchQuery(false, artistGuid);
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
		drawableRes	= R.drawable.def_albm_large_ico;
		titleRes    = R.string.MYLIB_CATEGORY_ARTISTS_TXT;
		emptyTextRes = R.string.LST_NO_ALBUM_TXT;
	}

	@Override
	protected void setupActionBar()
	{
		super.setupActionBar();
		findViewById(R.id.actionbar_icon).setOnClickListener(viewClickListener);
		setTextById(R.id.genre_text, genreName);
	}

	@Override
	protected void setupContentViews() 
	{
		setContentView(R.layout.browse_artists_view);

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		boolean isSection = isPageZero(position);

    	if (!isSection )
    	{
    		prepareScreenshotTransition();
    		// Position 1 opens the all-tracks screen with index 0; any other non-section position,
    		// such as 3, opens the album tracks screen with that same position.
    		if(position == 1)
    			super.openChildActivity(ActivityBrowseAllTracks.class, position - 1);
    		else
    			super.openChildActivity(ActivityBrowseAlbumTrack.class, position);
        }
	}
}
