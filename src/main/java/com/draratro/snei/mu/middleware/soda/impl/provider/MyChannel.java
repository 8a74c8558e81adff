package com.draratro.snei.mu.middleware.soda.impl.provider;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniObject;

import org.json.JSONObject;

/**
 * MyChannel
 * 
 *
 */
public class MyChannel implements OmniObject {
	
	// [Field]
	
	public String myChannelGuid;
	public String omnifoneGuid;
    public String imageGuid;
    public String type;
    public String comment;
    public Boolean lock;
	
	// [Constructor]

	/**
	 * Constructor
	 */
	public MyChannel() {
		// Nothing to do here
	}

	/**
	 * Constructor
	 * 
	 * @param myChannelGuid
	 * @param omnifoneGuid
	 * @param imageGuid
	 * @param type
	 * @param comment
	 * @param lock
	 */
	public MyChannel(String myChannelGuid, String omnifoneGuid,	String imageGuid, String type, String comment,
			Boolean lock) {
		// @formatter:off
		this.myChannelGuid = myChannelGuid;
		this.omnifoneGuid = omnifoneGuid;
		this.imageGuid = imageGuid;
		this.type = type;
		this.comment = comment;
		this.lock = lock;
		// @formatter:on
	}
	
	// [Method]
	
    /**
     * Bind
     */
    @Override
    public void bind(JSONObject json) {
    }

    /**
     * @return the comment
     */
    public String getComment() {
        return comment;
    }
    /**
     * @return the imageGuid
     */
    public String getImageGuid() {
        return imageGuid;
    }
    /**
     * @return the lock
     */
    public Boolean getLock() {
        return lock;
    }
    /**
     * @return the myChannelGuid
     */
    public String getMyChannelGuid() {
        return myChannelGuid;
    }
    /**
     * @return the omnifoneGuid
     */
    public String getOmnifoneGuid() {
        return omnifoneGuid;
    }
    /**
     * @return the type
     */
    public String getType() {
        return type;
    }
    /**
     * @param comment the comment to set
     */
    public void setComment(String comment) {
        this.comment = comment;
    }
    /**
     * @param imageGuid the imageGuid to set
     */
    public void setImageGuid(String imageGuid) {
        this.imageGuid = imageGuid;
    }
    /**
     * @param lock the lock to set
     */
    public void setLock(Boolean lock) {
        this.lock = lock;
    }
    /**
     * @param myChannelGuid the myChannelGuid to set
     */
    public void setMyChannelGuid(String myChannelGuid) {
        this.myChannelGuid = myChannelGuid;
    }
    /**
     * @param omnifoneGuid the omnifoneGuid to set
     */
    public void setOmnifoneGuid(String omnifoneGuid) {
        this.omnifoneGuid = omnifoneGuid;
    }
    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }
	
}
