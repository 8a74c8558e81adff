/*
 * Fetches the character indexes of the tracks under an object, with the query always sorted by
 * track name. prepare stores the inputs and forces that sort. exec then passes them to the query
 * helper and keeps the answer in the inherited result.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniListRequest.SortByType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ObjectType;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

/**
 * This process is for getting the list of track character indexes for the specified object.
 * 
 */
public class ProcessGetTrackCharacterIndexList extends ProcessBase {
    protected final String TAGM = modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();

    String guid;
    ObjectType objType;
    ListQueryParams listQueryParams;

    public ProcessGetTrackCharacterIndexList(OmniClientConfig oClientConfig, String authId) {
        super(oClientConfig, authId);
    }

    @Override
    public void exec() throws OmniException {
        result = warpQueryHelper.getTrackCharacterIndexes(guid, objType, listQueryParams);
    }

    /**
     * @param objType
     * @param guid
     * @param listQueryParams
     */
    public void prepare(ObjectType objType, String guid, ListQueryParams listQueryParams) {
        this.objType = objType;
        this.guid = guid;
        this.listQueryParams = listQueryParams;
        // This changes the caller's own ListQueryParams object and replaces any sort it had set.
        // The stored field sees the change because it holds the same reference. A null params
        // object throws here, after the other fields are already assigned.
        listQueryParams.sortBy = SortByType.TRACK_NAME;
    }

}
