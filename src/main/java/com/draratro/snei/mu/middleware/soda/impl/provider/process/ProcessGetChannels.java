/*
 * Fetches the channels under a guid, paged by the list query parameters. prepare() stores both
 * values, and exec() keeps the helper's list unchanged as the result.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

public class ProcessGetChannels extends ProcessBase {

	protected final String TAGM = modules.CURSOR.name();
	protected final String TAGC = getClass().getSimpleName();

	protected String guid;
	protected ListQueryParams listQueryParams;

	public ProcessGetChannels(final OmniClientConfig omniClientConfig, final String userAgent) {
		super(omniClientConfig, userAgent);
	}

	@Override
    public void exec() throws OmniException {
		// Count and index range come from the helper's list and are not set here.
		result = warpQueryHelper.getChannels(guid, listQueryParams);
	}

	public void prepare(final String guid, final ListQueryParams listQueryParams) {
		this.guid = guid;
		this.listQueryParams = listQueryParams;
	}

	@Override
    public void process () {
		super.process();
	}

}
