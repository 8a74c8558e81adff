package com.draratro.snei.mu.middleware.soda.impl.prefetch.task;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaNoRightsRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNoStorageRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchErrorCode;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.TaskStatus;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessVigoGetPlaylist;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;
import com.draratro.snei.mu.middleware.soda.impl.util.NpTicketUtils.Subscription;
import com.draratro.snei.mu.middleware.soda.impl.util.StorageUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;
import com.draratro.snei.mu.middleware.vigo.exception.VigoAbortedException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoHttpException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNoRightsException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoPrefetchFullException;
import com.draratro.snei.mu.middleware.vigo.jni.VigoAbortable;
import com.draratro.snei.mu.middleware.vigo.jni.VigoOperations;

import java.util.ArrayList;
import java.util.List;

/**
 * Task that prefetches, unprefetches or updates a playlist in the prefetch queue.
 */
public class PlaylistTask extends Task {
    /**
     * Unlike the other prefetch tasks, this one handles a whole playlist: it fetches the track
     * list first, then runs the per-track loop.
     */
    private static final String TAGM = modules.PREFETCH_TASK.name();

    private static final String TAGC = PlaylistTask.class.getSimpleName();

    /**
     * The fields to query during the db operations
     */
    protected static final String[] queryFields = { "playlistGuid", "playlistName" };


    /**
     * Creates the task. Sets the request id, container instance and zero out the number of prefetched items on the container;
     * 
     * @param container The {@link PrefetchItemContainer} to prefetch, update or unprefetch
     * @param requestId The request id of the task
     */
    public PlaylistTask(PrefetchItemContainer container, long requestId) {
	this.requestId = requestId;
	this.container = container;
	// The container must be non-null here, because it is dereferenced before call() can run its
	// own null check.
	this.container.itemCount = 0;
    }

    /**
     * Prefetches the playlist metadata then prefetches each track in the playlist.
     * 
     * <ol> <li>Prefetch the playlist metadata</li > <li>Prefetch each track for the playlist</li > <li>Set the playlist as prefetched</
     * li > </ol>
     * 
     * @throws VigoException
     */
    private void prefetch() throws VigoException {
	String containerKey = container.containerKey;
	List<String> trackIds = new ArrayList<String>();

	// Prefetch the playlist metadata
	try {
	    // trackIds starts empty and is filled by prefetchPlaylist with the playlist's track guids.
	    prefetchPlaylist(containerKey, trackIds);
	} catch (VigoException e) {
	    notifyOnContainerError(e);
	    throw e;
	}

	if (!isAborted()) {
	    int prefetchedTrackCount = prefetchTracks(containerKey, trackIds);

	    if (!isAborted()) {
		// Status comes from how many tracks succeeded. For example, 10 tracks with 7 prefetched
		// gives PARTIALLY_FINISHED. An empty list gives 0 == 0, so it takes this branch. The
		// playlist is marked prefetched only when every track succeeded.
		if (trackIds.size() == prefetchedTrackCount) {
		    try {
			VigoOperations.setPlaylistPrefetched(containerKey);

			setTaskStatus(TaskStatus.FINISHED);
		    } catch (VigoAbortedException vea) {
			// An aborted exception while the abort flag is set is the user's abort and is
			// swallowed. Otherwise Vigo aborted on its own, so the exception is reported and
			// rethrown.
			if (!isAborted()) {
			    notifyOnContainerError(vea);
			    throw vea;
			}
		    } catch (VigoException e) {
			setTaskStatus(TaskStatus.ERROR);
			notifyOnContainerError(e);

			throw e;
		    }
		} else if (trackIds.size() > prefetchedTrackCount) {
		    setTaskStatus(TaskStatus.PARTIALLY_FINISHED);
		} else if (trackIds.size() == 0) {
		    setTaskStatus(TaskStatus.NO_TRACKS);
		}

		// Checked again so that no completion is reported once an abort has landed during
		// setPlaylistPrefetched.
		if (!isAborted()) {
		    notifyContainerPrefetchComplete(container);
		}
	    }

	}
    }

