package com.draratro.snei.mu.phone.fw.appbase;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Base class for all Action classes, contains common operation to be used by
 * all Action sub-classes.
 * 
 */
public abstract class BaseAction {

    private boolean ticketRenewed = false;

    protected ActionContext controller = null;

    /**
     * Shared by every action. ActionTask holds it while checking and handling execution
     * possibility, so those checks, including any ticket registration, run one at a time.
     */
    static final Object actionLock = new Object(); 
    protected AbstractBrowserAdapter listener = null;
    
    /**
     * Maps each submitted ActionTask to its Future. cancelAll cancels and clears every entry, and
     * a finishing task removes only its own.
     */
    Map runningTasks = new HashMap();

    private ActionParam actionParam = null;
    RegistrationService ticketManager = ServiceLocator.getRegistrationService();
    
    /**
     * When true, each Future is also handed to the application through trackFuture.
     */
    private boolean trackFutures;

    public BaseAction(ActionContext parent) {
        this(parent, false);
    }

    public BaseAction(ActionContext parent, boolean trackFutureTasks) {
        controller = parent;
        trackFutures = trackFutureTasks;
    }

    /**
     * Nothing is queued when the executor is null or terminating, and a rejected submission is
     * only logged. In those cases no result is ever dispatched.
     */
    private void submitAction(ActionParam actionParam) {
        QriocityMusicApplication app = (QriocityMusicApplication) this.controller.getContext()
                .getApplicationContext();
        ThreadPoolExecutor executor = app.getExecutor();
        Logger.debug("actionExecutor is null? " + (executor == null), this);
        if (executor != null) {
            Logger.debug("actionExecutor isTerminating? " + executor.isTerminating(), this);
        }
        
        // if we were already terminating, then do not submit the job, because it will not execute
        if (executor != null && !executor.isTerminating()) {
            try {
                ActionTask ac = new ActionTask(this, actionParam);
                
                Future f = executor.submit(ac);
                
                if (trackFutures) {
                    app.trackFuture(f);
                }
                // under the lock the tasks remove themselves with (a HashMap changed by two threads at once loses
                // count: cancelAll then found a null future)
                synchronized (runningTasks) {
                    runningTasks.put(ac, f);
                }
                
            } catch (RejectedExecutionException e) {
                Logger.debug("Action rejected", e);
            }
        }
    }

