package com.draratro.snei.np.nativeclient.exception;

/**
 * The server answered with a result code other than success (byte 1 of the reply header).
 */
public class NativeServerException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final NativeServerSpec spec;

    public NativeServerException(NativeServerSpec spec) {
        super(spec.getMessage());
        this.spec = spec;
    }

    public boolean hasResponseBody() {
        return spec.hasResponseBody();
    }
}
