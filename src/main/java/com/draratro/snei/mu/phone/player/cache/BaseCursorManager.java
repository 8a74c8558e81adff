/*
 * Caches a track list as numbered pages, a map from page index to TrackCollection, while a
 * subclass supplies page sizes, offset-to-page mapping and the fetching. Pages enter through
 * addTracks, setCursorData and onCursorPrefetched. The last two act only for pages listed as in
 * flight and, if a track on that page is awaited, report it or a CURSOR_FETCH_ERROR.
 * getCursorState tells callers whether a page is fetched, fetching or absent. It hands complete
 * pages to the CursorSource at once and pending ones after their next count change. Prefetch and
 * reset messages run on a HandlerThread; clearFetchQueues empties the maps and, by default, stops
 * that thread.
 */
package com.draratro.snei.mu.phone.player.cache;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;

import java.util.HashMap;
import java.util.Set;

public abstract class BaseCursorManager
    implements android.os.Handler.Callback, CacheListener {

 /**
  * What codes of the messages sent to the prefetch handler.
  */
 public static final int PREFETCH_CURSORS = 1;
 public static final int RESET_STATE = 2;

 protected final int behindCount = 2;
 protected final int aheadCount = 3;
 protected int fetchCount = 0;

 /**
  * Track held until a TrackCallback is set; setTrackCallback delivers it once and clears it, and
  * clearFetchQueues drops it when it stops the thread.
  */
 protected PlayerTrackInfo pendingTrackInfo;

 protected PlayerSettings settings;

 /**
  * Built once in the constructor and passed to CursorSource.setQuery when a pending fetch finishes
  * counting down.
  */
 protected String cacheKey = null;

 /**
  * Page most recently reported by onPageReady.
  */
 protected DataCursor prefetchCursor;

 protected Handler handler;
 protected Looper looper;

 /**
  * Set while a track on page currentCursor is awaited. pendingTrack is the offset handed to
  * getTrack once that page is prefetched, and trackOffset is the item read from it in
  * setCursorData.
  */
 protected boolean waitingForTrack = false;
 protected int currentCursor;
 protected int pendingTrack;

 protected Context context;

 protected int prefetchIndex;
 protected int type;
 protected int startIndex;
 protected int trackOffset = 0;
 protected String guid;


 protected TrackCursorListener listener;

 /**
  * Loaded pages keyed by boxed page index; each holds this manager as its CacheListener until
  * released.
  */
 protected HashMap cursors;
 /**
  * Page indexes that getCursorState reports as fetching although no page is in cursors yet.
  */
 protected HashMap prefetchedCursors;

 /**
  * Held in setCursorData around the check and report of the awaited track.
  */
 protected Object lock = new Object();

 protected CursorSource cursorSource;
 protected TrackCallback trackCallback;

 // When set, clearFetchQueues() also stops the prefetch thread and drops the prefetch state
 protected boolean keepCursors = true;

 // Set while a reset is pending; the reset itself (resetState()) clears it
 protected boolean refreshing = false;
 // How many pages are loaded when the cache starts (at most 3)
 protected int prefetchLimit;


 protected int cursorType;

 /**
  * Countdown of onCountChanged calls; when pendingCount drops to zero or below with pendingFetch
  * set, the query is reissued with cacheKey.
  */
 protected boolean pendingFetch = false;
 protected int pendingCount = 0;
 /**
  * Page indexes with a fetch in flight. setCursorData and onCursorPrefetched ignore any page not
  * listed here and remove it when handled, so each listing is handled once.
  */
 protected HashMap fetchingCursors;
 /**
  * Pages a caller asked about while they were still loading; onCountChanged hands each one to the
  * CursorSource once.
  */
 protected HashMap pendingCursorIndexes;

 protected abstract int getCursorSize(int cursorIndex);

 public void setListener(TrackCursorListener listener) {
  this.listener = listener;
 }

 protected abstract void prefetchAdjacent(boolean next, int cursorCount);

 protected abstract void resetState();

 public abstract void startTrackInfoFetch(DataCursor dataCursor);

 public abstract void setCurrentTrack(int offset);

 public abstract PlayerTrackInfo getTrack(int offset);

 public abstract int getCount();

 public abstract void onTrackCountChanged(int trackCount, boolean fromCache);

 protected abstract int getCursorIndex(int offset);

 protected abstract int getItemIndex(int offset);

 protected abstract void onTrackChanged(int count);

 public abstract void refreshCounts();

 public abstract void restoreCounts();

 public BaseCursorManager(int cursorId, int type, int startIndex, String guid) {
  super();
  // cursorId 1 selects cursor type 2, every other id cursor type 1: the cursor source is asked about the other cursor
  if (cursorId == 1) {
   this.cursorType = 2;
  } else {
   this.cursorType = 1;
  }

  pendingFetch = false;

  fetchingCursors = new HashMap();
  pendingCursorIndexes = new HashMap();

  this.type = type;
  this.startIndex = startIndex;
  this.guid = guid;
  prefetchedCursors = new HashMap();
  this.settings = PlayerSettings.getInstance();

  // No separators, e.g. type 12, guid "Rock", true, false, true gives "12Rocktruefalsetrue".
  StringBuilder sb = new StringBuilder();
  sb.append(type).append(guid).append(settings.isPremium())
    .append(settings.isShuffleOn()).append(settings.isRepeatAll());
  this.cacheKey = sb.toString();
 }

 public void setCursorData(int cursorIndex, TrackCollection trackCollection) {
  // Results for pages not in flight, such as ones cleared by clearFetchQueues, are dropped.
  if (fetchingCursors.containsKey(cursorIndex)) {
   fetchingCursors.remove(cursorIndex);
   // cleanup before putting the updated one
   if (trackCollection != null) {
    if (cursors.containsKey(cursorIndex)) {
     TrackCollection obj = (TrackCollection) cursors.get(cursorIndex);
     Logger.debug("setCursorData()obj.getDataCount(): " + obj.getDataCount()
         + " cursorData.getDataCount(): " + trackCollection.getDataCount(), this);
     // The larger page wins: with 20 tracks held and 25 arriving, the old page is released and
     // replaced. On a tie or fewer, the held page stays and is also used for the lookup below.
     if (obj.getDataCount() < trackCollection.getDataCount()) {
      obj.releaseCursor();
      cursors.remove(cursorIndex);
      trackCollection.setListener(this);
      cursors.put(cursorIndex, trackCollection);
     } else {
      trackCollection = obj;
     }
    } else {
     trackCollection.setListener(this);
     cursors.put(cursorIndex, trackCollection);
    }
   }
   synchronized (lock) {
    // A null result for the awaited page reports CURSOR_FETCH_ERROR; a page lacking the item at
    // trackOffset reports nothing.
    if (waitingForTrack && (currentCursor == cursorIndex)) {
     if (trackCollection != null) {
      PlayerTrackInfo track = trackCollection.getTrack(trackOffset);
      if (track != null) {
       onTrackLoaded(track, PlayerEvent.SUCCESS);
      }
     } else if (trackCallback != null) {
      trackCallback.onStatusChanged(PlayerEvent.CURSOR_FETCH_ERROR);
     }
    }
   }
  }
 }

 public void clearFetchQueues() {
  // Each page is released and detached so it no longer calls back into this manager.
  if (cursors.size() != 0) {
   for (Integer cursorIndex : (Set<Integer>) cursors.keySet()) {
    TrackCollection trackCollection = (TrackCollection) cursors.get(cursorIndex);
    trackCollection.releaseCursor();
    trackCollection.setListener((CacheListener) null);
   }
  }
  cursors.clear();
  prefetchedCursors.clear();
  fetchingCursors.clear();
  pendingCursorIndexes.clear();
  // keepCursors is true unless restoreCursors or release cleared it just before; only then do the
  // prefetch thread and prefetch state survive.
  if (keepCursors) {
   if (looper != null) {
    looper.quit();
    looper = null;
   }
   if (handler != null) {
    handler = null;
   }
   if (prefetchCursor != null) {
    // The underlying cursor is closed only if prefetching stopped at a break and it is still open.
    if (prefetchCursor.reachedBreak) {
     if (prefetchCursor.cursor != null && !prefetchCursor.cursor.isClosed()) {
      Logger.debug("Closing partial cursor " + prefetchCursor, this);
      prefetchCursor.cursor.close();
     }
    }
   }
   prefetchCursor = null;
   prefetchIndex = 0;
   pendingTrackInfo = null;
  }
  // Resetting to true makes a cleared keepCursors apply to this one call only.
  keepCursors = true;
 }

 @Override
 public void onPageReady(DataCursor dataCursor, int index) {
  Logger.debug("================ Next prefetch index: " + index + " of " + dataCursor, this);
  // Records where prefetching stopped, then asks the cursor source to continue for this manager's
  // cursor type.
  prefetchCursor = dataCursor;
  prefetchIndex = index;
  cursorSource.prefetch(cursorType);
 }

 @Override
 public void onCountChanged(int track) {
  // The parameter is a page index; if a caller was told that page was still fetching, the page is
  // now handed over as a clone.
  if (pendingCursorIndexes.containsKey(track)) {
   pendingCursorIndexes.remove(track);
   TrackCollection trackCollection = (TrackCollection) cursors.get(track);
   cursorSource.setCursorCallback(cursorType, (TrackCollection) trackCollection.clone());
  }

  // Each count change counts one down: with pendingCount 2, the second call resets pendingFetch
  // and calls setQuery(cacheKey).
  if (pendingFetch) {
   pendingCount--;
   if (pendingCount <= 0) {
    pendingFetch = false;
    cursorSource.setQuery(cacheKey);
   }
  }
 }

 public void setPrefetchCursor(DataCursor dataCursor) {
  this.prefetchCursor = dataCursor;
 }

 public DataCursor getPrefetchCursor() {
  // Callers get a copy, or null when no page has been reported.
  return prefetchCursor != null ? (DataCursor) prefetchCursor.clone() : null;
 }

 public HashMap getCursorMap() {
  // HashMap.clone is shallow: the map is new, but the TrackCollection values are the cached ones.
  return (HashMap) cursors.clone();
 }

 public void setPrefetchIndex(int index) {
  this.prefetchIndex = index;
 }

 public int getPrefetchIndex() {
  return this.prefetchIndex;
 }

 public int addTracks(SparseArray tracks, int trackCount) {
  // Starts from empty maps; with keepCursors at its default this also stops the prefetch thread.
  clearFetchQueues();
  int count = tracks.size();
  int maxIndex = 0, cursorIndex = 0, dataCount = 0, cursorCount = 0;
  // The subclass sees the new total before any page is built.
  onTrackChanged(trackCount);
  // SparseArray walks its keys in ascending order; entries with null values are skipped.
  for (int track = 0; track < count; track++) {
   int key = tracks.keyAt(track);
   PlayerTrackInfo info = (PlayerTrackInfo) tracks.get(key);
   if (info != null) {
    int trackIndex = info.index;
    cursorIndex = getCursorIndex(trackIndex);
    if (!shouldSkip()) {
     int itemIndex = getItemIndex(trackIndex);
     TrackCollection trackCollection = (TrackCollection) cursors.get(cursorIndex);
     if (trackCollection == null) {
      DataCursor dataCursor = new DataCursor();
      dataCursor.cursorIndex = cursorIndex;
      dataCursor.startIndex = trackIndex;
      // Size of the last, partial page: with pages of 50 and 120 tracks, page 2 gets 120 % 50 =
      // 20, while page 1 (120 is not below 100) keeps 50.
      cursorCount = getCursorSize(cursorIndex);
      if (trackCount < ((cursorIndex + 1) * cursorCount)) {
       cursorCount = trackCount % cursorCount;
       dataCursor.trackCount = cursorCount;
      } else {
       dataCursor.trackCount = cursorCount;
      }
      trackCollection = new TrackCollection(dataCursor, this);
      cursors.put(cursorIndex, trackCollection);
      maxIndex++;
     }
     // Inserts at the item's position within the page; dataCount then follows the list size.
     trackCollection.tracks.add(itemIndex, info);
     dataCount = trackCollection.tracks.size();
     trackCollection.dataCount = dataCount;
     cursorCount = getCursorSize(cursorIndex);
     // Complete when the page holds one more item than its size or than the total. On the page the
     // total ends in, it is also complete at exactly total % size items: with 120 tracks in pages
     // of 50, page 2 is complete at 20.
     if ((trackCollection.dataCount == cursorCount + 1)
         || (trackCollection.dataCount == trackCount + 1)) {
      trackCollection.complete = true;
     } else {
      if (isInSameBlock(cursorIndex, trackCount)) {
       int trackPosition = trackCount % getCursorSize(cursorIndex);
       if (trackPosition == dataCount) {
        trackCollection.complete = true;
       }
      }
     }
    }
   }
  }

  // The number of pages this call created, not a page index.
  return (maxIndex);
 }

 public CursorState getCursorState(int index) {
  CursorState state = CursorState.CURSOR_NOT_FETCHED;
  // Listed up front so the FETCHING cases stay pending; only those remain listed when this
  // returns.
  pendingCursorIndexes.put(index, index);
  if (cursors.containsKey(index)) {
   TrackCollection trackCollection = (TrackCollection) cursors.get(index);
   if (trackCollection.isComplete()) {
    pendingCursorIndexes.remove(index);
    // A complete page goes to the cursor source right away, as a clone.
    cursorSource.setCursorCallback(cursorType, (TrackCollection) trackCollection.clone());
    state = CursorState.CURSOR_FETCHED;
   } else {
    state = CursorState.CURSOR_FETCHING;
   }
  } else if (prefetchedCursors.containsKey(index)) {
   state = CursorState.CURSOR_FETCHING;
  } else {
   pendingCursorIndexes.remove(index);
   state = CursorState.CURSOR_NOT_FETCHED;
  }
  return state;
 }

 @Override
 public boolean handleMessage(Message msg) {
  boolean next = false;
  switch (msg.what) {
   case PREFETCH_CURSORS:
    // Runs on the prefetch thread; arg1 non-zero means fetch forward, and arg2 is how many pages.
    next = Integer.valueOf(msg.arg1).intValue() != 0;

    prefetchAdjacent(next, Integer.valueOf(msg.arg2).intValue());
    break;

   case RESET_STATE:
    resetState();
    break;

   default:
    break;
  }
  // Every message, known or not, is reported as handled.
  return true;
 }

 private boolean shouldSkip() {
  // Returns false, so addTracks adds every non-null track.
  return false;
 }

 public void onCursorPrefetched(DataCursor cursor) {
  if (fetchingCursors.containsKey(cursor.cursorIndex)) {
   fetchingCursors.remove(cursor.cursorIndex);
   // A page with tracks starts loading track details; an empty page fails the awaited track with
   // CURSOR_FETCH_ERROR.
   if (cursor.trackCount > 0) {
    startTrackInfoFetch(cursor);
    // The wait ends here, and the track at pendingTrack goes to the callback when both exist.
    if (waitingForTrack && (currentCursor == cursor.cursorIndex)) {
     waitingForTrack = false;
     PlayerTrackInfo track = getTrack(pendingTrack);
     if ((track != null) && (trackCallback != null)) {
      trackCallback.onTrackReady(track);
     }
    }
   } else {
    if (waitingForTrack && (currentCursor == cursor.cursorIndex)) {
     if (trackCallback != null) {
      trackCallback.onStatusChanged(PlayerEvent.CURSOR_FETCH_ERROR);
     }
    }
   }
  }
 }

 public void setTrackCallback(TrackCallback callback) {
  this.trackCallback = callback;
  // A track buffered before any callback existed is delivered once, to the first non-null
  // callback.
  if(this.trackCallback != null && pendingTrackInfo != null){
      this.trackCallback.onTrackReady(pendingTrackInfo);
      pendingTrackInfo = null;
  }
 }

 protected void startPrefetchThread() {
  // Only one thread is made; later calls reuse it until stop or clearFetchQueues drops the
  // handler. getLooper waits until the new thread has its looper, and the name differs per cursor
  // type.
  if (handler == null) {
   HandlerThread taskThread = new HandlerThread("PrefetcherTaskThread" + cursorType);
   taskThread.start();
   looper = taskThread.getLooper();
   handler = new Handler(looper, this);
  }
 }

 /**
  * Halts this cursor's fetching, the counterpart of startPrefetchThread(): the prefetch thread stops; the pages
  * stay.
  */
 public void stop() {
  if (looper != null) {
   looper.quit();
   looper = null;
  }
  handler = null;
 }

 public void restoreCursors(HashMap cursors) {
  // Keeps the prefetch thread and prefetch state while emptying the maps.
  keepCursors = false;
  clearFetchQueues();
  if (cursors.size() != 0) {
   // Only complete pages are taken, each rewrapped with this manager as listener and keyed by its
   // own cursorIndex; incomplete ones are dropped.
   for (Object key : cursors.values()) {
    TrackCollection trackCollection = (TrackCollection) key;
    if (trackCollection.isComplete()) {
     trackCollection = new TrackCollection(trackCollection, this);
     this.cursors.put(trackCollection.cursorIndex, trackCollection);
    }
   }
  }
 }

 public void release() {
  // Stops any pending countdown and empties the pages while the prefetch thread keeps running,
  // then has the subclass refresh its counts.
  pendingFetch = false;
  keepCursors = false;
  clearFetchQueues();
  refreshCounts();
 }

 private boolean isInSameBlock(int cursorIndex, int trackCount) {
  // True when the total ends inside this page: 120 tracks in pages of 50 give 120 / 50 = 2, so
  // only page 2 matches.
  return (trackCount / getCursorSize(cursorIndex)) == cursorIndex;
 }
}
