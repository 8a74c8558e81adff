/*
 * Serves one page's track list while a DataCollector fills it in the background. onTrackUpdated
 * maps each reported absolute index to a list slot. getTrack returns a filled slot, or queues a
 * fetch and returns null; the track then arrives through onTrackLoaded. updateCursor attaches a
 * further cursor, and onFinished marks completion and closes the cursor.
 */
package com.draratro.snei.mu.phone.player.cache;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;

import java.util.ArrayList;

/**
 * Holds a preallocated track list for one cursor page; slots stay null until the collector fills
 * them.
 */
public class TrackCollection implements CollectionListener, Cloneable {
	
	
	public ArrayList tracks;
	protected int dataCount;
	private int startIndex;
	public int cursorIndex;
	private DataCollector collector;
	private CacheListener listener;
	private boolean negativeCursor = false;
    boolean complete = false;
    private int savedDataCount = 0;
    private int lastFetchIndex=0;

    
	/**
	 * dataCount becomes the smaller of the cursor's row count and maxTrackCount, and maxTrackCount
	 * null slots are allocated.
	 */
	public TrackCollection(DataCursor cursorData, CacheListener listener,
			int maxTrackCount) {
		initialize(cursorData, listener, maxTrackCount);
    	// Stop collecting at this cursor's page boundary
    	collector.enableCountBreak();
	}

    /**
     * No count break here, so the collector walks every row up to the cursor's count.
     */
    public TrackCollection(DataCursor cursorData, CacheListener listener) {
            initialize(cursorData, listener, cursorData.trackCount);
    }
    

    /**
     * The copy puts the source's track objects in a new list but has no collector, so getTrack
     * returns only slots already filled and never fetches.
     */
    public TrackCollection(TrackCollection source, CacheListener listener) {
        complete = source.complete;
        this.listener = listener;
        this.dataCount = source.dataCount;
        this.tracks = new ArrayList(source.tracks);
        this.startIndex = source.startIndex;
        this.cursorIndex = source.cursorIndex;
        if (cursorIndex < 0) {
            negativeCursor = true;
        }
    }
    
	private void initialize(
	        DataCursor cursorData, CacheListener listener, int maxTrackCount) {
        complete = false;
        this.listener = listener;
		if (cursorData != null) {
			Logger.debug("initDataCollectionObject(): cursorObj.trackCount:" + cursorData.trackCount
					+ " dataCount: " + maxTrackCount, this);
			if (cursorData.trackCount > maxTrackCount) {
				dataCount = maxTrackCount;
			} else {
				dataCount = cursorData.trackCount;
			}
			
			allocateTracks(maxTrackCount);

	        startIndex = cursorData.startIndex;
	        cursorIndex = cursorData.cursorIndex;

			if (cursorIndex < 0) {
	            negativeCursor = true;
	        }

			collector = new DataCollector(cursorData, this);

		}
	}

    private void allocateTracks(int maxCount) {
        tracks = new ArrayList(maxCount);
        for (int i = 0; i < maxCount; i++) {
            tracks.add(i, null);
        }
    }

	@Override
	public void onFinished() {
	    // Slots count whether filled or not, so a list preallocated to dataCount slots passes.
	    if (tracks.size() >= dataCount) {
	    	complete = true;
	        releaseCursor();
	        if (listener != null) {
	            listener.onCountChanged(cursorIndex);
	        }
	    }
	}
	
	
	public void adjustCount(int index) {
		// Kept in step with DataCollector.setCurrentFetchIndex: index 250 lowers both counts by
		// 50.
		dataCount -= index % 100;
        if (collector != null) {
            collector.setCurrentFetchIndex(index);
        }
	}
	
	public void setListener(CacheListener l) {
	    this.listener = l;
	}
	
