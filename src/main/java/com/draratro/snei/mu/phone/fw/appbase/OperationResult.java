/*
 * Carries an operation's outcome to a ResultListener: a status, a payload whose type depends on
 * the status, and an optional exception.
 */
package com.draratro.snei.mu.phone.fw.appbase;

public class OperationResult {

    public final ResultStatus status;

    public final Object data;

    public final Exception error;

    public ActionRunnable listener;

    public OperationResult(Object data, ResultStatus status) {
        this.data = data;
        this.status = status;
        // The two-argument form always leaves error null.
        this.error = null;
    }

    public OperationResult(Object data, ResultStatus status, Exception error) {
        this.data = data;
        this.status = status;
        this.error = error;
    }

}
