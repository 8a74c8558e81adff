/*
 * Shows the tracks of one playlist and lets the user play them, reorder them by drag and drop, and
 * manage the playlist through dialogs for renaming, deleting and keeping it offline. initLoaders
 * reads the playlist from the intent and sets up a track loader for the range 0 to 100, and
 * setupActionBar later uses the adapter it produced, so that order must hold. A drop becomes a
 * move action that runs on a single background thread once the action handler is connected, and
 * the list stays hidden until a reload arrives. Prefetch callbacks are registered in onResume and
 * removed in onPause; they post runnables to the UI thread that reload the list and switch
 * reordering on or off. The static flags and the cover bitmap are shared by every instance of this
 * activity.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue.OnProgressListener;
import com.draratro.snei.mu.middleware.soda.api.event.PlaylistTrackMoveActionItem;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNoStorageRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.ContainerType;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.TaskType;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.DeviceActivationStatus;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchErrorCode;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchStatus;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamBrowserBase;
import com.draratro.snei.mu.phone.browser.actionparam.TrackByGuidParam;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.PlaylistTrackAdapter;
import com.draratro.snei.mu.phone.browser.adapter.SummaryAdapter;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.dialog.DownloadViaWifiDialog;
import com.draratro.snei.mu.phone.browser.dialog.SdCardSpaceWarningDialog;
import com.draratro.snei.mu.phone.browser.adapter2.AdapterFactory;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.adapter2.BrowserFactory;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.browser.util.DropListener;
import com.draratro.snei.mu.phone.browser.util.ExtendedMusicListView;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.player.cache.BaseCursorManager;
import com.draratro.snei.mu.phone.player.cache.CacheManager;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;
import com.draratro.snei.mu.phone.util.ErrorBroadcaster;
import com.draratro.snei.mu.phone.util.NetworkUtil;
import com.draratro.snei.mu.phone.util.OfflineCacheCheckUtil;
import com.draratro.snei.mu.phone.util.StorageInfo;
import com.draratro.snei.mu.phone.util.SyncErrorNavigator;
import com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This activity is to show the Tracks for a particular playlist. This also
 * handles other playlist actions like delete, rename and play. 
 */
