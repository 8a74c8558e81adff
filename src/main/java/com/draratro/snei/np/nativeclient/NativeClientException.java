package com.draratro.snei.np.nativeclient;

/**
 * A failure on the client side: a malformed reply, a wrong length or tag, a request the protocol
 * version does not allow, or a failed connection.
 */
public class NativeClientException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NativeClientException(String message) {
        super(message);
    }

    public NativeClientException(Throwable cause) {
        super(cause);
    }

    public NativeClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
