/*
 * Runs one metadata query on its own thread for the MetadataFetchAction that owns it, storing the
 * returned cursor in the action's dataCursor and registering the action's observer on it. Nothing
 * is thrown out of run: network and server exceptions report SERVER_ERROR to the action's
 * listener, and any other exception reports SERVER_ERROR_AND_CLOSE.
 */
package com.draratro.snei.mu.phone.player.cache;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;

class MetadataQueryThread extends Thread {
    
    final MetadataFetchAction action;
    
    private final ActionParam query;
    
    public MetadataQueryThread(MetadataFetchAction owner, ActionParam queryParam) {
        action = owner;
        query = queryParam;
    };
    
    @Override
    public void run() {
        // Cleared first so cancel() sees no cursor until the query returns.
        action.dataCursor = null;
        
        try {
                // If queryCursor returns null, the register call below throws
                // NullPointerException, which the last catch reports as SERVER_ERROR_AND_CLOSE.
                action.dataCursor = action.queryCursor(query);
                // Success is not reported here; onFetchComplete fires later from the observer's
                // onChange.
                action.dataCursor.registerContentObserver(action.observer);
        } catch (SodaNetworkRuntimeException e) {
            Logger.debug("SodaNetworkRuntimeException at ChannelMetadataFetchAction#run. " + e.getMessage(), this);
            action.listener.onPageStatus(action.cursorData, PlayerEvent.SERVER_ERROR);

        } catch (SodaServerRuntimeException e) {
            Logger.debug("SodaServerRuntimeException at ChannelMetadataFetchAction#run. " + e.getMessage(), this);
            action.listener.onPageStatus(action.cursorData, PlayerEvent.SERVER_ERROR);

        } catch (Exception e) {
            // Catches every other exception, so the listener always hears of a failure instead of
            // the thread dying silently.
            Logger.debug("Exception at ChannelMetadataFetchAction#run. " + e.getMessage(), this);
            action.listener.onPageStatus(action.cursorData, PlayerEvent.SERVER_ERROR_AND_CLOSE);

        }

    }
}
