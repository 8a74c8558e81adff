/*
 * Runs an Android bound service that exposes a prefetch queue to clients over a Binder interface
 * and relays queue events back to them. Calls on the stub pass through rights checks, then go
 * either to PrefetchManager or to the shared PrefetchQueueImpl. The rights checks use the
 * subscription state from NpConfigurator and a static queue singleton that startUp creates. Tasks
 * and the running queue report progress to one TaskWatcher, which sends each event to every
 * registered client callback through a RemoteCallbackList. startUp must run before the
 * queue-related binder calls, or they throw NO_RIGHT_ERROR because the queue is still null;
 * onCreate hands the service to PrefetchManager, and onStartCommand registers a Wi-Fi state
 * receiver that notifies clients.
 */
package com.draratro.snei.mu.middleware.soda.impl.prefetch;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNoStorageRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService;
import com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchServiceCallback;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.ContainerType;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.DeviceActivationStatus;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchErrorCode;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchStatus;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.TaskStatus;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.task.PlaylistTask;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.task.Task;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.NpTicketUtils.Subscription;
import com.draratro.snei.mu.middleware.soda.impl.util.StorageUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;

import java.util.concurrent.atomic.AtomicBoolean;

public class PrefetchService extends Service
{
    private static final int QUEUE_THREAD_NUM = 1;
    
    static final String TAGM = LogEx.modules.PREFETCH.name();

    static final String TAGC = PrefetchService.class.getSimpleName();
    
    /**
     * Subscription read by startUp; null makes the rights checks fall back to NpConfigurator's
     * anonymous and no-subscription flags. Static, so every instance and static helper sees the
     * value from the last startUp.
     */
    private static Subscription subs = null;
    
    /**
     * Counts skipped tracks since the queue was last started from a stopped state or since the
     * limit was last hit; it is written only by the watcher and by _startQueue.
     */
    static int prefetchErrorCount = 0;

    /**
     * Read from the prefetchqueue configuration section with a default of 200; with that default
     * the 200th skipped track raises PREFETCH_ERROR_COUNT_MAX and stops the queue.
     */
    static final int PREFETCH_ERROR_MAX = Configurator.getInt("prefetchqueue", "prefetchErrorCountMax", 200);
    
    /**
     * Left true by clear when no queue exists yet, so the next startUp that creates the queue
     * clears it first and then resets the flag.
     */
    private static AtomicBoolean isEmptyPrefetchStore = new AtomicBoolean(false);

    /**
     * User type
     */
    enum UserType {
        /**
         * User with a valid subscription
         * */
        VALID_SUBSCRIPTION,
        /**
         * Registered user without a subscription plan.
         * */
        NO_SUBSCRIPTION,
        /**
         * Anonymous user
         * */
        ANONYMOUS
    }

    /**
     * Client callbacks registered through the binder; every broadcast locks this list because a
     * RemoteCallbackList allows only one beginBroadcast/finishBroadcast pair at a time.
     */
    final RemoteCallbackList<IPrefetchServiceCallback> mCallbacks
            = new RemoteCallbackList<IPrefetchServiceCallback>();

    /**
     * Shared queue singleton, null until startUp succeeds; checkPrefetchAvailable and
     * restrictPrefetchRights throw NO_RIGHT_ERROR while it is null.
     */
    static PrefetchQueueImpl queueImpl;
    
    /**
     * Set to this service in onCreate; getNetworkStatus and isOfflineAvailable pass it to
     * PrefetchManager.
     */
    Context mContext = null;
    /**
     * Network Status monitor
     */
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        /* (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the Wi-Fi actions registered in onStartCommand triggers a broadcast to every
            // client; the intent's contents are not read.
            notifyOnNetworkStatusChanged();
        }
    };

    /**
     * Whether networkStateReceiver is registered; set by the first onStartCommand.
     */
    private boolean networkStateReceiverRegistered = false;

