/*
 * Reacts to a change notification on a fetch action's cursor. It hands that cursor to the action's
 * DataCursor, probes the first row, and reports the outcome through the action's onFetchComplete,
 * where the subclass records the track count and unregisters the observer.
 */
package com.draratro.snei.mu.phone.player.cache;

import android.database.ContentObserver;
import android.os.Handler;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;

class CursorChangeObserver extends ContentObserver {
    
    final MetadataFetchAction action;
    
    public CursorChangeObserver(MetadataFetchAction owner, Handler handler) {
        super(handler);
        action = owner;
    }
    
    @Override
    public void onChange(boolean selfChange){
        super.onChange(selfChange);
        
        // Once the cursor is handed over, MetadataFetchAction.cancel leaves it open because the
        // DataCursor's receiver reads it. trackCount starts at 0 so a failed probe reports an
        // empty page.
        action.cursorData.cursor = action.dataCursor;
        action.cursorData.trackCount = 0;
        
        PlayerEvent errCode = PlayerEvent.SUCCESS;
        
        try {
            // Moving to row 0 makes the cursor read its first row, so provider failures surface
            // here rather than later in the collector.
            action.dataCursor.moveToPosition(0);
        
        } catch (SodaNetworkRuntimeException e) {
            Logger.debug("Exception at ChannelMetadataFetchAction#cursor.moveToPosition. " + e.getMessage(), this);
            errCode = PlayerEvent.SERVER_ERROR;
            
        } catch (SodaServerRuntimeException e) {
            Logger.debug("Exception at ChannelMetadataFetchAction#cursor.moveToPosition. " + e.getMessage(), this);
            errCode = PlayerEvent.SERVER_ERROR;
            
        } catch (IllegalStateException e) {
            Logger.debug("Exception at ChannelMetadataFetchAction#cursor.moveToPosition. " + e.getMessage(), this);
            errCode = PlayerEvent.SERVER_ERROR;
            
        } catch (Exception e) {
            // Any other exception maps to SERVER_ERROR_AND_CLOSE instead of SERVER_ERROR; the
            // specific catches must stay above this one.
            errCode = PlayerEvent.SERVER_ERROR_AND_CLOSE;
        }
        
        action.onFetchComplete (errCode);
    }

}
