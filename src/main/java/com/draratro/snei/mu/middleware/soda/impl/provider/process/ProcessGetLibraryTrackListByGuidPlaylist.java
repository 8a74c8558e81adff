/*
 * Fetches a customer track list for one object identified by guid and type, using the helper's
 * playlist variant of the query. prepare records the guid, type and list query parameters, and
 * exec forwards them to the helper and keeps the answer in result.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

public class ProcessGetLibraryTrackListByGuidPlaylist extends ProcessBase {

    protected final String TAGM = LogEx.modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();

    protected String guid;
    protected WarpQueryHelper.ObjectType objType;
    protected WarpQueryHelper.ListQueryParams listQueryParams;

    public ProcessGetLibraryTrackListByGuidPlaylist(OmniClientConfig config, String name) {
        super(config, name);
    }

    @Override
    public void exec() throws OmniException {
        // The trailing true is passed on every call. No default sort is applied to releases before
        // this query.
        result = warpQueryHelper.getCustomerTrackListByGuidForPlaylist(guid, objType,
                listQueryParams, true);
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
    }

}