    /**
     * Binder endpoint returned by onBind; remote calls arrive on binder threads and either go
     * straight to PrefetchManager or through the service's rights-checked underscore methods.
     */
    private final IPrefetchService.Stub _binder = new IPrefetchService.Stub()
    {

        /*
         * (non-Javadoc)
         * @see com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService.Stub
         * #registerCallback(com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchServiceCallback)
         */
        @Override
        public void registerCallback(IPrefetchServiceCallback callback) {
            // Null callbacks are ignored rather than registered, and the same applies to
            // unregistering.
            if (callback != null) {
                synchronized (mCallbacks) {
                    mCallbacks.register(callback);
                }
            }
        }

        /*
         * (non-Javadoc)
         * @see com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService
         * .Stub#unregisterCallback(com.draratro.snei.mu.middleware.soda.api.prefetch.
         * IPrefetchServiceCallback)
         */
        @Override
        public void unregisterCallback(IPrefetchServiceCallback callback) {
            if (callback != null) {
                synchronized (mCallbacks) {
                    mCallbacks.unregister(callback);
                }
            }
        }
        
        /** {@inheritDoc} */
        @Override
        public boolean getPrefetchMode() {
            // Prefetch mode lives in PrefetchManager and decides whether _startQueue does
            // anything.
            return PrefetchManager.getPrefetchMode();
        }

        /** {@inheritDoc} */
        @Override
        public void setPrefetchMode(boolean enabled) {
            PrefetchManager.setPrefetchMode(enabled);
        }

        /** {@inheritDoc} */
        @Override
        public int getNetworkStatus() {
            LogEx.d(TAGM, TAGC, String.format("getNetworkStatus"));
            // Returns the enum ordinal, so clients decode it by position and reordering the enum
            // changes the value they receive.
            return PrefetchManager.getNetworkStatus(mContext).ordinal();
        }
        
        @Override
        public PrefetchItemContainer add(PrefetchItemContainer prefetchItem) {
            // Only null is rejected here; field checks run in _add after the rights, activation
            // and storage checks.
            if (prefetchItem == null) {
                throw new SodaIllegalArgumentRuntimeException("PrefetchItemContainer is null.");
            }
            ContainerType containerType = prefetchItem.containerType;
            // _add throws on any failed check, so the container is returned only after a task was
            // queued.
            _add(prefetchItem);
            return prefetchItem;
        }

        /*
         * (non-Javadoc)
         * @see
         * com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService.Stub#remove
         * (com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer)
         */
        @Override
        public PrefetchItemContainer remove(PrefetchItemContainer prefetchItem) {
            LogEx.d(TAGM, TAGC, String.format("remove is called. %s", prefetchItem.containerType.toString()));
            // Removal is keyed by container key and task type inside _remove.
            _remove(prefetchItem);
            return prefetchItem;
        }

        @Override
        public PrefetchItemContainer[] getPrefetchItemContainerList(int containerType, int status) {
            // Converts the integer codes back to enums, then checks rights before asking the queue
            // for containers matching both filters.
            PrefetchItemContainer.ContainerType type = PrefetchItemContainer.ContainerType.fromValue(containerType);
            TaskStatus taskStatus = TaskStatus.fromCode(status);
            PrefetchService.checkPrefetchAvailable();
            return queueImpl.getPrefetchItemContainerList(type, taskStatus);
        }

        @Override
        public void startQueue() {
            _startQueue();
        }

        @Override
        public void stopQueue() {
            _stopQueue();
        }

        @Override
        public boolean isQueueRunning() {
            return _isQueueRunning();
        }

        /*
         * (non-Javadoc)
         * @see
         * com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService.Stub#setPrefetchImages(int,
         * int)
         */
        @Override
        public void setPrefetchImages(int containerType, int imageSize) {
            LogEx.d(TAGM, TAGC, String.format("setPrefetchImages"));
            PrefetchManager.setPrefetchImages(containerType, imageSize);
        }

        @Override
        public boolean isOfflineAvailable() {
            LogEx.d(TAGM, TAGC, String.format("isOfflineAvailability"));
            return PrefetchManager.isOfflineAvailable(mContext);
        }

        /*
         * (non-Javadoc)
         * @see
         * com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService.Stub
         * #getOfflineRemainingDays()
         */
        @Override
        public int getOfflineRemainingDays() {
            return PrefetchManager.getOfflineRemainingDays();
        }

        /*
         * (non-Javadoc)
         * @see
         * com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService.Stub
         * #emptyPrefetchStore()
         */
        @Override
        public void emptyPrefetchStore() {
            PrefetchManager.emptyPrefetchStore();
        }

        /*
         * (non-Javadoc)
         * @see
         * com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService.Stub
         * #activateDevice()
         */
        @Override
        public boolean activateDevice() {
            return PrefetchManager.activateDevice();
        }

        /*
         * (non-Javadoc)
         * @see
         * com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService.Stub
         * #deactivateDevice()
         */
        @Override
        public boolean deactivateDevice() {
            return PrefetchManager.deactivateDevice();
        }

        /* (non-Javadoc)
         * @see com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService.Stub#isDeviceActivated()
         */
        @Override
        public boolean isDeviceActivated() {
            return PrefetchManager.isDeviceActivated();
        }

    };

