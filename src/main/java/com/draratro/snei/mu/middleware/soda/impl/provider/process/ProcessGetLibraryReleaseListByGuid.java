/*
 * Fetches the customer's release list for one object identified by guid and type. prepare records
 * the guid, object type and list query parameters, and exec hands all three to the query helper
 * and stores the answer in result. The parameters are passed as given, with no default sort
 * applied.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

public class ProcessGetLibraryReleaseListByGuid extends ProcessBase {
    protected final String TAGM = LogEx.modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();

    protected String guid;
    protected WarpQueryHelper.ObjectType objType;
    protected WarpQueryHelper.ListQueryParams listQueryParams;

    public ProcessGetLibraryReleaseListByGuid(OmniClientConfig config, String name) {
        super(config, name);
    }

    @Override
    public void exec() throws OmniException {
        // If prepare was not called first, the fields keep their default null and are forwarded to
        // the helper as they are.
        result = warpQueryHelper.getCustomerReleaseListByGuid(guid, objType,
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
    }
}
