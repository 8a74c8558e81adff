/*
 * Caches a channel's tracks in pages of 100 ("cursors") keyed by cursor index, where non-negative
 * indexes hold channel tracks and negative ones hold history pages. getTrack serves loaded pages
 * and, on a miss, asks the shared cursor source or its own fetch tasks. Answers come back through
 * onPageStatus, which builds the TrackCollection and fulfils the waiting request through
 * trackCallback. Init completes once both the channel's first page (onPageStatus) and the history
 * count (onFetched) are in, in either order. Counts are mirrored to shared settings by applyCounts
 * and read back by refreshCounts and recalculateCounts, while onReset and resetState drive a full
 * refresh.
 */
package com.draratro.snei.mu.phone.player.cache;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelDeleteActionItem;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.appbase.AppErrorType;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.player.util.CursorUtil;

import java.util.HashMap;
import java.util.Set;

/**
 * Caches track information.
 */
public class TrackInfoCache extends BaseCursorManager implements TrackCountListener {

    /**
    * Last requested track index which will be used to determine whether the user is
    * trying to scroll in either forward or backward direction.
    */
    private int lastRequestedIndex = 0;
    /**
     * Counts advances of the current track in setCurrentTrack (one per call, not per track
     * skipped); stored as the settings' next index.
     */
    private int trackCountBase = 0;
    /**
     * Highest track index made current so far, -1 before any. It anchors history queries and the
     * validity checks.
     */
    private int lastTrackIndex = -1;
    /**
     * Channel's track count from the first page, -1 until that page arrives; init cannot complete
     * while it is not above 0.
     */
    private int channelTrackCount = -1;
    /**
     * History track count from onFetched, -1 until it arrives or after resetFetchState.
     */
    private int historyTrackCount = -1;
    /**
     * Number of 100-track history pages, rounded up (e.g. 250 tracks gives 3). Negative cursor -n
     * is fetched only while n is at most this value. Being static, it is shared by every instance.
     */
    private static int cursorCount = 0;

    public String channelKey;
    public String channelName;
    /**
     * Used as the id for the channel-delete action item; channelKey and channelName go into the
     * channel page query, and channelName is also used in error broadcasts.
     */
    public String channelId;

    /**
    * Has the cache finished initialising?
    */
    private boolean initComplete = false;
    /**
     * Set once the initial page fetch has started for the current count cycle.
     */
    private boolean metadataStarted = false;
    /**
     * Limits error notifications to one until resetFetchState clears it.
     */
    private boolean errorReported = false;
    /**
    * Track count fetch background task
    */
    private TrackCountFetchAction taskScheduler;
    /**
     * In-flight PlayerCursor fetches for channel pages, keyed by cursor index so they can be
     * cancelled.
     */
    private HashMap metadataTasks = null;
    /**
     * In-flight HistoryFetchAction fetches for history pages, keyed by cursor index.
     */
    private HashMap cursorTasks = null;
    
    /**
     * Cursor holding the latest current track, persisted as the settings' playback mode.
     * Non-negative cursors below it are fetched as history.
     */
    int currentCursorIndex = 0;
    /**
     * Obtained lazily from PlayerSettings only when an offline channel turns out empty and the
     * player is in the foreground.
     */
    protected PlayerServiceConnection playerConnection;
    protected PlayerRemote playerServiceProxy = null;
    /**
     * ActionQueue; for sending SODA action requests
     */
    ActionQueue actionQueue = null;

    /**
     * Constructor
     * @param type the cache type
     * @param cursorSource CursorSource object
     * @param applicationContext the application Context
     * @param start the Start index of a record 
     * @param channelKey Represents a Channel key
     * @param channelName Represents a Channel name
     * @param end the End index of a record
     * @param channelId Represents a Channel id
     */
    public TrackInfoCache(int type, final CursorSource cursorSource, final Context applicationContext, int start, String channelKey, String channelName, int end, String channelId) {
        super(type, start, end, channelId);
        this.context = applicationContext;
        this.cursorSource = cursorSource;
        this.cursors = new HashMap();
        this.metadataTasks = new HashMap();
        this.cursorTasks = new HashMap();
        // Built with the HISTORY_TRACK_COUNT status, so counts fetched through scheduleRefresh
        // arrive in onFetched as history counts.
        this.taskScheduler = new TrackCountFetchAction(this, this.context, TrackCountStatus.HISTORY_TRACK_COUNT);
        this.channelKey = channelKey;
        this.channelName = channelName;
        this.channelId = channelId;
    }

    /**
    * Stores the given counts in the shared track counts.
    * @param trackCountBase
    * @param lastTrackIndex
    * @param channelTrackCount
    * @param cursorCount
    */
    private void applyCounts(int trackCountBase, int lastTrackIndex, int channelTrackCount, int cursorCount) {

        // Slot mapping: base to next index, last track to history index, channel count to play
        // index, page count to previous index. refreshCounts reads the same slots back.
        settings.setNextIndex(trackCountBase);
        settings.setHistoryIndex(lastTrackIndex);
        settings.setPlayIndex(channelTrackCount);
        settings.setPreviousIndex(cursorCount);

    }

