/*
 * Base activity behind the player screens: it reads a launch request, makes the player service
 * hold the requested track collection, and routes key, touch and menu input to the player view and
 * service. onCreate and onNewIntent run initFromIntent, which loads the request from intent extras
 * or, for collection type 7, from saved preferences. It then broadcasts the track data, starts the
 * service when it is not in the foreground and asks the subclass to create playerView. onResume
 * binds the shared PlayerServiceConnection and makes this activity its listener. refresh then
 * either hands the service a new collection or only attaches to the current playback, and onPause
 * unbinds again. mPendingLaunch carries the request from initFromIntent to refresh; the static
 * shuffle flags and sListenerOwner are shared by all instances.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityPlayerViewAlbumTrack;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabRelatedBase;
import com.draratro.snei.mu.phone.browser.activity.PageChangeListener;
import com.draratro.snei.mu.phone.browser.actionparam.PlaylistListParam;
import com.draratro.snei.mu.phone.browser.adapter.PlaylistChooserAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.AnimationData;
import com.draratro.snei.mu.phone.browser.data.BrowserFlags;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistNameDialog;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistSelectionDialog;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.appbase.ModeChangeType;
import com.draratro.snei.mu.phone.fw.appbase.OfflineModeManager;
import com.draratro.snei.mu.phone.fw.appbase.ResultStatus;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.transitionanimation.FadeTransitionViews;
import com.draratro.snei.mu.phone.fw.transitionanimation.SlideTransitionViews;
import com.draratro.snei.mu.phone.player.adapter.PlayerListAdapter;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.controller.PlaybackController;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;
import com.draratro.snei.mu.phone.player.listener.EventDispatcher;
import com.draratro.snei.mu.phone.player.listener.Refreshable;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.player.util.FavoriteUtil;
import com.draratro.snei.mu.phone.player.util.ReflectionImageUtil;
import com.draratro.snei.mu.phone.player.view.MyLibraryView;
import com.draratro.snei.mu.phone.player.view.PlayerView;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.slidingmenu.SlidingMenuController;
import com.draratro.snei.mu.phone.util.NetworkStateHelper;
import com.draratro.snei.mu.phone.util.ScreenIntentHelper;

/**
 * The base class for all the activities viewing the Music Player.
 */
