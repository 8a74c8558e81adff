/*
 * Fetches one member playlist and wraps it as a one-item list. prepare stores the member and
 * playlist guids, the country code and the relationship. exec then queries the helper, logs the
 * playlist at debug level, and sets the list's count and index range to cover that single entry.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniMemberPlaylist;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniObjectList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

public class ProcessGetMemberPlaylist extends ProcessBase {
    protected final String TAGM = LogEx.modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();

    protected String memberGuid ;
    protected String playlistGuid;
    protected String countryCode;
    protected String relationship;

    public ProcessGetMemberPlaylist(OmniClientConfig config, String name) {
        super(config, name);
    }

    @Override
    public void exec() throws OmniException {
        // A fresh list is built on each run, so calling exec again replaces the earlier result
        // rather than appending to it.
        result = new OmniObjectList();
        OmniMemberPlaylist mp = warpQueryHelper.getMemberPlaylist(memberGuid, playlistGuid, countryCode, relationship);
        LogEx.d(TAGM, TAGC, mp.toString());

        result.add(mp);
        // With one playlist added, count is 1, startIndex is 0 and endIndex is 1. The end index is
        // therefore one past the last item.
        result.setCount(result.size());
        result.setStartIndex(0);
        result.setEndIndex(result.size());
    }

    @Override
    public void process() {
        super.process();
    }

    public void prepare(
            String memberGuid,
            String playlistGuid,
            String countryCode,
            String relationship
    ) {
        this.memberGuid = memberGuid;
        this.playlistGuid = playlistGuid;
        this.countryCode = countryCode;
        this.relationship = relationship;
    }
}
