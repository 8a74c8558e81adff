package com.draratro.snei.mu.middleware.soda.impl.prefetch.task;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.TaskType;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchErrorCode;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.TaskStatus;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.TaskWatcher;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;
import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoUtil;
import com.draratro.snei.mu.middleware.vigo.exception.VigoAbortedException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoActionException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoDatabaseException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoHttpException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoIllegalArgumentException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNetworkDisconnectedException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNetworkException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNoDataException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNoRightsException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNotImplementedException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNotSupportedException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoPrefetchFullException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoSslException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoStorageException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoWarpException;
import com.draratro.snei.mu.middleware.vigo.jni.VigoAbortable;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that handles operations for prefetch queue.
 */
public class Task {

    protected static final String logTag = modules.PREFETCH_TASK.name();

    protected static final String className = Task.class.getSimpleName();

    /**
     * The request id of the task
     */
    protected long requestId;

    /**
     * The native thread handle registered to the task in order to interact and control Vigo
     */
    protected long threadHandle;

    /**
     * Container for the listeners of the task
     */
    private List<TaskWatcher> listeners = new ArrayList<TaskWatcher>();

    /**
     * The PrefetchItemContainer reference to operate on
     */
    protected PrefetchItemContainer container = null;

    /**
     * Holds the current status of the task
     */
    protected TaskStatus status = TaskStatus.QUEUED;

    /**
     * Guarded by abortLock. Read it through isAborted() rather than directly.
     */
    protected boolean aborted = false;

    /**
     * Thread lock object that serves to prevent threads from aborting simultaneously
     */
    protected final Object abortLock = new Object();

    /**
     * Thread lock object that serves to prevent simultaneous thread access to the status variable
     */
    private final Object stateLockObj = new Object();

    /**
     * For subclasses that assign requestId and container themselves.
     */
    protected Task() {
    }

    public Task(PrefetchItemContainer container) {
	this.container = container;
    }

    /**
     * Used when the whole queue must stop, for example on an expired subscription, rather than for
     * a single container's error.
     */
    protected void notifyQueueStop() {
	for (TaskWatcher listener : listeners) {
	    listener.onQueueStop();
	}
    }

    protected void notifyContainerPrefetchStart(PrefetchItemContainer container) {
	for (TaskWatcher listener : listeners) {
	    listener.onContainerPrefetchStart(container);
	}
    }

    protected void notifyError(PrefetchItemContainer container, PrefetchErrorCode errorCode, Throwable e) {
	for (TaskWatcher listener : listeners) {
	    listener.onError(container, errorCode);
	}
    }

    protected void notifyTrackPrefetchSkipped(PrefetchItemContainer container, String trackGuid) {
	for (TaskWatcher listener : listeners) {
	    listener.onTrackPrefetchSkipped(container, trackGuid);
	}
    }

    /**
     * Sets the task status
     * 
     * @param status The new status of the task
     */
    protected void setTaskStatus(TaskStatus status) {
	// The status is written by the task thread and read from other threads through getTaskStatus,
	// so both sides take stateLockObj.
	synchronized (stateLockObj) {
	    this.status = status;
	}
    }

    /**
     * Adds a {@link TaskWatcher} to the {@link Task}
     * 
     * @param listener The listener to add
     */
    public void addPrefetchListener(TaskWatcher listener) {
	listeners.add(listener);
    }

    /**
     * Aborts the active operation.
     */
    public void abort() {
	// The flag is set before the native abort, under the same lock that isAborted() takes. A
	// VigoAbortedException that this causes is therefore seen with isAborted() already true and
	// handled as a user abort.
	synchronized (abortLock) {
	    aborted = true;

	    try {
		// If the native abort fails, the flag stays set, so the task still stops at its next
		// isAborted() check.
		VigoAbortable.abort(threadHandle);
	    } catch (VigoException e) {
		// Failed to abort Vigo
	    }
	}
    }

    /**
     * Clears the abort flag of the task.
     */
    public void cancelAbort() {
	synchronized (abortLock) {
	    // Only the flag is cleared. A native abort already issued is not undone.
	    aborted = false;
	}
    }

