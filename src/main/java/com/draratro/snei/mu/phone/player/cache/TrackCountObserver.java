/*
 * Delivers a TrackCountFetchAction's query result once the cursor reports a content change. It
 * claims the delivery under the owner's lock, moves the cursor to its first row, detaches itself
 * and passes the cursor and status to the owner's listener. An error while positioning closes the
 * cursor and reports a null cursor with an error status.
 */
package com.draratro.snei.mu.phone.player.cache;

import android.database.ContentObserver;
import android.os.Handler;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.nutil.Logger;

class TrackCountObserver extends ContentObserver
{
	final TrackCountFetchAction owner;
	public TrackCountObserver(TrackCountFetchAction owner, Handler handler)
	{
		super(handler);
		this.owner = owner;
	}
	
    @Override
    public void onChange(boolean selfChange)
    {
    	super.onChange(selfChange);

    	// The answer is taken under the action's lock: once released (its cursor closed and
    	// emptied) the fetch gives none, and an answer taken first is left to the listener.
    	synchronized (owner)
    	{
    		// Either release has already cleared the owner's observer or an earlier change took
    		// the answer, so this call must not deliver a second time.
    		if (owner.observer != this)
    		{
    			return;
    		}
    		// Clearing the field makes this the single delivery and tells release that the
    		// listener now owns the cursor.
    		owner.observer = null;
    	}

    	Logger.debug(owner.status + " *************TrackCountFetchAction # onChange() ******************" + owner.cursor, this);

    	try
    	{    
    		owner.cursor.moveToPosition(0);	
    		owner.cursor.unregisterContentObserver(this);
    	}
        catch(SodaNetworkRuntimeException e)
        {
            Logger.debug("SodaNetworkRuntimeException at TrackCountFetchAction#cursor.moveToPosition. " + e.getMessage(), this);
            releaseCursor();
            owner.status = TrackCountStatus.SODA_NETWORK_ERROR;
        }
        catch(SodaServerRuntimeException e)
        {
            Logger.debug("SodaServerRuntimeException at TrackCountFetchAction#cursor.moveToPosition. " + e.getMessage(), this);
            releaseCursor();
            owner.status = TrackCountStatus.SERVER_ERROR;
        }
        catch(Exception e)
        {
            Logger.debug("Exception at TrackCountFetchAction#cursor.moveToPosition. " + e.getMessage(), this);
            releaseCursor();
            owner.status = TrackCountStatus.SERVER_ERROR_AND_CLOSE;
        }

    	// Reached on every path past the claim. After an error the cursor is null and status holds
    	// the error kind.
    	owner.listener.onFetched(owner.cursor, owner.status);
    }

    private void releaseCursor()
    {
        if (owner.cursor != null)
        {
            try
            {
                owner.cursor.unregisterContentObserver(this);
            }
            catch(Exception e)
            {
                Logger.debug("Exception at TrackCountFetchAction#cursor.unregisterContentObserver. " + e.getMessage(), this);
            }
            owner.cursor.close();
        }
        // Set to null even when it already was, so onFetched sees null after any failure.
        owner.cursor = null;
    }
}
