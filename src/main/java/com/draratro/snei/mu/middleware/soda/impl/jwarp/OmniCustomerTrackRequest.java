/*
 * Builds a single-track request for a customer under the "tracks" path, with a JSON content type
 * and OAuth for that customer. Library options are forwarded to an OmniLibrary helper.
 * setCustomerTrackGuid narrows the URL to one track, and setCustomerTrack writes that track's
 * fields into the body.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniCustomerTrackRequest extends OmniRequest
	implements IOmniLibrary {

	private OmniLibrary library;

	public OmniCustomerTrackRequest(OmniCustomer customer) {
		super(customer.customerUrl, "tracks");
		library = new OmniLibrary(this);
		setCustomerClientGuid(customer.customerClientGuid);
		setAuthenticator(new OmniOAuthAuthenticator(this, customer));
		
		headers.add("Content-type", "application/json");
	}
	
	public void setCustomerTrackGuid(String guid) {
		url.setObjectId(guid);
	}
	
	/**
	 * Writes into the existing body rather than creating one, so a body must already be present.
	 * Fields are added one by one, each only when it is set.
	 */
	public void setCustomerTrack(OmniCustomerTrack entity) throws OmniException {
		try {
			this.body.put("trackGuid", entity.trackGuid);
			if (entity.favourite != null) {
				this.body.put("favourite", entity.favourite);
				// For example, favourite false writes favourite false and userRating -1, while
				// favourite null writes neither.
				this.body.put("userRating", entity.favourite ? 1 : -1);
			}
			if (entity.library != null) {
				this.body.put("library", entity.library);
			}
			// libraryAddedDate goes out only when library is true and a date is present.
			if ((entity.library != null && entity.library == true) && (entity.libraryAddedDate != null)) {
				this.body.put("libraryAddedDate", OmniDateUtil.format(entity.libraryAddedDate));
			}
			if (entity.lastPlayedDate != null) {
				this.body.put("lastPlayedDate", OmniDateUtil.format(entity.lastPlayedDate));
			}
			if (entity.lastNonQualifiedPlayedDate != null) {
				this.body.put("lastNonQualifiedPlayedDate", OmniDateUtil.format(entity.lastNonQualifiedPlayedDate));
			}
			// Zero counts are treated as unset and left out.
			if (entity.playCount != 0) {
				this.body.put("playCount", entity.playCount);
			}
			if (entity.nonQualifiedPlayCount != 0) {
				this.body.put("nonQualifiedPlayCount", entity.nonQualifiedPlayCount);
			}
			if (entity.trackFileFoundDate != null) {
				this.body.put("trackFileFoundDate", OmniDateUtil.format(entity.trackFileFoundDate));
			}
			if (entity.lastModifiedDate != null) {
				this.body.put("lastModifiedDate", OmniDateUtil.format(entity.lastModifiedDate));
			}
		} catch (Exception e) {
			throw new OmniException(e);
		}
	}
	
	/***************** IOmniLibrary ***********************/
	public void addToLibrary(boolean addition, String guid) {
		library.addToLibrary(addition, guid);
	}
	
	public void getFromLibrary(boolean number, String guid) {
		library.getFromLibrary(number, guid);
	}
	
	public void updateLibrary(boolean update, String guid) {
		library.updateLibrary(update, guid);
	}
}
