package com.draratro.snei.mu.phone.player.cache;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;
import com.draratro.snei.mu.phone.player.util.CursorUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * CacheManager pages the tracks of a collection in cursors of 100 tracks.
 *
 * The pages around the current one are prefetched; missing pages are first
 * requested from the cursor source and loaded here only if it has none.
 */
public class CacheManager extends BaseCursorManager implements TrackCountListener {

    /** Private Varibles */
    private int lastTrackIndex = 0;
    private int pageCount = 0;
    private int lastPageSize = 0;
    private int trackCount = -1;
    /** Stores the header information for the current playback queue */
    private final PlayerTrackInfo cachedTrack;
    /** Used to fetch the count & header for the current queue */
    private TrackCountFetchAction fetcher;
    /** Running page loads by page index */
    private HashMap pageLoaders;

    /** Constructor assigns the channel type, cursor source & context */
    public CacheManager(int channelType, CursorSource cursorSource,
                 Context context, int listenerKey, int initialPageCount, String queueId) {

        super(channelType, listenerKey, initialPageCount, queueId);
        this.cursorSource = cursorSource;
        this.context = context;
        this.cursors = new HashMap(3);
        this.cachedTrack = new PlayerTrackInfo();
        this.cachedTrack.index = -1;
        this.pageLoaders = new HashMap();
        this.fetcher = new TrackCountFetchAction(this, this.context,
                                                 TrackCountStatus.MYLIBRARY_TRACK_COUNT);
    }

    /**  Used to store trackbuffer position & limit locally */
    private void notifyPosition(int pos, int limit) {
        if(settings != null) {
            settings.setBufferPosition(pos);
            settings.setBufferLimit(limit);
        }
    }

    /** Evicts a stale cursor from the current pool of cursors
      *
      * The evicted cursor is 2 pages away from the current one against
      * the skip direction (3 on a critical request).
      */
    private void evictStalePage(boolean isCriticalRequest, boolean isSkipAhead, int currentCursorIndex) {

        int evictCursorIndex;
        if(isSkipAhead) {
            evictCursorIndex = currentCursorIndex - 2;
            if(isCriticalRequest) {
                evictCursorIndex = currentCursorIndex - 3;
            }
        } else {
            evictCursorIndex = currentCursorIndex + 2;
            if(isCriticalRequest) {
                evictCursorIndex = currentCursorIndex + 3;
            }
        }

        if(evictCursorIndex < 0)
            evictCursorIndex = pageCount - Math.abs(evictCursorIndex);
        else if(evictCursorIndex >= pageCount)
            evictCursorIndex = evictCursorIndex - pageCount;

        if(fetchingCursors != null && fetchingCursors.containsKey(evictCursorIndex)) {
            fetchingCursors.remove(evictCursorIndex);
        }

        cancelPageLoad(evictCursorIndex);
        if(cursors != null && cursors.containsKey(evictCursorIndex)) {
            TrackCollection stale = (TrackCollection) cursors.get(evictCursorIndex);
            if(stale != null) {
                stale.releaseCursor();
                stale.setListener(null);
            }
            cursors.remove(evictCursorIndex);
        } else if(prefetchedCursors != null && prefetchedCursors.containsKey(evictCursorIndex)) {
            prefetchedCursors.remove(evictCursorIndex);
        }
    }

    /** Loads the given page and its neighbours, which are not yet loaded or loading
      *
      * A collection of at most 100 tracks has a single page.
      */
    private void prefetchAround(int ahead) {

        if(trackCount == 0) return;
        if(trackCount <= 100) {

            startPageLoad(0);
        } else {
            for(int i = 0; i <  pageCount; i++) {
                int pageIndex = ahead;
                if(i == 1) {
                    pageIndex = ahead - 1;
                    if(pageIndex < 0)
                        pageIndex = pageCount - 1;
                } else if(i == 2) {
                    pageIndex = ahead + 1;
                    if(pageIndex >= pageCount)
                        pageIndex = 0;
                }

                if(!this.cursors.containsKey(pageIndex) && !prefetchedCursors.containsKey(pageIndex))
                    startPageLoad(pageIndex);
            }
        }
    }

