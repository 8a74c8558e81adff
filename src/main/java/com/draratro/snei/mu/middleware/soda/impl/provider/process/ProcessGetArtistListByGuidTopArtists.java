/*
 * Finds the categories linked to a guid and, for each one whose kind equals CATEGORY_KIND, loads
 * that category's artist list, paged by the query parameters. prepare() sets the guid and paging
 * before process(). The list from the last matching category becomes the result.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCategory;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ObjectType;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

public class ProcessGetArtistListByGuidTopArtists extends ProcessBase {

	protected final String TAGM = modules.CURSOR.name();
	protected final String TAGC = getClass().getSimpleName();

	protected final String CATEGORY_KIND = "GENRE TOP ARTISTS";

	protected String guid;
	protected ListQueryParams listQueryParams;

	public ProcessGetArtistListByGuidTopArtists(final OmniClientConfig omniClientConfig, final String userAgent) {
		super(omniClientConfig, userAgent);
	}

	@Override
    public void exec() throws OmniException {
        // Each match overwrites result, so with two matching categories only the second list is
        // kept. With no match, result keeps its previous value, which is null on a fresh instance.
        for (final Object object: warpQueryHelper.getCategorieListByGuid(guid, ObjectType.CATEGORY)) {
            final OmniCategory category = (OmniCategory) object;
            if (CATEGORY_KIND.equals(category.categoryKind)) {
                // This local guid shadows the field; the category's own guid is what the artist
                // query uses.
                final String guid = category.categoryGuid;
                result = warpQueryHelper.getArtistListByGuid(guid, ObjectType.CATEGORY, listQueryParams);
            }
        }
	}

	public void prepare(final String guid, final ListQueryParams listQueryParams) {
		this.guid = guid;
		this.listQueryParams = listQueryParams;
	}

	@Override
    public void process () {
		super.process();
	}

}