    /**
    * Remove cursor from the cache.
    * @param ignorePrevious if true, the cursor one step further away is removed
    * @param forward forward or backward
    * @param cursorIndex the Cursor Index
    */
    private void removeCursorEntry(boolean ignorePrevious, boolean forward, int cursorIndex) {

        // Evicts the cursor two steps behind the move direction, or three when ignorePrevious is
        // set. For example, moving forward from cursor 5 drops 3, or 2 with ignorePrevious, and
        // moving backward from -1 drops 1, or 2.
        int index;

        if (forward) {
            index = cursorIndex - 2;
            if (ignorePrevious) {
                index = cursorIndex - 3;
            }
        } else {
            index = cursorIndex + 2;
            if (ignorePrevious) {
                index = cursorIndex + 3;
            }
        }
        if (this.fetchingCursors.containsKey(index)) {
            this.fetchingCursors.remove(index);
        }
        // Cancelled before the collection is dropped, so a late answer is not stored for an
        // evicted index.
        this.cancelCursorRequest(index);
        if (this.cursors.containsKey(index)) {

            final TrackCollection tc = (TrackCollection) cursors.get(index);

            // The cursor is released and the listener detached before removal, so the evicted
            // collection no longer calls back into this cache.
            tc.releaseCursor();
            tc.setListener(null);
            cursors.remove(index);
        } else if (this.prefetchedCursors.containsKey(index)) {

            this.prefetchedCursors.remove(index);

        }

    }

    /** 
    * Is the cursor index valid?
    * @param cursorIndex
    * @return
    */
    private boolean isValidCursor(int cursorIndex) {
        boolean isValid = true;
        // firstIndex is the oldest track still reachable: lastTrackIndex 349 gives 250, and -1
        // gives -100.
        int firstIndex = lastTrackIndex + 1 - 100;
        // Only negative cursors can fail. With lastTrackIndex -1, cursors -1 and -2 pass (0 and
        // -100 are not below -100) but -3 fails (-200). With lastTrackIndex 349, every negative
        // cursor fails.
        if (cursorIndex < 0 && ((cursorIndex + 1) * 100) < firstIndex) {
            Logger.debug(" Invalid Cursor. Index # " + cursorIndex, this);
            isValid = false;
        } else {
            Logger.debug(" Valid Cursor. Index # " + cursorIndex, this);
            isValid = true;
        }
        return isValid;
    }

    /**
    * Is this track index valid?
    * @param trackIndex
    * @return
    */
    private boolean isValidTrackIndex(int trackIndex) {

        boolean isValid = true;
        int firstIndex = lastTrackIndex + 1 - 100;
        // For example, with lastTrackIndex 349, any index below 250 fails; with -1, index -100
        // passes and -101 fails.
        if (trackIndex < firstIndex) {
            Logger.debug(" Invalid Track Index # " + trackIndex, this);
            isValid = false;
        } else {
            Logger.debug(" Valid Track Index # " + trackIndex, this);
            isValid = true;
        }
        return isValid;
    }

    /**
    * Fetch cursor at cursor index and place into cache.
    * @param cursorIndex
    */
    private void requestCursor(int cursorIndex) {

        // prefetchedCursors marks requests in flight; onPageStatus removes the mark when the
        // answer arrives, and a repeated request while it is marked does nothing.
        if (!this.prefetchedCursors.containsKey(cursorIndex)) {
            this.prefetchedCursors.put(cursorIndex, cursorIndex);
            if (cursorIndex < 0) {
                // History page -n exists only if n is within cursorCount; otherwise the mark is
                // withdrawn and nothing is fetched.
                if (Math.abs(cursorIndex) <= cursorCount) {
                    int value = Math.abs(cursorIndex);

                    value--;
                    int index = lastTrackIndex;
                    if (index < 0) {
                        index = 0;
                    }
                    // The query starts at max(lastTrackIndex, 0) plus 100 per page beyond the
                    // first. For example, cursor -2 with lastTrackIndex 30 queries 130 to 230.
                    index += (Math.abs(value) * 100);
                    final HistoryTracksQuery query = new HistoryTracksQuery(index, index + 100);
                    final HistoryFetchAction fetcher = new HistoryFetchAction(this, context, cursorIndex);
                    cursorTasks.put(cursorIndex, fetcher);
                    fetcher.execute(query);
                } else {
                    this.prefetchedCursors.remove(cursorIndex);
                }
            } else if (cursorIndex < currentCursorIndex) {
                int index = 0;
                int counter = 0;
                // Adds 100 for each cursor strictly between the requested and current ones, then
                // adds lastTrackIndex's position within its page. For example, current 3, cursor 1
                // and lastTrackIndex 345 give 100 + 45 = 145 to 245.
                for (int x = cursorIndex + 1; x < currentCursorIndex; x++) {
                    counter += 100;
                }
                index = getItemIndex(lastTrackIndex);
                index += counter;

                final HistoryTracksQuery query = new HistoryTracksQuery(index, index + 100);
                final HistoryFetchAction fetcher = new HistoryFetchAction(this, context, cursorIndex);
                cursorTasks.put(cursorIndex, fetcher);
                fetcher.execute(query);
            } else if (prefetchCursor != null) {
                // A partial cursor already held is reused: its clone is fed straight into
                // onPageStatus as SUCCESS, and the mark set above lets that call accept it.
                prefetchCursor.cursorIndex = cursorIndex;
                Logger.debug("doMetadataFetching() mPartialCursorObject " + prefetchCursor, this);
                onPageStatus((DataCursor) prefetchCursor.clone(), PlayerEvent.SUCCESS);
            } else {

                // Any other cursor is a channel page, fetched by PlayerCursor and tracked in
                // metadataTasks.
                final ChannelTrackCursor query = new ChannelTrackCursor(this.guid, this.channelKey, this.channelName);
                final PlayerCursor fetcher = new PlayerCursor(this, context, cursorIndex);
                metadataTasks.put(cursorIndex, fetcher);
                fetcher.execute(query);
            }
        }

    }

