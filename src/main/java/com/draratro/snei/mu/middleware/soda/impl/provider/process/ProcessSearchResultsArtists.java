/*
 * Fetches search results limited to artists. prepare records the query text and list parameters;
 * exec passes them, with a fixed ARTIST object type, to the helper's general searchResults call
 * and stores the answer in the inherited result field.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ObjectType;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

public class ProcessSearchResultsArtists extends ProcessBase {
	protected final String TAGM = LogEx.modules.CURSOR.name();
	/**
	 * Taken from the runtime class, so a subclass would log under its own simple name rather than
	 * this one.
	 */
	protected final String TAGC = getClass().getSimpleName();

	protected String search;
	protected WarpQueryHelper.ListQueryParams listQueryParams;

	public ProcessSearchResultsArtists(OmniClientConfig omniClientConfig, String service) {
		super(omniClientConfig, service);
	}

	@Override
	public void exec() throws OmniException {
		result = warpQueryHelper.searchResults(search, ObjectType.ARTIST, listQueryParams);
	}

	public void prepare(String search,
			WarpQueryHelper.ListQueryParams listQueryParams) {
		this.search = search;
		this.listQueryParams = listQueryParams;
	}

	@Override
	public void process() {
		super.process();
	}
}
