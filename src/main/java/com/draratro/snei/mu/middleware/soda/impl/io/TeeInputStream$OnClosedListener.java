package com.draratro.snei.mu.middleware.soda.impl.io;

/**
 * Listener when the input stream has been closed  
 */ 
public interface TeeInputStream$OnClosedListener {

    /**
     * Called when the stream has been closed
     * 
     * @param stream the stream that has been closed
     * @param clean true if the end of the source was reached and no write to the sink failed
     */ 
    void onClosed(TeeInputStream stream, boolean clean);

}