    /**
     * Runs when a channel page succeeds with no tracks in channel mode. Without a pending key, the
     * error is broadcast at once. With one, the key is cleared, and only in low-quality mode is a
     * delete action queued, whose progress listener broadcasts the same error later; otherwise
     * nothing is broadcast.
     */
    private void handleChannelDeleted() {

        if (TrackCursorManager.getInstance(context).pendingKey == null) {
            final Intent intent = new Intent("com.draratro.snei.mu.phone.action.BACKGROUND_ERROR");
            intent.putExtra("error", AppErrorType.NO_PLAYBACK_SONG_MY_CHANNEL);
            intent.putExtra("CHANNEL_NAME", channelName);
            context.sendBroadcast(intent);       
        } else {
            TrackCursorManager.getInstance(context).pendingKey = null;
            if (PlayerSettings.getInstance().isLowQuality()) {
                final MyChannelDeleteActionItem mcda = new MyChannelDeleteActionItem(this.channelId);
                final ActionQueue.OnProgressListener progressListenerChannelDelete = new ChannelDeleteProgressListener (this);
                actionQueue = ActionHandler.connect(context, new ChannelDeleteConnectListener(this, progressListenerChannelDelete, mcda));
            }
        }
    }

    /**
    * Prevent cursor request from completing
    * @param cursorIndex
    */
    private void cancelCursorRequest(int cursorIndex) {

        // History fetches live in cursorTasks and the rest in metadataTasks. Looking in the wrong
        // map would leave the task running.
        if (cursorTasks.containsKey(cursorIndex)) {
            // The task is cancelled and then removed from its map, so clearFetchQueues will not
            // cancel it again.
            final HistoryFetchAction fetcher = (HistoryFetchAction) cursorTasks.get(cursorIndex);
            fetcher.cancel();
            cursorTasks.remove(cursorIndex);
        } else if (metadataTasks.containsKey(cursorIndex)) {
            final PlayerCursor fetcher = (PlayerCursor) metadataTasks.get(cursorIndex);
            fetcher.cancel();
            metadataTasks.remove(cursorIndex);
        }

    }

    /**
    * Initiate a fetch of track data for both forward and backward directions.
    */
    private void fetchInitialMetadata() {
        // Requests the first channel page and the first history page. After resetFetchState
        // cursorCount is 0, so the -1 request is dropped in requestCursor; after recalculateCounts
        // it goes ahead when history exists.
        requestCursor(0);
        requestCursor(-1);
    }

    /**
    * Resets the fetch state; the track count is requested again after the initial fetch.
    */
    private void resetFetchState() {

        // Both counts go back to -1, so init completes only after fresh values for each arrive; the
        // history's page count, kept from an earlier cache, goes back to none until its count arrives.
        initComplete = false;
        metadataStarted = false;
        errorReported = false;
        channelTrackCount = -1;
        historyTrackCount = -1;
        cursorCount = 0;

    }

    /**
    * Fetch track count information. 
    */
    private void scheduleRefresh() {

        // The answer returns through taskScheduler to onFetched with the HISTORY_TRACK_COUNT
        // status.
        TrackCountQuery query = new TrackCountQuery(guid, 8, 0, context);
        taskScheduler.fetchTrackCount(query);

    }

    /**
     * Compute total track count offset.
     * @param forward A boolean value indicating if data is moving forward or backward in the cache
     * @param currentCursorIndex The current cursor which is loaded in the cache
     * @param itemIndex An index which represents a position of a record in a cursor
     * @return An integer value of a total track count offset
     */
    public int computeTrackOffset(boolean forward, int currentCursorIndex, int itemIndex) {

        // Returns the items left in the move direction within this cursor plus the size of the
        // next cursor that way, if it is loaded. The cursor at currentCursorIndex must be in
        // cursors, which getTrack checks before calling.
        int offset = itemIndex, counter = 0;
        TrackCollection dataCollection = (TrackCollection) cursors.get(currentCursorIndex);
        int count = dataCollection.getDataCount();
        // Negative cursors run the other way: forward moves toward cursor 0 and counts the
        // itemIndex items before this one. Backward moves to the next negative cursor and counts
        // the items after it.
        if (currentCursorIndex < 0) {
            if (!forward) {
                offset = count - (itemIndex + 1);
                currentCursorIndex = currentCursorIndex - 1;
            } else {
                currentCursorIndex = currentCursorIndex + 1;
            }
        }else {
            if (forward) {
                // For example, 100 items and itemIndex 74 give 25 left; with the next cursor not
                // loaded, the result is exactly 25.
                offset = count - (itemIndex + 1);
                currentCursorIndex = currentCursorIndex + 1;
            } else {
                currentCursorIndex = currentCursorIndex - 1;
            }
        }

        if (cursors.containsKey(currentCursorIndex)) {
            final TrackCollection dataObject = (TrackCollection) cursors.get(currentCursorIndex);
            counter = dataObject.getDataCount();
            offset += counter;
        }
        return offset;
    }

