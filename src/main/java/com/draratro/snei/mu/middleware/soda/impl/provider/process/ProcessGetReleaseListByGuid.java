/*
 * Fetches a list of releases tied to one GUID, where objType tells the query helper what kind of
 * object the GUID names. prepare must run first, because exec has no parameters. exec passes the
 * three stored fields straight to the helper and stores its answer in the inherited result.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ObjectType;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

public class ProcessGetReleaseListByGuid extends ProcessBase {
    protected final String TAGM = modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();
    protected String guid;
    protected ObjectType objType;
    protected ListQueryParams listQueryParams;

    public ProcessGetReleaseListByGuid(OmniClientConfig clientConfig, String authContextSessionId) {
        super(clientConfig, authContextSessionId);
    }

    @Override
    public void exec() throws OmniException {
        result = warpQueryHelper.getReleaseListByGuid(guid, objType, listQueryParams);
    }

    @Override
    public void process() {
        super.process();
    }

    /**
     * Prepare
     * 
     * @param guid
     * @param objType
     * @param listQueryParams
     */
    public void prepare(String guid, ObjectType objType, ListQueryParams listQueryParams) {
        // The stored references are used as given, so if the caller changes its ListQueryParams
        // before exec, the query sees that change.
        this.guid = guid;
        this.objType = objType;
        this.listQueryParams = listQueryParams;
    }

}
