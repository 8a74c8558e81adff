/*
 * Turns the asynchronous action queue into a blocking call. request connects through
 * ActionHandler, waits for ConnectedListener to flag the connection, queues the item, then waits
 * until ProgressListener posts the matching result. Both waits use the shared result object as
 * lock and signal, and every request call is serialized on the singleton.
 */
package com.draratro.snei.mu.phone.fw.action;

import android.content.Context;
import android.util.Log;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.nutil.Logger;

/**
 * This class is a wrapper class of ActionQueue class. A client can process a ActionItem in semi syncronous mode,
 * by calling request() method, which is asynchronous by default.<br>
 * Singleton.
 */
public class EventActionUtil {

	private static final String TAG = "EventActionUtil";
	private static EventActionUtil instance = null;
	protected ActionQueue queue = null;
	/**
	 * Shared with both listeners; its item turning non-null is what ends the wait in request.
	 */
	protected ActionResult result = new ActionResult();
	/**
	 * Read by ProgressListener to pick out the result for the current request, so it is set before
	 * the queue starts.
	 */
	ActionItem pendingItem = null;
	protected boolean connected = false;

	public synchronized static EventActionUtil getInstance() {
		if (instance == null) {
			instance = new EventActionUtil();
		}
		return instance;
	}

	private synchronized void initialize(Context con) {

		Logger.debug(TAG, "start - initialize");
		if (queue == null) {
			queue = ActionHandler.connect(con, new ConnectedListener(this));

			// wait until the handler reports the connection
			synchronized (result) {
				while (!connected) {
					try {
						result.wait();
					} catch (InterruptedException e) {
						// On interrupt the partly made connection is dropped and connected stays
						// false, which request then reports as a failure status.
						release();
						return;
					}
				}
			}
			queue.addProgressListener(new ProgressListener(this));
		}
		Logger.debug(TAG, "end - initialize");
	}

	private synchronized void release() {

		Log.i(TAG, "start - release");
		if (queue != null) {
			queue.clear();
			queue = null;
		}
		pendingItem = null;
		connected = false;
		Logger.debug(TAG, "end - release");
		return;
	}

	public synchronized ActionResult request(Context con, ActionItem item) {

		Logger.debug(TAG, "start - request");
		// Clearing the previous item keeps an old result from ending the wait below at once.
		result.setItem(null);
		pendingItem = item;

        ActionResult ret = new ActionResult();
        initialize(con.getApplicationContext());
        if (!connected) {
            ret.setStatus(134217730);
        	Logger.debug(TAG, "not connected");
        }
        else {
            if (item == null) {
                ret.setItem(null);
            	Logger.debug(TAG, "item null");
            } else {
                if (queue != null) {
                    queue.add(item);

                    if (!queue.isEmpty()) {
                        queue.start();
                    }
                    synchronized (result) {
	                    while (result.getItem() == null) {
	                        try {
	                            result.wait();
	                        } catch (InterruptedException ex) {
	                            ret.setStatus(134217730);
	                            return ret;
	                        }
	                    }
                    }
                    ret.setItem(result.getItem());
                    ret.setStatus(result.getStatus());
                    ret.setProgress(result.getProgress());
                    // Each completed request drops the queue and resets the connected state, so
                    // the next call connects again.
                    release();
                    Logger.debug(TAG, "end - request");
                }
                else {
                    ret.setStatus(134217730);
                }
            }
        }
        return ret;
	}
}