    /**
    * Resets the cache and starts a content refresh.
    */
    @Override
    public void onReset() {
        // The refreshing flag makes re-entrant resets no-ops; getTrack returns null until it
        // is cleared.
        if (!this.refreshing) {
            this.refreshing = true;
            // The history size becomes the old size plus the items played through history index,
            // capped at 100. For example, 40 and 9 give 50, while 90 and 30 give 121, capped to
            // 100.
            int count = this.settings.getQueueSize() + this.settings.getHistoryIndex() + 1;
            if (count <= 100) {
                count = count + 0;
            } else {
                count = 100 + 0;
            }
            this.settings.setQueueSize(count);
            // Any pending getTrack wait and its retry count are dropped, and the shared cursor
            // source is closed before the refresh starts.
            this.currentCursor = 0;
            this.waitingForTrack = false;
            this.fetchCount = 0;
            this.cursorSource.close();
            // For cursor type 2 no refresh is started here, and refreshing stays set.
            if (this.cursorType != 2) {
                if (listener != null) listener.notifyRefreshFinished(cacheKey, PlayerEvent.CONTENT_REFRESH_START);
                startPrefetchThread();
                if (this.handler != null) {
                    handler.post(new SendMessageTask(this));
                }
            }
        }

    }

    /**
    * Called when the track count has been updated.
    * @param trackCount
    * @param fromCache
    */
    @Override
    public void onTrackCountChanged(int trackCount, boolean fromCache) {
        // resetFetchState clears metadataStarted, so the initial fetch always restarts here. The
        // count is asked for after it, so its answer cannot reach the fetch's page count first.
        resetFetchState();

        // Always true after resetFetchState, so every count change restarts the initial page
        // fetch.
        if (!this.metadataStarted) {
            this.metadataStarted = true;
            Logger.debug("notifyTrackCount(): Start MetadataFetching", this);
            fetchInitialMetadata();
        }
        scheduleRefresh();
    }

