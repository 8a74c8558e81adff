package com.draratro.snei.mu.middleware.soda.impl.jwarp.util;

import java.util.Date;

/**
 * A basic datatype that holds metering information.
 */
public class WarpQueryHelper$MeteringParams {
	/**
	 * Defaults to true, so a play counts as online unless the caller clears it. Fields left unset
	 * stay null or zero.
	 */
	public boolean onlinePlay = true;

	/** Guid, url, or other identifier for the recording. */ 
	public String playIdentifier;

	/** Identifies the container the recording was played from. Ex. Release or
	 * playlist guid */
	public String playedFromId;

	/** Identifies the contextual type of playedFromId. */
	public String playedFromType;
	
	/** The guid for the track being played. */
	public String trackGuid;
	
	/**
	 * (Optional) Marks the moment when the recording locally began to play.
	 */
	public Date startDate;
	
	/**
	 * (Optional) Marks the moment when the recording stopped playing.
	 */
	public Date endDate;
	
	/**
	 * Total number of milliseconds that the recording has been effectively playing
	 */
	public long playDuration;

	/**
	 * The position in the recorded stream where it was last played.
	 * The value is given in milliseconds from the start of the recording. 
	 */
	public long lastPosition;

}
