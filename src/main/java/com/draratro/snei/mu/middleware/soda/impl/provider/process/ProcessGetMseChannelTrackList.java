/*
 * Fetches a channel's track list by one of two routes, chosen at exec time. With a non-empty
 * ticket it asks the helper for the customer's channel track list; otherwise it falls back to the
 * general track-list query, with the guid treated as a channel. prepare stores the guid, ticket
 * and params.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

public class ProcessGetMseChannelTrackList extends ProcessBase {

    protected final String TAGM = LogEx.modules.CURSOR.name();
    protected final String TAGC = getClass().getSimpleName();

    protected String guid;
    protected byte[] ticket;
    protected WarpQueryHelper.ListQueryParams listQueryParams;


    public ProcessGetMseChannelTrackList(OmniClientConfig config, String name) {
        super(config, name);
    }

    @Override
    public void exec() throws OmniException {

        // A null ticket and a zero-length ticket both take the else branch, while a ticket of even
        // one byte uses the customer query.
        if (ticket != null && ticket.length > 0) {
            result = warpQueryHelper.getCustomerMseChannelTrackList(guid, ticket, listQueryParams);
        } else {
            result = warpQueryHelper.getTrackListByGuid(guid, WarpQueryHelper.ObjectType.CHANNEL, listQueryParams);
        }
    }

    @Override
    public void process() {
        super.process();
    }

    public void prepare(String guid, byte[] ticket, WarpQueryHelper.ListQueryParams listQueryParams) {
        this.guid = guid;
        this.ticket = ticket;
        this.listQueryParams = listQueryParams;
    }

}
