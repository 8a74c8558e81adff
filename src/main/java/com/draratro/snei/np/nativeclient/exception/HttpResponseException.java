package com.draratro.snei.np.nativeclient.exception;

/**
 * The server answered with an HTTP status other than 200.
 */
public class HttpResponseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HttpResponseException(int code) {
        super("HTTP " + code + " " + StatusCode.getReasonCode(code).getMessage());
    }
}