    /**
     * @param context
     */
    public static void startUp(Context context) {
        // Reads the subscription on every call, so a later startUp refreshes the value used by the
        // static rights checks.
        subs = NpConfigurator.getSubscription();
        //skip unless the user has a subscription or is a registered no-subscription user
        if (subs == null && !NpConfigurator.isNoSubscriptionUser()) {
            // A user with no subscription who is not a no-subscription user returns here, so the
            // queue is never created for them and later checks throw NO_RIGHT_ERROR.
            return;
        }
        // The class lock makes the null check and the singleton assignment atomic when several
        // threads call startUp at once.
        synchronized (PrefetchService.class) {
            if (queueImpl == null) {
                queueImpl = PrefetchQueueImpl.getSingleton(context);
                // A clear requested before the queue existed is applied now: stop if running,
                // clear everything, then reset the flag so it happens once.
                if (isEmptyPrefetchStore.get()) {
                    if (queueImpl.isRunning()) {
                        queueImpl.stop();
                    }
                    queueImpl.clearAll();
                    isEmptyPrefetchStore.set(false);
                }
            }
        }
    }

    /**
     * @param context
     */
    public static void startUpAndUpdateQueue(Context context) {
        // The queue update runs after startUp so that a queue created by this call is the one
        // updated.
        startUp(context);
        queueImpl.updateQueue();
    }

    /**
     * @return true if the queue is running
     */
    public boolean _isQueueRunning() {
        // Throws NO_RIGHT_ERROR for refused users or before startUp rather than reporting false.
        checkPrefetchAvailable();
        return queueImpl.isRunning();
    }
    /**
     * @param containerKey
     * @param itemCount
     * @return PrefetchStatus
     */
    public static PrefetchStatus getPrefetchStatusColumn(String containerKey, Integer itemCount) {
        // Only anonymous users are refused here, so no-subscription users can read status columns
        // even though checkPrefetchAvailable refuses them other operations.
        restrictPrefetchRights(new UserType[] {
                UserType.ANONYMOUS
        });
        return queueImpl.getPrefetchStatusColumn(containerKey, itemCount);
    }
        
