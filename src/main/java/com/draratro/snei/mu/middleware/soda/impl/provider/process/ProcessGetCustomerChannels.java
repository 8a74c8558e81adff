/*
 * Fetches the customer's channel list through the inherited query helper. prepare records the list
 * query parameters, then exec passes them to the helper together with the ticket read from
 * NpConfigurator and stores the returned list in result. If prepare has not run first, exec passes
 * null parameters.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;

public class ProcessGetCustomerChannels extends ProcessBase {
    protected final String TAGM = LogEx.modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();

    protected WarpQueryHelper.ListQueryParams listQueryParams;

    public ProcessGetCustomerChannels(OmniClientConfig config, String name) {
        super(config, name);
    }

    @Override
    public void exec() throws OmniException {
        // The ticket is read when the query runs, not in prepare, so it is whatever NpConfigurator
        // holds at execution time.
        result = warpQueryHelper.getCustomerChannelList(listQueryParams, NpConfigurator.getNpTicket());
    }

    @Override
    public void process() {
        super.process();
    }

    public void prepare(WarpQueryHelper.ListQueryParams listQueryParams) {
        this.listQueryParams = listQueryParams;
    }
}
