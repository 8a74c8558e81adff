/*
 * Builds a Vigo cursor over one artist's library tracks on the artists/tracks URI. It starts from
 * a selection on artist GUID and a library flag of "true". It adds an explicit-lyrics exclusion
 * when the caller's where clause asks for one, and a prefetch status restriction when prefetch
 * mode is off. It then passes the projection, selection, arguments and the caller's sort order to
 * VigoCursor.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.QueryParam;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.provider.ContentProviderParam;
import com.draratro.snei.mu.middleware.soda.impl.provider.SQLClauseUtilities;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoCursorWrapper;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.jni.PrefetchStatus;
import com.draratro.snei.mu.middleware.vigo.jni.VigoCursor;

import java.util.ArrayList;
import java.util.List;

public class ProcessVigoGetLibraryTrackListByArtist extends ProcessBaseVigo {
	protected static final String TAGM = LogEx.modules.CURSOR.name();
	protected static final String TAGC = ProcessVigoGetLibraryTrackListByArtist.class.getSimpleName();
	protected static final Uri API_URI = Uri.parse("content://com.draratro.snei.mu.middleware.vigo.provider/artists/tracks");

	private String artistGuid;

	public ProcessVigoGetLibraryTrackListByArtist(VigoCursorWrapper cursorWrapper, ContentProviderParam param,
			String artistGuid) {
		super(cursorWrapper, param);
		this.artistGuid = artistGuid;
	}

	@Override
	protected VigoCursor createVigoCursor(ContentProviderParam param) {

		try {
			String[] projection = param.projection;

			StringBuilder selection = new StringBuilder();
			selection.append("artistGuid");
			selection.append("=? AND ");
			selection.append("library");
			selection.append("=?");

			// A list rather than a fixed array, because the number of arguments ranges from two to
			// four depending on the optional clauses below.
			List<String> selectionArgs = new ArrayList<String>();
			selectionArgs.add(artistGuid);
			selectionArgs.add("true");

			// Parse to see if we need to filter-out explicit content;
			// if we are excluding explicit lyrics, we do the filtering here
			if (Boolean.valueOf(SQLClauseUtilities.parseWhereClause(param.selection)
					.get(QueryParam.excludeExplicitLyrics.name()))) {
				// Boolean.valueOf gives true only for the text "true", ignoring case, so a null
				// value or text such as "1" leaves explicit tracks in the result.
				selection.append(" AND ");
				selection.append("explicitLyrics");
				selection.append("=?");
				selectionArgs.add("false");
			}

			// Every "=?" appended must have its argument added at the same position. Because this
			// clause follows the explicit one, having both active gives the arguments {artistGuid,
			// "true", "false", status}.
			if( !PrefetchManager.getPrefetchMode() ) {
				selection.append(" AND ");
				selection.append("prefetchStatus");
				selection.append("=?");

				selectionArgs.add(PrefetchStatus.toString(13));
			}

			String sortOrder = param.sortOrder;

			return new VigoCursor(
					API_URI,
					projection,
					selection.toString(),
					selectionArgs.toArray(new String[]{}),
					sortOrder);
		} catch (VigoException e) {
			// Converts the checked VigoException into an unchecked SodaRuntimeException, so this
			// hook declares no checked exception.
			throw new SodaRuntimeException(e);
		}
	}
}
