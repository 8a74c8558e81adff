/*
 * Fetches a customer's channel list as a ProcessBase step. prepare stores the list query
 * parameters, and exec hands them with the NP ticket to the inherited query helper. prepare must
 * run before exec, since exec reads the stored parameters; process only defers to the base class.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;

public class ProcessGetCustmerChannels extends ProcessBase {

	protected final String TAGM = modules.CURSOR.name();
	protected final String TAGC = this.getClass().getSimpleName();

	protected ListQueryParams listQueryParams;

	public ProcessGetCustmerChannels(OmniClientConfig p_Config, String p_CustomerName) {
		super(p_Config, p_CustomerName);
	}

	@Override
	public void exec() throws OmniException {
		// The helper's answer is kept in the inherited result field, where later processing can
		// read it.
		this.result = this.warpQueryHelper.getCustomerChannelList(this.listQueryParams, NpConfigurator.getNpTicket());
	}

	@Override
	public void process() {
		super.process();
	}
	
	public void prepare(ListQueryParams listQueryParams) {
		this.listQueryParams = listQueryParams;
	}
}
