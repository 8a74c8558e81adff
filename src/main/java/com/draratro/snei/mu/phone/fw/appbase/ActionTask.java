package com.draratro.snei.mu.phone.fw.appbase;

import android.content.Context;
import android.content.Intent;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.actionparam.ChannelCategoriesQuery;
import com.draratro.snei.mu.phone.browser.actionparam.ChannelListQuery;
import com.draratro.snei.mu.phone.browser.actionparam.PlaylistListParam;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseDetailQuery;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseListParam;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseSearchParam;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

/**
 * Runs one submitted action. It checks whether the action may execute, runs doExecute, removes
 * its own runningTasks entry and dispatches the result.
 */
class ActionTask implements Runnable {
    final BaseAction action;

    private ActionParam actionParam = null;

    ActionTask(BaseAction action, ActionParam aParam) {
        this.action = action;
        this.actionParam = aParam;
    }

    /**
     * Returns whether the action may run. Deciding can also shut down the shared executor,
     * broadcast a connectivity change or run ticket registration.
     */
    private boolean handleExecutionPossibility(ExecutionState executionState) {
        boolean result = true;

        if (!(this.action instanceof CoverArtTask)) {
            // Cover art task is always allowed to execute which is handled by
            // the return to default, result=true

            // Flag to indicate if offline mode is enabled or not
            boolean isOfflineMode = false;
            boolean disableAutonomousModeChange = false;

            // Get Shared Preferences
            Context context = this.action.controller.getContext();
            // 0 == Online Mode
            int onlineOfflineMode = BrowserPrefs.getInt(context, "PREF_FILE_BROWSER",
                    "KEY_OFFLINE_ONLINE_MODE", 0);
            // A stored 1 means offline; the default 0 means online.
            isOfflineMode = onlineOfflineMode == 1;

            // Autonomous mode change is disabled only when the key holds 0. A missing key defaults
            // to 1, which keeps it enabled.
            disableAutonomousModeChange = BrowserPrefs.getInt(context,
                    "PREF_FILE_BROWSER", "KEY_OFFLINE_MODE_USER", 1) == 0;

            switch (executionState) {
                case NETWORK_UNAVAILABLE:
                    if (isOfflineMode) {
                        // In offline mode, still allow actions to proceed.
                        result = true;
                    } else {
                        // In online mode, we don't allow action to be executed.
                        final QriocityMusicApplication app = (QriocityMusicApplication) context
                                .getApplicationContext();
                        // After shutdown, submitAction skips the executor while it is terminating,
                        // and any later submission is rejected and only logged.
                        app.shutdownExecutor();

                        Logger.debug("Send broadcast to NetworkChangeReceiver", this);
                        Intent sendIntent = new Intent("com.draratro.snei.mu.phone.CONNECTIVITY_CHANGE");
                        sendIntent.putExtra("connectivity", false);
                        sendIntent.putExtra("network-from-startup", false);
                        context.sendBroadcast(sendIntent);
                        result = false;
                    }
                    break;

                case TICKET_RENEW_NECESSARY:
                    if (isOfflineMode) {
                        // If in offline mode, allow action to be executed, no
                        // Soda operation will be done anyway
                        result = true;
                    } else {
                        // If in online mode, start the ticket renewal
                        if (this.action.ticketManager.startRegistration(context)
                                .equals(AuthResult.SUCCEEDED)) {
                            result = true;
                        } else {
                            final QriocityMusicApplication app = (QriocityMusicApplication) context
                                    .getApplicationContext();
                            app.shutdownExecutor();
                            result = false;
                        }
                    }
                    break;

                case INTERRUPTED:
                    // result is returned as false. Default value is as true.
                	result = false;
                    break;

                case ACTION_EXECUTABLE:
                    // If action is valid, allow to execute
                    result = true;
                    break;
            }
            // If in offline mode, autonomous mode change is allowed and the
            // network is available, NetworkChangeReceiver should receive the
            // broadcast intent with connectivity changed to true.
            if (isOfflineMode && !disableAutonomousModeChange && this.action.isNetworkAvailable()) {
                Logger.debug("Send broadcast to NetworkChangeReceiver", this);
                Intent sendIntent = new Intent("com.draratro.snei.mu.phone.CONNECTIVITY_CHANGE");
                sendIntent.putExtra("connectivity", true);
                sendIntent.putExtra("network-from-startup", false);
                context.sendBroadcast(sendIntent);
            }
        }
        return result;
    }

