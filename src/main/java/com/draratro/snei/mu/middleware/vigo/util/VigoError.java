/*
 * Turns a native integer return code into either a normal return or a typed VigoException
 * subclass. check first supplies a hexadecimal message when none is given. Then, if an external
 * storage path has been recorded through setExternalStoragePath, it tests that directory for most
 * codes and reports a missing, unreadable or unwritable directory in place of the code's own
 * exception. Otherwise codes are matched against ranges and single values in a fixed order, with
 * plain VigoException as the fallback. The recorded path is a static field shared by all callers.
 */
package com.draratro.snei.mu.middleware.vigo.util;

import android.util.Log;

import com.draratro.snei.mu.middleware.vigo.exception.VigoAbortedException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoActionException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoActionsFullException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoConflictingIdException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoCryptoException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoDatabaseException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoDeviceUnavailableException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoExternalStoragePermissionException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoFileNotFoundException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoHttpException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoIdNotFoundException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoIllegalArgumentException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNetworkDisconnectedException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNetworkException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNoDataException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNoExternalStorageException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNoRightsException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNotImplementedException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNotSupportedException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoPrefetchFullException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoServiceBusyException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoSslException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoStorageException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoStorageFullException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoWarpException;

import java.io.File;

public class VigoError {

    /**
     * Null until setExternalStoragePath is called; a null or empty value skips the directory tests
     * in check.
     */
    static String externalStoragePath = null;

    /**
     * Passes a null message, so the thrown exception's message becomes the code in hexadecimal.
     */
    public static void check(final int code) throws VigoException {
        check(code, null);
    }

    public static void setExternalStoragePath(final String externalStoragePath_) {
        externalStoragePath = externalStoragePath_;
    }

    /**
     * Returns only for UWLOP_OK; every other code ends in a throw, because the last statement
     * throws unconditionally.
     */
    public static void check(final int code, String message) throws VigoException {
        if (code == ErrorCodes.UWLOP_OK) {
            return;
        }

        // Example: UWLOP_ERROR_NOT_IMPLEMENTED (-2147483646) with a null or empty message gets
        // "0x80000002", since toHexString prints the two's-complement bits of a negative int.
        if ((message == null) || (message.length() == 0)) {
            message = "0x" + Integer.toHexString(code);
        }

        // The exempt codes are exactly those mapped below to HTTP, SSL, network, id, action,
        // aborted, not-implemented, not-supported, WARP, no-rights and busy exceptions. All other
        // codes get the directory test first, including invalid-argument, no-data, storage,
        // database and unmapped codes.
        if ((externalStoragePath != null) && !externalStoragePath.equals("")) {
            // These codes are reported without checking the external storage
            if (!((code >= ErrorCodes.UWLOP_ERROR_HTTP_BASE + 300) && (code <= ErrorCodes.UWLOP_ERROR_HTTP_BASE + 505))
                    && !((code >= -922746879) && (code <= -922746875))
                    && (code != -2147483623)
                    && (code != -2147483622)
                    && (code != -2147483642)
                    && (code != -2147483641)
                    && (code != -973078525)
                    && !((code >= -973078527) && (code <= -973078524))
                    && (code != -2147483614)
                    && (code != ErrorCodes.UWLOP_ERROR_NOT_IMPLEMENTED)
                    && (code != -2147483621)
                    && (code != -939524095)
                    && (code != -2147483611)
                    && (code != -2147483618)) {
                // The three tests run in order and stop at the first failure, so a path that
                // exists as a plain file fails the directory test. The thrown exception keeps the
                // original code and message. If all three pass, control falls through to the
                // normal mapping below.
                final File external = new File(externalStoragePath);
                if (!external.isDirectory()) {
                    Log.e("VigoError", externalStoragePath + " is not a directory");
                    throw new VigoNoExternalStorageException(code, message);
                }
                if (!external.canRead()) {
                    Log.e("VigoError", externalStoragePath + " is not readable");
                    throw new VigoExternalStoragePermissionException(code, message);
                }
                if (!external.canWrite()) {
                    Log.e("VigoError", externalStoragePath + " is not writable");
                    throw new VigoExternalStoragePermissionException(code, message);
                }
            }
        }

        // HTTP errors, offset from UWLOP_ERROR_HTTP_BASE
        if ((code >= ErrorCodes.UWLOP_ERROR_HTTP_BASE + 300) && (code <= ErrorCodes.UWLOP_ERROR_HTTP_BASE + 505)) {
            // Example: UWLOP_ERROR_HTTP_BASE + 404 = -956300908 lies between the range ends
            // -956301012 and -956300807, so it is thrown here.
            throw new VigoHttpException(code, message);
        }

        if ((code >= -922746879) && (code <= -922746875)) {
            throw new VigoSslException(code, message);
        }

        if (code == -2147483623) {
            throw new VigoNetworkDisconnectedException(code, message);
        } else if (code == -2147483622) {
            throw new VigoNetworkException(code, message);
        } else if (code == -2147483642) {
            throw new VigoIdNotFoundException(code, message);
        } else if (code == -2147483641) {
            throw new VigoConflictingIdException(code, message);
        } else if (code == -2147483640) {
            throw new VigoDatabaseException(code, message);
        } else if (code == -989855742) {
            throw new VigoPrefetchFullException(code, message);
        } else if (code == -1040187391) {
            throw new VigoFileNotFoundException(code, message);
        } else if (code == -1040187387) {
            throw new VigoDeviceUnavailableException(code, message);
        } else if (code == -1040187379) {
            throw new VigoCryptoException(code, message);
        }

        // Reached only by codes not already thrown above. The file-not-found, device-unavailable
        // and crypto codes also lie in this range, so moving this test earlier would turn them
        // into plain VigoStorageException.
        if ((code >= -1040187391) && (code <= -1040187378)) {
            throw new VigoStorageException(code, message);
        }

        // -973078525 lies inside the action range tested next, so checking it first gives it the
        // more specific VigoActionsFullException.
        if (code == -973078525) {
            throw new VigoActionsFullException(code, message);
        } else if ((code >= -973078527) && (code <= -973078524)) {
            throw new VigoActionException(code, message);
        } else if (code == -2147483614) {
            throw new VigoAbortedException(code, message);
        } else if (code == ErrorCodes.UWLOP_ERROR_INVALID_ARG) {
            // Invalid-argument and no-data codes are not exempt from the directory test, so with a
            // bad storage directory they surface as storage exceptions instead of reaching these
            // branches.
            throw new VigoIllegalArgumentException(code, message);
        } else if (code == ErrorCodes.UWLOP_ERROR_NOT_IMPLEMENTED) {
            throw new VigoNotImplementedException(code, message);
        } else if (code == -2147483621) {
            throw new VigoNotSupportedException(code, message);
        } else if (code == -989855743) {
            throw new VigoStorageFullException(code, message);
        } else if (code == -939524095) { // WARP error
            throw new VigoWarpException(code, message);
        } else if (code == -2147483611) {
            throw new VigoNoRightsException(code, message);
        } else if (code == -2147483624) {
            throw new VigoNoDataException(code, message);
        } else if (code == -2147483618) {
            throw new VigoServiceBusyException(code, message);
        }

        // Fallback for every nonzero code matched by nothing above, including positive codes such
        // as UWLOP_FALSE.
        throw new VigoException(code, message);
    }

}
