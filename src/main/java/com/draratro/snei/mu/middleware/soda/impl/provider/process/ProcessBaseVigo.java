/*
 * Base for queries that read rows from a native VigoCursor into a VigoCursorWrapper instead of
 * going to the server. The constructor links both ways: the result cursor becomes a listener of
 * this process, and the process registers itself with the cursor. process() has the subclass build
 * the VigoCursor from the parameters, then submits a VigoCursorTask to a class-wide cached thread
 * pool. That task copies the rows, asks isAvailableInVigo which columns to skip, and checks the
 * aborted flag under abortedLock before each row. The task reports the outcome through
 * notifyProcessComplete.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore.Audio.Artists;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore.Audio.Tracks;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore.VolumeName;
import com.draratro.snei.mu.middleware.soda.impl.provider.ContentProviderParam;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;
import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils;
import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoCursorWrapper;
import com.draratro.snei.mu.middleware.vigo.jni.VigoCursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class ProcessBaseVigo {

	protected static final String TAGM = modules.CURSOR.name();
	protected static final String  TAGC = ProcessBaseVigo.class.getSimpleName();

	/**
	 * Shared by all instances. It is created lazily in the constructor under the class lock, so
	 * only one pool is ever built.
	 */
	protected static ExecutorService exec                         = null;
	/**
	 * Peak thread count seen by any constructor; it is only overwritten when a larger value
	 * appears.
	 */
	private static int               largestPoolSize               = 0;

	protected List<ProcessListener> listeners                     = new ArrayList<ProcessListener>();
	protected ContentProviderParam param                          = null;
	protected VigoCursorWrapper resultCur                         = null;
	protected boolean aborted                                     = false;
	/**
	 * VigoCursorTask locks this too around its per-row abort check.
	 */
	protected Object abortedLock                                  = new Object();
	/**
	 * Set by process() and closed and cleared by VigoCursorTask when it finishes.
	 */
	protected VigoCursor vCur                                     = null;

	/**
	 * Column names and content URIs used only by isAvailableInVigo.
	 */
	private final String  COUNT                                     = "count";
    private final String  START_INDEX                               = "startIndex";
    private final String  END_INDEX                                 = "endIndex";
    private final Uri     ARTIST_URI                                = Artists.getContentUri(VolumeName.external);
    private final String  TRACK_COUNT                               = "trackCount";
    private final String  RELEASE_COUNT                             = "releaseCount";
    private final Uri     TRACK_URI                                 = Tracks.getContentUri(VolumeName.external);
    private final String  FAVOURITE                                 = "favourite";

	public ProcessBaseVigo(final VigoCursorWrapper resultCur, final ContentProviderParam param) {
	    synchronized (ProcessBaseVigo.class) {  // synchronized
        if (exec == null) {
            exec = Executors.newCachedThreadPool();
        }
        // The cast holds because Executors.newCachedThreadPool returns a ThreadPoolExecutor.
        final int poolSize = ((ThreadPoolExecutor)exec).getLargestPoolSize();
        if (poolSize > largestPoolSize) {
            largestPoolSize = poolSize;
        }
	    }   // synchronized
	    this.param = param;
	    this.resultCur = resultCur;
	    // resultCur must not be null, since it is dereferenced right away.
	    this.addProcessListener(resultCur);
	    resultCur.addProcessBaseVigo(this);
	}

	/*
	 * Returns false for columns that are not read from the Vigo cursor
	 * (counts, list indexes, artist counts and track favourites).
	 */
	final boolean isAvailableInVigo (final Uri uri, final String columnName) {
	    // Starts true and is ANDed with each exclusion. For example, "count" on any URI gives
	    // false, and "trackCount" gives false on the artist URI but true on the track URI.
	    boolean result = true;
	    result &= !COUNT.equals(columnName);
	    result &= !START_INDEX.equals(columnName);
	    result &= !END_INDEX.equals(columnName);
        // These exclusions apply only to the matching URI, so the same column name may still be
        // read for other content.
        if (ARTIST_URI.equals(uri) && TRACK_COUNT.equals(columnName)) {
            result &= false;
        }
        if (ARTIST_URI.equals(uri) && RELEASE_COUNT.equals(columnName)) {
            result &= false;
        }
        if (TRACK_URI.equals(uri) && FAVOURITE.equals(columnName)) {
            result &= false;
        }
	    return result;
	}

	/**
	 * Only sets the flag; the running task notices it before its next row and stops the native
	 * thread itself.
	 */
	public void abort() {
        synchronized (abortedLock)   {  // synchronized
		    aborted = true;	// set abort flag
        }   // synchronized
	}

	public ProcessListener addProcessListener (final ProcessListener listener) {
        synchronized (abortedLock)   {  // synchronized
		    listeners.add(listener);
		    return listener;
        }   // synchronized
	}

	protected abstract VigoCursor createVigoCursor (final ContentProviderParam param);

	public boolean isAborted() {
        synchronized (abortedLock)   {  // synchronized
		    return aborted;
        }   // synchronized
	}

	public void notifyProcessComplete(final ProcessListener.ERROR_CODE errorCode, final SodaRuntimeException e) {
	    final List<ProcessListener> listeners;
	    synchronized (abortedLock) {
	        listeners = (this.listeners == null) ? null : new ArrayList<ProcessListener>(this.listeners);
	    }
		// Uses the same snapshot-then-call pattern as ProcessBase, so callbacks run without
		// holding abortedLock.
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
	        if (!isAborted()) {
	            TimeUtils.getCurrentTime();
	            // The cursor is created on the caller's thread before submission, and submit()
	            // makes the assignment visible to the pool thread.
	            vCur = createVigoCursor(param);
	            exec.submit(new VigoCursorTask(this, param));
	        }
	    }   // synchronized
	}

}
