/*
 * Callback interface through which an OperationResult is handed over via notifyResult.
 */
package com.draratro.snei.mu.phone.fw.appbase;

public interface ResultListener {
    void notifyResult(OperationResult aResult);
}