    /** Executes the page load for the query */
    private void startPageLoad(int pageIndex) {

        prefetchedCursors.put(pageIndex,pageIndex);
        int startIndex = pageIndex * 100;
        int endIndex = startIndex + (pageIndex == (pageCount -1) ? lastPageSize
                                                          : 100);

        TrackQueryLoader params = new TrackQueryLoader(guid, type, startIndex, endIndex, context);
        if(context != null) {
            ChannelMetadataFetchAction loader = new ChannelMetadataFetchAction(this, context, pageIndex);
            pageLoaders.put(pageIndex, loader);
            loader.execute(params);
        }
    }

    /** Cancels a pending page load */
    private void cancelPageLoad(int cursorIndex) {
        if(pageLoaders.containsKey(cursorIndex)) {
            ChannelMetadataFetchAction loader = (ChannelMetadataFetchAction) pageLoaders.get(cursorIndex);
            loader.cancel();
            pageLoaders.remove(cursorIndex);
        }
    }

    /** Determines the last page size from the highest loaded page */
    private void updateLastPageSize() {

        Set keyset = cursors.keySet();
        Iterator iterator = keyset.iterator();
        int pageIndex = -1;
        while(iterator.hasNext()) {
            int value  = ((Integer) iterator.next()).intValue();
            pageIndex = value > pageIndex ? value : pageIndex;
        }
        lastPageSize = 0;
        if(pageIndex >= 0) {
            TrackCollection collection = (TrackCollection) cursors.get(pageIndex);
            if(collection != null) {
                lastPageSize = collection.getDataCount();
            }
        }
    }

    /** Computes the page count & last page size, returns the page of the start index */
    private int computePageCount() {
        if(trackCount < 100) {
            pageCount = 1;
            lastPageSize = (trackCount%100);
        } else {
            pageCount = (trackCount/100);
            lastPageSize = (trackCount%100);
            if(lastPageSize == 0)
                lastPageSize = 100;
            else
                pageCount++;
        }
        return startIndex < 100 ? 0
                                : startIndex / 100;
    }

    private void requestTrackCount() {
        // a single track needs no count query
        if(type == 6)
            onFetched(null, TrackCountStatus.MYLIBRARY_TRACK_COUNT);
        else {
            TrackCountQuery query = new TrackCountQuery(this.guid, this.type,
                                                        this.startIndex, this.context);
            this.fetcher.fetchTrackCount(query);
        }
    }

    @Override
    /** Used to restore a page & track position, on a restore event */
    public int addTracks(SparseArray states, int trackIndex) {

        this.pageCount = super.addTracks(states, trackIndex);
        if(settings != null) {
            settings.setBufferSize(trackCount);
        }
        updateLastPageSize();
        return pageCount;
    }

    /** Returns the track distance from the given offset to the far end of the neighbouring page */
    public int getCursorOffset(boolean forward, int index, int trackOffset) {

        TrackCollection collection = null;
        if(this.cursors != null)
            collection = (TrackCollection) this.cursors.get(index);
        int offset = (collection != null) ? collection.getDataCount() : 0;
        int target;
        if(forward) {
            offset = offset - (trackOffset + 1);
            target = index + 1;
            if(target >= pageCount)
                target = 0;
        } else {
            offset = trackOffset;
            target = index - 1;
            if(target < 0)
                target = pageCount - 1;
        }

        if(this.cursors != null && this.cursors.containsKey(target)) {
            TrackCollection page = (TrackCollection) this.cursors.get(target);
            if(page != null)
                offset = offset + page.getDataCount();
        }
        return offset;
    }

    @Override
    /** Updates the track count & starts loading, or fetches the count when it is not known */
    public void onTrackCountChanged(int trackCount, boolean isTrackCountChanged) {
        this.trackCount = trackCount;
        if(settings != null)
            settings.setBufferSize(trackCount);
        if(isTrackCountChanged) {
            prefetchAround(computePageCount());
            if(listener != null)
                listener.notifyContentUpdated(cacheKey, PlayerEvent.CACHE_MANAGER_INIT_COMPLETE);
        } else {
            requestTrackCount();
        }
    }

