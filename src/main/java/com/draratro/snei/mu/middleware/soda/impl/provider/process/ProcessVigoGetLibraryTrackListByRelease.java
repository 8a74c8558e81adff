/*
 * Builds a Vigo cursor over one release's library tracks on the albums/tracks URI. It starts from
 * a selection on release GUID and a library flag of "true". When prefetch mode is off, it adds a
 * prefetch status restriction, and when the caller's where clause asks for it, an explicit-lyrics
 * exclusion. The optional clauses are added in the reverse order of the artist track list.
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

public class ProcessVigoGetLibraryTrackListByRelease extends ProcessBaseVigo {
	protected static final String TAGM = LogEx.modules.CURSOR.name();
	protected static final String TAGC = ProcessVigoGetLibraryTrackListByRelease.class.getSimpleName();
	protected static final Uri API_URI = Uri.parse("content://com.draratro.snei.mu.middleware.vigo.provider/albums/tracks");

	private String releaseGuid;

	public ProcessVigoGetLibraryTrackListByRelease(VigoCursorWrapper cursorWrapper, ContentProviderParam param,
			String releaseGuid) {
		super(cursorWrapper, param);
		this.releaseGuid = releaseGuid;
	}

	@Override
	protected VigoCursor createVigoCursor(ContentProviderParam param) {
		try {
			String[] projection = param.projection;

			StringBuilder selection = new StringBuilder();
			selection.append("releaseGuid");
			selection.append("=? AND ");
			selection.append("library");
			selection.append("=?");

			// Grows in step with the placeholders, from two entries up to four when both optional
			// clauses apply.
			List<String> selectionArgs = new ArrayList<String>();
			selectionArgs.add(releaseGuid);
			selectionArgs.add("true");

			if( !PrefetchManager.getPrefetchMode() ) {
				selection.append(" AND ");
				selection.append("prefetchStatus");
				selection.append("=?");

				// With prefetch mode off, the status text becomes the third argument, matching the
				// third placeholder just appended.
				selectionArgs.add(PrefetchStatus.toString(13));
			}

			// Parse to see if we need to filter-out explicit content;
			// if we are excluding explicit lyrics, we do the filtering here
			if (Boolean.valueOf(SQLClauseUtilities.parseWhereClause(param.selection)
					.get(QueryParam.excludeExplicitLyrics.name()))) {
				// Appended after the prefetch clause here, so with both active the arguments are
				// {releaseGuid, "true", status, "false"}; moving either block means moving its
				// argument along with it.
				selection.append(" AND ");
				selection.append("explicitLyrics");
				selection.append("=?");
				selectionArgs.add("false");
			}

			String sortOrder = param.sortOrder;

			return new VigoCursor(
					API_URI,
					projection,
					selection.toString(),
					selectionArgs.toArray(new String[]{}),
					sortOrder);
		} catch (VigoException e) {
			// Converts the checked VigoException into the unchecked SodaRuntimeException, the same
			// way the other Vigo cursor builders do.
			throw new SodaRuntimeException(e);
		}
	}
}
