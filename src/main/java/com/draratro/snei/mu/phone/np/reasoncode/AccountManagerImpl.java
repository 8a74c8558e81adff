/*
 * Downloads a sign-in ticket either synchronously or on a TaskRunner. Both paths fill an
 * AccountRequest, resolve the product code through AccountHelper, and call the static fetchTicket,
 * which loads a keystore from assets, posts the login through AuthClient and turns failures into
 * an NpException carrying an AccountErrorCode. For async calls the instance keeps one listener and
 * one runner; a new download cancels the previous runner, and the callbacks clear the listener
 * before notifying it, so it is told at most once.
 */
package com.draratro.snei.mu.phone.np.reasoncode;

import android.content.Context;

import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskCallback;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskRunner;
import com.draratro.snei.np.codes.AuthClient;
import com.draratro.snei.np.codes.NpClientException;
import com.draratro.snei.np.codes.NpReasonException;
import com.draratro.snei.np.codes.ReasonCode;
import net.cyleza.parser.UnsupportedVersionException;
import net.a.a.ticket.CredentialException;
import net.a.a.ticket.Ticket;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.KeyStoreException;

class AccountManagerImpl extends AccountManager implements TaskCallback {


    /**
     * Static so the static fetchTicket can open assets; each constructor call overwrites it with
     * the latest context.
     */
    private static Context appContext;
    private final Context context;

    /**
     * Filled lazily by resolveDeviceId so the device lookup runs at most once per instance.
     */
    private String deviceId = null;
    /**
     * Set while an async download is in flight; cleared by either callback or replaced by a new
     * download.
     */
    private TaskRunner taskRunner = null;
    /**
     * Cleared before being notified, so a later callback for the same download finds null and
     * stays silent.
     */
    private AccountListener listener = null;

    /**
     * constructor.
     * @param context context
     */
    public AccountManagerImpl(final Context context) {
        super();
        this.context = context;
        appContext = context;
    }

    /**
     * download ticket.
     * @param request AccountRequest
     * @param svcID String
     * @return Ticket
     * @throws NpException Exception
     */
    static Ticket fetchTicket(final AccountRequest request,
            final String svcID) throws NpException {
        TaskLog.warn(AccountManagerImpl.class, "download ticket start");

        TaskLog.info(AccountManagerImpl.class, " - username     : " + request.username);
        TaskLog.info(AccountManagerImpl.class, " - deviceid     : " + request.deviceId);
        TaskLog.info(AccountManagerImpl.class, " - serviceid    : " + svcID);
        TaskLog.info(AccountManagerImpl.class, " - serviceentity: " + request.serviceEntity);
        TaskLog.info(AccountManagerImpl.class, " - env          : " + request.env);

        // Null or empty credentials fail fast as INVALID_ACCOUNT before any keystore or network
        // work.
        if (isMissingCredentials(request.username, request.password)) {
            TaskLog.error(AccountManagerImpl.class,
                    "download ticket error: sign-in id or/and passwd is empty");
            throw new NpException(AccountErrorCode.INVALID_ACCOUNT);
        }

        Ticket ticket = null;
        // Non-null after any handled failure; checked after the finally block so the client is
        // shut down before the exception is thrown.
        AccountErrorCode accountEvent = null;
        // Set only for NpReasonException, so only that path gives the thrown exception a server
        // reason code.
        ReasonCode reason = null;
        AuthClient client = null;
        try {
            // The keystore is loaded from the app's assets and handed to AuthClient.
            KeyStore keystore = KeyStore.getInstance("bks");
            BufferedInputStream is = new BufferedInputStream(appContext
                    .getAssets().open("soda.bks"));
            // The try/finally closes the asset stream even if loading fails.
            try {
                keystore.load(is, "password".toCharArray());
            } finally {
                is.close();
            }
            client = new AuthClient(
                    request.env,
                    30000,
                    60000,
                    keystore,
                    "ja, en, fr, es, de, it, nl, pt, ru, ko, zh, ch, pl",
                    "4.0");
            // Sends the login, then parses the response before getTicket reads the ticket from it.
            client.postAccountLogin(request.username, request.password, request.deviceId, svcID,
                    request.serviceEntity);
            client.parseTicket();
            ticket = client.getTicket();

        } catch (KeyStoreException e) {
            TaskLog.error(AccountManagerImpl.class,
                    "KeyStore instance creation error: " + e);
            accountEvent = AccountErrorCode.UNKNOWN_ERROR;
        } catch (UnsupportedEncodingException ex) {
            // This handler must stay above the IOException one, because
            // UnsupportedEncodingException extends IOException.
            TaskLog.error(AccountManagerImpl.class,
                    " authGateway.setParams() error: " + ex);
            accountEvent = AccountErrorCode.UNKNOWN_ERROR;
        } catch (UnsupportedVersionException ex) {
            TaskLog.error(AccountManagerImpl.class,
                    " authGateway.execute() error: " + ex);
            accountEvent = AccountErrorCode.UNKNOWN_ERROR;
        } catch (CredentialException ex) {
            TaskLog.error(AccountManagerImpl.class,
                    " authGateway.execute() error: " + ex);
            accountEvent = AccountErrorCode.UNKNOWN_ERROR;
        } catch (IOException ex) {
            TaskLog.error(AccountManagerImpl.class,
                    "BufferedInputStream(tcontext.getAssets().open() error: "
                            + ex);
            accountEvent = AccountErrorCode.UNKNOWN_ERROR;
        } catch (NpClientException ex) {
            TaskLog.error(AccountManagerImpl.class, "ticket download error: " + ex);
            // Mapped through AccountHelper, which gives NETWORK_ERROR with no reason code
            // attached.
            accountEvent = AccountHelper.fromClientException(ex);
        } catch (NpReasonException ex) {
            TaskLog.error(AccountManagerImpl.class, "ticket download error: " + ex);
            accountEvent = AccountHelper.fromReasonException(ex);
            // Because the reason is kept, the resulting AccountEvent carries an AuthGatewayInfo
            // naming it.
            reason  = ex.getReason();
        } catch (Exception e) {
            TaskLog.error(AccountManagerImpl.class, "ticket download error: " + e);
            // Catch-all so other exceptions from the client also surface to callers as
            // NpException.
            accountEvent = AccountErrorCode.UNKNOWN_ERROR;
        } finally {
            if (client != null) {
                // Runs on success and on every handled failure, releasing the client before any
                // rethrow.
                client.shutdown();
            }
        }

        if (accountEvent != null) {
            TaskLog.error(AccountManagerImpl.class, "download ticket error: " + accountEvent.getLabel());
            // Example: a reason mapped to SERVER_BUSY throws an NpException whose message is
            // ServerBusy and whose event also holds the reason.
            throw new NpException(accountEvent, reason);
        }
        TaskLog.warn(AccountManagerImpl.class, "download ticket end");
        // Reached only when no handler ran; the ticket is whatever the client returned.
        return ticket;
    }

