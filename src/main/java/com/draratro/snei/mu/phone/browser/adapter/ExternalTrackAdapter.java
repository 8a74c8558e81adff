/*
 * Reads one track from a cursor into a single reusable TrackItem that callers fetch with
 * getTrackData. It also marks the adapter's response with the external-track browse type.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.util.Log;

import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

public class ExternalTrackAdapter extends AdapterBrowserBase {
	/**
	 * The same instance is overwritten by each bind, so a reference obtained from getTrackData
	 * reflects later binds.
	 */
	TrackItem trackData = new TrackItem("");

	public ExternalTrackAdapter(Application application,  ResultListener resultListener) {
		super(application,resultListener);
	}
	
	@Override
	protected void bindCursor(Cursor cursor) {
		
		Log.e("EXTERNAL","cursor = "+cursor);
		
		// A null cursor leaves both the track data and the response code untouched. The cursor is
		// not moved here, so every field comes from whatever row it is currently on.
		if (cursor !=null) {
			
			Log.e("EXTERNAL","cursor.getCount() = "+cursor.getCount());
		
			trackData.readName("trackName",cursor);
			trackData.readGuid("trackGuid",cursor);
			trackData.readReleaseName("releaseName",cursor);
			trackData.readReleaseGuid("releaseGuid",cursor);
			trackData.readArtistName("artistName",cursor);
			trackData.readArtistGuid("artistGuid",cursor);
			trackData.readImageGuid("imageGuid",cursor);
			trackData.readCount("count",cursor);
			trackData.readDurationText("durationInSeconds",cursor);
			super.setResponseCode(BrowseType.TRACK_EXTERNAL.ordinal());
		}
	}

	public TrackItem getTrackData() {
	   return this.trackData;
	}
}
