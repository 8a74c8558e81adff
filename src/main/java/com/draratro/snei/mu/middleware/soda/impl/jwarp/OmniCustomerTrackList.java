/*
 * Binds a list of customer tracks from the "customerTrack" entries, along with the list's own
 * last-modified date.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONObject;

public class OmniCustomerTrackList extends OmniObjectList<OmniCustomerTrack> {

	public Date lastModifiedDate;
	
	@Override
	public void bind(JSONObject object) throws OmniException {
		try {
			// An absent or unreadable date becomes null. Failures while binding the items are
			// rethrown as OmniException.
			lastModifiedDate = OmniDateUtil.parse(object.optString("lastModifiedDate"), null);
			super.bindItems(object, "customerTrack", OmniCustomerTrack.class);
		} catch (Exception e) {
			throw new OmniException(e);
		}
	}
}
