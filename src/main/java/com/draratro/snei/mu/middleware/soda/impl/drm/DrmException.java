package com.draratro.snei.mu.middleware.soda.impl.drm;

/**
 * Exception implementation for DRM.
 */
public class DrmException extends Exception {
	/**
	 * Constant indicates no error code available.
	 */
	public static final int NO_ERROR = -1;
	
    /**
     * Both codes stay NO_ERROR unless they are given to a constructor or set afterwards through a
     * setter.
     */
    private int mMdsReasonCode = NO_ERROR;
    private int mNautilusErrorCode = NO_ERROR;

    public DrmException() {
    }

    public DrmException(final String detailMessage) {
        super(detailMessage);
    }

    public DrmException(final String detailMessage, final int mdsReasonCode, final int nautilusErrorCode) {
        super(detailMessage);
        mMdsReasonCode = mdsReasonCode;
        mNautilusErrorCode = nautilusErrorCode;
    }

    public DrmException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DrmException(final String detailMessage, final Throwable throwable, final int mdsReasonCode, final int nautilusErrorCode) {
        super(detailMessage, throwable);
        mMdsReasonCode = mdsReasonCode;
        mNautilusErrorCode = nautilusErrorCode;
    }

    public DrmException(final Throwable throwable) {
        super(throwable);
    }

    public DrmException(final Throwable throwable, final int mdsReasonCode, final int nautilusErrorCode) {
        super(throwable);
        mMdsReasonCode = mdsReasonCode;
        mNautilusErrorCode = nautilusErrorCode;
    }

    /**
     * Gets MDS reason code.
     * @return MDS reason code or {@link #NO_ERROR}.
     */
    public int getMdsReasonCode() {
        return mMdsReasonCode;
    }

    /**
     * Gets Nautilus error code.
     * @return Nautilus error code or {@link #NO_ERROR}.
     */
    public int getNautilusErrorCode() {
        return mNautilusErrorCode;
    }

    /**
     * Sets MDS reason code.
     * @param code the MDS reason code
     */
    public void setMdsReasonCode(final int code) {
        mMdsReasonCode = code;
    }

    /**
     * Sets Nautilus error code.
     * @param code the Nautilus error code
     */
    public void setNautilusErrorCode(final int code) {
        mNautilusErrorCode = code;
    }
}
