/*
 * Grid adapter for new releases that sets listPosition to the large album drawable and maxItems to
 * 8, lets ImageGridAdapter read the rows, then sets the NEW_RELEASE response code.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

public class NewReleaseAdapter extends ImageGridAdapter {
	
	/**
	 * Constructor 
	 */
	public NewReleaseAdapter(Application app, ResultListener listener) {
		super(app, listener);
		
		listPosition = R.drawable.def_albm_large_ico;
		maxItems = 8;
	}
	
	@Override
	protected void bindCursor(Cursor cursor){
		// The parent reads the rows first and the code is set afterwards.
		super.bindCursor(cursor);
		setResponseCode(BrowseType.NEW_RELEASE.ordinal());
	}


}
