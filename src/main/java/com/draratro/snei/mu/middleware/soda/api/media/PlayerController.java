package com.draratro.snei.mu.middleware.soda.api.media;

/**
 * Abstract interface definition for a media player controller.
 */
public interface PlayerController {

    /**
     * Register a callback to be invoked when the track is prepared.
     * 
     * @param listener
     *            the callback that will be run
     */
    void setOnPreparedListener(PlayerController.OnPreparedListener listener);

    /**
     * Register a callback to be invoked when playback completes.
     * 
     * @param listener
     *            the callback that will be run
     */
    void setOnCompletionListener(PlayerController.OnCompletionListener listener);

    /**
     * Register a callback to be invoked when a seek completes. Unlike the prepared and completion
     * callbacks, the listener receives only the player and no track.
     */
    void setOnSeekCompleteListener(PlayerController.OnSeekCompleteListener listener);

    /**
     * Register a callback to be invoked when an error occurs.
     * 
     * @param listener
     *            the callback that will be run
     */
    void setOnErrorListener(PlayerController.OnErrorListener listener);

    /**
     * Register a callback to be invoked when a notification is received.
     * 
     * @param listener
     *            the callback that will be run
     */
    void setOnNotificationListener(PlayerController.OnNotificationListener listener);

    /**
     * Update the media player to this track.
     * 
     * @param track
     *            target track
     */
    void setTrack(TrackInfo track);

    /**
     * return the track information currently associated with the Player
     * 
     * @return the track object
     */
    TrackInfo getCurrentTrack();

    /**
     * Return the playback position, in milliseconds.
     * 
     * @return the current position
     */
    long getPlaybackPosition();

    /**
     * Invoke to skip to another location in the stream.
     * 
     * @param position
     *            the seek position
     */
    void setPlaybackPosition(long position);

    /**
     * Specify if the slider bar is available for the current track.
     * 
     * @return true if available
     */
    boolean isSliderBarAvailable();

    /**
     * Start the player.
     */
    void start();

    /**
     * Pause the player.
     */
    void pause();

    /**
     * Reset the player.
     */
    void reset();

    /**
     * Release resources, invoked when the player is no longer in use.
     */
    void release();

    /**
     * Prepare the current media source.
     */
    void prepare();

    /**
     * Cache the track for subsequent playback.
     * 
     * @see {@link #setTrack(TrackInfo)}
     * @param track
     *            external track
     */
    public void reserveTrack(TrackInfo track);

    /**
     * Return the duration of the current track.
     * 
     * @return the duration
     */
    long getDuration();

    /**
     * Called when playback ends, with the track that finished.
     */
    public interface OnCompletionListener {
    	void onCompletion(PlayerController player, TrackInfo trackInfo);
    }

    /**
     * Error callback; the code may be any ResultCode, including notification values.
     */
    public interface OnErrorListener {
    	void onError(PlayerController player,
    			PlayerController.ResultCode code);
    }

    /**
     * Non-error events; ResultCode.isNotification tells which codes belong here.
     */
    public interface OnNotificationListener {
    	void onReceiveNotification(PlayerController player,
    			PlayerController.ResultCode code);
    }

    /**
     * Called once a track is prepared, with that track.
     */
    public interface OnPreparedListener {
    	void onPrepared(PlayerController player, TrackInfo trackInfo);
    }

    /**
     * Seek completion callback; it carries no track or position.
     */
    public interface OnSeekCompleteListener {
    	void onSeekComplete(PlayerController player);
    }

    public enum ResultCode 
    	{
    	OK(0),

    	ERROR(-2147483647),

    	ERROR_NETWORK(-2130706431),

    	ERROR_SERVER(-2130706430),

    	ERROR_SSL_VALIDATION(-2130706429),

    	ERROR_NO_SESSION_RIGHTS(-2113929215),

    	ERROR_FATAL(-2097151999),

    	/**
    	 * This has the same value as ERROR_FATAL, so fromValue of that number always returns
    	 * ERROR_FATAL, which is declared first.
    	 */
    	NOTIFICATION_FATAL(-2097151999),

    	ERROR_LICENSE_EXPIRED(-2080374783),

    	ERROR_LICENSE_NOT_ACQUIRED(-2080374782),

    	ERROR_LICENSE_INVALID(-2080374781),

    	ERROR_CONNECTION_GRACE_EXPIRED(-2080374780),

    	ERROR_METERING_FULL(-2063597567),

    	NOTIFICATION_PREVIEW(4097),

    	NOTIFICATION_PREVIEW_WARNING(4099),

    	NOTIFICATION_DURATION_CHANGED(4100),

    	NOTIFICATION_BUFFERING_START(8193),

    	NOTIFICATION_BUFFERING_END(8194);

    	private int value;

    	private ResultCode(int value) {
    		this.value = value;
    	}

    	public int getValue() {
    		return this.value;
    	}

    	public static PlayerController.ResultCode fromValue(int value) {
    		for (PlayerController.ResultCode code : values()) {
    			if (code.getValue() == value) {
    				return code;
    			}
    		}

    		// Unknown values give null, so check the result before switching on it.
    		return null;
    	}

    	/**
    	 * A null argument throws NullPointerException from the switch. Only the five cases below
    	 * return true; NOTIFICATION_FATAL returns false.
    	 */
    	public static boolean isNotification(PlayerController.ResultCode mediaPlayerResult) {
    		switch (mediaPlayerResult) {
    		case NOTIFICATION_PREVIEW:
    		case NOTIFICATION_PREVIEW_WARNING:
    		case NOTIFICATION_DURATION_CHANGED:
    		case NOTIFICATION_BUFFERING_START:
    		case NOTIFICATION_BUFFERING_END:
    			return true;
    		}

    		return false;
    	}
    }
}