    @Override
    /** Executes on track count retrieval */
    public void onFetched(Cursor trackCount, TrackCountStatus statusCode) {

        int count = -1;
        if(type == 6) {
            count = 1;
        } else if(trackCount == null) {
            if(listener != null) {
                if(TrackCountStatus.SODA_NETWORK_ERROR.equals(statusCode)) {
                     listener.notifyContentUpdated(cacheKey, PlayerEvent.SODA_NETWORK_ERROR);
                } else if(TrackCountStatus.SERVER_ERROR.equals(statusCode)) {
                     listener.notifyContentUpdated(cacheKey, PlayerEvent.SERVER_ERROR);
                } else {
                     listener.notifyContentUpdated(cacheKey, PlayerEvent.SERVER_ERROR_AND_CLOSE);   
                }
            }
            return;
        } else {
            if(trackCount.getCount() > 0) {
                trackCount.moveToFirst();
                if(this.cachedTrack != null) {
                    this.cachedTrack.title = CursorUtil.getStringColumn("trackName", trackCount);
                    this.cachedTrack.artist = CursorUtil.getStringColumn("artistName", trackCount);
                    this.cachedTrack.album = CursorUtil.getStringColumn("releaseName", trackCount);
                    this.cachedTrack.guid = CursorUtil.getStringColumn("trackGuid", trackCount);
                    this.cachedTrack.imageGuid = CursorUtil.getStringColumn("imageGuid", trackCount);
                    this.cachedTrack.artistGuid = CursorUtil.getStringColumn("artistGuid", trackCount);
                    this.cachedTrack.albumGuid = CursorUtil.getStringColumn("releaseGuid", trackCount);
                }
            }
            // type 13 counts the rows, the others read the count column
            if(type == 13) {
                count = trackCount.getCount();
            } else {
                count = CursorUtil.getIntColumn("count", trackCount);
            }
            trackCount.close();
        }
        if(count >= 0) {
            this.trackCount = count;
            if(settings != null)
                settings.setBufferSize(count);
            prefetchAround(computePageCount());
            if(listener != null)
                listener.notifyContentUpdated(cacheKey, PlayerEvent.CACHE_MANAGER_INIT_COMPLETE);
        }
    }

    @Override
    /** Passes a loaded track to the track callback */
    public void onTrackLoaded(PlayerTrackInfo info, PlayerEvent status) {

        if(trackCallback != null)
            trackCallback.onTrackReady(info);
    }

    @Override
    /** Adds the cursor into the cache as a track collection */
    public void startTrackInfoFetch(DataCursor cursor) {

        if(cursors != null && cursor != null) {
            cursor.startIndex = cursor.cursorIndex * 100;
            TrackCollection collection = new TrackCollection(cursor, this);
            cursors.put(cursor.cursorIndex, collection);
            ((TrackCollection) cursors.get(cursor.cursorIndex)).resumeFetch();
        }
    }

    @Override
    /** Executes on cursor load */
    public void onPageStatus(DataCursor cursor, PlayerEvent result) {

        if(this.prefetchedCursors.containsKey(cursor.cursorIndex)) {
            this.prefetchedCursors.remove(cursor.cursorIndex);
            if(PlayerEvent.SUCCESS.equals(result)) {
                if(cursor.trackCount > 0) {
                    startTrackInfoFetch(cursor);
                    if(waitingForTrack && cursor.cursorIndex == currentCursor) {
                        fetchCount = 0;
                        waitingForTrack = false;
                        PlayerTrackInfo info = getTrack(pendingTrack);
                        if((info != null) && trackCallback != null)
                            trackCallback.onTrackReady(info);
                    }
                }
            } else if(waitingForTrack || refreshing) {
                if(cursor.cursorIndex == this.currentCursor) {
                    ++fetchCount;
                    if(fetchCount <= 2) {
                        startPageLoad(cursor.cursorIndex);
                    } else if(trackCallback != null) {
                        trackCallback.onStatusChanged(result);
                    }
                }
            }
        } else {
            /** Stops the background load since the data is no longer needed */
            cancelPageLoad(cursor.cursorIndex);
            if(this.pendingCursorIndexes.containsKey(cursor.cursorIndex)) {
                pendingCursorIndexes.remove(cursor.cursorIndex);
                this.cursorSource.setChangeListener(cursorType, cursor);
            }
        }
    }