	@Override
	public void onTrackUpdated(PlayerTrackInfo info, PlayerEvent event) {
        if (info != null && event != null) {
            Logger.debug("trackInfoUpdate()"
                    + " info.trackIndex: " + info.index
                    + " Cursor index: " + cursorIndex, this);
            if (PlayerEvent.SUCCESS.equals(event)) {
                int trackIndex = info.index;
                // Example: startIndex 100 and info.index 137 give slot 37.
                int listIndex = trackIndex - startIndex;
                Logger.debug("trackInfoUpdate()"
                        + " mStartIndex: " + startIndex
                        + " listIndex: " + listIndex, this
                        );
                // The slot uses the unflipped index, while the reported index becomes negative and
                // one-based: 5 becomes -6.
                if (negativeCursor) {
                    trackIndex++;
                    info.index = -trackIndex;
                    info.flipped = true;
                }
                if (listIndex >= 0) {
                    synchronized (this) {
                        // The list grows with null slots when an index lies past its end; a filled
                        // slot is never overwritten.
                        while (tracks.size() <= listIndex) {
                            tracks.add(null);
                        }
                        if (tracks.get(listIndex) == null) {
                            tracks.set(listIndex, info);
                        }
                    }
                    
                    // Only tracks the collector took from the request queue are announced,
                    // answering requests such as a getTrack call that returned null.
                    if (info.queued) {
                        if (listener != null) {
                            listener.onTrackLoaded(info, event);
                        }
                    }

                }
            }
            
        }
    }
	

	public void updateCursor(DataCursor cursorObj) {
		if (cursorObj != null) {
		    complete = false;
	        
			// The new collector is not started here; resumeFetch or a getTrack request starts it.
			collector = new DataCollector(cursorObj, this);
	        
			if (collector != null) {
				// Stop collecting at this cursor's page boundary
				collector.enableCountBreak();
			}
			
			Logger.debug("updateDataCollection(): cursorIndex: " + cursorIndex, this);
	        
			savedDataCount = dataCount;
			
            if (collector != null) {
                // Rows of the new cursor are numbered after the tracks already held: with
                // cursorIndex 2 and dataCount 40, its first row is reported as 240, which fills
                // slot 40 when startIndex is 200.
                collector.setStartIndex(dataCount + (cursorIndex * 100));
            }

			// The count is capped at 100: 40 held plus 80 new gives 100.
			if (dataCount + cursorObj.trackCount > 100) {
                dataCount = 100;
            } else {
                dataCount += cursorObj.trackCount;
            }

			lastFetchIndex = 0;

		}
	}
	
	@Override
	public void onCursorFetched(DataCursor cursorData, int currentFetchIndex) {
		// Later requests subtract this position; updateCursor resets it to 0.
		lastFetchIndex = currentFetchIndex;
		listener.onPageReady(cursorData, currentFetchIndex);
	}

	
	public PlayerTrackInfo getTrack(int iTrackIndex) {
		PlayerTrackInfo info = null;
		
		Logger.debug("getTrackInfo() index: " + iTrackIndex
				+ " Cursor Index: " + cursorIndex
				+ " mDataCount: " + dataCount, this);
		
		// Example: index 70 with savedDataCount 40 and lastFetchIndex 0 requests collector index
		// 30. With collector start 240, that row comes back as 270 and fills slot 70 when
		// startIndex is 200.
		if (iTrackIndex >= dataCount) {
			if (collector != null) {
				collector.requestFetch(iTrackIndex - savedDataCount - lastFetchIndex);
			}
		} else {
		    // Negative indexes and those past the list's end return null without a request.
		    if (iTrackIndex >= 0) {
		        if (iTrackIndex + 1 <= tracks.size()) {
		            // An empty slot is requested before the collector can fill it and end its walk,
		            // so the request is served and reported.
		            synchronized (this) {
		                info = (PlayerTrackInfo) tracks.get(iTrackIndex);
		                if (info == null) {
		                    if (collector != null) {
		                        collector.requestFetch(iTrackIndex - savedDataCount - lastFetchIndex);
		                    }
		                }
		            }
		        }
		    }
		}
		return info;
	}
	
	public void resumeFetch() {
		collector.resumeFetch();
	}
	
	public int getDataCount() {
		return dataCount;
	}
	
	@Override
	protected Object clone()
		    {
		Object o = null;
		        
		        try 
		        {
		            o = super.clone();
		            
		        }
		        catch (CloneNotSupportedException e) 
		        {
		            o = e;
		        }

		        return o;
		    }
		    
    /**
     * Afterwards getTrack can no longer request tracks, since requests need a collector.
     */
    public void releaseCursor() {
        if (collector != null) {
            collector.close();
            collector = null;
        }
    }

    public boolean isComplete() {
        return complete;
    }
    
}
