/*
 * Loads the genre categories through the query helper. It needs no input, so prepare is empty and
 * exec alone fills result.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCategoryKind;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

public class ProcessGetGenreCategories extends ProcessBase {
    protected final String TAGM = LogEx.modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();

    public ProcessGetGenreCategories(OmniClientConfig config, String name) {
        super(config, name);
    }

    @Override
    public void exec() throws OmniException {

        // The category kind is fixed to GENRE, and no paging or sort parameters are passed with
        // the request.
        result = warpQueryHelper.getCategories(OmniCategoryKind.GENRE);

    }

    @Override
    public void process() {
        super.process();
    }

    public void prepare() {
    }
}
