/*
 * Runs one pass of a DataCollector, reading and writing the collector's counters and queue
 * directly; only the queue poll is done under the collector's lock. Each iteration picks an index,
 * checks the stop and page-boundary conditions, positions the cursor and reports a track. When the
 * loop ends or breaks, the pass calls onFinished, so a later requestFetch has to start a fresh
 * thread.
 */
package com.draratro.snei.mu.phone.player.cache;

import android.database.Cursor;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;
import com.draratro.snei.mu.phone.player.util.CursorUtil;

/**
 * Walks the cursor, building a PlayerTrackInfo for each row and reporting it to the listener. Indexes
 * queued by requestFetch are served before the sequential walk continues.
 */
class DataCollectionThread extends Thread {

    final DataCollector collector;
    
    public DataCollectionThread(DataCollector owner) {
        collector = owner;
    }

    @Override
    public void run() {
        
        if (collector.cursorData != null) {
            Cursor c = collector.cursorData.cursor;
            
            if (c != null) {
                c.moveToFirst();
                
            }

            // The loop continues past the sequential end while hasPending is set, so queued
            // requests are still served; hasPending is cleared once the queue is found empty.
            while (collector.nextTrackIndex < collector.cursorData.trackCount || collector.hasPending) {

                Integer item = null;
                int trackIndex;
                int fetchIndex;
                boolean queued = false;
                // Polled and cleared under the lock that requestFetch takes, so a request that
                // comes in between is not cleared unserved.
                synchronized (collector) {
                    if (collector.pendingQueue != null && !collector.pendingQueue.isEmpty()) {
                        item = (Integer) collector.pendingQueue.poll();
                    }
                    if (item == null) {
                        collector.hasPending = false;
                    }
                }

                // A queued index serves as both list offset and cursor row and does not advance
                // the sequential counters, so afterwards the walk resumes where it was.
                if (item != null) {
                    queued = true;
                    trackIndex = item;
                    fetchIndex = item;
                } else {
                    trackIndex = collector.nextTrackIndex;          
                    fetchIndex = collector.fetchIndex;
                    collector.nextTrackIndex++;
                    collector.fetchIndex++;
                    Logger.debug( "DataCollectionAction#run() trackIndex: "
                            + trackIndex
                            + " mDataCount " + collector.dataCount
                            + " fetchIndex " + fetchIndex
                            + " mDataCursor.trackCount " + collector.cursorData.trackCount);
                }
                
                // Any of these ends the whole pass, including a queued index at or past dataCount.
                // stopped is reset so a thread started later is not stopped at once.
                if (collector.stopped || trackIndex >= collector.dataCount || fetchIndex >= collector.cursorData.trackCount) {
                    Logger.debug( "DataCollectionAction#run() STOP "
                            + collector.stopped + " trackIndex: "
                            + trackIndex + " mDataCount "
                            + collector.dataCount + " fetchIndex " + fetchIndex
                            + " mDataCursor.trackCount " + collector.cursorData.trackCount);
                    collector.stopped = false;
                    break;
                }
                
                if (collector.checkCountBreak) {
                    if (collector.cursorData.cursorIndex >= 0) {
	                    // Page boundary: with cursorIndex 1 and startIndex 100, trackIndex 100
	                    // gives 200 = (1+1)*100, so the walk stops before reading that row.
	                    // reachedBreak keeps DataCollector.close from closing the cursor, which
	                    // onCursorFetched passes on with the fetch index reached.
	                    if ((collector.startIndex + trackIndex) == Math.abs((collector.cursorData.cursorIndex + 1) * 100)) {
	                        Logger.debug( "DataCollectionAction#run() BREAK "
	                                    + "(mStartIndex + trackIndex) " + collector.startIndex + " + " + trackIndex
	                                    + " " + "mCheckCountBreak " + collector.checkCountBreak
	                                    + " fetchIndex " + fetchIndex);
	                            collector.cursorData.reachedBreak = true;
	                            if (collector.listener != null) {
	                                collector.listener.onCursorFetched(collector.cursorData, fetchIndex);
	                            }
	                            break;
	                    }
                    }
                    
                }

                
                if (c != null) {
                    // With count break on, rows are addressed by fetchIndex, which
                    // setCurrentFetchIndex can shift away from trackIndex; otherwise the two move
                    // together.
                    if (collector.checkCountBreak) {
                        c.moveToPosition(fetchIndex);
                    } else {
                        c.moveToPosition(trackIndex);
                    }
                } else {
                    // With no cursor the thread returns without calling onFinished.
                    return;
                }

                PlayerTrackInfo info = new PlayerTrackInfo();
                if (info != null) {
                    info.title = CursorUtil.getStringColumn("trackName", c);
                    info.artist = CursorUtil.getStringColumn("artistName", c);
                    info.album = CursorUtil.getStringColumn("releaseName",c);
                    info.guid = CursorUtil.getStringColumn("trackGuid", c);
                    info.imageGuid = CursorUtil.getStringColumn("imageGuid", c);
                    info.artistGuid = CursorUtil.getStringColumn("artistGuid", c);
                    info.albumGuid = CursorUtil.getStringColumn("releaseGuid", c);
                    // The reported index is absolute: trackIndex 5 with startIndex 200 gives 205,
                    // and TrackCollection subtracts its own start index to find the slot.
                    info.index = trackIndex + collector.startIndex;
                    info.flipped = false;
                    // TrackCollection forwards only queued tracks to onTrackLoaded, since those
                    // were asked for.
                    if (queued) {
                        info.queued = true;
                        
                    } else {
                        info.queued = false;
                    }
                }
                if (collector.listener != null) {
                    collector.listener.onTrackUpdated(info, PlayerEvent.SUCCESS);
                }

            }
            
            // Reached when the loop condition fails or after any break, including the
            // page-boundary one.
            collector.listener.onFinished();
            
            
        }

    }
}
