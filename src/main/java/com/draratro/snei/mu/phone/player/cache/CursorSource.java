package com.draratro.snei.mu.phone.player.cache;

/**
 * Provides contract for prefetching and fetching cursor pages
 */
public interface CursorSource {
    /**
     * prefetch task
     */
    public void prefetch(int id);
    
    /**
     * Sets DataCursor for the given cursor type
     */
    public void setChangeListener(int cursorType, DataCursor dataCursor);
    
    /**
     * Sets TrackCollection for the given cursor type
     */
    public void setCursorCallback(int cursorType, TrackCollection trackCursor);
    
    /**
     * Sets the query string
     */
    public void setQuery(String query);
    
    /**
     * Provides the state of the cursor page
     * @return CursorState
     */
    public CursorState fetchCursor(int cursorIndex, int pageSize);
    
    /**
     * Ends use of this source; the contract sets no rule for prefetch, fetch or setter calls made
     * after close.
     */
    public void close();
}