    /**
     * Checks if the network is available
     * 
     * @return true if the network is available, false otherwise
     */
    boolean isNetworkAvailable() {
        // Wi-Fi counts regardless of settings. Mobile data and WiMAX count only when the
        // network-limitation setting is off; mobile data may still be connecting, but WiMAX must
        // be connected.
        boolean networkAvailable = false;

        ConnectivityManager cm = (ConnectivityManager) controller.getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileWifi   = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);    
        NetworkInfo mobileData   = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);    
        NetworkInfo mobileWiMax  = null;

        // if the phone is SDK 8 (Froyo) or higher then we have WiMAX support
        if (Build.VERSION_CODES.FROYO <= Build.VERSION.SDK_INT) {
            mobileWiMax = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);    
        }
        
        if (mobileWifi.isConnected()) {
            networkAvailable = true;
        } else if(!SettingsManager.isNetworkLimitation(controller.getContext())) {
        	boolean dataAvailable = (mobileData != null) ? mobileData.isConnectedOrConnecting() : false;
            boolean wiMaxConnected = false;
            
            // if the phone is SDK 8 (Froyo) or higher then we have WiMAX support
            // if the phone has a mobile WiMAX interface
            // if the mobile WiMAX is also active then it is connected
            if (Build.VERSION_CODES.FROYO <= Build.VERSION.SDK_INT && mobileWiMax != null) {
                wiMaxConnected = mobileWiMax.isConnected();
                Logger.debug("WiMAX " + wiMaxConnected);
            }
            
            if (dataAvailable || wiMaxConnected) {
                networkAvailable = true;
            }
            
        }

        return networkAvailable;
    }

    /**
     * Creates a new observer to listen for changes
     * 
     * @param latch
     * 
     * @return new observer
     */
    protected ContentObserver createObserver(CountDownLatch latch) {
        // With a null Handler, onChange runs directly on the notifying thread rather than on a
        // looper, so it can release a thread blocked in queryAfterChange.
        return new LatchObserver(this, null, latch);
    }

    /**
     * Execute operation synchronously
     * 
     * @param param
     * @return
     */
    protected abstract OperationResult doExecute(ActionParam param);

    /**
     * Called (by {@link ActionRunnable}) when a result is ready to be
     * dispatched to the listener.
     */
    protected abstract void onResultReady();

    public void setListener(AbstractBrowserAdapter listener) {
        this.listener = listener;
    }

    public void setTicketRenewed(boolean ticketRenewed) {
        this.ticketRenewed = ticketRenewed;
    }

    public AbstractBrowserAdapter getListener() {
        return this.listener;
    }

    public ActionParam getActionParam() {
        return actionParam;
    }

    public void setActionParam(ActionParam actionParam) {
        if (actionParam == null) {
            Logger.warn("Action#setParam(): actionParam is set to null.");
        }
        this.actionParam = actionParam;
    }

    /**
     * Execute operation with the preset parameter
     * 
     */
    public void execute() {
        // setActionParam(null) only warns, so a missing parameter surfaces here. executeWith takes
        // its parameter directly and skips this check.
        if (actionParam == null) {
            throw new NullPointerException("ActionParam is null.");
        }
        executeWith(actionParam);
    }

    protected void dispatchRequest(OperationResult aResult) {
        Logger.debug("mController is null? " + (controller == null), this);
        // Nothing is delivered without both a controller and a result. The attached ActionRunnable
        // later calls onResultReady on this action.
        if (controller != null && aResult != null) {
            aResult.listener = new ActionRunnable(this);
            Logger.debug("mController.dispatchRequest will  be called.", this);
            controller.deliverResult(aResult);
        }
    }

    /**
     * Executes operation with the specified parameter
     * 
     * @param actionParam
     */
    public void executeWith(ActionParam actionParam) {
        submitAction(actionParam);
    }

    /**
     * Execute operation with the specified parameter, return the updated cursor
     * 
     * @param param
     * @return
     */
    protected Cursor queryAfterChange(ActionParam param) {

        // Blocks the calling thread until the content behind the cursor reports a change, then
        // returns the cursor moved to its first row. A null cursor from the provider is returned
        // at once, without waiting.
        if (controller == null) {
            return null;
        }

        Cursor cursor = null;
        ContentObserver observer = null;

        try {

            // Initialize interruption indicator
            CountDownLatch latch = new CountDownLatch(1);
            // Create the observer which releases the latch on change
            observer = createObserver(latch);

            // Query
            cursor = getContentResolver().query(param.getUri(), param.getProjection(),
                    param.getSelection(), param.getSelectionArgs(), param.getSortOrder());

            if (cursor != null) {
                // The observer is registered before the wait, and the wait has no timeout: only a
                // change notification or an interrupt ends it.
                cursor.registerContentObserver(observer);
                // Wait until model is changed
                latch.await();
                // Expected to return cursor with content URI
                cursor.moveToFirst();

            }
        } catch (InterruptedException aException) {
            Logger.debug("interrupted.", this);
            if (cursor != null) {
                cursor.close();
            }
            // An interrupt closes the cursor and yields null instead of an exception.
            return null;

        } catch (SodaRuntimeException e) {
            if (cursor != null) {
                cursor.close();
            }
            // The cursor is closed before rethrowing, so the caller never holds an open cursor on
            // failure.
            throw e;

        } finally {
            if (cursor != null && observer != null) {
                cursor.unregisterContentObserver(observer);
            }
        }
        return cursor;
    }

    public void cancelAll() {
        
        // a sync block is needed so we cannot confict with the ActionTasks stopping, thus removing themselves
        synchronized (runningTasks) {
            // The values are copied before cancelling. cancel(true) also interrupts tasks already
            // running, and its result is only logged.
            Future[] array = (Future[]) runningTasks.values().toArray(new Future[] {});
            for (int i = 0; i < array.length; i++) {
                boolean r = array[i].cancel(true);
                Logger.debug("cancel() done: " + r);
            }
            
            runningTasks.clear();
        }
    }

    /**
     * Checks if the action valid or not based on Network and Ticket validity
     * 
     * @return the execution state of the action
     */
    protected ExecutionState checkExecutionPossibility() {
        final QriocityMusicApplication app = (QriocityMusicApplication) this.controller
                .getContext().getApplicationContext();

        // Checks stop at the first failure: no executor, then no network, then ticket renewal. The
        // ticket is therefore never checked while the network is down.
        if (app.getExecutor() == null) {
            return ExecutionState.INTERRUPTED;
        }

        if (!isNetworkAvailable()) {
            return ExecutionState.NETWORK_UNAVAILABLE;
        }

        if (isTicketRenewRequired()) {
            return ExecutionState.TICKET_RENEW_NECESSARY;
        }

        return ExecutionState.ACTION_EXECUTABLE;
    }

    protected boolean isTicketRenewRequired() {
        final QriocityMusicApplication app = (QriocityMusicApplication) this.controller
                .getContext().getApplicationContext();

        return app.getLicenseManager().isValid();
    }

    protected ContentResolver getContentResolver() {
        return this.controller.getContext().getContentResolver();
    }

    protected boolean isTicketRenewed() {
        return ticketRenewed;
    }
}
