/*
 * Builds the customer's "trackplays" request, which either uploads accumulated play records with
 * POST or reads play history with GET. Each addTrackplays call appends to an internal list and
 * rebuilds the whole JSON body from that list. The history setters forward to an OmniHistory
 * helper that wraps this request.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OmniTrackplaysListRequest extends OmniListRequest implements IOmniHistory {

	/**
	 * Plays queued for upload. Its count and indexes are kept in step with the body sent by POST.
	 */
	private OmniTrackPlaysList trackplaysList = new OmniTrackPlaysList();
	private OmniHistory history;

	public OmniTrackplaysListRequest(OmniCustomer customer) {
		super(customer.customerUrl, "trackplays");
		history = new OmniHistory(this);
		setAuthenticator(new OmniOAuthAuthenticator(this, customer));
		setCustomerClientGuid(customer.customerClientGuid);
		url.addPathComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.NORMAL, "customers/" + customer.customerGuid, null));
		// The counters start at zero so that the first addTrackplays produces count 1, startIndex
		// 0 and endIndex 1.
		trackplaysList.setCount(0);
		trackplaysList.setStartIndex(0);
		trackplaysList.setEndIndex(0);
	}

	/**
	 * Each call switches to POST, sets the JSON content type, appends the play, bumps count and
	 * endIndex by one, and rewrites the body. For example, after two calls the body has count 2,
	 * startIndex 0, endIndex 2 and two trackPlay entries.
	 */
	public void addTrackplays(OmniTrackPlays trackplays) throws OmniException {
		operation = OmniRequest.HttpOperation.POST;
		headers.add("Content-type", "application/json");
		trackplaysList.add(trackplays);
		trackplaysList.setCount(trackplaysList.getCount() + 1);
		trackplaysList.setEndIndex(trackplaysList.getEndIndex() + 1);
		try {
			body.put("count", trackplaysList.getCount());
			body.put("startIndex", trackplaysList.getStartIndex());
			body.put("endIndex", trackplaysList.getEndIndex());

			JSONArray tpArray = new JSONArray();
			// The array is rebuilt from every queued play, not only the new one, so the body
			// always reflects the whole list.
			for (OmniTrackPlays tp : (Iterable<OmniTrackPlays>) trackplaysList) {
				JSONObject childObj = new JSONObject();
				childObj.put("trackGuid", tp.trackGuid);
				// Optional string fields are left out when they are null or empty. Dates are only
				// sent when they are set.
				if (tp.playIdentifier != null && tp.playIdentifier.length() > 0)
					childObj.put("playIdentifier", tp.playIdentifier);
				if (tp.startDate != null)
					childObj.put("startDate", OmniDateUtil.format(tp.startDate));
				if (tp.endDate != null)
					childObj.put("endDate", OmniDateUtil.format(tp.endDate));
				// playDuration and lastPosition are always sent, as 0 when they were never set.
				childObj.put("playDuration", tp.playDuration);
				childObj.put("lastPosition", tp.lastPosition);
				if (tp.playedFromType != null && tp.playedFromType.length() > 0)
					childObj.put("playedFromType", tp.playedFromType);
				if (tp.playedFromId != null && tp.playedFromId.length() > 0)
					childObj.put("playedFromId", tp.playedFromId);
				// onlinePlay is only written when it is known, so a null flag is omitted rather
				// than sent as false.
				if (tp.onlinePlay != null)
					childObj.put("onlinePlay", tp.onlinePlay.booleanValue());
				tpArray.put(childObj);
			}
			// This replaces any previous "trackPlay" array in the body.
			body.put("trackPlay", tpArray);
		} catch (JSONException e) {
			throw new OmniException(e);
		}
	}

	/**
	 * Only switches the operation to GET. Queued plays and the body built by addTrackplays are
	 * left as they are.
	 */
	public void getTrackPlays() {
		operation = OmniRequest.HttpOperation.GET;
	}

	/**
	 * All history setters only forward the date or type to the OmniHistory helper.
	 */
	@Override
	public void setAddedAfter(Date date) {
		history.setAddedAfter(date);
	}

	@Override
	public void setCreatedAfter(Date date) {
		history.setCreatedAfter(date);
	}

	@Override
	public void setModifiedAfter(Date date) {
		history.setModifiedAfter(date);
	}

	@Override
	public void setPlayedAfter(Date date) {
		history.setPlayedAfter(date);
	}

	@Override
	public void setPlayedBefore(Date date) {
		history.setPlayedBefore(date);
	}

	@Override
	public void setPlayedFromType(String type) {
		history.setPlayedFromType(type);
	}
}
