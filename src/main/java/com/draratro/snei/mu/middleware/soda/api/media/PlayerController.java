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
    void setOnPreparedListener(PlayerController$OnPreparedListener listener);

    /**
     * Register a callback to be invoked when playback completes.
     * 
     * @param listener
     *            the callback that will be run
     */
    void setOnCompletionListener(PlayerController$OnCompletionListener listener);

    /**
     * Register a callback to be invoked when a seek completes. Unlike the prepared and completion
     * callbacks, the listener receives only the player and no track.
     */
    void setOnSeekCompleteListener(PlayerController$OnSeekCompleteListener listener);

    /**
     * Register a callback to be invoked when an error occurs.
     * 
     * @param listener
     *            the callback that will be run
     */
    void setOnErrorListener(PlayerController$OnErrorListener listener);

    /**
     * Register a callback to be invoked when a notification is received.
     * 
     * @param listener
     *            the callback that will be run
     */
    void setOnNotificationListener(PlayerController$OnNotificationListener listener);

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
}
