/*
 * Requests release suggestions. prepare stores the search text, a suggestion limit and list
 * parameters; exec forwards them with ObjectType.RELEASE to the helper's searchSuggestions and
 * keeps the answer in the inherited result field.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ObjectType;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

public class ProcessSearchSuggestionsReleases extends ProcessBase {
	protected final String TAGM = LogEx.modules.CURSOR.name();
	protected final String TAGC = getClass().getSimpleName();

	protected String search;
	/**
	 * The limit stays text, so a value such as "10" reaches the helper exactly as the caller gave
	 * it.
	 */
	protected String maxSuggestions;
	protected WarpQueryHelper.ListQueryParams listQueryParams;

	public ProcessSearchSuggestionsReleases(OmniClientConfig omniClientConfig, String service) {
		super(omniClientConfig, service);
	}

	@Override
	public void exec() throws OmniException {
		// Differs from the artist and track suggestion classes only in this object type, so all
		// three share the same prepare contract.
		result = warpQueryHelper.searchSuggestions(search, maxSuggestions, ObjectType.RELEASE, listQueryParams);
	}

	public void prepare(String search, String maxSuggestions,
			WarpQueryHelper.ListQueryParams listQueryParams) {
		this.search = search;
		this.listQueryParams = listQueryParams;
		this.maxSuggestions = maxSuggestions;
	}

	@Override
	public void process() {
		super.process();
	}
}
