/*
 * Fetches the customer's track list for one object identified by guid and type. prepare records
 * the inputs and, for releases with no sort order set, rewrites the caller's params to sort by
 * track number ascending. exec then forwards the guid, type and params to the query helper and
 * keeps the answer in result.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

public class ProcessGetLibraryTrackListByGuid extends ProcessBase {
    protected final String TAGM = LogEx.modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();

    protected String guid;
    protected WarpQueryHelper.ObjectType objType;
    protected WarpQueryHelper.ListQueryParams listQueryParams;

    public ProcessGetLibraryTrackListByGuid(OmniClientConfig config, String name) {
        super(config, name);
    }

    @Override
    public void exec() throws OmniException {
        result = warpQueryHelper.getCustomerTrackListByGuid(guid, objType,
                listQueryParams
                );
    }

    @Override
    public void process() {
        super.process();
    }


    public void prepare(String guid, WarpQueryHelper.ObjectType objType,
                        WarpQueryHelper.ListQueryParams listQueryParams) {
        this.guid = guid;
        this.objType = objType;
        this.listQueryParams = listQueryParams;

        // Releases without an explicit sort order are listed by track number, ascending.
        if (WarpQueryHelper.ObjectType.RELEASE.equals(objType)
                && ( (listQueryParams.sortOrder == null)
                || (OmniListRequest.SortOrderType.NONE.equals(listQueryParams.sortOrder)))) {
            listQueryParams.sortBy = OmniListRequest.SortByType.TRACK_NUMBER;
            listQueryParams.sortOrder = OmniListRequest.SortOrderType.ASC;
        }
    }
}
