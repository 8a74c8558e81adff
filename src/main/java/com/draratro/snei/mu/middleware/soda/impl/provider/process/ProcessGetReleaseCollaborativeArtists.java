/*
 * Fetches the collaborative artists of one release through the inherited query helper. A caller
 * first stores the inputs with prepare, and then exec reads those fields and assigns the helper's
 * answer to the inherited result. Because exec takes no arguments, calling it before prepare
 * passes null for every input.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

public class ProcessGetReleaseCollaborativeArtists extends ProcessBase {
    protected final String TAGM = modules.CURSOR.name();
    /**
     * getClass() is resolved at run time, so a subclass of this process gets its own simple name
     * here rather than this class's name.
     */
    protected final String TAGC = getClass().getSimpleName();
    protected String releaseGuid;
    protected String collaborators;
    protected ListQueryParams listQueryParams;

    public ProcessGetReleaseCollaborativeArtists(OmniClientConfig clientConfig, String authContextSessionId) {
        super(clientConfig, authContextSessionId);
    }

    @Override
    public void exec() throws OmniException {
        result = warpQueryHelper.getReleaseCollaborativeArtists(releaseGuid, collaborators, listQueryParams);
    }

    @Override
    public void process() {
        super.process();
    }

    /**
     * Prepare
     * 
     * @param releaseGuid
     * @param collaborators
     * @param listQueryParams
     */
    public void prepare(String releaseGuid, String collaborators, ListQueryParams listQueryParams) {
        this.releaseGuid = releaseGuid;
        this.collaborators = collaborators;
        this.listQueryParams = listQueryParams;
    }

}