    /**
     * Prefetches the playlist metadata, imageurls and sets the name of the item in the container. This method will also call
     * {@link PlaylistTask#notifyContainerPrefetchStart(PrefetchItemContainer)}.
     * 
     * @param playlistGuid The playlist guid
     * @param returnTrackIds The list to return that will be populated with the track guids that have been prefetched
     * @throws VigoException
     */
    private void prefetchPlaylist(String playlistGuid, List<String> returnTrackIds) throws VigoException {
	// Status and the start notice are sent before the abort check, so listeners see a start even
	// for a task that was already aborted.
	setTaskStatus(TaskStatus.PREFETCHING_METADATA);
	notifyContainerPrefetchStart(container);

	try {
	    if (!isAborted()) {
		VigoOperations.prefetchPlaylistAndTracksMetadata(playlistGuid, returnTrackIds);

		if (null != container && null != returnTrackIds) {
		    // maxItems is the total number of tracks. itemCount counts up toward it during the
		    // track loop.
		    container.maxItems = returnTrackIds.size();
		}

		if (!isAborted()) {
		    setPlaylistInfo(playlistGuid);

		    if (!isAborted()) {
			// Attempt to prefetch playlist imageurl metadata. Failure is ignored and doesn't make the whole playlist fail.
			try {
			    VigoOperations.prefetchPlaylistImages(playlistGuid);
			} catch (Exception e) {
			}
		    }
		}
	    }
	} catch (VigoAbortedException vea) {
	    if (!isAborted()) {
		notifyOnContainerError(vea);
		throw vea;
	    }
	} catch (VigoException e) {
	    // ERROR is set before listeners are notified, so a listener that reads the status sees
	    // ERROR.
	    setTaskStatus(TaskStatus.ERROR);
	    notifyOnContainerError(e);
	    throw e;
	}
    }