    /**
     * Check if the user has the rights to use the prefetch
     * @param denyUseClases user types that are denied
     */
    private static void restrictPrefetchRights(UserType[] denyUseClases) {
        // Each listed type is tested against the current state and the first match throws; an
        // empty array refuses nobody and leaves only the queue check. Example: with subs null and
        // an anonymous user, listing ANONYMOUS throws, while listing only NO_SUBSCRIPTION passes.
        for (int i = 0; i < denyUseClases.length; i++) {
            UserType userType = denyUseClases[i];
            switch (userType) {
                case VALID_SUBSCRIPTION:
                    // Listing this type refuses anyone who holds a subscription.
                    if (subs != null) {
                        throw new SodaPrefetchServiceRuntimeException(
                                PrefetchErrorCode.NO_RIGHT_ERROR,
                                "User has no right to use PrefetchService");
                    }
                    break;
                case NO_SUBSCRIPTION:
                    if (subs == null && NpConfigurator.isNoSubscriptionUser()) {
                        throw new SodaPrefetchServiceRuntimeException(
                                PrefetchErrorCode.NO_RIGHT_ERROR,
                                "NoSubscription user have no right to use PrefetchService");
                    }
                    break;
                case ANONYMOUS:
                    if (subs == null && NpConfigurator.isAnonymousUser()) {
                        throw new SodaPrefetchServiceRuntimeException(
                                PrefetchErrorCode.NO_RIGHT_ERROR,
                                "Anonymous user have no right to use PrefetchService");
                    }
                    break;
            }
        }
        // Runs after the user checks, so a refused user gets the specific message rather than the
        // registration one.
        if (queueImpl == null) {
            throw new SodaPrefetchServiceRuntimeException(
                    PrefetchErrorCode.NO_RIGHT_ERROR,
                    "CustomerRegistration must be done before use PrefetchService");
        }
    }
    
    /**
     * check if valid subscription
     */
    static void checkPrefetchAvailable() {
        // A subscription skips both user checks; without one, anonymous and no-subscription users
        // are refused and any other user falls through to the queue check.
        if (subs == null) {
            //check anonymous user
            if (NpConfigurator.isAnonymousUser()) {
                throw new SodaPrefetchServiceRuntimeException(
                        PrefetchErrorCode.NO_RIGHT_ERROR,
                        "Anonymous user have no right to use PrefetchService");
            }
            else if (NpConfigurator.isNoSubscriptionUser()) {
                throw new SodaPrefetchServiceRuntimeException(
                        PrefetchErrorCode.NO_RIGHT_ERROR,
                        "NoSubscription user have no right to use PrefetchService");
            }
        }
        // Also stops callers that arrive before startUp has created the queue.
        if (queueImpl == null) {
            throw new SodaPrefetchServiceRuntimeException(
                    PrefetchErrorCode.NO_RIGHT_ERROR, "CustomerRegistration must be done before use PrefetchService");
        }
    }

    /**
     * @param prefetchItem
     */
    final void _add(PrefetchItemContainer prefetchItem) {
        // The order of checks decides which error a caller sees: rights first, then device
        // activation for PREFETCH and UPDATE, then storage for PREFETCH, then field validation.
        checkPrefetchAvailable();
        
        // A null taskType makes both equals calls false, so it skips the activation and storage
        // checks and is then rejected by checkContainerArgument.
        if (PrefetchItemContainer.TaskType.PREFETCH.equals(prefetchItem.taskType)
                || PrefetchItemContainer.TaskType.UPDATE.equals(prefetchItem.taskType)) {
            checkDeviceActivation();
        }
        if (PrefetchItemContainer.TaskType.PREFETCH.equals(prefetchItem.taskType)) {
            // Listeners receive onStopped before the exception even if the queue was not running,
            // and nothing is queued.
            if (!StorageUtils.enoughStorageLeft()) {
                // Notify listeners that the queue stops
                notifyOnQueueStop();
                throw new SodaNoStorageRuntimeException(String.format("Not enough sdcard space available"));
            }
        }

        // Must run before the switch, because switching on a null containerType would throw
        // NullPointerException instead of the argument error.
        checkContainerArgument(prefetchItem);

        // Create and add a task into queue
        Task task = null;
        ContainerType containerType = prefetchItem.containerType;
        switch (containerType) {
            case PLAYLIST: {
                // The task is stamped with the current time and wired to the shared watcher so its
                // events reach the client broadcasts.
                task = new PlaylistTask(prefetchItem, TimeUtils.getCurrentTime());
                task.addPrefetchListener(watcher);
                queueImpl.add(task, false);
                break;
            }
            // Every container type other than PLAYLIST is rejected with NOT_IMPLEMENTED_ERROR and
            // nothing is queued.
            default:
                throw new SodaPrefetchServiceRuntimeException(PrefetchErrorCode.NOT_IMPLEMENTED_ERROR, String.format(
                        "containerType\u3000%s is not supported yet.", prefetchItem.containerType.name()));
        }
    }

