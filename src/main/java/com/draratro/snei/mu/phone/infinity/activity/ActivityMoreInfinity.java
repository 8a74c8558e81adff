/*
 * Shows one artist's related albums in a list: either the artist's other albums or the releases
 * the artist appears on, chosen by the INFINITY_ITEM_NAME intent extra. initLoaders reads the
 * artist extras and picks the loader and query, then setupActionBar binds that loader's adapter to
 * the ListView and the title bar. Clicking a row opens either the full discography or the tracks
 * of the chosen release inside the parent activity group. resolveTabBrowser registers the artist
 * as a channel through an action queue whose work runs on a single-thread executor, which
 * onDestroy shuts down. After a refresh, onRequestSucceeded reloads the list and may stop the
 * player.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelRegisterActionItem;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActionItemCallback;
import com.draratro.snei.mu.phone.browser.activity.ActivityBrowserBase;
import com.draratro.snei.mu.phone.browser.activity.ActivityRelatedDiscoAllSong;
import com.draratro.snei.mu.phone.browser.activity.DataCallback;
import com.draratro.snei.mu.phone.browser.activity.TabChangeListener;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBase;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.TypedItem;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultStatus;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.infinity.artistalbums.ArtistCollaboratorsQuery;
import com.draratro.snei.mu.phone.infinity.artistalbums.LibraryArtistAlbumsQuery;
import com.draratro.snei.mu.phone.infinity.artistalbums.OtherArtistAlbumsQuery;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityMoreInfinity extends ActivityBrowserBase implements DataCallback, TabChangeListener{

	/**
	 * Key passed to getOrCreateLoader for whichever list kind initLoaders chooses.
	 */
	protected final String activityTag = "ACTIVITY_MORE_INFINITY";
	/**
	 * Filled from the intent in initLoaders and reused by the register action, the title text and
	 * the click handlers.
	 */
	private String artistGuid = null;
	String artistName = null;
	/**
	 * defaultImageId and emptyTextId stay -1 until loadSlideAnimations sets them, and
	 * setupActionBar reads them only after that call.
	 */
	protected int defaultImageId = -1;
	protected int scrollPosition = -1;
	protected int emptyTextId = -1;
	/**
	 * Chosen in initLoaders by list kind; when non-null it replaces the default action bar title.
	 */
	private String title = null;
	private String backgroundImageGuid = null;
	/**
	 * Handed to the progress listener of every action queue that executeAction creates, so
	 * registration progress comes back through it.
	 */
	private ActionItemCallback actionCallback;

    ProgressDialog progressDialog;
    public boolean active3 = true;
    public boolean registering = false;
    protected ActionQueue infinityActionQueue = null;
    /**
     * Runs the action runnables off the UI thread. After onDestroy calls shutdown it rejects new
     * work, so executeAction can no longer submit.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    AlertDialog alertDialog = null;
    BrowseSession myChannelLoader = null;
    private final String myChannelTag = "ACTIVITY_MY_CHANNEL";
    AdapterBrowserBase listAdapter = null;
    TypedItem selectedChannel = null;
    protected boolean loaded = false;
    /** Set when a refresh reloads the list; cleared by MoreInfinityRefreshListRunnable. */
    boolean refreshed = false;
    
    /**
     * This field is shadowed by the locals of the same name in initLoaders and onItemClick, which
     * read the intent extra instead.
     */
    private final int infinityItem = 0;
	
	public ActivityMoreInfinity(){
		actionCallback = new MoreInfinityMyChannelListener(this, this);
	}
	
	/**
	 * Writes the guid, name, image guid and populated flag only when no guid is stored or a
	 * different one is, so picking the same channel again leaves the prefs as they are. The
	 * channel guid is stored as its image guid too.
	 */
	private void storeChannelPrefs(TypedItem item) {
        
        final String cachedGuid = 
            BrowserPrefs.getString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_GUID", null);
        
        // if prefs not set for selected artist
        if (cachedGuid == null || !cachedGuid.equals(item.getGuid())) {
            
            BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_GUID", item.getGuid());
            BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_NAME",item.getName());
            BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_IMAGE_GUID",item.getGuid());
            BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_POPULATED", "true");                    

            
        }
    }
	
	/**
	 * Formats RELATION_TITLE_TXT with artistName into the Infinity title view. If that view is
	 * missing or is not a TextView, nothing changes.
	 */
	private void updateTabBrowser() {
		String text = String.format(getResources().getText(R.string.RELATION_TITLE_TXT).toString(), artistName);
		final View titleTextView = findViewById(R.id.Infinity_view_title_text);
        TextView title = null;
		if (titleTextView instanceof TextView) {
            title = (TextView)titleTextView;
        }
        if (title != null) {
            title.setText(text);
        }
	}
	
	/**
	 * With subscription type -1 it only opens HandleErrorActivity to show dialog 4129 and
	 * registers nothing. Otherwise it shows progress on the UI thread, marks registering, and
	 * sends a register action for the artist as an ARTIST object, whose progress reaches
	 * actionCallback.
	 */
	final void resolveTabBrowser() {		
		if (QriocityMusicApplication.getSubscriptionType() == -1 ) {
			
		    final Intent errIntent = new Intent(getApplicationContext(), HandleErrorActivity.class);
            errIntent.setAction("show_error_dlg");
            errIntent.putExtra("dialog_id", 
                                4129);
            errIntent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            errIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(errIntent);
		} else {

			runOnUiThread(new MoreInfinityShowProgressRunnable(this));
				
	        registering = true;
	        
	        final MyChannelRegisterActionItem action =
	            new MyChannelRegisterActionItem(
	                  MyChannelActionItem.ObjectType.ARTIST,
	                  artistGuid,
	                  artistName,
	                  false);
	        executeAction(action, actionCallback);
		}
        
	}
	
	/**
	 * Each call builds a new queue and replaces infinityActionQueue. The single-thread executor runs
	 * queued actions one at a time, in submission order.
	 */
	protected void executeAction(final ActionItem action, final ActionItemCallback callback) {

        infinityActionQueue = null;
        
        // Create an object to handle the connected state
        final Object monitor = new Object();
        
        // The flag ends up false. The connect listener and the action runnable share this flag and
        // the same monitor object, so both see one connection state for this action.
        final AtomicBoolean connected = new AtomicBoolean(true);
        connected.set(false);
        
        // The progress listener is added before the runnable is submitted, so progress from this
        // action reaches callback.
        infinityActionQueue =
            ActionHandler.connect(getApplicationContext(), new MoreInfinityConnectedListener(this, connected, monitor));

        infinityActionQueue.addProgressListener(new MoreInfinityProgressListener(this, callback));

        executor.execute(new MoreInfinityActionRunnable(this,connected, monitor, action));
        
    }

	@Override
    public void onItemSelected(final MediaItem item) {
		showTrackMenu(item);
    } 
	
	 /**
	  * Does nothing in offline mode or for an invalid channel. Otherwise it saves the channel to
	  * prefs, flags that My Channel was launched, and starts PlayerInterfaceActivity. The channel
	  * name is formatted into MYCH_CHANNEL_NAME_TXT, the guid is also used as the image guid,
	  * collection type is 1 and the channel type is passed along.
	  */
	 public void startMyChannelPlayer(TypedItem channel) {
	        if (!SettingsManager.isOfflineMode(getApplicationContext()) && hasValidItem(channel)) {
	            storeChannelPrefs(channel);
	            
	            // Set Flag Indicating My Channel as been launched
	            BrowserPrefs.putBoolean(
	                this, 
	                "PREF_FILE_BROWSER", 
	                "MY_CHANNEL_LAUNCHED",
	                true);
	            
	            final Intent launchPlayer = new Intent(getApplicationContext(), PlayerInterfaceActivity.class);
	            
	            launchPlayer.putExtra("COLLECTION_NAME",
	                                  String.format(getString(R.string.MYCH_CHANNEL_NAME_TXT), channel.getName()));
	            launchPlayer.putExtra("GUID", channel.getGuid());
	            launchPlayer.putExtra("COLLECTION_IMAGE_GUID", channel.getGuid());      
	            launchPlayer.putExtra("COLLECTION_TYPE", 1);
	            launchPlayer.putExtra("MY_CHANNEL_FLAG", true);
	            launchPlayer.putExtra("MY_CHANNEL_TYPE", channel.getType());
	            animationState.setAnimating(false);
	            setExitAnimations();
	            startActivity(launchPlayer);
	            
	        }
	        
	    }
	 
	/**
	 * Clears the loading layer's background on every call, then lets the base class show or hide
	 * the indicator.
	 */
	@Override
	protected void setLoadingIndicator(boolean showIndicator) {
		final View loadingLayerView = findViewById(R.id.actionbar_loading_browser);
		if (null != loadingLayerView) {
			loadingLayerView.setBackgroundDrawable(null);
		}
		super.setLoadingIndicator(showIndicator);
	}
	
	/**
	 * Takes one of three paths. A pending refresh reloads the list; a result arriving after a
	 * refresh only refreshes the adapter from dataObject and reloads its cursor; any other result
	 * goes to the base class.
	 */
	@Override
	protected void onRequestSucceeded(final OperationResult result) {
	    
	    runOnUiThread(new MoreInfinityHideLoadingRunnable(this));

	    if (needsRefresh) {

	        // needsRefresh is one-shot: clearing it and setting refreshed sends later results to
	        // the second branch.
	        needsRefresh = false;
	        refreshed = true;

	        ((AdapterBrowserBase) currentLoader).reset();
    
	        final LibraryArtistAlbumsQuery query =
	            new LibraryArtistAlbumsQuery(artistGuid);
	        
	        // initLoaders gives listLoader a new query built from the current intent, so execute()
	        // runs that query.
	        if (null != listLoader) {
        		initLoaders();
	            listLoader.execute();
	        }
	        
	        // Only on success while the player service is in the foreground: bind to it, and if
	        // the current track is mCurrentGuid, stop playback, clear the track collection, reset
	        // the service and put the default cover art on the shortcut.
	        if (result.status == ResultStatus.SUCCESS) {
	            if (PlayerService.isForeground()) { 
	                // The connection is fetched once and kept for later calls.
	                if (mPlayerConnection == null) {
	                    mPlayerConnection = PlayerSettings.getInstance().getPlayerState();
	                    Log.e("ON RESUME", "Connection " + mPlayerConnection);
	                }
	                final Intent playerIntent =
	                    new Intent(getApplicationContext(),PlayerSettings.getInstance().getServiceClass());
	                
	                Logger.debug("onResume > Player bindService is completed ...", this);
	                
	                // mPlayerBinder is replaced only when bindService returns true; otherwise the
	                // earlier binder is used below.
	                if (getApplicationContext().bindService(playerIntent, mPlayerConnection,
	                        Context.BIND_AUTO_CREATE)) {
	                    mPlayerBinder = mPlayerConnection.getService();
	                    Log.e("ON RESUME", "Service " + mPlayerBinder);
	                }
	                if (mPlayerBinder.getCurrentTrack().guid
	                        .equals(mCurrentGuid)) {
	                	mPlayerBinder.stop();
	                	mPlayerBinder.setTrackCollection(-1,
	                			            null, 
	                			            false, 
	                			            false, 
	                			            0, 
	                			            null, 
	                			            null,
	                			            false, 
	                			            false);
	                	Bitmap bm = BitmapFactory.decodeResource(getResources(),
	                			R.drawable.com_default_coverart_ico);
	                	Log.e("....", "calling do UpdatePlayingImage");
	                	mPlayerBinder.resetPlayerService();
	                	updateShortcutArtwork(bm);
	                }
	            }
	        }
	    } else if (refreshed) {
    		((AdapterBrowserBase)currentLoader).refresh(dataObject);
    		((AdapterBrowserBase)currentLoader).loadCursorData();
    	} else {
    		super.onRequestSucceeded(result);
        }
	}
	
	/**
	 * The base handler runs only when toastHelper reports a basic status. The list refresh is
	 * posted only once a refresh has happened, and the title update is posted every time.
	 */
	@Override
	public void onPageDeselected(final int toPage) {
	    if (toastHelper.isBasic(refreshNpStatus())) {
            super.onPageDeselected(toPage);
        }
	    if (refreshed) {
	        runOnUiThread(new MoreInfinityRefreshListRunnable(this));
	    }
	    runOnUiThread(new MoreInfinityUpdateTitleRunnable(this));
	}
	
	@Override
	public void onTabChanged(int count) {
		showRetryDialog(count);
	}
		
	/**
	 * Reads the artist extras, then picks loader and query by INFINITY_ITEM_NAME. 0, the default,
	 * loads the artist's other albums under the discography title; 1 loads the releases the artist
	 * appears on. For any other value the query stays null.
	 */
	@Override
	protected void initLoaders() {
		final Intent intent = getIntent();
		artistGuid = intent.getStringExtra("ARTIST_GUID");
        artistName = intent.getStringExtra("ARTIST_NAME");
    	backgroundImageGuid = intent.getStringExtra("BACKGROUND_IMAGE_GUID");
        ActionParamBrowserBase query = null;
    	
    	final int infinityItem = getIntent().getIntExtra("INFINITY_ITEM_NAME", 0);
    	switch (infinityItem) {
        case 0:
        {
        	listLoader = getOrCreateLoader(activityTag, BrowseType.RELATED_MORE_DISCO);
            query = new OtherArtistAlbumsQuery(artistGuid);
            title = getResources().getText(R.string.DISCOGRAPHY_TITLE_TXT).toString();
            break;
        }
        case 1:
        {
        	listLoader = getOrCreateLoader(activityTag, BrowseType.RELATED_MORE_APPEAR_ON);
            query = new ArtistCollaboratorsQuery(artistGuid);
            title = getResources().getText(R.string.RELATED_APPEAR_ON_TXT).toString();
            break;
        }
    	}
    	if (query != null) {
    		query.setRange(0, 100);
        }
    	listLoader.setActionParam(query);
	}
	
	@Override
	public int onComplete() {
	    return (R.string.RELATED_TITLE_TXT);
	}
	
	/**
	 * initLoaders must already have set listLoader, because the adapter is taken from it here.
	 */
	@Override
	protected void setupActionBar() {

	    // Must run first: it sets defaultImageId and emptyTextId, which setListPosition and
	    // showNoItemView read further down.
	    loadSlideAnimations();
		// The default title shown here is replaced by title when initLoaders set one.
		setTitleText(R.string.LST_TITLE_LIB_TXT);
		if (title != null) {
            setTextById(R.id.title_text, title);
        }
		
		updateTabBrowser();
		
		// The adapter is the loader's listener. It is refreshed from dataObject and gets this
		// activity as its data, count and item click listener.
		currentLoader = (AdapterBrowserBase) listLoader.getListener();
		((AdapterBrowserBase) currentLoader).refresh(dataObject);
		((AdapterBrowserBase)currentLoader).setDataLoadListener(this);
		((AdapterBrowserBase)currentLoader).setCountChangeListener(this);
		((AdapterBrowserBase)currentLoader).setListPosition(defaultImageId);
		((AdapterBrowserBase)currentLoader).setHasMore(true);
		((AdapterBrowserBase)currentLoader).setItemClickListener(this);
		
		final View listView = findViewById(R.id.listView);
		ListView listContent = null;
		if (listView instanceof ListView) {
            listContent = (ListView)listView;
        }
		if (null != listContent) {
			listContent.setAdapter(currentLoader);
			listContent.setOnItemClickListener(this);
			listContent.setOnScrollListener(this);
		}
		
        if (SettingsManager.isOfflineMode(getApplicationContext())) {
        	final View offlineView = findViewById(R.id.actionbar_offline_layer);
            if (null != offlineView) {
            	offlineView.setVisibility(View.VISIBLE);
            }
        }
        
        // The side title shows the item count the adapter holds at this moment, which may change
        // once loading finishes.
        setTextById(R.id.side_title_text, Integer.toString(((AdapterBrowserBase)currentLoader).getItemCount()));
        
        showNoItemView(emptyTextId);	
		findViewById(R.id.actionbar_icon).setOnClickListener(viewClickListener);
	}
	
	@Override
	protected void setupContentViews() {
		setContentView(R.layout.related_top_songs_view);
	}
	
	/**
	 * Sets the album placeholder icon, the empty-list text and the zoom animations used when
	 * leaving. Being protected, it can be overridden.
	 */
	protected void loadSlideAnimations() {
	    defaultImageId = R.drawable.def_albm_large_ico;
	    emptyTextId = R.string.LST_NO_ALBUM_TXT;
	    exitAnimEnterRes = R.anim.zoom_enter_back;
        exitAnimExitRes = R.anim.zoom_exit_back;
    }
	
	/**
	 * Reads INFINITY_ITEM_NAME again, because the list kind decides what a row means. In
	 * discography mode, row 0 opens the artist's full discography and any other valid row opens
	 * that release's tracks; in appears-on mode every valid row opens the tracks. Each launch goes
	 * through the parent activity group and then returns to its parent tab. Without an
	 * ActivityGroupBase parent, nothing happens.
	 */
	@Override
    public void onItemClick (final AdapterView<?> adapterView, final View v, final int pos, final long id) {
        final int infinityItem = getIntent().getIntExtra("INFINITY_ITEM_NAME", 0);
        switch (infinityItem) {
            case 0: {
                if (pos == 0) { //show all discography of an artist
                	final Activity parentActivity = getParent();
    				if (parentActivity instanceof ActivityGroupBase) {
    					// The discography screen receives the artist as an ArtistItem built from
    					// the stored guid, name and background image guid.
    					final ArtistItem item = new ArtistItem("");
    					item.setName(artistName);
    					item.setGuid(artistGuid);
    					item.setImageGuid(backgroundImageGuid);
						Intent intent = new Intent(getBaseContext(), ActivityRelatedDiscoAllSong.class);
						intent.putExtra("DataObject", item);
						prepareScreenshotTransition();
						((ActivityGroupBase) parentActivity).startActivityWithTag
				                (getSimpleClassName(ActivityRelatedDiscoAllSong.class), intent);
						((ActivityGroupBase) parentActivity).returnToParentTab();
    				} 
                } else {
                	final MediaItem item = getItemAt(pos);
            		if (hasValidItem(item)) {
            			final Activity parentActivity = getParent();
        				if (parentActivity instanceof ActivityGroupBase) {
        					final Intent intent = 
	        					new Intent(getBaseContext(), ActivityMoreTracksInfinity.class);
	        				intent.putExtra("IS_MYLIB", false);
	        				intent.putExtra("DataObject", item);
	        				// INFINITY_ITEM_NAME 1 is passed to the track screen for releases from
	        				// either list kind.
	        				intent.putExtra("INFINITY_ITEM_NAME", 1);
	        				prepareScreenshotTransition();
	        				((ActivityGroupBase) parentActivity).startActivityWithTag
	                		(getSimpleClassName(ActivityMoreTracksInfinity.class), intent);
    						((ActivityGroupBase) parentActivity).returnToParentTab();
    						//track CLOUD_PLAYER_FROM_GLOBAL_TOP
    						AnalyticsTracker.trackEvent
    							(getApplicationContext(),
    							"CLOUD_PLAYER_FROM_GLOBAL_TOP",
    							"PLAY",
    							"CLOUD_PLAYER_FROM_INFINITY",
    							0,
    							true,
    							null,
    							0);
        					Logger.debug("Event Action: PLAY Event " +
        							"Category: CLOUD_PLAYER_FROM_GLOBAL_TOP " +
        							"Event Label: RELATED_ALBUM_FROM_PLAYER");
        				}
                	}
                }
                break;
            }
            case 1: {
            	final MediaItem item = getItemAt(pos);
            	if (hasValidItem(item)) {
            		final Activity parentActivity = getParent();
    				if (parentActivity instanceof ActivityGroupBase) {
    					final Intent intent = 
        					new Intent(getBaseContext(), ActivityMoreTracksInfinity.class);
        				intent.putExtra("IS_MYLIB", false);
        				intent.putExtra("DataObject", item);
        				intent.putExtra("INFINITY_ITEM_NAME", 1);
        				prepareScreenshotTransition();
        				((ActivityGroupBase) parentActivity).startActivityWithTag
                		(getSimpleClassName(ActivityMoreTracksInfinity.class), intent);
						((ActivityGroupBase) parentActivity).returnToParentTab();
						//track CLOUD_PLAYER_FROM_GLOBAL_TOP
						AnalyticsTracker.trackEvent
							(getApplicationContext(),
							"CLOUD_PLAYER_FROM_GLOBAL_TOP",
							"PLAY",
							"CLOUD_PLAYER_FROM_INFINITY",
							0,
							true,
							null,
							0);
	                	Logger.debug("Event Action: PLAY Event " +
        						"Category: CLOUD_PLAYER_FROM_GLOBAL_TOP " +
        						"Event Label: RELATED_ALBUM_FROM_PLAYER");
    				}
                }
                break;
            }
        }
    }
	
	/**
	 * The channel play button gets its click listener only when it exists as a LinearLayout, and
	 * this is done before the base onResume runs.
	 */
	@Override
	protected void onResume() {
	    View channelPlayButton =
            findViewById(R.id.channel_play_button_normal);
        if (null != channelPlayButton && channelPlayButton instanceof LinearLayout) {
            channelPlayButton.setOnClickListener(new MoreInfinityClickListener(this));
        }
	    super.onResume();
	}

	/**
	 * shutdown lets actions already submitted finish but accepts no new ones.
	 */
	@Override
	protected void onDestroy() {
	    executor.shutdown();
	    super.onDestroy();
	}
}