    /**
     * Gets the {@link PrefetchItemContainer} object that this prefetch queue item is operating on
     * 
     * @return The {@link PrefetchItemContainer} instance
     */
    public PrefetchItemContainer getContainer() {
	return container;
    }

    /**
     * Gets the number of listeners of the task
     * 
     * @return The size of the listeners list if it is defined, otherwise 0
     */
    public int getPrefetchListenerCount() {
	return (null == listeners) ? 0 : listeners.size();
    }

    /**
     * Gets the task status of the queue item
     * 
     * @return The current task status
     */
    public TaskStatus getTaskStatus() {
	synchronized (stateLockObj) {
	    return this.status;
	}
    }

    /**
     * Gets the {@link TaskType} for the queue item
     * 
     * @return The task type of the container
     */
    public TaskType getTaskType() {
	// Throws NullPointerException when container is null.
	return container.taskType;
    }

    public boolean isAborted() {
	synchronized (abortLock) {
	    return aborted;
	}
    }

    protected void notifyContainerPrefetchComplete(PrefetchItemContainer container) {
	for (TaskWatcher listener : listeners) {
	    listener.onContainerPrefetchComplete(container);
	}
    }

    /**
     * Notifies all the listeners that a container track prefetch is about to occur
     * 
     * @param container The prefetch container the track is associated with
     * @param trackGuid The track guid to identify the associated vigo track
     */
    protected void notifyTrackPrefetchStart(PrefetchItemContainer container, String trackGuid) {
	for (TaskWatcher listener : listeners) {
	    listener.onTrackPrefetchStart(container, trackGuid);
	}
    }

    /**
     * Notifies all the listeners that a container track has been handled
     * 
     * @param container The prefetch container the track is associated with
     */
    protected void notifyTrackPrefetchComplete(PrefetchItemContainer container, String itemUrl) {
	for (TaskWatcher listener : listeners) {
	    listener.onTrackPrefetchComplete(container, itemUrl);
	}
    }

    /**
     * Returns null. Subclasses override this with the real work.
     */
    public PrefetchItemContainer call() throws VigoException {
	return null;
    }

    /**
     * Notifies all of the {@link TaskWatcher}s that a {@link VigoException} occurred while performing the prefetch operation.
     * 
     * @param ve The {@link VigoException} to identify the type of error
     */
    public void notifyOnContainerError(VigoException ve) {
	// Types that match no branch report a fatal error. The first matching instanceof wins, so a
	// more specific type must stay above any supertype it extends.
	PrefetchErrorCode errorCode = PrefetchErrorCode.PREFETCH_CONTAINER_FATAL_ERROR;

	// There is no VigoPrefetchFullException branch at container level, so that exception maps to
	// the fatal code here.
	if (ve instanceof VigoAbortedException) {
	    errorCode = PrefetchErrorCode.PREFETCH_CONTAINER_FATAL_ERROR;
	} else if (ve instanceof VigoHttpException) {
	    errorCode = PrefetchErrorCode.PREFETCH_CONTAINER_HTTP_ERROR;
	} else if (ve instanceof VigoIllegalArgumentException) {
	    errorCode = PrefetchErrorCode.PREFETCH_CONTAINER_FATAL_ERROR;
	} else if (ve instanceof VigoNetworkDisconnectedException) {
	    errorCode = PrefetchErrorCode.PREFETCH_CONTAINER_ILLEGAL_MODE_STATE_ERROR;
	} else if (ve instanceof VigoNetworkException) {
	    errorCode = PrefetchErrorCode.PREFETCH_CONTAINER_NETWORK_ERROR;
	} else if (ve instanceof VigoSslException) {
	    errorCode = PrefetchErrorCode.PREFETCH_CONTAINER_SSL_ERROR;
	} else if (ve instanceof VigoStorageException) {
	    errorCode = PrefetchErrorCode.PREFETCH_CONTAINER_STORAGE_ERROR;
	} else if (ve instanceof VigoWarpException) {
	    errorCode = PrefetchErrorCode.PREFETCH_CONTAINER_FATAL_ERROR;
	} else if (ve instanceof VigoActionException) {
	    errorCode = PrefetchErrorCode.PREFETCH_CONTAINER_FATAL_ERROR;
	} else if (ve instanceof VigoDatabaseException) {
	    errorCode = PrefetchErrorCode.PREFETCH_CONTAINER_FATAL_ERROR;
	} else if (ve instanceof VigoNotSupportedException) {
	    errorCode = PrefetchErrorCode.PREFETCH_CONTAINER_FATAL_ERROR;
	} else if (ve instanceof VigoNotImplementedException) {
	    errorCode = PrefetchErrorCode.PREFETCH_CONTAINER_FATAL_ERROR;
	} else if (ve instanceof VigoNoRightsException) {
	    errorCode = PrefetchErrorCode.PREFETCH_CONTAINER_NO_RIGHT_ERROR;
	} else if (ve instanceof VigoNoDataException) {
	    errorCode = PrefetchErrorCode.PREFETCH_CONTAINER_FATAL_ERROR;
	}

	// Reports against this task's own container field, unlike notifyOnTrackError, which takes the
	// container as a parameter.
	notifyError(container, errorCode, VigoUtil.convertException(ve));
    }

