/*
 * Fetches the customer's favorite tracks. prepare stores the list query parameters, and exec
 * passes them unchanged to the query helper and keeps the returned list in result for the base
 * process step.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

public class ProcessGetFavoriteTracks extends ProcessBase {
    protected final String TAGM = LogEx.modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();

    protected WarpQueryHelper.ListQueryParams listQueryParams;

    public ProcessGetFavoriteTracks(OmniClientConfig config, String name) {
        super(config, name);
    }

    @Override
    public void exec() throws OmniException {

        // An OmniException from the helper propagates out of exec, leaving result as it was before
        // the call.
        result = warpQueryHelper.getCustomerFavoriteTracks(listQueryParams);

    }

    @Override
    public void process() {
        super.process();
    }

    public void prepare(WarpQueryHelper.ListQueryParams listQueryParams) {
        this.listQueryParams = listQueryParams;
    }
}
