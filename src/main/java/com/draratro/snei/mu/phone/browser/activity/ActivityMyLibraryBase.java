/*
 * Abstract base for the My Library list screens. Subclasses supply resource ids through
 * initResources, and loaders through their own setup. setupActionBar calls initResources, binds
 * the loader's adapter to the list view, and registers this activity as its data, count and click
 * listener. Prefetching is coordinated by cancelling the screen's own browse type before a refresh
 * and by prefetching the other types afterwards. The class also shows an upgrade-suggestion error
 * dialog, guarded by a stored preference that onDestroy re-arms, and loads the playlist chooser
 * for adding items to a playlist. onStop dismisses the loading dialog and drops the playlist
 * handler and pending name task.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;
import android.net.Uri;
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
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistNameDialog;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistSelectionDialog;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.prefetch.PrefetchController;
import com.draratro.snei.mu.phone.fw.prefetch.PrefetchControllerProvider;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public abstract class ActivityMyLibraryBase extends ActivityBrowserBase 
        implements DataCallback, TabChangeListener{
    
    /**
     * Static, so the value is shared by every library screen. setSuppressed writes it and
     * updateTabBrowser reads it.
     */
    static boolean isRefreshing=false;

    /**
     * Static. loadPlaylistCreate sets the PlaylistSelectionDialog flags only while this is true.
     */
    private static boolean selectPending=false;
    
    BrowseSession playlistRequest;
    PlaylistSelectionDialog playlistHandler;
    PlaylistChooserAdapter playlistController;

    /**
     * These stay -1 until initResources assigns them. setupActionBar calls initResources first, so
     * the subclass values are in place before the title, icon and empty text use them.
     */
    protected int defaultIconRes=-1;
    protected int titleRes=-1;
    protected int emptyTextRes=-1;
    
    /**
     * Null unless a subclass assigns it; setupActionBar passes it to the list view as it is.
     */
    protected AdapterView.OnItemLongClickListener itemLongClickListener=null;
	
	
	
    //Job for DialogTask in playlist create
    PlaylistNameDialog pendingTask=null;
	
	
	    public ActivityMyLibraryBase() {
	        super();
	        // toastHelper is set at construction, so the isBasic checks in deselection and
	        // onDestroy can use it from the start.
	        toastHelper = SubscriptionChecker.getInstance();
	    }
    

    protected void showErrorOrLoading() {

        // Runs only when both the loader and its adapter exist. It asks the controller to prefetch
        // relative to the adapter's browse type.
        if (listLoader != null && listLoader.getListener() != null) {
            PrefetchController controller = PrefetchControllerProvider.getController(getApplicationContext());
            Logger.debug("##PREFETCH## - Running Others from ActivityMyLibraryBase...");
            controller.prefetchOthers(listLoader.getListener().getBrowseType());
        }
    }

    void openAboutPage(){        
        // The URL comes from SolsConfig under the about-page key. If activityHost is null, nothing
        // is launched.
        String url = SolsConfig.getUrl(this, "about-music-unlimited");      
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));              
        if (null != activityHost) {
            activityHost.launch(intent);
        }
    }
    
	protected void setupSweepButton(){
        Button sweepButton=(Button)findViewById(R.id.button_sweep);
        if(sweepButton!=null){
            // Key events on the sweep button are routed to this activity's key handling.
            sweepButton.setOnKeyListener(this);
            sweepButton.setOnClickListener(new MyLibraryButtonClickListener(this));
            
        }

	}
	
    protected abstract void  initResources();
    
    protected void updateEmptyState(){
      // Uses the empty-text id that the subclass set in initResources.
      showNoItemView(emptyTextRes);
    }
    
    protected void hideViewById(int id){
        View button=findViewById(id);
        if(button!=null){
            button.setVisibility(View.GONE);
        }
	}

    @Override
    public void onItemSelected(MediaItem item) {
        if (item instanceof ArtistItem) {
            showItemMenu(item);
        } else {
            showReleaseMenu(item);
        }
    }
	
    
    @Override
    public void onPageDeselected(int pageId) {
        super.onPageDeselected(pageId);

        	// The stored value defaults to 0, and the dialog is shown only while it is 0. For
        	// example, on the first deselection with an empty list, the dialog is shown and 1 is
        	// stored. Later deselections skip it until onDestroy writes 0 again.
        	int bBasic = BrowserPrefs.getInt(this,
                    "PREF_FILE_BROWSER",
                    "KEY_SUBS_UPGRADE_SUGGESTED", 0);
        	boolean alreadyDone = (bBasic == 0 ? true : false);
        	
        	int nItemCount = ((AdapterBrowserBase)currentLoader).getItemCount();
        	
        	// All three must hold: toastHelper.isBasic is true, the adapter has no items, and the
        	// stored value is still 0.
        	if (this.toastHelper.isBasic(refreshNpStatus()) && nItemCount == 0 && alreadyDone)
        	{
        		Intent errDialog = new Intent(refreshNpStatus().getApplicationContext(), HandleErrorActivity.class);
        		errDialog.setAction("show_error_dlg");
        		errDialog.putExtra("dialog_id", 4113);
        		errDialog.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        		errDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        		// After the back key, the dialog is not started, but 1 is still stored, so it
        		// stays suppressed on later deselections too.
        		if (!backPressed) {
        		    refreshNpStatus().startActivity(errDialog);
        		}
        		BrowserPrefs.putInt(this,
                        "PREF_FILE_BROWSER",
                        "KEY_SUBS_UPGRADE_SUGGESTED", 1);
        	}    
        
        
        
    }
	
	
    public void setSuppressed(boolean suppressedValue) {
        // Writes the static flag, so the change is seen by every library screen.
        isRefreshing=suppressedValue;
    }
    
    
    /**
     * handles KeyEvents for buttons in this UI
     * @param keyCode
     *            the key code just pressed
     * @param event
     *            the key event
     * @return TRUE if this event has been handled successfully, FALSE otherwise
     */
    protected boolean handleKey(View v,int keyCode, KeyEvent event){
        // With an empty list, focus goes to the sweep button when it exists. Otherwise the result
        // comes from focusListView.
        if(isListEmpty()){
            Button shortCutButton=(Button)findViewById(R.id.button_sweep);
            if(shortCutButton!=null){
                shortCutButton.requestFocus();
                return true;
            }
        }
        return focusListView();
    }

    
    
    @Override
    public void onTabChanged(int count){
        // When the adapter reports a count change, the retry dialog is shown with that count.
        showRetryDialog(count);
    }

    
    @Override
    protected void setupActionBar() {
        
        //initializes the resource ids
        initResources();

        //set the action bar title and icon
        setTitleText(com.draratro.snei.mu.phone.R.string.LST_TITLE_LIB_TXT);
        // titleRes is already set, because initResources runs just above.
        setSubtitleText(titleRes);

        // listLoader must already exist from the subclass's initLoaders; the adapter it returns
        // becomes currentLoader for the rest of the screen.
        currentLoader=(AdapterBrowserBase)listLoader.getListener();
        
        ((AdapterBrowserBase)currentLoader).refresh(dataObject);
        
        ((AdapterBrowserBase)currentLoader).setDataLoadListener((PageChangeListener)this);
        ((AdapterBrowserBase)currentLoader).setCountChangeListener((TabChangeListener)this);
        ((AdapterBrowserBase)currentLoader).setListPosition(defaultIconRes);
        ((AdapterBrowserBase)currentLoader).setHasMore(true);
        ((AdapterBrowserBase)currentLoader).setItemClickListener((DataCallback)this);
        
        ListView listView = (ListView) findViewById(R.id.listView);
        // The list view gets the adapter, and this activity handles its item clicks and scrolling.
        listView.setAdapter(currentLoader);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setOnScrollListener(this);
        
        // In offline mode, the offline layer is shown over the action bar.
        if (SettingsManager.isOfflineMode(getApplicationContext())) {
            View actionbarOfflineLayer = findViewById(com.draratro.snei.mu.phone.R.id.actionbar_offline_layer);
            if (actionbarOfflineLayer != null) {
                actionbarOfflineLayer.setVisibility(View.VISIBLE);
            }
        }
        
        // Runs last, so the empty text reflects the adapter that was just configured.
        updateEmptyState();
    }

    @Override
    protected void refreshListLoader() {
        // Any prefetch of this screen's own browse type is cancelled before the base refresh runs.
        cancelPrefetch();
        super.refreshListLoader();
    }
    
    public boolean updateTabBrowser(){
        return isRefreshing;
    }
	
    @Override
    protected boolean hasSearchBox(){
        return true;
    }

    @Override
    protected void loadPlaylistCreate(){

        // The playlist chooser has its own loader key and requests range 0 to 200. Its results are
        // reported to adapterListener.
        playlistRequest=getOrCreateLoader("ACTIVITY_MY_LIBRARY_PLAYLIST_CREATE", BrowseType.PLAYLIST_CREATE);

        if(playlistRequest!=null){
            playlistController=(PlaylistChooserAdapter)playlistRequest.getListener();
            playlistController.isCacheFull();
            playlistController.setDataLoadListener(adapterListener);
            PlaylistListParam playlistRequestParameter=new PlaylistListParam();
            playlistRequestParameter.setRange(0,200);
            playlistRequest.setActionParam(playlistRequestParameter);
            playlistRequest.execute();
        }

        // These dialog flags are static, so they affect every PlaylistSelectionDialog. trackSelected
        // follows whether the selection is a track, and fromMyLibrary is true in both cases.
        if(selectPending){
            if(selectedData instanceof TrackItem){
                PlaylistSelectionDialog.trackSelected=true;
                PlaylistSelectionDialog.fromMyLibrary=true;
            } else{
                PlaylistSelectionDialog.trackSelected=false;
                PlaylistSelectionDialog.fromMyLibrary=true;
            }

        }
    }
    
    protected void cancelPrefetch() {
        if (listLoader != null && listLoader.getListener() != null) {
            PrefetchController controller = PrefetchControllerProvider.getController(getApplicationContext());
            // Cancels only when the controller reports a prefetch running for this screen's browse
            // type.
            if (controller.isPrefetching(listLoader.getListener().getBrowseType())) {
                Logger.debug("##PREFETCH## - Cancelling from ActivityMyLibraryBase...");
                controller.cancelPrefetch(listLoader.getListener().getBrowseType());
            }
        }
    }
    
    /**
     * Listener that receives data from the playlist chooser adapter in loadPlaylistCreate.
     */
    private PageChangeListener adapterListener = new MyLibraryBasePlaylistCreateListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writing 0 re-arms the upgrade-suggestion dialog for the next library screen, but only
        // when toastHelper.isBasic holds.
        if (toastHelper.isBasic(refreshNpStatus())) {
            BrowserPrefs.putInt(this,
                    "PREF_FILE_BROWSER",
                    "KEY_SUBS_UPGRADE_SUGGESTED", 0);
        }
    }
    
    /**
     * Set by onKeyDown on the back key. Nothing in this class clears it, so it stays true for the
     * rest of this instance's life.
     */
    private boolean backPressed = false;
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		backPressed = true;
    	}
        // The back key is only recorded here; normal key handling still continues in the
        // superclass.
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onStop() {
        super.onStop();        
        
        // A loading dialog still showing when the screen stops is dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()){
            Logger.debug("mDialogPlaylistLoading.dismiss()", this);
            loadingDialog.dismiss();
        }
        
        //Clean up playlist handler
        if(playlistHandler!=null){
            // The handler's task is cancelled and the reference dropped, so a later stop does not
            // cancel it again.
            playlistHandler.cancelTask();
            playlistHandler=null;
        }
        
        //Clean up pending task
        if(pendingTask!=null){
            pendingTask.destroy();
            pendingTask=null;
        }
                
        
    }
    
}
