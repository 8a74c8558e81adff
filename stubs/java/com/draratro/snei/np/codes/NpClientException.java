// Stand-in for the account/sign-in client library (not served): the sign-in request failed on the client's side
// (connection, TLS, a reply that can't be read); the cause says which.
package com.draratro.snei.np.codes;

public class NpClientException extends Exception {

    private static final long serialVersionUID = 1L;

    public NpClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
