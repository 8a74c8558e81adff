package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.ContentUris;

/**
 * Parameter for Browser Action (Channel By Guid) 
 *
 */
public class ChannelByGuidParam extends ActionParamBrowserBase {

	String guid2 ;
			
	public ChannelByGuidParam(String guid) {
		guid2 = guid ;
		setProjection(new String[]{
			      "channelName",
			      "channelGuid",
			      "channelDescription",
			      "imageGuid",
			      "startIndex",
			      "endIndex",
			      "count"
			}) ;

		buildQuery() ;
		setUri(ContentUris.CHANNEL) ;
	}

	@Override
	protected void buildQuery() {
		setSelection(BrowserDataFields.CATEGORY_GUID + " = '" + guid2 + "'" +
                " AND " + BrowserDataFields.START_INDEX + "=" + getStartIndex() +
                " AND " + BrowserDataFields.END_INDEX + "=" + getEndIndex());
	}

}
