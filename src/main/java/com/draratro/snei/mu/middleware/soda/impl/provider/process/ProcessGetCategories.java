/*
 * Fetches all categories of the CHANNEL kind. It needs no input, so prepare() does nothing and
 * exec() stores the helper's list directly as the result.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCategoryKind;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

public class ProcessGetCategories extends ProcessBase {

	protected final String TAGM = modules.CURSOR.name();
	protected final String TAGC = getClass().getSimpleName();


	public ProcessGetCategories(final OmniClientConfig omniClientConfig, final String userAgent) {
		super(omniClientConfig, userAgent);
	}

	@Override
    public void exec() throws OmniException {
		// The category kind is fixed here, so every instance of this class returns the same kind
		// of list.
		result = warpQueryHelper.getCategories(OmniCategoryKind.CHANNEL);
	}

	public void prepare() {
		// nothing
	}

	@Override
    public void process () {
		super.process();
	}

}
