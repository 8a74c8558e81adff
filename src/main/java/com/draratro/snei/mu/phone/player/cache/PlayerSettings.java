/*
 * Holds one process-wide set of playback flags, queue indices, buffering figures and status for
 * the player, created on the first getInstance call. Callers write state through setters and read
 * it back through getters. reset clears the indices, buffer figures, pause, end and error state
 * and marks the player active. It keeps the five flags set by setFlags, the status text, the
 * buffering flag and the finished flag. The constructor creates the one PlayerServiceConnection
 * that getPlayerState hands to every caller.
 */
package com.draratro.snei.mu.phone.player.cache;

import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;

/** 
 * Singleton holding the player's playback flags and counters.
 */
public class PlayerSettings
{
    /**
     * Null until the first getInstance call creates it.
     */
    private static PlayerSettings instance= null;
	    
    private boolean repeatAll;
    private boolean shuffleOn;
    private boolean offline; 
    private boolean premium; 
    private boolean lowQuality;
    
    private int playIndex;
    private boolean serviceBound = false;
    /**
     * -1 is both the starting value and the value reset restores.
     */
    private int errorCode = -1;
    private int playbackMode;
    
    private int previousIndex;
    
    private int queueSize = 0; 
    private int historyIndex = 0;
    private int nextIndex = 0;
    
    private boolean ended;
    private boolean paused;
    private boolean finished;
    private boolean buffering;
    private int bufferSize;
    private int bufferPosition;
    private int bufferLimit;
    
    private String statusText = "";
    private boolean active;
    
    private PlayerServiceConnection playerState = null;
    private Class serviceClass = PlayerService.class;
    
    private PlayerSettings()
    {
        // Built once here, so getPlayerState returns the same connection object for the life of
        // the singleton.
        playerState = new PlayerServiceConnection();
    }
    
    /**
     * @return the single instance of this class.
     */
    public static PlayerSettings getInstance()
    {
        if(instance == null) 
            instance = new PlayerSettings();
        return instance;
    }

	public Class getServiceClass() {
		return serviceClass;
	}

	public void setPlayIndex(int ind) {
		this.playIndex = ind;
	}

    public void setStatusText(String text) {
        this.statusText = text;
    }
    
    public void setActive(boolean active) {
        this.active = active;
    }
    
	/**
	 * The parameter order is offline, shuffle, repeat-all, premium, low quality, which differs
	 * from the field order. All five are boolean, so the compiler cannot catch a caller that swaps
	 * two of them.
	 */
	public void setFlags(boolean offline, boolean shuffle, boolean repeat_all, boolean premium, boolean lowq)
	{
	    repeatAll = repeat_all;
	    shuffleOn = shuffle;
	    this.offline = offline;
	    this.premium = premium;
	    lowQuality = lowq;
	}
	
    public void setQueueSize(int size) {
        queueSize = size;
    }

    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }
	
    /**
     * Returns position and buffer state to a fresh start and marks the player active. The flags
     * from setFlags are left as they were, so TrackCursorManager calls setFlags right after this
     * to replace them.
     */
    public void reset() {
        nextIndex = 0;
        historyIndex = 0;
        playIndex = 0;
        active = true;
        queueSize = playbackMode = 0;
        // Chained assignment: all four fields take 0.
        previousIndex = bufferSize = bufferPosition = bufferLimit = 0;
        paused = false;
        serviceBound = false;
        ended = false;
        errorCode = -1;
    }

	public void setPlaybackMode(int id)
    {
        playbackMode = id;
    }

	public void setPaused(boolean paused)
    {
        this.paused = paused;
    }

    /**
     * Reads the same paused field that setPaused writes; no separate auto-pause value is kept.
     */
    public boolean getAutoPauseState() {
        return paused;
    }

	public void setNextIndex(int nextIndex)
    {
        this.nextIndex = nextIndex;
    }

	public void setEnded(boolean ended) {
        this.ended = ended;
	}
	
    public boolean isActive() {
        return active;
    }

	public PlayerServiceConnection getPlayerState() {
		return playerState;
	}
	
	public void setHistoryIndex(int historyIndex)
    {
        this.historyIndex = historyIndex;
    }

	public void setServiceBound(boolean serviceBound)
    {
        this.serviceBound = serviceBound;
    }

    public int getPlayIndex()
    {
        return playIndex;
    }

	public void setPreviousIndex(int previousIndex)
    {
        this.previousIndex = previousIndex;
    }

	/**
	 * Changes only repeat-all, unlike setFlags. TrackCursorManager.applyPlayback calls this on
	 * every request, even when nothing else about the request changed.
	 */
	public void setRepeatAll(boolean repeat)
	{
		repeatAll = repeat;
	}

	public void setBufferSize(int bufferSize)
    {
        this.bufferSize = bufferSize;
    }

    public boolean isBuffering() {
        return buffering;
    }

	public void setBufferPosition(int bufferPosition)
    {
        this.bufferPosition = bufferPosition;
    }

    public boolean isOffline() {
        return offline;
    }

	public void setBufferLimit(int bufferLimit)
    {
        this.bufferLimit = bufferLimit;
    }
	
	public boolean isPremium()
	{
		return premium;
	}

	public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public boolean isRepeatAll()
    {
        return repeatAll;
    }

    public boolean isShuffleOn()
    {
        return shuffleOn;
    }

    public boolean isLowQuality()
    {
        return lowQuality;
    }

    public int getHistoryIndex()
    {
        return historyIndex;
    }

	public int getPlaybackMode()
	{
		return playbackMode;
	}

    public int getNextIndex()
    {
        return nextIndex;
    }

    public int getQueueSize()
    {
        return queueSize;
    }

    public int getPreviousIndex()
    {
        return previousIndex;
    }

    public int getBufferSize()
    {
        return bufferSize;
    }

    public int getBufferPosition()
    {
        return bufferPosition;
    }

    public int getBufferLimit()
    {
        return bufferLimit;
    }

	public boolean isFinished()
	{
		return finished;
	}

    public String getStatusText() {
        return statusText;
    }

    public boolean isEnded()
    {
        return ended;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public boolean isServiceBound()
    {
        return serviceBound;
    }
}
