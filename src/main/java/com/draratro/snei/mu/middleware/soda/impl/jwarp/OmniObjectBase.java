package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils;

/**
 * SDK object base.
 */
public class OmniObjectBase {
	
	/**
	 * Stays 0 until an expiry is set or parsed.
	 */
	protected long httpExpiresMsec = 0L;
	
	/**
	 * Returns the expires date string for this object.
	 * 
	 * @return Expires date string.
	 */
	public String getHttpExpiresDateStr() {
		return TimeUtils.getExpireDateString(httpExpiresMsec);
	}
	
	/**
	 * Returns the expires time in milliseconds for this object.
	 * 
	 * @return Expires time in milliseconds.
	 */
	public long getHttpExpiresMsec() {
		return httpExpiresMsec;
	}
	
	/**
	 * Sets the expires date for this object. The string is converted to
	 * milliseconds.
	 * 
	 * @param dateStr
	 *            Expires date string.
	 */
	public void setExpiredDate(String dateStr) {
		// Parsing is left to TimeUtils. The result replaces any earlier expiry.
		setHttpExpiresMsec(TimeUtils.getMsecFromExpireDateFormat(dateStr));
	}
	
	/**
	 * Sets the expires time for this object.
	 * 
	 * @param msec
	 *            Expires time in milliseconds.
	 */
	public void setHttpExpiresMsec(long msec) {
		this.httpExpiresMsec = msec;
	}
	
}
