/*
 * Fetches the customer's track character indexes. prepare keeps the list query parameters and
 * forces their sort key to track name; exec then sends them to the query helper and stores the
 * answer in result. process is not overridden, so the base class behaviour applies directly.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

public class ProcessGetCustomerTrackCharacterIndexList extends ProcessBase {
    protected final String TAGM = LogEx.modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();

    WarpQueryHelper.ListQueryParams listQueryParams;
    String guid;
    WarpQueryHelper.ObjectType objType;

    public ProcessGetCustomerTrackCharacterIndexList(OmniClientConfig config, String name) {
        super(config, name);
    }

    @Override
    public void exec() throws OmniException {
        result = warpQueryHelper.getCustomerTrackCharacterIndexes(
                listQueryParams);
    }

    /**
     * This writes to the caller's params object, so the sortBy change is also seen by anyone else
     * holding it. A null argument fails with a NullPointerException on the sortBy assignment.
     */
    public void prepare(WarpQueryHelper.ListQueryParams listQueryParams) {
        this.listQueryParams = listQueryParams;

        // Always sort by track name.
        listQueryParams.sortBy = OmniListRequest.SortByType.TRACK_NAME;
    }
}