    @Override
    /**
     * Loads the page next to the current one in the skip direction,
     * after evicting a stale page.  The cursor source is asked first;
     * the page is loaded here only if it was not fetched there.
     */
    protected void prefetchAdjacent(boolean isSkipAhead, int currentCursorIndex) {
        if(this.trackCount <= 100) return;

        int nextCursorIndex = currentCursorIndex;

        if(isSkipAhead) {
            nextCursorIndex = currentCursorIndex + 1;
            if(nextCursorIndex >= pageCount)
                nextCursorIndex = 0;
        } else {
            nextCursorIndex = currentCursorIndex - 1;
            if(nextCursorIndex < 0)
                nextCursorIndex = pageCount - 1;
        }

        Logger.debug("CacheManager >> Prefetching Cursor # " + nextCursorIndex, this);

        if(this.cursors != null && !this.cursors.containsKey(nextCursorIndex)
           && prefetchedCursors != null && !prefetchedCursors.containsKey(nextCursorIndex)) {
            evictStalePage(false, isSkipAhead, currentCursorIndex);
            if(fetchingCursors != null && !fetchingCursors.containsKey(nextCursorIndex)) {
                fetchingCursors.put(nextCursorIndex,nextCursorIndex);
                CursorState status = this.cursorSource.fetchCursor(this.cursorType, nextCursorIndex);
                Logger.debug("CacheManager >> CacheSharing CursorIndex #  "+nextCursorIndex+" Status =  "+status,this);
                if(status.equals(CursorState.CURSOR_NOT_FETCHED)){
                    fetchingCursors.remove(nextCursorIndex);
                    startPageLoad(nextCursorIndex);
                }
            }
        }
    }

    @Override
    /**
     * Returns the requested track from the cache.  If its page is missing,
     * the request becomes critical and the page is requested from the
     * cursor source or loaded; the track is then delivered to the track callback.
     */
    public PlayerTrackInfo getTrack(int trackIndex) {

        PlayerTrackInfo info = null;
        if(refreshing)   return null;
        /** Cached Track holds the header of the queue */
        if(cachedTrack != null && trackIndex == cachedTrack.index)
            info = this.cachedTrack;
        else {
            int cursorIndex = getCursorIndex(trackIndex);
            int offset = getItemIndex(trackIndex);
            boolean isSkipAhead = lastTrackIndex < trackIndex ? true : false;
            if(cursors != null)
                Logger.debug("CacheManager >> Requested Track index # " + trackIndex
                              + " CursorCount =  " + cursors.size(), this);
            if(this.cursors != null && this.cursors.containsKey(cursorIndex)) {
                /** Triggers a prefetch at 25 tracks from the end of the loaded pages */
                if(getCursorOffset(isSkipAhead, cursorIndex, offset) == 25) {
                    int direction = isSkipAhead ? 1 : 0;
                    startPrefetchThread();
                    if(handler != null)
                        handler.post(new CursorReadyRunnable(this, direction, cursorIndex));
                }
                this.lastTrackIndex = trackIndex;
                TrackCollection collection = (TrackCollection) this.cursors.get(cursorIndex);
                info = (collection !=null) ? collection.getTrack(offset) : null;
            } else {
                waitingForTrack = true;
                currentCursor = cursorIndex;
                pendingTrack = trackIndex;
                trackOffset = offset;
                Logger.debug("CacheManager >> Critical Request ... Requested TrackIndex # "
                             + trackIndex + " CursorIndex =  " + cursorIndex, this);
                if(prefetchedCursors != null && !prefetchedCursors.containsKey(cursorIndex)) {
                    evictStalePage(true, isSkipAhead, currentCursor);
                    if(fetchingCursors !=null  && !fetchingCursors.containsKey(cursorIndex)) {
                        fetchingCursors.put(cursorIndex,cursorIndex);
                        if(this.cursorSource != null) {
                            CursorState status = this.cursorSource.fetchCursor(cursorType, cursorIndex);
                            Logger.debug("CacheManager >> CacheSharing CursorIndex #  "+cursorIndex+
                                         " Status =  "+status,this);
                            if(status.equals(CursorState.CURSOR_NOT_FETCHED)){
                                fetchingCursors.remove(cursorIndex);
                                if(!prefetchedCursors.containsKey(cursorIndex))
                                    startPageLoad(cursorIndex);
                                return info;
                            }
                        }
                        if(this.cursors != null && this.cursors.containsKey(cursorIndex)) {
                            fetchingCursors.remove(cursorIndex);
                            waitingForTrack = false;
                            info = ((TrackCollection) this.cursors.get(cursorIndex)).getTrack(trackOffset);
                        }
                    }
                }
            }
        }
        return info;
    }

