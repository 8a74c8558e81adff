/*
 * Runs the home screen of the music browser: six HomeGridLayout sections (new releases, recent
 * playlists, recently added, recent channels, global top tracks and "you might like"), each fed by
 * a BrowseSession loader, plus the playlist action dialog, offline downloads and a background
 * image that follows the player. The base-class hooks initLoaders, setupActionBar and
 * refreshListLoader create the loaders, bind them to the grids in a saved order and run them.
 * Offline download requests go through the application's PrefetchHelper, which activates the
 * device first if needed and is gated on free storage and on the Wi-Fi-only setting. Recently
 * played channels are stored in preferences as colon-separated strings: onItemClick writes them
 * and loadRecentChannels parses them back whenever the "player launched" flag is set. onResume and
 * onPause add and remove the prefetch listener, and onStop stops the action queue and releases the
 * background bitmap and the player listener.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.LibraryActionItem;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNoStorageRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaSSLValidationRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper;
import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamBrowserBase;
import com.draratro.snei.mu.phone.browser.actionparam.ChannelByGuidParam;
import com.draratro.snei.mu.phone.browser.actionparam.ChannelCategoriesQuery;
import com.draratro.snei.mu.phone.browser.actionparam.PlaylistListParam;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseDetailQuery;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseListParam;
import com.draratro.snei.mu.phone.browser.actionparam.TrackByGuidParam;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.ChannelCategoryAdapter;
import com.draratro.snei.mu.phone.browser.adapter.CoverArtAdapter;
import com.draratro.snei.mu.phone.browser.adapter.AlbumThumbAdapter;
import com.draratro.snei.mu.phone.browser.adapter.HomeChannelAdapter;
import com.draratro.snei.mu.phone.browser.adapter.HomeNewReleaseAdapter;
import com.draratro.snei.mu.phone.browser.adapter.PlaylistChooserAdapter;
import com.draratro.snei.mu.phone.browser.adapter.SummaryAdapter;
import com.draratro.snei.mu.phone.browser.adapter.TrackGridAdapter;
import com.draratro.snei.mu.phone.browser.adapter.TrackThumbAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.AdapterFactory;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.adapter2.BrowserFactory;
import com.draratro.snei.mu.phone.browser.adapter2.ExecutorFactory;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.browser.data.CategoryFlagItem;
import com.draratro.snei.mu.phone.browser.data.CategoryKind;
import com.draratro.snei.mu.phone.browser.data.HomeScreenKeys;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.dialog.DownloadViaWifiDialog;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistNameDialog;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistSelectionDialog;
import com.draratro.snei.mu.phone.browser.dialog.SdCardSpaceWarningDialog;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.browser.util.PendingItems;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.fw.appbase.ActionContext;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.fw.appbase.ContentRef;
import com.draratro.snei.mu.phone.fw.appbase.CoverArtTask;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.appbase.ImageRequestInfo;
import com.draratro.snei.mu.phone.fw.appbase.LibraryRequest;
import com.draratro.snei.mu.phone.fw.appbase.AbstractBrowserAdapter;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.prefetch.PrefetchController;
import com.draratro.snei.mu.phone.fw.prefetch.PrefetchControllerProvider;
import com.draratro.snei.mu.phone.fw.prefetch.LibraryPrefetchManager;
import com.draratro.snei.mu.phone.player.activity.PlayerChannelActivity;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.listener.PlayerEventAdapter;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;
import com.draratro.snei.mu.phone.util.AppRestarter;
import com.draratro.snei.mu.phone.util.ErrorBroadcaster;
import com.draratro.snei.mu.phone.util.NetworkUtil;
import com.draratro.snei.mu.phone.util.RecentChannels;
import com.draratro.snei.mu.phone.util.ScreenIntentHelper;
import com.draratro.snei.mu.phone.util.StorageInfo;
import com.draratro.snei.mu.phone.util.SyncErrorNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityHome extends ActivityBrowserBase
implements PrefetchHelper.PrefetchServiceListener, TrackListListener {
	private final String playlistHomeKey = "ActionPlaylistHome";
	private final String recentlyAddedKey = "ActionRecentlyAdded";
	private final String newReleasesKey = "ActionNewReleases";
	private final String youMightLikeKey = "ActionYouMightLike";
	private final String categoryActionKey = "ActionKeyCategory";
	private BrowseSession newReleasesAction;
	/**
	 * Package-visible because the home grid layouts and listener classes of this package can reach
	 * these loaders directly.
	 */
	BrowseSession recentPlaylistsAction, recentlyAddedAction;
	private BrowseSession channelCategoryAction;
	private boolean channelCategoryLoaded = false;
	private String channelCategoryKey = null;
	/**
	 * The next fields are package-visible so the listener and runnable classes, which are all
	 * built with this activity, can read and change them.
	 */
	AdapterBrowserBase listAdapter = null;
	public PlaylistItem playlistItem = null;
	ListRow listRow = new ListRow();
	LinearLayout loadingIcon = null;
	HomeGridLayout recentChannelsGrid = null,
		recentPlaylistsGrid = null,
		recentlyAddedGrid = null, newReleasesGrid=null;
	HomeGridLayout youMightLikeGrid=null;
	BrowseSession globalTopAction = null;
	private BrowseSession globalTopCategoryAction;
	private final String globalTopKey = "ActionKeyGlobalTop";
	private final String globalTopCategoryKey = "ActionKeyGlobalTopCategory";
	LinearLayout homeScroller = null;
	HomeGridLayout globalTopGrid = null;
	private HomeGridLayout newReleaseLayout = null,
		recentPlaylistsLayout = null,
		recentlyAddedLayout = null,
		recentChannelsLayout = null,
		globalTopLayout = null,
		youMightLikeLayout = null;
	private String trackCountText = "0";
	private BrowseSession recentChannelsAction;
	private ChannelByGuidParam channelQueryParam;
	private AdapterBrowserBase channelCategoryAdapter;
	HomeChannelAdapter recentChannelsAdapter;
	AdapterBrowserBase globalTopCategoryAdapter;
	/**
	 * Shared by all instances; starts at 6 until initLoaders recomputes it from the column count.
	 */
	static int itemLimit = 6;
	/**
	 * Item waiting for a playlist or library action; set by addToPlaylist and addItemToLibrary
	 * before the subscription checks run.
	 */
	MediaItem pendingItem = null;
	private final String playlistCreateKey = "ACTIVITY_MY_LIBRARY_PLAYLIST_CREATE";
	/**
	 * Static, so its value is shared across instances; loadPlaylistCreate reads it to set the
	 * flags of PlaylistSelectionDialog.
	 */
	static boolean launchedFromHome = false;
	public boolean playerLaunched = false;
	View backgroundEffectView = null;
	/**
	 * Holds section indices in display order: the value at position p picks which entry of
	 * sectionResIds is shown at position p.
	 */
	private ArrayList sectionOrder = new ArrayList();
	public DownloadViaWifiDialog wifiDialog = null;
	boolean queuePending = false;
	private Handler uiHandler = new Handler();
	ImageView backgroundImage = null;
	public Bitmap backgroundBitmap;
	public Context appContext;
	CoverArtAdapter coverArtAdapter = null;
	private PlayerEventAdapter playerListener = null;
	public SdCardSpaceWarningDialog sdCardWarningDialog = null;
	boolean openFromRecent = false;
	/**
	 * Static request flag: onResume checks it, clears it and then reloads the loaders and the
	 * section order.
	 */
	public static boolean reloadRequested = false;
	
	private PageChangeListener youMightLikeListener = new TopChartClickListener(this);
	private PageChangeListener channelCategoryListener = new HomeChannelCategoryPageListener(this);
	private PendingItems pendingItems = null;
	private Set selectedIds = new HashSet();
	private View.OnClickListener newReleaseClickListener = new NewReleaseClickListener(this);
	private View.OnClickListener recentPlaylistsClickListener = new PlaylistHomeClickListener(this);
	private View.OnClickListener recentlyAddedClickListener = new RecentlyAddedClickListener(this);
	private View.OnClickListener youMightLikeClickListener = new YouMightLikeClickListener(this);
	private View.OnClickListener globalTopClickListener = new GenreBrowseClickListener(this);
	private ScrollView mainScrollView;
	BrowseSession createPlaylistAction;
	PlaylistChooserAdapter createPlaylistAdapter;
	TrackItem selectedTrack = null;
	private AdapterView.OnItemClickListener youMightLikeItemListener = new HomeItemClickListener(this);
	private AdapterView.OnItemClickListener globalTopItemListener = new BrowseItemClickListener(this);
	/**
	 * Maps section index 0..5 to its layout view id, filled by initSectionResIds.
	 */
	private List sectionResIds = new ArrayList();
	/**
	 * Section view ids in display order, built by applyLayoutOrder from sectionOrder and
	 * sectionResIds.
	 */
	private List sectionViewIds = new ArrayList();
	CategoryFlagItem channelItem = null;

	ProgressDialog playlistCreateLoadingDialog;
	private DialogInterface.OnCancelListener loadingCancelListener = new DismissProgressCancelListener(this);
	private List recentChannelList = null;
	InputMethodManager inputMethodManager;
	Handler backgroundHandler = new BackgroundImageHandler(this);
	/**
	 * Callback handed to CoverArtTask in queryChannelImage, so the fetched channel image reaches
	 * this activity.
	 */
	private ActionContext actionContext =  new ContextImageCallback(this);
	/**
	 * Display width in pixels that selects the MDPI background asset in queryChannelImage; any
	 * other width selects HDPI.
	 */
	private int screenWidthTarget = 320;
	PlaylistNameDialog selectedChannel = null;
	public final int zeroValue = 0;
	public Handler reloadHandler = new ReloadHandler(this);
	private PageChangeListener createPlaylistListener = new HomePlaylistCreateListener(this);
	AlertDialog dialog;
	/**
	 * Set to 0 each time onItemAction shows the playlist action dialog.
	 */
	int dialogMode = 0;
	PrefetchHelper prefetchHelper = null;
	protected HashMap downloadCache = new HashMap();
	protected Handler mainHandler = new Handler();
	/**
	 * One worker thread, so the actions queued by performAction run one at a time in the order
	 * they were submitted.
	 */
	private ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
	PlaylistItem updatePlaylist = null;
	boolean offlineQueued = false;
	SummaryAdapter playlistInfoAdapter = null;
	private PageChangeListener setupListener = null;
	private BrowseSession loader = null;
	BrowseSession listAction = null;
	ProgressDialog progressDialog;
	public DialogInterface.OnCancelListener downloadCancelListener = new DismissOnCancelListener(this);
	/**
	 * The four dialog listeners below are public or package-visible so the dialogs built elsewhere
	 * in this package can attach them.
	 */
	DialogInterface.OnClickListener downloadClickListener = new ConfirmClearClickListener(this);
	public DialogInterface.OnCancelListener warningCancelListener = new CancelBackListener(this);
	DialogInterface.OnClickListener warningClickListener = new ClearDialogClickListener(this);
	/**
	 * Registered on the action queue when performAction opens a new connection.
	 */
	private ActionQueue.OnProgressListener actionProgressListener = new PlaylistActionProgressListener(this);
	
	/**
	 * Static accessor, so adapters can size their grids without a reference to this activity.
	 */
	public static int getItemLimit() {
		return itemLimit;
	}
	
	/**
	 * Index order here must match the section fields in bindSectionGrids and arrangeSections: 0
	 * new releases, 1 recent playlists, 2 recently added, 3 recent channels, 4 global top, 5 you
	 * might like.
	 */
	private void initSectionResIds() {
		sectionResIds.add(0,Integer.valueOf(R.id.new_release));
		sectionResIds.add(1,Integer.valueOf(R.id.recent_playlists));
		sectionResIds.add(2,Integer.valueOf(R.id.newly_added_to_mylibrary));
		sectionResIds.add(3,Integer.valueOf(R.id.recent_channels));
		sectionResIds.add(4,Integer.valueOf(R.id.global_top_tracks));
		sectionResIds.add(5,Integer.valueOf(R.id.you_might_like));	
	}
	/**
	 * Identity order 0..5, used as the starting display order before the saved order is read.
	 */
	private void initSectionOrder() {
		sectionOrder.add(0,Integer.valueOf(0));
		sectionOrder.add(1,Integer.valueOf(1));
		sectionOrder.add(2,Integer.valueOf(2));
		sectionOrder.add(3,Integer.valueOf(3));
		sectionOrder.add(4,Integer.valueOf(4));
		sectionOrder.add(5,Integer.valueOf(5));
	}
	/**
	 * Each of the six positions reads its saved section index from the layout order preferences,
	 * defaulting to its own position, so with nothing saved the default order is kept.
	 */
	private void loadLayoutOrder() {
		for(int i=0;i<6;i++) {
			Integer orderId = Integer.valueOf(BrowserPrefs.getInt(getApplicationContext(),
					"PREF_HOME_SCREEN_LAYOUT_ORDER", HomeScreenKeys.layoutOrderKeys[i], i));
			if(sectionOrder != null) {
		   		sectionOrder.add(i, orderId);	
			}
		}
		// Turns the indices into view ids, then rebuilds the scroller with the views in that
		// order.
		applyLayoutOrder(sectionOrder);
		arrangeSections();	
	}
	/**
	 * Returns null when the adapter is null; otherwise the adapter item is cast to TrackItem, so
	 * the adapter must hold tracks.
	 */
	TrackItem getItemAt(int index, AdapterBrowserBase sectionAdapter) {
		if(sectionAdapter != null) {
			return (TrackItem) sectionAdapter.getItem(index);
		} else return null;
	}

	/**
	 * runOnUiThread runs at once on the UI thread and posts otherwise, so this can be called from
	 * worker threads and handlers.
	 */
	void showBackgroundBitmap(Bitmap bitmap) {	
	    runOnUiThread(new SetBitmapRunnable(this, bitmap));
	}
		
	/**
	 * Does nothing in offline mode. The channel's enabled string (compared ignoring case) chooses
	 * between two ways of starting the player.
	 */
	private void launchChannelPlayer(CategoryFlagItem channel) {
		if (SettingsManager.isOfflineMode(this)) {
	    } else {
			Intent startIntent = null;
			if (channel != null) {
			    // Enabled channels start as "my channel": the guid also serves as the image guid
			    // and the MY_CHANNEL_LAUNCHED preference is set to true.
			    if(channel.getEnabled().equalsIgnoreCase("true")) {
			    	startIntent = new Intent(this, 
				   		PlayerInterfaceActivity.class);
				    startIntent.putExtra("COLLECTION_NAME", 
				   		channel.getName());
				    startIntent.putExtra("GUID", channel.getGuid());
				    startIntent.putExtra("COLLECTION_IMAGE_GUID", channel.getGuid());
				    startIntent.putExtra("COLLECTION_TYPE", 1);
					startIntent.putExtra("MY_CHANNEL_FLAG", true);
					BrowserPrefs.putBoolean(this, "PREF_FILE_BROWSER", "MY_CHANNEL_LAUNCHED", true);
				
			    } else if(channel.getEnabled().equalsIgnoreCase("false")) {
			    	// Other channels pass their own image guid, the track count saved by
			    	// onItemClick and a start index of 0, and clear MY_CHANNEL_LAUNCHED.
			    	startIntent = new Intent(this, 
                            PlayerInterfaceActivity.class);
	                startIntent.putExtra("COLLECTION_NAME", 
	                		channel.getName());
	                startIntent.putExtra("GUID", channel.getGuid());
	                startIntent.putExtra("TRACKCOUNT",trackCountText);
	                startIntent.putExtra("COLLECTION_IMAGE_GUID", 
	                		channel.getImageGuid());
	                startIntent.putExtra("COLLECTION_TYPE", 1);
	                startIntent.putExtra("START_INDEX", 0);
					BrowserPrefs.putBoolean(this, "PREF_FILE_BROWSER", "MY_CHANNEL_LAUNCHED", false);
			    }
	
				setExitAnimations();
				// The launch goes through the host when there is one; without a host nothing is
				// started.
				if (activityHost != null) {
					activityHost.launch(startIntent);
				}	
			}
	    }
	}
	/**
	 * Null entries are skipped. Example: if sectionOrder starts with [4, 0, ...], position 0 gets
	 * the global top view id and position 1 the new releases view id.
	 */
	private void applyLayoutOrder(ArrayList list) {
		if(list != null) {	
			for(int i=0;i<list.size();i++) {
				if(list.get(i) != null) {
					int index = ((Integer)list.get(i)).intValue();
					sectionViewIds.add(i, sectionResIds.get(index));
				}
			}
			// Reads the first six view ids back into the layout fields that arrangeSections adds
			// to the scroller.
			bindSectionGrids();
		}
	}
	/**
	 * Three storage bands decide what happens. Example: with 250 MB free and the SD size warning
	 * checkbox never ticked (preference 0), the warning dialog is shown and nothing is queued;
	 * with 350 MB free the prefetch starts if checkWifiWarning allows it; with 150 MB free only an
	 * error broadcast is sent.
	 */
	private void checkStorageAndPrefetch() {
		int dialogFlag = BrowserPrefs.getInt(getApplicationContext(),
				"PREF_FILE_BROWSER",
				"KEY_WARNING_SD_SIZE_CHECKBOX", 0);

		if (StorageInfo.getAvailableMegabytes() > 300L) {
			boolean isWifiWarning = this.checkWifiWarning();
			if (isWifiWarning) {
				this.startPrefetch();
			}
		} else if ((StorageInfo.getAvailableMegabytes() > 200L) && (StorageInfo.getAvailableMegabytes() <= 300L)) {
			// A non-zero checkbox preference means the user asked not to be warned again, so the
			// prefetch goes ahead directly.
			if (dialogFlag == 0) {
				runOnUiThread(new ShowCtDialogRunnable(this));
			} else {
				boolean isWifiWarning = this.checkWifiWarning();
				if (isWifiWarning) {
					this.startPrefetch();
				}
			}
		} else if (StorageInfo.getAvailableMegabytes() <= 200L) {
			ErrorBroadcaster.sendErrorBroadcast(this, 4168, false);
		}
	}
	/**
	 * Returns false only when Wi-Fi is down, mobile or WiMAX data is up and downloads are limited
	 * to Wi-Fi; every other mix of connections returns true.
	 */
	final boolean checkWifiWarning() {
		boolean result = true;
		boolean isConnected;
		boolean is3gConnected;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// Without a ConnectivityManager both flags are false, so the method returns true.
		if (cm != null) {
			isConnected = NetworkUtil.isNetworkConnected(cm,
					ConnectivityManager.TYPE_WIFI);
			is3gConnected = NetworkUtil.isNetworkConnected(cm,
					ConnectivityManager.TYPE_MOBILE)
					|| NetworkUtil.isNetworkConnected(cm,
							ConnectivityManager.TYPE_WIMAX);

		} else {
			is3gConnected = false;
			isConnected = false;
		}
		int dialogFlag = BrowserPrefs.getInt(getApplicationContext(),
				"PREF_FILE_BROWSER",
				"KEY_WARNING_DOWNLOAD_VIA_WIFI_CHECKBOX", 0);
		// Only mobile data is up but downloads are restricted to Wi-Fi
		if (!isConnected && is3gConnected
				&& SettingsManager.isDownloadViaWifiOnly(getApplicationContext())) {
			// The Wi-Fi warning dialog is skipped when its "don't show again" checkbox preference
			// is non-zero, but the result is still false.
			if (dialogFlag == 0) {
				runOnUiThread(new ShowBtDialogRunnable(this));
			}
			result = false;
		}
		return result;
	}

	/**
	 * selectedItem must be a PlaylistItem here or the cast fails. The queue is started before the
	 * container is added.
	 */
	final void startPrefetch() {
		PrefetchItemContainer container = new PrefetchItemContainer(
				PrefetchItemContainer.TaskType.PREFETCH,
				PrefetchItemContainer.ContainerType.PLAYLIST,
				((PlaylistItem) selectedItem).getGuid());
		prefetchHelper.startQueue();
		prefetchHelper.addContainer(container);
	}

	/**
	 * Same as startPrefetch but queues an UPDATE task for updatePlaylist, which onItemAction sets.
	 */
	private void startPrefetchUpdate() {
		PrefetchItemContainer container = new PrefetchItemContainer(
				PrefetchItemContainer.TaskType.UPDATE,
				PrefetchItemContainer.ContainerType.PLAYLIST,
				updatePlaylist.getGuid());
		prefetchHelper.startQueue();
		prefetchHelper.addContainer(container);
	}
	
	/**
	 * Both runnables are posted to the UI thread in this order, so the activating message is shown
	 * before the please-wait message.
	 */
	private void refreshOfflineViews() {
		runOnUiThread(new ShowOfflineActivatingRunnable(this));
		runOnUiThread(new ShowPleaseWaitMessageRunnable(this));
	}
	/**
	 * Used to resume a playlist download: it activates the device when needed and then queues an
	 * update for updatePlaylist unless the Wi-Fi check says no.
	 */
	final void initPrefetch() {
		final QriocityMusicApplication hostApp = (QriocityMusicApplication) getApplicationContext();
		prefetchHelper = hostApp.getPrefetchHelper();
		try {
			if (!prefetchHelper.isDeviceActivated()) {
				runOnUiThread(new DismissStatusDialogRunnable(this));
				try {
					// Activation status is checked again right before activating; each activation
					// failure reports its own error and returns, so no update is queued.
					if (!prefetchHelper.isDeviceActivated()) {
						prefetchHelper.activateDevice();
					}
				} catch (SodaPrefetchServiceRuntimeException e) {
					Logger.debug("Error while adding container");
					SyncErrorNavigator.showPrefetchError(e);
					return;
				} catch (SodaIllegalArgumentRuntimeException e) {
					ErrorBroadcaster.sendErrorBroadcast(this, 4119, false);
					return;
				} catch (SodaIllegalModeStateRuntimeException e) {
					SyncErrorNavigator.showIllegalModeError(e);
					return;
				} catch (SodaNetworkRuntimeException e) {
					ErrorBroadcaster.sendErrorBroadcast(this, 4112, false);
					return;
				}
			}
			// The toast after the Wi-Fi check is posted even when the check returned false and no
			// update was queued.
			runOnUiThread(new DisableButtonRunnable(this));
			boolean isWifiWarning = this.checkWifiWarning();
			if (isWifiWarning) {
				this.startPrefetchUpdate();
			}
			runOnUiThread(new ResumedDownloadToastRunnable(this));
		} catch (SodaPrefetchServiceRuntimeException e) {
			Logger.debug("Error while adding container");
			runOnUiThread(new DismissBusyDialogRunnable(this));
			SyncErrorNavigator.showPrefetchError(e);
		} catch (SodaNoStorageRuntimeException e) {
			runOnUiThread(new HomeDismissRunnableA(this));
			ErrorBroadcaster.sendErrorBroadcast(this, 4142, false);
		} catch (SodaIllegalArgumentRuntimeException e) {
			runOnUiThread(new HomeDismissRunnableB(this));
			ErrorBroadcaster.sendErrorBroadcast(this, 4119, false);
		} catch (SodaIllegalModeStateRuntimeException e) {
			runOnUiThread(new HomeDismissRunnableC(this));
			SyncErrorNavigator.showIllegalModeError(e);
		}
	}
	
	/**
	 * Positive and negative buttons get their own listener classes; the positive one is the one
	 * that acts on the playlist.
	 */
	final void showUpgradeNotice() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.UPGRDE_TIP_NOTICE_TXT)
				.setMessage(R.string.RELEASE_FROM_OFFLINE_MUSIC_DESC_TXT)
				.setPositiveButton(R.string.OK_BUTTON_TXT,
						new DeleteConfirmClickListener(this))
				.setNegativeButton(R.string.CANCEL_BUTTON_TXT,
						new DismissDialogClickListener(this));
		builder.create().show();
	}
	/**
	 * The loader is asked for a single track of the selected playlist (range 0 to 1); the duration
	 * text is passed to the info adapter before loading so its listener sees it. Non-playlist
	 * items are ignored.
	 */
	final void addToMyLibrary() {
		// The listener is made once and reused on later calls.
		if (setupListener == null) {
			setupListener = new CcQueueListener(this);
		}
		if (selectedItem instanceof PlaylistItem) {
			showDialogSafely(7);
			ActionParamBrowserBase param = new TrackByGuidParam(selectedItem.getGuid());
			param.setRange(0,1);
		    playlistInfoAdapter.setLength(((PlaylistItem)selectedItem).getDurationText());
		    playlistInfoAdapter.setDataLoadListener(setupListener);
			loader.setActionParam(param);
			loader.execute();
		}
	}

	/**
	 * Rebuilds recentChannelList in place, reusing the list object so an adapter that already
	 * holds it sees the new contents.
	 */
	private void loadRecentChannels() {
        String channelCountKey = BrowserPrefs.getString(this,
                "PREF_RECENT_CHANNEL_COUNT",
                "RECENT_CHANNEL_COUNT", null);
        if(recentChannelList != null) {
        	recentChannelList.clear();
        } else {
        	recentChannelList = new ArrayList();
        }
        // With no stored count the list stays empty.
        if(channelCountKey != null) {
	        // parseInt throws NumberFormatException if the stored count is not numeric. Entries
	        // are read from the highest key index down. Example: a count of 3 reads
	        // channelKeys[2], then [1], then [0], so the list holds them in that order.
	        int count = Integer.parseInt(channelCountKey);
	        while(count>0) {
				PlaylistRow row = new PlaylistRow();
	            String recentChannelKey = BrowserPrefs.getString(this,
	                    "PREF_RECENT_CHANNEL",
	                    HomeScreenKeys.channelKeys[count-1], "");
	            if (recentChannelKey != null) {
	            	// Stored as guid:imageGuid:name[:enabled[:visible]]; the name may itself contain ':'
	            	String recentChannelData = recentChannelKey;
	                String delimeter = ":";
	                String[] tempArray = recentChannelData.split(delimeter);
	                int arrayLength = tempArray.length;
	                // Three fields: guid, image guid and name, with both flags "false". The field
	                // mapping is guid to label, image guid to uri and name to imageUrl.
	                if (arrayLength > 0 && arrayLength < 4) {
						String recentChannelGuid = tempArray[0];
						row.label = recentChannelGuid;
						row.uri = tempArray[1];
						row.imageUrl = tempArray[2];
						row.subtitle = "false";
						row.category = "false";
	                } else if(arrayLength < 5) {
	                	String recentChannelGuid = tempArray[0];
						row.label = recentChannelGuid;
						row.uri = tempArray[1];
						row.imageUrl = tempArray[2];
						row.subtitle = tempArray[3];
						row.category = "false" ;
	                } else {
	                	row.label = tempArray[0];
	                	row.uri = tempArray[1];
	                	row.imageUrl = "";
						for(int i=2;i<tempArray.length-2;i++ ) {
							if(i==2) {
								row.imageUrl = row.imageUrl + tempArray[i];
							}else {
								row.imageUrl = row.imageUrl + ":" + tempArray[i];
							}
						}
	            	    row.subtitle = tempArray[tempArray.length-2];
	            	    row.category = tempArray[tempArray.length-1];
					}
					recentChannelList.add(row);
	            } else {
	            	// A null entry drops everything collected so far, but the loop carries on with
	            	// the lower keys.
	            	recentChannelList.clear();
	            }
		    	count--;
			}	
	    }
	}
	/**
	 * Raises the stored app version code when the installed package is newer; it is never lowered.
	 */
	private void checkVersionCode() {
		String packageName = null;
		int versionCode = 0;
		try {
			packageName = getApplicationContext().getPackageName();
			versionCode = getApplicationContext().getPackageManager()
				.getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException nameNotFound) {
			Logger.debug("#### version Code Not found");
			finish();
			return;
		}
 		int appVersionCode = SettingsManager
 			.getAppVersionCode(getApplicationContext());
 		if (versionCode > appVersionCode) {
 			SettingsManager.setAppVersionCode(getApplicationContext(),
  				versionCode);
		}
	}
	/**
	 * Each bind method below looks up its grid, gives it its loader and heading click listener,
	 * and sets a loaded callback; the grids absent from the layout are skipped.
	 */
	private void  bindNewReleasesGrid() {
		newReleasesGrid = (HomeGridLayout)findViewById(R.id.new_release);
		if(newReleasesGrid != null) {
			newReleasesGrid.setAction(newReleasesAction);
			if(newReleasesGrid.headingLayout != null) {
				newReleasesGrid.headingLayout.setOnClickListener(newReleaseClickListener);
			}
			newReleasesGrid.setOnHomeGridLayoutLoadedListener(new ShowPanelCallback(this));
			((HomeNewReleaseAdapter)newReleasesAction.getListener()).setActivity(this);
		}
	}
	private void bindRecentPlaylistsGrid() {
		recentPlaylistsGrid = (HomeGridLayout)findViewById(R.id.recent_playlists);
		if(recentPlaylistsGrid != null) {
			recentPlaylistsGrid.setAction(recentPlaylistsAction);
			// The activity listens to the loading of the playlist adapter itself, so initLoaders
			// must have run first.
			recentPlaylistsGrid.adapter.setLoadingListener(this);
			if(recentPlaylistsGrid.headingLayout != null) {
				recentPlaylistsGrid.headingLayout.setOnClickListener(recentPlaylistsClickListener);
			}
			recentPlaylistsGrid.setOnHomeGridLayoutLoadedListener(new ShowPanelAndResetCallback(this));
		}
	}
	private void bindRecentlyAddedGrid() {
		recentlyAddedGrid = (HomeGridLayout)findViewById(R.id.newly_added_to_mylibrary);
		if(recentlyAddedGrid != null) {
			recentlyAddedGrid.setAction(recentlyAddedAction);
			if(recentlyAddedGrid.headingLayout != null) {
				recentlyAddedGrid.headingLayout.setOnClickListener(recentlyAddedClickListener);
			}
			recentlyAddedGrid.setOnHomeGridLayoutLoadedListener(new ShowContentPanelCallback(this));
			((AlbumThumbAdapter)recentlyAddedAction.getListener()).setActivity(this);
		}
	}
	/**
	 * Recent channels have no "view all" icon, and their item clicks go to this activity's
	 * onItemClick.
	 */
	private void bindRecentChannelsGrid() {
		recentChannelsGrid = (HomeGridLayout)findViewById(R.id.recent_channels);
		if(recentChannelsGrid != null) {
			recentChannelsGrid.setAction(recentChannelsAction);
			if(recentChannelsGrid.viewAllIcon != null) {
				recentChannelsGrid.viewAllIcon.setVisibility(View.GONE);
			}
			recentChannelsGrid.setOnHomeGridLayoutLoadedListener(new FallbackViewListener(this));
			recentChannelsGrid.gridView.setOnItemClickListener(this);
		}
	}
	private void bindGlobalTopGrid() {
		globalTopGrid = (HomeGridLayout)findViewById(R.id.global_top_tracks);
		if(globalTopGrid != null) {
			globalTopGrid.setAction(globalTopAction);
			if(globalTopGrid.headingLayout != null) {
				globalTopGrid.headingLayout.setOnClickListener(globalTopClickListener);
			}
			globalTopGrid.setOnHomeGridLayoutLoadedListener(new BannerToBackgroundSwitch(this));
			globalTopGrid.gridView.setOnItemClickListener(globalTopItemListener);
			((TrackGridAdapter)globalTopAction.getListener()).setActivity(this);
		}
	}
	/**
	 * This section uses listAction, the recommendation loader, whose listener must be a
	 * TrackThumbAdapter.
	 */
	private void bindYouMightLikeGrid() {
		youMightLikeGrid = (HomeGridLayout)findViewById(R.id.you_might_like);
		if(youMightLikeGrid != null) {
			youMightLikeGrid.setAction(listAction);
			if(youMightLikeGrid.headingLayout != null) {
				youMightLikeGrid.headingLayout.setOnClickListener(youMightLikeClickListener);
			}
			youMightLikeGrid.gridView.setOnItemClickListener(youMightLikeItemListener);
			youMightLikeGrid.setOnHomeGridLayoutLoadedListener(new BannerToBackgroundSwitchAlt(this));
		    ((TrackThumbAdapter)listAction.getListener()).setActivity(this);
		}
	}
	/**
	 * sectionViewIds must already hold at least six entries, as applyLayoutOrder leaves it.
	 */
	private void bindSectionGrids() {
		newReleaseLayout = (HomeGridLayout)findViewById((Integer)sectionViewIds.get(0));
		recentPlaylistsLayout = (HomeGridLayout)findViewById((Integer)sectionViewIds.get(1));
		recentlyAddedLayout = (HomeGridLayout)findViewById((Integer)sectionViewIds.get(2));
		recentChannelsLayout = (HomeGridLayout)findViewById((Integer)sectionViewIds.get(3));
		globalTopLayout = (HomeGridLayout)findViewById((Integer)sectionViewIds.get(4));
		youMightLikeLayout = (HomeGridLayout)findViewById((Integer)sectionViewIds.get(5));
	}
	/**
	 * Views are removed first so each can be added again at its new position; removeAllViews also
	 * detaches them from their old parent here.
	 */
	private void arrangeSections() {
		homeScroller.removeAllViews();
		homeScroller.addView(newReleaseLayout,0);
		homeScroller.addView(recentPlaylistsLayout,1);
		homeScroller.addView(recentlyAddedLayout,2);
		homeScroller.addView(recentChannelsLayout,3);
		homeScroller.addView(globalTopLayout,4);
		homeScroller.addView(youMightLikeLayout,5);
	}
	/**
	 * The default background is set first, so it stays when the player is not in the foreground or
	 * no custom image is found.
	 */
	final void loadBackgroundImage() {
		PlayerTrackInfo data = null;
	    Logger.debug("loadBackgroundImage() - Set default background "
	        + "before setting custom background");
	    setBackgroundImageResource(R.drawable.default_bg_ico);
	    if (PlayerService.isForeground() && PlayerService.getPlaybackManager() != null) {
	        Logger.debug("loadBackgroundImage() - Player service is running.", 
	        		this);
	        if (playerListener == null) {
	            registerPlayerListener();
	        }
	        boolean channelMode, fromSearch;
	        // While something plays, the channel and search flags come from the track cursor;
	        // otherwise the last saved values in the background preferences are used.
	        if ((PlayerService.getPlaybackManager() != null)
	        		&& PlayerService.getPlaybackManager().isPlayingOrLoading()) {
	            TrackCursorManager tcm = TrackCursorManager.getInstance(
	                    getApplicationContext());
	            channelMode = tcm.isChannelMode();
	            fromSearch = tcm.isFromSearch();
	        } else {
	           channelMode = BrowserPrefs.getBoolean(getApplicationContext(),
	        		   "PREF_HOME_BACKGROUND",
	                   HomeScreenKeys.backgroundKeys[0], false);
	           fromSearch = BrowserPrefs.getBoolean(getApplicationContext(),
	        		   "PREF_HOME_BACKGROUND", 
	                       HomeScreenKeys.backgroundKeys[1], false);
	        }
	
	        // The channel mode flag is saved back in both branches, so the next call without
	        // playback uses the latest mode.
	        if (channelMode) {
	            BrowserPrefs.putBoolean(getApplicationContext(), 
	            		"PREF_HOME_BACKGROUND",
	                    HomeScreenKeys.backgroundKeys[0],
	                    channelMode);
	            PlayerService playerService = getPlayerService();
	            if (playerService != null) {
	                data = playerService.getCurrentTrack();
	            }
	            // With no current track the default background set above stays.
	            if (data != null) {
	                if (data.isHistory) {
	                    Logger.debug("loadBackgroundImage() - Set history "
	                        + "background", this);
	                    setBackgroundImageResource(R.drawable.history_background_ico);
	                } else if (fromSearch) {
	                    Logger.debug("loadBackgroundImage() - Set my channel "
	                        + "background.", this);
	                    BrowserPrefs.putBoolean(getApplicationContext(), 
	                    		"PREF_HOME_BACKGROUND",
	                            HomeScreenKeys.backgroundKeys[1],
	                            fromSearch);
	                    setBackgroundImageResource(R.drawable.mych_bg_ico);
	                } else {
	                    Logger.debug("loadBackgroundImage() - Set channel "
	                        + "background - query for background image.", 
	                        this);
	                    queryBackgroundImage();
	                }
	            }
	        } else {
	            BrowserPrefs.putBoolean(getApplicationContext(), 
	            		"PREF_HOME_BACKGROUND",
	                    HomeScreenKeys.backgroundKeys[0],
	                    channelMode);
	            // Outside channel mode a null bitmap is shown, so no channel image remains.
	            showBackgroundBitmap((Bitmap)null);
	        }
	    }
	}
	/**
	 * The guid comes from the player's shared preferences, with the cursor's search key as the
	 * default when none is stored.
	 */
	private void queryBackgroundImage() {
		TrackCursorManager cursorMgr = TrackCursorManager.getInstance(
	    		getApplicationContext());
        String channelGuid = BrowserPrefs.getString(getApplicationContext(), 
        		"PlayerSharedPrefFile", 
        		"CollectionGUID", cursorMgr.searchKey);
        Logger.debug("queryBackgroundImage() - Set channel "
            + "background - query for background image - "
            + "Channel guid = " + channelGuid, 
            this);
        queryChannelImage(channelGuid);
	}
	/**
	 * Replaces the field with a new listener; loadBackgroundImage calls this only when the field
	 * is null, and onStop clears it.
	 */
	private void registerPlayerListener() {
		playerListener = new PlayerEventListener(this);
	    PlayerService service = getPlayerService();
	    if (service != null) {
	        service.addPlayerListener(playerListener);
	    }
	}
	/**
	 * Returns null when the player state has no connection; callers check for that.
	 */
	private PlayerService getPlayerService() {
		PlayerService service = null;
	    PlayerServiceConnection state = PlayerSettings.getInstance()
	    	.getPlayerState();
	    if (state != null) {
	        service = (PlayerService) state.getService();
	    }
	    return service;
	}
	/**
	 * Toggles offline availability of the selected playlist: when offlineQueued is false the
	 * device is activated if needed and checkStorageAndPrefetch decides whether to queue it; when
	 * true an UNPREFETCH task is queued and the flag is cleared.
	 */
	final void addOfflineDownload() {
		AnalyticsTracker.trackEvent(getApplicationContext(), 
				"OFFLINE_DOWNLOAD : MOBILE",
				"DOWNLOAD : MOBILE", 
				"OFFLINE_DOWNLOAD : MOBILE", 0, true, 
				null, 0); 
		final QriocityMusicApplication hostApp = (QriocityMusicApplication) getApplicationContext();
		prefetchHelper = hostApp.getPrefetchHelper();
		if ((selectedItem != null) && (prefetchHelper != null)) {
			try {
				// The two dialogs below differ only in wording: one for a device still to be
				// activated and one for an activated device.
				if (!offlineQueued) {
					if (!prefetchHelper.isDeviceActivated()) {
						runOnUiThread(new ShowWaitMessageRunnable(this));
						try {
							// Activation is checked again just before activating. Each failure
							// dismisses the wait dialog, reports its own error and returns before
							// anything is queued.
							if (!prefetchHelper.isDeviceActivated()) {
								prefetchHelper.activateDevice();
							}
						} catch (SodaSSLValidationRuntimeException e) {
							runOnUiThread(new DismissPendingDialogRunnable(this));
							ErrorBroadcaster.sendErrorBroadcast(this, 4137, false);
							return;
						} catch (SodaPrefetchServiceRuntimeException e) {
							runOnUiThread(new DismissLoadingDialogRunnable(this));
							Logger.debug("Error while adding container");
							SyncErrorNavigator.showPrefetchError(e);
							return;
						} catch (SodaIllegalArgumentRuntimeException e) {
							runOnUiThread(new DismissWaitDialogRunnable(this));
							ErrorBroadcaster.sendErrorBroadcast(this, 4119, false);
							return;
						} catch (SodaIllegalModeStateRuntimeException e) {
							runOnUiThread(new DismissProgressDialogRunnable(this));
							SyncErrorNavigator.showIllegalModeError(e);
							return;
						} catch (SodaNetworkRuntimeException e) {
							runOnUiThread(new DismissAlertDialogRunnable(this));
							ErrorBroadcaster.sendErrorBroadcast(this, 4112, false);
							return;
						}
						runOnUiThread(new ShowActivatingOfflineMessageRunnable(this));
					}else {
						runOnUiThread(new ShowPleaseWaitRunnable(this));
					}
					Logger.debug("#### offline_available - " +
					"Start to add to Queue " + ((PlaylistItem) selectedItem).getGuid(),this);
					checkStorageAndPrefetch();
					Logger.debug("#### offline_available - "
							+ "Added to Queue " + ((PlaylistItem) selectedItem).getGuid(),this);
				} else {
					Logger.debug("#### offline_available - "
					+ "Start to remove from Queue " + ((PlaylistItem) selectedItem).getGuid(),this);
					PrefetchItemContainer container  = new PrefetchItemContainer(
						PrefetchItemContainer.TaskType.UNPREFETCH,
						PrefetchItemContainer.ContainerType.PLAYLIST,
						((PlaylistItem) selectedItem).getGuid());
					prefetchHelper.startQueue();
					prefetchHelper.addContainer(container);
					Logger.debug("#### offline_available - " +
					"Removed from Queue " + ((PlaylistItem) selectedItem).getGuid(),this);	
					offlineQueued = false;
					runOnUiThread(new SavedPlaylistDeletedToastRunnable(this));
				}
	
			// Runs after both paths, so the offline messages are posted whether an item was added
			// or removed.
			refreshOfflineViews();
			} catch (SodaPrefetchServiceRuntimeException e) {
				Logger.debug("Error while adding container");
				runOnUiThread(new DismissCbDialogRunnable(this));
				SyncErrorNavigator.showPrefetchError(e);
			} catch (SodaNoStorageRuntimeException e) {
				runOnUiThread(new DismissCbDialogAfterRunnable(this));
				ErrorBroadcaster.sendErrorBroadcast(this, 4142, false);
			} catch (SodaIllegalArgumentRuntimeException e) {
				runOnUiThread(new DismissCbDialogLaterRunnable(this));
				ErrorBroadcaster.sendErrorBroadcast(this, 4119, false);
			} catch (SodaIllegalModeStateRuntimeException e) {
				runOnUiThread(new DismissCbDialogNowRunnable(this));
				SyncErrorNavigator.showIllegalModeError(e);
			}
		} else {
			Logger.debug("DataObject is null");
		}
	}
	/**
	 * Only asks for an image when the collection the player channel screen holds has the same guid
	 * as the one given; otherwise the mismatch is logged and no background is loaded.
	 */
	private void queryChannelImage(String guid) {
        CoverArtTask task = new CoverArtTask(actionContext, true);
        Display display = ((WindowManager) getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (display != null) {
            // Example: a display exactly 320 pixels wide asks for the MDPI background asset; a
            // 480-pixel display asks for HDPI.
            if (display.getWidth() == screenWidthTarget) {
                if ((PlayerChannelActivity.collectionData != null) 
                    && (PlayerChannelActivity.collectionData.getGuid() != null)) {
                    if (PlayerChannelActivity.collectionData.getGuid().equals(guid)) {
                        Logger.debug("ImageGuid for " + guid + " is "
                            + PlayerChannelActivity.collectionData.getImageGuid() + ".", 
                            this);
                        ImageRequestInfo requestInfo = new ImageRequestInfo(
                        		PlayerChannelActivity.collectionData.getImageGuid(), 
                                ResourceHandler.ImageType.BACKGROUND_ASSET_MOBILE_MDPI);
                        task.executeWith(requestInfo);
                    } else {
                        Logger.debug("mChannelObj is " 
                            + PlayerChannelActivity.collectionData.getGuid() 
                            + ", mChannelGuid=" + guid, this);
                    }
                }
            } else {
                if ((PlayerChannelActivity.collectionData != null) 
                    && (PlayerChannelActivity.collectionData.getGuid() != null)) {
                    if (PlayerChannelActivity.collectionData.getGuid().equals(guid)) {
                        Logger.debug("ImageGuid for " + guid + " is "
                            + PlayerChannelActivity.collectionData.getImageGuid() + ".", 
                            this);
                        ImageRequestInfo requestInfo = new ImageRequestInfo(
                            PlayerChannelActivity.collectionData.getImageGuid(), 
                                ResourceHandler.ImageType.BACKGROUND_ASSET_MOBILE_HDPI);
                        task.executeWith(requestInfo);
                    } else {
                        Logger.debug("mChannelObj is " 
                            + PlayerChannelActivity.collectionData.getGuid() 
                            + ", mChannelGuid=" + guid, this);
                    }
                }
            }
        }
	}

	/**
	 * Works only while the player service is in the foreground. It binds the service, and when the
	 * player plays the collection of the playlist's name, playback is paused, reset and stopped and
	 * the shortcut artwork returns to the default cover.
	 */
	void resumePlayer(MediaItem item) {
		if (PlayerService.isForeground()) {
			 if (mPlayerConnection == null) {
			        mPlayerConnection = PlayerSettings.getInstance().getPlayerState();
			    }
			    Intent serviceIntent = new Intent(getApplicationContext(),
			        PlayerSettings.getInstance().getServiceClass());
				Logger.debug("onResume > Player bindService is completed ...",this);
				getApplicationContext();
			    boolean serviceBound = getApplicationContext()
			    	.bindService(serviceIntent, mPlayerConnection, Context.BIND_AUTO_CREATE);
			    if (serviceBound) {
			        mPlayerBinder = mPlayerConnection.getService();
			    }
				if(mPlayerBinder != null) {
					if(item != null) {
						if(((PlaylistItem)item).getName().equals(mPlayerBinder.getCollectionName())) {
							mPlayerBinder.pause();
							mPlayerBinder.setTrackCollection(-1, null, false, false, 0, null, null, false, false);
							Bitmap trackBitmap = BitmapFactory.decodeResource(getResources(),
					    		    R.drawable.com_default_coverart_ico);
					    	mPlayerBinder.resetPlayerService();
					    	updateShortcutArtwork(trackBitmap);
						}
					}
				}
		}
	}

	/**
	 * Posted to the UI thread so loadBackgroundImage can set the resource from any thread.
	 */
	private void setBackgroundImageResource(int resId) {
		runOnUiThread(new SetImageResourceRunnable(this, resId));
	}

	/**
	 * Reuses one ProgressDialog: later calls only change its message and show it again if it was
	 * hidden.
	 */
	final void showProgress(int titleResId) {
		if(progressDialog == null) {
			progressDialog = ProgressDialog.show(
				getContext(),
		    	"",
				getString(titleResId));
		}else {
			progressDialog.setMessage(getString(titleResId));
			if(!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}
	
	/**
	 * Both panel updates are posted to the UI thread because prefetch callbacks may arrive on
	 * other threads.
	 */
	public void showErrorOrLoading() {
		runOnUiThread(new StopFirstPanelRunnable(this));
	}
	public void showOnUi() {
		runOnUiThread(new StopSecondPanelRunnable(this));
	}
	/**
	 * OK runs DeletePlaylistClickListener; cancel gets the dialog so it can close it.
	 */
	protected void confirmDeletePlaylist() {
		AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
		dialog.setTitle(R.string.DELETE_TXT);
		dialog.setMessage(getString(R.string.DELETE_PLAYLIST_TXT));
		dialog.setButton(getString(R.string.OK_BUTTON_TXT), 
			new DeletePlaylistClickListener(this));
		dialog.setButton2(getString(R.string.CANCEL_BUTTON_TXT), 
			new CancelDialogClickListener(this,dialog));
		dialog.show();
	}
	/**
	 * Renames in a background task; selectedItem must be a PlaylistItem.
	 */
	protected void renamePlaylist() {
		new RenamePlaylistTask(this).execute((PlaylistItem)selectedItem);
	}
	
	/**
	 * Only message code 0 is handled, by reloading; null messages and other codes are ignored.
	 */
	public void onMessage(Message message, Context ctx) {
		if(message != null) {
	  		switch(message.what) {
	 			case 0:
	 				resetAndReload();
	  				break;
	  			default:
	  				break;
	  		}
		}
	 }
	/**
	 * When no action queue exists a connection is opened and the flag starts false; the flag and
	 * the notifier object are shared with the connect callback and the task, so the task can know
	 * when the queue is connected. With an existing queue the flag is already true.
	 */
	protected void performAction(final ActionItem actionItem) {
		final Object notifier = new Object();
		final AtomicBoolean connectedFlag = new AtomicBoolean(true);
		if(actionQueue == null) {
			connectedFlag.set(false);
			actionQueue = ActionHandler.connect(getApplicationContext(),new ConnectedNotifier(this,connectedFlag,notifier));
			if(actionQueue != null) {
                            actionQueue.addProgressListener(actionProgressListener);
			}
		}
		// The task runs on the single worker thread, so items are queued in the order
		// performAction was called.
		if(singleExecutor != null) {
			singleExecutor.execute(new EnqueueAfterConnectTask(this,connectedFlag,notifier,actionItem));
		}
	}
	/**
	 * Dismisses the progress dialog once a container finishes, then refreshes the panels.
	 */
	@Override
	public void onContainerPrefetched(PrefetchItemContainer container) {	
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		showErrorOrLoading();
	}
	@Override
	public void onContainerError(PrefetchItemContainer container,
                                                     PrefetchUtil.PrefetchErrorCode error) {	
		showErrorOrLoading();
	}
	@Override
	public void onContainerMessage(PrefetchItemContainer container,
                                   String message) {
	}
	@Override
	public void onActivationStatusChanged(
			PrefetchUtil.DeviceActivationStatus status) {
	}

	/**
	 * Checks run in order: a basic subscription (unless the item is an enabled CategoryFlagItem),
	 * then no subscription, then subscription type -1, each launching the error activity with its
	 * own dialog id. Only when all pass is the loading dialog shown and the playlist list loaded.
	 */
	public void addToPlaylist(MediaItem item) {
		setTheme(android.R.style.Theme_Holo_Light);
		pendingItem = item;
		boolean skipBasicCheck = item instanceof CategoryFlagItem
				? "true".equalsIgnoreCase(((CategoryFlagItem) item).getEnabled()) : false;
		toastHelper = SubscriptionChecker.getInstance();
		if (toastHelper.isBasic(getContext()) && !skipBasicCheck) {
			// The error activity is started from the application context, which needs
			// FLAG_ACTIVITY_NEW_TASK.
			Intent launchIntent = new Intent(getContext().getApplicationContext(), HandleErrorActivity.class);
			launchIntent.setAction("show_error_dlg");
			launchIntent.putExtra("dialog_id", 4113);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().getApplicationContext().startActivity(launchIntent);
		} else if(QriocityMusicApplication.getSubscriptionType()==
						QriocityMusicApplication.noneType){
			Intent launchIntent = new Intent(getContext().getApplicationContext(), HandleErrorActivity.class);
			launchIntent.setAction("show_error_dlg");
			launchIntent.putExtra("dialog_id", 4130);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().getApplicationContext().startActivity(launchIntent);
		} else if(QriocityMusicApplication.getSubscriptionType()==-1){
			Intent launchIntent = new Intent(getContext().getApplicationContext(), HandleErrorActivity.class);
			launchIntent.setAction("show_error_dlg");
			launchIntent.putExtra("dialog_id", 4129);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().getApplicationContext().startActivity(launchIntent);
		} else {
			// The loading dialog can be cancelled; dismissLoadingDialog closes it again.
			playlistCreateLoadingDialog = ProgressDialog.show(getContext(), "",
					getString(R.string.LOADING_TXT), false, true, loadingCancelListener);
			loadPlaylistCreate();
		}
	}

	/**
	 * Builds the playlist action dialog; the layout differs from API level 14. Each row's touch
	 * listener handles its action, and the enabled and checked states follow the playlist's
	 * prefetch status.
	 */
	@Override
	public void onItemAction(MediaItem item, View anchor) {
		// Items that are not playlists keep the NOT_AVAILABLE status.
		int prefetchStatus = PrefetchUtil.PrefetchStatus.NOT_AVAILABLE.getCode();
		LayoutInflater inflater = getLayoutInflater();
		View dialogView;
		if (Build.VERSION.SDK_INT >= 14) {
			dialogView = inflater.inflate(R.layout.dialog_playlist_layout, null);
		} else {
			dialogView = inflater.inflate(R.layout.dialog_playlist_layout_non_ics, null);
		}
		Bitmap selectorBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.list_selector_background_reorder_dialog);
		CheckBox offlineCheckBox = (CheckBox) dialogView.findViewById(R.id.checkBox1);
		TextView deleteText = (TextView) dialogView.findViewById(R.id.textview_delete);
		TextView offlineText = (TextView) dialogView.findViewById(R.id.textView_offline);
		View checkboxLayout = dialogView.findViewById(R.id.CheckboxLayout);
		View informationLayout = dialogView.findViewById(R.id.CheckboxLayoutInformation);
		View renameLayout = dialogView.findViewById(R.id.CheckboxLayoutRename);
		View deleteLayout = dialogView.findViewById(R.id.CheckboxLayoutDelete);
		View resumeLayout = dialogView.findViewById(R.id.CheckboxLayoutResume);
		TextView resumeDownloadText = (TextView) dialogView.findViewById(R.id.textview_resumedownload);
		TextView informationText = (TextView) dialogView.findViewById(R.id.textview_information);
		TextView renameText = (TextView) dialogView.findViewById(R.id.textview_rename);
		offlineText.setOnTouchListener(new ToggleOfflineTouchListenerAlt(this, checkboxLayout, selectorBitmap, offlineText, offlineCheckBox));
		offlineCheckBox.setOnTouchListener(new ToggleOfflineTouchListener(this, checkboxLayout, selectorBitmap, offlineText, offlineCheckBox));
		TextView downloadDivider = (TextView) dialogView.findViewById(R.id.textview_dividerdownload);
		resumeDownloadText.setOnTouchListener(new PrefetchRetryTouchListener(this, resumeDownloadText, selectorBitmap, resumeLayout));
		informationText.setOnTouchListener(new PlayTouchListener(this, informationText, selectorBitmap, informationLayout));
		deleteText.setOnTouchListener(new FirstActionTouchListener(this, deleteText, selectorBitmap, deleteLayout));
		renameText.setOnTouchListener(new SecondActionTouchListener(this, renameText, selectorBitmap, renameLayout));
		if (item instanceof PlaylistItem) {
			selectedItem = (PlaylistItem) item;
			updatePlaylist = (PlaylistItem) item;
			prefetchStatus = updatePlaylist.getPrefetchStatus();
		}
		int disabledColor = getResources().getColor(R.color.basic_gray);
		// In offline mode only the information row stays enabled and the offline box is unchecked.
		if (SettingsManager.isOfflineMode(getApplicationContext())) {
			offlineText.setEnabled(false);
			offlineCheckBox.setChecked(false);
			resumeDownloadText.setEnabled(false);
			informationText.setEnabled(true);
			deleteText.setEnabled(false);
			renameText.setEnabled(false);
			deleteText.setTextColor(disabledColor);
			renameText.setTextColor(disabledColor);
		} else {
			// Example: a PAUSED playlist shows the box checked and the resume-download row and
			// divider made visible and enabled; a playlist being removed (IN_PROGRESS_UNPREFETCH)
			// disables everything except information.
			switch (PrefetchUtil.PrefetchStatus.fromCode(prefetchStatus)) {
				// While downloading or updating, delete and rename are disabled and greyed out.
				case IN_PROGRESS_PREFETCH:
				case IN_PROGRESS_UPDATE:
					offlineText.setEnabled(true);
					offlineCheckBox.setChecked(true);
					resumeDownloadText.setEnabled(false);
					informationText.setEnabled(true);
					deleteText.setEnabled(false);
					renameText.setEnabled(false);
					deleteText.setTextColor(disabledColor);
					renameText.setTextColor(disabledColor);
					break;
				case IN_PROGRESS_UNPREFETCH:
					offlineText.setEnabled(false);
					offlineCheckBox.setChecked(false);
					resumeDownloadText.setEnabled(false);
					informationText.setEnabled(true);
					deleteText.setEnabled(false);
					renameText.setEnabled(false);
					deleteText.setTextColor(disabledColor);
					renameText.setTextColor(disabledColor);
					break;
				case NOT_AVAILABLE:
				case QUEUED_FOR_UNPREFETCHING:
					offlineText.setEnabled(true);
					offlineCheckBox.setChecked(false);
					resumeDownloadText.setEnabled(false);
					informationText.setEnabled(true);
					deleteText.setEnabled(true);
					renameText.setEnabled(true);
					break;
				case PARTIALLY_PREFETCHED:
				case PAUSED:
				case ERROR:
					offlineText.setEnabled(true);
					offlineCheckBox.setChecked(true);
					resumeLayout.setVisibility(View.VISIBLE);
					resumeDownloadText.setVisibility(View.VISIBLE);
					downloadDivider.setVisibility(View.VISIBLE);
					resumeDownloadText.setEnabled(true);
					informationText.setEnabled(true);
					deleteText.setEnabled(true);
					renameText.setEnabled(true);
					break;
				case COMPLETELY_PREFETCHED:
				case QUEUED_FOR_PREFETCHING:
				case QUEUED_FOR_UPDATING:
					offlineText.setEnabled(true);
					offlineCheckBox.setChecked(true);
					resumeDownloadText.setEnabled(false);
					informationText.setEnabled(true);
					deleteText.setEnabled(true);
					renameText.setEnabled(true);
					break;
				default:
					break;
			}
		}
		// The title comes from selectedItem, which is the given item when it is a playlist.
		dialog = (Build.VERSION.SDK_INT >= 14
				? new AlertDialog.Builder(getContext(), 3).setTitle(selectedItem.getName()).setView(dialogView)
				: new AlertDialog.Builder(getContext()).setTitle(selectedItem.getName())
						.setInverseBackgroundForced(true).setView(dialogView)).create();
		dialogMode = 0;
		dialog.show();
	}

	/**
	 * Runs the same subscription checks as addToPlaylist, but without the exception for enabled
	 * channels, and relies on toastHelper set in onCreate.
	 */
	public void addItemToLibrary(MediaItem item, LibraryActionItem.ObjectType type) {
		setTheme(android.R.style.Theme_Holo_Light);
		pendingItem = item;
		String guid = pendingItem.getGuid();
		if (toastHelper.isBasic(
				getContext())) {
			Intent launchIntent = new Intent(getContext().getApplicationContext(), HandleErrorActivity.class);
			launchIntent.setAction("show_error_dlg");
			launchIntent.putExtra("dialog_id", 4113 );
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().getApplicationContext().startActivity(launchIntent);
		} else if(QriocityMusicApplication.getSubscriptionType()==
						QriocityMusicApplication.noneType){
			Intent launchIntent = new Intent(getContext().getApplicationContext(), HandleErrorActivity.class);
			launchIntent.setAction("show_error_dlg");
			launchIntent.putExtra("dialog_id", 4130 );
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().getApplicationContext().startActivity(launchIntent);
		} else if(QriocityMusicApplication.getSubscriptionType()==-1){
			Intent launchIntent = new Intent(getContext().getApplicationContext(), HandleErrorActivity.class);
			launchIntent.setAction("show_error_dlg");
			launchIntent.putExtra("dialog_id", 4129);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().getApplicationContext().startActivity(launchIntent);
		} else {
			// The request carries success and failure messages built from the item name.
			LibraryRequest request = new LibraryRequest(guid, true,type);
			request.setContentRef(ContentRef.withUri(
				String.format(
					getString(R.string.FB_SUCCESS_ADD_TO_MYLIB_TXT),
						pendingItem.getName()),
				String.format(
						getString(R.string.FAILED_ADD_TO_MYLIB_DESC_TXT),
						pendingItem.getName())
				));
			
			// The library cache is cleared and a full prefetch requested, so the library views
			// load the new item afresh.
			LibraryPrefetchManager.enabled = true;
			ContentCache cache = ContentCache.getInstance(getApplication());
			if(cache != null) {
				cache.clearMyLibraryCache();
			}
			PrefetchController controller = PrefetchControllerProvider.getController(getApplicationContext());
			if(controller != null) {
				controller.prefetchAll();
			}

			// The executor is created once and reused for later requests.
			if(requestExecutor == null) {
				requestExecutor = ExecutorFactory.getInstance().createExecutor(this);
			}
			requestExecutor.setActionParam(request);
			requestExecutor.execute();
		}
	}
	/**
	 * If the activity was paused the first success only clears the flag and updates the panel, and
	 * the base handling is skipped.
	 */
	@Override
	protected void onRequestSucceeded(OperationResult result) {
		if(paused) {
			paused = false;
			showOnUi();
		} else {
			super.onRequestSucceeded(result);
		}
	}
	@Override
	public void onQueueStarted() {
	}
	@Override
	public void onContainerRemoved(PrefetchItemContainer container) {	
		showErrorOrLoading();
	}
	@Override
	public void onContainerRemoveMessage(PrefetchItemContainer container, String message) {	
		showErrorOrLoading();
	}
	/**
	 * Column count times two sets how many items each home section asks for. Example: 3 columns
	 * give itemLimit 6 and ranges of 0 to 6 for new releases, playlists, recently added and
	 * channel categories.
	 */
	@Override
	protected void initLoaders() {
		itemLimit = getApplicationContext().getResources().getInteger(R.integer.home_column_count) * 2;
		ReleaseListParam releaseParam = new ReleaseListParam(false);
		releaseParam.setRange(0, itemLimit);
		newReleasesAction = getOrCreateLoader(newReleasesKey, BrowseType.NEW_RELEASES_HOME);
		newReleasesAction.setActionParam(releaseParam);
		recentPlaylistsAction = getOrCreateLoader(playlistHomeKey, BrowseType.PLAYLIST_HOME);
		PlaylistListParam playlistParam = new PlaylistListParam();
		playlistParam.setRange(0, itemLimit);
		recentPlaylistsAction.setActionParam(playlistParam);
		ReleaseListParam recentlyAddedParam = new ReleaseListParam(true);
		recentlyAddedParam.setRange(0, itemLimit);
		recentlyAddedAction = getOrCreateLoader(recentlyAddedKey, BrowseType.RECENTLY_ADDED_HOME);
		recentlyAddedAction.setActionParam(recentlyAddedParam);
		// The channel category loader's adapter reports loading through channelCategoryListener;
		// the null check guards only this loader.
		channelCategoryAction = getOrCreateLoader(categoryActionKey, BrowseType.CHANNEL_CATEGORY);
		ChannelCategoriesQuery categoriesQuery = new ChannelCategoriesQuery(false);
		categoriesQuery.setRange(0, itemLimit);
		channelCategoryKey = CategoryKind.DEFAULT;
		if (channelCategoryAction != null) {
			channelCategoryAction.setActionParam(categoriesQuery);
			channelCategoryAdapter = (AdapterBrowserBase) channelCategoryAction.getListener();
			channelCategoryAdapter.setDataLoadListener(channelCategoryListener);
		}
		// The recent channels loader is keyed by the default category key set just above, so it is
		// looked up under that key.
		recentChannelsAction = getOrCreateLoader(channelCategoryKey, BrowseType.CHANNEL_HOME);
		ReleaseDetailQuery recommendationParam = new ReleaseDetailQuery();
		// Recommendations ask for up to 100 items, independent of itemLimit.
		recommendationParam.setRange(0, 100);
		listAction = getOrCreateLoader(youMightLikeKey, BrowseType.YML_HOME);
		listAction.setActionParam(recommendationParam);
		globalTopCategoryAction = getOrCreateLoader(globalTopCategoryKey, BrowseType.ADAPTER_GENRE_CATEGORY_TOP_SONGS);
		globalTopCategoryAction.setActionParam(new ChannelCategoriesQuery(false));
		globalTopCategoryAdapter = (AdapterBrowserBase) globalTopCategoryAction.getListener();
		globalTopCategoryAdapter.setDataLoadListener(youMightLikeListener);
		globalTopAction = getOrCreateLoader(globalTopKey, BrowseType.GLOBAL_TOP);
		// This separate session and its summary adapter serve addToMyLibrary; when no session is
		// created playlistInfoAdapter stays unset.
		loader = BrowserFactory.getInstance().createBrowseSession(this);
		if (loader != null) {
			playlistInfoAdapter = (SummaryAdapter) AdapterFactory.getInstance()
					.createAdapter(getApplication(), null, BrowseType.PLAYLIST_INFORMATION);
			loader.setListener(playlistInfoAdapter);
		}
		PrefetchControllerProvider.getController(getApplicationContext()).prefetchAll();
	}

	@Override
	public int onComplete() {
		return R.id.item_home;
	}

	/**
	 * channelCategoryAdapter must be a ChannelCategoryAdapter; the lookup may return null, which
	 * updateTabBrowser checks.
	 */
	public String getChannelCategoryId(String channelCategory) {
		ChannelCategoryAdapter categoryAdapter = (ChannelCategoryAdapter) 
		this.channelCategoryAdapter;
		return categoryAdapter.getGuidByKind(channelCategory);
	}
	/**
	 * Finds the background and loading views, keeps the scroller hidden, binds each grid to its
	 * loader, then applies the saved section order.
	 */
	@Override
	protected void setupActionBar() {
		backgroundEffectView = findViewById(R.id.home_background_effect);
		appContext = getApplicationContext();
		backgroundImage = (ImageView) findViewById(R.id.home_background);
		loadingIcon = (LinearLayout)findViewById(R.id.home_loading_icon);
		homeScroller = (LinearLayout)findViewById(R.id.layout_home_scroller);
		homeScroller.setVisibility(View.GONE);
		
		bindNewReleasesGrid();
		bindRecentPlaylistsGrid();
		bindRecentlyAddedGrid();
		bindRecentChannelsGrid();
		bindGlobalTopGrid();
		bindYouMightLikeGrid();
		
		// The layout fields are set to the default order here; loadLayoutOrder then reassigns them
		// from the saved order.
		newReleaseLayout = (HomeGridLayout)findViewById(R.id.new_release);
		recentPlaylistsLayout = (HomeGridLayout)findViewById(R.id.recent_playlists);
		recentlyAddedLayout = (HomeGridLayout)findViewById(R.id.newly_added_to_mylibrary);
		recentChannelsLayout = (HomeGridLayout)findViewById(R.id.recent_channels);
		globalTopLayout = (HomeGridLayout)findViewById(R.id.global_top_tracks);
		youMightLikeLayout = (HomeGridLayout)findViewById(R.id.you_might_like);

		mainScrollView = (ScrollView) findViewById(R.id.home_main_layout);
		mainScrollView.setVerticalFadingEdgeEnabled(true);
		// The index table and identity order must be filled before loadLayoutOrder reads them.
		initSectionResIds();
		initSectionOrder();
		loadLayoutOrder();
	}
	@Override
	protected MediaItem getItemAt(int position) {
		MediaItem item = null;
		// One-shot flag: the position is read from the global top grid once, and the flag is
		// cleared so the next call goes back to the default lookup.
		if(openFromRecent) {
			Object rawItem = globalTopAction != null ? 
					globalTopAction.getListener().getItem(position) : null;
			if(rawItem instanceof MediaItem) {
				item = (MediaItem)rawItem;
			}
			openFromRecent = false;
		} else {
			item = super.getItemAt(position);
			// The home screen has no listLoader: its list is the "you might like" grid.
			if(item == null) {
				item = getListItem(position);
			}
		}	
		return item;
	}
	/**
	 * Item at the given position of the "you might like" grid (listAction), or null.
	 */
	MediaItem getListItem(int position) {
		Object rawItem = listAction != null ? listAction.getListener().getItem(position) : null;
		return rawItem instanceof MediaItem ? (MediaItem)rawItem : null;
	}
	@Override
	protected void setupContentViews() {
		setContentView(R.layout.layout_home);
	}
	/**
	 * New releases and the global top categories load for everyone; playlists, recently added and
	 * recommendations only for basic or premium subscriptions, with the ticket-renewed flag set on
	 * the library loaders.
	 */
	@Override
	protected void refreshListLoader() {
		if(newReleasesAction != null) {
			newReleasesAction.execute();
		}
		if((QriocityMusicApplication.getSubscriptionType()==
				QriocityMusicApplication.basicType)||
				(QriocityMusicApplication.getSubscriptionType()== 
					QriocityMusicApplication.premiumType)) {
				if(recentPlaylistsAction != null) {
					recentPlaylistsAction.setTicketRenewed(true);
					recentPlaylistsAction.execute();
				}
				if(recentlyAddedAction != null) {
					recentlyAddedAction.setTicketRenewed(true);
					recentlyAddedAction.execute();
				}
			if(listAction != null) {
				listAction.execute();
			}
		}
		
		// Before the player has been launched channels come from the category loader; afterwards
		// the recently played channels are read from preferences and given to the channel adapter.
		if(!playerLaunched) {
			if (this.channelCategoryAction != null) {
				this.channelCategoryAction.execute();
			}
		}
		else {
			loadRecentChannels();
			 recentChannelsAdapter = (HomeChannelAdapter) recentChannelsAction.getListener();
			 recentChannelsAdapter.setChannels(recentChannelList);
			 loadSlideAnimations();
		}
		
		if(globalTopCategoryAction != null) {
			globalTopCategoryAction.execute();
		}
	}
	@Override
	public void onStoreEmptied() {
		
	}	
	/**
	 * Reads the saved channel category key, then loads categories or fills the adapter from the
	 * recent list and posts a refresh; in both cases the recent channels grid is made visible with
	 * its recently played heading.
	 */
	public void loadSlideAnimations() {
		channelCategoryLoaded = false;
		channelCategoryKey = BrowserPrefs
			.getString(getApplicationContext(),
					"PREF_FILE_BROWSER", 
					"KEY_CHANNEL_CATEGORY",
					CategoryKind.DEFAULT);
		if (!playerLaunched) {
			if (channelCategoryAction != null) {
				channelCategoryAction.execute();
			}
		} else {
			 // recentChannelsAdapter must already be set, as refreshListLoader and onResume do
			 // before calling this.
			 recentChannelsAdapter
				.fillChannelItems(recentChannelList);
			 uiHandler.post(new HomeRefreshRunnable(this));
		}
		recentChannelsGrid = (HomeGridLayout)findViewById(R.id.recent_channels);
		recentChannelsGrid.headingText.setText(R.string.RECENTLY_PLAYED_CHANNEL_TXT);
		recentChannelsGrid.setVisibility(View.VISIBLE);
		recentChannelsGrid.showAll = false;
	}
	@Override
	public void onQueueStopped() {
		showErrorOrLoading();
	}

	/**
	 * Needs channelCategoryAdapter to be a ChannelCategoryAdapter. If no guid matches the current
	 * category key, nothing is loaded and the loading state is left unchanged.
	 */
	public void updateTabBrowser() {
		String categoryKey = this.getChannelCategoryId(
				this.channelCategoryKey);
		if ((categoryKey != null) && (this.recentChannelsAction != null)) {
			this.channelQueryParam = new ChannelByGuidParam(categoryKey);
			this.recentChannelsAction.setActionParam(this.channelQueryParam);
			ScreenIntentHelper.setPrimaryLoading(this, true);
			this.recentChannelsAction.execute();
		} 
	}

	/**
	 * Loads up to 200 playlists for the chooser; the adapter reports through
	 * createPlaylistListener.
	 */
	@Override
	protected void loadPlaylistCreate() {
		createPlaylistAction = getOrCreateLoader(playlistCreateKey, BrowseType.PLAYLIST_CREATE);
		if(createPlaylistAction != null) {
			createPlaylistAdapter = (PlaylistChooserAdapter)createPlaylistAction.getListener();
			createPlaylistAdapter.isCacheFull();
			createPlaylistAdapter.setDataLoadListener(createPlaylistListener);
			PlaylistListParam param = new PlaylistListParam();
			param.setRange(0,200);
			createPlaylistAction.setActionParam(param);
			createPlaylistAction.execute();
		}
		// The selection dialog is told whether a single track is being added; both branches mark
		// it as coming from the library.
		if(launchedFromHome) {
			if(pendingItem instanceof TrackItem) {
				PlaylistSelectionDialog.trackSelected = true;
				PlaylistSelectionDialog.fromMyLibrary = true;
			} else {
				PlaylistSelectionDialog.trackSelected = false;
				PlaylistSelectionDialog.fromMyLibrary = true;
			}
		}
	}

	/**
	 * Rebuilds every loader; the panel flags are reset on the UI thread afterwards.
	 */
	public void resetAndReload() {
		initLoaders();
		runOnUiThread(new ResetPanelFlagsRunnable(this));
	}

	
	@Override
	public void onBackPressed() {
		if (mSlidingMenu != null && mSlidingMenu.isMenuShowing()){
			mSlidingMenu.showMenu();
		}
		else {
			// Leaving the home screen finishes the app back to startup and sets the application's
			// paymentPending flag.
			AppRestarter.finishAppToStartup(parentActivity.getApplication());
			parentActivity.finish();
			QriocityMusicApplication.paymentPending=true;
		}
	}
	
	/**
	 * Reports startup time once: the elapsed milliseconds since the application's saved timestamp
	 * are sent to analytics, and the timestamp is reset to 0 so later creations skip this.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    overridePendingTransition(0,0);
		toastHelper = SubscriptionChecker.getInstance();
		checkVersionCode();
		setTheme(R.style.MUThemePlayer);
		final QriocityMusicApplication hostApp =
				(QriocityMusicApplication) getApplicationContext();
		if(hostApp.lastTimestamp > 0L) {
			long time_lapse = System.currentTimeMillis() - hostApp.lastTimestamp.longValue();
			time_lapse = Math.round(time_lapse);
			String actionName = String.valueOf(time_lapse);
			AnalyticsTracker.trackDownloadEvent(getApplicationContext(),
					"STARTUP_TIME",
					"STARTUP_TIME", actionName+" MILISCONDS",
					0, true, null, 0);
			hostApp.lastTimestamp = 0L;
		}
		// The home screen always starts with the application's offline mode off.
		hostApp.setOfflineMode(false);	
	}
	@Override
	protected void onDestroy() {
			super.onDestroy();
			// Shuts down the worker so no further queued actions start.
			singleExecutor.shutdown();
			// The server time is reset only when nothing plays in the foreground and auto sign-in
			// is off.
			if (!PlayerService.isForeground()) {
			       if (!SettingsManager.isAutoSignIn(this.appContext.getApplicationContext())) {
			    	   	QriocityMusicApplication hostApp = (QriocityMusicApplication) this.appContext.getApplicationContext();
			    	   	hostApp.resetServerTime();
			       }
			} 
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Channels marked favorite are refused for subscription type -1 and for no subscription,
		// each with its own error dialog.
		channelItem = (CategoryFlagItem) ((HomeChannelAdapter)recentChannelsAction.getListener()).getItem(position);
		if(channelItem != null) {
			String guid = channelItem.getGuid();
			String name = channelItem.getName();
			
			if((QueryHelper.isfavoritechannel(String.valueOf(guid)))) {
				if(QriocityMusicApplication.getSubscriptionType()==-1) {
		  			Intent launchIntent = new Intent(getApplicationContext(),
		  					HandleErrorActivity.class);
		  			launchIntent.setAction("show_error_dlg");
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					launchIntent.putExtra("dialog_id", 4129);
		  			startActivity(launchIntent);
		  			return;
				} else if(QriocityMusicApplication.getSubscriptionType()== 
						QriocityMusicApplication.noneType) {
					Intent launchIntent = new Intent(getApplicationContext(),
							HandleErrorActivity.class);
		  			launchIntent.setAction("show_error_dlg");
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					launchIntent.putExtra("dialog_id", 4130);
		  			startActivity(launchIntent);
		  			return;
				}
			}
			
			// Only channels whose visible string is "false" are played; any other value shows the
			// "no channels" toast.
			if(channelItem.getVisible().equals("false")) {
				// The count saved here goes to the player as TRACKCOUNT when the channel is not
				// enabled.
				trackCountText = Integer.toString(recentChannelsAction.getListener().getCount());
				BrowserPrefs.putBoolean(this, 
						"PREF_FILE_BROWSER",
						"KEY_PLAYER_LAUNCHED",
						true);
				if (channelItem != null) {
					if(channelItem.getEnabled().equalsIgnoreCase("true")) {
						// The stored string is guid:imageGuid:name:enabled:false, the five-field
						// form loadRecentChannels parses back with the enabled value as subtitle.
						RecentChannels.addRecentChannel(
							"PREF_RECENT_CHANNEL_COUNT",
							"PREF_RECENT_CHANNEL",
							(channelItem.getGuid()
									+ ":" + channelItem.getImageGuid()
									+ ":" + channelItem.getName()+ ":"+"true"+ ":"+"false"), this);
						} else {
							RecentChannels.addRecentChannel(
								"PREF_RECENT_CHANNEL_COUNT",
								"PREF_RECENT_CHANNEL",
								(channelItem.getGuid()
										+ ":" + channelItem.getImageGuid()
										+ ":" + channelItem.getName()+ ":"+"false"+ ":"+"false"), this);
					}
				}
				launchChannelPlayer(channelItem);
				AnalyticsTracker.trackEvent(getApplicationContext(),
						"CHANNEL_PLAYER_FROM_RECENT_CHANNEL",
						"PLAY", "CHANNEL_PLAYER_FROM_RECENT_CHANNEL Channel Name: " + name,
						0, true, null, 0);

				
				EventPayload evtPayload = new EventPayload();
				evtPayload.setCategory("CHANNEL_PLAYER_FROM_RECENT_CHANNEL");
				evtPayload.setLabel("CHANNEL_PLAYER_FROM_RECENT_CHANNEL Channel Name: " + name);
				evtPayload.setDeviceType("MOBILE");

					if(AnalyticsHelper.tracker != null)
					{
					AnalyticsHelper.tracker.log("PLAY",evtPayload);
					}
					Logger.debug("Event Action: PLAY Event Category: CHANNEL_PLAYER_FROM_RECENT_CHANNEL Event Label: CHANNEL_PLAYER_FROM_RECENT_CHANNEL");

				// The guid and launched flag are saved so later resumes show the recently played
				// channels.
				BrowserPrefs.putString(this,
					"PREF_FILE_BROWSER",
					"KEY_CHANNEL_GUID_HOME",
					guid);
				BrowserPrefs.putBoolean(this,
					"PREF_FILE_BROWSER",
					"KEY_PLAYER_LAUNCHED",
					true);
			} else {
				Toast.makeText(this,
					getString(R.string.NO_CHANNELS_TXT), 
					Toast.LENGTH_LONG).show();
			} 
		}
	}
	/**
	 * Back is routed to onBackPressed and reported as handled; other keys go to the base class.
	 */
	@Override
	public boolean
		onKeyDown (int keyCode, KeyEvent event) {
			boolean retCode = false;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.onBackPressed();
				retCode = true;
			}
			else {
				retCode = super.onKeyDown(keyCode, event);
			}
			return retCode;
	}  
	/**
	 * Removes the prefetch listener that onResume adds, so callbacks stop while the screen is not
	 * shown.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		final QriocityMusicApplication hostApp = (QriocityMusicApplication) getApplicationContext();
		prefetchHelper = hostApp.getPrefetchHelper();
		if (prefetchHelper != null) {
			Logger.debug("#### onPause - Removing Listener");
			prefetchHelper.removePrefetchListener(this);
		}
	}  
	@Override
	protected void onResume() {
		// The background is reloaded before the channel views are rebuilt.
		super.onResume();
		loadBackgroundImage();
		QriocityMusicApplication hostApp = (QriocityMusicApplication) getApplicationContext();
		playerLaunched = BrowserPrefs.getBoolean(getApplicationContext(),
					"PREF_FILE_BROWSER",
					"KEY_PLAYER_LAUNCHED",
					false);
		// recentChannelsAdapter must exist here: it comes from the loader or from an earlier
		// refresh.
		if(playerLaunched) {
			loadRecentChannels();
			if(recentChannelsAction != null) {
				recentChannelsAdapter = (HomeChannelAdapter) recentChannelsAction.getListener();
			}
			recentChannelsAdapter.setChannels(recentChannelList);
			loadSlideAnimations();
		}
		prefetchHelper = hostApp.getPrefetchHelper();
		if (prefetchHelper != null) {
			Logger.debug("#### onResume - Adding Listener",this);
			prefetchHelper.addPrefetchListener(this);
		}
		// Passing null resets the shortcut artwork on each resume.
		updateShortcutArtwork(null);
		if(Build.VERSION.SDK_INT > 11 ) {
			invalidateOptionsMenu(); 
		}
		
		
		// A progress dialog left from before the pause is closed on return.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// reloadRequested is static and cleared before the reload, so one request triggers one
		// reload.
		if(reloadRequested) {
			reloadRequested = false;
			resetAndReload();
			loadLayoutOrder();
		}
	}
	/**
	 * Stops a running action queue, closes the progress dialog and recycles the background bitmap,
	 * so none outlive the visible screen.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if(actionQueue != null) {
			if(actionQueue.isRunning()) {
				actionQueue.stop();
			}
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		if(backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}

		// The image views are cleared only while the screen is on; with the screen off they keep
		// their drawables.
		if(((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
			if (backgroundImage != null) {
				backgroundImage.setBackgroundDrawable(null);
				backgroundImage.setImageDrawable(null);
			}
		}

		// Removing and nulling the listener lets loadBackgroundImage register a new one on the
		// next resume.
		PlayerService service = getPlayerService();
		if(service != null) {
			service.removePlayerListener(playerListener);
			playerListener = null;
		}
		
	}
	/**
	 * Also closes the playlist-create loading dialog from addToPlaylist, besides the base class's
	 * dialog.
	 */
	@Override
	public void dismissLoadingDialog() {
	    super.dismissLoadingDialog();
	    if ((playlistCreateLoadingDialog != null) && playlistCreateLoadingDialog.isShowing()) {
	    	playlistCreateLoadingDialog.dismiss();
	    }
	}

}
