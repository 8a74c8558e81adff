/*
 * Searches releases through the query helper's searchCustomerReleases with a text term and paging
 * parameters. prepare stores both and must run first. exec passes them on unchanged and keeps the
 * answer as the inherited result, so calling exec without prepare sends null for each.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

/**
 * Process that searches the releases in the customer's library.
 * 
 */
public class ProcessSearchLibraryReleases extends ProcessBase {
    protected final String TAGM = modules.CURSOR.name();
    /**
     * This is resolved with getClass() at run time, so it holds this class's simple name unless a
     * subclass is instantiated.
     */
    protected final String TAGC = getClass().getSimpleName();
    protected String search;
    protected ListQueryParams listQueryParams;

    public ProcessSearchLibraryReleases(OmniClientConfig clientConfig, String authContextSessionId) {
        super(clientConfig, authContextSessionId);
    }

    @Override
    public void exec() throws OmniException {
        result = warpQueryHelper.searchCustomerReleases(search, listQueryParams);
    }

    @Override
    public void process() {
        super.process();
    }

    /**
     * Prepare
     * 
     * @param search
     * @param listQueryParams
     */
    public void prepare(String search, ListQueryParams listQueryParams) {
        this.search = search;
        this.listQueryParams = listQueryParams;
    }

}
