package com.draratro.snei.mu.phone.fw.appbase;

import android.content.Context;

/**
 * The application context for an action execution.
 *
 */
public interface ActionContext {
    /**
     * @return  the UI context
     */
    Context getContext();

    /**
     * Delivers the result of an action.
     * @param result  The result of an action operation.
     */
    void deliverResult(OperationResult result);
}
