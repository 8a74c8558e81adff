package com.draratro.snei.mu.phone.player.view;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.fw.appbase.ImageSlot;
import com.draratro.snei.mu.phone.player.adapter.EmptyAdapter;
import com.draratro.snei.mu.phone.player.adapter.PlayerListAdapter;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.controller.PlaybackController;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;
import com.draratro.snei.mu.phone.player.controller.ProgressState;
import com.draratro.snei.mu.phone.player.listener.EventDispatcher;
import com.draratro.snei.mu.phone.player.listener.ItemListener;
import com.draratro.snei.mu.phone.player.listener.PlaybackEvent;
import com.draratro.snei.mu.phone.player.presenter.PlayerPresenter;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.player.util.MarqueeEndListener;
import com.draratro.snei.mu.phone.player.util.PlayerMarqueeView;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.ScreenIntentHelper;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Timer;

/**
 * An abstract class for player view.
 */
abstract public class PlayerView extends LinearLayout implements
		AbsListView.OnScrollListener, SeekBar.OnSeekBarChangeListener,
		PlaybackEvent, ItemListener, Runnable {
	
	int currentPosition;

	/**
	 * Identifies if a user has enabled the listener to the track change history for the 
	 * currently opened player.
	 */
	private static boolean sTrackChangeEnabled = false;

	/** The last index selected by the user. */
	private static int sLastSelectedIndex;
	
	/** Bitmap reference. */
	Bitmap cachedBitmap;

	/** A name of the collection object which this view displays */
	String collectionName = "";

	/** Genre Name */
	String genreName = "";
	
	/** Progress information of the currently playing track. */
	ProgressState mTrackInfo = null;
	
	int itemCount = 0;
	
	/** Track start index. */
	int trackStartIndex = 0;
	
	public boolean scrubbing = false;
	
	String lastText = "";
	    
	/** The new position selected by the user. By default it is 0. */
	int selectedIndex = 0;
	
	/** The x coordinate of the finger movement on touch */
	float touchStartX;

	/** The currently playing track information. */
	PlayerTrackInfo currentTrack = null;
	
	/** Flag for blocking user operation. */
	public boolean blockUserOperation = true;
	
	/** A background image for this view */
	ImageView backgroundImage;

	/** A shortcut image for this view */
	ImageView shortcutImage;

	/** The play/pause button to be displayed. */
	ImageButton playPauseButton;

	PlayerPresenter playbackSession = null;

	Drawable playPauseDrawable = null;

	SeekBar seekBar;

	Drawable seekBarThumb;

	/** A next button to be displayed. */
	ImageButton nextButton;

	/** A previous button to be displayed. */
	ImageButton previousButton;

	PlaybackController mPlayerController;
	PlayerRemote playbackService = null;

	EmptyAdapter imageLoader = null;

	PlayerListView listView;

	/** An event dispatcher for this view. */
	EventDispatcher eventListener;
	
	/** A handler object for this player */
	protected Handler handler = new Handler();
	
	// slide in from left on left swipe
	Animation slideInLeft;
	
	// slide out to right on left swipe
	Animation slideOutRight;
	
	// slide in from right on right swipe
	Animation slideInRight;
	
	// slide out to left on right swipe
	Animation slideOutLeft;

	PlayerMarqueeView albumMarquee = null;

	PlayerMarqueeView titleMarquee = null;

	PlayerMarqueeView artistMarquee = null;

	public boolean hasSeekBar = false;

	boolean locked = false;

	/** The image switcher */
	ImageSwitcher imageSwitcher;

	ImageView leftImage;

	ImageView rightImage;

	/** The 'shuffle' button */
	ImageButton shuffleButton;

	/** The 'repeat' button */
	ImageButton repeatButton;

	/** The 'extra' button */
	ImageButton extraButton;

	/** The 'change view' button */
	ImageButton shortcutButton;

	/** The 'expand' button */
	ImageButton expandButton;

	/** Whether track progress notifications are handled. */
	boolean trackInfoListening = false;

	boolean pendingRefresh = false;

	/** A slide bar ball visibility flg. */
	boolean slideBarBallVisible = false;

	/** PlayerTrackInfo changed flg. */
	boolean trackChanged = false;

	boolean touchEnabled = false;

	/** Playback started flag. */
	public boolean playbackStarted = false;

	/** Last scrolled position of the currently showing playlist. */
	int lastScrollPosition = 0;
	
	PlayerListAdapter itemAdapter = null;
	Application application = null;
	
	/** Action bar icon view */
	View actionBarIcon;
	

	/**
	 * Gets the abstract layout id.
	 * 
	 * @param app
	 *            the application instance.
	 * @param listsetting
	 *            the former setting.
	 * @return layout id.
	 */
	abstract protected int getLayoutId(Application app, int listsetting);

	/**
	 * Constructor.
	 * 
	 * @param app
	 *            the application instance.
	 * @param param
	 *            the resource id.
	 */
	public PlayerView(Application app, int param) {
		// Runs before any subclass field is initialized, so getLayoutId must rely only on its
		// arguments.
		super(app.getApplicationContext());
		application = app;
		LayoutInflater in = LayoutInflater.from(application
				.getApplicationContext());
		// The layout comes from the subclass, so every view looked up below may be absent and stay
		// null.
		View v = in.inflate(getLayoutId(app, param), null);
		this.addView(v, new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		this.backgroundImage = (ImageView) this.findViewById(R.id.bg_image);
		this.shortcutImage = (ImageView) this.findViewById(R.id.actionbar_shortcut_player);
		this.playPauseButton = (ImageButton) this.findViewById(R.id.zbutton_play_pause);
        this.seekBar=(SeekBar)this.findViewById(R.id.zseekbar);
		playPauseDrawable = getResources().getDrawable(R.drawable.player_playpause_level);
		seekBarThumb = getResources().getDrawable(R.drawable.player_seek_bar);
		   
		this.nextButton = (ImageButton) this.findViewById(R.id.zbutton_next);
        this.previousButton = (ImageButton) this.findViewById(R.id.zbutton_previous);
        // Button Animation
        slideInLeft = AnimationUtils.loadAnimation(
      		  application.getApplicationContext(), R.anim.slide_in_from_left);
        slideOutRight = AnimationUtils.loadAnimation(
      		  application.getApplicationContext(), R.anim.slide_out_to_right);
        slideInRight = AnimationUtils.loadAnimation(
      		  application.getApplicationContext(), R.anim.slide_in_from_right);
        slideOutLeft = AnimationUtils.loadAnimation(
      		  application.getApplicationContext(), R.anim.slide_out_to_left);
      	
	    actionBarIcon = this.findViewById(R.id.actionbar_icon);
	    
		// The loading indicator starts on and stays on until playback progress, a track change or
		// a finished content refresh turns it off.
		ScreenIntentHelper.setSecondaryLoading(application.getApplicationContext(), true);
		slideBarBallVisible = true;
	}

	/**
	 * clear the image of imageView.<br>
	 * 
	 * This method sets image id to 0.<br>
	 * null is set to the resource of the image.
	 * 
	 * @param image Image to clear
	 */
	private void clearImage(ImageView image) {
		if (image != null) {
			// Clears both the background resource and the bitmap, because the buttons may carry
			// their image in either slot.
			image.setBackgroundResource(0);
			image.setImageBitmap(null);
		}
	}

	/**
	 * Forwards the notification to the controller when the user has a basic subscription.
	 * @param trackInfo, opened PlayerTrackInfo info object
	 * @param events, the event type that triggered the call of this method
	 */
	private void forwardNotification(PlayerTrackInfo trackInfo, PlayerEvent events) {
		// Only basic subscriptions forward events, and only while a controller is set.
		if(SubscriptionChecker.getInstance().isBasic(this.getContext())
			&& null != mPlayerController) {
			mPlayerController.notifyPlaybackEvent(trackInfo, events);
		}
	}

	/**
	 * Gets the track change listener.
	 * 
	 * @return true if track change listener is supported.
	 * @see PlayerView#sTrackChangeEnabled
	 */
	public static boolean isTrackChangeEnabled() {
		return sTrackChangeEnabled;
	}

	/**
	 * Sets the track change listener.
	 * 
	 * @param sTrackChangeEnabled
	 *            track change listener
	 * @see PlayerView#sTrackChangeEnabled
	 */
	public static void setTrackChangeListner(boolean sTrackChangeEnabled) {
		// Static, so the flag is shared by every player view, not just this instance.
		PlayerView.sTrackChangeEnabled = sTrackChangeEnabled;
	}

	/**
	 * Gets the play/pause button.
	 * 
	 * @return play/pause button.
	 */
	public ImageButton getPlayPauseButton() {
		return playPauseButton;
	}

	/**
	 * Gets the seek bar.
	 * 
	 * @return seek bar
	 */
	public SeekBar getSeekBar() {
		return seekBar;
	}

	/**
	 * Gets the play list.
	 * 
	 * @return play list
	 */
	public PlayerListView getListView() {
		return this.listView;
	}

	/**
	 * Gets the track progress state.<br>
	 * It means that the seek bar has focus.
	 * 
	 * @return true if progress.
	 */
	public boolean IsTrackProgress() {
		// Seek bar focus is used as the sign of progress; without a seek bar this is always false.
		if (seekBar != null) {
			return seekBar.isFocused();
		}
		return false;
	}

	/**
	 * Releases the marquee information to show.
	 */
	public void releaseMarquees() {
		if (albumMarquee != null) {
			albumMarquee.release();
			albumMarquee = null;
		}

		if (titleMarquee != null) {
			titleMarquee.release();
			titleMarquee = null;
		}

		if (artistMarquee != null) {
			artistMarquee.release();
			artistMarquee = null;
		}
	}

	/**
	 * Starts the marquee information to show.
	 */
	public void startMarquees() {
		// All three marquees must be set; after releaseMarquees or destroy this call fails.
		albumMarquee.scheduleScroll();
		titleMarquee.scheduleScroll();
		artistMarquee.scheduleScroll();
	}

	/**
	 * Saves the current background of the action bar in the header, then sets the playlist background color.
	 */
	protected void setupActionBar() {
		View actionBarBase = findViewById(R.id.actionbar_base);
		// Saved before the background is replaced so restoreActionBarBackground can put it back;
		// restoring before this runs sets a null background.
		originalActionBarBackground = actionBarBase.getBackground();
		actionBarBase.setDrawingCacheBackgroundColor(0);

		// Sets the playlist background color to the action bar.
		actionBarBase.setBackgroundResource(R.color.playlistbg_color);
		
        if(SettingsManager.isOfflineMode(application.getApplicationContext())) {
		}
	}
	 
	protected void setActionBarBelt() {
		View actionBarBase = findViewById(R.id.actionbar_base);
		actionBarBase.setBackgroundResource(R.drawable.actionbar_belt_ico);
		
	}
	

	/**
	 * Restores the background image of ActionBar.
	 * @see #setupActionBar()
	 */
	protected void restoreActionBarBackground() {
		View actionBarBase = findViewById(R.id.actionbar_base);
		actionBarBase.setBackgroundDrawable(originalActionBarBackground);
	}

	/** Original action bar background */
	private Drawable originalActionBarBackground;

	/**
	 * Gets actionbar focused state.<br>
	 * 
	 * @return "true" if it is focused in actionbar.<br>
	 *         returns "false" if it has not get focus.
	 */
	public boolean isActionBarItemFocused() {
		// Both views must exist; after destroy shortcutImage is null.
		return actionBarIcon.isFocused() || shortcutImage.isFocused();
	}

	/**
	 * Toggles between play and pause.
	 */
	public void togglePlayPause() {
		PlayerSettings settings = PlayerSettings.getInstance();

		// Does nothing while the error code is 0 or no dispatcher is set.
		if (eventListener != null && settings.getErrorCode() != 0) {
			// Remaps the code by network mode: in mode 4, code 4 becomes 6 and any other becomes
			// 2; in other modes, 4 becomes 7 and any other becomes 3. All four results are the
			// codes isStateActive accepts.
			if (playbackService.getPlayState() == 4) {
				if (settings.getErrorCode() == 4) {
					settings.setErrorCode(6);
				} else {
					settings.setErrorCode(2);
				}
			} else {
				if (settings.getErrorCode() == 4) {
					settings.setErrorCode(7);
				} else {
					settings.setErrorCode(3);
				}
			}
			// The adapter is refreshed on the UI thread because this may be called from another
			// thread.
			eventListener.post(new RefreshAdapterRunnable(this));
		}
	}

	/**
	 * Restarts the track.
	 */
	public void restartTrack() {
		if (eventListener != null) {
			// Code 0 is the state isIdle reports, and isPlayable treats it as not playable.
			PlayerSettings.getInstance().setErrorCode(0);

			resetPosition();
			eventListener.post(new ReloadAdapterRunnable(this));
		}
	}

	/**
	 * Clears the queue list once the user has read that the list is being refreshed: the
	 * adapter drops to its single status row until the refreshed queue reloads it.
	 */
	public void clearQueue() {
		if (itemAdapter != null) {
			itemAdapter.resetCount();
			itemAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Resets position.
	 */
	protected void resetPosition() {
		currentPosition = 0;
	}

	/**
	 * Returns "true" if the player state is set and is none of the states 4, 6 and 7.
	 * 
	 * @return "true" if the player is playable.
	 */
	boolean isPlayable() {
		PlayerSettings settings = PlayerSettings.getInstance();
		// True only for positive codes other than 4, 6 and 7, e.g. 1, 2, 3 or 5.
		return settings.getErrorCode() != 6
				&& settings.getErrorCode() != 7
				&& settings.getErrorCode() != 4
				&& PlayerSettings.getInstance().getErrorCode() > 0;
	}

	/**
	 * Returns "true" if it is in IDLE state.
	 * 
	 * @return "true" if it is in IDLE state.
	 */
	boolean isIdle() {
		return PlayerSettings.getInstance().getErrorCode() == 0;
	}

	/**
	 * Returns "true" if it is in Active state.
	 * 
	 * @return "true" if it is in Active state.
	 */
	boolean isStateActive() {
		PlayerSettings settings = PlayerSettings.getInstance();
		// Exactly the codes that togglePlayPause and a content refresh in network mode 4 produce.
		return settings.getErrorCode() == 2
				|| settings.getErrorCode() == 6
				|| settings.getErrorCode() == 7
				|| settings.getErrorCode() == 3;
	}

	/**
	 * Updates the seek bar.<br>
	 * Updated information is changed according to the playback progress.
	 */
	public void refreshSeekBar() {
		/*
		 * If the SeekBar thumb is lost,
		 * recover the thumb and assign it to seekBar.
		 */
		if (seekBarThumb == null) {
			// destroy nulls the thumb, so it is recreated here before any layout uses it.
			seekBarThumb = getResources().getDrawable(R.drawable.player_seek_bar);
			if (seekBarThumb != null && seekBar != null) {
				seekBar.setThumb(seekBarThumb);
			}
		}
		// With no progress yet there is nothing to show, but the thumb recovery above still runs.
		if (mTrackInfo == null) {
			return;
		}
		// A disabled seek bar is re-laid out and re-enabled once a valid position is known;
		// negative positions are skipped.
		if (seekBar != null && !seekBar.isEnabled() && mTrackInfo.position >= 0) {
			setProgressThumb(seekBarThumb,
					(int) (getResources().getDimension(R.dimen.seek_height_thumb_vis)),
					(int) (getResources().getDimension(R.dimen.seek_mergin_top_thumb_vis)));
		}
		if (mTrackInfo.position >= 0) {
			updateTrackInfo(mTrackInfo);
		}
	}

	/**
	 * Gets currently playing track information.
	 * 
	 * @return track information.
	 */
	public PlayerTrackInfo getCurrentTrack() {
		return this.currentTrack;
	}

	/** Options for decode. */
	private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	/**
	 * Decodes a raw resource into a bitmap.<br>
	 * 
	 * @param id
	 *            the raw resource id.
	 * @return bitmap.
	 */
	protected Bitmap loadBitmap(int id) {
		Bitmap bmp = null;
		
		InputStream in = getResources().openRawResource(id);
		try {
			// Decodes at half width and half height, a quarter of the pixels; the options object
			// is static and shared by every call.
			decodeOptions.inSampleSize = 2;
			if (in != null) {
				bmp = BitmapFactory.decodeStream(in, null, decodeOptions);
			}
		} finally {
			if (in != null) {
				try {
					// A failure to close is only logged, and the decoded bitmap is still returned.
					in.close();
				} catch (IOException e) {
					Logger.debug("Exception happen in getImage", this);
				}
			}
		}
		return bmp;
	}

	/**
	 * Formats the time to "mm:ss".
	 * 
	 * @param time
	 * @return String time.
	 */
	final protected String formatTime(long time) {
		String result = "";
		// Accepts milliseconds from 0 to 24 hours; anything outside, including negatives, yields
		// an empty string.
		if (time >= 0 && time <= 86400000) {
			// The cast binds to time before the division; this is safe because the range check
			// keeps time far below the int limit.
			int ss = (int) time / 1000;
			int sec = ss % 60;
			// Hours are dropped: 125000 ms gives "02:05", and 3725000 ms (1 h 2 min 5 s) also
			// gives "02:05".
			int min = (ss / 60) % 60;
			DecimalFormat df = new DecimalFormat("00");
			if (min > 99) {
				result = "00:" + df.format(sec);
			} else {
				result = df.format(min) + ":" + df.format(sec);
			}
		}
		return result;
	}

	/**
	 * Skips to the next track.
	 */
	public void onNextRequested() {
		if (mPlayerController != null) {
			mPlayerController.playNext();
		}
	}

	/**
	 * Field for timer.
	 */
	Timer hideTimer;

	/**
	 * Fades out action.
	 * 
	 * @param id
	 *            Id of the target to fade out.
	 * @param duration
	 *            Duration for fade out.
	 */
	void fadeOutView(final int id, int duration) {
		// Passing the id lets the listener act on the same view once the fade ends.
		AnimationListener listener = new HideViewOnAnimationEnd(this, id);

		Animation fadeOut = AnimationUtils.loadAnimation(
				application.getApplicationContext(), android.R.anim.fade_out);
		// The view is looked up again at start; an id missing from this layout starts no
		// animation.
		if (fadeOut != null) {
			fadeOut.setDuration(duration);
			fadeOut.setAnimationListener(listener);
			if (findViewById(id) != null) {
				findViewById(id).startAnimation(fadeOut);
			}
		}
	}

	/**
	 * Sets the thumb for the seek bar.<br>
	 * The thumb is ball position of the seek-bar.
	 * 
	 * @param thumb
	 *            Thumb's drawable to be set
	 * @param param
	 *            Height of the ball in pixels
	 * @param margin_top
	 *            Margin of the top.
	 */
	protected void setProgressThumb(Drawable thumb, int param, int margin_top) {
		// A missing thumb disables seeking instead of showing a bar with no ball.
		if (thumb == null) {
			Logger.debug("setProgressThumb: thumb is null.", this);
			if (seekBar != null) {
				seekBar.setEnabled(false);
			}
			return;
		}

		Logger.debug("=============== setProgressThumb : mIsSlideBarBallVisible  " + slideBarBallVisible, this);

		// The layout is changed only while the ball is visible; otherwise the seek bar is left as
		// it was.
		if (slideBarBallVisible || null == thumb) {
			RelativeLayout.LayoutParams slideBar = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, param);

			slideBar.setMargins((int) (getResources().getDimension(R.dimen.seek_margin_left)), 
					margin_top, 
					(int) (getResources().getDimension(R.dimen.seek_margin_right)), 
					0);

			if (seekBar != null) {
				seekBar.setLayoutParams(slideBar);
				seekBar.setPadding((int) (getResources().getDimension(R.dimen.seek_padding_left)), 0, 
						(int) (getResources().getDimension(R.dimen.seek_padding_right)), 0);
				// Offset, padding and margins come from dimension resources, so this layout must
				// match the one set while the ball was hidden.
				seekBar.setThumbOffset((int) (getResources().getDimension(R.dimen.seek_offset)));
				if (null != thumb) {
					seekBar.setThumb(thumb);
				}
	
				seekBar.setEnabled(true);
			}
		}

	}

	/**
	 * Event notification handling of trackInfo change
	 * @param track_
	 *            PlayerTrackInfo for which the event was received
	 * @see com.draratro.snei.mu.phone.player.listener.ItemListener
	 */
	@Override
	public void onItemChanged(PlayerTrackInfo track_) {
		// The adapter is refreshed only in non-interactive mode, on the UI thread (the item comes
		// from a fetch thread), and the list redrawn so that a row drawn before its item came shows it.
		if(!interactive && eventListener != null) {
			eventListener.post(new RefreshAdapterRunnable(this));
		}
	}

	/**
	 * Event notification handling of response received
	 * @param trackInfo
	 *            info for which the response was received
	 * @param response
	 *            The buffering response received
	 * @see com.draratro.snei.mu.phone.player.listener.PlaybackEvent
	 */
	@Override
	public void onTrackEvent(PlayerTrackInfo trackInfo, PlayerEvent response) {

		if (trackInfo != null) {
			Logger.debug("onReceivePlaybackNotificaton:- Track: " + trackInfo.title + " Response: " + response, this);
			switch (response) {
			// Hiding the ball is kept local; only showing it is forwarded to the controller.
			case NOTIFICATION_SLIDEBAR_STATE_HIDE_BALL:
				slideBarBallVisible = false;
				break;
			case NOTIFICATION_SLIDEBAR_STATE_SHOW_BALL:
				forwardNotification(trackInfo, PlayerEvent.NOTIFICATION_SLIDEBAR_STATE_SHOW_BALL);
				slideBarBallVisible = true;
				break;
			}
		}
	}

	/**
	 * Update track information.
	 * @param info
	 */
	final void updateTrackInfo(ProgressState info) {
		if (info != null) {
			showCurrentTime(info.position);
			showTotalTime(info.duration);
			setProgress(info.index);
		}
	}

	/**
	 * Event notification handling of track progress.
	 */
	@Override
	public void onPlaybackEvent(ProgressState info, PlayerEvent response) {
		// All progress events are ignored until track info listening is turned on.
		if (trackInfoListening) {
			// Not-ready marks playback as stopped, and this event also takes part in the error
			// check below.
			if (PlayerEvent.TRACK_INFO_NOT_READY.equals(response)) {
				playbackStarted = false;
				ScreenIntentHelper.setSecondaryLoading(
						application.getApplicationContext(), true);
			} else if (PlayerEvent.PLAYBACK_STARTED.equals(response) 
					|| PlayerEvent.PLAYBACK_END.equals(response)
					|| (PlayerEvent.PLAYBACK_PROGRESS.equals(response) 
							&& info.position > 0)) {
				playbackStarted = true;
                if (playbackSession != null) {
					// With a session, the indicator stays on until its list has no missing rows.
					if(playbackSession.getAdapter().isScaleDefault()) {
						ScreenIntentHelper.setSecondaryLoading(
								application.getApplicationContext(), false);
					}
                } else {
    				ScreenIntentHelper.setSecondaryLoading(
    					application.getApplicationContext(), false);
                }
            }
            // The error codes 6, 7 and 4 all restart the track, which resets the code to 0 and the
            // position.
            if (PlayerEvent.TRACK_PLAY_COMPLETE.equals(response)
               || PlayerEvent.TRACK_INFO_NOT_READY.equals(response) 
               || PlayerEvent.PLAYBACK_PAUSED.equals(response)) {
                    PlayerSettings settings = PlayerSettings.getInstance();
    				if (settings.getErrorCode() == 6) {
    					restartTrack();
    					if (PlayerEvent.PLAYBACK_PAUSED.equals(response)) {
    						// On pause, the service play state is also set to 0 and the list
    						// redrawn.
    						playbackService.setPlayState(0);
    						itemAdapter.refresh();
    					}
    				} else if (settings.getErrorCode() == 7) {
    					restartTrack();
    					if (PlayerEvent.PLAYBACK_PAUSED.equals(response)) {
    						playbackService.setPlayState(0);
    						itemAdapter.refresh();
    					}
    				} else if (settings.getErrorCode() == 4) {
    					restartTrack();
    					if (PlayerEvent.PLAYBACK_PAUSED.equals(response)) {
    						playbackService.setPlayState(0);
    						itemAdapter.refresh();
    					}
    				}
    			}
		}
	}
	
	/**
	 * On content refresh notification.
	 */
	@Override
	public void onContentRefresh(final PlayerEvent response) {
		switch (response) {
		case CONTENT_REFRESH_START:
			// Code 1 is positive and not excluded, so isPlayable reports true during the refresh.
			PlayerSettings.getInstance().setErrorCode(1);
			// User operations stay blocked until CONTENT_REFRESH_FINISH clears the flag.
			blockUserOperation = true;
			Log.e("Player_test_log","onContentRefreshing start--->mBlockUserOperation:"+blockUserOperation);
			ScreenIntentHelper.setSecondaryLoading(
					application.getApplicationContext(), true);
			if (null != mPlayerController) {
				mPlayerController.showPagingError();
			}
			break;
		case CONTENT_REFRESH_FINISH:
			ScreenIntentHelper.setSecondaryLoading(
					application.getApplicationContext(), false);
		    
			// Mode 5 restarts the track; mode 4 turns 2 into 6 and 3 into 7, and any other code
			// into 4. Other modes leave the code as it is.
			if (playbackService.getPlayState() == 5) {
				restartTrack();
			} else if (playbackService.getPlayState() == 4) {
				PlayerSettings settings = PlayerSettings.getInstance();
				if (settings.getErrorCode() == 2) {
					settings.setErrorCode(6);
				} else if (PlayerSettings.getInstance().getErrorCode() == 3) {
					settings.setErrorCode(7);
				} else {
					settings.setErrorCode(4);
				}
			}			
			blockUserOperation = false;
			Log.e("Player_test_log","onContentRefreshing end--->mBlockUserOperation:"+blockUserOperation);
			break;
		}
	}

	/**
	 * Shows track name.
	 * 
	 * @param title the title
	 */
	final void showTitle(String title) {
		// titleMarquee must be non-null, unlike in showArtist.
		titleMarquee.setText(title);
		titleMarquee.scheduleScroll();
	}

	/**
	 * Shows artist name.
	 * 
	 * @param artist the artist
	 */
	final void showArtist(String artist) {
		if (artistMarquee != null) {
			artistMarquee.setText(artist);
		}
	}

	/**
	 * refresh.<br>
	 * 
	 * Called by the service once the queue is ready. Hides the loading indicator in play states 4
	 * and 5.
	 */
	@Override
	public void refresh(boolean wifiConnected) {
		if (playbackService != null) {
			// The argument is not used; only the service's play state decides.
			if (playbackService.getPlayState() == 4
					|| playbackService.getPlayState() == 5) {
				ScreenIntentHelper.setSecondaryLoading(
						application.getApplicationContext(), false);
			}
		}
	}

    boolean isSwipeLeft(float motionPosition) {
        // A swipe needs more than 100 units of travel: 300 to 150 is a left swipe, and 300 to 200
        // is not.
        if ((touchStartX > motionPosition)
                && (Math.abs(touchStartX - motionPosition) > 100)) {
           return true;
        }
        return false;
    }

    boolean isSwipeRight(float motionPosition) {
        return touchStartX < motionPosition
                && Math.abs(touchStartX - motionPosition) > 100;
    }
    
	/**
	 * Sets the selected index.
	 * 
	 * @param newIndex
	 *            index.
	 */
	void setSelectedIndex(int newIndex) {
		selectedIndex = newIndex;
		// Stored in a static as well, so the last selection is kept across player view instances.
		seekPending = true;
		sLastSelectedIndex = selectedIndex;
	}

	/**
	 * Shows the total time.
	 * 
	 * @param time
	 *            time.
	 */
	final void showTotalTime(long time) {
		TextView total = (TextView) this.findViewById(R.id.ztext_total_time);
		String text = formatTime(time);
		if (total != null) {
			total.setText(text);
		}
	}

	/**
	 * Loads the album art of the given track.
	 * @param trackInfo the track
	 */
	@Override
	public void onImageFetched(PlayerTrackInfo trackInfo) {
		if (trackInfo != null) {
			// A new loader is made for every request, and the result reaches this view through the
			// listener.
			new EmptyAdapter(application, new ReservedImageCallback(this))
					.loadArtImage(trackInfo.imageGuid, ImageSlot.CA_LARGE);
		}
	}

	/**
	 * Posts the runnable matching the given state to the event dispatcher.
	 * @param enabled the state
	 */
	public void onStateChanged(boolean enabled) {
		if (eventListener != null) {
			if (enabled) {
				// State changes are posted so the views are only touched on the UI thread.
				eventListener.post(new HideLoadingRunnable(this));
			} else {
				eventListener.post(new ShowLoadingRunnable(this));
			}
		}
	}

	/**
	 * Sets the seek bar progress.
	 * 
	 * @param progress progress
	 */
	void setProgress(int progress) {
		if (seekBar != null) {
			seekBar.setProgress(progress);
		}
	}

	/**
	 * Shows the current time.
	 * 
	 * @param time
	 *            time.
	 */
	final void showCurrentTime(long time) {
		TextView current = (TextView) this.findViewById(R.id.ztext_current_time);
		String text = formatTime(time);
		if (current != null) {
			current.setText(text);
		}
	}

	/**
	 * Event notification handling of trackchange.
	 * @param trackInfo PlayerTrackInfo for which the trackchange event was received
	 * @see com.draratro.snei.mu.phone.player.listener.PlaybackEvent
	 */
	@Override
	public void onTrackChanged(PlayerTrackInfo trackInfo) {
		if (trackInfo == null) {
			return;
		}
		trackChanged = true;

		// Refresh  listview
		if (eventListener != null) {
			// Posts this view's run() to the UI thread to refresh the list.
			eventListener.post(PlayerView.this);
		}

		if (playbackSession != null) {
			// Only the change to the list's missing track refreshes the list and may hide the
			// indicator; any other change halves the list's fetch scale.
			if (playbackSession.getAdapter().getMissingPosition() == trackInfo.index) {
				playbackSession.getAdapter().refresh();
				if (playbackStarted && application != null) {
					ScreenIntentHelper.setSecondaryLoading(
							application.getApplicationContext(), false);
				}
			} else {
				playbackSession.getAdapter().adjustScale(false);
			}
		}
	}

	/**
	 * Sets the level of the play/pause button.
	 * 
	 * @param level level
	 */
	final void setPlayPauseLevel(int level) {
		if (playPauseDrawable != null) {
			// The level picks the play or pause image; the drawable is set again so the button
			// shows the new level.
			playPauseDrawable.setLevel(level);
			if (playPauseButton != null) {
				playPauseButton.setBackgroundDrawable(playPauseDrawable);
			}
		}
	}

	/**
	 * Fades in action
	 * 
	 * @param id Id of the target to show
	 */
	void fadeInView(int id) {
		AnimationListener listener = new ShowViewOnAnimationEnd(this, id);
		Animation fadeOut = AnimationUtils.loadAnimation(
				application.getApplicationContext(), android.R.anim.fade_in);
		// Unlike fadeOutView, this assumes the animation always loads.
		fadeOut.setAnimationListener(listener);
		if (findViewById(id) != null) {
			findViewById(id).startAnimation(fadeOut);
		}
	}

	/**
	 * Gets the current position.
	 * 
	 * @return position.
	 */
	public int getPosition() {
		return currentPosition;
	}

	/**
	 * Shows the loading indicator while the service buffers and hides it again afterwards.
	 */
	@Override
	public void onBufferingUpdate(boolean buffering) {
		if (application != null) {
			ScreenIntentHelper.setSecondaryLoading(
					application.getApplicationContext(), buffering);
		}
	}

	/**
	 * The service has cancelled playback: the player screen closes.
	 */
	@Override
	public void cancel() {
		if (mPlayerController != null) {
			mPlayerController.finish();
		}
	}

	abstract void onRelease();

	public void destroy() {
		// Released before clearReferences nulls the service.
		if(playbackService != null) {
			playbackService.clearPendingListener();
		}
		clearReferences();

		// Needs actionbar_icon and A1 to be present in the layout.
		this.setHeaderListener(null);

		this.onRelease();

		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}

		if (cachedBitmap != null) {
			// Recycled but not nulled; onDetachedFromWindow checks isRecycled so it is not
			// recycled twice.
			cachedBitmap.recycle();
		}
		
		ScreenIntentHelper.setSecondaryLoading(application
				.getApplicationContext(), false);

		clearImage(backgroundImage);
		clearImage(shuffleButton);
		clearImage(repeatButton);
		clearImage(extraButton);
		clearImage(shortcutButton);
		clearImage(nextButton);
		clearImage(previousButton);
		clearImage(expandButton);

		if (imageLoader != null) {
			imageLoader = null;
		}

		if (this.listView != null) {
			listView.setAdapter(null);
			listView = null;
		}

		// After this point, callers of getPlayPauseButton, setFocusOnPlayPause, setFocusableItem
		// and similar methods see null fields.
		this.playPauseButton = null;
		this.playPauseDrawable = null;
		this.seekBarThumb = null;

		if (seekBar != null) {
			seekBar.setBackgroundDrawable(null);
			seekBar = null;
		}
		
		if (shortcutImage != null) {
			shortcutImage.setBackgroundResource(0);
			shortcutImage.setImageBitmap(null);
			shortcutImage = null;
		}

		if (slideInLeft != null) {
			slideInLeft.reset();
			slideInLeft = null;
		}

		if (slideInRight != null) {
			slideInRight.reset();
			slideInRight = null;
 		}

		if (slideOutLeft != null) {
			slideOutLeft.reset();
			slideOutLeft = null;
		}

		if (slideOutRight != null) {
			slideOutRight.reset();
			slideOutRight = null;
		}

		if (leftImage != null) {
			leftImage.setBackgroundResource(0);
			leftImage.setImageBitmap(null);
			leftImage = null;
		}
		if (rightImage != null) {
			rightImage.setBackgroundResource(0);
			rightImage.setImageBitmap(null);
			rightImage = null;
		}
		if (imageSwitcher != null) {
			imageSwitcher.setBackgroundResource(0);
			imageSwitcher.setBackgroundDrawable(null);
			imageSwitcher = null;
		}
		
		if (playbackSession != null) {
			playbackSession.release();
			playbackSession = null;
		}

		mTrackInfo = null;
		currentTrack = null;

		// Runs last, so startMarquees must not be called after destroy.
		releaseMarquees();
	}

	private void clearReferences() {
		playbackService = null;
		mPlayerController = null;
	}

	/**
	 * Initialize after finished to load controller.
	 */
	protected void onReady() {

	}

	@Override
	protected void onDetachedFromWindow() {
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * seek progress bar value changed action.
	 * @param seekBar the seek bar
	 * @param progress progress
	 * @param fromUser user
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

    /**
     * @param view AbsListView
     * @param firstVisibleItem int
     * @param visibleItemCount int
     * @param totalItemCount int
     * @see AbsListView.OnScrollListener
     */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Skips the callback an empty or not yet laid out list reports.
		if (!(firstVisibleItem == 0 && visibleItemCount == 0)) {
			if (playbackSession != null
					&& !interactive) {
				// The indicator is hidden only when the first visible item repeats, meaning the
				// list has settled, no row is missing and playback has started.
				if (lastScrollPosition == firstVisibleItem) {
					if (playbackSession.getAdapter().isScaleDefault()
							&& playbackStarted) {
						ScreenIntentHelper.setSecondaryLoading(
								application.getApplicationContext(), false);
					}
				}
				lastScrollPosition = firstVisibleItem;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	boolean seekPending = false;

	/**
	 * Seek bar touch start tracking action.
	 * @param seekBar SeekBar
	 * @see SeekBar
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Seeking is allowed only while the ball is visible; the service is paused so playback
		// does not advance while dragging.
		if (slideBarBallVisible) { // Do nothing if seek operation is not
									// enable.
			playbackService.seekStart();
			if (this.seekBar.getVisibility() == View.VISIBLE) {
				// The hide timer is cancelled so the controls stay on screen during the drag.
				cancelHideTimer();
			}
		}
	}

	/**
	 * Seek bar touch stop tracking action.
	 * @param seekBar SeekBar
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (slideBarBallVisible) { // Do nothing if seek operation is not
									// enable.
			playbackService.seek(seekBar.getProgress());
			if (this.seekBar.getVisibility() == View.VISIBLE) {
				startHideTimer();
			}
		}
	}

	@Override
	public void run() {

	}

	/**
	 * Shows next image.
	 */
	public void showNextImage() {
		imageSwitcher.setInAnimation(slideInRight);
		imageSwitcher.setOutAnimation(slideOutLeft);
		imageSwitcher.showNext();
	}

	/**
	 * Sets the album name.
	 * 
	 * @param collectionName album name.
	 */
	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}

	/**
	 * Sets EventDispatcher which dispose UI.
	 * @param pel EventDispatcher
	 */
	public abstract void setEventListener(EventDispatcher pel);

	/**
	 * Set focus to the play-pause button.
	 */
	public void setFocusOnPlayPause() {
		playPauseButton.setFocusableInTouchMode(true);
		playPauseButton.requestFocus();
	}

	/**
	 * Set focus to the shortcut.
	 */
	public void setFocusableItem() {
		actionBarIcon.setFocusable(true);
		
		shortcutImage.setFocusable(true);
		
		seekBar.setFocusable(true);
        previousButton.setFocusable(true);
        if (extraButton != null) {
        	extraButton.setFocusable(true);
        }
        if (shortcutButton != null) {
        	shortcutButton.setFocusable(true);
        }
	}

	/**
	 * Sets the genre name
	 * @param genreName
	 * @see PlayerView#genreName
	 */
	public void setGenreName(String genreName) {
		this.genreName = genreName;

	}

    /**
     * Sets the OnClickListener.<br>
     * 
     * @param ocl
     *            the instance of OnClickListener.
     */
	public void setHeaderListener(View.OnClickListener ocl) {
		View v = findViewById(R.id.actionbar_icon);
		v.setOnClickListener(ocl);

		v = findViewById(R.id.A1);
		// A1's listener is always cleared, whatever listener is given.
		v.setOnClickListener(null);
	}

	/**
	 * Remove focus of item to shortcut.
	 */
	public void setNonFocusableItem() {
		shortcutImage.setFocusable(false);

		seekBar.setFocusable(false);
		previousButton.setFocusable(false);
		if (extraButton != null) {
			extraButton.setFocusable(false);
		}
		if (shortcutButton != null) {
			shortcutButton.setFocusable(false);
		}
	}

	/**
	 * Sets the controller for this player
	 * @param playerController the player controller
	 */
	public void setPlayerController(PlaybackController playerController) {
		this.mPlayerController = playerController;
		// playerController must not be null; the remote service is always taken from it, replacing
		// any earlier one.
		playbackService = this.mPlayerController.getPlayerRemote();
	}
	
	/**
	 * Sets the touch_screen enable state.
	 * @param state the touch_screen state
	 */
	public void setTouch(boolean state) {
		touchEnabled = state;
		
	}
	
	/**
	 * Sets the track start index.
	 * @param index the track start position
	 */
	public void setTrackStartIndex(int index) {
		trackStartIndex = index;
	}

	/**
	 * Shows previous image.
	 */
	void showPreviousImage() {
		imageSwitcher.setInAnimation(slideInLeft);
		imageSwitcher.setOutAnimation(slideOutRight);
		imageSwitcher.showPrevious();
	}

	protected final static int SHOW_DELAY = 5000;

	/**
	 * Cancels the hide timer.
	 */
    void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

	/**
	 * Starts hide timer.
	 */
	public void startHideTimer() {
        // Only one hide task is pending at a time; a new call restarts the 5000 ms delay.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        // A daemon timer; the task runs on the timer's thread, not the UI thread.
        hideTimer = new Timer(true);
        hideTimer.schedule(new HideControllerTimerTask(this),
                            SHOW_DELAY);
    }

	/**
	 * Shrinks.
	 */
	final void animateShrink() {
		AnimationListener listener = new HideViewOnAnimationEnd(this, R.id.player_flick_control);
		Animation shrink = AnimationUtils.loadAnimation(application
				.getApplicationContext(), R.anim.shrink);
		// Keeps the end state once the animation finishes.
		shrink.setFillAfter(true);
		shrink.setAnimationListener(listener);
		imageSwitcher.startAnimation(shrink);
	}

	/**
	 * Expands.
	 */
	void animateExpand() {
		AnimationListener listener = new ShowViewOnAnimationEnd(this, R.id.player_flick_control);
		Animation expand = AnimationUtils.loadAnimation(application
				.getApplicationContext(), R.anim.expand);
		expand.setFillAfter(true);
		expand.setAnimationListener(listener);
		imageSwitcher.startAnimation(expand);
	}
	
	/** flag for interactive state */
	public boolean interactive = true;
	
	public boolean isInteractive() {
		return interactive;
	}

	/**
	 * Gets the expand button.
	 * 
	 * @return expand button.
	 */
	public ImageButton getExpandButton() {
		return expandButton;
	}

	protected MarqueeEndListener marqueeListener = new MarqueeTextListener(this);	
	Runnable showSeekThumbTask = new ShowSeekThumbRunnable(this);

	Runnable seekThumbLayoutTask = new SeekThumbLayoutRunnable(this);

}