    /**
     * Prefetches the tracks of a playlist. For each track prefetches its resources.
     * 
     * @param playlistGuid The playlist guid
     * @param trackIds The list of tracks to prefetch
     * @return The number of tracks that were successfully prefetched
     * @throws VigoException
     */
    private int prefetchTracks(String playlistGuid, List<String> trackIds) throws VigoException {
	int itemPrefetchedCount = 0;

	setTaskStatus(TaskStatus.PREFETCHING_TRACK);

	// A null or empty list returns 0 without looking at the subscription or storage.
	if (null != trackIds && trackIds.size() != 0) {
	    Subscription sub = NpConfigurator.getSubscription();

	    // With no subscription the loop is skipped and 0 is returned. For a playlist with tracks,
	    // the caller then sees fewer tracks prefetched than listed.
	    if (null != sub) {
		// Basic subscribers use warp bucket 0, all others warp bucket 1
		int warpBucket = Subscription.BASIC.equals(sub) ? 0 : 1;

		for (String trackId : trackIds) {
		    /*
		     * Check sdcard availability. If low then fatal error occurs and need to exit queue
		     */
		    if (!StorageUtils.enoughStorageLeft()) {
			// Storage is checked before every track, the first one included. This is a runtime
			// exception, not a VigoException, so it leaves through call() past all the Vigo catch
			// blocks.
			SodaNoStorageRuntimeException e = new SodaNoStorageRuntimeException(
				String.format("Not enough sdcard spcae available"));

			notifyError(getContainer(), PrefetchErrorCode.PREFETCH_TRACK_STORAGE_ERROR, e);

			throw e;
		    }

		    if (!isAborted()) {
			// Check if subscription is expired; if yes, then fatal error occurs and need to exit queue
			if (NpConfigurator.getTicketExpiredDate() <= TimeUtils.getCurrentTime()) {
			    // Expiry is inclusive: a ticket whose expiry time equals the current time counts
			    // as expired. The queue is told to stop instead of getting an error code.
			    SodaNoRightsRuntimeException e = new SodaNoRightsRuntimeException();
			    notifyQueueStop();
			    throw e;
			}

			// Increase the item prefetched count
			container.itemCount++;

			// Notify encountering a playlist track and that it will be prefetched
			notifyTrackPrefetchStart(container, trackId);

			// By now itemCount already includes this track, so it counts attempts, skipped tracks
			// included. Only itemPrefetchedCount, which is returned, counts successes.
			try {
			    VigoOperations.prefetchPlaylistTrackResources(trackId, warpBucket, playlistGuid);

			    if (!isAborted()) {
				// A track that finishes after an abort is not counted, and the loop ends.
				itemPrefetchedCount++;
			    } else {
				break;
			    }
			} catch (VigoHttpException vhe) {
			    /*
			     * The track is skipped; the error is non-fatal so go on with the next track
			     */
			    notifyTrackPrefetchSkipped(container, trackId);
			    notifyOnTrackError(container, vhe);
			} catch (VigoNoRightsException vnre) {
			    // A track with no rights is skipped like an HTTP failure, and its partial
			    // resources are also removed.
			    notifyTrackPrefetchSkipped(container, trackId);
			    notifyOnTrackError(container, vnre);

			    // Delete the resources for the item with no rights
			    try {
				VigoOperations.deleteTrackResources(trackId);
			    } catch (VigoException e) {
				/*
				 * Unable to delete the track resources; ignored
				 */
			    }
			} catch (VigoAbortedException vea) {
			    if (!isAborted()) {
				/*
				 * Vigo aborted due to a fatal error.
				 */
				notifyOnTrackError(container, vea);
				throw vea;
			    } else {
				/*
				 * Vigo aborted due to a user-abort
				 */
				notifyTrackPrefetchSkipped(container, trackId);
			    }
			} catch (VigoPrefetchFullException vpfe) {
			    /*
			     * The maximum of prefetched content was reached, so stop prefetching the playlist.
			     */
			    notifyOnTrackError(container, vpfe);
			    // The status is left at PREFETCHING_TRACK when this propagates.
			    throw vpfe;
			} catch (VigoException e) {
			    /*
			     * A fatal error occurred irregardless of track so stop prefetching the entire playlist.
			     */
			    notifyOnTrackError(container, e);
			    throw e;
			}

			// HTTP and no-rights skips also reach this point, so listeners get a skipped notice
			// and then a complete notice for the same track.
			if (!isAborted()) {
			    notifyTrackPrefetchComplete(container, trackId);
			} else {
			    break;
			}
		    } else {
			// An abort before a track starts ends the loop. The count so far is returned.
			break;
		    }
		}
	    }

	}

	return itemPrefetchedCount;
    }

    /**
     * Queries for the playlist name and sets it in the container
     * 
     * @param playlistGuid The playlist to query
     * @return false if a result wasn't found in the query; true otherwise
     * @throws VigoException
     */
    private boolean setPlaylistInfo(String playlistGuid) throws VigoException {
	boolean result = true;
	
	if (null != container) {
	    // The result is read by position in queryFields, so index 1 is playlistName. Reordering
	    // queryFields changes which value is read.
	    String[] fieldsAsString = ProcessVigoGetPlaylist.query(queryFields, playlistGuid);

	    if (null != fieldsAsString) {
		container.itemName = fieldsAsString[1];
	    } else {
		result = false;
	    }
	} else {
	    result = false;
	}
	
	return result;
    }

