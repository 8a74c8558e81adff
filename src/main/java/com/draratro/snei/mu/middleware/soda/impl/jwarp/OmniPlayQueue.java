/*
 * Holds a play queue's state read from JSON by bind, including an optional nested OmniPlayContext.
 * customerClientGuid, playQueueGuid and playQueueName are read with getString, so a missing one
 * throws, and the error is wrapped in OmniException. Fields assigned before the failing key keep
 * their new values. All other fields are optional and default to 0, empty string or false when
 * absent.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONObject;

/**
 * Encapsulates Warp play queue.
 */
public class OmniPlayQueue extends OmniObjectBase implements OmniObject {
//============================================================================================================================================
// Fields
//============================================================================================================================================
	
	public int currentTrackIndex;
	public int currentTrackPosition;
	public String customerClientGuid;
	public int duration;
	public Date lastModifiedDate;
	public String playQueueGroupCode;
	public String playQueueGuid;
	public String playQueueName;
	/**
	 * Left untouched when the JSON has no playedFromContext object, so it stays null on a new
	 * instance.
	 */
	public OmniPlayContext playedFromContext;
	/**
	 * Although boxed, bind always assigns it from optBoolean, so it is false rather than null when
	 * the key is missing.
	 */
	public Boolean repeatMode;
	public Boolean shuffleMode;
	public String state;
	public int trackCount;
	
	//========================================================================================================================================
    // Methods
    //========================================================================================================================================
	
	@Override
	public void bind(JSONObject src) throws OmniException {
        try {
            this.currentTrackIndex = src.optInt("currentTrackIndex");
            this.currentTrackPosition = src.optInt("currentTrackPosition");
            // A required key: if it is missing, bind stops here, and the remaining fields are not
            // set.
            this.customerClientGuid = src.getString("customerClientGuid");
            this.duration = src.optInt("duration");
            this.lastModifiedDate = OmniDateUtil.parse(src.optString("lastModifiedDate"), null);
            this.playQueueGroupCode = src.optString("playQueueGroupCode");
            this.playQueueGuid = src.getString("playQueueGuid");
            this.playQueueName = src.getString("playQueueName");
            final JSONObject jsonPlayedFromContext = src.optJSONObject("playedFromContext");
            if (jsonPlayedFromContext != null) {
            	OmniPlayContext playContext = new OmniPlayContext();
                playContext.bind(jsonPlayedFromContext);
                this.playedFromContext = playContext;
            }
            this.repeatMode = src.optBoolean("repeatMode");
            this.shuffleMode = src.optBoolean("shuffleMode");
            this.state = src.optString("state");
            this.trackCount = src.optInt("trackCount");
        } catch (Exception e) {
            // Wraps every failure, including JSONException from the required keys, so callers need
            // to handle only OmniException.
            throw new OmniException(e);
        }	
	}

}
