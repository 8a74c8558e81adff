/*
 * Lists the entries under the genre named in the intent and opens a related-content screen for a
 * clicked artist. onCreate takes GENRE_GUID and GENRE_NAME from the intent before calling
 * super.onCreate, so artistGuid and genreName are already assigned during it. Each onResume calls
 * refreshData, which rebuilds the query, resets the adapter and executes the loader again, so the
 * list reloads every time the screen returns. This class registers itself as the long-click
 * listener, but its handler consumes nothing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ArtistInfoParam;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;

public class ActivityBrowseArtist extends ActivityBrowseBase implements AdapterView.OnItemLongClickListener
{
    private final String screenId = "ACTIVITY_BROWSE_ARTIST";
    
    private String artistGuid = null;
    
    public ActivityBrowseArtist()
    {
    }
    
    @Override
    public void onItemSelected(final MediaItem selected)
    {
		this.showItemMenu(selected);
    }
    @Override
	protected void onRequestSucceeded(OperationResult result) 
    {
    	// The loading indicator is hidden on the UI thread before the base class handles the
    	// result.
    	runOnUiThread(new BrowseArtistHideLoadingRunnable(this));
    	super.onRequestSucceeded(result);
	}
    @Override
    public boolean onKeyEvent(View v, int keyCode, KeyEvent event) 
	{
		// Delegates to onSweepKey: focus goes to the sweep button when the list is empty,
		// otherwise to the list.
		return onSweepKey(v,keyCode,event);
	}	
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) 
    {
    	// Returning false leaves the long press unconsumed.
    	return false;
    }
    @Override
    public void onPageDeselected(int position)
    {
    	// The base handling runs only for basic subscriptions; the artist refresh is posted in
    	// every case.
    	if(toastHelper.isBasic(refreshNpStatus()))
    		super.onPageDeselected(position);
    	runOnUiThread(new RefreshArtistRunnable(this));
    }
	@Override
	protected void initLoaders() 
	{
		listLoader = getOrCreateLoader(screenId,BrowseType.BROWSE_ARTIST);
		ArtistInfoParam params = new ArtistInfoParam(artistGuid);
	    params.setRange(0, 100);
	    listLoader.setActionParam(params);				
	}
    
    @Override
    public int onComplete()
    {
        return R.id.item_browse;
    }
    
	@Override
	protected void setEmptyResources() 
	{
		drawableRes	= R.drawable.def_art_large_ico;
		titleRes    = R.string.MYLIB_CATEGORY_ARTISTS_TXT;
		emptyTextRes = R.string.LST_NO_ARTIST_TXT;
		// The base setupActionBar calls setEmptyResources and then hands longClickListener to the
		// list view, so it has to be assigned here.
		longClickListener = this;
	}
    @Override
    protected void setupActionBar()
    {
    	super.setupActionBar();
    	loadSlideAnimations();
    	setTextById(R.id.genre_text, genreName); 	
    }
	/**
	 * Rebuilds the same query as initLoaders; the adapter is reset before execute, and nothing
	 * runs when no loader is returned.
	 */
	public void refreshData() 
	{
		listLoader = getOrCreateLoader(screenId,BrowseType.BROWSE_ARTIST);
		ArtistInfoParam params = new ArtistInfoParam(artistGuid);
	    params.setRange(0, 100);
	    if(listLoader!=null)
	    {
	    	currentLoader = (AdapterBrowserBase) listLoader.getListener();
	    	listLoader.setActionParam(params);
	    	if(currentLoader!=null)
	    		((AdapterBrowserBase) currentLoader).reset();
		listLoader.execute();
	    }			
	}
	@Override
	public void resetShortcutIcon() 
	{
		// Only an empty list changes the screen: the empty view is shown and the sweep button is
		// hidden.
		if(isListEmpty())
    	{
    		setupEmptyView();
    		hideView(R.id.button_sweep);
    	}
	}
	@Override
	protected void setupContentViews() 
	{
		setContentView(R.layout.browse_artists_view);
		
		View actionBar = findViewById(R.id.actionbar_icon);
		actionBar.setOnClickListener(viewClickListener);
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		artistGuid = getIntent().getStringExtra("GENRE_GUID");
		genreName = getIntent().getStringExtra("GENRE_NAME");
		super.onCreate(savedInstanceState);
		
	}
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {		
		// Clicks on rows that are not artists do nothing.
		MediaItem artistItem = getItemAt(position);
		if(artistItem instanceof ArtistItem)
		{
			ArtistItem item = (ArtistItem) artistItem;
			Intent intent = new Intent(parentActivity, ActivityTabRelatedBase.class);

			// The target opens on tab 0 with the artist's name, guid and image guid, and flags
			// that the data object is an artist.
			intent.putExtra("TAB_INDEX", 0);
			intent.putExtra("ARTIST_NAME", item.getName());
			intent.putExtra("ARTIST_GUID", item.getGuid());

			intent.putExtra("BACKGROUND_IMAGE_GUID", item.getImageGuid());
			intent.putExtra("DATAOBJECT_ARTIST", true);
			setExitAnimations();
	        launch(intent);
		}
    }
	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, including the first one after onCreate.
		refreshData();
	}
}