    /**
     * Unprefetches the playlist and it's tracks.
     * 
     * <ol> <li>Set the playlist info in the container</li > <li>Unprefetch the playlist metadata</li > <li>Unprefetch each track for
     * the playlist</li > <li>Set the task status</li > <li>Notify of prefetch complete</li > </ol>
     * 
     * @throws VigoException
     */
    private void unprefetch() throws VigoException {
	String playlistGuid = container.containerKey;

	// Called before unprefetchPlaylist so that the start notice already carries the playlist name.
	setPlaylistInfo(playlistGuid);

	List<String> trackIds = new ArrayList<String>();

	unprefetchPlaylist(playlistGuid, trackIds);

	// unprefetch tracks
	int unprefetchedTrackCount = unprefetchTracks(playlistGuid, trackIds);

	// Unlike prefetch, completion here is reported without checking for an abort.
	if (trackIds.size() == unprefetchedTrackCount) {
	    /*
	     * Unprefetched all tracks successfully.
	     */
	    setTaskStatus(TaskStatus.FINISHED);
	} else if (trackIds.size() > unprefetchedTrackCount) {
	    /*
	     * Some tracks were unprefetched, but not all.
	     */
	    setTaskStatus(TaskStatus.PARTIALLY_FINISHED);
	} else if (trackIds.size() == 0) {
	    setTaskStatus(TaskStatus.NO_TRACKS);
	}

	// Notify that the unprefetching of the playlist is completed.
	notifyContainerPrefetchComplete(container);
    }

    /**
     * Unprefetches the playlist metadata and imageurls. This method will also call
     * {@link PlaylistTask#notifyContainerPrefetchStart(PrefetchItemContainer)}.
     * 
     * @param playlistGuid The playlist guid
     * @param returnTrackIds The list to return that will be populated with the track guids of the playlist
     * @throws VigoException
     */
    private void unprefetchPlaylist(String playlistGuid, List<String> returnTrackIds) throws VigoException {
	try {
	    if (!isAborted()) {
		// Unprefetching reports the same metadata status as prefetching.
		setTaskStatus(TaskStatus.PREFETCHING_METADATA);
		notifyContainerPrefetchStart(container);

		VigoOperations.unPrefetchPlaylistAndTracksMetadata(playlistGuid, returnTrackIds);

		if (null != container && null != returnTrackIds) {
		    container.maxItems = returnTrackIds.size();
		}

		// Failure to unset the image urls metadata is ignored
		try {
		    VigoOperations.unPrefetchPlaylistImages(playlistGuid);
		} catch (VigoException e) {
		}
	    }
	} catch (VigoAbortedException vea) {
	    if (!isAborted()) {
		notifyOnContainerError(vea);
		throw vea;
	    }
	} catch (VigoException e) {
	    notifyOnContainerError(e);
	    setTaskStatus(TaskStatus.ERROR);

	    throw e;
	}
    }

    /**
     * Unprefetches the resources of each track.
     * 
     * @param playlistGuid The playlist guid
     * @param trackIds The list of tracks to unprefetch
     * @return The number of tracks that were successfully unprefetched
     * @throws VigoAbortedException If an operation was aborted
     */
    private int unprefetchTracks(String playlistGuid, List<String> trackIds) throws VigoAbortedException {
	int itemUnprefetchedCount = 0;

	if (null != trackIds && trackIds.size() != 0) {
	    for (String trackId : trackIds) {
		if (!isAborted()) {
		    container.itemCount++;

		    try {
			VigoOperations.unPrefetchTrackResources(trackId);

			itemUnprefetchedCount++;
		    } catch (VigoAbortedException vea) {
			// On a user abort, continue moves to the next track, and that track's abort check then
			// breaks the loop.
			if (!isAborted()) {
			    /*
			     * Vigo aborted due to a fatal error.
			     */
			    notifyOnTrackError(container, vea);
			    throw vea;
			} else {
			    /*
			     * Vigo aborted due to a user-abort
			     */
			    continue;
			}
		    } catch (VigoException e) {
			// Only abort errors are fatal here; any other failure leaves the track uncounted. That
			// is why the method only declares VigoAbortedException.
			notifyOnTrackError(container, e);

			// Unprefetching of the track failed during an operation. Continue onto the next track
			continue;
		    }
		} else {
		    break;
		}
	    }
	}

	return itemUnprefetchedCount;
    }

