package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;

/**
 * Listener that is notified when a process has completed executing.
 * 
 */
public interface ProcessListener {

    /**
     * Outcome passed to onProcessComplete together with a SodaRuntimeException argument.
     */
    public enum ERROR_CODE {
        OK, ERROR, ABORT
    }

    public void onProcessComplete(ERROR_CODE errorCode, SodaRuntimeException exception);

}
