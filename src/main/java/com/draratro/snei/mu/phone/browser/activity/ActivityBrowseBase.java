/*
 * Base for the library browse screens, tying a loader's adapter to the list view and handling
 * playlist creation, the subscription upgrade prompt and cleanup. Subclasses create listLoader in
 * initLoaders and fill the empty-view resources in setEmptyResources. setupActionBar then reads
 * both to configure the adapter and the list view. A basic subscriber leaving an empty page is
 * shown one upgrade dialog, tracked by a preference that is reset when the activity is destroyed.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.common.config.SolsConfig;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.PlaylistListParam;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.PlaylistChooserAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistNameDialog;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistSelectionDialog;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public abstract class ActivityBrowseBase extends ActivityBrowserBase implements DataCallback,TabChangeListener
{	
	/**
	 * Static, so it is shared by all instances; it decides whether the playlist dialog flags are
	 * set.
	 */
	private static boolean fromSongList = false;
	
    PlaylistChooserAdapter createPlaylistAdapter = null;
    BrowseSession createPlaylistLoader = null;
    PlaylistSelectionDialog playlistFetcher = null;
    
    /**
     * These three stay at -1 until a subclass's setEmptyResources assigns them; drawableRes is
     * passed to the adapter as its list position.
     */
    protected int drawableRes = -1; 
    protected int titleRes = -1; 
    protected int emptyTextRes = -1;
    /**
     * Stays null unless a subclass assigns it in setEmptyResources; the list view gets whatever
     * value is here.
     */
    protected AdapterView.OnItemLongClickListener longClickListener = null;
    
    private PageChangeListener createPlaylistListener = new BrowseCreatePlaylistListener(this);
    PlaylistNameDialog pendingTask = null;
    public ActivityBrowseBase()
    {
    	// The subscription checker is taken at construction so the lifecycle callbacks can test
    	// for a basic subscription.
    	toastHelper = SubscriptionChecker.getInstance();
    }

    protected void openAboutPage()
    {
    	// The address comes from SolsConfig for the given key, and nothing is launched when there
    	// is no activityHost.
    	Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(SolsConfig.getUrl(this, "about-music-unlimited")));
    	if(activityHost!=null)
    		activityHost.launch(i);
    }
    
    @Override
    public void onItemSelected(final MediaItem selected)
    {
    	if (selected instanceof ArtistItem)
    		showItemMenu(selected);
    	else
    		showTrackMenu(selected);
    }
    @Override
    public void onPageDeselected(int position)
    {
        super.onPageDeselected(position);
        boolean isBasic;
        
        // A stored 0, the default, means the upgrade dialog has not yet been shown.
        if(BrowserPrefs.getInt(this, "PREF_FILE_BROWSER", "KEY_SUBS_UPGRADE_SUGGESTED", 0) == 0)
    		isBasic = true;
        else
        	isBasic = false;
                
        int itemCount = ((AdapterBrowserBase) currentLoader).getItemCount();
        
        // Example: a basic user with 0 items and a stored 0 gets dialog 4113 once; the stored 1
        // then blocks it until onDestroy writes 0 back.
        if(toastHelper.isBasic(refreshNpStatus()) && itemCount == 0 && isBasic)
        {
        	Intent intent = new Intent(refreshNpStatus().getApplicationContext(),
					HandleErrorActivity.class);
			intent.setAction("show_error_dlg");
			intent.putExtra("dialog_id", 4113);
			// SINGLE_TOP with CLEAR_TOP reuses an existing error activity, and NEW_TASK is
			// required because the start comes through the context from refreshNpStatus.
			intent.setFlags(
					Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			refreshNpStatus().startActivity(intent);

			BrowserPrefs.putInt(this, "PREF_FILE_BROWSER", "KEY_SUBS_UPGRADE_SUGGESTED", 1);
        }
    }
    
    protected boolean onSweepKey(View v, int keyCode, KeyEvent event)
    {
    	if(isListEmpty())
    	{
    		Button sweepButton = (Button) findViewById(R.id.button_sweep);
    		if(sweepButton!=null)
    		{
    			sweepButton.requestFocus();
    			return true;
    		}
    	}
    	
    	// The sweep button only takes focus when the list is empty and the button exists;
    	// otherwise focus goes to the list.
    	return focusListView();
    }
    @Override
    public void onTabChanged(int currentTab) 
    {
    	showRetryDialog(currentTab);
	}
    
    protected abstract void setEmptyResources();
    
    protected void hideView(int resId)
    {
    	View v = findViewById(resId);
    	if(v!=null)
    		v.setVisibility(View.GONE); 
    }
    @Override
    protected void setupActionBar(){
    	// Runs first so the resources and longClickListener are set before the adapter and list
    	// view read them; listLoader must already exist from initLoaders.
    	setEmptyResources();
    	currentLoader = (AdapterBrowserBase) listLoader.getListener();
    	((AdapterBrowserBase) currentLoader).refresh(dataObject);
    	((AdapterBrowserBase) currentLoader).setDataLoadListener(this);
    	((AdapterBrowserBase) currentLoader).setCountChangeListener(this);
    	((AdapterBrowserBase) currentLoader).setListPosition(drawableRes);
    	((AdapterBrowserBase) currentLoader).setHasMore(false);
    	((AdapterBrowserBase) currentLoader).setItemClickListener(this);
    	
    	ListView listView = (ListView) this.findViewById(R.id.listView);
		listView.setAdapter(currentLoader);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(longClickListener);
		listView.setOnScrollListener(this);
		
		// The offline overlay is made visible only in offline mode and only if the layout has it.
		if(SettingsManager.isOfflineMode(getApplicationContext()))
		{
			View offlineLayer = findViewById(R.id.actionbar_offline_layer);
			if(offlineLayer!=null)
				offlineLayer.setVisibility(View.VISIBLE);
		}
		// Shows the no-item view with emptyTextRes, which is -1 if the subclass did not set it.
		updateTabBrowser();
    }
    
    protected void loadSlideAnimations()
    {
    	
    	Button sweepButton = (Button)findViewById(R.id.button_sweep);
		if(sweepButton!=null)
		{
			// The activity gets the button's key events, and BrowseClickListener gets its clicks.
			sweepButton.setOnKeyListener(this);
			sweepButton.setOnClickListener(new BrowseClickListener(this));
		}
    }
    protected void updateTabBrowser()
    {
    	showNoItemView(emptyTextRes);
    }
    
    @Override
    protected boolean hasSearchBox()
    {
        return true;
    }
    
    @Override
    protected void loadPlaylistCreate()
    {
    	// Requests up to 200 playlists and reports them to createPlaylistListener.
    	createPlaylistLoader = getOrCreateLoader("ACTIVITY_MY_LIBRARY_PLAYLIST_CREATE",BrowseType.PLAYLIST_CREATE);
		if(createPlaylistLoader!=null)
    	{
			createPlaylistAdapter = (PlaylistChooserAdapter) createPlaylistLoader.getListener();
	    	createPlaylistAdapter.isCacheFull();
	    	createPlaylistAdapter.setDataLoadListener(createPlaylistListener);
	    	PlaylistListParam params = new PlaylistListParam();
			params.setRange(0, 200);
			createPlaylistLoader.setActionParam(params);  
			createPlaylistLoader.execute();
    	}
		// Only when fromSongList is set: trackSelected records whether selectedData is a track.
		// fromMyLibrary is set to true either way.
		if(fromSongList) 
		{
			if(selectedData instanceof TrackItem)
			{
				PlaylistSelectionDialog.trackSelected = true;
				PlaylistSelectionDialog.fromMyLibrary=true;
			}
			else
			{
				PlaylistSelectionDialog.trackSelected = false;
				PlaylistSelectionDialog.fromMyLibrary=true;
			}
		}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	// save the parameter for later references
        mRefreshPending = getIntent().getBooleanExtra("FROM_HOME", false);
        // mRefreshPending is assigned before the base onCreate runs.
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	// Clearing the flag here lets the upgrade dialog appear again in the next instance.
    	if(toastHelper.isBasic(refreshNpStatus()))
    	{
    		BrowserPrefs.putInt(this, "PREF_FILE_BROWSER", "KEY_SUBS_UPGRADE_SUGGESTED", 0);
    	}
    }
    @Override
	public void onStop() 
    {
		super.onStop();
		// The loading dialog is dismissed, and the fetcher and pending dialog are released and set
		// to null, so a stopped activity holds neither of them.
		if (loadingDialog != null && loadingDialog.isShowing()) 
		{
			Logger.debug("mDialogPlaylistLoading.dismiss()", this);
			loadingDialog.dismiss();
		}
		if(playlistFetcher!=null)
		{
			playlistFetcher.cancelTask();
			playlistFetcher = null;
		}
		if(pendingTask!=null)
		{
			pendingTask.destroy();
			pendingTask = null;
		}
	}
}
