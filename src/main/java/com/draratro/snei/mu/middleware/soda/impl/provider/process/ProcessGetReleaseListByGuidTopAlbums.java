/*
 * Finds the top-album releases for a genre by chaining two lookups. The categories under the
 * stored guid are listed first. The one whose kind equals "GENRE TOP ALBUMS" supplies the GUID
 * whose releases become the result, fetched with the caller's paging parameters. Inputs come from
 * prepare, which has to run before exec.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCategory;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniObjectList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ObjectType;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

public class ProcessGetReleaseListByGuidTopAlbums extends ProcessBase {
    protected final String TAGM = modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();
    /**
     * This is matched exactly and case-sensitively against categoryKind, so a category whose kind
     * is written differently is skipped.
     */
    protected final String CATEGORY_KIND = "GENRE TOP ALBUMS";
    protected String guid;
    protected ListQueryParams listQueryParams;

    public ProcessGetReleaseListByGuidTopAlbums(OmniClientConfig clientConfig, String authContextSessionId) {
        super(clientConfig, authContextSessionId);
    }

    @Override
    public void exec() throws OmniException {
        OmniObjectList<OmniCategory> openGenreTopAlbums = warpQueryHelper.getCategorieListByGuid(guid, ObjectType.CATEGORY);
        for (OmniCategory omniCategory : openGenreTopAlbums) {
            if (CATEGORY_KIND.equals(omniCategory.categoryKind)) {
                String openReleasesGenreGuid = omniCategory.categoryGuid;
                // Every match reassigns result, so the last matching category wins. If no category
                // matches, exec does not touch result at all.
                result = warpQueryHelper.getReleaseListByGuid(openReleasesGenreGuid, ObjectType.CATEGORY, listQueryParams);
            }
        }
    }

    @Override
    public void process() {
        super.process();
    }

    /**
     * Prepare
     * 
     * @param guid
     * @param listQueryParams
     */
    public void prepare(String guid, ListQueryParams listQueryParams) {
        this.guid = guid;
        this.listQueryParams = listQueryParams;
    }

}
