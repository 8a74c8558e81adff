/*
 * Plays a library collection in the player screen and routes the player view's numbered events to
 * dialogs, sharing, analytics and relaunches of this same activity. createPlayerView builds the
 * MyLibraryView once and reapplies collection, shuffle and cloud settings on each call, while
 * onComplete attaches that view as the bound player's listener. Lifecycle callbacks refresh,
 * release or destroy the view in step with the activity. advancePlaybackQueue reads a track count
 * from a track or release item and decides whether the running player service should move to the
 * next index, resume, or drop its collection.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.listener.EventDispatcher;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;
import com.draratro.snei.mu.phone.player.util.SkipDirection;
import com.draratro.snei.mu.phone.player.view.MyLibraryView;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.socialshare.ShareMode;
import com.draratro.snei.mu.phone.socialshare.ShareType;
import com.draratro.snei.mu.phone.socialshare.SocialShareLinks;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

public class MyLibraryPlayerActivity extends PlayerActivity implements EventDispatcher {
	private MyLibraryView libraryView = null;
	private RelativeLayout contentLayout = null;
	/**
	 * Inclusive character-code bounds of '0' and '9', used to scan the leading digits of a release
	 * track-count string.
	 */
	private int digitMin = 48;
	private int digitMax = 57;
	/**
	 * Reused on each relaunch; its summary carries the track count into the TRACKCOUNT extra.
	 */
	private ListRow trackInfo = new ListRow();
	ImageView albumImage = null;
	/**
	 * Last CollectionType read from player preferences, copied into the relaunch intent.
	 */
	private int savedCollectionType;
	/**
	 * Cleared in onStop.
	 */
	private boolean sessionActive = false;

	/**
	 * Does nothing for a null item; the item must be a TrackItem or a ReleaseItem, because any
	 * other MediaItem fails the cast.
	 */
	public void advancePlaybackQueue(MediaItem i) {
		if (i != null) {
			int trackCount = 0;
			if (i instanceof TrackItem) {
				trackCount = Integer.parseInt(((TrackItem) i).getCount());
			} else {
				// Release counts may carry trailing text, so only the leading number is parsed.
				String trackCountStr = ((ReleaseItem) i).getTrackCount();
				if (trackCountStr.length() > 1) {
					int index = trackCountStr.indexOf(" ", 0);
					/** without a space, take the leading run of ASCII digits */
					if (index < 0) {
						for (index = 0; index < trackCountStr.length() && trackCountStr.charAt(index) >= digitMin
								&& trackCountStr.charAt(index) <= digitMax; index++)
							;
					}
					// Example: "12 Songs" gives index 2 at the space, and "12" gives index 2 after
					// the digit scan; both parse "12" to 12.
					if (index >= 0) {
						trackCount = Integer.parseInt(trackCountStr.substring(0, index));
					} else {
						trackCount = Integer.parseInt(trackCountStr);
					}
				} else {
					// A one-character count is parsed whole, so "7" gives 7.
					trackCount = Integer.parseInt(((ReleaseItem) i).getTrackCount());
				}

			}
			PlayerRemote mPlayer = null;
			// The service is read through the connection returned by refreshNpStatus; without a
			// connection or service, nothing below runs.
			PlayerServiceConnection conn = refreshNpStatus();
			if (conn != null) {
				mPlayer = conn.getService();
			}
			// Acts only when the service reports play state 4.
			if (mPlayer != null && mPlayer.getPlayState() == 4) {
				if (i instanceof TrackItem) {
					// only act when the item refers to the current track
					if (mPlayer.getCurrentTrack().guid.equals(((TrackItem) i).getGuid())) {
						// Indexes are zero-based, so this matches when the current track is the
						// item's last one, for example count 5 and index 4.
						if (trackCount == mPlayer.getCurrentTrack().index + 1) {
							if (trackCount == 1) {
								// A single-track item is only resumed with the collection cleared
								// when nothing is playing or loading and repeat-all is off.
								if (!PlayerService.getPlaybackManager().isPlayingOrLoading()
										&& !PlayerSettings.getInstance().isRepeatAll()) {
									mPlayer.setTrackCollection(-1, null, false, false, 0, null, null, false, false);
									mPlayer.resume();
								}
							} else {
								mPlayer.play(mPlayer.getCurrentTrack().index + 1);
								if (trackCount == Integer.parseInt(((TrackItem) i).getCount())) {
									// After stepping past the last track, the collection is
									// cleared with the same arguments as the single-track case.
									mPlayer.setTrackCollection(-1, null, false, false, 0, null, null, false, false);
								}
							}
						} else {
							// Not on the last track: advance to the following index.
							mPlayer.play(mPlayer.getCurrentTrack().index + 1);
						}

					}
				} else {
					// For a release, the current track must belong to it, matched by collection
					// guid; a null guid never matches.
					if (mPlayer.getCurrentTrack().collectionGuid != null
							&& mPlayer.getCurrentTrack().collectionGuid.equals(((ReleaseItem) i).getGuid())) {
						if (!PlayerService.getPlaybackManager().isPlayingOrLoading()) {
							if (!PlayerSettings.getInstance().isRepeatAll()) {
								mPlayer.resume();
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void showTrackDialog(PlayerTrackInfo track) {
		if (track != null) {
			currentTrack = (PlayerTrackInfo) track.clone();
		} else {
			return;
		}
		showDialog(3);
	}

	@Override
	public void post(Runnable runnable) {
		if (runnable != null) {
			this.runOnUiThread(runnable);
		}
	}

	@Override
	public void notifyEvent(int pos) {
		int newPage = pos;
		if (libraryView != null) {
			PlayerTrackInfo track = libraryView.getCurrentTrack();
			switch (newPage) {
			case 1007:
				openTrackDetails();
				// The same navigation event goes to both trackers, labelled by whether the player
				// is in cloud mode.
				if(cloudFlag)
				{

					AnalyticsTracker.trackEvent(getApplicationContext(), "INFINITY", "NAVIGATION", "CLOUD_PLAYER_FROM_INFINITY", 0, true, null, 0);
					EventPayload payload = new EventPayload();
					payload.setCategory("INFINITY");
					payload.setLabel("CLOUD_PLAYER_FROM_INFINITY");
					payload.setDeviceType("MOBILE");
					if(AnalyticsHelper.tracker != null)
						AnalyticsHelper.tracker.log("NAVIGATION", payload);
				}
				else
				{

					AnalyticsTracker.trackEvent(getApplicationContext(), "INFINITY", "NAVIGATION", "MY_LIBRARY_PLAYER_FROM_INFINITY", 0, true, null, 0);
					EventPayload payload = new EventPayload();
					payload.setCategory("INFINITY");
					payload.setLabel("MY_LIBRARY_PLAYER_FROM_INFINITY");
					payload.setDeviceType("MOBILE");
					if(AnalyticsHelper.tracker != null)
						AnalyticsHelper.tracker.log("NAVIGATION", payload);

				}
				break;
			case 1032:
				// Shares a deep link only when the bound player's current track has a non-empty
				// guid and title.
				if (mPlayerBinder != null) {
					PlayerTrackInfo t = mPlayerBinder.getCurrentTrack();
					if (t != null) {
						if (t.guid != null && t.guid.length() > 0 && t.title != null && t.title.length() > 0) {
							Intent sendIntent = SocialShareLinks.getInstance().createShareIntent(ShareMode.DEEPLINK,
									t.guid, ShareType.SHARE_TRACK, t.title);
							startActivity(Intent.createChooser(sendIntent, getString(R.string.SHARE_SONG_TXT)));
						}

					}
				}
				break;
			// Relaunches this activity with shuffle on; the next case does the same with shuffle
			// off and the relaunch flag set.
			case 1030:
				SolsMusicBaseActivity.sPlayerActive = true;
				// trackCount is inherited from PlayerActivity.
				trackInfo.summary = trackCount;
				trackInfo.pinned = false;

				PlayerTrackInfo t;
				if (mPlayerBinder != null) {
					t = mPlayerBinder.getCurrentTrack();
				} else {
					t = null;
				}
				if (t != null) {
					Intent intent = new Intent(this, MyLibraryPlayerActivity.class);
					intent.putExtra("COLLECTION_NAME", mPlayerBinder.getCollectionName());
					intent.putExtra("COLLECTION_IMAGE_GUID", t.imageGuid);
					SharedPreferences prefs = getSharedPreferences("PlayerSharedPrefFile", MODE_PRIVATE);
					savedCollectionType = prefs.getInt("CollectionType", 0);
					intent.putExtra("COLLECTION_TYPE", savedCollectionType);
					intent.putExtra("SHUFFLE_FLAG", true);
					// Online, a SEARCH_KEY from the last track intent is needed; if there is none,
					// the break leaves without launching. Offline skips this step.
					if (!SettingsManager.isOfflineMode(getApplicationContext())) {
						Intent mLastIntent = PlayerSharedPreferenceUtil.getLastTrackIntent(this,
								SkipDirection.CURRENT);
						if (mLastIntent != null) {
							intent.putExtra("SEARCH_KEY", mLastIntent.getStringExtra("SEARCH_KEY"));
						} else {
							break;
						}
					}
					intent.putExtra("TRACKCOUNT", trackInfo.summary);
					intent.putExtra("CLOUD_FLAG", cloudFlag);
					intent.putExtra("GUID", prefs.getString(
							"CollectionGUID", null));
					intent.putExtra("GENRE_NAME", genreName);
					intent.putExtra("PLAYER_SHUFFLE_RELAUNCH", false);
					// Brings an existing instance of this activity to the front instead of
					// stacking a new one.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
				break;
			case 1031:
				SolsMusicBaseActivity.sPlayerActive = true;
				trackInfo.summary = trackCount;
				trackInfo.pinned = false;
				if (mPlayerBinder != null) {
					t = mPlayerBinder.getCurrentTrack();
				} else {
					t = null;
				}
				if (t != null) {
					Intent intent = new Intent(this, MyLibraryPlayerActivity.class);
					intent.putExtra("COLLECTION_NAME", mPlayerBinder.getCollectionName());
					intent.putExtra("COLLECTION_IMAGE_GUID", t.imageGuid);
					SharedPreferences prefs = getSharedPreferences("PlayerSharedPrefFile", MODE_PRIVATE);
					savedCollectionType = prefs.getInt("CollectionType", 0);
					intent.putExtra("COLLECTION_TYPE", savedCollectionType);
					intent.putExtra("SHUFFLE_FLAG", false);
					if (!SettingsManager.isOfflineMode(getApplicationContext())) {
						Intent mLastIntent = PlayerSharedPreferenceUtil.getLastTrackIntent(this,
								SkipDirection.CURRENT);

						if (mLastIntent != null) {
							intent.putExtra("SEARCH_KEY", mLastIntent.getStringExtra("SEARCH_KEY"));
						} else {
							break;
						}

					}
					intent.putExtra("TRACKCOUNT", trackInfo.summary);
					intent.putExtra("CLOUD_FLAG", cloudFlag);
					intent.putExtra("GUID", prefs.getString(
							"CollectionGUID", null));
					intent.putExtra("GENRE_NAME", genreName);
					intent.putExtra("PLAYER_SHUFFLE_RELAUNCH", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
				break;
			case 1011:
				// Stores a clone of the view's current track for dialog 20; with no track the
				// method returns.
				if (track != null) {
					currentTrack = (PlayerTrackInfo) track.clone();
				} else {
					return;
				}
				if (currentTrack != null) {
					showDialog(20);
				}
				break;
			case 1020:
				if (track != null) {
					currentTrack = (PlayerTrackInfo) track.clone();
				} else {
					return;
				}
				if (currentTrack != null) {
					// Cloud playback uses dialog 19, library playback dialog 18.
					if (cloudFlag) {
						showDialog(19);
					} else {
						showDialog(18);
					}
				}
			}
		}
	}

	@Override
	public void createPlayerView() {
		setTheme(R.style.MUThemePlayer);
		// The view is built and set as content only once; later calls reuse it and just reapply
		// the fields below.
		if (libraryView == null) {
			playerView = new MyLibraryView(getApplication());
			libraryView = (MyLibraryView) playerView;
			libraryView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			setContentView(libraryView);
		}
		libraryView.setCollectionName(collectionName);
		libraryView.setTrackStartIndex(startIndex);
		libraryView.setGenreName(genreName);
        // The static shuffle flag forces shuffle on; otherwise the saved shuffle setting decides.
        if(PlayerActivity.shuffleFlag) {
            libraryView.setIsShuffle(true);
        }
        else
        {
            libraryView.setIsShuffle(SettingsManager
                    .isShuffleMode(getApplicationContext()));
        }
		libraryView.setIsCloud(cloudFlag);
		// Called after all setters, so the play or list view starts with these values.
		libraryView.initPlayOrListView();
		// Offline mode shows the offline layer, strips the action bar background, and hides the
		// add, infinity and spinner controls.
		if (SettingsManager.isOfflineMode(getApplicationContext())) {
			View offlineText = findViewById(R.id.actionbar_offline_layer);
			if (offlineText != null) {
				offlineText.setVisibility(View.VISIBLE);
			}
			View actionBarBase =  findViewById(R.id.actionbar_base);
			actionBarBase.setBackgroundDrawable(null);
			actionBarBase.setDrawingCacheBackgroundColor(0);
		}
		if (SettingsManager.isOfflineMode(getApplicationContext())) {
			ImageView addToButton = (ImageView) findViewById(R.id.zbutton_add_mylibrary);
			if (addToButton != null) {
				addToButton.setVisibility(View.GONE);
			}
			ImageView infinityButton = (ImageView) findViewById(R.id.zbutton_infinity);
			if (infinityButton != null) {
				infinityButton.setVisibility(View.GONE);
			}
			LinearLayout actionbarSpinner = (LinearLayout)findViewById(R.id.actionbar_spinner);
			actionbarSpinner.setVisibility(View.GONE);
		}
	}

	@Override
	public void onComplete() {
		// Needs both the view and the player binder, so playback callbacks reach the library view.
		if ((libraryView != null) && (mPlayerBinder != null)) {
			mPlayerBinder.setPlayerListener(libraryView);
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setTitle("My Library Playback");
	}

	@Override
	protected void onDestroy() {
		// Destroyed before super.onDestroy and nulled, so calls guarded by a null check skip it
		// afterwards.
		if (libraryView != null) {
			libraryView.destroy();
			libraryView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
				mSlidingMenu.showMenu();
				((MyLibraryView) playerView).scrubbing = false;
				return true;
			} else {
				// When the view reports it cleared something, the back press is consumed and the
				// shortcut item returns to its playing-list title and icon.
				if (libraryView.clearReferences()) {
					if (((MyLibraryView) playerView).menuItem != null) {
						((MyLibraryView) playerView).menuItem
								.setTitle(R.string.PLAYING_LIST_TXT);
						((MyLibraryView) playerView).menuItem.setIcon(R.drawable.player_shortcut_player_button);
					}
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean onOptionsItemSelected = false;

		switch (item.getItemId()) {
		// Ids 2 and 7 release the view and detach the list adapter before the base class handles
		// them.
		case 2:
		case 7:
			((MyLibraryView) playerView).onRelease();
			if(playerView.getListView()!=null) {
				playerView.getListView().setAdapter(null);
			}

			onOptionsItemSelected = super.onOptionsItemSelected(item);
			break;

		case R.id.actionbar_shortcut_player:
			((MyLibraryView) playerView).togglePlayerAndList();
			((MyLibraryView) playerView).setMenuItem(item);
			onOptionsItemSelected = true;
			break;
		default:
			onOptionsItemSelected =  super.onOptionsItemSelected(item);
			break;
		}
		return onOptionsItemSelected;

	}

	@Override
	protected void onResume() {
		if (playerView != null) {
			// Resyncs the seek bar, which may lag the service while the activity is not in the
			// foreground.
			playerView.refreshSeekBar();
		}

		// Clears the MY_CHANNEL_LAUNCHED browser flag whenever this player resumes.
		BrowserPrefs.putBoolean(this, "PREF_FILE_BROWSER",
				"MY_CHANNEL_LAUNCHED", false);
		super.onResume();
	}

	@Override
	public boolean onSearchRequested() {
		// Logs the same search analytics event whichever value cloudFlag has, then defers to the
		// default search handling.
		if(cloudFlag)
		{
			AnalyticsTracker.trackEvent(getApplicationContext(), "SEARCH_FROM_PLAYER", "SEARCH", "HOME_SCREEN", 0, true, null, 0);
			EventPayload payload = new EventPayload();
			payload.setCategory("SEARCH_FROM_PLAYER");
			payload.setLabel("HOME_SCREEN");
			payload.setDeviceType("MOBILE");
			if(AnalyticsHelper.tracker != null)
				AnalyticsHelper.tracker.log("SEARCH", payload);
			Logger.debug("Event Action: SEARCH Event Category: SEARCH_FROM_PLAYER Event Label: HOME_SCREEN");
		}
		else
		{
			AnalyticsTracker.trackEvent(getApplicationContext(), "SEARCH_FROM_PLAYER", "SEARCH", "HOME_SCREEN", 0, true, null, 0);
			EventPayload payload = new EventPayload();
			payload.setCategory("SEARCH_FROM_PLAYER");
			payload.setLabel("HOME_SCREEN");
			payload.setDeviceType("MOBILE");
			if(AnalyticsHelper.tracker != null)
				AnalyticsHelper.tracker.log("SEARCH", payload);
			Logger.debug("Event Action: SEARCH Event Category: SEARCH_FROM_PLAYER Event Label: HOME_SCREEN");
		}
		return super.onSearchRequested();
	}

	@Override
	public void onStart() {
		// Artwork is refreshed before super.onStart.
		libraryView.refreshArtworkAndView();
		super.onStart();
	}

	@Override
	public void onStop() {
		if (libraryView != null) {
			// Views are released on stop; onStart refreshes them again.
			libraryView.releaseViews();
		}
		super.onStop();
		sessionActive = false;
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();

		if (libraryView != null) {

			// Any touch or key lets the view refresh itself if it is visible.
			libraryView.refreshIfVisible();
		}
	}

}
