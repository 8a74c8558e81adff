/*
 * Runs a track query off the calling thread for a TrackCountFetchAction. It stores the resulting
 * cursor on the owner and registers the owner's observer on it, so the answer arrives later
 * through TrackCountObserver.onChange. Failures are reported straight to the owner's listener with
 * a null cursor.
 */
package com.draratro.snei.mu.phone.player.cache;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;

class QueryThread extends Thread
{
	final TrackCountFetchAction owner;
    private final ActionParam request;

    public QueryThread(TrackCountFetchAction owner, ActionParam request)
    {
        super();
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run()
    {
        Logger.debug("********* Executing................ " + owner.status, this);
        // Cleared first so that a failure leaves no cursor from an earlier run on the owner.
        owner.cursor = null;

        try
        {
        	owner.cursor = owner.queryTracks(request);
        	owner.cursor.registerContentObserver(owner.observer);                	
        }
        catch(SodaNetworkRuntimeException e)
        {
            Logger.debug("SodaNetworkRuntimeException at TrackCountFetchAction#run. " + e.getMessage(), this);
            owner.listener.onFetched(null, TrackCountStatus.SERVER_ERROR);
        }
        catch(SodaServerRuntimeException e)
        {
            Logger.debug("SodaServerRuntimeException at TrackCountFetchAction#run. " + e.getMessage(), this);
            owner.listener.onFetched(null, TrackCountStatus.SERVER_ERROR);
        }
        catch(Exception e)
        {
            // Any other exception gets the closing error status rather than plain SERVER_ERROR.
            // This includes a null cursor from the resolver, which fails on the registration call.
            Logger.debug("Exception at TrackCountFetchAction#run. " + e.getMessage(), this);
            owner.listener.onFetched(null, TrackCountStatus.SERVER_ERROR_AND_CLOSE);
        }
    }
}
