/*
 * Fetches a list of suggested tracks from paging parameters and an access date, with no GUID
 * involved. prepare stores both values and must run before exec. exec hands them to the query
 * helper and keeps its answer as the inherited result.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

import java.util.Date;

public class ProcessGetYouMightLikeTracks extends ProcessBase {
    protected final String TAGM = modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();
    protected ListQueryParams listQueryParams;
    protected Date accessDate;

    public ProcessGetYouMightLikeTracks(OmniClientConfig clientConfig, String authContextSessionId) {
        super(clientConfig, authContextSessionId);
    }

    @Override
    public void exec() throws OmniException {
        result = warpQueryHelper.getYouMightLikeTracks(listQueryParams, accessDate);
    }

    @Override
    public void process() {
        super.process();
    }

    /**
     * Prepare
     * 
     * @param listQueryParams
     * @param accessDate
     */
    public void prepare(ListQueryParams listQueryParams, Date accessDate) {
        this.listQueryParams = listQueryParams;
        // The Date reference is stored, not copied, so if the caller changes that Date before
        // exec, the changed value is what gets sent.
        this.accessDate = accessDate;
    }

}
