/*
 * Shows a list of artists related to one artist named in the launching intent, and lets the user
 * open one of them or register and play a channel for that artist. initLoaders reads the artist
 * guid and name and configures the list loader. setupActionBar then wires that loader's adapter
 * into the list view, titles and offline marker, so it expects initLoaders to have run first.
 * Channel registration goes through executeAction, which connects to an action queue and runs the
 * action on a single-thread executor that is shut down in onDestroy. onRequestSucceeded picks
 * between a pending list reload, a follow-up adapter refresh and the base-class handling.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ArtistByGenreParam;
import com.draratro.snei.mu.phone.browser.activity.ActionItemCallback;
import com.draratro.snei.mu.phone.browser.activity.ActivityBrowserBase;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabRelatedBase;
import com.draratro.snei.mu.phone.browser.activity.DataCallback;
import com.draratro.snei.mu.phone.browser.activity.TabChangeListener;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBase;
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
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.nutil.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Displays related artist
 */
public class ActivityTabRelatedArtist extends ActivityBrowserBase implements DataCallback,TabChangeListener{
    /**
     * Tag passed to getOrCreateLoader to look up or create this screen's list loader.
     */
    protected final String activityTag ="ACTIVITY_RELATED_ARTIST";
    private String artistGuid = null;
    String artistName = null;
    protected int defaultImageRes = -1;
    protected int emptyTitleRes = -1;
    protected int emptyMessageRes = -1;
    private String titleText = null;
    /**
     * Set to true in updateTabBrowser just before the channel registration action is queued.
     */
    public boolean loading = false; 
    protected ActionQueue actionQueue = null;
    /**
     * A single thread, so queued actions run one at a time in the order they were submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    ProgressDialog progressDialog;
    AlertDialog errorDialog = null;
    BrowseSession myChannelLoader = null;
    private final String myChannelTag = "ACTIVITY_MY_CHANNEL";
    AdapterBrowserBase listAdapter = null;
    TypedItem channelData = null;
    protected boolean fromHome = false;
    /** Set when a refresh reloads the list; the next success then refreshes the adapter. */
    boolean dataRefreshPending = false;
 

    /**
     * Runs loadSlideAnimations first because the resource fields it sets are read later in this
     * method, by setListPosition and showNoItemView.
     */
    @Override
    protected void setupActionBar() {
        
        loadSlideAnimations();
        
        setTitleText(R.string.LST_TITLE_LIB_TXT);
        if(titleText != null)
           setTextById(R.id.title_text, titleText);
        // Relies on artistName having been read from the intent in initLoaders.
        resolveTabBrowser();

        // The listener of listLoader must be an AdapterBrowserBase, or this cast throws
        // ClassCastException.
        currentLoader = (AdapterBrowserBase) listLoader.getListener();
        ((AdapterBrowserBase)currentLoader).refresh(dataObject);
        ((AdapterBrowserBase)currentLoader).setDataLoadListener(this);
        ((AdapterBrowserBase)currentLoader).setCountChangeListener(this);
   
        ((AdapterBrowserBase)currentLoader).setListPosition(defaultImageRes);
        ((AdapterBrowserBase)currentLoader).setHasMore(false);
        ((AdapterBrowserBase)currentLoader).setItemClickListener(this);
        
        ListView listView = null;
        // findViewById may return null or a view of another type; in either case the list wiring
        // below is skipped.
        View view = findViewById(R.id.listView);
        if(view instanceof ListView)
        {
           listView = (ListView)view;
        }
        if(listView != null)
        {
            listView.setAdapter(currentLoader);
            listView.setOnItemClickListener(this);
            listView.setOnScrollListener(this);
        }    
        // The offline layer is only ever made visible here, never hidden.
        if (SettingsManager.isOfflineMode(getApplicationContext())) {
            View offlineView = findViewById(R.id.actionbar_offline_layer);
            if (offlineView != null) {
            	offlineView.setVisibility(View.VISIBLE);
            	
            }
        }
        
        showNoItemView(emptyMessageRes);
        findViewById(R.id.actionbar_icon).setOnClickListener(viewClickListener);
    }

