/*
 * Wraps a bound Android prefetch service behind plain method calls and relays the service's
 * callbacks to local listeners. bindService starts and binds the service. When Android delivers
 * the binder, PrefetchServiceConnection stores the service proxy, registers ServiceCallback with
 * it and notifies the connection listeners. ServiceCallback then passes each service event to
 * every registered PrefetchServiceListener. Every command method first requires a stored service
 * and throws SodaPrefetchServiceRuntimeException with SERVICE_NOT_CONNECTED otherwise; a
 * RemoteException from the call is wrapped as UNKNOWN_ERROR. unbindService undoes the binding and
 * clears the context, so the same helper cannot bind again.
 */
package com.draratro.snei.mu.middleware.soda.api.prefetch;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.util.ArrayList;
import java.util.List;
import android.content.ComponentName;
import android.os.IBinder;

public class PrefetchHelper {

    static final String logTag = LogEx.modules.PREFETCH.name();
    static final String className = PrefetchHelper.class.getSimpleName();

    /**
     * Remote service proxy, null until onServiceConnected and set back to null by
     * onServiceDisconnected or unbindService; isServiceConnected reports exactly whether it is
     * non-null.
     */
    IPrefetchService service = null;
    private Context context = null;

    /**
     * Raw listener lists, each guarded by its own monitor for add, remove and notification. The
     * lock is reentrant and notification uses a for-each iterator, so a listener that adds or
     * removes a listener of the same kind from inside its callback would cause
     * ConcurrentModificationException.
     */
    final List prefetchListeners = new ArrayList();
    /**
     * Connection listeners are notified in insertion order on each connect and disconnect, and one
     * added twice is called twice.
     */
    final List connectionListeners = new ArrayList();

    private PrefetchHelper(Context context) {
        this.context = context;
    }

    /**
     * Each call constructs a fresh helper, so every caller gets its own binding, service reference
     * and listener lists; nothing is shared between instances.
     */
    public static synchronized PrefetchHelper getInstance(Context context) {
        return new PrefetchHelper(context);
    }

    // Binding state is not tracked separately; always reported as bound.
    private boolean isBound() {
        return true;
    }