    private String resolveDeviceId() {
        if (deviceId == null) {
            deviceId = AccountHelper.getDeviceId(this.context);
        }
        return deviceId;
    }

    private static boolean isMissingCredentials(final String userId, final String passWd) {
        return (userId == null) || userId.equals("") || (passWd == null) || passWd.equals("");
    }

    @Override
    public Ticket downloadTicket(final String userId, final String passWd) throws NpException {
        // Synchronous path: runs on the caller's thread, including the possible extra ticket fetch
        // inside resolveProductCode.
        AccountRequest request = new AccountRequest();
        request.username = userId;
        request.password = passWd;
        request.deviceId = resolveDeviceId();
        request.serviceEntity = AccountHelper.getServiceEntity();
        request.env = AccountHelper.getEnvironment(context);
        request.nonProduction = AccountHelper.isNonProductionEnv(context);
        String svcID = AccountHelper.resolveProductCode(context, request);
        Ticket ticket = fetchTicket(request, svcID);
        return ticket;
    }

    @Override
    public void onComplete() {
        // If the listener is still set here, no result was delivered for it, so it is told CANCEL.
        taskRunner = null;
        if (listener != null) {
            AccountListener la = listener;
            listener = null;
            la.onAccountEvent(new AccountEvent(AccountErrorCode.CANCEL));
        }
    }

    @Override
    public void onResult(final Object result) {
        // The result object is the AccountTask itself, as returned by its createResult.
        handleResult((AccountTask) result);
    }

    /**
     * タスクの結果をListenerへ反映する.
     * @param task タスク.
     */
    public void handleResult(final AccountTask task) {
        // Clearing the listener before calling it lets the callback start a new download without
        // that new listener being wiped afterwards.
        taskRunner = null;
        if (listener != null) {
            AccountListener la = listener;
            listener = null;
            AccountEvent accountEvent = task.getAccountEvent();
            // A null event means no NpException was recorded; the listener then gets whatever
            // ticket the task holds.
            if (accountEvent == null) {
                la.onTicketReceived(task.getTicket());
            } else {
                la.onAccountEvent(accountEvent);
            }
        }
    }

    @Override
    public void downloadTicketAsync(final String userId, final String passWd,
            final AccountListener listener) {
        // The previous runner is cancelled before the listener field is replaced with the new one.
        if (taskRunner != null) {
            taskRunner.cancel(true);
            taskRunner = null;
        }

        this.listener = listener;
        AccountRequest request = new AccountRequest();
        request.username = userId;
        request.password = passWd;
        request.deviceId = resolveDeviceId();
        request.serviceEntity = AccountHelper.getServiceEntity();
        request.env = AccountHelper.getEnvironment(context);
        request.nonProduction = AccountHelper.isNonProductionEnv(context);
        // The task calls back into this instance through TaskCallback; product-code resolution
        // happens on the runner, not on this thread.
        taskRunner = new TaskRunner(new AccountTask(this, this.context, request));
        taskRunner.start();
    }
}