    /**
     * Checks the mandatory fields in order and throws on the first one that is missing.
     */
    private void checkContainerArgument(PrefetchItemContainer prefetchItem) {
        // Argument check
        if (prefetchItem == null) {
            throw new SodaIllegalArgumentRuntimeException(String.format("PrefetchItemContainer is null."));
        }
        // TaskType
        if (prefetchItem.taskType == null) {
            throw new SodaIllegalArgumentRuntimeException(String.format("taskType is a mandatory parameter."));
        }

        // ContainerType
        if (prefetchItem.containerType == null) {
            throw new SodaIllegalArgumentRuntimeException(String.format("containerType is a mandatory parameter."));
        }

        // ContainerGuid
        if (prefetchItem.containerKey == null) {
            throw new SodaIllegalArgumentRuntimeException(String.format("containerGuid is a mandatory parameter."));
        }
    }

    /**
     * check if the device is activated
     */
    private void checkDeviceActivation() {
        // Activation state comes from PrefetchManager; an inactive device gets
        // DEVICE_NOT_ACTIVATED_ERROR.
        if (!PrefetchManager.isDeviceActivated()) {
            throw new SodaPrefetchServiceRuntimeException(PrefetchErrorCode.DEVICE_NOT_ACTIVATED_ERROR, String.format("device is not activated."));
        }
    }

    /**
     * @param prefetchItem
     */
    final void _remove(PrefetchItemContainer prefetchItem) {
        // Rights are checked even for a null container, which is then ignored.
        checkPrefetchAvailable();
        if (prefetchItem != null) {
            queueImpl._remove(prefetchItem.containerKey, prefetchItem.taskType);
        }
    }

    /**
     * 
     * @param itemContiner
     * @param errorCode
     * @param e
     */
    public void notifyError(final PrefetchItemContainer itemContiner, PrefetchErrorCode errorCode, Throwable e) {
        // Sends the numeric error code through onItemProgress; the Throwable argument is not
        // passed on.
        synchronized (mCallbacks) {
            LogEx.d(TAGM, TAGC, String.format("notifyError"));
            int N = mCallbacks.beginBroadcast();
            try {
                for (int i = 0; i < N; i++) {
                    // A RemoteException from one client is logged and the loop continues, so one
                    // dead client does not keep the rest from being notified.
                    try {
                        IPrefetchServiceCallback item = mCallbacks.getBroadcastItem(i);
                        item.onItemProgress(itemContiner, errorCode.getCode());
                    } catch (RemoteException re) {
                        LogEx.w(TAGM, TAGC, "", re);
                    }
                }
            } catch (Exception ex) {
                // Any other failure ends the broadcast early, but finishBroadcast in finally still
                // runs, which must happen before the next beginBroadcast can succeed.
                ex.printStackTrace();
            } finally {
                mCallbacks.finishBroadcast();
            }
            LogEx.d(TAGM, TAGC, String.format("notifyError complete"));
        }
    }

