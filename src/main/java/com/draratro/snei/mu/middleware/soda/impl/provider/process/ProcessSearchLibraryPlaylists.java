/*
 * Searches playlists for a text term through searchCustomerPlaylists, filling in a default sort
 * first when the caller asked for none. prepare stores the term and paging parameters. exec then
 * adjusts the sort, passes both inputs to the helper and keeps the answer in the inherited result.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniListRequest.SortByType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniListRequest.SortOrderType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

public class ProcessSearchLibraryPlaylists extends ProcessBase {
    protected final String TAGM = modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();
    protected String search;
    protected ListQueryParams listQueryParams;

    public ProcessSearchLibraryPlaylists(OmniClientConfig clientConfig, String authContextSessionId) {
        super(clientConfig, authContextSessionId);
    }

    @Override
    public void exec() throws OmniException {
        // Default to ascending creation date when no sort is requested
        if (listQueryParams.sortBy.equals(SortByType.NONE)) {
            // The change is made on the caller's own ListQueryParams, so a reused object keeps
            // CREATED_DATE and ASC afterwards. A NONE sort that had DESC order also ends up ASC. A
            // null sortBy throws on the equals call above.
            listQueryParams.sortBy = SortByType.CREATED_DATE;
            listQueryParams.sortOrder = SortOrderType.ASC;
        }
        result = warpQueryHelper.searchCustomerPlaylists(search, listQueryParams);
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
