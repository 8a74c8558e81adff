/*
 * Runs a general track search. prepare stores the search text and list parameters; exec hands them
 * to the helper's searchTracks, not searchCustomerTracks, and keeps the answer in the inherited
 * result field.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

public class ProcessSearchTracks extends ProcessBase {
	protected final String TAGM = LogEx.modules.CURSOR.name();
	protected final String TAGC = getClass().getSimpleName();

	protected String search;
	protected WarpQueryHelper.ListQueryParams listQueryParams;

	public ProcessSearchTracks(OmniClientConfig omniClientConfig, String service) {
		super(omniClientConfig, service);
	}

	@Override
	public void exec() throws OmniException {
		// Relies on prepare having run first; otherwise both arguments are still at their default
		// of null.
		result = warpQueryHelper.searchTracks(search, listQueryParams);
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