    /**
     * 
     * @param itemContiner
     */
    public void notifyOnContainerPrefetchComplete(final PrefetchItemContainer itemContiner) {
        synchronized (mCallbacks) {
            int N = mCallbacks.beginBroadcast();
            LogEx.d(TAGM, TAGC, String.format("notifyOnContainerPrefetchComplete num=" + N));
            try {
                for (int i = 0; i < N; i++) {
                    try {
                        IPrefetchServiceCallback item = mCallbacks.getBroadcastItem(i);
                        // A finished container is reported through onItemCompleted.
                        item.onItemCompleted(itemContiner);
                    } catch (RemoteException exception) {
                        LogEx.w(TAGM, TAGC, "", exception);
                    } 
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                mCallbacks.finishBroadcast();
            }
            LogEx.d(TAGM, TAGC, String.format("notifyOnContainerPrefetchComplete complete"));
        }
    }

    /**
     * 
     * @param itemContiner
     */
    public void notifyOnContainerPrefetchStart(final PrefetchItemContainer itemContiner) {
        synchronized (mCallbacks) {
            int N = mCallbacks.beginBroadcast();
            LogEx.d(TAGM, TAGC, String.format("notifyOnContainerPrefetchStart num=" + N));
            try {
                for (int i = 0; i < N; i++) {
                    try {
                        IPrefetchServiceCallback item = mCallbacks.getBroadcastItem(i);
                        // A container start is reported through onItemAdded.
                        item.onItemAdded(itemContiner);
                    } catch (RemoteException exception) {
                        LogEx.w(TAGM, TAGC, "", exception);
                    } 
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                mCallbacks.finishBroadcast();
            }
            LogEx.d(TAGM, TAGC, String.format("notifyOnContainerPrefetchStart complete"));
        }
    }
    
    /**
     * Network Status monitor
     */
    public void notifyOnNetworkStatusChanged() {
        synchronized (mCallbacks) {
            LogEx.d(TAGM, TAGC, String.format("notifyOnNetworkStatusChanged"));
            try {
                int N = mCallbacks.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    try {
                        IPrefetchServiceCallback item = mCallbacks.getBroadcastItem(i);
                        // Network changes are delivered through onStoreEmptied, with no status
                        // attached; clients must query getNetworkStatus themselves.
                        item.onStoreEmptied();
                    } catch (RemoteException exception) {
                        LogEx.w(TAGM, TAGC, "", exception);
                    } 
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                mCallbacks.finishBroadcast();
            }
            LogEx.d(TAGM, TAGC, String.format("notifyOnNetworkStatusChanged complete"));
        }
    }

    public void notifyOnQueueStart() {
        synchronized (mCallbacks) {
            int N = mCallbacks.beginBroadcast();
            LogEx.d(TAGM, TAGC, String.format("notifyOnQueueStart num=" + N));
            try {
                for (int i = 0; i < N; i++) {
                    try {
                        IPrefetchServiceCallback item = mCallbacks.getBroadcastItem(i);
                        // Reached both from _startQueue and from the watcher's onQueueStart.
                        item.onStarted();
                    } catch (RemoteException exception) {
                        LogEx.w(TAGM, TAGC, "", exception);
                    } 
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                mCallbacks.finishBroadcast();
            }
            LogEx.d(TAGM, TAGC, String.format("notifyOnQueueStart complete"));
        }
    }

    public void notifyOnQueueStop() {
        synchronized (mCallbacks) {
            int N = mCallbacks.beginBroadcast();
            LogEx.d(TAGM, TAGC, String.format("notifyOnQueueStop num=" + N));
            try {
                for (int i = 0; i < N; i++) {
                    try {
                        IPrefetchServiceCallback item = mCallbacks.getBroadcastItem(i);
                        // Reached from _stopQueue, clear, the storage check in _add and the
                        // watcher, including its error-limit stop.
                        item.onStopped();
                    } catch (RemoteException exception) {
                        LogEx.w(TAGM, TAGC, "", exception);
                    } 
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                mCallbacks.finishBroadcast();
            }
            LogEx.d(TAGM, TAGC, String.format("notifyOnQueueStop complete"));
        }
    }

    /**
     * 
     * @param itemContiner
     * @param messageId
     */
    public void notifyOnTrackPrefetchComplete(final PrefetchItemContainer itemContiner, String messageId) {
        synchronized (mCallbacks) {
            int N = mCallbacks.beginBroadcast();
            LogEx.d(TAGM, TAGC, String.format("notifyOnTrackPrefetchComplete num=" + N));
            try {
                for (int i = 0; i < N; i++) {
                    try {
                        IPrefetchServiceCallback item = mCallbacks.getBroadcastItem(i);
                        // Track completion is delivered through onItemMessage along with the
                        // message id.
                        item.onItemMessage(itemContiner, messageId);
                    } catch (RemoteException exception) {
                        LogEx.w(TAGM, TAGC, "", exception);
                    } 
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                mCallbacks.finishBroadcast();
            }
            LogEx.d(TAGM, TAGC, String.format("notifyOnTrackPrefetchComplete complete"));
        }
    }

    /**
     * 
     * @param itemContiner
     * @param messageId
     */
    public void notifyOnTrackPrefetchStart(final PrefetchItemContainer itemContiner, String messageId) {
        synchronized (mCallbacks) {
            int N = mCallbacks.beginBroadcast();
            LogEx.d(TAGM, TAGC, String.format("notifyOnTrackPrefetchStart num=" + N));
            try {
                for (int i = 0; i < N; i++) {
                    try {
                        IPrefetchServiceCallback item = mCallbacks.getBroadcastItem(i);
                        // Track start is delivered through onItemError along with the message id.
                        item.onItemError(itemContiner, messageId);
                    } catch (RemoteException exception) {
                        LogEx.w(TAGM, TAGC, "", exception);
                    } 
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                mCallbacks.finishBroadcast();
            }
            LogEx.d(TAGM, TAGC, String.format("notifyOnTrackPrefetchStart complete"));
        }
    }
    
    /*
     * clear queue
     */
    public void clear() {
        // With no queue yet the flag stays true and startUp clears the queue once it creates it;
        // otherwise the flag is reset, a running queue is stopped with stopAndWait, listeners get
        // onStopped and the queue is cleared.
        isEmptyPrefetchStore.set(true);
        if (queueImpl != null) {
            isEmptyPrefetchStore.set(false);
            if (queueImpl.isRunning()) {
                queueImpl.stopAndWait();
            }
            notifyOnQueueStop();
            queueImpl.clearAll();
        }
    }

    /**
     * 
     * @param status
     */
    public void onDeviceRegistrationProgress(DeviceActivationStatus status) {
        // Sends the status ordinal through onError, so the value clients see depends on the
        // declaration order of DeviceActivationStatus.
        int messageId = status.ordinal();
        synchronized (mCallbacks) {
            LogEx.d(TAGM, TAGC, String.format("onDeviceRegistrationProgress"));
            int N = mCallbacks.beginBroadcast();
            try {
                for (int i = 0; i < N; i++) {
                    try {
                        IPrefetchServiceCallback item = mCallbacks.getBroadcastItem(i);
                        item.onError(messageId);
                    } catch (RemoteException exception) {
                        LogEx.w(TAGM, TAGC, "", exception);
                    } 
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                mCallbacks.finishBroadcast();
            }
            LogEx.d(TAGM, TAGC, String.format("onDeviceRegistrationProgress complete"));
        }
    }
    
    public void _startQueue() {
        checkPrefetchAvailable();
        // With prefetch mode off nothing happens and no onStarted is broadcast.
        if (PrefetchManager.getPrefetchMode()) {
            if (!queueImpl.isRunning()) {
                // A fresh run resets the skip counter; a queue that is already running is only
                // woken and keeps its count.
                queueImpl.run(watcher);
                prefetchErrorCount = 0;
            }
            else {
                queueImpl.wake();
            }
            // Broadcast in both branches, whether the queue was started or woken.
            notifyOnQueueStart();
        }
    }
    
    public void _stopQueue() {
        checkPrefetchAvailable();
        // Clients receive onStopped even if the queue was already stopped.
        if (queueImpl.isRunning()) {
            queueImpl.stopAndWait();
        }
        notifyOnQueueStop();
    }
    
    /**
     * One listener shared by every task and by the running queue; each event goes to the matching
     * broadcast method.
     */
    private TaskWatcher watcher = new TaskWatcher() {
        @Override
        public void onTrackPrefetchStart(final PrefetchItemContainer itemContiner, String messageId) {
            notifyOnTrackPrefetchStart(itemContiner, messageId);
        }
        @Override
        public void onError(PrefetchItemContainer itemContiner, PrefetchErrorCode errorCode) {
            notifyError(itemContiner, errorCode, null);
        }
        @Override
        public void onTrackPrefetchComplete(final PrefetchItemContainer itemContiner, String messageId) {
            notifyOnTrackPrefetchComplete(itemContiner, messageId);
        }
        @Override
        public void onQueueStart() {
            notifyOnQueueStart();
        }
        @Override
        public void onQueueStop() {
            notifyOnQueueStop();
        }
        @Override
        public void onContainerPrefetchStart(final PrefetchItemContainer itemContiner) {
            notifyOnContainerPrefetchStart(itemContiner);
        }
        @Override
        public void onContainerPrefetchComplete(final PrefetchItemContainer itemContiner) {
            notifyOnContainerPrefetchComplete(itemContiner);
        }
        @Override
        public void onTrackPrefetchSkipped(final PrefetchItemContainer itemContiner, String messageId) {
            // Counts skips across all tasks. With the default limit of 200, skips 1 to 199 only
            // increment; the 200th sends PREFETCH_ERROR_COUNT_MAX, resets the count to 0 and stops
            // the queue if it is running.
            prefetchErrorCount ++;
            if (prefetchErrorCount >= PREFETCH_ERROR_MAX) {
                LogEx.d(TAGM, TAGC, String.format("Stop queue because of prefetchErrorCount=%d.", prefetchErrorCount));
                notifyError(itemContiner, PrefetchErrorCode.PREFETCH_ERROR_COUNT_MAX, null);
                prefetchErrorCount = 0;
                if (queueImpl.isRunning()) {
                    // Uses stop rather than stopAndWait, and onStopped is broadcast only when a
                    // running queue was stopped here.
                    queueImpl.stop();
                    notifyOnQueueStop();
                }
            }
        }
    }; 
    
    @Override
    public IBinder onBind(Intent intent) {
        LogEx.d(TAGM, TAGC, String.format("onBind"));
        // Every bind returns the same stub, so all clients share one callback list and one queue.
        return _binder;
    }

    @Override
    public void onCreate() {
        LogEx.d(TAGM, TAGC, String.format("onCreate"));
        
        mContext = this;
        
        // Gives PrefetchManager this instance until onDestroy clears it.
        PrefetchManager.setService(this);
    }

    @Override
    public void onDestroy() {
        LogEx.d(TAGM, TAGC, String.format("onDestroy"));
        PrefetchManager.setService(null);
        // unregisterReceiver throws for a receiver that was never registered, so it is skipped
        // when onStartCommand never ran.
        if (networkStateReceiverRegistered) {
            unregisterReceiver(networkStateReceiver);
        }
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogEx.d(TAGM, TAGC, String.format("onStart"));

        IntentFilter mNetworkStateChangedFilter = new IntentFilter();
        mNetworkStateChangedFilter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
        mNetworkStateChangedFilter.addAction("android.net.wifi.STATE_CHANGE");
        mNetworkStateChangedFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        // Registered once; later starts of the running service keep that registration.
        if (!networkStateReceiverRegistered) {
            registerReceiver(networkStateReceiver, mNetworkStateChangedFilter);
            networkStateReceiverRegistered = true;
        }

        // START_NOT_STICKY means the system does not restart the service by itself if its process
        // is killed.
        return Service.START_NOT_STICKY;
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
        LogEx.d(TAGM, TAGC, String.format("onUnbind"));
        // Returns the base result, so the system does not call onRebind for later binds.
        return super.onUnbind(intent);
    }
}
