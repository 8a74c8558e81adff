/*
 * Describes a query for the channel list, in or out of the library. The constructor keeps the
 * flag, sets a nine-column projection including _id, builds the selection and then sets the
 * my-channels URI.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.BrowserMediaTypes;
import com.draratro.snei.mu.phone.browser.data.ContentUris;
import com.draratro.snei.mu.phone.browser.data.SortOrders;

/**
 * Parameter for Browser Action (External Channel List) 
 *
 */
public class ChannelListParam extends ActionParamBrowserBase {

	public ChannelListParam(boolean inLibrary) {
		this.inLibrary = inLibrary ;
		super.setProjection(new String[]{
			      "count",
			      "startIndex",
			      "endIndex",
			      "channelGuid",
			      "channelName",
			      "channelDescription",
			      "imageGuid",
			      "lastModifiedDate",
			      "_id"
			    });

		// Built before setUri, using the range the base holds during construction.
		buildQuery() ;
		super.setUri(ContentUris.MY_CHANNELS) ;
	}

	@Override
	protected void buildQuery() {
		
		// inLibrary is appended as a Java boolean, so the clause reads true or false. The default
		// list sort key and default order are fixed, and only the indices vary between calls.
		super.setSelection(BrowserDataFields.IN_LIBRARY + "=" + inLibrary +
				" AND " + BrowserDataFields.SORT_KEY + "=" + BrowserMediaTypes.LIST_DEFAULT +
	            " AND " + BrowserDataFields.SORT_ORDER + "=" + SortOrders.DEFAULT +
	            " AND " + BrowserDataFields.START_INDEX + "=" + getStartIndex() +
	            " AND " + BrowserDataFields.END_INDEX + "=" + getEndIndex());
	}

}
