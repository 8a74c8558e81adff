/*
 * Builds a Vigo cursor for a single library track on the tracks content URI. It selects by track
 * GUID and a library flag of "true", using the caller's projection and sort order. When
 * PrefetchManager reports that prefetch mode is off, it also restricts rows to the status text
 * that PrefetchStatus.toString(13) yields.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.provider.ContentProviderParam;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoCursorWrapper;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.jni.PrefetchStatus;
import com.draratro.snei.mu.middleware.vigo.jni.VigoCursor;

public class ProcessVigoGetLibraryTrack extends ProcessBaseVigo {
	private static final String TAGM = LogEx.modules.CURSOR.name();
	private static final String TAGC = ProcessVigoGetLibraryTrack.class.getSimpleName();
	private static final Uri API_URI = Uri.parse("content://com.draratro.snei.mu.middleware.vigo.provider/tracks");

	private String trackGuid;

	public ProcessVigoGetLibraryTrack(VigoCursorWrapper cursorWrapper, ContentProviderParam param, String trackGuid) {
		super(cursorWrapper, param);
		this.trackGuid = trackGuid;
	}

	@Override
	protected VigoCursor createVigoCursor(ContentProviderParam param) {
		try {
			String[] projection = param.projection;
			// The selection is built piece by piece; with a trackGuid of "abc" and prefetch mode
			// on, it reads "trackGuid=? AND library=?" with the arguments {"abc", "true"}.
			StringBuffer selection = new StringBuffer();
			selection.append("trackGuid");
			selection.append("=? AND ");
			selection.append("library");
			selection.append("=?");

			String[] selectionArgs = new String[2];
			selectionArgs[0] = trackGuid;
			selectionArgs[1] = "true";

			String sortOrder = param.sortOrder;

			if( !PrefetchManager.getPrefetchMode() ) {
				selection.append(" AND ");
				selection.append("prefetchStatus");
				selection.append("=");
				// Unlike the two placeholders above, the status text is written directly into the
				// selection, so selectionArgs keeps exactly two entries whichever mode is active.
				selection.append(PrefetchStatus.toString(13));
			}

			// return a VigoCursor for Vigo for a specific track.
			return new VigoCursor(API_URI, projection, selection.toString(), selectionArgs, sortOrder);
		} catch (VigoException e) {
			// Converts the checked failure from the VigoCursor constructor into
			// SodaRuntimeException, so callers of the override see an unchecked exception.
			throw new SodaRuntimeException(e);
		}
	}
}
