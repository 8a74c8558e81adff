/*
 * Carries out playlist edits against the remote playlist service: process checks the action,
 * builds a WarpQueryHelper for the call and dispatches on the item's subtype to one private
 * method. Edit methods call the server first and only afterwards clear cached images or queue
 * prefetch work, so a failing call skips both. Track-based edits read the item's lists through a
 * ReadablePlaylistActionItem copy. Server exceptions are rewrapped as Soda runtime exceptions, and
 * the helper is aborted on every exit. A PrefetchHelper is bound at construction and unbound when
 * the object is finalized.
 */
package com.draratro.snei.mu.middleware.soda.impl.event.process;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem.ActionType;
import com.draratro.snei.mu.middleware.soda.api.event.PlaylistActionItem;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper.ServiceConnectionListener;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.ContainerType;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.TaskType;
import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler.ImageType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistTrack;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniNetworkException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniServerException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.resourcecache.ResourceHandlerImpl;
import com.draratro.snei.mu.middleware.soda.impl.resourcecache.ResourceServiceManager;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaylistActionProcess implements IActionProcess {
    private final static String logTag = modules.EVENT.name();
    private final static String className = PlaylistActionProcess.class.getSimpleName();

    private final Context context;
    private final ResourceHandlerImpl resourceHandler;
    /**
     * Bound in the constructor and unbound in finalize; submitPrefetch skips queuing while it is
     * null.
     */
    private PrefetchHelper prefetchHelper = null;

    /**
     * Binding starts here, so each instance holds a prefetch service binding until finalize runs;
     * the registered listener ignores connect and disconnect events.
     */
    public PlaylistActionProcess(final Context context) {
        this.context = context;
        this.resourceHandler = ResourceServiceManager.getInstance(context);

        if (prefetchHelper == null) {
            prefetchHelper = PrefetchHelper.getInstance(this.context);
            prefetchHelper.addConnectionListener(new ServiceConnectionListener() {

                @Override
                public void onServiceConnected() {
                }

                @Override
                public void onServiceDisconnected() {
                }

            });
            prefetchHelper.bindService();
        }
    }

    /**
     * Synchronized on this instance so concurrent actions hand containers over one at a time; only
     * the prefetch service exception is swallowed, and any other exception from addContainer
     * reaches the caller.
     */
    private synchronized void submitPrefetch(final PrefetchItemContainer itemContainer) {
        try {
            if (this.prefetchHelper != null) {
                prefetchHelper.addContainer(itemContainer);
            }
        }
        catch (final SodaPrefetchServiceRuntimeException e) {
            // prefetch failures do not fail the action
        }
    }

    @SuppressWarnings("boxing")
    private void createPlaylist(final WarpQueryHelper helper,
                                final PlaylistActionItem item)
        throws
        OmniException {
        // The server assigns the guid, and writing it back into the item is how the caller learns
        // the new playlist's id; no prefetch is queued for a new playlist.
        item.setGuid(helper.createPlaylist(item.getName(),
                item.getDescription(),
                item.isShared(),
                item.getPermissionView()).playlistGuid);
    }

    private void clearPlaylistImages(final String guid) {
        // Taken again at each use: the resource service releases and drops the handler when it is destroyed.
        final ResourceHandlerImpl resourceHandler = ResourceServiceManager.getInstance(context);
        resourceHandler.removeImage(guid, ImageType.PLAYLIST_LARGE);
        resourceHandler.removeImage(guid, ImageType.PLAYLIST_SMALL);
    }

    private void deletePlaylist(final WarpQueryHelper helper,
                                final PlaylistActionItem item)
        throws
        OmniException {
        // UNPREFETCH is queued only after the server delete returns; if the delete throws, locally
        // prefetched data for the playlist is kept.
        helper.deletePlaylist(item.getGuid());
        submitPrefetch(
                new PrefetchItemContainer(TaskType.UNPREFETCH, ContainerType.PLAYLIST,
                        item.getGuid()));
    }

    private void renamePlaylist(final WarpQueryHelper helper,
                                final PlaylistActionItem item)
        throws
        OmniException {
        // The item ends up with the name echoed in the server response rather than the requested
        // one.
        item.setName(helper.renamePlaylist(item.getGuid(), item.getName()).playlist.playlistName);
        submitPrefetch(
                new PrefetchItemContainer(TaskType.UPDATE, ContainerType.PLAYLIST,
                        item.getGuid()));
    }

    private void updatePlaylistMetadata(final WarpQueryHelper helper,
                                        final PlaylistActionItem item)
        throws
        OmniException {
        // Only the name is read back from the response; description, sharing and permission stay
        // as sent.
        item.setName(
                helper.updateMetaDataPlaylist(item.getGuid(), item.getName(), item.getDescription(),
                        item.isShared(),
                        item.getPermissionView()).playlist.playlistName);
        submitPrefetch(
                new PrefetchItemContainer(TaskType.UPDATE, ContainerType.PLAYLIST,
                        item.getGuid()));
    }

    private void addTracks(final WarpQueryHelper helper,
                           final PlaylistActionItem item)
        throws
        OmniException {

        final ReadablePlaylistActionItem readableItem = new ReadablePlaylistActionItem(item);

        List<String> trackGuids = readableItem.getTrackGuids();
        final List<String> albumGuids = readableItem.getAlbumGuids();
        final List<String> playlistGuids = readableItem.getSourcePlaylistGuids();
        // With no explicit tracks a fresh list is used; otherwise album and playlist tracks are
        // appended to the copy's own track list.
        if (trackGuids == null) {
            trackGuids = new ArrayList<>();
        }

        // find trackGuids from albums
        if (albumGuids != null) {
            for (final String guid : albumGuids) {
                // Album tracks come from the local media store, not the server; a null result, as
                // for a null or empty guid, is skipped.
                final List<String> list = QueryHelper.queryAlbumTrackGuids(this.context, guid);
                if (list != null) {
                    trackGuids.addAll(list);
                }
            }
        }

        // find trackGuids from playlists
        if (playlistGuids != null) {
            for (final String guid : playlistGuids) {
                final List<String> list = QueryHelper.queryPlaylistTrackGuids(this.context, guid);
                if (list != null) {
                    trackGuids.addAll(list);
                }
            }
        }

        // The order sent is explicit tracks, then each album's tracks, then each source playlist's
        // tracks, with duplicates kept; for example tracks [t1] plus album A holding [a1, a2]
        // sends [t1, a1, a2]. The same list is then added to the library.
        helper.appendTracksToPlaylist(item.getGuid(), trackGuids);
        helper.addTracksToLibrary(trackGuids);

        // Images are dropped only for add, replace and remove, not for a move.
        clearPlaylistImages(item.getGuid());
        submitPrefetch(
                new PrefetchItemContainer(TaskType.UPDATE, ContainerType.PLAYLIST,
                        item.getGuid()));
    }

    private void replaceTracks(final WarpQueryHelper helper,
                               final PlaylistActionItem item)
        throws
        OmniException {
        final ReadablePlaylistActionItem readableItem = new ReadablePlaylistActionItem(item);

        final List<String> trackGuids = readableItem.getTrackGuids();
        // The playlist's whole track list is replaced by trackGuids, which is passed on unchecked
        // even when null.
        helper.updateCustomerPlaylist(item.getGuid(), trackGuids);

        clearPlaylistImages(item.getGuid());
        submitPrefetch(
                new PrefetchItemContainer(TaskType.UPDATE, ContainerType.PLAYLIST,
                        item.getGuid()));
    }

    @SuppressWarnings("boxing")
    private void removeTracks(final WarpQueryHelper helper,
                              final PlaylistActionItem item)
        throws
        OmniException {
        final ReadablePlaylistActionItem readableItem = new ReadablePlaylistActionItem(item);

        final List<Integer> positions = readableItem.getPositions();
        // Throws before any server call when no positions are given.
        if ((positions == null) || (positions.size() <= 0)) {
            throw new SodaIllegalArgumentRuntimeException("no location");
        }

        // remove from the highest position down so lower positions stay valid
        Collections.sort(positions);
        // Each position is removed as its own one-track range: the inner loop's first test
        // compares beginIndex with itself minus one and fails, so count stays 1. Example: [5, 2,
        // 3] sorts to [2, 3, 5] and removes 5..6, then 3..4, then 2..3.
        for (int i = positions.size() - 1;
             i >= 0;
             i--) {
            final int beginIndex = positions.get(i);
            int count = 1;
            for (; (i >= 0) && (beginIndex == (positions.get(i) - count));
                 i--, count++) {}

            helper.removeTracksFromPlaylist(item.getGuid(), beginIndex, beginIndex + count);
        }

        clearPlaylistImages(item.getGuid());
        submitPrefetch(
                new PrefetchItemContainer(TaskType.UPDATE, ContainerType.PLAYLIST,
                        item.getGuid()));
    }

    @SuppressWarnings({
        "deprecation", "boxing"
    })
    private void moveTrack(final WarpQueryHelper helper,
                           final PlaylistActionItem actionItem)
        throws
        OmniException {
        final ReadablePlaylistActionItem item = new ReadablePlaylistActionItem(actionItem);

        final List<Integer> indexes = item.getPositions();
        // Positions hold [from, to], both 0-based; entries past the second are ignored.
        if ((indexes == null) || (indexes.size() < 2)) {
            throw new SodaIllegalArgumentRuntimeException();
        }

        final int from = indexes.get(0);
        final int toIndex = indexes.get(1);
        if ((from == toIndex) || (from < 0) || (toIndex < 0)) {
            throw new SodaIllegalArgumentRuntimeException(
                    "invalid arguments. from=" + from + " to=" + toIndex);
        }

        final String guid = actionItem.getGuid();
        // Only the single track at from is fetched; the returned list's getCount serves as the
        // playlist length for the bounds check below.
        final OmniPlaylistTrackList otrackList = helper.getCustomerPlaylistTracks(guid,
                new ListQueryParams(from, from + 1), true);
        if ((otrackList == null) || (otrackList.size() != 1)) {
            throw new SodaRuntimeException("failed to get track information.");
        }
        if ((from >= otrackList.getCount()) || (toIndex >= otrackList.getCount())) {
            throw new SodaIllegalArgumentRuntimeException(
                    "invalid arguments. from=" + from + " to=" + toIndex + ", count=" +
                    otrackList.getCount());
        }

        final OmniPlaylistTrack trackN = otrackList.get(0);
        // server positions are 1-based
        if (trackN.position != (from + 1)) {
            throw new SodaRuntimeException(
                    "unexpected position. position=" + trackN.position + ", from=" + from);
        }

        final List<String> trackGuids = new ArrayList<>(1);
        trackGuids.add(trackN.trackGuid);
        int to;
        int removeIndex = from;
        // Moving down, the copy goes in at toIndex + 1 so that removing the original at from,
        // which lies before it, leaves the track at toIndex. Example: from=1, toIndex=3 inserts at
        // 4 and removes 1..2; from=3, toIndex=1 inserts at 1 and removes 4..5.
        if (from < toIndex) {
            to = toIndex + 1;
        }
        else {
            to = toIndex;
            // the inserted copy precedes the original, shifting it by one
            removeIndex = from + 1;
        }

        // The insert happens first; an exception from the remove propagates after the copy is
        // already in place.
        helper.insertTracksToPlaylist(guid, trackGuids, to);
        helper.removeTracksFromPlaylist(guid, removeIndex, removeIndex + 1);

        submitPrefetch(
                new PrefetchItemContainer(TaskType.UPDATE, ContainerType.PLAYLIST,
                        actionItem.getGuid()));
    }

    @Override
    public void process(final ActionItem actionItem) {
        // Both the type tag and the runtime class must match; either mismatch throws before any
        // network work.
        if ((actionItem.getActionType() != ActionType.PLAYLIST) ||
            !(actionItem instanceof PlaylistActionItem)) {
            throw new SodaIllegalArgumentRuntimeException();
        }

        // Edits are refused while prefetch mode is off, which the message calls offline mode.
        if (!PrefetchManager.getPrefetchMode()) {
            throw new SodaRuntimeException("cannot edit playlist in offline mode.");
        }

        final PlaylistActionItem item = (PlaylistActionItem) actionItem;

        // A new helper per call, built from the current client config and user language, so
        // configuration changes take effect on the next action.
        final WarpQueryHelper helper = new WarpQueryHelper(
                OmnifoneConfigurator.getClientConfig(),
                OmnifoneConfigurator.getUserLanguage());

        try {
            // A subtype without a case here throws, so each new subtype needs its own branch.
            switch (item.getSubType()) {

                case CREATE:
                    createPlaylist(helper, item);
                    break;

                case DELETE:
                    deletePlaylist(helper, item);
                    break;

                case RENAME:
                    renamePlaylist(helper, item);
                    break;

                case ADD:
                    addTracks(helper, item);
                    break;

                case UPDATE:
                    replaceTracks(helper, item);
                    break;

                case TRACK_REMOVE:
                    removeTracks(helper, item);
                    break;

                case TRACK_MOVE:
                    moveTrack(helper, item);
                    break;

                case UPDATE_METADATA:
                    updatePlaylistMetadata(helper, item);
                    break;

                default:
                    throw new SodaRuntimeException(
                            "failed to process Playlist action. "
                                    + "unknown subType: " + item.getSubType());
            }
        }
        catch (final OmniNetworkException e) {
            // Network and server failures keep distinct runtime types so callers can tell them
            // apart; any other OmniException becomes a plain SodaRuntimeException.
            throw new SodaNetworkRuntimeException(e);
        }
        catch (final OmniServerException e) {
            throw new SodaServerRuntimeException(e);
        }
        catch (final OmniException e) {
            throw new SodaRuntimeException(e);
        }
        finally {
            // Runs after success and failure alike, including argument exceptions thrown before
            // any server call.
            helper.abort();
        }
    }

    @Override
    protected void finalize()
        throws
        Throwable {
        // Releases the binding made in the constructor; finalize runs only when garbage collection
        // reaches the object, so the binding can outlive its last use.
        if (prefetchHelper != null) {
            prefetchHelper.unbindService();
        }
        super.finalize();
    }
}
