/*
 * Describes a channel query for one category guid. The constructor stores the guid, sets the
 * projection, builds the selection at once and then sets the channel URI.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.ContentUris;

/**
 * Parameter for Browser Action (Channel By Guid) 
 *
 */
public class ChannelByGuidParam extends ActionParamBrowserBase {

	String categoryGuid ;
			
	public ChannelByGuidParam(String guid) {
		categoryGuid = guid ;
		setProjection(new String[]{
			      "channelName",
			      "channelGuid",
			      "channelDescription",
			      "imageGuid",
			      "startIndex",
			      "endIndex",
			      "count"
			}) ;

		// The selection copies the range in effect now. A later range change needs another
		// buildQuery call to show up.
		buildQuery() ;
		setUri(ContentUris.CHANNEL) ;
	}

	@Override
	protected void buildQuery() {
		// Only the guid is wrapped in single quotes; the indices stay bare numbers.
		setSelection(BrowserDataFields.CATEGORY_GUID + " = '" + categoryGuid + "'" +
                " AND " + BrowserDataFields.START_INDEX + "=" + getStartIndex() +
                " AND " + BrowserDataFields.END_INDEX + "=" + getEndIndex());
	}

}
