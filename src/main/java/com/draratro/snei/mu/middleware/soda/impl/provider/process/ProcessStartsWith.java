/*
 * Forwards a prefix query to the helper's startsWith call. prepare stores the prefix, a per-kind
 * result cap and list parameters; exec passes them on and keeps the answer in the inherited result
 * field.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

public class ProcessStartsWith extends ProcessBase {
	protected final String TAGM = LogEx.modules.CURSOR.name();
	protected final String TAGC = getClass().getSimpleName();

	protected String startsWith;
	/**
	 * A primitive int, so an instance that was never prepared sends 0 here rather than null.
	 */
	protected int maxResultsPerKind;
	protected ListQueryParams listQueryParams;

	public ProcessStartsWith(OmniClientConfig omniClientConfig, String service) {
		super(omniClientConfig, service);
	}

	@Override
	public void process() {
		super.process();
	}

	public void prepare(String startsWith, int maxResultsPerKind, ListQueryParams listQueryParams) {
		this.startsWith = startsWith;
		this.listQueryParams = listQueryParams;
		this.maxResultsPerKind = maxResultsPerKind;
	}

	@Override
	public void exec() throws OmniException {
		// Unlike the suggestion classes, the cap is passed as an int, so no text conversion
		// happens at this point.
		result = warpQueryHelper.startsWith(startsWith, maxResultsPerKind, listQueryParams);
	}
}
