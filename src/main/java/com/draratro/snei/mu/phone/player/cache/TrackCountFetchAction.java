package com.draratro.snei.mu.phone.player.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;

import com.draratro.snei.mu.phone.fw.appbase.ActionParam;

public class TrackCountFetchAction 
{
	private final Context context;
	final TrackCountListener listener;
	Cursor cursor;
	public TrackCountStatus status;
	TrackCountObserver observer;
	
    public TrackCountFetchAction(TrackCountListener listener, Context context, TrackCountStatus status)
    {
        this.listener = listener;
        this.context = context;
        this.status = status;

        observer = new TrackCountObserver(this, null);
    }
	
    protected ContentResolver getResolver() 
    {
        return this.context.getContentResolver();
    }

    public void fetchTrackCount(ActionParam request)
    {
        QueryThread queryThread = new QueryThread(this, request);
        queryThread.start();
    }

    protected Cursor queryTracks(ActionParam request)
    {
        return getResolver().query(
        		request.getUri(), 
        		request.getProjection(), 
        		request.getSelection(),
				request.getSelectionArgs(),
				request.getSortOrder());
    }

    public void release()
    {
        Cursor open;
        ContentObserver waiting;
        // An answer the observer has already taken is its listener's to read and close; the
        // cursor is closed outside the lock, which the observer may take while the cursor's own
        // lock is held.
        synchronized (this)
        {
            waiting = observer;
            open = waiting != null ? this.cursor : null;
            // A query still in flight then registers no observer, so its answer never comes.
            observer = null;
        }
        if(open != null)
        {
        	open.unregisterContentObserver(waiting);
        	open.close();
        }
    }  
}
