/*
 * Base for requests that run a server query through a WarpQueryHelper on a background thread and
 * hand the outcome to registered listeners. A subclass stores its inputs in a prepare method and
 * fills the protected result in exec(). process() passes this object to a ProcessExecutionTask on
 * a new thread. notifyProcessComplete() reports to a snapshot of the listeners unless the process
 * was aborted. abortedLock guards the abort flag and the shared references. abort() and
 * clearResult() both drop those references, so the object is not meant to be run again afterwards.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniObjectList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class ProcessBase {

	protected final String TAGM = modules.CURSOR.name();
	protected final String  TAGC = "ProcessBase";

	protected OmniClientConfig   omniClientConfig   = null;
	protected WarpQueryHelper    warpQueryHelper    = null;
	protected List<ProcessListener> listeners         = new ArrayList<ProcessListener>();
	protected OmniObjectList     result             = null;
	/**
	 * Read and written only under abortedLock; only abort() sets it, and nothing here clears it
	 * again.
	 */
	private boolean aborted                         = false;
	private final Object abortedLock                = new Object();

	protected ProcessBase() {
		// nothing
	}

    /**
     * The helper is built from the same config and user agent and stored under the lock, so
     * abort() sees both references or neither.
     */
    protected ProcessBase(final OmniClientConfig omniClientConfig, final String userAgent) {
        synchronized (abortedLock)   {  // synchronized
            this.omniClientConfig = omniClientConfig;
            this.warpQueryHelper = new WarpQueryHelper(omniClientConfig, userAgent);
        }   // synchronized
    }

    /**
     * generate random value for seeds
     * @param dimension
     *            Range of the seed should be generated. ( 0 inclusive to dimension exclusive )
     * @return The generated seed
     */
    protected static synchronized int generateSeed(final int dimension) {   // synchronized
        // nextInt gives a value from 0 to dimension - 1, so dimension 5 yields 0 to 4; a dimension
        // of zero or less makes Random.nextInt throw IllegalArgumentException.
        final Random rand = new Random();
        return rand.nextInt(dimension);
    } // synchronized

	/**
	 * After the flag is set, the in-flight query is told to stop and every reference is released,
	 * so a late notifyProcessComplete finds no listeners.
	 */
	public void abort() {
        synchronized (abortedLock)   {  // synchronized
            aborted = true;	// set abort flag

            // The helper can already be null here after clearResult() or an earlier abort().
            if (warpQueryHelper != null) {
                warpQueryHelper.abort();
            }

            omniClientConfig = null;
            listeners = null;
            result = null;
            warpQueryHelper = null;
        }   // synchronized
	}

	public ProcessListener addProcessListener (final ProcessListener listener) {
        synchronized (abortedLock)   {  // synchronized
		    // Listeners must be added before abort() or clearResult(), since both set the list to
		    // null.
		    listeners.add(listener);
		    return listener;
        }   // synchronized
	}

	/**
	 * Releases the same references as abort(), but leaves the abort flag unset and does not ask
	 * the helper to stop.
	 */
	public void clearResult() {
        synchronized (abortedLock)   {  // synchronized
            result = null;
            omniClientConfig = null;
            warpQueryHelper = null;
            listeners = null;
            result = null;
        }   // synchronized
	}

	public abstract void exec() throws OmniException;

	public int getCount() {
		// The getters below require a non-null result, that is, exec() must have filled it and no
		// clear or abort must have run since.
		return result.getCount();
	}

	public int getEndIndex() {
		return result.getEndIndex();
	}

	public OmniObjectList getResult() {
		return result;
	}

	public int getStartIndex() {
		return result.getStartIndex();
	}

	public boolean isAborted() {
        synchronized (abortedLock)   {  // synchronized
		    return aborted;
        }   // synchronized
	}

	public void notifyProcessComplete(final ProcessListener.ERROR_CODE errorCode, final SodaRuntimeException e) {
	    // A copy of the list is taken under the lock, but the callbacks run outside it, so a listener
	    // never holds abortedLock.
	    final List<ProcessListener> listeners;
	    synchronized (abortedLock) {
	        listeners = (this.listeners == null) ? null : new ArrayList<ProcessListener>(this.listeners);
	    }
		// When aborted, no listener is told anything, not even that the process failed.
		if (!isAborted() && listeners != null) {
			for (final ProcessListener listener : listeners ) {
			    if (listener != null) {
			        listener.onProcessComplete(errorCode, e);
			    }
			}
		}
	}

	public void process() {
	    synchronized (abortedLock)   {  // synchronized
	        // Calling isAborted() while already holding abortedLock works because Java monitors
	        // are reentrant.
	        if (!isAborted()) {
	            // Each call starts another thread, so calling process() twice runs the query
	            // twice.
	            new Thread(new ProcessExecutionTask(this)).start();
	        }
	    }   // synchronized
	}
}
