/*
 * Fetches the tracks of one member playlist. prepare stores the member guid, playlist guid,
 * country code, relationship and list query parameters. exec passes all five to the query helper
 * in that order and keeps the returned list in result as it comes back, with no count or range set
 * here.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

public class ProcessGetMemberPlaylistTracks extends ProcessBase {
    protected final String TAGM = LogEx.modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();

    protected String memberGuid ;
    protected String playlistGuid;
    protected String countryCode;
    protected String relationship;
    /**
     * Holds the paging and sort settings for the track list; prepare sets it.
     */
    WarpQueryHelper.ListQueryParams listQueryParams;

    public ProcessGetMemberPlaylistTracks(OmniClientConfig config, String name) {
        super(config, name);
    }

    @Override
    public void exec() throws OmniException {

        result = warpQueryHelper.getMemberPlaylistTracks(memberGuid, playlistGuid, countryCode, relationship
        , listQueryParams
        );
    }

    @Override
    public void process() {
        super.process();
    }

    public void prepare(
            String memberGuid,
            String playlistGuid,
            String countryCode,
            String relationship,
            WarpQueryHelper.ListQueryParams listQueryParams
    ) {
        this.memberGuid = memberGuid;
        this.playlistGuid = playlistGuid;
        this.countryCode = countryCode;
        this.relationship = relationship;
        this.listQueryParams = listQueryParams;
    }
}