    /**
     * Shows the relation title formatted with the artist name.
     */
    private void resolveTabBrowser() {
        // artistName comes from the ARTIST_NAME extra read in initLoaders.
        String title = String.format(getResources().getText(R.string.RELATION_TITLE_TXT).toString(),
                artistName);
        View view = findViewById(R.id.Infinity_view_title_text);
        TextView titleView = null;
        if (view instanceof TextView) {
            titleView = (TextView) view;
        }
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    protected void setupContentViews() {
        setContentView(R.layout.related_top_songs_view);
    }
    
    /**
     * Besides the exit animations, this sets the default image and empty-message resources that
     * setupActionBar reads.
     */
    protected void loadSlideAnimations()
    {
        defaultImageRes = R.drawable.def_art_large_ico;
        emptyMessageRes = R.string.LST_NO_ALBUM_TXT;
        exitAnimEnterRes = R.anim.zoom_enter_back;
        exitAnimExitRes = R.anim.zoom_exit_back;
    }
	@Override
	/**
	 * Getting the list of related artist from server as artist object
	 * 
	 */
	protected void initLoaders() {
		// Missing extras leave artistGuid and artistName null, and the loader parameter is built
		// with whatever was read.
		Intent intent = getIntent();
		artistGuid = intent.getStringExtra("ARTIST_GUID");
		artistName = intent.getStringExtra("ARTIST_NAME");
		//Getting the related Artist
		ArtistByGenreParam data = new ArtistByGenreParam(artistGuid,false);
		// This method is called again from onRequestSucceeded during a refresh, so the loader is
		// fetched again and its parameter replaced before it executes.
		listLoader = getOrCreateLoader(ActivityTabRelatedArtist.this.activityTag, BrowseType.RELATED_MORELIKETHIS_ARTIST);
		titleText = getResources().getText(R.string.RELATED_ARTIST_TITLE_TXT).toString();
		if(data!=null)
		// Setting the range to 0 - 100
		   data.setRange(0,100);
		listLoader.setActionParam(data);

	   }
	
	@Override
	public void onItemSelected(MediaItem item) {
		showItemMenu(item);
	}
	
	/**
	 * Does nothing in offline mode or when hasValidItem rejects the item; the cast requires the
	 * channel to also be a MediaItem.
	 */
	public void playMyChannel(TypedItem mPlayChannel) {
		if(SettingsManager.isOfflineMode(getApplicationContext())) return;
		if(hasValidItem((MediaItem)mPlayChannel))
		{
			saveMyChannelPrefs(mPlayChannel);
			BrowserPrefs.putBoolean(this, "PREF_FILE_BROWSER", "MY_CHANNEL_LAUNCHED", true);
			Intent intent = new Intent(getApplicationContext(), PlayerInterfaceActivity.class);
			intent.putExtra("COLLECTION_NAME", String.format(getString(R.string.MYCH_CHANNEL_NAME_TXT), mPlayChannel.getName()));
			intent.putExtra("GUID", mPlayChannel.getGuid());
			intent.putExtra("COLLECTION_IMAGE_GUID", mPlayChannel.getGuid());
			intent.putExtra("COLLECTION_TYPE", 1);
			intent.putExtra("MY_CHANNEL_FLAG", true);
			intent.putExtra("MY_CHANNEL_TYPE", mPlayChannel.getType());
			// Animation state and exit animations are set before startActivity so the transition
			// uses them.
			animationState.setAnimating(false);
			setExitAnimations();
			startActivity(intent);
		}	
	}
	@Override
	protected void onResume() {
		// The listener is attached only when the view is a LinearLayout; the instanceof test
		// already rules out null.
		View playButton = findViewById(R.id.channel_play_button_normal);
		if ((playButton != null) && (playButton instanceof LinearLayout)) {
			playButton.setOnClickListener(new TabRelatedArtistClickListener(this));
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// shutdown lets actions already submitted finish but rejects new ones, so executeAction
		// after this point throws RejectedExecutionException.
		executor.shutdown();
		super.onDestroy();
	}

	private void saveMyChannelPrefs(TypedItem mPlayChannel) {
		// Example: if the stored guid is "A" and the channel's guid is "A", nothing is written; if
		// the channel's guid is "B", all four keys are rewritten for B.
		String last_guid = BrowserPrefs.getString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_GUID", null);
		// Writes happen only when KEY_MY_CHANNEL_GUID is absent or holds a different guid than this
		// channel.
		if (last_guid == null || !last_guid.equals(mPlayChannel.getGuid())) {
			BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_GUID", mPlayChannel.getGuid());
			BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_NAME", mPlayChannel.getName());
			BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_IMAGE_GUID", mPlayChannel.getGuid());
			BrowserPrefs.putString(this, "PREF_FILE_BROWSER",	"KEY_MY_CHANNEL_POPULATED", "true");
		}
	}
	
	final void updateTabBrowser()  
	{
    	// A subscription type of -1 opens the error activity instead of registering the channel.
    	if(QriocityMusicApplication.getSubscriptionType() == -1)
    	{
    		Intent intent = new Intent(getApplicationContext(),
					HandleErrorActivity.class);
			intent.setAction("show_error_dlg");
			intent.putExtra("dialog_id", 4129);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
    	}
    	else
    	{
	    	// The progress runnable is posted to the UI thread, while the registration itself runs
	    	// on the executor through executeAction.
	    	runOnUiThread(new TabRelatedArtistShowProgressRunnable(this));
			loading = true;
	        executeAction(new MyChannelRegisterActionItem(MyChannelActionItem.ObjectType.ARTIST, artistGuid, artistName, false), actionListener);
    	}
    }	
	
	/**
	 * Created when the instance is constructed, so every registration from updateTabBrowser
	 * reports to this same callback.
	 */
	private ActionItemCallback actionListener = new TabRelatedArtistMyChannelListener(this, this);

	/**
	 * Each call replaces actionQueue with a fresh connection, adds a progress listener wrapping
	 * the callback, then submits the action to the executor.
	 */
	protected void executeAction(ActionItem action, ActionItemCallback listener) {
		ActionItemCallback checkedListener = listener;
		actionQueue = null;
		
		// The lock and flag are handed both to the connection listener and to the runnable, so the
		// two share them across threads.
		final Object lock = new Object();
		final AtomicBoolean locked = new AtomicBoolean(true);
		locked.set(false);

		actionQueue = ActionHandler.connect(
				getApplicationContext(),
				new TabRelatedArtistConnectedListener(this, locked, lock));

		actionQueue.addProgressListener(new TabRelatedArtistProgressListener(this,
				checkedListener));

		executor.execute(new TabRelatedArtistActionRunnable(this, locked, lock, action));
	}
	
    @Override
    public void onPageDeselected(int position) {
        // onPageDeselected may be called off the UI thread, so the title update is posted to it.
        runOnUiThread(new TabRelatedArtistUpdateTitleRunnable(this));
    }

    @Override
    public void onTabChanged(final int postTitle) {
        
        showRetryDialog(postTitle);
    }

    /**
     * Loading action bar title
     */
    @Override
    public int onComplete() {
        return R.string.RELATED_TITLE_TXT;
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View clickedItemView, int position, long id)
    {
        // Only ArtistItem entries react to a click; the new screen is built from parentActivity
        // and gets the artist's name, guid and image guid.
        MediaItem item = getItemAt(position);
        if (item instanceof ArtistItem) {
            ArtistItem artistItem = (ArtistItem) item;
            Intent intent = new Intent(this.parentActivity, ActivityTabRelatedBase.class);

            intent.putExtra("ARTIST_NAME", artistItem.getName());
            intent.putExtra("ARTIST_GUID", artistItem.getGuid());
            intent.putExtra("BACKGROUND_IMAGE_GUID", artistItem.getImageGuid());
            intent.putExtra("DATAOBJECT_ARTIST", true);
            setExitAnimations();
            launch(intent);
        }
      
    }
    
    @Override
    protected void openChildActivity(Class targetActivity, int position) {
        // Opens a child only when hosted in an ActivityGroupBase and the item passes hasValidItem;
        // afterwards the group returns to its parent tab.
        Activity activity = getParent();
        if (activity instanceof ActivityGroupBase) {
            ActivityGroupBase parentActitivty = (ActivityGroupBase) activity;
            MediaItem item = getItemAt(position);
            if (hasValidItem(item)) {
            	prepareScreenshotTransition();
                Intent intentArtist = buildIntent(targetActivity, item);
                // FROM_HOME carries mRefreshPending, not the fromHome field.
                intentArtist.putExtra("FROM_HOME", mRefreshPending);
                parentActitivty.startActivityWithTag(getSimpleClassName(targetActivity), intentArtist);
                parentActitivty.returnToParentTab();
            } 
        }
    }
    
    @Override
    protected void setLoadingIndicator(boolean show) {
        
        // The loading view's background is cleared before the base class shows or hides the
        // indicator.
        View progressView = findViewById(R.id.actionbar_loading_browser);
        if(progressView != null) {
            progressView.setBackgroundDrawable(null);
        }
    	super.setLoadingIndicator(show);
    }
	
    @Override
    protected void onRequestSucceeded(OperationResult result) {
    	// The loading indicator is hidden on the UI thread before any branch runs.
    	runOnUiThread(new TabRelatedArtistHideLoadingRunnable(this));
        if (needsRefresh) {
            // Example: a successful action while needsRefresh is true reloads the list and sets
            // dataRefreshPending; when the reload succeeds, the second branch refreshes the
            // adapter; only a later success reaches the base class.
            needsRefresh = false;
            dataRefreshPending = true;
            if (listLoader != null) {
                initLoaders();
                listLoader.execute();
            }
            if (result.status == ResultStatus.SUCCESS) {
                // When the player is in the foreground it is bound, and if its current track guid
                // equals mCurrentGuid playback is stopped, the collection cleared, the service
                // reset and the shortcut art set to the default cover.
                if (PlayerService.isForeground() == true) 
                {
                	if(this.mPlayerConnection == null)
					{
						
						this.mPlayerConnection =  PlayerSettings.getInstance().getPlayerState();
						Log.e("ON RESUME","Connection "+this.mPlayerConnection);
					}
					Intent bindIntent = new Intent(getApplicationContext(),
							PlayerSettings.getInstance().getServiceClass());
					Logger.debug(
							"onResume > Player bindService is completed ...", this);
					// getService is read only when bindService reports success.
					if (getApplicationContext().bindService(bindIntent,
							this.mPlayerConnection, BIND_AUTO_CREATE)) {
						mPlayerBinder = mPlayerConnection.getService();
						Log.e("ON RESUME","Service "+mPlayerBinder);
					
					}
					
                	
                	if (((mPlayerBinder.getCurrentTrack().guid).equals(mCurrentGuid))) 
                	{
                		mPlayerBinder.stop();
                		mPlayerBinder.setTrackCollection(-1, null, false, false, 0, null, null, false, false);
                		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.com_default_coverart_ico);
                		Log.e("....","calling do UpdatePlayingImage");
                		mPlayerBinder.resetPlayerService();
                		updateShortcutArtwork(bitmap);
                	}
                }
            }
        } else if (dataRefreshPending) {
            // Cleared first so that only one result triggers the adapter refresh and cursor
            // reload.
            dataRefreshPending = false;
            ((AdapterBrowserBase)currentLoader).refresh(dataObject);
            ((AdapterBrowserBase)currentLoader).loadCursorData();
        } else {
            super.onRequestSucceeded(result);
        }
    }

}
