/*
 * Lists new releases. exec fetches the WEB_HOME categories, picks the guid of the first one whose
 * categoryKind is exactly "NEW RELEASES", and asks the helper for releases in that category using
 * the params stored by prepare.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCategory;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCategoryKind;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.util.Iterator;

public class ProcessGetNewRelease extends ProcessBase {
    protected final String TAGM = LogEx.modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();

    protected WarpQueryHelper.ListQueryParams listQueryParams;

    public ProcessGetNewRelease(OmniClientConfig config, String name) {
        super(config, name);
    }

    @Override
    public void exec() throws OmniException {

        Iterator iterator = warpQueryHelper.getCategories(OmniCategoryKind.WEB_HOME).iterator();

        // This stays an empty string if no category matches, and the release query is still issued
        // with it.
        String sCategoryGuid = "";
        while (iterator.hasNext()) {
            OmniCategory category = (OmniCategory) iterator.next();
            // The match is exact and case-sensitive. The loop breaks at the first hit, so any
            // later matching categories are ignored.
            if (category.categoryKind.equals("NEW RELEASES")) {
                sCategoryGuid = category.categoryGuid;
                break;
            }
        }

        result = warpQueryHelper.getReleaseListByGuid(sCategoryGuid, WarpQueryHelper.ObjectType.CATEGORY,
                listQueryParams);
    }

    @Override
    public void process() {
        super.process();
    }

    public void prepare(WarpQueryHelper.ListQueryParams listQueryParams) {
        this.listQueryParams = listQueryParams;
    }
}
