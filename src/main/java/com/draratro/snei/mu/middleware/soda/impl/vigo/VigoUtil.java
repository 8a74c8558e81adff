/*
 * Translates between the native Vigo layer and the Soda API. convertException maps each
 * VigoException subtype to a Soda runtime exception, and toVigoSubscriptionType turns a
 * Subscription into an integer code. Both are stateless static methods.
 */
package com.draratro.snei.mu.middleware.soda.impl.vigo;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaAbortRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaExternalStoragePermissionRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIORuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNoExternalStorageRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNoRightsRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaSSLValidationRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerMaintenanceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.NpTicketUtils.Subscription;
import com.draratro.snei.mu.middleware.vigo.exception.VigoAbortedException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoActionException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoDatabaseException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoExternalStoragePermissionException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoHttpException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoIllegalArgumentException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNetworkDisconnectedException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNetworkException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNoDataException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNoExternalStorageException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNoRightsException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNotImplementedException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNotSupportedException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoSslException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoStorageException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoWarpException;

import java.net.HttpURLConnection;

public class VigoUtil {
    protected final static String moduleTag = LogEx.modules.UTIL.name();
    protected final static String classTag = VigoUtil.class.getSimpleName();

    /**
     * Tests the exception in a fixed instanceof order, so an exception matching more than one
     * branch takes the first, and every mapped case keeps the original as the cause. A null
     * argument or an unlisted subtype reaches the last branch, where SodaRuntimeException is built
     * with no arguments and the original is not attached.
     */
    public static SodaRuntimeException convertException(VigoException vigoException) {
        SodaRuntimeException sodaException;
        if (vigoException instanceof VigoAbortedException) {
            sodaException = new SodaAbortRuntimeException(vigoException);
        } else if (vigoException instanceof VigoHttpException) {
            VigoHttpException http = (VigoHttpException) vigoException;
            // 503 Service Unavailable is reported as server maintenance. Any other code, such as
            // 404 or 500, becomes SodaServerRuntimeException with that status code set so callers
            // can read it.
            if (http.getHttpCode() == HttpURLConnection.HTTP_UNAVAILABLE) {
                sodaException = new SodaServerMaintenanceRuntimeException(http);
            } else {
                sodaException = new SodaServerRuntimeException(http);
                ((SodaServerRuntimeException) sodaException).setStatusCode(http.getHttpCode());
            }
        } else if (vigoException instanceof VigoIllegalArgumentException) {
            sodaException = new SodaIllegalArgumentRuntimeException(vigoException);
        } else if (vigoException instanceof VigoNetworkDisconnectedException) {
            // A disconnected network is reported as an illegal mode state, not a network error,
            // and this check comes before the general VigoNetworkException branch.
            sodaException = new SodaIllegalModeStateRuntimeException(vigoException);
        } else if (vigoException instanceof VigoNetworkException) {
            sodaException = new SodaNetworkRuntimeException(vigoException);
        } else if (vigoException instanceof VigoSslException) {
            sodaException = new SodaSSLValidationRuntimeException(vigoException);
        } else if (vigoException instanceof VigoNoExternalStorageException) {
            sodaException = new SodaNoExternalStorageRuntimeException(vigoException);
        } else if (vigoException instanceof VigoExternalStoragePermissionException) {
            sodaException = new SodaExternalStoragePermissionRuntimeException(vigoException);
        } else if (vigoException instanceof VigoStorageException) {
            sodaException = new SodaIORuntimeException(vigoException);
        } else if (vigoException instanceof VigoWarpException) {
            // Warp, not-supported and not-implemented errors all become server errors without a
            // status code, unlike the HTTP branch.
            sodaException = new SodaServerRuntimeException(vigoException);
        } else if (vigoException instanceof VigoActionException) {
            // Action, database and no-data errors have no more specific Soda type and become plain
            // SodaRuntimeException with the cause attached.
            sodaException = new SodaRuntimeException(vigoException);
        } else if (vigoException instanceof VigoDatabaseException) {
            sodaException = new SodaRuntimeException(vigoException);
        } else if (vigoException instanceof VigoNotSupportedException) {
            sodaException = new SodaServerRuntimeException(vigoException);
        } else if (vigoException instanceof VigoNotImplementedException) {
            sodaException = new SodaServerRuntimeException(vigoException);
        } else if (vigoException instanceof VigoNoRightsException) {
            sodaException = new SodaNoRightsRuntimeException(vigoException);
        } else if (vigoException instanceof VigoNoDataException) {
            sodaException = new SodaRuntimeException(vigoException);
        } else {
            sodaException = new SodaRuntimeException();
        }
        return sodaException;
    }

    /**
     * Maps BASIC to 0 and PREMIUM to 1. Any other constant throws
     * SodaIllegalArgumentRuntimeException naming it, and a null subscription throws
     * NullPointerException from the switch.
     */
    public static int toVigoSubscriptionType(Subscription subscription) {
        final int result; 
        switch (subscription) {
        case BASIC:
            result = 0;
            return result;
        case PREMIUM:
            result = 1;
            return result;
        default:
            throw new SodaIllegalArgumentRuntimeException("invalid subsctiption:" + subscription);
        }
    }
}
