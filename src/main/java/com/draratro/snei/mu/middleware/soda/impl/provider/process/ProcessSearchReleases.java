/*
 * Runs a release search through the inherited query helper. prepare stores the search text and
 * list parameters; exec hands them to searchReleases and keeps the helper's answer in the
 * inherited result field.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

public class ProcessSearchReleases extends ProcessBase {
	protected final String TAGM = LogEx.modules.CURSOR.name();
	protected final String TAGC = getClass().getSimpleName();

	protected String search;
	protected WarpQueryHelper.ListQueryParams listQueryParams;

	public ProcessSearchReleases(OmniClientConfig omniClientConfig, String service) {
		super(omniClientConfig, service);
	}

	@Override
	public void exec() throws OmniException {
		// Both values come from the latest prepare call, so exec repeats the same search until
		// prepare is called again with new values.
		result = warpQueryHelper.searchReleases(search, listQueryParams);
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