    /**
     * Hands the container to the service and returns whatever container the service's add gives
     * back.
     */
    public PrefetchItemContainer addContainer(PrefetchItemContainer container) {
        LogEx.d(logTag, className, String.format("add"));
        try {
            // Because isBound() returns a constant, this guard comes down to whether service is
            // null.
            if (!isServiceConnected() || !isBound()) {
                LogEx.d(logTag, className, String.format("add()=%b isBind()=%b",
                        isServiceConnected(), isBound()));
                throw new SodaPrefetchServiceRuntimeException(
                        PrefetchUtil.PrefetchErrorCode.SERVICE_NOT_CONNECTED);
            }
            return service.add(container);
        } catch (RemoteException e) {
            // The RemoteException is kept as the cause of the wrapped exception.
            throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.UNKNOWN_ERROR, e);
        }
    }

    /**
     * Binding is asynchronous: service is only set later in onServiceConnected, so a command
     * issued straight after this call still throws SERVICE_NOT_CONNECTED. Wait for
     * ServiceConnectionListener.onServiceConnected before issuing commands.
     */
    public void bindService() {

        LogEx.d(logTag, className, String.format("try bindService"));
        if (context != null) {
            // The action is the service interface's fully qualified name, and setPackage limits
            // resolution to this app's own package.
            Intent i = new Intent(IPrefetchService.class.getName());
            i.setPackage(context.getPackageName());
            LogEx.d(logTag, className, String.format("start servie..."));
            // Because the service is started as well as bound, it keeps running after
            // unbindService until something stops it.
            context.startService(i);

            LogEx.d(logTag, className, String.format("bind servie..."));
            context.bindService(i, serviceConnection,
                    Context.BIND_AUTO_CREATE);

        } else {
            // Reached after unbindService has cleared the context, or when the helper was created
            // with a null context.
            LogEx.d(logTag, className, String.format("context is null!"));
        }
    }

    /**
     * Android matches unbindService to bindService by this ServiceConnection instance, so the same
     * object must be used for both.
     */
    private final ServiceConnection serviceConnection = new PrefetchHelper.PrefetchServiceConnection(this);

    /**
     * One callback object per helper; the same reference is registered on connect and unregistered
     * on disconnect or unbind.
     */
    final IPrefetchServiceCallback serviceCallback = new PrefetchHelper.ServiceCallback(this);

    /**
     * There is no duplicate check: a listener added twice receives every event twice, and each
     * removePrefetchListener call removes one entry.
     */
    public void addPrefetchListener(final PrefetchHelper.PrefetchServiceListener listener) {

        LogEx.d(logTag, className, "addPrefetchListener");
        synchronized (prefetchListeners) {
            prefetchListeners.add(listener);
        }
    }

    public void addConnectionListener(
            final PrefetchHelper.ServiceConnectionListener listener) {

        synchronized (connectionListeners) {
            connectionListeners.add(listener);
        }
    }

    /**
     * Forwards the mode to the service; getPrefetchMode reads it back from the service, not from a
     * local copy.
     */
    public void setPrefetchMode(boolean value) {
        LogEx.d(logTag, className,
                String.format("setPrefetchMode mode=%b", value));
        try {
            if (!isServiceConnected() || !isBound()) {
                LogEx.d(logTag, className, String.format(
                        "setPrefetchMode isServiceConnected()=%b isBind()=%b",
                        isServiceConnected(), isBound()));

                throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.SERVICE_NOT_CONNECTED);

            }
            service.setPrefetchMode(value);

        } catch (SodaPrefetchServiceRuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.UNKNOWN_ERROR, e);
        }
    }

    /**
     * Android does not call onServiceDisconnected for a voluntary unbind, so this method does the
     * cleanup itself: it unregisters the callback, drops the service reference and clears the
     * context. A second call finds both context and service null and does nothing.
     */
    public void unbindService() {

        if (context != null && serviceConnection != null) {
            try {
                // unbindService throws IllegalArgumentException when the connection is not bound,
                // for example if binding never succeeded. The exception is logged and cleanup
                // continues.
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                LogEx.w(logTag, className, e.toString());
            }
        }

        if (service != null) {

            try {
                // Uses the proxy still held after the unbind; a failure here is only logged, so
                // service and context are still cleared.
                service.unregisterCallback(serviceCallback);
            } catch (RemoteException e) {
                LogEx.w(logTag, className, e.toString());
            }
            service = null;
        }

        // With the context gone, bindService on this helper only logs, and a new helper from
        // getInstance is needed to bind again.
        context = null;
    }

    /**
     * Removes the first equal entry, as ArrayList.remove(Object) does; removing an unknown
     * listener changes nothing.
     */
    public void removePrefetchListener(
            final PrefetchHelper.PrefetchServiceListener listener) {
        LogEx.d(logTag, className, String.format("removePrefetchListener"));
        synchronized (prefetchListeners) {
            prefetchListeners.remove(listener);
        }
    }

    /**
     * True from onServiceConnected until onServiceDisconnected or unbindService.
     */
    public boolean isServiceConnected() {
        return service != null;
    }

    public boolean isOfflineAvailable() {
        try {
            if (!isServiceConnected() || !isBound()) {
                LogEx.d(logTag, className, String.format(
                        "isOfflineAvailability isServiceConnected()=%b isBind()=%b",
                        isServiceConnected(), isBound()));

                throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.SERVICE_NOT_CONNECTED);

            }
            return service.isOfflineAvailable();
        } catch (RemoteException e) {
            throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.UNKNOWN_ERROR, e);
        }
    }

    /**
     * activateDevice, deactivateDevice and isDeviceActivated each make one remote call and return
     * its boolean; no activation state is cached locally.
     */
    public boolean activateDevice() {
        try {
            if (!isServiceConnected() || !isBound()) {
                LogEx.d(logTag, className, String.format(
                        "activateDevice isServiceConnected()=%b isBind()=%b",
                        isServiceConnected(), isBound()));

                throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.SERVICE_NOT_CONNECTED);

            }
            return service.activateDevice();
        } catch (RemoteException e) {
            throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.UNKNOWN_ERROR, e);
        }
    }

    public boolean deactivateDevice() {
        try {
            if (!isServiceConnected() || !isBound()) {
                LogEx.d(logTag, className, String.format(
                        "deactivateDevice isServiceConnected()=%b isBind()=%b",
                        isServiceConnected(), isBound()));

                throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.SERVICE_NOT_CONNECTED);

            }
            return service.deactivateDevice();
        } catch (RemoteException e) {
            throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.UNKNOWN_ERROR, e);
        }
    }

    public boolean isDeviceActivated() {
        try {
            if (!isServiceConnected() || !isBound()) {
                LogEx.d(logTag, className, String.format(
                        "isDeviceActivated isServiceConnected()=%b isBind()=%b",
                        isServiceConnected(), isBound()));

                throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.SERVICE_NOT_CONNECTED);

            }
            return service.isDeviceActivated();
        } catch (RemoteException e) {
            throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.UNKNOWN_ERROR, e);
        }
    }

    /**
     * Returns the service's int unchanged; a missing connection is reported by exception, never by
     * a sentinel value.
     */
    public int getOfflineRemainingDays() {
        LogEx.d(logTag, className, String.format("getOfflineRemainningDays"));
        try {
            if (!isServiceConnected() || !isBound()) {
                LogEx.d(logTag, className, String.format(
                        "isDeviceActivated isServiceConnected()=%b isBind()=%b",
                        isServiceConnected(), isBound()));

                throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.SERVICE_NOT_CONNECTED);

            }
            return service.getOfflineRemainingDays();
        } catch (SodaPrefetchServiceRuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.UNKNOWN_ERROR, e);
        }
    }

    public boolean getPrefetchMode() {
        LogEx.d(logTag, className, String.format("getOfflineMode"));
        try {
            if (!isServiceConnected() || !isBound()) {
                LogEx.d(logTag, className, String.format(
                        "getOfflineMode isServiceConnected()=%b isBind()=%b",
                        isServiceConnected(), isBound()));

                throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.SERVICE_NOT_CONNECTED);

            }
            return service.getPrefetchMode();
        } catch (SodaPrefetchServiceRuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.UNKNOWN_ERROR, e);
        }
    }

    public void emptyPrefetchStore() {
        LogEx.d(logTag, className, String.format("emptyPrefetchStore"));
        try {
            if (!isServiceConnected() || !isBound()) {
                LogEx.d(logTag, className, String.format(
                        "emptyPrefetchStore isServiceConnected()=%b isBind()=%b",
                        isServiceConnected(), isBound()));

                throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.SERVICE_NOT_CONNECTED);

            }
            service.emptyPrefetchStore();
        } catch (SodaPrefetchServiceRuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.UNKNOWN_ERROR, e);
        }
    }

    /**
     * startQueue and stopQueue return when the remote call does; listeners receive onQueueStarted
     * and onQueueStopped only when the service's callback reports them.
     */
    public void startQueue() {
        LogEx.d(logTag, className, String.format("startQueue"));
        try {
            if (!isServiceConnected() || !isBound()) {
                LogEx.d(logTag, className, String.format(
                        "startQueue isServiceConnected()=%b isBind()=%b",
                        isServiceConnected(), isBound()));

                throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.SERVICE_NOT_CONNECTED);

            }
            service.startQueue();
        } catch (SodaPrefetchServiceRuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.UNKNOWN_ERROR, e);
        }
    }

    public void stopQueue() {
        LogEx.d(logTag, className, String.format("stopQueue"));
        try {
            if (!isServiceConnected() || !isBound()) {
                LogEx.d(logTag, className, String.format(
                        "stopQueue isServiceConnected()=%b isBind()=%b",
                        isServiceConnected(), isBound()));

                throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.SERVICE_NOT_CONNECTED);

            }
            service.stopQueue();
        } catch (SodaPrefetchServiceRuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.UNKNOWN_ERROR, e);
        }
    }

    public boolean isQueueRunning() {
        LogEx.d(logTag, className, String.format("isQueueRunning"));
        try {
            if (!isServiceConnected() || !isBound()) {
                LogEx.d(logTag, className, String.format(
                        "isQueueRunning isServiceConnected()=%b isBind()=%b",
                        isServiceConnected(), isBound()));

                throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.SERVICE_NOT_CONNECTED);

            }
            return service.isQueueRunning();
        } catch (SodaPrefetchServiceRuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw new SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode.UNKNOWN_ERROR, e);
        }
    }

    /**
     * Static nested class with an explicit helper reference; it writes the helper's service field
     * and reads its connection listener list.
     */
    static class PrefetchServiceConnection
      implements ServiceConnection
    {
      final PrefetchHelper helper;

      PrefetchServiceConnection(PrefetchHelper helper)
      {
        this.helper = helper;
      }

      @Override
      public void onServiceConnected(ComponentName name, IBinder binder)
      {
        LogEx.d(PrefetchHelper.logTag, PrefetchHelper.className, String.format("onServiceConnected className=%s", new Object[] { name }));
        // asInterface returns the local object when the service runs in this process and a Binder
        // proxy otherwise.
        this.helper.service = IPrefetchService.Stub.asInterface(binder);
        try
        {
          // If registration fails, the failure is only logged and service stays set, so commands
          // still work but no prefetch events reach listeners.
          this.helper.service.registerCallback(this.helper.serviceCallback);
        }
        catch (RemoteException e)
        {
          LogEx.e(PrefetchHelper.logTag, PrefetchHelper.className, e.toString());
        }
        // Listeners run after service is stored, so they may issue commands straight away.
        synchronized (this.helper.connectionListeners)
        {
          for (PrefetchHelper.ServiceConnectionListener listener : (List<PrefetchHelper.ServiceConnectionListener>) this.helper.connectionListeners)
            listener.onServiceConnected();
        }
      }

      @Override
      public void onServiceDisconnected(ComponentName name)
      {
        LogEx.d(PrefetchHelper.logTag, PrefetchHelper.className, String.format("onServiceDisconnected className=%s", new Object[] { name }));
        try
        {
          // If the service process has died, this call can fail with a RemoteException; it is only
          // logged, so the reference is still cleared below.
          this.helper.service.unregisterCallback(this.helper.serviceCallback);
        }
        catch (RemoteException e)
        {
          LogEx.e(PrefetchHelper.logTag, PrefetchHelper.className, e.toString());
        }
        // Cleared before listeners run, so they observe isServiceConnected() as false.
        this.helper.service = null;
        synchronized (this.helper.connectionListeners)
        {
          for (PrefetchHelper.ServiceConnectionListener listener : (List<PrefetchHelper.ServiceConnectionListener>) this.helper.connectionListeners)
            listener.onServiceDisconnected();
        }
      }
    }

    /**
     * Each event's listener loop runs while holding the prefetchListeners lock, so a slow listener
     * delays later events and blocks add and remove calls on other threads.
     */
    static class ServiceCallback extends IPrefetchServiceCallback.Stub
    {
      final PrefetchHelper helper;

      ServiceCallback(PrefetchHelper helper)
      {
        this.helper = helper;
      }

      @Override
      public void onStarted()
      {
        synchronized (this.helper.prefetchListeners)
        {
          for (PrefetchHelper.PrefetchServiceListener listener : (List<PrefetchHelper.PrefetchServiceListener>) this.helper.prefetchListeners)
            listener.onQueueStarted();
        }
      }

      @Override
      public void onError(int code)
      {
        // The raw code is converted once, and the resulting DeviceActivationStatus reaches
        // listeners through onActivationStatusChanged.
        PrefetchUtil.DeviceActivationStatus status = PrefetchUtil.DeviceActivationStatus.fromCode(code);
        synchronized (this.helper.prefetchListeners)
        {
          for (PrefetchHelper.PrefetchServiceListener listener : (List<PrefetchHelper.PrefetchServiceListener>) this.helper.prefetchListeners)
            listener.onActivationStatusChanged(status);
        }
      }

      @Override
      public void onItemAdded(PrefetchItemContainer container)
      {
        synchronized (this.helper.prefetchListeners)
        {
          for (PrefetchHelper.PrefetchServiceListener listener : (List<PrefetchHelper.PrefetchServiceListener>) this.helper.prefetchListeners)
            listener.onContainerPrefetched(container);
        }
      }

      @Override
      public void onItemProgress(PrefetchItemContainer container, int code)
      {
        // Progress codes are converted to PrefetchErrorCode and delivered through
        // onContainerError, so listeners see progress reports there.
        PrefetchUtil.PrefetchErrorCode errorCode = PrefetchUtil.PrefetchErrorCode.fromCode(code);
        synchronized (this.helper.prefetchListeners)
        {
          for (PrefetchHelper.PrefetchServiceListener listener : (List<PrefetchHelper.PrefetchServiceListener>) this.helper.prefetchListeners)
            listener.onContainerError(container, errorCode);
        }
      }

      @Override
      public void onItemError(PrefetchItemContainer container, String message)
      {
        // Error messages from the service reach listeners as onContainerMessage.
        synchronized (this.helper.prefetchListeners)
        {
          for (PrefetchHelper.PrefetchServiceListener listener : (List<PrefetchHelper.PrefetchServiceListener>) this.helper.prefetchListeners)
            listener.onContainerMessage(container, message);
        }
      }

      @Override
      public void onStoreEmptied()
      {
        synchronized (this.helper.prefetchListeners)
        {
          for (PrefetchHelper.PrefetchServiceListener listener : (List<PrefetchHelper.PrefetchServiceListener>) this.helper.prefetchListeners)
            listener.onStoreEmptied();
        }
      }

      @Override
      public void onItemCompleted(PrefetchItemContainer container)
      {
        synchronized (this.helper.prefetchListeners)
        {
          // Item completion is delivered as onContainerRemoved.
          for (PrefetchHelper.PrefetchServiceListener listener : (List<PrefetchHelper.PrefetchServiceListener>) this.helper.prefetchListeners)
            listener.onContainerRemoved(container);
        }
      }

      @Override
      public void onItemMessage(PrefetchItemContainer container, String message)
      {
        synchronized (this.helper.prefetchListeners)
        {
          // Item messages are delivered as onContainerRemoveMessage.
          for (PrefetchHelper.PrefetchServiceListener listener : (List<PrefetchHelper.PrefetchServiceListener>) this.helper.prefetchListeners)
            listener.onContainerRemoveMessage(container, message);
        }
      }

      @Override
      public void onStopped()
      {
        synchronized (this.helper.prefetchListeners)
        {
          for (PrefetchHelper.PrefetchServiceListener listener : (List<PrefetchHelper.PrefetchServiceListener>) this.helper.prefetchListeners)
            listener.onQueueStopped();
        }
      }
    }

    /**
     * Each value is a distinct power of two with a single bit set, so any set of types has a
     * unique sum; for example, SMALL_IMAGE and LARGE_IMAGE give 2 | 8 = 10.
     */
    public enum ImageTypes
    {
      EXTRA_SMALL_IMAGE(1),
      SMALL_IMAGE(2),
      MEDIUM_IMAGE(4),
      LARGE_IMAGE(8),
      EXTRA_LARGE_IMAGE(16);

      private final int value;

      private ImageTypes(int value)
      {
        this.value = value;
      }
    }

    /**
     * Codes are given explicitly rather than taken from ordinals, so reordering the constants does
     * not change them.
     */
    public enum MediaTypes
    {
      TYPE_MEDIA(9),
      TYPE_ALBUM(11),
      TYPE_ARTIST(15),
      TYPE_PLAYLIST(16);

      private final int value;

      private MediaTypes(int value)
      {
        this.value = value;
      }
    }

    /**
     * Every method is invoked from ServiceCallback while the helper holds the prefetchListeners
     * lock, once per registration.
     */
    public abstract interface PrefetchServiceListener
    {
      public abstract void onActivationStatusChanged(PrefetchUtil.DeviceActivationStatus status);

      public abstract void onContainerError(PrefetchItemContainer container, PrefetchUtil.PrefetchErrorCode errorCode);

      public abstract void onContainerMessage(PrefetchItemContainer container, String message);

      public abstract void onContainerPrefetched(PrefetchItemContainer container);

      public abstract void onContainerRemoved(PrefetchItemContainer container);

      public abstract void onContainerRemoveMessage(PrefetchItemContainer container, String message);

      public abstract void onQueueStarted();

      public abstract void onQueueStopped();

      public abstract void onStoreEmptied();
    }

    /**
     * Called on each connect and disconnect while connectionListeners is locked;
     * isServiceConnected() is already true in onServiceConnected and already false in
     * onServiceDisconnected.
     */
    public abstract interface ServiceConnectionListener
    {
      public abstract void onServiceConnected();

      public abstract void onServiceDisconnected();
    }
}