    public void run() {
        // synchronized operation starts
        synchronized (BaseAction.actionLock) {

            final ExecutionState executionState = this.action.checkExecutionPossibility();
            Logger.debug("checkExecutionPossibility result=" + executionState.name(), this);

            // Handling depends on the "Skip" button setting
            if (BrowserPrefs.getString(this.action.controller.getContext(),
                    "PREF_FILE_BROWSER", "KEY_SKIP_BUTTON", "false").equals("false")) {
                final boolean isExecutable = handleExecutionPossibility(executionState);
                Logger.debug("handleExecutionPossibility isExecutable=" + isExecutable, this);

                if (isExecutable == false) {
                    // Only a network refusal is reported to the listener; every other refusal ends
                    // silently.
                    if (executionState.equals(ExecutionState.NETWORK_UNAVAILABLE)) {
                        this.action.dispatchRequest(new OperationResult(null, ResultStatus.NETWORK_UNAVAILABLE));
                    }

                    // Remove only self instance
                    synchronized (action.runningTasks) {
                        this.action.runningTasks.remove(this);
                    }

                    return;
                }
            }
            else if (executionState.equals(ExecutionState.NETWORK_UNAVAILABLE)) {
                final Context context = this.action.controller.getContext();
                // shutdown all threads
                final QriocityMusicApplication app = (QriocityMusicApplication) context
                        .getApplicationContext();
                app.shutdownExecutor();
                
                // at this point we send a system broadcast so the our system knows we are now offline.
                Intent sendIntent = new Intent("com.draratro.snei.mu.phone.CONNECTIVITY_CHANGE");
                sendIntent.putExtra("connectivity", false);
                sendIntent.putExtra("network-from-startup", false);
                context.sendBroadcast(sendIntent);

                this.action.dispatchRequest(new OperationResult(null, ResultStatus.NETWORK_UNAVAILABLE));
                
                // Remove only self instance
                synchronized (action.runningTasks) {
                    this.action.runningTasks.remove(this);
                }
                return;
            }
        }

        // Execute his own operation
        OperationResult result;

        // Only Soda runtime exceptions become ERROR results. Any other exception leaves run
        // without removing the task's entry or dispatching anything.
        try {
            Logger.debug("will call doExecute", this);
            result = this.action.doExecute(actionParam);

        } catch (SodaServerRuntimeException e) {
            Logger.debug("Exception at ActionThread#run.  Catching this exception for ignore new release case"
                            + e.getMessage(),
                    this);

            result = new OperationResult(null, ResultStatus.ERROR, e);
        } catch (SodaRuntimeException e) {
            Logger.debug("Exception at ActionThread#run. " + e.getMessage(), this);

            result = new OperationResult(null, ResultStatus.ERROR, e);
        }

        // synchronized section starts
        Logger.debug("synchronized (mActionTaskMap) check..", this);
        // Uses the same monitor as cancelAll, so the removal cannot interleave with cancelAll's
        // copy-and-clear.
        synchronized (action.runningTasks) {
            // Remove only self instance
            this.action.runningTasks.remove(this);
        }
        // now request is fully done; a null result has nothing to dispatch
        if (result == null) {
            return;
        }

        Logger.debug("notifyObserver will call. responsecode is "
                + result.status.toString(), this);
        // Errors of these queries are not dispatched
        if ( ! ((this.actionParam instanceof ReleaseListParam)) 
              && ! ((this.actionParam instanceof ReleaseSearchParam))  
              && ! ((this.actionParam instanceof PlaylistListParam))
              && ! ((this.actionParam instanceof ChannelListQuery))
              && ! ((this.actionParam instanceof ChannelCategoriesQuery))
              && ! ((this.actionParam instanceof ReleaseDetailQuery)) 
              || result.status != ResultStatus.ERROR) {
        	this.action.dispatchRequest(result);
        } 
    }
}