    /**
    * Track count information is now available.
    * @param c - Cursor
    * @param status - The reason track count information was returned.
    */
    @Override
    public void onFetched(Cursor c, TrackCountStatus status) {
        // Reads the "count" column of the first row; an empty cursor counts as 0.
        int trackCount = 0;
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                trackCount = CursorUtil.getIntColumn("count", c);
            }
            // The cursor is closed here, so the task that supplied it must not use it afterwards.
            c.close();
            // Only history counts update state; a non-null cursor with any other status is closed
            // and ignored.
            if (trackCount >= 0 && TrackCountStatus.HISTORY_TRACK_COUNT.equals(status)) {
                historyTrackCount = trackCount;
                settings.setQueueSize(trackCount);
                if (trackCount == 0) {
                    cursorCount = 0;
                } else {
                    // Pages are rounded up: 250 gives 2, plus 1 for the remaining 50, so 3; 200
                    // gives exactly 2.
                    cursorCount = historyTrackCount / 100;
                    if (historyTrackCount % 100 > 0) {
                        cursorCount++;
                    }
                }
                settings.setPreviousIndex(cursorCount);
                // The channel's first page may have come before this count.
                if (completeInit() && listener != null) {
                    listener.notifyContentUpdated(cacheKey, PlayerEvent.CACHE_MANAGER_INIT_COMPLETE);
                }
            }
        } else if (!errorReported) {
            errorReported = true;
            // Network and server errors map to their own events; any other status reports
            // SERVER_ERROR_AND_CLOSE.
            if (TrackCountStatus.SODA_NETWORK_ERROR.equals(status)) {
                if (listener != null) listener.notifyContentUpdated(cacheKey, PlayerEvent.SODA_NETWORK_ERROR);
            } else if (TrackCountStatus.SERVER_ERROR.equals(status)) {
                if (listener != null) listener.notifyContentUpdated(cacheKey, PlayerEvent.SERVER_ERROR);
            } else {
                if (listener != null) listener.notifyContentUpdated(cacheKey, PlayerEvent.SERVER_ERROR_AND_CLOSE);
            }
        }
    }

    /**
     * Marks init complete once the channel's first page and the history count are both in (they arrive on two
     * threads, in either order); true for the one call that completes it.
     */
    private synchronized boolean completeInit() {
        // channelTrackCount must be above 0, so an empty channel never completes here; the offline
        // empty case in onPageStatus sets initComplete directly.
        boolean complete = !initComplete && channelTrackCount > 0 && historyTrackCount != -1;
        if (complete) {
            initComplete = true;
        }
        return complete;
    }

    /**
    * Called with result of a TrackInfo request query.
    * @param item The requested item.
    */
    @Override
    public void onTrackLoaded(PlayerTrackInfo item, PlayerEvent status) {
        // Tracks before the settings' history index are flagged as prefetched, and later tracks as
        // not.
        if (item.index < PlayerSettings.getInstance().getHistoryIndex()) {
            item.prefetched = true;
        } else {
            item.prefetched = false;
        }
        Logger.debug("trackInfoUpdate() trackIndex: " + item.index, this);
        // Cleared first so a stale item is never held. With no callback registered, the item waits
        // in pendingTrackInfo.
        this.pendingTrackInfo = null;
        if (this.trackCallback != null) {
            this.trackCallback.onTrackReady(item);
        } else {
            this.pendingTrackInfo = item;
        }
    }

    /**
    * Start the track info fetch.
    * @param cursor The cursor.
    */
    @Override
    public void startTrackInfoFetch(DataCursor cursor) {
        // The start index comes from the cursor: negative -n starts at (n-1)*100 (e.g. -3 gives
        // 200), and non-negative c starts at c*100.
        if(cursor.cursorIndex < 0) {
            cursor.startIndex = Math.abs(((cursor.cursorIndex + 1) * 100));
        } else {
            cursor.startIndex = Math.abs((cursor.cursorIndex * 100));
        }
        if (!cursors.containsKey(cursor.cursorIndex)) {
            Logger.debug("startTrackInfoFetching() mPartialCursorStartIndex " + prefetchIndex, this);
            // Builds a 100-item collection. If a partial cursor was consumed, the count already
            // held (prefetchIndex) is applied and the partial state is cleared so it is used only
            // once.
            TrackCollection dataCollection = new TrackCollection(cursor, this, 100);
            cursors.put(cursor.cursorIndex, dataCollection);

            if (prefetchCursor != null){
                ((TrackCollection)cursors.get(cursor.cursorIndex)).adjustCount(prefetchIndex);
                prefetchCursor = null;
                prefetchIndex = 0;
            }
        } else {
            ((TrackCollection)cursors.get(cursor.cursorIndex)).updateCursor(cursor);
        }
        ((TrackCollection)cursors.get(cursor.cursorIndex)).resumeFetch();
    }
 

    /**
    * Called with the result of a page index request query.
    * @param cursor The cursor.
    * @param status The return status.
    */
    @Override
    public void onPageStatus(DataCursor cursor, PlayerEvent status) {
        Logger.debug("metadataCursorUpdate() mCursorFetchQueue.containsKey(" + cursor.cursorIndex + ") " + this.prefetchedCursors.containsKey(cursor.cursorIndex) + " response: " + status, this);
        // Only answers this cache asked for are handled; any other answer has its task cancelled
        // and goes to the cursor source if an outside request is waiting for it.
        if (this.prefetchedCursors.containsKey(cursor.cursorIndex)) {
            this.prefetchedCursors.remove(cursor.cursorIndex);
            if (PlayerEvent.SUCCESS.equals(status)) {
                int trackCount = cursor.trackCount;
                boolean error = false;
                // Only cursor 0 settles the channel count, read from its "count" column when
                // offline. Every other cursor gets -1, so it cannot set the count.
                if (cursor.cursorIndex == 0) {
                    if (cursor.cursor != null) {
                        final Cursor cursorObject = cursor.cursor;
                        if (cursorObject.getCount() > 0) {
                            cursorObject.moveToFirst();
                            if (PlayerSettings.getInstance().isOffline()) {
                                trackCount = CursorUtil.getIntColumn("count", cursorObject);
                            }
                            Logger.debug("Track count found: " + trackCount + " Cursor Index: " + cursor.cursorIndex, this);
                        } else {
                            trackCount = 0;
                        }
                    } else {
                        // A missing cursor on page 0 is treated as a count error even though the
                        // fetch reported success.
                        error = true;
                        trackCount = -1;
                    }
                } else {
                    trackCount = -1;
                }

                // An offline empty channel completes init directly and, if the player is in the
                // foreground, clears the service's track collection.
                if (trackCount == 0 && PlayerSettings.getInstance().isOffline()) {
                    settings.setPlayIndex(trackCount);
                    initComplete = true;
                    if (listener != null) listener.notifyContentUpdated(cacheKey, PlayerEvent.CACHE_MANAGER_INIT_COMPLETE);
                    if (PlayerService.isForeground()) {
                        if (this.playerConnection == null) {
                            this.playerConnection = PlayerSettings.getInstance().getPlayerState();
                            Log.e("ON RESUME", "Connection " + this.playerConnection);
                        }
                        this.playerServiceProxy = this.playerConnection.getService();
                        Log.e("ON RESUME", "Service " + this.playerServiceProxy);
                        playerServiceProxy.setTrackCollection(-1, null, false, false, 0, null, null, false, false);
                    }
                } else if (error) {
                    if (!this.errorReported) {
                        this.errorReported = true;
                        Logger.debug("Data count error at the time of doing track count", this);
                        if (PlayerEvent.SERVER_ERROR.equals(status)) {
                            if (listener != null) listener.notifyContentUpdated(cacheKey, PlayerEvent.SERVER_ERROR);
                        } else {
                            if (listener != null) listener.notifyContentUpdated(cacheKey, PlayerEvent.SERVER_ERROR_AND_CLOSE);
                        }
                    }
                } else if (cursor.trackCount > 0) {
                    startTrackInfoFetch(cursor);
                    // The channel count is taken only until init completes, and only from page 0,
                    // since other pages carry -1.
                    if (this.initComplete == false && trackCount >= 0) {
                        this.channelTrackCount = trackCount;
                        this.settings.setPlayIndex(channelTrackCount);
                        Logger.debug("mChannelTrackCount: " + this.channelTrackCount + " mHistoryTrackCount: " + this.historyTrackCount, this);
                        // Init is complete only once the history count is known as well; otherwise
                        // onFetched has not run yet, and completes it.
                        if (completeInit()) {
                            if (listener != null) listener.notifyContentUpdated(cacheKey, PlayerEvent.CACHE_MANAGER_INIT_COMPLETE);
                        }
                    }
                    // A getTrack call that missed the cache is answered here once its cursor
                    // arrives.
                    if (this.waitingForTrack && cursor.cursorIndex == this.currentCursor) {
                        this.fetchCount = 0;
                        this.waitingForTrack = false;
                        PlayerTrackInfo item = this.getTrack(pendingTrack);
                        if (item != null && this.trackCallback != null) {
                            this.trackCallback.onTrackReady(item);
                        }
                    }
                } else {
                    // A successful answer with no tracks (other than the offline empty case) is
                    // treated as a deleted channel, but only in channel mode.
                    final TrackCursorManager manager = TrackCursorManager.getInstance(context);
                    if (manager != null && manager.isChannelMode()) {
                        handleChannelDeleted();
                    }
                }

            } else if (this.waitingForTrack || this.refreshing == true) {
                if (cursor.cursorIndex == this.currentCursor) {
                    this.fetchCount++;
                    if (this.fetchCount <= 2) {
                        this.requestCursor(cursor.cursorIndex);
                    } else if (this.trackCallback != null) {
                        this.trackCallback.onStatusChanged(status);
                    }
                }
            }
        }else {
            this.cancelCursorRequest(cursor.cursorIndex);
            Logger.debug("metadataCursorUpdate() mExternalRequestQueue.containsKey(" + cursor.cursorIndex + ") " + this.pendingCursorIndexes.containsKey(cursor.cursorIndex), this);
            if (this.pendingCursorIndexes.containsKey(cursor.cursorIndex)) {
                this.pendingCursorIndexes.remove(cursor.cursorIndex);
                this.cursorSource.setChangeListener(this.cursorType, cursor);
            }
        }
    }

    /**
     * Prefetch the adjacent cursors in the specified direction
     * @param forward Direction to prefetch
     * @param cursorIndex The cursor to prefetch from
     */
    @Override
    protected void prefetchAdjacent(boolean forward, int cursorIndex) {
        // Skips one neighbour that is already loaded. For example, forward from 4 with 5 loaded
        // targets 6.
        int nextCursorIndex = 0;
        if (forward) {
            nextCursorIndex = cursorIndex + 1;
            if (cursors.containsKey(nextCursorIndex)) {
                nextCursorIndex++;
            }
        } else {
            nextCursorIndex = cursorIndex - 1;
            if (cursors.containsKey(nextCursorIndex)) {
                nextCursorIndex--;
            }
        }
        boolean inRange;
        if (nextCursorIndex < 0) {
            // A history target must be within cursorCount pages; for cursor type 1, a channel
            // target may not pass currentCursorIndex.
            inRange = Math.abs(nextCursorIndex) <= cursorCount;
        } else {
            inRange = this.cursorType != 1 || nextCursorIndex <= this.currentCursorIndex;
        }
        if (inRange) {
            Logger.debug("Do Prefetch; CursorIndex = " + nextCursorIndex, this);
            if (isValidCursor(nextCursorIndex) == false) {
                Logger.debug("Not prefetching; Invalid cursor index = " + nextCursorIndex, this);
                return;
            }

            Logger.debug("CacheManager >> Prefetching Cursor # " + nextCursorIndex, this);
            // A target already loaded or in flight is left alone, and nothing is evicted.
            if (this.cursors.containsKey(nextCursorIndex) || prefetchedCursors.containsKey(nextCursorIndex)) {
                return;
            }
            // The cursor two steps behind is evicted before the new one is fetched, keeping the
            // cache to a small window.
            removeCursorEntry(false, forward, cursorIndex);
            if (!this.fetchingCursors.containsKey(nextCursorIndex)) {
                this.fetchingCursors.put(nextCursorIndex, nextCursorIndex);
                // The shared cursor source is asked first; only if it reports CURSOR_NOT_FETCHED
                // does this cache fetch the page itself.
                final CursorState cursorStatus = cursorSource.fetchCursor(this.cursorType, (nextCursorIndex));
                Logger.debug("CacheManager >> CacheSharing CursorIndex #  " + nextCursorIndex + " Status =  " + cursorStatus, this);
                if (cursorStatus.equals(CursorState.CURSOR_NOT_FETCHED)) {
                    this.fetchingCursors.remove(nextCursorIndex);
                    requestCursor(nextCursorIndex);
                }
            }
        }
    }

    /**
     * Returns the information about a track at the specified index.
     * @param index Index of the track to fetch.
     * @return A TrackInfo object.
     */
    @Override
    public PlayerTrackInfo getTrack(int index) {
        // Returns null for the whole refresh; callers learn of it through the listener's refresh
        // events.
        if (this.refreshing) {
            return null;
        }
        PlayerTrackInfo item = null;
        boolean direction = true;
        boolean isDataAvailable = false;
        final int cursorIndex = getCursorIndex(index);
        // For example, index 250 maps to cursor 2, item 50.
        final int itemIndex = getItemIndex(index);
        TrackCollection dataCollection = null;

        // A request lower than the previous one counts as moving backward, which steers both the
        // offset count and eviction.
        if (this.lastRequestedIndex > index) {
            direction = false;
        }
        Logger.debug("getTrackInfo() index: " + index + " cursorIndex: " + cursorIndex + " itemIndex: " + itemIndex + " containsKey(" + cursorIndex + ")" + cursors.containsKey(cursorIndex), this);
        if (cursors.containsKey(cursorIndex)) {

            dataCollection = (TrackCollection) cursors.get(cursorIndex);
            Logger.debug("getTrackInfo() dataCollection.getDataCount(): " + dataCollection.getDataCount(), this);
            if (itemIndex < dataCollection.getDataCount()) {
                isDataAvailable = true;
            }
        }
        Logger.debug("getTrackInfo()isDataAvailable: " + isDataAvailable, this);
        if (isDataAvailable) {
            this.lastRequestedIndex = index;
            int cachedItemCount = computeTrackOffset(direction, cursorIndex, itemIndex);
            // The check uses exact equality with 25, so the prefetch is posted once, when that
            // count is crossed, not on every later call.
            if (index < this.settings.getHistoryIndex()) {
                // Prefetch when 25 cached items are left
                if (cachedItemCount == 25) {
                    Logger.debug("Prefetching for Threshold case...numberOfCachedItemsLeft: " + cachedItemCount, this);
                    boolean offlineforward = true;
                    if (direction == false) {
                        offlineforward = false;
                    }
                    this.startPrefetchThread();
                    if (this.handler != null) {
                        // Mode 1 prefetches forward and 0 backward from this cursor, through the
                        // handler thread started just above.
                        this.handler.post(new PrefetchTask(this, (offlineforward == true ? 1 : 0), cursorIndex));
                    }
                }
            }

            if (dataCollection != null) {
                item = dataCollection.getTrack(itemIndex);
                
            }

            if (item != null) {
                // Items at negative indexes keep whatever prefetched flag they already have.
                if (index < 0) {
                    
                } else if (item.index < this.settings.getHistoryIndex()) {
                    item.prefetched = true;
                } else {
                    item.prefetched = false;
                }
            }
        } else {
            // The request is recorded so that onPageStatus can answer it through trackCallback
            // when its cursor arrives.
            this.lastRequestedIndex = index;
            this.waitingForTrack = true;
            this.currentCursor = cursorIndex;

            this.pendingTrack = index;
            this.trackOffset = itemIndex;

            // An index older than the reachable range resets the whole cache and returns null.
            if (isValidTrackIndex(index) == false) {
                onReset();
            } else {
                Logger.debug("getTrackInfo() mCursorFetchQueue.containsKey(cursorIndex): " + this.prefetchedCursors.containsKey(cursorIndex), this);
                // A fetch is already in flight, so null is returned and the result comes through
                // trackCallback.
                if (this.prefetchedCursors.containsKey(cursorIndex)) {
                    return item;
                }
                // Evicts the cursor three steps behind the one now awaited.
                removeCursorEntry(true, direction, this.currentCursor);
                if (!this.fetchingCursors.containsKey(cursorIndex)) {
                    // Pending prefetch does not contain cursorIndex.
                    this.fetchingCursors.put(cursorIndex, cursorIndex);
                    if (dataCollection != null) {
                        Logger.debug("================= dataCollection.getDataCount(): " + dataCollection.getDataCount(), this);
                        Logger.debug("================= dataCollection: " + dataCollection, this);
                    }
                    // The cursor source may fill cursors during this call, so the map is read
                    // again right after.
                    final CursorState cursorStatus = this.cursorSource.fetchCursor(this.cursorType, (cursorIndex));
                    Logger.debug("CacheManager >> CacheSharing CursorIndex #  " + cursorIndex + " Status =  " + cursorStatus, this);

                    dataCollection = (TrackCollection) cursors.get(cursorIndex);
                    boolean fetchRequired = true;
                    // The cursor source may fill cursors synchronously. The track is then
                    // served immediately only if the collection already reaches itemIndex.
                    if (!cursorStatus.equals(CursorState.CURSOR_NOT_FETCHED) && dataCollection != null) {
                        if (itemIndex >= dataCollection.getDataCount()) {
                            Logger.debug("================= dataCollection.getDataCount(): " + dataCollection.getDataCount() + " itemIndex: " + itemIndex, this);
                            Logger.debug("================= dataCollection: " + dataCollection, this);
                        } else {
                            fetchRequired = false;
                        }
                    }
                    Logger.debug("isPrefetchRequired: " + fetchRequired, this);
                    if (fetchRequired) {
                        // Not served here, so the fetching mark is dropped and this cache's own
                        // fetch takes over, unless the cursor is out of range, which triggers a
                        // reset.
                        this.fetchingCursors.remove(cursorIndex);
                        if (this.isValidCursor(cursorIndex) == false) {
                            onReset();
                        } else {
                            Logger.debug("mCursorFetchQueue.containsKey(cursorIndex) " + this.prefetchedCursors.containsKey(cursorIndex), this);
                            if (!this.prefetchedCursors.containsKey(cursorIndex)) {
                                Logger.debug(this + " is going to start metadata fetching for cursor: " + cursorIndex, this);
                                requestCursor(cursorIndex);
                            }
                        }
                    } else {
                        synchronized (this.lock) {
                            if (cursors.containsKey(cursorIndex)) {
                                this.fetchingCursors.remove(cursorIndex);

                                this.waitingForTrack = false;
                                // The record uses trackOffset, the item index saved above, and the
                                // lock keeps the collection from changing while it is read.
                                item = ((TrackCollection) cursors.get(cursorIndex)).getTrack(trackOffset);

                                if (item != null) {
                                    if (item.index < this.settings.getHistoryIndex()) {
                                        item.prefetched = true;
                                    } else {
                                        item.prefetched = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return item;
    }

    @Override
    public void refreshCounts() {
        // Reloads every count from settings (the reverse of applyCounts) plus the current cursor
        // from the playback mode.
        this.fetchCount = 0;
        this.trackCountBase = this.settings.getNextIndex();
        this.lastTrackIndex = this.settings.getHistoryIndex();
        this.channelTrackCount = this.settings.getPlayIndex();
        this.historyTrackCount = this.settings.getQueueSize();
        this.cursorCount = this.settings.getPreviousIndex();
        this.currentCursorIndex = this.settings.getPlaybackMode();
        // For cursor type 1, if the cursor two before the current one is not loaded, a backward
        // fetch of the cursor just before the current one is posted.
        if (this.cursorType == 1) {
            int cursor = currentCursorIndex - 2;
            if (!cursors.containsKey(cursor)) {
                this.startPrefetchThread();
                if (this.handler != null) {
                    this.handler.post(new PreviousCursorTask(this));
                }
            }
        }
    }

    @Override
    public void restoreCounts() {

        // Writes the fields back to settings so that refreshCounts can restore them later.
        applyCounts(this.trackCountBase, this.lastTrackIndex, this.channelTrackCount, this.cursorCount);

    }

    @Override
    public void setCurrentTrack(int index) {
        // Only a track beyond the last one moves the state, and never during a refresh, so
        // lastTrackIndex only grows.
        if (this.lastTrackIndex >= index || this.refreshing) {
        } else {
            final int cursorIndex = getCursorIndex(index);
            this.lastTrackIndex = index;
            // Adds one per advance whatever the distance: moving from 3 to 10 adds 1.
            this.trackCountBase++;
            this.currentCursorIndex = cursorIndex;
            this.settings.setPlaybackMode(currentCursorIndex);
            this.settings.setHistoryIndex(lastTrackIndex);
        }
    }
    
    public int getHistoryTrackCount() {
        // -1 until onFetched delivers a history count.
        return this.historyTrackCount;
    }

    /**
     * The track count of a channel is the channel's own track count.
     */
    @Override
    public int getCount() {
        // -1 until the first channel page sets it, and 0 after recalculateCounts finds no songs.
        return this.channelTrackCount;
    }

    @Override
    protected int getCursorIndex(int index) {
        // Negative values indicate tracks within plays space.
        // Note that integer divide operates on the absolute value.
        int cursorIndex = 0;
        // Negative indexes run -1 to -100 in cursor -1, then -101 to -200 in cursor -2: -150 gives
        // -1, then -2 since there is a remainder.
        if (index < 0) {
            if (index >= -100) {
                return -1;
            }else{
                cursorIndex = index / 100;
                if (index % 100 != 0) {
                    cursorIndex -= 1;
                }
            } 
        } else {
            cursorIndex = index / 100;
        }
        Logger.debug("getCursorIndex() cursorIndex: " + cursorIndex, this);
        return cursorIndex;
    }

    @Override
    protected int getItemIndex(int index) {
        int itemIndex = 0;
        // Negative values indicate tracks within plays space.
        // Note that integer divide operates on the absolute value.
        if (index < 0) {
            // In a negative cursor the nearest index is item 0: -1 and -101 give 0, -150 gives 49,
            // and -100 and -200 give 99.
            itemIndex = index % 100;
            if (itemIndex == 0) {
                itemIndex = 99;
            } else {
                itemIndex++;
            }
        } else {
            itemIndex = index % 100;
        }
        Logger.debug("getItemIndex() index: " + index + " and itemIndex: " + itemIndex, this);
        return Math.abs(itemIndex);
    }

    @Override
    public void clearFetchQueues() {
        // Stops the count fetch, cancels every history and channel page task, then clears both
        // maps before the base class clears its own queues.
        this.taskScheduler.release();
        if (cursorTasks.size() != 0) {
            for (Integer key : (Set<Integer>) cursorTasks.keySet()) {
                if (cursorTasks.containsKey(key)) {
                    final HistoryFetchAction task = (HistoryFetchAction) cursorTasks.get(key);
                    task.cancel();

                }
            }
        }
        cursorTasks.clear();

        if (metadataTasks.size() != 0) {
            for (Integer key : (Set<Integer>) metadataTasks.keySet()) {
                if (metadataTasks.containsKey(key)) {
                    final PlayerCursor task = (PlayerCursor) metadataTasks.get(key);
                    task.cancel();

                }
            }
        }
        metadataTasks.clear();
        super.clearFetchQueues();
    }

    
    @Override
    protected void onTrackChanged(int nextRequested) {
    }
    
    /**
    * @return The size of a cursor at a certain index.
    */
    @Override
    protected int getCursorSize(int cursorIndex) {
        // The size of the mini cursor is 100 by definition.
        return 100;
    }

    /**
     * Resets the state and fetches the initial metadata again.
     */
    @Override
    protected void resetState() {

        // Refreshing is cleared first so that getTrack works again, and tasks from before the
        // reset are cancelled before the counts are rebuilt.
        this.refreshing = false;
        this.clearFetchQueues();
        recalculateCounts();
        // The refresh waits for cursorCount + 1 pages, capped at 3: 1 history cursor gives 2; the
        // last of them to come in finishes it (onCountChanged).
        if (cursorCount + 1 > 3) {
            pendingCount = 3;
        } else {
            pendingCount  = cursorCount + 1;
        }
        // The pending count is set before the fetch starts, so every page answer counts toward it.
        pendingFetch = true;
        this.fetchInitialMetadata();

    }

    /**
     * Rebuilds the page count from the stored history size, rounding up (e.g. 101 gives 2), and
     * takes the channel count from settings. A count of 0 or less becomes 0 and is reported as no
     * songs.
     */
    protected void recalculateCounts() {
        this.historyTrackCount = this.settings.getQueueSize();

        if (this.historyTrackCount > 0) {
            this.cursorCount = this.historyTrackCount / 100;
            if (this.historyTrackCount % 100 > 0) {
                this.cursorCount++;
            }
        } else {
            this.cursorCount = 0;
        }
        
        this.channelTrackCount = settings.getPlayIndex();
        if (this.channelTrackCount <= 0) {
            this.channelTrackCount = 0;
            if (listener != null) listener.notifyRefreshFinished(cacheKey, PlayerEvent.CONTENT_REFRESH_NO_SONG);
        } 
        
        // The play position goes back to the start (no track played, cursor 0) and is persisted
        // through the playback mode and restoreCounts.
        this.lastTrackIndex = -1;
        this.trackCountBase = 0;

        this.fetchCount = 0;
        this.currentCursorIndex = 0;
        this.settings.setPlaybackMode(currentCursorIndex);
        this.restoreCounts();
    }

}
