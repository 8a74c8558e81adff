/*
 * Owns the state a DataCollectionThread walks: a page's cursor and counts, the sequential
 * position, and a queue of requested indexes. The thread is created in the constructor but only
 * started by resumeFetch, or by requestFetch, which also replaces a thread that has ended. stop
 * and close end a pass through the stopped flag.
 */
package com.draratro.snei.mu.phone.player.cache;

import com.draratro.snei.mu.nutil.Logger;

import java.util.LinkedList;
import java.util.Queue;

public class DataCollector {
	private DataCollectionThread thread;
	final CollectionListener listener;
	boolean stopped = false;
	int nextTrackIndex = 0;
	int startIndex = 0;

	/**
	 * Is there a pending item in the #pendingQueue?
	 */
	volatile boolean hasPending = false;

	final Queue pendingQueue;

	boolean checkCountBreak = false;

	int fetchIndex = 0;

	DataCursor cursorData;

	int dataCount;

	/**
	 * 
	 * @param cursor
	 *            data cursor
	 * @param l
	 *            callback interface
	 */
	public DataCollector(DataCursor cursor, CollectionListener l) {
		listener = l;
		cursorData = cursor;
		dataCount = cursor.trackCount;
		startIndex = cursor.startIndex;
		cursorData.reachedBreak = false;
		pendingQueue = new LinkedList();
		thread = new DataCollectionThread(this);
	}
	
	public void enableCountBreak() {
		checkCountBreak = true;
	}
	
	public void setStartIndex(int index) {
		startIndex = index;
	}

	public synchronized void stop() {
		stopped = true;
		pendingQueue.clear();
		if (thread != null && !thread.isAlive()) {
			thread = null;
		}
	}

	
	public void setCurrentFetchIndex(int index) {
		// Shrinks the limit by the row offset within a 100-row page: index 230 lowers dataCount by
		// 30 and makes row 230 the next fetch position.
		dataCount -= index % 100;
		Logger.debug("setCurrentFetchIndex() fetchIndex: " + index
                + " mDataCount: " + dataCount, this);
		fetchIndex = index;
	}
	

	public void close() {
		stop();
		if (cursorData != null) {
			// A cursor that reached its page boundary has been handed on through onCursorFetched
			// and stays open.
			if (!cursorData.reachedBreak) {
				if (cursorData.cursor != null) {
					if (!cursorData.cursor.isClosed()) {
						Logger.debug("Closing cursor " + cursorData, this);
						cursorData.cursor.close();
					}
				}
			}
		}
	}

	public synchronized void requestFetch(int index) {
		hasPending = true;
		// The queue keeps the ten latest requests; an eleventh evicts the oldest.
		if (pendingQueue.size() == 10) {
			pendingQueue.remove();
		}
		pendingQueue.add(index);
		if (thread == null) {
			thread = new DataCollectionThread(this);
			thread.start();
		} else {
			if (!thread.isAlive()) {
				thread = null;
				thread = new DataCollectionThread(this);
				thread.start();
			}
		}
	}

	/**
	 * Starts the collector's thread unless a request (requestFetch, on another thread) has already
	 * started one: both are synchronized, so only one thread collects.
	 */
	public synchronized void resumeFetch() {
		if (thread != null) {
			if (thread.getState().equals(Thread.State.NEW)) {
				thread.start();
			}
		}
	}

}