    /**
     * Notifies all of the {@link TaskWatcher}s that a {@link VigoException} occurred while performing the prefetch track operation.
     * 
     * @param container The {@link PrefetchItemContainer} that contains the track that failed to be prefetched.
     * @param ve The {@link VigoException} to identify the type of error
     */
    public void notifyOnTrackError(PrefetchItemContainer container, VigoException ve) {
	// Same mapping as notifyOnContainerError with track-level codes, plus
	// VigoPrefetchFullException mapped to PREFETCH_CONTENT_MAX.
	PrefetchErrorCode errorCode = PrefetchErrorCode.PREFETCH_TRACK_FATAL_ERROR;

	if (ve instanceof VigoAbortedException) {
	    errorCode = PrefetchErrorCode.PREFETCH_TRACK_FATAL_ERROR;
	} else if (ve instanceof VigoHttpException) {
	    errorCode = PrefetchErrorCode.PREFETCH_TRACK_HTTP_ERROR;
	} else if (ve instanceof VigoIllegalArgumentException) {
	    errorCode = PrefetchErrorCode.PREFETCH_TRACK_FATAL_ERROR;
	} else if (ve instanceof VigoNetworkDisconnectedException) {
	    errorCode = PrefetchErrorCode.PREFETCH_TRACK_ILLEGAL_MODE_STATE_ERROR;
	} else if (ve instanceof VigoNetworkException) {
	    errorCode = PrefetchErrorCode.PREFETCH_TRACK_NETWORK_ERROR;
	} else if (ve instanceof VigoSslException) {
	    errorCode = PrefetchErrorCode.PREFETCH_TRACK_SSL_ERROR;
	} else if (ve instanceof VigoPrefetchFullException) {
	    errorCode = PrefetchErrorCode.PREFETCH_CONTENT_MAX;
	} else if (ve instanceof VigoStorageException) {
	    errorCode = PrefetchErrorCode.PREFETCH_TRACK_STORAGE_ERROR;
	} else if (ve instanceof VigoWarpException) {
	    errorCode = PrefetchErrorCode.PREFETCH_TRACK_FATAL_ERROR;
	} else if (ve instanceof VigoActionException) {
	    errorCode = PrefetchErrorCode.PREFETCH_TRACK_FATAL_ERROR;
	} else if (ve instanceof VigoDatabaseException) {
	    errorCode = PrefetchErrorCode.PREFETCH_TRACK_FATAL_ERROR;
	} else if (ve instanceof VigoNotSupportedException) {
	    errorCode = PrefetchErrorCode.PREFETCH_TRACK_FATAL_ERROR;
	} else if (ve instanceof VigoNotImplementedException) {
	    errorCode = PrefetchErrorCode.PREFETCH_TRACK_FATAL_ERROR;
	} else if (ve instanceof VigoNoRightsException) {
	    errorCode = PrefetchErrorCode.PREFETCH_TRACK_NO_RIGHT_ERROR;
	} else if (ve instanceof VigoNoDataException) {
	    errorCode = PrefetchErrorCode.PREFETCH_TRACK_FATAL_ERROR;
	}

	notifyError(container, errorCode, VigoUtil.convertException(ve));
    }

}
