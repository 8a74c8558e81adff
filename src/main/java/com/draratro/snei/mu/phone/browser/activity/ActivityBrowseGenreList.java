/*
 * Loads channel categories and lists them as genres; a click opens ActivityTabBrowse for the
 * chosen genre. initLoaders builds the loader with a ChannelCategoriesQuery of up to 100 rows and
 * registers this activity as the data-load listener. refreshListLoader re-executes that same
 * query. Leaving the page posts a list-changed notification in place of the base handling.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ChannelCategoriesQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.CategoryListAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ValueItem;

public class ActivityBrowseGenreList extends ActivityBrowseBase 
{	
	/**
	 * The key under which getOrCreateLoader creates or finds this screen's loader.
	 */
	private final String screenId = "ACTIVITY_BROWSE_GENRE_LISTL"; 
	
	public ActivityBrowseGenreList()
	{
	}
	
	@Override
	protected void setLoadingIndicator(boolean show)
	{
		// The loading layer's background is cleared before the base class shows or hides the
		// indicator.
		View layer = findViewById(R.id.actionbar_loading_browser);
		if(layer!=null)
			layer.setBackgroundDrawable(null);
		super.setLoadingIndicator(show);
	}
	
	@Override
	  public void onPageDeselected(int position)
	  {
	  	// Only the list-changed notification is posted; the base upgrade-dialog check is not run.
	  	runOnUiThread(new NotifyGenreListChanged(this));
	  }
	
	@Override
	protected void initLoaders() 
	{
		listLoader = getOrCreateLoader(screenId,BrowseType.GENRELIST);
		ChannelCategoriesQuery params = new ChannelCategoriesQuery(true);
		params.setRange(0, 100);
		listLoader.setActionParam(params);
		
		// currentLoader and its data-load listener are set here, as well as in the base
		// setupActionBar.
		currentLoader = (CategoryListAdapter) listLoader.getListener();
		((AdapterBrowserBase) currentLoader).setDataLoadListener(this);
	}
    
    @Override
    public int onComplete()
    {
        return R.id.item_browse;
    }
    /**
     * Leaves drawableRes, titleRes and emptyTextRes at their -1 defaults.
     */
    @Override
    protected void setEmptyResources() 
    {
    	
    }
	@Override
	protected void setupContentViews() 
	{
		setContentView(R.layout.browse_genrelist);
	}
	@Override
	protected void refreshListLoader() 
	{
		// Runs the query set in initLoaders again without rebuilding it.
		listLoader.execute();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Back-navigation exit animations are set after the base onCreate.
		exitAnimEnterRes = R.anim.zoom_enter_back;
		exitAnimExitRes  = R.anim.zoom_exit_back;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		 CategoryListAdapter adapter = (CategoryListAdapter) listLoader.getListener();
		 // The guid and label are passed as GENRE_GUID and GENRE_NAME, the keys
		 // ActivityBrowseArtist reads in onCreate.
		 ValueItem item = (ValueItem) adapter.getItem(position);
		 	 
		 Intent i = new Intent().setClass(ActivityBrowseGenreList.this, ActivityTabBrowse.class);
		 
		 i.putExtra("GENRE_GUID",item.getGuid());
		 i.putExtra("GENRE_NAME",item.getLabel());
		 startActivity(i);
	}
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
}
