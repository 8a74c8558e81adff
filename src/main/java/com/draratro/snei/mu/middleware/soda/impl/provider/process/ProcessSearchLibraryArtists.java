/*
 * Searches artists for a text term through the query helper's searchCustomerArtists call. prepare
 * stores the term and paging parameters and must come before exec. exec passes them on unchanged
 * and stores the answer in the inherited result.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

public class ProcessSearchLibraryArtists extends ProcessBase {
    protected final String TAGM = modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();
    protected String search;
    protected ListQueryParams listQueryParams;

    public ProcessSearchLibraryArtists(OmniClientConfig clientConfig, String authContextSessionId) {
        super(clientConfig, authContextSessionId);
    }

    @Override
    public void exec() throws OmniException {
        // The paging and sort in listQueryParams are passed as given. The playlist search in this
        // package differs: it fills in a default sort first.
        result = warpQueryHelper.searchCustomerArtists(search, listQueryParams);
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
