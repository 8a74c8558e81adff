/*
 * Builds a Vigo cursor that lists one artist's library releases. The constructor fixes the artist
 * GUID, and createVigoCursor, the hook this class overrides from ProcessBaseVigo, queries the
 * artists/albums content URI using the caller's projection and a selection on artist and library
 * flag.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.provider.ContentProviderParam;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoCursorWrapper;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.jni.VigoCursor;

public class ProcessVigoGetLibraryReleaseListByArtist extends ProcessBaseVigo {
	protected static final String TAGM = LogEx.modules.CURSOR.name();
	protected static final String TAGC = ProcessVigoGetLibraryReleaseListByArtist.class.getSimpleName();
	protected static final Uri API_URI = Uri.parse("content://com.draratro.snei.mu.middleware.vigo.provider/artists/albums");

	private String artistGuid;

	public ProcessVigoGetLibraryReleaseListByArtist(VigoCursorWrapper cursorWrapper, ContentProviderParam param,
			String artistGuid) {
		super(cursorWrapper, param);
		this.artistGuid = artistGuid;
	}

	@Override
	protected VigoCursor createVigoCursor(ContentProviderParam param) {
		// The two arguments bind in order to the two placeholders in the selection below: the
		// artist GUID to artistGuid and the text "true" to library.
		String[] selectionArgs = new String[2];
		selectionArgs[0] = artistGuid;
		selectionArgs[1] = "true";

		String[] projection = param.projection;
		String selection = "artistGuid=? AND library=?";

		try {
			// The sort order is passed as null here, so any param.sortOrder the caller set does
			// not reach this cursor.
			return new VigoCursor(API_URI, projection, selection, selectionArgs, null);
		} catch (VigoException e) {
			// Wraps the checked VigoException in the unchecked SodaRuntimeException, so the
			// override keeps its signature without a throws clause.
			throw new SodaRuntimeException(e);
		}
	}
}
