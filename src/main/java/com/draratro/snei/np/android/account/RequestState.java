package com.draratro.snei.np.android.account;

import android.os.Bundle;

/**
 * Simple wrapper class for storing the results of a request and identifying the callback for it.
 */
final class RequestState {

    /**
     * The listener for the request.
     */
    private final RequestCallback listener;
    /**
     * Whether or not the request succeeded.
     */
    private final boolean success;
    /**
     * The result bundle of the request.
     */
    private Bundle result;

    /**
     * Initializes the state with the result to be returned.
     *
     * @param success
     *            Whether or not the request succeeded.
     * @param listener
     *            The listener for the request.
     */
    public RequestState(final boolean success, final RequestCallback listener) {
        // Only the result can change after construction. The listener and the success flag are
        // fixed here.
        this.listener = listener;
        this.success = success;
        // A null result means none has been set yet, which is exactly what hasResult() tests.
        this.result = null;
    }

    /**
     * Set the result for the state.
     *
     * @param result
     *            The bundle to set as the result.
     */
    public void setResult(final Bundle result) {
        // The bundle is stored as given. Passing null makes hasResult() return false again.
        this.result = result;
    }

    /**
     * The success for the request.
     *
     * @return True if the request was successful, otherwise false.
     */
    public boolean isSuccess() {
        return this.success;
    }

    /**
     * The listener for the request.
     *
     * @return The RequestCallback for this request.
     */
    public RequestCallback getListener() {
        return this.listener;
    }

    /**
     * The result bundle for the state.
     *
     * @return The bundle associated with the request or null if none is present.
     */
    public Bundle getResult() {
        return this.result;
    }

    /**
     * Whether or not the request has a result bundle associated with it.
     *
     * @return True if a result bundle is set, otherwise false.
     */
    public boolean hasResult() {
        return this.result != null;
    }
}