    @Override
    /** Restores the counts from the settings */
    public void refreshCounts() {
        /** Initializes the error count, used to limit retry load */
        this.fetchCount = 0;
        if(settings != null) {
            this.trackCount = settings.getBufferSize();
            this.pageCount = settings.getBufferPosition();
            this.lastPageSize = settings.getBufferLimit();
        }
    }

    @Override 
    /** Stores the page count & last page size in the settings */
    public void restoreCounts() {
        notifyPosition(pageCount, lastPageSize);
    }

    @Override
    /** Stores the page of the given track in the settings */
    public void setCurrentTrack(int trackIndex) {
        if(!refreshing) {
            int cursorIndex = getCursorIndex(trackIndex);
            settings.setPlaybackMode(cursorIndex);
        }
    }

    @Override
    /** Returns the track count in the existing buffer */
    public int getCount() {
        return this.trackCount;
    }

    @Override
    /** Returns the page index holding the given track */
    protected int getCursorIndex(int trackIndex) {
        return this.trackCount <= 100 ? 0 :
               trackIndex < 100 ? 0
               : (trackIndex / 100);
    }

    @Override
    /** Returns the position of the given track within its page */
    protected int getItemIndex(int trackIndex) {
        return trackIndex == 0 ? 0 : trackIndex % 100;
    }

    @Override
    /** Returns the size of a page */
    protected int getCursorSize(int pageIndex) {
        return 100;
    }

    @Override
    /** Executes to cancel all loaders & pending queries, used during purge queue */
    public void clearFetchQueues() {
       fetcher.release();
       Set keyset;
       Iterator iterator;
       if (pageLoaders.size() != 0)
       {
        keyset = pageLoaders.keySet();
        iterator = keyset.iterator();

        while(iterator.hasNext()) {
            int key = ((Integer) iterator.next()).intValue();
            if(pageLoaders.containsKey(key)) {
                ((ChannelMetadataFetchAction) pageLoaders.get(key)).cancel();
            }
        }
       }
        pageLoaders.clear();
        super.clearFetchQueues();
    }

    @Override
    /** Used to reset the loader state, before starting preloading of new cursors */
    protected void resetState() {
        refreshing = false;
        clearFetchQueues();
        resetLayout();
        this.prefetchLimit = (this.pageCount > 3)
                     ? 3 : this.pageCount;
        prefetchAround(0);
    }

    /** Reads the track count from the settings & computes the page count & size */
    protected void resetLayout() {
    	trackCount = settings.getBufferSize();
    	if(trackCount == 0)
    		listener.notifyRefreshFinished(cacheKey, PlayerEvent.CONTENT_REFRESH_NO_SONG);
        if(trackCount < 100) {
            pageCount = 1;
            lastPageSize = (trackCount%100);
        } else {
            pageCount = (trackCount/100);
            lastPageSize = (trackCount%100);
            if(lastPageSize == 0)
                lastPageSize = 100;
            else
                pageCount++;
        }
        settings.setPlaybackMode(0);
        restoreCounts();
    }

    @Override
    protected void onTrackChanged(int trackCount) {
        this.trackCount = trackCount;
    }

    @Override
    /** Resets the manager and schedules a refresh of its data */
    public void onReset() {

        if(refreshing) return;
        this.refreshing = true;
        /** Reset critical request cursor */
        currentCursor = 0;
        this.waitingForTrack = false;
        this.fetchCount = 0;

        if(cursorSource != null)
            cursorSource.close();
        if(cursorType != 2){
            if(listener != null)
                listener.notifyRefreshFinished(cacheKey, PlayerEvent.CONTENT_REFRESH_START);
            startPrefetchThread();
            if(handler != null)
                handler.post(new RefreshRunnable(this));
        }
    }
}
