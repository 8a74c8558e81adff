/*
 * VigoError.check returns normally only for UWLOP_OK; every other value, UWLOP_FALSE included,
 * makes it throw.
 */
package com.draratro.snei.mu.middleware.vigo.util;

/**
 * Return codes from VigoOperations functions
 */
public class ErrorCodes {
    public static final int UWLOP_OK = 0;
    public static final int UWLOP_FALSE = 1;
    public static final int UWLOP_ERROR_NOT_IMPLEMENTED = -2147483646;
    public static final int UWLOP_ERROR_INVALID_ARG = -2147483644;
    public static final int UWLOP_ERROR_HTTP_BASE = -956301312;
}