public abstract class PlayerActivity extends PlayerActivityBrowserBase implements DialogInterface.OnCancelListener, 
		Refreshable, PlaybackController {
	
	/**
	 * Starts the intent from the activity that getRootActivity returns, plays the pending enter
	 * and exit animations there, then calls resetTransitionAnims so the next launch does not reuse
	 * them. Callers such as openTrackDetails set the transition before calling this.
	 */
	public void launch(Intent intent) {
		Activity parentActivity = getRootActivity(this);
		
		// Only API levels 12 and above take this branch. setFlags replaces any flags the caller
		// put on the intent with NEW_TASK and CLEAR_TASK, so the target opens in a fresh task.
		if(android.os.Build.VERSION.SDK_INT > 11){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		parentActivity.startActivity(intent);
		parentActivity.overridePendingTransition(enterAnimRes, exitAnimRes);
		resetTransitionAnims();
	}
	
    /**
     * When true, startPlaylistCreate sets up the playlist dialog in channel mode, and this check
     * comes before cloudFlag.
     */
    protected boolean playlistMode = false;
    /**
     * initFromIntent sets this true for each intent it reads, and refresh clears it at its end.
     * While it is true and collectionType is not 0, refresh gives the service a new collection;
     * otherwise refresh only attaches.
     */
    protected boolean mPendingLaunch = false;
    
    /**
     * Its task is cancelled and the reference dropped in both onStop and onDestroy.
     */
    PlaylistSelectionDialog playlistSelectionDialog;
    /**
     * Read from CLOUD_FLAG or the saved CloudFlag preference. It picks the item lists of dialogs 3
     * and 20, the playlist dialog mode, and the basic-subscription refusal in onMessage.
     */
    protected boolean cloudFlag = false;
    /**
     * The KEY extra. refresh uses it as the TransientStore key for a prepared track array, and
     * refreshCursor is only true while it is non-null.
     */
    public String key = null;
    /**
     * TRACKCOUNT extra kept as a string. openAlbumTracks sends "0" when it is null, and refresh
     * passes it to Integer.parseInt, which throws on null or non-numeric text when track data is
     * applied.
     */
    protected String trackCount = null;
    /**
     * Sent as the artworkguid extra of every track data broadcast in initFromIntent.
     */
    protected String artworkGuid = "";
    /**
     * MY_CHANNEL_TYPE extra, handed to every setTrackCollection call in refresh.
     */
    protected String myChannelType;
    /**
     * From MY_CHANNEL_FLAG or the MyChannelPlay preference. In refresh it picks the My Channel
     * launch path and decides whether collectionName or searchKey is passed as the name.
     */
    protected boolean myChannelFlag = false;
   
    /**
     * Integer collection code from COLLECTION_TYPE. Type 7 makes initFromIntent replace it with
     * the saved type. refresh may set it to 0 when the requested collection is already playing,
     * which means the service keeps its queue.
     */
    protected int collectionType;
    protected String collectionName;
    protected String genreName;
    /**
     * Both the intent and the saved state default this to -257 when no index is given, and each
     * reader replaces -257 with 0.
     */
    protected int startIndex;
    
    /**
     * Compared in refresh with TrackCursorManager.currentGuid to tell whether the service already
     * holds this collection.
     */
    protected String collectionGuid;
    protected String searchKey;
    
    /**
     * Used for dialog titles in onCreateDialog and onPrepareDialog. While it is null, the dialogs
     * are built without a title and some without items.
     */
    protected PlayerTrackInfo currentTrack = null;
    /**
     * Browser session key that startPlaylistCreate passes to getBrowserForKey, so each playlist
     * creation reuses the same session entry.
     */
    private final String playlistCreateActionKey = "ACTIVITY_MY_LIBRARY_PLAYLIST_CREATE";
    PlayerView playerView;
    /**
     * Set true when the configuration reports HARDKEYBOARDHIDDEN_NO, false for
     * HARDKEYBOARDHIDDEN_YES, and left unchanged for any other value. dispatchKeyEvent moves focus
     * to play/pause only while it is true.
     */
    private boolean mHardKeyboardHidden = false;
    /**
     * Set by every touch. Cleared once a dpad key has moved focus to play/pause, so only the first
     * dpad press after a touch is redirected.
     */
    boolean mTouched = false;
    /**
     * Set by initFromIntent and by a keyboard becoming exposed, and cleared together with mTouched
     * by the same dpad redirect.
     */
    boolean mFocusPending = false;
    public int selectedOption = 0;
   
    /**
     * Created in onMessage. dismissLoading, handleResponse on NETWORK_UNAVAILABLE and onStop hide
     * it.
     */
    ProgressDialog mDialogPlaylistLoading;
	/**
	 * Bound each time dialog 16 is created, so it always refers to the checkbox of the newest
	 * instance of that dialog.
	 */
	CheckBox mShowDataUsageCheckBox ;
	/**
	 * Dialogs 21 and 32 inflate the same layout and both assign this field, so it holds the
	 * checkbox of whichever of them was created last.
	 */
	CheckBox mChannelLikeChkBox = null;
	PlaylistChooserAdapter mPlaylistCreateAdapter;
	PlaylistNameDialog mPlaylistNameDialog = null;
    /**
     * EXTRA_PERFORMANCE_ACTIVATION extra, sent as isPerformanceActive in the track data broadcast.
     */
    public boolean performanceActivation=false;
	/**
	 * onPause sets this true and sets it back to false only after it has unbound. It stays true
	 * when onPause found no binder; the next refresh then unbinds and returns without setting up
	 * the player.
	 */
	protected Boolean mServiceUnbound = false;
	/**
	 * True only when initFromIntent restored type 7 from preferences. It reaches the service
	 * through setTrackCollection, and refresh clears it at its end.
	 */
	protected boolean fromSavedState=false;
	/**
	 * The player activity last set as listener on the shared connection.
	 */
	private static PlayerActivity sListenerOwner = null;
	/**
	 * Static, so it is shared by every player activity. It comes from SHUFFLE_FLAG or the saved
	 * ShuffleFlag, and while it is true refreshCursor is false.
	 */
	static boolean shuffleFlag=false;
	/**
	 * PLAYER_SHUFFLE_RELAUNCH extra of the most recent intent; while it is true refreshCursor is
	 * false.
	 */
	static boolean shuffleRelaunch=false;
	/**
	 * Action of the broadcast that initFromIntent sends with trackcount, key, artworkguid and
	 * isPerformanceActive.
	 */
	private String trackDataAction = "com.draratro.snei.mu.phone.player.activity.TRACK_DATA";
	/**
	 * Given to the playlist chooser adapter in startPlaylistCreate as its data load listener.
	 */
	private PageChangeListener mPlaylistActionListener = new PlaylistSelectionListener(this);
	private SubscriptionChecker subscriptionChecker = SubscriptionChecker.getInstance();
	
	
    /**
     * Runs inside initFromIntent on every onCreate and onNewIntent, just before playerView is
     * dereferenced.
     */
    abstract public void createPlayerView();
    /**
     * Called by refresh right after bindPlayerView and before the requested collection is compared
     * with the service's.
     */
    abstract public void onComplete();
   
    public PlayerActivity() {
		super();       
	}
   
    /**
     * Builds a ReleaseItem from the track's album, artist and image fields plus trackCount, and
     * opens the album track list with request code 0. LaunchedFromPlayer tells the target where it
     * came from.
     */
    void openAlbumTracks(PlayerTrackInfo track) {
    	Intent intent = new Intent(getApplicationContext(), ActivityPlayerViewAlbumTrack.class);
    	ReleaseItem album = new ReleaseItem(track.album);
    	album.setGuid(track.albumGuid);
    	album.setArtistName(track.artist);
    	album.setArtistGuid(track.artistGuid);
    	// The album track count must be a string; a missing count is sent as "0" rather than null.
    	if (trackCount == null) {
    		album.setTrackCount("0");
    	} else {
    		album.setTrackCount(trackCount);
    	}
    	album.setImageGuid(track.imageGuid);
    	intent.putExtra("DataObject", album);
    	intent.putExtra("LaunchedFromPlayer", true);
    	// The two static BrowserFlags are set before the launch, and no code here resets them.
    	BrowserFlags.featureGamma = true;
    	BrowserFlags.featureAlpha = true;
    	startActivityForResult(intent, 0);
    }
    
    /**
     * During a slide transition the background image fades in.
     */
    @Override
    public void collectSlideViews(SlideTransitionViews views) {
    	views.fadeInView = findViewById(R.id.bg_image);
    }
    
    /**
     * The fade transition overlays the background image and fades the player_main group.
     */
    @Override
    protected void collectFadeViews(FadeTransitionViews views) {
        views.overlayView = findViewById(R.id.bg_image);
        views.contentGroup = (ViewGroup) findViewById(R.id.player_main);
    }
    
    /**
     * Dereferences track.title for logging, so track must not be null. The notification dialog is
     * shown only when the playback notification setting is on and the subscription checker reports
     * a basic subscription.
     */
    @Override
	public void notifyPlaybackEvent(PlayerTrackInfo track, PlayerEvent response) {
    	Logger.debug("onReceivePlaybackNotificaton:- Track: "+track.title+" Response: "+response, this);
    	Logger.debug("onReceivePlaybackNotificaton > SettingsMgr.getShowPlaybackNotificationSetting(): "+ SettingsManager.isPlaybackNotification(getContext()), this);
    	

    	if (SettingsManager.isPlaybackNotification(getContext()) == true && SubscriptionChecker.getInstance().isBasic(getContext())) {
    		
    		// The dialog is posted with runOnUiThread so it is shown on the UI thread whatever
    		// thread delivers the event.
    		runOnUiThread(new ShowNotificationDialogRunnable(this));
    	}
	}

	/**
	 * Checks run in a fixed order: a basic subscriber on a cloud collection or collection type 1
	 * gets dialog 4113, then subscription type -1 gets 4129, then noneType gets 4130. Only when
	 * none of these apply is the loading dialog shown and playlist creation started. The
	 * playlistName argument is not read.
	 */
	public void onMessage(String playlistName) {
		
		if (subscriptionChecker.isBasic(getContextOrParent()) && 
				( cloudFlag || collectionType == 1) ){
			
			Intent errorIntent = new Intent(getContextOrParent().getApplicationContext(),
	                HandleErrorActivity.class);
       		errorIntent.setAction("show_error_dlg");
       		errorIntent.putExtra("dialog_id", 4113);
       		errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
       		// These intents start from the application context, and an activity started from a
       		// non-activity context needs FLAG_ACTIVITY_NEW_TASK.
       		errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       		getContextOrParent().getApplicationContext().startActivity(errorIntent);
		} else if (QriocityMusicApplication.getSubscriptionType() == -1){
			Intent errorIntent = new Intent(getContextOrParent().getApplicationContext(),
	                HandleErrorActivity.class);
	       		errorIntent.setAction("show_error_dlg");
	       		errorIntent.putExtra("dialog_id", 4129);
	       		errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	       		errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	       		getContextOrParent().getApplicationContext().startActivity(errorIntent);
		} else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType){
			Intent errorIntent = new Intent(getContextOrParent().getApplicationContext(),
	                HandleErrorActivity.class);
	       		errorIntent.setAction("show_error_dlg");
	       		errorIntent.putExtra("dialog_id", 4130);
	       		errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	       		errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	       		getContextOrParent().getApplicationContext().startActivity(errorIntent);
		} else {
		setTheme(android.R.style.Theme_Holo_Light);
	    // This loading dialog stays up until dismissLoading, handleResponse on
	    // NETWORK_UNAVAILABLE, or onStop hides it.
	    mDialogPlaylistLoading = ProgressDialog.show(getContextOrParent(), "", getString(R.string.LOADING_TXT));
		startPlaylistCreate();
		}
		
	}
    
    /**
     * Base handling runs first. A NETWORK_UNAVAILABLE result also hides the playlist loading
     * dialog, because no further data will arrive to close it.
     */
    @Override
    protected void handleResponse(OperationResult result) {
    	super.handleResponse(result);
        if (result.status == ResultStatus.NETWORK_UNAVAILABLE) {
           dismissLoading();
        }
    }
    
    /**
     * Any key first puts the view back into key mode (focusable items, touch off). playerView is
     * dereferenced without a null check here, unlike in dispatchTouchEvent.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	
    	playerView.setFocusableItem();
    	playerView.setTouch(false);
      
      switch(event.getKeyCode()) {
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_DPAD_LEFT:
           // Left and right seek only while the track progress is active and buffering reports
           // true: key down starts the seek and key up seeks to the seek bar's progress. The event
           // is still dispatched to super afterwards.
           if (playerView.IsTrackProgress() && (PlayerSettings
                   .getInstance().isBuffering())) {
              if (event.getAction() == KeyEvent.ACTION_DOWN) {
                 mPlayerBinder.seekStart();
              } else if (event.getAction() == KeyEvent.ACTION_UP) {
                 mPlayerBinder.seek(playerView.getSeekBar()
                      .getProgress());
              }
           }
           break;
      }
      
     
      // Without an exposed hardware keyboard (the flag is false), the focus redirect below is
      // skipped.
      if (!mHardKeyboardHidden) {
          return super.dispatchKeyEvent(event);
       }
      
       // After a touch or a new launch, the first dpad key moves the focus to play/pause.
      if (playerView.isInteractive()) {
          switch (event.getKeyCode()) {
             case KeyEvent.KEYCODE_DPAD_UP:
             case KeyEvent.KEYCODE_DPAD_DOWN:
             case KeyEvent.KEYCODE_DPAD_LEFT:
             case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Example: the user taps the screen (mTouched true) and then presses DPAD_DOWN on
                // the keyboard. Focus jumps to play/pause and both flags clear, so the next dpad
                // press moves focus normally.
                if (mTouched || mFocusPending) {
                   playerView.setFocusOnPlayPause();
                   mTouched = false;
                   mFocusPending = false;
                }
                break;
          }
       }
      return super.dispatchKeyEvent(event);
    }
    
    
/**
 * mTouched is set before the null check, so even a touch before playerView exists makes the next
 * dpad key redirect focus. Play/pause loses focusable-in-touch-mode and its focus so no highlight
 * stays in touch mode.
 */
@Override
public boolean dispatchTouchEvent(MotionEvent event) {
	
	// Marks touch input for dispatchKeyEvent, which redirects the next dpad press to play/pause.
	mTouched = true;
	
	if (playerView == null) {
		return super.dispatchTouchEvent(event);
	}
	playerView.setTouch(true);
	playerView.setNonFocusableItem();
	
	if (playerView.getPlayPauseButton().isFocusableInTouchMode()) {
   	 playerView.getPlayPauseButton().setFocusableInTouchMode(false);
   	 playerView.getPlayPauseButton().clearFocus();
    }
	
    // The sliding menu controller is created lazily on the first touch if none exists. While the
    // menu is open, scrubbing on the player view is switched off so the touch is not taken as a
    // seek.
    if (mSlidingMenu == null) {
    	mSlidingMenu = new SlidingMenuController(this);
    }
    else if (mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
    	if (playerView != null) {
    		playerView.scrubbing = false;
    	}
    	
    }
	
	
	return super.dispatchTouchEvent(event);
}

/**
 * Returns this activity's connection, or the shared one from PlayerSettings.getPlayerState when
 * none is set. It does not store the result; refresh does that.
 */
public PlayerServiceConnection refreshNpStatus(){
	   
	   PlayerServiceConnection conn = null;
       if(mPlayerConnection != null){
    	   conn = mPlayerConnection;
       } else {
           conn = PlayerSettings.getInstance()
                                .getPlayerState();
       }
       return conn;
   }
	
   /**
    * Both receivers are registered in onResume and unregistered in onPause, so the two calls must
    * stay paired across the lifecycle.
    */
   private final BroadcastReceiver screenOffReceiver =
         new PlayerActivityReceiver(this);

   private final BroadcastReceiver screenOnReceiver = new RefreshReceiver(this);
   
   /**
    * The zoom back animation also applies to the finish calls refresh makes when the service is
    * not in the foreground.
    */
   @Override
   public void finish() {
      super.finish();
      overridePendingTransition(R.anim.zoom_enter_back, R.anim.zoom_exit_back);
   }
   
   /**
    * Only returns super.getApplication(); it changes no thread policy.
    */
   public Application allowNetworkOnMainThread(){
	   return super.getApplication();
   }
   
/**
 * Null until refresh fetches the binder, and null again after onDestroy.
 */
@Override
public PlayerRemote getPlayerRemote() {
	return mPlayerBinder;
}

/**
 * Plays the next track of the queue.
 */
@Override
public void playNext() {
	// Does nothing until refresh has fetched the binder, and again after onDestroy clears it.
	if (mPlayerBinder != null) {
		mPlayerBinder.next();
	}
}

/**
 * Fetches the binder, syncs collection and genre names with the service, binds the view, and
 * compares the request with what the service already holds to decide between relaunching a
 * collection and only attaching. It also clears the launch state so a later call only attaches.
 */
@Override
public void refresh() {
		   
	   Logger.debug("PLAYER ACTIVITY*****onConnected*****", this);
	   // The binder is fetched lazily. When no connection is set yet, refreshNpStatus supplies the
	   // shared one from PlayerSettings.
	   if (mPlayerBinder == null) {
		   if (mPlayerConnection == null) {
			   mPlayerConnection = refreshNpStatus();
		   }
		   mPlayerBinder = mPlayerConnection.getService();
	   }
	
	
	   // Reached when onPause ran while no binder existed and so could not unbind. The unbind
	   // happens here instead, and the rest of the setup is skipped.
	   if (mServiceUnbound) {
		   mPlayerBinder.removeServiceListener();
	       unbindService(mPlayerConnection);
	       mServiceUnbound = false;
	       Logger.debug("onConnected > unBindService is completed ...", this);
	       return;
	   }
	      
	      // Missing names are taken from the service, then written back so the activity and the
	      // service agree before the view binds.
	      if (collectionName == null) {
	         collectionName = mPlayerBinder.getCollectionName();
	      }
	
	      mPlayerBinder.setCollectionName(collectionName);
	
	      if (genreName == null) {
	         genreName = mPlayerBinder.getGenreName();
	      }
	      mPlayerBinder.setGenreName(genreName);

	      // The view must get its listeners and controller before the subclass's onComplete and
	      // any playback call below.
	      bindPlayerView();

	      onComplete();

	      String trackGuid = getIntent().getStringExtra("TRACK_GUID");
	    
	      // Read raw from the intent again, so -257 can reappear here even though initFromIntent
	      // normalized its own copy. The value is normalized again after the launch logic.
	      startIndex = getIntent().getIntExtra("START_INDEX",
	            -257);

	      // Example: a track list launch with KEY set and shuffle off in a non-channel activity
	      // gives true, and the same launch with shuffle on gives false. TrackCursorManager is
	      // told the same value.
	      boolean  refreshCursor = (!(this instanceof PlayerChannelActivity)) && (!shuffleFlag) && (!shuffleRelaunch) && (key != null);
	      TrackCursorManager.getInstance(this).setForceRefresh(refreshCursor);
	      if (PlayerService.isForeground()) {
	         // The service is running: check whether the requested collection is already loaded
	         TrackCursorManager tcm =
	               TrackCursorManager.getInstance(this);
	         // Both guids must be known to compare them. The current collection matches when the
	         // guid and type are equal.
	         if ((tcm.currentGuid != null) && (collectionGuid != null)) {
	            if (collectionGuid.equals(tcm.currentGuid)
	                  && (tcm.type == collectionType)) {
	            	
	               // For types other than 1 and 8, a match plus the current track at startIndex
	               // (and a matching TRACK_GUID if one was given) sets the type to 0. Example: the
	               // service plays guid G, type 2, index 3; a request for G, type 2, index 3
	               // attaches only, while index 4 relaunches. For type 1 with myChannelFlag set,
	               // the guid and type match alone sets 0.
	               if ((collectionType != 1)
	                     && (collectionType != 8)) {
	                  PlayerTrackInfo ti = mPlayerBinder.getCurrentTrack();
	                  if ((ti != null) && (ti.index == startIndex)) {
	                     if (trackGuid == null) {
	                        collectionType = 0;
	                     } else if (ti.guid.equals(trackGuid)) {
	                        collectionType = 0;
	                     }
	                  }
	               } else if (myChannelFlag && (collectionType != 8)) {
	            	   collectionType = 0;
	               }
	            }
	         } else if ((collectionType == 5)||
	        		 (collectionType == 6)){
	            // When either guid is unknown, types 5 and 6 match on the track index alone.
	            PlayerTrackInfo ti = mPlayerBinder.getCurrentTrack();
	            if ((ti != null) && (ti.index == startIndex)) {
	               collectionType = 0;
	            }
	         }
	      }
	
	      /*
	       * A collection type other than 0 relaunches the track list;
	       * otherwise the player only attaches to the current playback.
	       */
	      if (mPendingLaunch && (collectionType != 0)) {
	         // The My Channel path passes collectionName and no refreshCursor. If the service is
	         // not in the foreground the activity finishes instead.
	         if (myChannelFlag) {
	            if (PlayerService.isForeground()) {
	               mPlayerBinder.setTrackCollection(
	                     collectionType, myChannelType, cloudFlag, shuffleFlag,
	                     startIndex, collectionGuid, collectionName, fromSavedState,
	                     myChannelFlag);
	            } else {
	               finish();
	            }
	         } else {
	            if (PlayerService.isForeground()) {               
	               if (mPendingLaunch) {
	            	 // The non-channel path passes searchKey in the name position and the
	            	 // refreshCursor decision to the service.
	            	 mPlayerBinder.setTrackCollection(
	                     collectionType, myChannelType, cloudFlag, shuffleFlag,
	                     startIndex, collectionGuid, searchKey, fromSavedState,
	                     myChannelFlag, refreshCursor);
	                  // Only with a cursor refresh and renewal not suppressed is the track array
	                  // prepared under key taken from TransientStore. If it is a SparseArray, the
	                  // service gets it with the parsed count, the playback manager is
	                  // re-initialized and playback starts at startIndex; any other value leaves
	                  // the service's own loading.
	                  if (refreshCursor && !PlayerService.isRenewSuppressed()) {
	                     Object tracks = TransientStore.take(key);
	                     if (tracks instanceof SparseArray) {
	                        SparseArray trackArray = (SparseArray) tracks;
	                        // trackCount must hold a numeric string here; Integer.parseInt throws
	                        // NumberFormatException on null or other text.
	                        mPlayerBinder.setTrackData(trackArray, Integer
	                              .parseInt(trackCount));
	                        PlayerService.getPlaybackManager()
                                            .init();
	                        mPlayerBinder.initializePlayback(startIndex);
	                     }
	                  }
	                  // Cleared after each foreground non-channel launch, so a suppression set
	                  // elsewhere affects only one launch.
	                  PlayerService.setRenewSuppressed(false);
	               }
	
	            } else {
	               // Without a foreground service there is nothing to attach to, so the activity
	               // closes.
	               finish();
	            }
	         }
	      } else {
	         if (PlayerService.isForeground()) {
	            // Type 0 is passed explicitly, so the service keeps its current queue and only
	            // receives the other settings. A My Channel's name goes where its launch put it: any
	            // other value is a changed collection, whose reset empties the playing channel's count.
	            mPlayerBinder.setTrackCollection(0, myChannelType, cloudFlag, shuffleFlag, startIndex,
	                  collectionGuid, myChannelFlag ? collectionName : searchKey, fromSavedState,
	                  myChannelFlag, refreshCursor);
	            
	            boolean launchPlayerFromTrackList = getIntent().getBooleanExtra("LAUNCH_PLAYER_FROM_TRACK_LIST", false);
		        // Playback is started explicitly at startIndex only when the playback manager
		        // reports UI state 5 and this launch came from a track list.
		        if(PlayerService.getPlaybackManager().getUiState() == 5 && launchPlayerFromTrackList){
		        	mPlayerBinder.play(startIndex);
		        }
	         } else {
	            finish();
	         }
	      }
	
	      // -257 read from the intent above becomes 0 so later users of startIndex see a real
	      // index.
	      if (startIndex == -257) {
	         startIndex = 0;
	      }
	
	      // With both flags cleared, a later refresh without a new intent, such as after another
	      // resume, takes the attach-only branch.
	      fromSavedState = false;
	      mPendingLaunch = false;
	      
	   // Clear the track list launch extra.
	   getIntent().putExtra("LAUNCH_PLAYER_FROM_TRACK_LIST", false);

}
   
public void onFinishRequested() {
      finish();
}
   
   /**
    * Opens tab 0 of the related screen with the current track's artist, album and background
    * image. Nothing happens when the service has no current track, and mPlayerBinder must be
    * non-null.
    */
   public void openTrackDetails() {
      Intent launchTrackDetails = new Intent(this,
            ActivityTabRelatedBase.class);
      launchTrackDetails.putExtra("TAB_INDEX",
            0);
      PlayerTrackInfo currentTrackInfo = mPlayerBinder.getCurrentTrack();
      if (currentTrackInfo != null) {
         launchTrackDetails.putExtra("ARTIST_GUID",
               currentTrackInfo.artistGuid);
         launchTrackDetails.putExtra("ARTIST_NAME",
               currentTrackInfo.artist);
         launchTrackDetails.putExtra("ALBUM_GUID",
               currentTrackInfo.albumGuid);
         launchTrackDetails.putExtra("BACKGROUND_IMAGE_GUID",
               currentTrackInfo.imageGuid);
         // The zoom transition is set before launch, because launch applies and then resets the
         // pending animations.
         setZoomTransition();
         launch(launchTrackDetails);
      }
      return;
   }
   
   
   /**
    * The cast throws ClassCastException unless this object implements EventDispatcher.
    */
   protected void bindPlayerView() {
      playerView.setEventListener((EventDispatcher) this);
      playerView.setHeaderListener(this);
      playerView.setPlayerController(this);
   }
   
   @Override
   public void showPagingError() {
	   // 17 is the paging error dialog built in onCreateDialog with a ClearQueueClickListener. The content refresh
	   // reaches the view on the player service's thread: the dialog (and its OK, which clears the list) belongs on
	   // the UI thread.
	   runOnUiThread(new ShowPagingErrorRunnable(this));
   }
   
   /**
    * dismissDialog throws IllegalArgumentException when dialog 17 was never shown through
    * showDialog. The exception is caught and logged, so this may be called whether or not the
    * dialog is up.
    */
   @Override
	public void dismissPagingError() {

	      try {
	         dismissDialog(17);
	      } catch (IllegalArgumentException e) {
	         Logger.debug(
	               "PlayerActivity#onDismissPagingErrorNotification..  " +
	                     "Dialog has not been shown earlier: " + e.getMessage());
	      }
	   }
   
   /**
    * When this activity is embedded in a parent activity, dialogs and error intents use the parent
    * as their context; otherwise they use this activity.
    */
   @Override
   protected Context getContextOrParent() {
       return getParent() != null ? getParent() : this;
   }
   
   /**
    * After the base back handling, the shared AnimationData flag is set to not animating.
    */
   @Override
   public void onBackPressed() {
	   super.onBackPressed();
	   AnimationData.getInstance().setAnimating(false);
	   
   }
   
   /**
    * Dismisses any dialog that reports this activity as its cancel listener.
    */
   @Override
   public void onCancel(DialogInterface d) {
      d.dismiss();
   }
   
   
   /**
    * Ignored until createPlayerView has set playerView.
    */
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
       
      if (playerView == null) {
    	  return;
      }
      
      
      // An exposed keyboard also sets mFocusPending, so the first dpad key afterwards moves focus
      // to play/pause.
      if (newConfig.hardKeyboardHidden ==
            Configuration.HARDKEYBOARDHIDDEN_YES) {
          mHardKeyboardHidden = false;
       } else if (newConfig.hardKeyboardHidden ==
             Configuration.HARDKEYBOARDHIDDEN_NO) {
           mHardKeyboardHidden = true;
           mFocusPending = true;
        }
   }
   
   /**
    * initFromIntent runs before the upsell bar and sliding menu are created, so playerView exists
    * by then. The static metering warning flag is reset on every creation.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      SolsMusicBaseActivity.sMeteringWarningShown = false;
      
      initFromIntent();

      inflateUpsellBar();
   
      createSlidingMenu();
   }
   
   /**
    * Starts from the base class's dialog, so any id not handled below returns what the base built.
    * Each case replaces it with the builder's dialog. The menu item order in each case must match
    * the positions its click listener expects.
    */
   @Override
   protected Dialog onCreateDialog(int id) {
      // Ids that the base class builds pass through unchanged.
      Dialog dialog = super.onCreateDialog(id);
      AlertDialog.Builder builder = null;
      
      // Without a context there is no builder, and every case falls back to the base dialog.
      if(getContextOrParent() != null) {
    	  builder = new AlertDialog.Builder(getContextOrParent());
      }
      
      switch (id) {
      // Album to my library. The dialog is built only when a track is known; otherwise the base
      // result is returned.
      case 1: {
         CharSequence[] optionsMenu = null;

            optionsMenu = new CharSequence[] {
                  getString(R.string.OPTIONS_MENU_ALBUM_TO_MYLIB_TXT),
            };
 
                  if ((builder != null) && (currentTrack != null) && (optionsMenu != null)) {
                  
                     builder.setTitle(currentTrack.album);
                  
                     builder.setItems(optionsMenu, new AddToLibraryClickListener(this));
                     dialog = builder.create();
                  }
                  break;
      } case 2: {
         CharSequence[] optionsMenu = null;

         optionsMenu = new CharSequence[] {
               getString(
                     R.string.OPTIONS_MENU_SONG_TO_MYLIB_TXT),
         };

         if ((builder != null) && (currentTrack != null) && (optionsMenu != null)) {
            builder.setTitle(currentTrack.title);
                  
            builder.setItems(optionsMenu, new AddToLibraryChannelClickListener(this));
         }
         if(builder != null) {
        	 dialog = builder.create();
         }
         break;
      }
      case 3: {
         // In a MyLibraryView, cloud tracks get [to my library, to playlist, share] for
         // TrackOptionsClickListener. Other tracks get [to playlist, share] for
         // TrackShareClickListener, and only when a track is known.
         if (playerView instanceof MyLibraryView) {
            CharSequence[] optionsMenu = null;
            if (cloudFlag) {
               optionsMenu = new CharSequence[] {
                     getString(
                           R.string.OPTIONS_MENU_SONG_TO_MYLIB_TXT),
                        getString(
                              R.string.OPTIONS_MENU_SONG_TO_PLAYLIST_TXT),
                  getString(R.string.SHARE_SONG_TXT)
               };
               if ((builder != null) && (currentTrack != null)) {
                  builder.setTitle(currentTrack.title);
               }
               if (builder != null) {
            	   builder.setItems(
                           optionsMenu, new TrackOptionsClickListener(
                                 this));
               }
            } else {
               optionsMenu = new CharSequence[] {
                  getString(
                              R.string.OPTIONS_MENU_SONG_TO_PLAYLIST_TXT),
                  getString(R.string.SHARE_SONG_TXT)
               };
               if ((builder != null) && (currentTrack != null)) {
                  builder.setTitle(currentTrack.title);
                  builder.setItems(
                        optionsMenu, new TrackShareClickListener(
                              this));
               }
            }
            if((builder != null)) {
            	dialog = builder.create();
            }
            break;
         } else {
            // Outside a MyLibraryView the items are [album link, to my library, to playlist] for
            // TrackActionClickListener.
            CharSequence[] optionsMenu = null;
            optionsMenu = new CharSequence[] {
            		getString(R.string.OPTIONS_MENU_ALBUM_LINK_TXT),
                  getString(
                        R.string.OPTIONS_MENU_SONG_TO_MYLIB_TXT),
                  getString(
                        R.string.OPTIONS_MENU_SONG_TO_PLAYLIST_TXT),
            };

            if ((builder != null) && (currentTrack != null)) {
               builder.setTitle(currentTrack.title);
                  builder.setItems(optionsMenu, 
                        new TrackActionClickListener(this));
            }
          
         }
         if(builder != null) {
        	 dialog = builder.create();
         }
         
         break;
      }
      // Title and items are independent: without a track the dialog still offers its four items,
      // untitled. Position 0 removes the favourite.
      case 4: {
         if ((builder != null) && (currentTrack != null)) {
      		builder.setTitle(currentTrack.title);
         } 
         
         
         CharSequence[] optionsMenu = null;
         
         optionsMenu = new CharSequence[] { 
            		getString(R.string.OPTIONS_MENU_REMOVE_FAV_TXT),
                  getString(
                  R.string.OPTIONS_MENU_SONG_TO_MYLIB_TXT),
                  getString(
                  R.string.OPTIONS_MENU_SONG_TO_PLAYLIST_TXT),
                  getString(R.string.SHARE_SONG_TXT)
          };
         
         if(builder != null) {
         builder.setItems(optionsMenu, new PlayerOptionsClickListener(this)); 
         }
         if(builder != null) {
        	 dialog = builder.create();
         }
         break;
      }
      // Five items starting with like and dislike, handled by PlayerDialogClickListener; without a
      // track they show untitled.
      case 5: {
         if ((builder != null) && (currentTrack != null)) {
        	 builder.setTitle(currentTrack.title);
         }
         

        CharSequence[] optionsMenu = null;
        
    	optionsMenu = new CharSequence[] { 
        		getString(R.string.OPTIONS_MENU_LIKE_TXT),
        		getString(R.string.OPTIONS_MENU_DISLIKE_TXT),
        		getString(
                R.string.OPTIONS_MENU_SONG_TO_MYLIB_TXT),
                getString(
                R.string.OPTIONS_MENU_SONG_TO_PLAYLIST_TXT),
                getString(R.string.SHARE_SONG_TXT)
        };
         
         
            if(builder != null) {
         	   builder.setItems(optionsMenu, new PlayerDialogClickListener(this)); 
            }
            if(builder != null) {
            	dialog = builder.create();
            }
         break;
      }
      // Notice with a checkbox inflated from a layout. The checkbox is kept in
      // mShowDataUsageCheckBox, which is replaced every time this dialog is created.
      case 16: {
    	 View dataUsageCheckbox = getLayoutInflater().inflate(R.layout.player_plaback_notification, null);
     	 
     	 if (dataUsageCheckbox != null) {
     		 mShowDataUsageCheckBox = (CheckBox)dataUsageCheckbox.findViewById(R.id.player_show_data_usage_warning);		
     	 }
         if(builder != null) {
        	 builder.setTitle(R.string.UPGRDE_TIP_NOTICE_TXT);
        	 builder.setMessage(R.string.BASIC_RESTRICTION_DESC_TXT);
             builder.setNeutralButton(R.string.OK_BUTTON_TXT, new NotificationDialogClickListener(this));
        	 builder.setView(dataUsageCheckbox);
        	 dialog = builder.create();
         }    
         break;
        }
    
      
      case 17: {
    	  
    	  // setCancelable(false) stops the back key from closing it, so the OK button is the only
    	  // way out.
    	  if(builder != null) {
	    	  builder.setTitle(R.string.INFORMATION_TITLE_TXT);
	          builder.setMessage(R.string.REFRESH_NOTE_DESC_TXT);
	          builder.setCancelable(false);
	          builder.setNeutralButton(R.string.OK_BUTTON_TXT, new ClearQueueClickListener(this));
	          dialog = builder.create(); 
    	  }
         break;
      }

      case 18: {
    	  
    	 CharSequence[] optionsMenu = null;
    	 
    	  // Album menu [to playlist, share, see related] for AlbumOptionsListener; items are set
    	  // only when a track is known.
    	  optionsMenu = new CharSequence[] {
			getString(R.string.OPTIONS_MENU_ALBUM_TO_PLAYLIST_TXT), 
			getString(R.string.SHARE_ALBUM_TXT),
			getString(R.string.SEE_RELATED_TXT)
    	  };
    	 if ((builder != null) && (currentTrack != null)) {
    		 builder.setTitle(currentTrack.album);
    		 Log.e("PLAYER_DEBUG", "album name :" + currentTrack.album);
    		 if(optionsMenu != null) {
    			 builder.setItems(optionsMenu, new AlbumOptionsListener(this));
    		 
    		 }
    	 }
    	 if(builder != null) {
    		 dialog = builder.create();
    	 }
	  break;
      }
      
      	case 19: {

    		  CharSequence[] optionsMenu = null;
    		  
    		  // Like case 18 with album to my library added in front, so SongOptionsListener sees
    		  // positions shifted by one.
    		  optionsMenu = new CharSequence[] {
    					getString(R.string.OPTIONS_MENU_ALBUM_TO_MYLIB_TXT),
    					getString(R.string.OPTIONS_MENU_ALBUM_TO_PLAYLIST_TXT),
    					getString(R.string.SHARE_ALBUM_TXT),
    					getString(R.string.SEE_RELATED_TXT)
    	    	  };
    	    	 if ((builder != null) && (currentTrack != null)) {
    	    		 builder.setTitle(currentTrack.album);
    	    		 Log.e("PLAYER_DEBUG", "album name :" + currentTrack.album);
    	    		 if(optionsMenu != null) {
    	    			 builder.setItems(optionsMenu, new SongOptionsListener(this));
    	    		 }
    	    	 }
    	    	 if(builder != null) {
    	    		 dialog = builder.create();
    	    	 }
      	
      	break;
      	}
      	   
      	case 20: {
                // MyLibraryView cloud tracks get three items for PlaybackChoiceListener, and the
                // dialog is still created untitled when no track is known.
                if ((playerView != null) && (playerView instanceof MyLibraryView)) { 
                	
                	 CharSequence[] optionsMenu = null;
                	 if (cloudFlag) {
                		 optionsMenu = new CharSequence[] {
                				 getString(R.string.OPTIONS_MENU_ALBUM_LINK_TXT),
        						 getString(R.string.OPTIONS_MENU_SONG_TO_MYLIB_TXT),
        						 getString(R.string.OPTIONS_MENU_SONG_TO_PLAYLIST_TXT)
                	 		};
                		 if ((builder != null) && (currentTrack != null)) {
                			 builder.setTitle(currentTrack.title);
                		 }
                		 if ((builder != null) && (currentTrack != null)) {
                			 builder.setItems(
                                     optionsMenu, new PlaybackChoiceListener(
                                           this));
                		 }
                		 
                		 
                	 }
                	 else {
                		 optionsMenu = new CharSequence[] {
                				 getString(R.string.OPTIONS_MENU_ALBUM_LINK_TXT),
        						 getString(R.string.OPTIONS_MENU_SONG_TO_PLAYLIST_TXT)
                	 		};
                		 
                		 // Breaking here returns the base dialog, so a non-cloud library view
                		 // without a track shows no menu of its own.
                		 if ((currentTrack == null) || (builder == null)) {
                			 break;
                		 }
                		 if ((builder != null) && (currentTrack != null)) {
                			 builder.setTitle(currentTrack.title);
                			 builder.setItems(
                                     optionsMenu, new PlaybackModeListener(
                                           this));
                		 }
                		 
                	 }
                }
                else {
                	 // Outside a library view the four items mix song and album actions for
                	 // TrackMenuClickListener, and the same early break applies when no track is
                	 // known.
                	 CharSequence[] optionsMenu = null;
                	 
            		optionsMenu = new CharSequence[] {
            				getString(R.string.OPTIONS_MENU_SONG_TO_MYLIB_TXT),
            				getString(R.string.OPTIONS_MENU_ALBUM_TO_MYLIB_TXT),
						 	getString(R.string.OPTIONS_MENU_SONG_TO_PLAYLIST_TXT),
						 	getString(R.string.OPTIONS_MENU_ALBUM_TO_PLAYLIST_TXT)
                	 };
                	 
		    	 	if ((currentTrack == null) || (builder == null)) { 
		    	 		break;
		    	 	}
		    	 	if (currentTrack != null) {
		    	 		builder.setTitle(currentTrack.title);
		    	 		builder.setItems(optionsMenu, new TrackMenuClickListener(this));
		    	 	}
                }
                if(builder != null) {
                	dialog = builder.create();
                }
                break;
		}
		
      	case 21: {
      		// Cases 21 and 32 inflate the same layout and title but attach different OK, cancel
      		// and back listeners.
      		View channelLikeDislike = getLayoutInflater().inflate(R.layout.channel_like_customdialog_datausage, null);
      		
			if (channelLikeDislike != null) {
				mChannelLikeChkBox = (CheckBox)channelLikeDislike.findViewById(R.id.show_like_dislike_checkbox);		
			}
			
			if(builder != null) {
				builder.setTitle(R.string.UPGRDE_TIP_NOTICE_TXT);
				builder.setView(channelLikeDislike);
				builder.setPositiveButton(R.string.OK_BUTTON_TXT, new ChannelLikeSaveClickListener(this));
				builder.setNegativeButton(R.string.CANCEL_BUTTON_TXT, new ChannelLikeCancelClickListener(this));
				builder.setOnCancelListener(new ChannelLikeCancelListener(this));
			}
         
			if(builder != null) {
				dialog = builder.create();
			}
         
			break;
		
		}
		  
   	case 32: {
		View channelLikeDislike = getLayoutInflater().inflate(R.layout.channel_like_customdialog_datausage, null);
		
		if (channelLikeDislike != null) {
			mChannelLikeChkBox = (CheckBox)channelLikeDislike.findViewById(R.id.show_like_dislike_checkbox);		
		}
		
		if(builder != null) {
			builder.setTitle(R.string.UPGRDE_TIP_NOTICE_TXT);
			builder.setView(channelLikeDislike);
			builder.setPositiveButton(R.string.OK_BUTTON_TXT, new ChannelLikeClickListener(this));
			builder.setNegativeButton(R.string.CANCEL_BUTTON_TXT, new ChannelLikeUncheckClickListener(this));
			builder.setOnCancelListener(new ChannelLikeUncheckCancelListener(this));
		
		}
		if(builder != null) {
			dialog = builder.create();
		}
		
		break;

	}
      }
      
      return dialog;
   }
   
    
   /**
    * Shuts down the binder listener, the connection listener, dialogs and the action queue.
    */
   @Override
    protected void onDestroy() {
       Logger.debug("onDestroy() called.", this);
       super.onDestroy();
       // Drops any listener the binder still holds pending, before the binder reference is cleared
       // below.
       if (mPlayerBinder != null) {
    	   mPlayerBinder.clearPendingListener();
       }

       
       if (mPlayerConnection != null) {
    	   // The connection is shared, so only the activity recorded as owner clears its listener.
    	   // Example: A resumes, then B resumes and becomes owner; when A is destroyed, B stays
    	   // registered.
    	   if (sListenerOwner == this) {
    		   mPlayerConnection.setListener(null);
    		   sListenerOwner = null;
    	   }
    	   mPlayerConnection = null;
       }
       
       playerView=null;
       FavoriteUtil.getInstance(null);
       
       mServiceUnbound = false;
       
       // Removing managed dialogs means a later showDialog rebuilds them through onCreateDialog.
       removeDialog(1);
       removeDialog(2);
       removeDialog(3);
       removeDialog(16);
       removeDialog(17);
       removeDialog(4);
       removeDialog(5);
       
       mPlayerBinder = null;
       
       // Cancels the chooser task so it does not deliver into this destroyed activity.
       if (playlistSelectionDialog != null) {
    	   playlistSelectionDialog.cancelTask();
    	   playlistSelectionDialog = null;
       }
       
       if (mPlaylistNameDialog != null) {
    	   mPlaylistNameDialog.destroy();
    	   mPlaylistNameDialog = null;
       }
       
       // onStop only stops the queue; here its listeners are removed and it is released.
       if (actionQueue != null) {
           Logger.debug("actionQueue.removeAllProgressListeners()", this);
           actionQueue.removeAllProgressListeners();
           Logger.debug("actionQueue.release()", this);
           actionQueue.release();
        }
    }

   /**
    * Steers focus between the list and the controls only while the view is not interactive; with
    * no view, keys go straight to the base class.
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      
      if (playerView == null) {
         return super.onKeyDown(keyCode, event);
      }
      
      switch (keyCode) {
     
      case KeyEvent.KEYCODE_DPAD_UP:
      {
         if (!playerView.isInteractive()) {
            // At the list's top row in a MyLibraryView, DPAD_UP makes the expand button
            // unfocusable.
            if (playerView.getListView().isFocused() && playerView.getListView().getSelectedItemPosition() == 0) {
               if ((playerView instanceof MyLibraryView)) {
            	   playerView.getExpandButton().setFocusable(false);
               }
            }
         }
      }
         break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
      {
         if (!playerView.isInteractive()) {
            // When focus is on the action bar or outside the list, DPAD_DOWN refreshes the
            // adapter, selects the current position and focuses the list. The adapter must be a
            // PlayerListAdapter or the cast throws.
            if (playerView.isActionBarItemFocused() || !playerView.getListView().isFocused()) {
               playerView.getListView().setFocusable(true);
               ((PlayerListAdapter) playerView.getListView().getAdapter()).notifyDataSetChanged();
               playerView.getListView().setSelection(playerView.getPosition());
               playerView.getListView().requestFocus();
            }
         }
      }
         break;
      }
      
      return super.onKeyDown(keyCode, event);
   }
   
   @Override
    protected void onNewIntent(Intent intent) {
       super.onNewIntent(intent);
       // setIntent must come first so initFromIntent reads the new extras; init then runs in full
       // again, including mPendingLaunch and createPlayerView.
       setIntent(intent);
       initFromIntent();
    }
   

   @Override
public boolean onOptionsItemSelected(MenuItem item) {
      boolean result;
      switch (item.getItemId()) {
         // Settings opens from the root activity with the zoom animation.
         case R.id.menu_settings: {
        	 Activity parentActivity =  getRootActivity(this);
        	 parentActivity.startActivity(ScreenIntentHelper.settingsIntent(this));
     		 parentActivity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
             result = true;
             break;
        	}
         case R.id.menu_offline: {
        	 // The offline toggle is refused with error dialogs for subscription type -1 and
        	 // noneType, the same gate onMessage uses.
        	 if (QriocityMusicApplication.getSubscriptionType() == -1){
        		 Intent subsUnknownErrorIntent = new Intent(getApplicationContext().getApplicationContext(),
        	                HandleErrorActivity.class);
        		 subsUnknownErrorIntent.setAction("show_error_dlg");
        		 subsUnknownErrorIntent.putExtra("dialog_id", 4129);
        		 subsUnknownErrorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        		 subsUnknownErrorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		 startActivity(subsUnknownErrorIntent);
        		 return true;
        	} else if (QriocityMusicApplication.getSubscriptionType() ==
						QriocityMusicApplication.noneType){
        		Intent gbErrorIntent = new Intent(getApplicationContext().getApplicationContext(),
        	                HandleErrorActivity.class);
        		gbErrorIntent.setAction("show_error_dlg");
        		gbErrorIntent.putExtra("dialog_id", 4130);
        		gbErrorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        		gbErrorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		startActivity(gbErrorIntent);
        		return true;
	        	
	        } else {
        	 
      	  // An embedded activity takes the manager from its parent's application; this activity
      	  // becomes its mode callback.
      	  if (isChild()) {
 		     mOfflineModeManager = OfflineModeManager.getInstance(getParent().getApplication());
 	      } else {
 		     mOfflineModeManager = OfflineModeManager.getInstance(getApplication());

 	      }
 	      if (null != mOfflineModeManager) {
 		     mOfflineModeManager.setModeCallback(this);
 	      }
 	      
     	  // Going online is refused with dialog 4111, flagged skip_nw_change, when the connection
     	  // type reported is not 0; otherwise the mode is switched with a user-forced change.
     	  if (SettingsManager.isOfflineMode(getApplicationContext())) {
     		 
     		 // attempt to go online. Check the connection type first.
     		 ConnectivityManager cm =
     	            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
             if (NetworkStateHelper.getConnectionType(getApplicationContext(), cm) != 0) {
                Intent dialogIntent = new Intent(getApplicationContext(), HandleErrorActivity.class);
                dialogIntent.setAction("show_error_dlg");
                dialogIntent.putExtra("dialog_id", 4111);
                dialogIntent.putExtra("skip_nw_change", true);
                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                      Intent.FLAG_ACTIVITY_SINGLE_TOP); 
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialogIntent);
                return true;
             }

     		 if (isChild()) {
		         mOfflineModeManager.changeMode(getParent().getApplication(), false,
	                  ModeChangeType.MODE_CHANGE_USER_FORCE_ONLINE, false);
	          } else {
		         mOfflineModeManager.changeMode(getApplication(), false,
	                  ModeChangeType.MODE_CHANGE_USER_FORCE_ONLINE, false);
	         
             }
     	  } else {
     		 // go offline
     		 if (isChild()) {
     			 mOfflineModeManager.changeMode(getParent().getApplication(), true,
	                  ModeChangeType.MODE_CHANGE_USER_FORCE_OFFLINE, false);
	         } else {
		         mOfflineModeManager.changeMode(getApplication(), true,
	                  ModeChangeType.MODE_CHANGE_USER_FORCE_OFFLINE, false);
	         
             }
     	  }
     	  
         // Set after any mode switch request, but not when one of the error dialogs returned
         // early.
         sModeChangeRequested = true;
         result = true;
         
        	 }
        	 
         break;
      }
        default: {
            result = super.onOptionsItemSelected(item);
            break;
         }
      }
      return result;
   }

   /**
    * Unbinds from the service, unregisters the screen receivers and records whether the activity
    * is finishing as the animation-allowed preference.
    */
   @Override
   protected void onPause() {
      super.onPause();
      
      QriocityMusicApplication mMusicApplication =  (QriocityMusicApplication)getApplicationContext();
      
      InputMethodManager inputManager = QriocityMusicApplication.inputMethodManager;
		if (inputManager.isAcceptingText()){
			inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
      }
      
      Logger.debug("PLAYER ACTIVITY*****onPause*****", this);      
      // Set before the unbind attempt. If no binder exists it stays true, and refresh finishes the
      // unbind later.
      mServiceUnbound = true;

      if ((mPlayerBinder != null) && (mPlayerBinder.getPlayState() != 5
            || mPlayerBinder.getPlayState() != 4)) {
    	  // Only basic and premium subscriptions remove the binder's service listener before
    	  // unbinding.
    	  if (((QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.basicType)) || 
					((QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.premiumType))) {
    		  mPlayerBinder.removeServiceListener();
    	  }
         unbindService(mPlayerConnection);
         mServiceUnbound = false;
         Logger.debug("onPause > unBindService is completed ...", this);
      }
      
      if (playerView != null) {
    	  playerView.startMarquees();
      }
      
      
      // These unregister calls match the registrations in onResume.
      unregisterReceiver(screenOffReceiver);
      unregisterReceiver(screenOnReceiver);

      // The preference holds isFinishing(), so the animation is allowed only when the activity is
      // leaving; onStop writes the same value.
      BrowserPrefs.putBoolean(mMusicApplication,
    		    "PREF_FILE_BROWSER",
    		    "KEY_PLAYER_ANIMATION_ALLOWED",
    		    isFinishing());
      
   }
   
   /**
    * Managed dialogs are created once and then reused, so ids 1 to 5 and 20 are retitled each time
    * they are shown: 1 with the album, the others with the song title. Without a current track the
    * titles are left as they were.
    */
   @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
       if (currentTrack != null) {        
          switch (id) {
             case 1:
            	 dialog.setTitle(currentTrack.album);
            	 break;
             case 2:
             case 3:
             case 4:
             case 5:
             case 20:
                dialog.setTitle(currentTrack.title);
                break;
             default:
                break;
          }
       }
       
       super.onPrepareDialog(id, dialog);
   }
   
   @Override
   protected void onResume() {
      Logger.debug("PLAYER ACTIVITY*****onResume*****", this);
      super.onResume();
      
      QriocityMusicApplication mMusicApplication =  (QriocityMusicApplication)getApplicationContext();
      // onStop sets this back to false, so it is true only while the player is between onResume
      // and onStop.
      mMusicApplication.upgradeRequired = true;
      
      // The shared connection is fetched again on each resume and given this activity as listener.
      // onDestroy clears the listener if this activity still holds it.
      mPlayerConnection = PlayerSettings.getInstance()
                                        .getPlayerState();
      // The connection is fetched again each resume and reports to this activity until another
      // instance takes it over.
      mPlayerConnection.setListener(this);
      sListenerOwner = this;
      Intent playerServiceLaunchIntent = new Intent(this,
    		  PlayerSettings.getInstance().getServiceClass());
      
      Logger.debug("onResume > bindService is completed ...", this);
      // BIND_AUTO_CREATE creates the service class from PlayerSettings if it is not running.
      bindService(playerServiceLaunchIntent, mPlayerConnection,
            Context.BIND_AUTO_CREATE);
      registerReceiver(screenOffReceiver,
            new IntentFilter(Intent.ACTION_SCREEN_OFF));
      registerReceiver(screenOnReceiver, new IntentFilter(
            Intent.ACTION_SCREEN_ON));
      mServiceUnbound = false;
   }
   

   /**
    * In offline mode no search starts, but true is still returned, so the request counts as
    * handled.
    */
   @Override
   public boolean onSearchRequested() {
      if (!SettingsManager.isOfflineMode(
            this)) {
         Bundle appSearchData = new Bundle();
         appSearchData.putBoolean("HAS_EXIT_ANIMATION", true);
         startSearch(null, false, appSearchData, false);
      }
      return true;
   }
   
   @Override
    public void onStop() {
       super.onStop();
       QriocityMusicApplication mMusicApplication =  (QriocityMusicApplication)getApplicationContext();
       // Clears the flag that onResume sets, marking the player as no longer visible.
       mMusicApplication.upgradeRequired = false;
       
       if (mDialogPlaylistLoading != null) { 
         if (mDialogPlaylistLoading.isShowing()) {
            Logger.debug("mDialogPlaylistLoading.dismiss()", this);
            mDialogPlaylistLoading.dismiss();
         }
       }
       
       if (playlistSelectionDialog != null) {
    	   playlistSelectionDialog.cancelTask();
    	   playlistSelectionDialog = null;
       }
       
       if (mPlaylistNameDialog != null) {
    	   mPlaylistNameDialog.destroy();
    	   mPlaylistNameDialog = null;
       }
       
       // A running queue is stopped here and released only in onDestroy.
       if (actionQueue != null) {
          if (actionQueue.isRunning()) {
             Logger.debug("actionQueue.stop()", this);
             actionQueue.stop();
          }
       }
       
       BrowserPrefs.putBoolean(getApplicationContext(),
   		    "PREF_FILE_BROWSER",
   		    "KEY_PLAYER_ANIMATION_ALLOWED",
   		    isFinishing());
    }

   /**
    * Only on focus gain is message 2 sent to mUiHandler. Its Boolean says whether to show the
    * loading indicator: true only while playback position is 0 or less and the LOADING_INDICATOR
    * preference is above 0. Example: preference 1 and position 0 give true; position 1200 gives
    * false.
    */
   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      if (hasFocus) {
         // Show the loading indicator only while nothing is buffered
         if ((PlayerService.getPlaybackManager(
               ) != null)
               && (PlayerService.getPlaybackManager(
            		   ).getPlaybackInfo().position <= 0L)) {
            // The indicator stays off when the preferences are unavailable.
            boolean showBuffering = false;

            mPreferences = getSharedPreferences(
                  "AppFWSharedPrefFile", Context.MODE_PRIVATE);
            if (mPreferences != null) {
               showBuffering = mPreferences
                     .getInt("LOADING_INDICATOR", 0) > 0;
            }

            if (mUiHandler != null) {
               mUiHandler.sendMessage(Message.obtain(mUiHandler,
                     2, Boolean.valueOf(showBuffering)));
            }
         } else {
            if (mUiHandler != null) {
               mUiHandler.sendMessage(Message.obtain(mUiHandler,
                     2, Boolean.valueOf(false)));
            }
         }
      }
   }
   
   /**
    * Each call passes this activity to FavoriteUtil.getInstance.
    */
   protected FavoriteUtil getPlayerUtil() {
      return FavoriteUtil.getInstance(this);
   }
   
   /**
    * Loads playlists through the shared browser session, then sets the static
    * PlaylistSelectionDialog mode. Channel mode takes precedence over cloud mode; in every branch
    * fromPlayer is true and text is collectionName.
    */
   protected void startPlaylistCreate() {
	   
		// The adapter is reset before a new load, so stale rows from an earlier creation are not
		// shown.
		browseSession = getBrowserForKey(playlistCreateActionKey, BrowseType.PLAYLIST_CREATE);
	 	
	 	if (browseSession != null) {
	 	    mPlaylistCreateAdapter = (PlaylistChooserAdapter) browseSession.getListener();
	 	    mPlaylistCreateAdapter.reset();
			mPlaylistCreateAdapter.setDataLoadListener(mPlaylistActionListener);
		 	PlaylistListParam params = new PlaylistListParam();
		 	// Requests the range 0 to 200 of the playlist list.
		 	params.setRange(0, 200);
		 	browseSession.setActionParam(params);
		 	browseSession.execute();
	 	}
	 	
	 	// These are static fields, so they set the mode of the next PlaylistSelectionDialog
	 	// whichever screen opens it.
	 	if(playlistMode) {
	 		PlaylistSelectionDialog.fromPlayer = true;
	 		PlaylistSelectionDialog.cloudPlayerMode = false;
	 		PlaylistSelectionDialog.channelPlayerMode = true;
	 		PlaylistSelectionDialog.text = collectionName;	 	
	 		
	 	}
	 	
	 	else if(cloudFlag) {
	 		PlaylistSelectionDialog.fromPlayer = true;
	 		PlaylistSelectionDialog.cloudPlayerMode = true;
	 		PlaylistSelectionDialog.channelPlayerMode = false;
	 		PlaylistSelectionDialog.text = collectionName;
	 		
	 	}
	 	
	 	else if(!cloudFlag) {
	 		PlaylistSelectionDialog.fromPlayer = true;
	 		PlaylistSelectionDialog.cloudPlayerMode = false;
	 		PlaylistSelectionDialog.channelPlayerMode = false;
	 		PlaylistSelectionDialog.text = collectionName;
	 		
	 	}
   }
	
 /**
  * Does nothing when no loading dialog was created or it is already hidden.
  */
 public void dismissLoading() {
    	if(mDialogPlaylistLoading != null) {
    		if(mDialogPlaylistLoading.isShowing()) {
    			mDialogPlaylistLoading.dismiss();
    		}
    	}
   }    
   
    /**
     * Loads the launch request into fields, tells the service about it and creates the view.
     * Volume keys control the music stream, and mPendingLaunch is set so refresh treats this as a
     * new request.
     */
    private void initFromIntent() {
       setVolumeControlStream(AudioManager.STREAM_MUSIC);

       collectionType = getIntent().getIntExtra("COLLECTION_TYPE",
             0);
       mPendingLaunch = true;
       
       shuffleRelaunch = getIntent().getBooleanExtra("PLAYER_SHUFFLE_RELAUNCH", false);
      
       // Restore the collection from the saved player state
       if (collectionType == 7) {
          // Type 7 restores the request saved in preferences and fromSavedState tells the service
          // so.
          fromSavedState = true;
          SharedPreferences settings;
          // The saved state comes from PlayerSharedPrefFile when that file holds a CollectionGUID;
          // otherwise it comes from the file named after the sign-in id.
          if (((settings = getSharedPreferences("PlayerSharedPrefFile",
                Context.MODE_PRIVATE)) != null)) {
             collectionGuid = settings.getString(
                   "CollectionGUID", null);
             if (collectionGuid == null) {
                settings = getSharedPreferences(SettingsManager.getSignInId(this),
                      Context.MODE_PRIVATE);
             }
          } else {
             settings = getSharedPreferences(SettingsManager.getSignInId(this),
                   Context.MODE_PRIVATE);
          }
          collectionName = settings.getString(
                "CollectionName", "");
          genreName = settings.getString(
                "GenreName", "");
          collectionType = settings.getInt("CollectionType",
                0);
          collectionGuid = settings.getString(
                "CollectionGUID", null);
          startIndex = settings.getInt(
                "TrackIndex",
                -257);
          if (startIndex == -257) {
             startIndex = 0;
          }
          searchKey = settings.getString("SearchKey", null);
          cloudFlag = settings.getBoolean("CloudFlag", false);
          
          myChannelFlag = settings.getBoolean("MyChannelPlay",
                  false);
          shuffleFlag = settings.getBoolean("ShuffleFlag",
                  false);
          
          // The restored shuffle flag is written back to PlayerSharedPrefFile.
          SharedPreferences.Editor editor = 
            getContext().getSharedPreferences(
            "PlayerSharedPrefFile",
            Context.MODE_PRIVATE).edit();
          editor.putBoolean("ShuffleFlag",
            shuffleFlag);
          // apply needs API 9 or above; older versions use commit.
          if (android.os.Build.VERSION.SDK_INT > 8) {
            editor.apply();
          } else {
          editor.commit();
          }
          
          // The restored values are copied into the intent, so later intent reads such as
          // START_INDEX in refresh and the intent the service gets both see the restored request.
          getIntent().putExtra("COLLECTION_TYPE",
                collectionType);
          getIntent().putExtra("COLLECTION_NAME",
                collectionName);
          getIntent().putExtra("GUID", collectionGuid);
          getIntent().putExtra("START_INDEX",
                startIndex);
          getIntent().putExtra("SEARCH_KEY", searchKey);
          getIntent().putExtra("CLOUD_FLAG", cloudFlag);
          getIntent().putExtra("SHUFFLE_FLAG", shuffleFlag);
          getIntent().putExtra("MY_CHANNEL_FLAG", myChannelFlag);
          getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       } else {
    	  
    	  // Only this branch reads trackCount, key, myChannelType and performanceActivation; the
    	  // saved-state branch keeps their earlier values.
    	  fromSavedState = false;
          
          trackCount = getIntent().getStringExtra("TRACKCOUNT");
           key = getIntent().getStringExtra("KEY");
           performanceActivation = getIntent().getBooleanExtra("EXTRA_PERFORMANCE_ACTIVATION", false);

         collectionType = getIntent().getIntExtra("COLLECTION_TYPE",
                0);
          myChannelType = getIntent().getStringExtra("MY_CHANNEL_TYPE");
          genreName = getIntent().getStringExtra("GENRE_NAME");
          startIndex = getIntent().getIntExtra("START_INDEX",
                -257);
          collectionName = getIntent().getStringExtra(
                "COLLECTION_NAME");
          collectionGuid = getIntent().getStringExtra(
                "GUID");
          searchKey = getIntent().getStringExtra("SEARCH_KEY");
          cloudFlag = getIntent().getBooleanExtra("CLOUD_FLAG", false);
          
          myChannelFlag = getIntent().getBooleanExtra("MY_CHANNEL_FLAG", false);
          shuffleFlag = getIntent().getBooleanExtra("SHUFFLE_FLAG", false);
          
       }

       // -257 means no START_INDEX was given and becomes 0.
       if (startIndex == -257) {
          startIndex = 0;
       }
       
       boolean exContents = SettingsManager.isExplicitContents(getApplicationContext());
       // Plain concatenation: type 2, guid "G", explicit false, shuffle true, cloud false give
       // "2Gfalsetruefalse"; a null guid appears as "null".
       String collectionCode = collectionType + collectionGuid + exContents + shuffleFlag + cloudFlag;
       Logger.debug("PLAYER ACTIVITY collectionCode = " + collectionCode, this);
       PlayerSettings.getInstance().setStatusText(collectionCode);
       
       // The track data broadcast always goes out before any service start. When the service is
       // not in the foreground, this activity's own intent is retargeted to the service class and
       // used to start it.
       if (!PlayerService.isForeground()) {
         
          // setClass changes the activity's own intent object, and later getIntent calls return
          // that same object.
          getIntent().setClass(this,
        		  PlayerSettings.getInstance().getServiceClass());
          
          // Each branch sends the same four extras under the trackDataAction action.
          Intent ti = new Intent(trackDataAction);
          ti.putExtra("trackcount", trackCount);
          ti.putExtra("key", key);
          ti.putExtra("artworkguid", artworkGuid);
          ti.putExtra("isPerformanceActive", performanceActivation);
          this.sendBroadcast(ti);
          
          
          startService(getIntent());
       } else {
          // With the service already in the foreground, only the broadcast goes out and refresh
          // reconciles the collection later.
          Intent ti = new Intent(trackDataAction);
          ti.putExtra("trackcount", trackCount);
          ti.putExtra("artworkguid", artworkGuid);
          ti.putExtra("isPerformanceActive", performanceActivation);
          ti.putExtra("key", key);
          this.sendBroadcast(ti);
       }
       
       // Reflection height and artwork scale come from dimension resources, truncated to whole
       // pixels.
       ReflectionImageUtil.setReflectionHeight((int) getResources().getDimension(R.dimen.reflection_size));
       ReflectionImageUtil.setScale((int) getResources().getDimension(R.dimen.artwork_width),(int) getResources().getDimension(R.dimen.artwork_height));

       mServiceUnbound = false;
       
       // createPlayerView is the subclass hook run just before playerView is used. playerView must be
       // non-null by the next line.
       createPlayerView();
       playerView.setNonFocusableItem();
       
       // The first dpad press after a launch moves focus to play/pause.
       mFocusPending = true;

       // Same mapping as onConfigurationChanged, except that here it does not set mFocusPending
       // again.
       if (getResources().getConfiguration().hardKeyboardHidden ==
    	            Configuration.HARDKEYBOARDHIDDEN_NO) {
       	    mHardKeyboardHidden = true;
       	} else if (getResources().getConfiguration().hardKeyboardHidden ==
       	            Configuration.HARDKEYBOARDHIDDEN_YES) {
       	    mHardKeyboardHidden = false;
               }
        /**
        * Shows an upgrade suggestion dialog depending on the extra value
        */
    	  
      final int nSubsUpgradeSuggestion = getIntent().getIntExtra("SUBS_UPGRADE_SUGGESTION", 0);
      // A value of 1 shows 4127 for noneType or 4128 for subscription type -1. A value of 2 shows
      // 4159 for basicType, 4160 for -1 or 4161 for noneType. Any other extra or subscription
      // shows nothing.
      if (nSubsUpgradeSuggestion == 1) {
    	  
    	 if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
    		 Intent errorIntent = new Intent(getContext().getApplicationContext(),
	                HandleErrorActivity.class);
    		 errorIntent.setAction("show_error_dlg");
    		 errorIntent.putExtra("dialog_id", 4127);
    		 errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		 errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		 getContext().getApplicationContext().startActivity(errorIntent);
    	  } else if (QriocityMusicApplication.getSubscriptionType() == -1) {
    		  Intent errorIntent = new Intent(getContext().getApplicationContext(),
 	                HandleErrorActivity.class);
    		  errorIntent.setAction("show_error_dlg");
    		  errorIntent.putExtra("dialog_id", 4128);
    		  errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		  errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		  getContext().getApplicationContext().startActivity(errorIntent);
    	  }
      }
      else if (nSubsUpgradeSuggestion == 2) {
    	  
    	  // Dialogs start from the application context, so each intent adds NEW_TASK.
    	  if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.basicType) {
     		 Intent errorIntent = new Intent(getContext().getApplicationContext(),
 	                HandleErrorActivity.class);
     		 errorIntent.setAction("show_error_dlg");
     		 errorIntent.putExtra("dialog_id", 4159);
     		 errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
     		 errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     		 getContext().getApplicationContext().startActivity(errorIntent);
     	  } else if (QriocityMusicApplication.getSubscriptionType() == -1) {
   		  Intent errorIntent = new Intent(getContext().getApplicationContext(),
	                HandleErrorActivity.class);
   		  errorIntent.setAction("show_error_dlg");
   		  errorIntent.putExtra("dialog_id", 4160);
   		  errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
   		  errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   		  getContext().getApplicationContext().startActivity(errorIntent);
     	  } else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
   		  Intent errorIntent = new Intent(getContext().getApplicationContext(),
	                HandleErrorActivity.class);
		  errorIntent.setAction("show_error_dlg");
		  errorIntent.putExtra("dialog_id", 4161);
		  errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		  errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  getContext().getApplicationContext().startActivity(errorIntent);
     	  }
      }
    }
}
