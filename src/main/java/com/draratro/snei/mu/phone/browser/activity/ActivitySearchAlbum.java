/*
 * Lists album search results from a ReleaseFilterQuery of up to 100 rows, built from the search
 * key and library flag, and opens an album's tracks on click. onRequestSucceeded runs a two-step
 * refresh. When needsRefresh is set, the adapter is reset and the loader runs again with
 * waitingForData raised. The next success then refreshes the adapter from dataObject and reloads
 * its cursor.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseFilterQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;

/**
 * Top Search Album Results view
 *
 */
public class ActivitySearchAlbum extends ActivitySearchResultBase 
{
	/**
	 * Raised when a refresh reloads the list, and cleared once the following result has been
	 * loaded into the adapter.
	 */
	boolean waitingForData = false;
	
	protected final String screenId = "ACTIVITY_SEARCH_ALBUM";	
	
	@Override
	public int onComplete() 
	{
		return R.id.item_search;
	}
	
	@Override
	protected void setResourceIds()
	{
		countFormatRes = R.string.SEARCH_ITEM_ALBMNUM_TXT;
		emptyTextRes = R.string.LST_NO_ALBUM_TXT;
		iconRes = R.drawable.def_albm_large_ico;
	}	
	
	@Override
	protected  void setupActionBar()
	{
		super.setupActionBar();
		findViewById(R.id.actionbar_icon).setOnClickListener(viewClickListener);
	}

	@Override
	public void onItemClick(final AdapterView parent, final View v, final int position, final long id) 
	{
		openChildActivity(ActivitySearchAlbumTrack.class, position);
	}		

	@Override
	public void onItemSelected(MediaItem item) 
	{
        // The cast requires every selected item to be a ReleaseItem. A selected release gets the
        // release menu, any other the track menu.
        com.draratro.snei.mu.phone.browser.data.ReleaseItem aItem = (com.draratro.snei.mu.phone.browser.data.ReleaseItem)item;
        
        if(aItem.isSelected())
        	showReleaseMenu(item);
        else
        	showTrackMenu(item);
	}
	
	@Override
	protected void onRequestSucceeded(OperationResult result) 
	{
		// Example: with needsRefresh true, the first success resets and re-executes; the second
		// success takes the waitingForData branch; later successes go to the base class.
		if(needsRefresh)
		{
			needsRefresh = false;
			waitingForData = true;
			AdapterBrowserBase adapter = (AdapterBrowserBase)currentLoader;
			adapter.reset();
			listLoader.execute();			
		}
		else if(waitingForData)
		{
			AdapterBrowserBase adapter = (AdapterBrowserBase)currentLoader;
			adapter.refresh(dataObject);
	    	adapter.loadCursorData();
	    	waitingForData = false;
		}
		else
		{
			super.onRequestSucceeded(result);
		}
	}

	@Override
	public void onPageDeselected(int position) 
	{
		// If the page is left while a refresh is still pending, the album list is refreshed on the
		// UI thread.
		super.onPageDeselected(position);
		// Refresh the album list if an update is still pending
		if(waitingForData)
		{
			Runnable runner = new SearchAlbumRefresher(this);
			runOnUiThread(runner);
		}
	}

	@Override
	protected void initLoaders() 
	{
		// searchKey and myLibrary come from these base methods and are passed into the filter
		// query.
		searchKey    = super.loadSlideAnimations();
		myLibrary     = super.updateTabBrowser();
		
		listLoader = getOrCreateLoader(screenId, BrowseType.ALBUM);
		
		ReleaseFilterQuery filterQuery = new ReleaseFilterQuery(
				myLibrary, searchKey);
		// Only the first 100 albums are requested.
		filterQuery.setRange(0, 100); 
		listLoader.setActionParam(filterQuery);
	}
}
