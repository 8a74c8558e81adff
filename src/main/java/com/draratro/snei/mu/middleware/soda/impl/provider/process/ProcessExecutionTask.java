/*
 * Runs one ProcessBase on whatever thread executes this Runnable, then reports the outcome through
 * the process's own notifyProcessComplete. After exec returns, a result of one of six list types
 * goes to the ObjectCacheController singleton before the OK notification, and any other result is
 * not cached. Failures from the Omni exception family are turned into the matching Soda runtime
 * exception and reported with ERROR. Callers therefore see the outcome only through the
 * notification, because run itself lets no exception escape.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaAbortRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaSSLValidationRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerMaintenanceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniArtistList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerArtistList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerReleaseList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniReleaseList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniAbortedException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniNetworkException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniSSLException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniServerException;
import com.draratro.snei.mu.middleware.soda.impl.provider.ObjectCacheController;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

/**
 * Runs a process, caches list results and notifies its completion
 */
class ProcessExecutionTask implements Runnable {

    /**
     * The process to run. Its result field is read after exec, and its notifyProcessComplete
     * receives the outcome.
     */
    final ProcessBase process;

    ProcessExecutionTask(ProcessBase p) {
        process = p;
    }

    @Override
    public void run() {
        try {
            // exec is expected to fill process.result, and the branches below read it only after
            // exec returns normally.
            process.exec();

            // Only the first matching instanceof branch runs, so each customer variant is tested
            // before its plain list type. A null result matches no branch, is not cached and is
            // still reported as OK.
            if (process.result instanceof OmniCustomerTrackList) {
                final OmniCustomerTrackList list = (OmniCustomerTrackList) process.result;
                ObjectCacheController.getSingleton().add(list);
            } else if (process.result instanceof OmniTrackList) {
                final OmniTrackList list = (OmniTrackList) process.result;
                ObjectCacheController.getSingleton().add(list);
            } else if (process.result instanceof OmniCustomerReleaseList) {
                final OmniCustomerReleaseList list = (OmniCustomerReleaseList) process.result;
                ObjectCacheController.getSingleton().add(list);
            } else if (process.result instanceof OmniReleaseList) {
                final OmniReleaseList list = (OmniReleaseList) process.result;
                ObjectCacheController.getSingleton().add(list);
            } else if (process.result instanceof OmniCustomerArtistList) {
                final OmniCustomerArtistList list = (OmniCustomerArtistList) process.result;
                ObjectCacheController.getSingleton().add(list);
            } else if (process.result instanceof OmniArtistList) {
                final OmniArtistList list = (OmniArtistList) process.result;
                ObjectCacheController.getSingleton().add(list);
            }

            // This is reached only after caching. An exception thrown while caching, or by this
            // call, falls into the generic catch below and is then reported with ERROR.
            process.notifyProcessComplete(ProcessListener.ERROR_CODE.OK, null);
        } catch (OmniSSLException e) {
            // Catch clauses are matched top to bottom, so each specific Omni handler must stay
            // above the OmniException one to keep its own Soda exception type.
            process.notifyProcessComplete(ProcessListener.ERROR_CODE.ERROR, new SodaSSLValidationRuntimeException(e));
        } catch (OmniNetworkException e) {
            process.notifyProcessComplete(ProcessListener.ERROR_CODE.ERROR, new SodaNetworkRuntimeException(e));
        } catch (OmniServerException e) {
            final int code = e.getHttpResponseCode();
            // HTTP 503 (Service Unavailable) is reported as server maintenance. Any other status,
            // for example 500, becomes a plain server error.
            if (code == 503) {
                process.notifyProcessComplete(ProcessListener.ERROR_CODE.ERROR, new SodaServerMaintenanceRuntimeException(e));
            } else {
                process.notifyProcessComplete(ProcessListener.ERROR_CODE.ERROR, new SodaServerRuntimeException(e));
            }
        } catch (OmniAbortedException e) {
            process.notifyProcessComplete(ProcessListener.ERROR_CODE.ERROR, new SodaAbortRuntimeException(e));
        } catch (OmniException e) {
            process.notifyProcessComplete(ProcessListener.ERROR_CODE.ERROR, new SodaRuntimeException(e));
        } catch (Exception e) {
            // Only this non-Omni case is logged, with its stack trace, before being wrapped in the
            // generic SodaRuntimeException.
            LogEx.e(process.TAGM, "ProcessBase", "Exception in process(). " + e.getLocalizedMessage(), e);
            process.notifyProcessComplete(ProcessListener.ERROR_CODE.ERROR, new SodaRuntimeException(e));
        }
    }
}