public class ActivityMyLibraryPlayListTrack extends ActivityMyLibraryBase implements
		PrefetchHelper.PrefetchServiceListener, TrackListListener, DropListener {

	/** Prefetch internal notification service */
	IPrefetchInternalNotificationService prefetchService;
	/** To check whether the application is in background */
	static boolean isPaused = false;
	/**
	 * To check whether the playlist is modified by user & pass this info to
	 * playlist activity
	 */
	static boolean isPlaylistModified = false;
	/** To check whether the tracks are loaded to list view */
	static boolean isLoadingTracks = false;
	/** Cover art bitmap, recycled when the activity stops. */
	static Bitmap coverBitmap;

	// Principal list view.
	protected ExtendedMusicListView trackListView;

	/** Constant represents name of the current activity */
	private final String pageName = "ACTIVITY_MY_LIBRARY_PLAYLIST_TRACK";
	/** Playlist id */
	String playlistId = null;
	/**
	 * One row object that each onItemClick fills in and hands to launchPlayer; every click
	 * overwrites the fields the last click set.
	 */
	private ListRow mActionParam = new ListRow();
	int selectedIndex = 0;
	/**
	 * Set from the list loader's listener in initLoaders and again on each click; setupActionBar
	 * dereferences it, and onPause and onResume skip the prefetch listener while it is null.
	 */
	PlaylistTrackAdapter trackAdapter = null;
	/**
	 * Created the first time showProgressDialog runs and reused after that; onStop dismisses it if
	 * it is showing.
	 */
	ProgressDialog progressDialog;
	/**
	 * Taken from the application's shared InputMethodManager each time the rename dialog opens.
	 */
	InputMethodManager imm;
	/** Prefetch helper object */
	PrefetchHelper prefetchHelper = null;
	/**
	 * Refetched from the application on every onQueueStopped callback.
	 */
	private PrefetchHelper queueHelper = null;
	/**
	 * To check whether this is loading for the first time <br>
	 * Returns true when loading for the first time to update the view
	 */
	boolean isFirstLoad = true;
	/** Selected playlist index from popup menu */
	int itemSelectedIndex = 0;
	/** Playlist selected in the options dialog, used for pending prefetch updates. */
	PlaylistItem mPendingPlaylist = null;
	/** Presses held on the option labels; a label acts only when the count is back to zero. */
	int touchDepth = 0;
	/** Currently selected playlist data */
	PlaylistItem currentPlaylist = null;
	public DownloadViaWifiDialog mPlaylistCallback = null;
	public SdCardSpaceWarningDialog mTrackCallback = null;

	/** Application level prefetch variable. */
	static boolean hasPrefetchError = false;
	/**
	 * Static, so it is shared by all instances; togglePlaylistDownloadStatus sets it to true just
	 * before it queues an UNPREFETCH container.
	 */
	static boolean isRemovingFromQueue = false;
	/** Background executor service for action queue. */
	private ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
	// -----------------------------------------------------------------------
	/**
	 * Handler for posting work to the UI thread.
	 */
	protected Handler uiHandler = new Handler();

	// -----------------------------------------------------------------------
	protected AlertDialog alertDialog;
	// -----------------------------------------------------------------------
	/** Selected track (for single item operations). */
	private TrackItem selectedTrack;
	// -----------------------------------------------------------------------
	/** Progress listener. */
	private OnProgressListener progressListener = new PlaylistTrackActionProgressListener(this);

	private DropListener trackMoveListener = new TrackMoveListener(this);

	/** Loading animation. */
	protected AnimationDrawable loadingAnimation = null;

	/**
	 * Rebuilt on every onItemAction for a non-track row, so it holds only the most recent options
	 * dialog.
	 */
	AlertDialog optionsDialog;
	/**
	 * Created in initLoaders only when a browse session could be made; queueAndPlay uses it
	 * without checking, so it depends on that setup.
	 */
	SummaryAdapter summaryAdapter = null;
	/**
	 * Each of these four dialog listeners is built with this activity at field initialization,
	 * before onCreate runs.
	 */
	public DialogInterface.OnCancelListener onCancelListener = new CancelDialogListener(this);
	DialogInterface.OnClickListener onClickListener = new ConfirmCancelListener(this);
	public DialogInterface.OnCancelListener onDismissCancelListener = new MyLibraryPlaylistTrackWifiDialogCancelListener(this);
	DialogInterface.OnClickListener onDismissClickListener = new DismissWifiDialogListener(this);

	protected HashMap itemsById = new HashMap();
	/** Connection to the preftech service. */
	private ServiceConnection prefetchServiceConnection = new InternalNotificationServiceConnection(
			this);

	/**
	 * Restarts or advances the player when the given item is the one being
	 * played.
	 * 
	 * @param data
	 *            the track or playlist
	 */
	public void playTrackFromList(MediaItem data) {
		// Stays null when there is no controller or no service, and then the whole method does
		// nothing.
		PlayerRemote mPlayerRemote = null;
		// Uses this activity's own connection if it has one, otherwise the cached player state.
		PlayerServiceConnection mPlayerController = this.getPlayerController();
		if (mPlayerController != null) {
			mPlayerRemote = mPlayerController.getService();
		}

		// Acts only when the player reports state 4 and an item was given; in any other state the
		// player is left as it is.
		if (mPlayerRemote != null && mPlayerRemote.getPlayState() == 4 && data != null) {

			// true if next track exists in same playlist segment
			boolean hasNextTrack;

			// For a Track
			if (data instanceof TrackItem) {

				// If the Key for the current and new tracks are same
				if (mPlayerRemote.getCurrentTrack() != null
						&& mPlayerRemote.getCurrentTrack().guid.equals(((TrackItem) data)
								.getGuid()) && mPlayerRemote.getCurrentTrack().index >= 0) {

					// The shared cursor manager keeps the guid of the collection that is loaded
					// into the player; the check below compares it with this playlist's guid.
					TrackCursorManager cursorManager = TrackCursorManager
							.getInstance(getApplicationContext());

					// Check the current guid & old GUID for non-reloading
					// action
					if (mPlayerRemote.getCollectionName().equals(getDataName())
							&& dataObject.getGuid().equals(cursorManager.currentGuid)) {

						// now check whether the next track exists or not?
						hasNextTrack = mPlayerRemote.hasNext(mPlayerRemote.getCurrentTrack().index);

						// Read fresh from settings on each call and kept in the repeatMode field.
						repeatMode = SettingsManager.getRepeatMode(getApplicationContext());
						switch (repeatMode) {
						// In repeat mode 2 the player's own hasNext is overridden when the current
						// index is the last row of a cached cursor. For example, with a count of
						// 10 and a current index of 9, 10 - 1 == 9, so hasNextTrack becomes false
						// and the collection restarts from the beginning.
						case 2:
							TrackCursorManager mgr = TrackCursorManager.getInstance(this);
							if (mgr != null) {
								BaseCursorManager curr = mgr.getCursor();
								// the last track of the cached cursor has no
								// next track
								if (curr != null && curr instanceof CacheManager
										&& ((CacheManager) curr).getCount() - 1 == mPlayerRemote
												.getCurrentTrack().index) {
									// Forces the stop-reset-resume path below instead of
									// advancing.
									hasNextTrack = false;
								}
							}

							break;
						default:
							break;
						}
						// A next track means just advancing one index; otherwise the player is
						// stopped, its collection is reset with start index -1, and it is resumed.
						if (hasNextTrack) {
							// Then you can just move Focus forward.
							mPlayerRemote.play(mPlayerRemote.getCurrentTrack().index + 1);
						} else {

							// First stop current player
							mPlayerRemote.stop();

							// Now set the values from the start index
							mPlayerRemote.setTrackCollection(-1, null, false, false, 0, null, null, false,
									false);

							// Finally start the player
							mPlayerRemote.resume();

						}
					}
				}
			}

			// Replay the playlist in the player if it is the one being played.
			else if (mPlayerRemote.getCollectionName().equals(((PlaylistItem) data).getName())) {

				// Any item that is not a TrackItem is cast to PlaylistItem, and any other type
				// throws ClassCastException. The restart happens only when the player's collection
				// name equals the playlist name.
				mPlayerRemote.stop();
				// Now set the values from the start index
				mPlayerRemote.setTrackCollection(-1, null, false, false, 0, null, null, false, false);

				// Finally start the player
				mPlayerRemote.resume();

			}
		}
	}

	/**
	 * Get the Player Service Controller.
	 * 
	 * @return the player service context
	 */
	public PlayerServiceConnection getPlayerController() {
		// The activity's own connection takes precedence over the PlayerSettings cache.
		if (mPlayerConnection != null) {
			return mPlayerConnection;
		}
		// Default to the Cache object.
		return PlayerSettings.getInstance().getPlayerState();
	}

	/**
	 * return application name = playlist name
	 */
	private String getDataName() {
		// Returning the name here lets callers compare it with the player's collection name
		// without a null check.
		if (dataObject != null) {
			return dataObject.getName();
		}

		// With no data object the name is the empty string, so comparisons still work.
		return ("");
	}

	// -----------------------------------------------------------------------
	// Methods.

	private void bindPrefetchService() {
		// Binding is skipped once prefetchService has a value, so repeated calls do not bind
		// twice.
		if (prefetchService == null) {
			// The intent is named after the service interface's class name and limited to this
			// app's package.
			Intent prefetchServiceIntent = new Intent(IPrefetchInternalNotificationService.class.getName());
			prefetchServiceIntent.setPackage(getPackageName());
			bindService(prefetchServiceIntent, prefetchServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds as soon as the activity is created; onDestroy unbinds the same connection.
		bindPrefetchService();
		// The static flags are reset here so a modification or prefetch error from an earlier
		// instance does not affect this one.
		isPlaylistModified = false;
		hasPrefetchError = false;

	}

	/**
	 * Adds no items, so long presses on the list show no menu entries from this class.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	}

	// -----------------------------------------------------------------------
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown lets tasks already queued finish but rejects any new executeAction submissions.
		backgroundExecutor.shutdown();
		// Pairs with the bindService call made in onCreate.
		unbindService(prefetchServiceConnection);

		// Detaching the listeners stops the list from calling back into this finished activity.
		trackListView.setDropListener(null);
		trackListView.setRemoveListener(null);
	}

	@Override
	public void onItemClick(AdapterView aParent, View aView, int aPosition, long aRowId) {

		// To Skip the Header row.
		int mOffset = 2;

		// Stays true for rows that are not tracks and for tracks whose note is not "true".
		boolean isExplicitPassed = true;
		// Positions for which isPageZero is true are ignored completely.
		if (!isPageZero(aPosition)) {
			// Fetched again from the loader so the click uses the adapter that is current now.
			trackAdapter = (PlaylistTrackAdapter) listLoader.getListener();
			// only perform the following on an actual track row.
			if (trackAdapter.getItemViewType(aPosition) == 2) {
				selectedTrack = (TrackItem) trackAdapter.getItem(aPosition);

				if (selectedTrack != null) {
					// The guid of the clicked track is passed to the player as the note.
					mActionParam.note = selectedTrack.getGuid();
				} else {
					// The literal string "null" is stored, and the method then returns, so this
					// value stays in mActionParam until the next click.
					mActionParam.note = "null";
				}

				if (selectedTrack == null) {
					return;
				}

				// The track's note string is copied as is; the value "true" marks an explicit
				// track.
				mActionParam.extra = selectedTrack.getNote();
				// set false only when track is explicit
				if (selectedTrack.getNote().equals("true")) {
					// An explicit track blocks playback only when the cloud setting check below is
					// also true.
					isExplicitPassed = false;
				}
			}

			// Explicit tracks are not played when the cloud setting is enabled
			if (isSettingsCloudEnabled() && !isExplicitPassed) {
				return;
			}

			// The playlist id, a rank of 3 and whether the position is on page one travel with the
			// row to the player.
			mActionParam.label = this.playlistId;
			mActionParam.rank = 3;
			mActionParam.hidden = isPageOne(aPosition);

			// Set the title to the Top of the Category.
			mActionParam.subtitle = getDataName();

			// Counts explicit tracks only when explicit content is turned off in settings;
			// otherwise cnt stays 0.
			int cnt = 0;
			if (!SettingsManager.isExplicitContents(getApplication())) {
				// Starts at 2 to skip the two header rows and casts every later row to TrackItem.
				for (int iteratePlayListTrack = 2; iteratePlayListTrack < this.listLoader.getListener()
						.getCount(); iteratePlayListTrack++) {
					TrackItem item = (TrackItem) trackAdapter.getItem(iteratePlayListTrack);
					if (item != null && item.getNote().equals("true")) {
						cnt = cnt + 1;
					}
				}
			}
			// 2 additional rows are the header rows
			mActionParam.summary = Integer.toString(currentLoader.getCount() - mOffset);

			// The simple class name serves as the key under which the loader's item cache is
			// stashed below.
			mActionParam.link = getSimpleClassName(this.getClass());

			// Remember original loader to be playing music from.
			TransientStore.stash(((AdapterBrowserBase) currentLoader).getItemCache(),
					mActionParam.link);

			// The raw list position is sent, headers included; position 5 is the fourth track,
			// because rows 0 and 1 are headers.
			mActionParam.level = aPosition;

			// Playback is marked within the limit when the track rows, minus the explicit tracks
			// counted above, number 100 or fewer. For example, 105 rows less 2 headers less 4
			// explicit tracks gives 99, which is within the limit. The 100 matches the range of
			// tracks loaded in initLoaders.
			if (this.listLoader.getListener().getCount() - mOffset - cnt > 100) {
				mActionParam.pinned = false;
			} else {
				mActionParam.pinned = true;
			}

			if (selectedTrack != null) {

				// The legacy tracker and the EventPayload below log the same artist, album and
				// song label.
				AnalyticsTracker.trackEvent(getApplicationContext(), "MY_LIBRARY_PLAYER", "PLAY",
						"PLAYER_FROM_MY_LIBRARY_PLAYLIST Artist: " + selectedTrack.getArtistName()
								+ " Album: " + selectedTrack.getReleaseName() + " Song: "
								+ selectedTrack.getName(), 0, true, null, 0);
				// New tracking
				{
					final EventPayload payload = new EventPayload();
					payload.setCategory("MY_LIBRARY_PLAYER");
					payload.setLabel("PLAYER_FROM_MY_LIBRARY_PLAYLIST Artist: "
							+ selectedTrack.getArtistName() + " Album: "
							+ selectedTrack.getReleaseName() + " Song: " + selectedTrack.getName());
					payload.setDeviceType("MOBILE");
					// If the static tracker has not been set, only the legacy event above is
					// recorded.
					if (AnalyticsHelper.tracker != null) {
						AnalyticsHelper.tracker.log("PLAY", payload);
					}
				}

			}

			Logger.debug("Event Action: " + "PLAY" + " Event Category: " + "MY_LIBRARY_PLAYER"
					+ " Event Label: " + "PLAYER_FROM_MY_LIBRARY_PLAYLIST");

			// Hands the filled row to the base class, which starts playback.
			this.launchPlayer(mActionParam);
		}
	}

	@Override
	protected void setupContentViews() {

		// A launch from a notification gets its own layout, and the empty-item view in the other
		// layout is hidden only on the normal path.
		Boolean isNotificationClicked = getIntent().getBooleanExtra("IS_PLAYLIST_TRACK", false);
		if (isNotificationClicked) {
			setContentView(R.layout.browser_my_library_playlist_track_from_notification);
		} else {
			setContentView(R.layout.browser_my_library_bundle_list_drag_and_drop);

			View view = findViewById(R.id.empty_item);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Sets up the string resources and the list view used for this screen.
	 */
	@Override
	protected void initResources() {
		defaultIconRes = R.drawable.def_song_ico;
		titleRes = R.string.MYLIB_CATEGORY_PLAYLISTS_TXT;
		emptyTextRes = R.string.LST_NO_SONG_TXT;

		// Principal list view.
		trackListView = (ExtendedMusicListView) findViewById(R.id.listView);
		// All drag setup depends on the list view being found, but updateDragState runs either
		// way.
		if (trackListView != null) {
			// Registers this activity itself, so a completed drag arrives in onItemDropped.
			trackListView.setDropListener(this);
			// The list draws the dragged row in a window of this activity's context.
			trackListView.setContext(this);

			// The controller follows the drags the list reports.
			TrackDragController mDragController = new TrackDragController(this, trackListView,
					currentLoader, this);
			// The controller keeps a reference to whatever currentLoader holds when initResources
			// runs.
			trackListView.setDragListener(mDragController);
		}

		// Sets the starting reorder state from the playlist's prefetch status.
		updateDragState();

	}

	/**
	 * Update the drag enabled/disabled states for list view.
	 */
	final void updateDragState() {
		// Maps the stored status code to a PrefetchStatus. The four in-progress and queued states
		// fall through to one branch that marks the playlist unavailable and turns reordering off;
		// every other status turns it back on. For example, a playlist in IN_PROGRESS_UPDATE
		// cannot be reordered.
		PlaylistItem playlist = (PlaylistItem) getDataObject();
		if (playlist != null) {
			switch (PrefetchUtil.PrefetchStatus.fromCode(playlist.getPrefetchStatus())) {
			case IN_PROGRESS_PREFETCH:
			case IN_PROGRESS_UPDATE:

			case IN_PROGRESS_UNPREFETCH:
			case QUEUED_FOR_PREFETCHING:

				playlist.setAvailable(false);
				if (trackListView != null) {
					trackListView.setReorderState(false);
				}
				break;

			default:

				playlist.setAvailable(true);
				if (trackListView != null) {
					trackListView.setReorderState(true);
				}
				break;
			}

		}
	}

	/**
	 * Asks the user to confirm releasing the current playlist from offline
	 * music.
	 */
	final void showReleaseOfflineDialog() {
		// The playlist is captured now and passed to the OK listener, so later changes to the data
		// object do not affect this dialog.
		PlaylistItem playlist = (PlaylistItem) getDataObject();
		AlertDialog.Builder builder = new AlertDialog.Builder(refreshNpStatus());
		builder.setTitle(R.string.UPGRDE_TIP_NOTICE_TXT)
				.setMessage(R.string.RELEASE_FROM_OFFLINE_MUSIC_DESC_TXT)
				.setPositiveButton(R.string.OK_BUTTON_TXT,
						new ConfirmDeleteTrackListener(this, playlist))
				.setNegativeButton(R.string.CANCEL_BUTTON_TXT, new MyLibraryPlaylistTrackReleaseOfflineCancelClickListener(this));
		builder.create().show();
	}

	/**
	 * Move a track to a new position in the playlist
	 */
	@Override
	public void onItemDropped(int from, int to) {
		Logger.debug("drop - from = " + from + "to = " + to);

		// Positions 0 and 1 are headers, so a drag from or onto them is ignored, and dropping a
		// row where it started does nothing.
		if (from > 1 && to > 1 && from != to) {

			// Subtracts 2 to turn list positions into playlist indexes; a drop from row 4 to row 2
			// becomes a move from index 2 to index 0.
			PlaylistTrackMoveActionItem actionParam = new PlaylistTrackMoveActionItem(playlistId,
					from - 2, to - 2);
			// Runs on the background executor; the list is not rearranged here and waits for the
			// reload that follows the action.
			executeAction(actionParam);

			// We do not update the list here.
			// Instead, we will wait for the message from the server

			TextView loadingTextView = ((TextView) findViewById(R.id.loading_indicator)
					.findViewById(R.id.loading_text));

			// Show a loading indicator to keep the user from trying to drop
			// things elsewhere yet.
			if (loadingTextView != null) {
				loadingTextView.setText(R.string.MOVING_TXT);
			}
			// The list stays hidden behind the loading indicator until a later reload restores it,
			// which blocks further drops meanwhile.
			findViewById(R.id.loading_indicator).setVisibility(View.VISIBLE);
			findViewById(R.id.listView).setVisibility(View.INVISIBLE);
		}
	}

	protected void showRemoveTrackDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(refreshNpStatus());
		AlertDialog alert = builder.create();
		alert.setTitle(R.string.REMOVE_TXT);
		alert.setMessage(getString(R.string.REMOVE_SONG_FROM_PLAYLIST_TXT));
		alert.setButton(getString(R.string.OK_BUTTON_TXT), new ConfirmRemoveTrackListener(this));
		// The cancel listener receives the dialog itself so it can close it.
		alert.setButton2(getString(R.string.CANCEL_BUTTON_TXT), new MyLibraryPlaylistTrackRemoveCancelClickListener(
				this, alert));
		alert.show();
	}

	/**
	 * Show the error dialog
	 */
	public void showErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(refreshNpStatus());
		AlertDialog alert = builder.create();
		alert.setTitle(R.string.ERROR_TXT);
		// The same ERROR_TXT string is used for both the title and the message.
		alert.setMessage(getString(R.string.ERROR_TXT));
		alert.setButton(getString(R.string.OK_BUTTON_TXT), new EmptyDialogClickListener(this));
		alert.show();

	}

	/**
	 * Executes an action on SODA in the background, creating the action
	 * handler first if needed.
	 * 
	 * @param actionParam
	 *            the action to execute
	 */

	protected void executeAction(final ActionItem actionParam) {

		// The lock and the flag are shared by the connect listener and the runnable. connected is
		// false only when this call opens a new connection, so the runnable can tell whether it
		// has to wait for the connection to finish.
		final Object lock = new Object();
		final AtomicBoolean connected = new AtomicBoolean(true);
		if (actionQueue == null) {
			connected.set(false);
			// A new handler is connected only when none exists, so the progress listener is added
			// once per queue rather than once per action.
			actionQueue = ActionHandler.connect(getApplicationContext(), new MyLibraryPlaylistTrackConnectedListener(this,
					connected, lock));
			actionQueue.addProgressListener(progressListener);
		}
		// The executor has a single thread, so actions run one at a time in the order they were
		// submitted.
		backgroundExecutor.execute(new ActionItemRunnable(this, connected, lock, actionParam));

	}

	// -----------------------------------------------------------------------
	// Events.
	// -----------------------------------------------------------------------

	@Override
	public void onPageDeselected(int aPageIndex) {
		Logger.debug("onDataLoadListener(" + aPageIndex + ")", this);
		// The list update is posted to the UI thread, because this callback may arrive on another
		// thread.
		runOnUiThread(new TrackListUpdateRunnable(this));

	}

	@Override
	protected void onRequestSucceeded(OperationResult aResult) {
		Logger.debug("doDispatchRequest(" + aResult.status + ")", this);
		super.onRequestSucceeded(aResult);
	}

	@Override
	public void onStoreEmptied() {
		// Only logs; an emptied store needs no screen change here.
		Logger.debug("#### Inside ActivityMyLibraryPlaylistTrack onQueueStart");

	}

	@Override
	public void onContainerPrefetched(final PrefetchItemContainer container) {

		// Prefetch events for other playlists are ignored by comparing the container key with this
		// playlist's id.
		if (container.containerKey.equals(this.playlistId)) {
			Logger.debug("#### Inside AdapterMyLibraryPlaylistTrack onContainerPrefetchStart");

			// The playlist passed to the runnable is the launching intent's MediaItem extra, not
			// the current data object.
			final PlaylistItem playlist = (PlaylistItem) getIntent().getSerializableExtra(
					"MediaItem");
			runOnUiThread(new TrackPrefetchStatusUpdateRunnable(this, playlist, container));

			if (this.trackListView != null) {
				// Reordering is turned off while the playlist is being prefetched;
				// onContainerRemoved turns it back on.
				trackListView.setReorderState(false);
			}
		}

	}

	@Override
	public void onContainerMessage(PrefetchItemContainer container, String itemKey) {
		// Unlike the other container callbacks, this one does not check the container key, so
		// messages for any playlist trigger an update.
		final PlaylistItem playlist = (PlaylistItem) getIntent().getSerializableExtra(
				"MediaItem");
		runOnUiThread(new TrackContainerUpdateRunnable(this, playlist, container));
	}

	@Override
	public void onContainerRemoveMessage(PrefetchItemContainer container, String itemKey) {
		final PlaylistItem playlist = (PlaylistItem) getIntent().getSerializableExtra(
				"MediaItem");
		runOnUiThread(new TrackContainerReloadRunnable(this, playlist, container));
	}

	@Override
	public void onQueueStarted() {

	}

	@Override
	public void onContainerRemoved(final PrefetchItemContainer container) {

		if (container.containerKey.equals(this.playlistId)) {
			Logger.debug("#### Inside AdapterMyLibraryPlaylistTrack onContainerPrefetchComplete");
			// A removed container for this playlist refreshes the adapter and allows reordering
			// again.
			runOnUiThread(new TrackAdapterRefreshRunnable(this));

			if (this.trackListView != null) {
				trackListView.setReorderState(true);
			}

		}

	}

	public void loadSlideAnimations() {

		// Groups as (data present && not modified) || prefetch error. An unmodified playlist, or
		// any prefetch error, shows the indicator; a modified playlist with no error restarts the
		// My Library tab.
		if ((getDataObject() != null) && !isPlaylistModified || hasPrefetchError) {

			runOnUiThread(new TrackIndicatorRunnable(this));
		}

		else {
			// Reuses this activity's own intent, so its extras carry over, with the target changed
			// to the tab activity, the task cleared, and the notification flag set to false.
			Intent intent = this.getIntent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.setClass(getBaseContext(), ActivityTabMyLibrary.class);
			intent.putExtra("IS_PLAYLIST_TRACK", false);
			// This activity finishes before the tab activity starts in the new task.
			finish();
			startActivity(intent);
		}

	}

	@Override
	public void onQueueStopped() {
		Logger.debug("#### Inside ActivityMyLibraryPlaylistTrack onQueueStop");

		queueHelper = ((QriocityMusicApplication) getApplication()).getPrefetchHelper();
		// Reloads only when the helper's prefetch mode equals the opposite of offline mode, for
		// example prefetch mode true while the app is online.
		if (queueHelper.getPrefetchMode() == !SettingsManager.isOfflineMode(this)) {

			runOnUiThread(new TrackDeferredReloadRunnable(this));

		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// A running action queue is stopped when the screen stops; executeAction only creates a
		// new queue when the field is null.
		if (actionQueue != null && actionQueue.isRunning()) {
			actionQueue.stop();
		}
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		// The cover bitmap is static, so recycling it here also clears it for any other instance.
		if (coverBitmap != null) {
			coverBitmap.recycle();
			coverBitmap = null;
		}

	}

	@Override
	protected boolean allowNetworkOnMainThread() {

		// Whether network use is allowed on the main thread is whatever refreshIfNetworkChanged
		// returns.
		return refreshIfNetworkChanged();
	}

	@Override
	public void onContainerError(PrefetchItemContainer container, PrefetchErrorCode error) {
		if (container.containerKey.equals(playlistId)) {
			Logger.debug("#### Inside ActivityMyLibraryPlaylistTrack onError");
			// Static, so loadSlideAnimations later takes its indicator branch even if the playlist
			// was modified.
			hasPrefetchError = true;
			runOnUiThread(new TrackReloadRunnable(this));

		}

	}

	@Override
	public void onActivationStatusChanged(DeviceActivationStatus aStatus) {

	}

	@Override
	public void onItemSelected(MediaItem aData) {
	}

	@Override
	protected void initLoaders() {
		// The extra is read before the guid is taken from the base class.
		readDataObjectExtra();
		playlistId = super.getDataGuid();
		// The loader is looked up by this page's name, so a loader that already exists for the
		// page is reused.
		listLoader = getOrCreateLoader(pageName, BrowseType.MYLIB_PLAYLIST_TRACK);
		TrackByGuidParam iTrackByGuidParam = new TrackByGuidParam(playlistId);
		// Requests tracks 0 to 100; the 100-track check in onItemClick matches this range.
		iTrackByGuidParam.setRange(0, 100);
		// Explicit tracks are left out of the request while the cloud setting is enabled.
		iTrackByGuidParam.setExcludeExplicitLyrics(isSettingsCloudEnabled());
		listLoader.setActionParam(iTrackByGuidParam);
		trackAdapter = (PlaylistTrackAdapter) listLoader.getListener();
		// A second browse session, with a playlist information adapter, is used only by
		// queueAndPlay.
		artistStoryLoader = BrowserFactory.getInstance().createBrowseSession(this);
		if (artistStoryLoader != null) {

			summaryAdapter = (SummaryAdapter) AdapterFactory.getInstance().createAdapter(
					this.getApplication(), null, BrowseType.PLAYLIST_INFORMATION);
			artistStoryLoader.setListener(summaryAdapter);

		}

	}

	@Override
	public int onComplete() {

		// Returns the id of the My Library item.
		return R.id.item_mylibrary;
	}

	@Override
	public void onStart() {
		super.onStart();

		PlaylistItem temp = null;

		Intent intent = getIntent();
		// Only a PlaylistItem extra is used; any other MediaItem, or no extra at all, leaves temp
		// null and the reorder state unchanged.
		if (intent != null && intent.getSerializableExtra("MediaItem") != null) {
			MediaItem sourceObject = (MediaItem) getIntent().getSerializableExtra(
					"MediaItem");
			if (sourceObject != null && sourceObject instanceof PlaylistItem) {
				temp = (PlaylistItem) sourceObject;
			}
		}

		if (temp != null) {
			// IN_PROGRESS_PREFETCH and IN_PROGRESS_UPDATE turn reordering off. ERROR, PAUSED and
			// PARTIALLY_PREFETCHED turn it on. Any other status keeps the state set by
			// updateDragState.
			if (temp.getPrefetchStatus() == PrefetchUtil.PrefetchStatus.IN_PROGRESS_PREFETCH
					.getCode()
					|| temp.getPrefetchStatus() == PrefetchUtil.PrefetchStatus.IN_PROGRESS_UPDATE
							.getCode()) {

				temp.setAvailable(false);
				if (this.trackListView != null) {

					trackListView.setReorderState(temp.getAvailable());

				}

			} else if (temp.getPrefetchStatus() == PrefetchUtil.PrefetchStatus.ERROR.getCode()
					|| temp.getPrefetchStatus() == PrefetchUtil.PrefetchStatus.PAUSED.getCode()
					|| temp.getPrefetchStatus() == PrefetchUtil.PrefetchStatus.PARTIALLY_PREFETCHED
							.getCode()) {

				temp.setAvailable(true);
				if (this.trackListView != null) {

					trackListView.setReorderState(temp.getAvailable());

				}
			}
		}

	}

	@Override
	protected void setupActionBar() {
		super.setupActionBar();

		// The adapter reports loading back to this activity.
		trackAdapter.setLoadingListener(this);
		// trackAdapter must already be set, which happens in initLoaders. Otherwise this line
		// throws.
		sModeChangeRequested = false;
		// The action bar icon shares the click listener provided by the base class.
		findViewById(R.id.actionbar_icon).setOnClickListener(viewClickListener);

		// Called only after the listeners above are attached, so they see the result.
		listLoader.onResultReady();

	}

	public void reloadTrackList() {
		// The reload is posted to the UI thread, so it is safe to call from prefetch or action
		// threads.
		runOnUiThread(new LoadPlaylistTrackRunnable(this));
	}

	@Override
	public void onLowMemory() {
		// The shared track cursor is reset before the base class handles low memory.
		TrackCursorManager.getInstance(this).reset();
		super.onLowMemory();
	}

	/**
	 * Written by playTrackFromList from the current repeat setting.
	 */
	private int repeatMode;

	@Override
	public boolean onContextItemSelected(MenuItem aMenuItem) {
		// Reports every context item as handled without doing anything.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Stop receiving prefetch notifications.
		prefetchHelper = ((QriocityMusicApplication) getApplicationContext()).getPrefetchHelper();

		if (prefetchHelper != null && trackAdapter != null) {
			prefetchHelper.removePrefetchListener(this);
		}

		// Static, so it reflects the most recent pause or resume of any instance.
		isPaused = true;

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Listening resumes here; prefetch events that arrive while paused are not delivered to
		// this activity.
		prefetchHelper = ((QriocityMusicApplication) getApplicationContext()).getPrefetchHelper();
		if (prefetchHelper != null && trackAdapter != null) {
			prefetchHelper.addPrefetchListener(this);
		}

		isPaused = false;

	}
	
	

	@Override
	public void onItemAction(MediaItem aData, View viewClicked) {

		// Non-track items open the playlist options dialog; tracks go to the item dialog with id
		// 14 in the else branch.
		if (!(aData instanceof TrackItem)) {
			LayoutInflater inflater = this.getLayoutInflater();
			View layout;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				layout = inflater.inflate(R.layout.dialog_playlist_layout, null);
			} else {
				layout = inflater.inflate(R.layout.dialog_playlist_layout_non_ics, null);
			}

			// Stays NOT_AVAILABLE unless aData is a PlaylistItem, in which case it is replaced by
			// that playlist's status.
			int status = PrefetchStatus.NOT_AVAILABLE.getCode();

			// Decoded each time the dialog opens and shared by every touch listener below.
			Bitmap highlight = BitmapFactory.decodeResource(getResources(),
					R.drawable.list_selector_background_reorder_dialog);

			final CheckBox downloadCheckbox = (CheckBox) layout.findViewById(R.id.checkBox1);
			final TextView downloadTextView = (TextView) layout.findViewById(R.id.textview_delete);
			final TextView playlistOfflineNameTextView = (TextView) layout
					.findViewById(R.id.textView_offline);
			final View downloadLayout = layout.findViewById(R.id.CheckboxLayout);

			final View informationLayout = layout.findViewById(R.id.CheckboxLayoutInformation);
			final View removeLayout = layout.findViewById(R.id.CheckboxLayoutRename);
			final View removePlaylistLayout = layout.findViewById(R.id.CheckboxLayoutDelete);
			final View downloadResumeLayout = layout.findViewById(R.id.CheckboxLayoutResume);
			final TextView downloadResumeTextView = (TextView) layout
					.findViewById(R.id.textview_resumedownload);
			final TextView informationTextView = (TextView) layout
					.findViewById(R.id.textview_information);
			final TextView removeTextView = (TextView) layout.findViewById(R.id.textview_rename);
			
			// The label and the checkbox both toggle offline use; they get separate listeners with
			// the same views.
			playlistOfflineNameTextView
					.setOnTouchListener(new TrackOfflineToggleTouchListener(this,
							downloadLayout, highlight,
							playlistOfflineNameTextView, downloadCheckbox));

			downloadCheckbox
					.setOnTouchListener(new SecondaryTrackOfflineToggleTouchListener(
							this, downloadLayout, highlight,
							playlistOfflineNameTextView, downloadCheckbox));

			final TextView divider2TextView = (TextView) layout
					.findViewById(R.id.textview_dividerdownload);
			
			// The resume label is paired with its own layout so it can restart a paused or failed
			// download.
			downloadResumeTextView
					.setOnTouchListener(new MyLibraryPlayListTrackPrefetchRetryTouchListener(this,
							downloadResumeTextView, highlight,
							downloadResumeLayout));

			informationTextView
					.setOnTouchListener(new PlaylistActionTouchListener(this,
							informationTextView, highlight, informationLayout));

			// The download text view is paired with the delete layout, and the rename view with
			// the rename layout.
			downloadTextView
					.setOnTouchListener(new PlaylistMoveTouchListener(this,
							downloadTextView, highlight, removePlaylistLayout));

			removeTextView
					.setOnTouchListener(new PlaylistRemoveTouchListener(this,
							removeTextView, highlight, removeLayout));

			// The selected playlist is remembered for updatePlaylistContainer, which queues its
			// update later.
			if (aData instanceof PlaylistItem) {
				selectedItem = (PlaylistItem) aData;
				mPendingPlaylist = (PlaylistItem) aData;
				status = mPendingPlaylist.getPrefetchStatus();
			}

			// In offline mode only the information entry stays enabled, whatever the prefetch
			// status.
			if (SettingsManager.isOfflineMode(getApplicationContext())) {
				playlistOfflineNameTextView.setEnabled(false);
				downloadCheckbox.setChecked(false);
				downloadResumeTextView.setEnabled(false);

				informationTextView.setEnabled(true);
				downloadTextView.setEnabled(false);
				removeTextView.setEnabled(false);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					downloadTextView.setTextColor(R.color.basic_gray);
					removeTextView.setTextColor(R.color.basic_gray);
				}

			} else {

				// The prefetch status decides the checkbox state and which entries are enabled.
				switch (PrefetchUtil.PrefetchStatus.fromCode(status)) {
				case NOT_AVAILABLE:

				// Unchecked, with every entry except resume enabled.
				case QUEUED_FOR_UNPREFETCHING:
					// NOT_AVAILABLE is displayed the same as
					// QUEUED_FOR_UNPREFETCHING.
					playlistOfflineNameTextView.setEnabled(true);
					downloadCheckbox.setChecked(false);
					downloadResumeTextView.setEnabled(false);

					informationTextView.setEnabled(true);
					downloadTextView.setEnabled(true);

					removeTextView.setEnabled(true);

					break;

				// Queued, complete or queued for update shows as checked, with every entry except
				// resume enabled.
				case QUEUED_FOR_PREFETCHING:
				case COMPLETELY_PREFETCHED:
				case QUEUED_FOR_UPDATING:

					playlistOfflineNameTextView.setEnabled(true);
					downloadCheckbox.setChecked(true);
					downloadResumeTextView.setEnabled(false);

					informationTextView.setEnabled(true);

					downloadTextView.setEnabled(true);

					removeTextView.setEnabled(true);

					break;

				case PAUSED:
				case PARTIALLY_PREFETCHED:

				// Paused, partial or failed downloads also reveal the resume row and its divider,
				// which are otherwise left as inflated.
				case ERROR:
					playlistOfflineNameTextView.setEnabled(true);
					downloadCheckbox.setChecked(true);
					downloadResumeLayout.setVisibility(View.VISIBLE);
					downloadResumeTextView.setVisibility(View.VISIBLE);
					divider2TextView.setVisibility(View.VISIBLE);
					downloadResumeTextView.setEnabled(true);

					informationTextView.setEnabled(true);

					downloadTextView.setEnabled(true);

					removeTextView.setEnabled(true);

					break;

				// While downloading, the move and remove entries are disabled.
				case IN_PROGRESS_PREFETCH:
				case IN_PROGRESS_UPDATE:
					playlistOfflineNameTextView.setEnabled(true);
					downloadCheckbox.setChecked(true);
					downloadResumeTextView.setEnabled(false);

					informationTextView.setEnabled(true);

					downloadTextView.setEnabled(false);

					removeTextView.setEnabled(false);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						downloadTextView.setTextColor(R.color.basic_gray);
						removeTextView.setTextColor(R.color.basic_gray);
					}

					break;

				// While being removed, the offline toggle is disabled as well.
				case IN_PROGRESS_UNPREFETCH:

					playlistOfflineNameTextView.setEnabled(false);
					downloadCheckbox.setChecked(false);
					downloadResumeTextView.setEnabled(false);

					informationTextView.setEnabled(true);

					downloadTextView.setEnabled(false);

					removeTextView.setEnabled(false);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						downloadTextView.setTextColor(R.color.basic_gray);
						removeTextView.setTextColor(R.color.basic_gray);
					}

					break;

				// Any other status keeps the states the views had when inflated.
				default:
					break;
				}
			}
			AlertDialog.Builder builder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

				// selectedItem is assigned only for a PlaylistItem, so for any other non-track
				// item the title comes from the previously selected item.
				builder = new AlertDialog.Builder(refreshNpStatus(), 3);
				builder.setTitle(selectedItem.getName()).setView(layout);
			} else {
				builder = new AlertDialog.Builder(refreshNpStatus()).setTitle(selectedItem.getName())
						.setInverseBackgroundForced(true).setView(layout);

			}
			optionsDialog = builder.create();
			// The popup selection resets every time the dialog opens.
			itemSelectedIndex = 0;
			optionsDialog.show();
			
		} else {
			selectedItem = aData;
			TrackShareDialogClickListener listener = new TrackShareDialogClickListener(this);
			// Track rows share through the base dialog id 14 with this activity's listener.
			showDialogWithItem(14, selectedItem, listener, null);
		}
		
	}

	protected void showRenamePlaylistDialog(PlaylistItem aData) {
		AlertDialog.Builder builder = new AlertDialog.Builder(refreshNpStatus());
		AlertDialog alert = builder.create();

		EditText input = null;
		LayoutInflater factory = null;
		CheckBox downloadCheck = null;
		LinearLayout LInflate = null;
		imm = QriocityMusicApplication.inputMethodManager;
		factory = LayoutInflater.from(refreshNpStatus());
		final View textEntryView = factory.inflate(R.layout.playlist_rename, null);
		LInflate = (LinearLayout) textEntryView;
		// The playlist_rename layout must keep the EditText as child 0 and the CheckBox as child
		// 1, or these casts fail.
		input = (EditText) LInflate.getChildAt(0);
		downloadCheck = (CheckBox) LInflate.getChildAt(1);

		final PrefetchStatus status = OfflineCacheCheckUtil.getPlaylistPrefetchStatus(
				getApplicationContext(), aData.getGuid());
		// NOT_AVAILABLE and the two unprefetch states leave the checkbox unchecked; every other
		// status checks it.
		if (status.equals(PrefetchStatus.NOT_AVAILABLE)
				|| status.equals(PrefetchStatus.QUEUED_FOR_UNPREFETCHING)
				|| status.equals(PrefetchStatus.IN_PROGRESS_UNPREFETCH)) {
			downloadCheck.setChecked(false);
		} else {
			downloadCheck.setChecked(true);
		}

		if (imm != null) {
			// toggle the soft keyboard
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}

		input.setText(aData.getName());

		alert.setTitle(R.string.OPTIONS_MENU_RENAME_PLAYLIST_TXT);
		alert.setView(textEntryView);

		// The status captured when the dialog opened is passed on, so changes made while it is
		// open are not seen.
		alert.setButton(getString(R.string.OK_BUTTON_TXT),
				new RenameTrackClickListener(this, aData, input, downloadCheck, status));

		alert.setButton2(getString(R.string.CANCEL_BUTTON_TXT),
				new DismissRenameDialogClickListener(this, alert));
		// The key listener gets the same input, checkbox and status as the OK button, so both
		// paths act on the same values.
		alert.setOnKeyListener(new RenameTrackKeyListener(this, input, downloadCheck, status, aData));

		// The watcher is given the dialog so it can react to edits in the name field.
		input.addTextChangedListener(new RenameTextWatcher(this, alert));

		alert.show();

	}

	protected void showDeletePlaylistDialog(PlaylistItem aData) {
		AlertDialog.Builder builder = new AlertDialog.Builder(refreshNpStatus());
		AlertDialog alert = builder.create();
		alert.setTitle(R.string.DELETE_TXT);
		alert.setMessage(getString(R.string.DELETE_PLAYLIST_TXT));
		// The playlist to delete is captured when the dialog is built.
		alert.setButton(getString(R.string.OK_BUTTON_TXT), new DeleteTrackClickListener(this, aData));
		alert.setButton2(getString(R.string.CANCEL_BUTTON_TXT), new MyLibraryPlaylistTrackDeleteCancelClickListener(this,
				alert));
		alert.show();
	}

	final void addPlaylistToQueue() {
		prefetchHelper = ((QriocityMusicApplication) this.getApplicationContext())
				.getPrefetchHelper();

		if (prefetchHelper != null) {

			try {
				// Activation happens first. Each activation failure reports its error and returns,
				// so no update is queued.
				if (!prefetchHelper.isDeviceActivated()) {

					this.runOnUiThread(new MyLibraryPlayListTrackActivatingOfflineMessageRunnable(this));

					try {

						// Activation status is checked again just before activateDevice is called.
						if (!prefetchHelper.isDeviceActivated()) {
							prefetchHelper.activateDevice();
						}
					} catch (SodaPrefetchServiceRuntimeException exception) {

						Logger.debug("Error while adding container");
						SyncErrorNavigator.showPrefetchError(exception);
						return;
					} catch (SodaIllegalArgumentRuntimeException e) {
						// Sending Service error broadcast to intimate user
						// regarding actual source of error.
						ErrorBroadcaster.sendErrorBroadcast(this, 4119, false);
						return;
					} catch (SodaIllegalModeStateRuntimeException exception) {
						SyncErrorNavigator.showIllegalModeError(exception);
						return;
					} catch (SodaNetworkRuntimeException exception) {
						ErrorBroadcaster.sendErrorBroadcast(this, 4112, false);
						return;
					}

				}

				// The wait message is posted before the network check.
				this.runOnUiThread(new MyLibraryPlayListTrackResumePleaseWaitRunnable(this));
				// With wifi-only downloads and no wifi, nothing is queued, but the toast below is
				// still posted.
				if (canDownloadOverNetwork()) {
					updatePlaylistContainer();

				}
				this.runOnUiThread(new ShowResumeDownloadToastRunnable(this));

			} catch (SodaPrefetchServiceRuntimeException exception) {

				Logger.debug("Error while adding container");
				runOnUiThread(new AddToQueuePrefetchErrorDismissRunnable(this));
				SyncErrorNavigator.showPrefetchError(exception);
			}

			catch (SodaNoStorageRuntimeException exception) {
				// Sending Service error broadcast to intimate user regarding
				// actual source of error.
				runOnUiThread(new AddToQueueNoStorageDismissRunnable(this));
				ErrorBroadcaster.sendErrorBroadcast(this, 4142, false);
			} catch (SodaIllegalArgumentRuntimeException e) {
				// Sending Service error broadcast to intimate user regarding
				// actual source of error.
				runOnUiThread(new AddToQueueIllegalArgumentDismissRunnable(this));
				ErrorBroadcaster.sendErrorBroadcast(this, 4119, false);
			} catch (SodaIllegalModeStateRuntimeException exception) {

				runOnUiThread(new AddToQueueIllegalModeDismissRunnable(this));
				SyncErrorNavigator.showIllegalModeError(exception);
			}
		}

	}

	/**
	 * Verify whether user can download over network (e.g. 3G) by checking
	 * network and user preference setting
	 * 
	 * @return whether user can download over network
	 */
	final boolean canDownloadOverNetwork() {
		boolean canDownload = true;
		boolean mobile = false;
		boolean wifi = false;
		boolean wimax = false;
		boolean cellular = false;
		int showSPUdialog = 0;

		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager != null) {
			// Availability is checked per connection type, with wifi and mobile queried
			// separately.
			wifi = NetworkUtil.isNetworkConnected(connManager, ConnectivityManager.TYPE_WIFI);
			mobile = NetworkUtil.isNetworkConnected(connManager, ConnectivityManager.TYPE_MOBILE);

			/** check whether their is a cellular connection */

			wimax = NetworkUtil.isNetworkConnected(connManager, 6);
			/** Some smartphones may have either Mobile or Cellar connection */
			cellular = (mobile || wimax) ? true : false;
		}
		// If preference - "Download via Wifi only" checked,
		// downloading is only allowed over wifi
		showSPUdialog = BrowserPrefs.getInt(getApplicationContext(), "PREF_FILE_BROWSER",
				"KEY_WARNING_DOWNLOAD_VIA_WIFI_CHECKBOX", 0);

		// Blocks only when wifi is off, a cellular network is up and wifi-only is on. With no
		// connection at all, canDownload stays true.
		if (!wifi && cellular && SettingsManager.isDownloadViaWifiOnly(getApplicationContext())) {

			canDownload = false;

			if (showSPUdialog == 0) {

				this.runOnUiThread(new ShowDownloadViaWifiRunnable(this));
			}

		}

		return canDownload;
	}

	/**
	 * Queues an update of the playlist selected in the options dialog.
	 */
	private void updatePlaylistContainer() {
		// Does nothing unless onItemAction recorded a playlist.
		if (mPendingPlaylist != null) {
			final PrefetchItemContainer updateContainer = new PrefetchItemContainer(TaskType.UPDATE,
					ContainerType.PLAYLIST, mPendingPlaylist.getGuid());
			// The queue is started before the container is added, as in the other enqueue paths.
			prefetchHelper.startQueue();
			prefetchHelper.addContainer(updateContainer);
		}
	}

	/**
	 * Adds/removes (depending on the mode |isRemove|) a playlist to/from the
	 * pre-fetch queue. Before the playlist is added, we check if the device
	 * has been activated for pre-fetch.
	 * 
	 * @param playlistData
	 *            - playlist data
	 * @param isRemove
	 *            - false if the playlist needs to be added, otherwise true.
	 */
	void togglePlaylistDownloadStatus(final PlaylistItem playlistData, boolean isRemove) {
		prefetchHelper = ((QriocityMusicApplication) getApplicationContext()).getPrefetchHelper();

		// A null playlist or helper only logs.
		if (playlistData != null && prefetchHelper != null) {
			try {
				if (!isRemove) {
					// An offline download is logged before activation is attempted.
					AnalyticsTracker.trackEvent(getApplicationContext(),
							"OFFLINE_DOWNLOAD : MOBILE", "DOWNLOAD : MOBILE",
							"OFFLINE_DOWNLOAD : MOBILE", 0, true, null, 0);

					// Check if the device is already activated, if not, do so
					// now.
					if (!prefetchHelper.isDeviceActivated()) {

						// Each activation failure posts its own dismiss runnable, reports the
						// error and returns.
						runOnUiThread(new MyLibraryPlayListTrackActivationPleaseWaitRunnable(this));

						try {
							if (!prefetchHelper.isDeviceActivated()) {
								prefetchHelper.activateDevice();
							}
						} catch (SodaPrefetchServiceRuntimeException exception) {
							runOnUiThread(new ToggleDownloadPrefetchErrorDismissRunnable(this));

							Logger.debug("Error while adding container");
							SyncErrorNavigator.showPrefetchError(exception);
							return;
						} catch (SodaIllegalArgumentRuntimeException e) {
							runOnUiThread(new DismissWaitDialogRetryRunnable(this));
							ErrorBroadcaster.sendErrorBroadcast(this, 4119, false);
							return;
						} catch (SodaIllegalModeStateRuntimeException exception) {
							runOnUiThread(new ToggleDownloadIllegalModeDismissRunnable(this));

							SyncErrorNavigator.showIllegalModeError(exception);
							return;
						} catch (SodaNetworkRuntimeException exception) {
							runOnUiThread(new ToggleDownloadNetworkErrorDismissRunnable(this));
							ErrorBroadcaster.sendErrorBroadcast(this, 4112, false);
							return;
						}

						// Send message to inform user activation is done.
						runOnUiThread(new ShowOfflineActivationRunnable(this));

					}

					Logger.debug("#### offline_available - Start to add to Queue "
							+ playlistData.getGuid(), this);
					// May require SD card size warning here.
					checkStorageAndPrefetch(playlistData);
					Logger.debug(
							"#### offline_available - Added to Queue " + playlistData.getGuid(),
							this);

				} else { // Delete this playlist
					Logger.debug("#### offline_available - Start to remove from Queue "
							+ playlistData.getGuid(), this);

					// Set before queueing, so it is already true when removal callbacks arrive.
					isRemovingFromQueue = true;
					PrefetchItemContainer container = new PrefetchItemContainer(TaskType.UNPREFETCH,
							ContainerType.PLAYLIST, playlistData.getGuid());
					prefetchHelper.startQueue();
					prefetchHelper.addContainer(container);

					Logger.debug(
							"#### offline_available - Removed from Queue " + playlistData.getGuid(),
							this);
					// The toast is shown once the container is handed to the helper, before the
					// removal finishes.
					runOnUiThread(new ShowSavedPlaylistDeletedToast(this));

				}
			} catch (SodaPrefetchServiceRuntimeException exception) {

				// Every failure in either path posts a dismiss runnable to the UI thread, then
				// reports the error and returns.
				Logger.debug("Error while adding container");
				runOnUiThread(new DismissDialogRunnableA(this));
				SyncErrorNavigator.showPrefetchError(exception);
				return;
			}

			catch (SodaNoStorageRuntimeException exception) {
				runOnUiThread(new DismissDialogRunnableB(this));
				ErrorBroadcaster.sendErrorBroadcast(this, 4142, false);
				return;
			} catch (SodaIllegalArgumentRuntimeException e) {
				runOnUiThread(new DismissDialogRunnableC(this));
				ErrorBroadcaster.sendErrorBroadcast(this, 4119, false);
				return;
			} catch (SodaIllegalModeStateRuntimeException exception) {
				Logger.debug("Error occurred SodaIllegalModeStateRuntimeException");
				runOnUiThread(new DismissDialogRunnableD(this));
				SyncErrorNavigator.showIllegalModeError(exception);
				return;
			}
		} else {
			Logger.debug("MediaItem is null");
		}
	}

	/**
	 * Checks for SD card availability or size warning , whether to show
	 * warnings, followed by network availability check
	 * 
	 * @param playlistData
	 *            , playlist selected.
	 */
	private void checkStorageAndPrefetch(PlaylistItem playlistData) {
		// A nonzero stored value means the SD size warning is skipped.
		int showSPUdialog = BrowserPrefs.getInt(getApplicationContext(), "PREF_FILE_BROWSER",
				"KEY_WARNING_SD_SIZE_CHECKBOX", 0);
		// Above 300 MB the playlist is prefetched if the network allows. Between 200 and 300 MB a
		// warning is shown instead, unless it was turned off. At or below 200 MB an error is
		// broadcast; for example, 250 MB with the warning on shows only the warning.
		if (StorageInfo.getAvailableMegabytes() > 300L) {
			if (canDownloadOverNetwork()) {
				prefetchPlaylist(playlistData);

			}

		} else if (StorageInfo.getAvailableMegabytes() > 200L
				&& StorageInfo.getAvailableMegabytes() <= 300L) {

			if (showSPUdialog == 0) {
				this.runOnUiThread(new ShowSdCardSpaceWarningRunnable(this));

			} else {
				if (canDownloadOverNetwork()) {
					prefetchPlaylist(playlistData);
				}

			}

		} else if (StorageInfo.getAvailableMegabytes() <= 200L) {
			ErrorBroadcaster.sendErrorBroadcast(this, 4168, false);

		}
	}

	/**
	 * Queues the given playlist for prefetching.
	 * 
	 * @param playlistData
	 *            the playlist
	 */
	void prefetchPlaylist(PlaylistItem playlistData) {
		// Uses the prefetchHelper field, so that field must already be set by onResume or
		// togglePlaylistDownloadStatus.
		PrefetchItemContainer container = new PrefetchItemContainer(TaskType.PREFETCH,
				ContainerType.PLAYLIST, playlistData.getGuid());
		prefetchHelper.startQueue();
		prefetchHelper.addContainer(container);
	}

	/**
	 * Resets the player if it is playing the given playlist.
	 * 
	 * @param item
	 *            the playlist
	 */
	// -----------------------------------------------------------------------
	void updatePlayerState(final MediaItem item) {
		// Does nothing unless the player service is in the foreground.
		if (PlayerService.isForeground()) {
			if (mPlayerConnection == null) {
				mPlayerConnection = PlayerSettings.getInstance().getPlayerState();
			}
			Intent playerServiceIntent = new Intent(getApplicationContext(), PlayerSettings.getInstance()
					.getServiceClass());
			Logger.debug("onResume > Player bindService is completed ...", this);

			// mPlayerBinder is refreshed only when binding succeeds; otherwise it keeps its
			// earlier value.
			if (getApplicationContext().bindService(playerServiceIntent, mPlayerConnection, Context.BIND_AUTO_CREATE)) {
				mPlayerBinder = mPlayerConnection.getService();
			}

			// item must be a PlaylistItem. The player is restarted from index -1 only when it is
			// playing this playlist by name.
			if (((PlaylistItem) item).getName().equals(mPlayerBinder.getCollectionName())) {
				// The service is stopped, cleared and reset, and the shortcut gets the default
				// cover art.
				mPlayerBinder.stop();
				mPlayerBinder.setTrackCollection(-1, null, false, false, 0, null, null, false, false);
				Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.com_default_coverart_ico);
				mPlayerBinder.resetPlayerService();
				updateShortcutArtwork(bitmap);
			}
		}
	}

	void queueAndPlay(PlaylistItem playlistData) {
		// The listener is created once and reused by later calls.
		if (this.artistStoryListener == null) {
			this.artistStoryListener = new TrackChangeListener(this);

		}
		showLoadingInfo(7);
		ActionParamBrowserBase trackAndObjectParam = new TrackByGuidParam(playlistData.getGuid());
		// Requests only the first track through the summary adapter, with the playlist's duration
		// text set as its length.
		trackAndObjectParam.setRange(0, 1);
		summaryAdapter.setLength(playlistData.getDurationText());
		summaryAdapter.setDataLoadListener(this.artistStoryListener);
		artistStoryLoader.setActionParam(trackAndObjectParam);
		// The session runs with the listener set above, which receives the loaded data.
		artistStoryLoader.execute();

	}

	final void showProgressDialog(int id) {
		// Created once; later calls change the message and show it again only if it is hidden.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this.refreshNpStatus(), "", this.getString(id));
		} else {
			progressDialog.setMessage(this.getString(id));
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

	}

}
