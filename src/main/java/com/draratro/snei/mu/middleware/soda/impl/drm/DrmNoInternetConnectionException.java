/*
 * DrmException subclass that toDrmException returns for error events of type 2005; its
 * constructors only forward to DrmException, so both codes stay NO_ERROR.
 */
package com.draratro.snei.mu.middleware.soda.impl.drm;

public class DrmNoInternetConnectionException extends DrmException {

	public DrmNoInternetConnectionException() {
        super();
    }
    public DrmNoInternetConnectionException(String msg) {
        super(msg);
    }
    public DrmNoInternetConnectionException(Throwable e) {
        super(e);
    }
    public DrmNoInternetConnectionException(String msg, Throwable t) {
        super(msg, t);
    }

}