    /**
     * Updates the metadata of a playlist and its tracks.
     * 
     * @throws VigoException
     */
    private void update() throws VigoException {
	String playlistGuid = container.containerKey;

	setTaskStatus(TaskStatus.UPDATING);
	// The name is set before the start notice, as in unprefetch.
	setPlaylistInfo(playlistGuid);

	notifyContainerPrefetchStart(container);

	List<String> newPlaylistTrackGuids = new ArrayList<String>();
	ArrayList<String> oldPlaylistTrackGuids = new ArrayList<String>();

	/*
	 * Update the playlist metadata
	 */
	try {
	    // Fills the old track guids to remove and the new track guids to fetch.
	    VigoOperations.updatePlaylistAndTracksMetadata(playlistGuid, oldPlaylistTrackGuids, newPlaylistTrackGuids);

	    /*
	     * The number of items pending prefetch.
	     */
	    container.maxItems = newPlaylistTrackGuids.size();

	    /*
	     * Attempt to prefetch playlist imageurl metadata. Failure is ignored and doesn't make the whole playlist fail.
	     */
	    try {
		VigoOperations.prefetchPlaylistImages(playlistGuid);
	    } catch (Exception e) {
	    }
	} catch (VigoHttpException e) {
	    // HTTP and no-rights failures end the update quietly: nothing is rethrown and the status
	    // stays UPDATING.
	    notifyOnContainerError(e);
	    return;
	} catch (VigoNoRightsException e) {
	    notifyOnContainerError(e);
	    return;
	} catch (VigoAbortedException vea) {
	    // A user abort falls through. unprefetchTracks then stops at its first abort check, and
	    // the check below skips the prefetch.
	    if (!isAborted()) {
		notifyOnContainerError(vea);
		throw vea;
	    }
	} catch (VigoException e) {
	    notifyOnContainerError(e);
	    throw e;
	}

	/*
	 * Unprefetch the old tracks of the playlist
	 */
	unprefetchTracks(playlistGuid, oldPlaylistTrackGuids);

	// Old tracks are removed before new ones are fetched. The removal count does not affect the
	// final status.
	if (!isAborted()) {
	    /*
	     * Prefetch the tracks of the playlist
	     */
	    int prefetchedTrackCount = prefetchTracks(playlistGuid, newPlaylistTrackGuids);

	    if (!isAborted()) {
		// There is no NO_TRACKS branch here: an empty new list gives 0 == 0 and ends FINISHED.
		if (newPlaylistTrackGuids.size() == prefetchedTrackCount) {
		    try {
			VigoOperations.setPlaylistPrefetched(playlistGuid);

			setTaskStatus(TaskStatus.FINISHED);
		    } catch (VigoException e) {
			setTaskStatus(TaskStatus.ERROR);
			notifyOnContainerError(e);

			throw e;
		    }
		} else {
		    setTaskStatus(TaskStatus.PARTIALLY_FINISHED);
		}

		notifyContainerPrefetchComplete(container);
	    }
	}
    }

    /**
     * Performs the operation given by the task type of the container held by this class and informs each listener of the events.
     * 
     * @return The container that was worked on
     * @throws VigoException
     */
    @Override
    public PrefetchItemContainer call() throws VigoException {
	// A null container gives ERROR and returns null, with no listener notice.
	if (null == container) {
	    setTaskStatus(TaskStatus.ERROR);
	    return container;
	}

	container.itemCount = 0;

	try {
	    // Registering ties this thread's Vigo calls to threadHandle, so abort() from another
	    // thread can interrupt them.
	    threadHandle = VigoAbortable.registerThread();
	} catch (VigoException e) {
	    setTaskStatus(TaskStatus.ERROR);
	    notifyOnContainerError(e);

	    throw e;
	}

	switch (container.taskType) {
	case PREFETCH: {
	    prefetch();

	    break;
	}

	case UPDATE: {
	    update();

	    break;
	}

	case UNPREFETCH: {
	    unprefetch();

	    break;
	}

	// Any other task type does nothing. The container is returned with its status unchanged.
	default:
	    break;
	}

	return container;
    }

}
