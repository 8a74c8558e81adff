package com.draratro.snei.mu.phone.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowService;

/**
 * Robolectric's Instrumentation shadow, playing the device's part for the app's own services and noting who starts
 * each activity. Robolectric records service starts and binds but runs no service; here each service of the app
 * (resolved from the manifest) runs as one instance per component, as on a device: a start or bind posts its work
 * to the main thread (onCreate once, onStartCommand per start, onBind once per intent, the binder handed to the
 * caller's connection), the last unbind calls onUnbind, and a service neither started nor bound is destroyed. A
 * binding is a connection bound from a context ({@link DeviceContext} hands in the binding context): the same
 * connection bound from two contexts (an activity and the application) is two bindings, each connected.
 * Intents for other apps' services go on to Robolectric's own records. Stops (stopService, stopSelf) are taken up
 * by {@link #settleStops}, which DeviceHost's pump calls.
 *
 * A test class that runs the app through DeviceHost carries {@code @Config(shadows = DeviceInstrumentation.class)}.
 */
@Implements(Instrumentation.class)
public class DeviceInstrumentation extends ShadowInstrumentation {

    /** An activity start: its intent, the activity that asked (null from other contexts) and its request code. */
    public static final class Start {
        public final Intent intent;
        public final Activity caller;
        public final int requestCode;

        Start(Intent intent, Activity caller, int requestCode) {
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /** A running service of the app. */
    static final class Running {
        final ServiceController<? extends Service> controller;
        final Set<Binding> connections = new LinkedHashSet<Binding>();
        final Map<Intent.FilterComparison, IBinder> binders = new HashMap<Intent.FilterComparison, IBinder>();
        Intent lastBind;
        boolean started;
        boolean selfStopSeen;
        int startId;

        Running(ServiceController<? extends Service> controller) {
            this.controller = controller;
        }

        // The lifecycle is called on the service itself: the controller's steps would run the main looper
        // in between, out of a device's order.
        Service service() {
            return controller.get();
        }
    }

    /** A connection bound from a context. */
    static final class Binding {
        final Context from;
        final ServiceConnection connection;

        Binding(Context from, ServiceConnection connection) {
            this.from = from;
            this.connection = connection;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Binding && ((Binding) o).from == from && ((Binding) o).connection == connection;
        }

        @Override
        public int hashCode() {
            return 31 * System.identityHashCode(from) + System.identityHashCode(connection);
        }
    }

    private final List<Start> starts = new ArrayList<Start>();
    private final Map<ComponentName, Running> services = new LinkedHashMap<ComponentName, Running>();
    private final Map<Binding, ComponentName> connections = new HashMap<Binding, ComponentName>();
    /** The thread each binding was made on. */
    private final Map<Binding, Thread> bindingThreads = new HashMap<Binding, Thread>();
    private Handler main;

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Activity target, Intent intent, int requestCode, Bundle options) {
        record(new Start(intent, target != null ? target : who instanceof Activity ? (Activity) who : null,
                requestCode));
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            String target, Intent intent, int requestCode, Bundle options) {
        record(new Start(intent, who instanceof Activity ? (Activity) who : null, requestCode));
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    /** Adds a start to those the host takes next (the launcher's start comes this way too). */
    public void record(Start start) {
        synchronized (starts) {
            starts.add(start);
        }
    }

    /** The activity starts since the last call, in order. */
    public List<Start> takeStarts() {
        synchronized (starts) {
            List<Start> taken = new ArrayList<Start>(starts);
            starts.clear();
            return taken;
        }
    }

    @Override
    protected ComponentName startService(Intent intent) {
        ComponentName recorded = super.startService(intent);
        final ComponentName own = ownService(intent);
        if (own == null) {
            return recorded;
        }
        final Intent started = new Intent(intent);
        main().post(new Runnable() {
            @Override
            public void run() {
                Running r = running(own, started);
                r.started = true;
                r.service().onStartCommand(started, 0, ++r.startId);
            }
        });
        return own;
    }

    /** A bind from a context (DeviceContext's bindService). */
    boolean bindService(Context from, Intent intent, final ServiceConnection connection, int flags) {
        final ComponentName own = ownService(intent);
        if (own == null) {
            return super.bindService(intent, connection, flags);
        }
        final Intent bound = new Intent(intent);
        final Binding binding = new Binding(from, connection);
        synchronized (connections) {
            if (own.equals(connections.get(binding))) {
                return true; // already bound from this context: a device connects a binding once
            }
            connections.put(binding, own);
            bindingThreads.put(binding, Thread.currentThread());
        }
        main().post(new Runnable() {
            @Override
            public void run() {
                synchronized (connections) {
                    if (connections.get(binding) != own) {
                        return; // unbound before the service came up
                    }
                }
                Running r = running(own, bound);
                r.connections.add(binding);
                r.lastBind = bound;
                Intent.FilterComparison key = new Intent.FilterComparison(bound);
                if (!r.binders.containsKey(key)) {
                    r.binders.put(key, r.service().onBind(bound));
                }
                IBinder binder = r.binders.get(key);
                if (binder != null) {
                    connection.onServiceConnected(own, binder);
                } else {
                    connection.onNullBinding(own);
                }
            }
        });
        return true;
    }

    /** An unbind from a context (DeviceContext's unbindService). */
    void unbindService(Context from, ServiceConnection connection) {
        final Binding binding = new Binding(from, connection);
        final ComponentName own;
        synchronized (connections) {
            own = connections.remove(binding);
            bindingThreads.remove(binding);
        }
        if (own == null) {
            setUnbindServiceCallsOnServiceDisconnected(false); // a device calls no one back on an unbind
            super.unbindService(connection);
            return;
        }
        main().post(new Runnable() {
            @Override
            public void run() {
                Running r = services.get(own);
                if (r != null && r.connections.remove(binding) && r.connections.isEmpty()) {
                    r.binders.clear();
                    r.service().onUnbind(r.lastBind);
                    settle(own, r);
                }
            }
        });
    }

    /**
     * Takes up the services stopped by stopService or stopSelf since the last call: a stopped service that no one
     * is bound to is destroyed. Returns whether any was stopped.
     */
    public boolean settleStops(Application app) {
        boolean stopped = false;
        ShadowContextWrapper records = Shadow.extract(app);
        for (Intent intent; (intent = records.getNextStoppedService()) != null;) {
            ComponentName own = ownService(intent);
            Running r = own == null ? null : services.get(own);
            if (r != null && r.started) {
                r.started = false;
                settle(own, r);
                stopped = true;
            }
        }
        for (Map.Entry<ComponentName, Running> e : new ArrayList<Map.Entry<ComponentName, Running>>(
                services.entrySet())) {
            Running r = e.getValue();
            ShadowService service = Shadow.extract(r.service());
            if (r.started && !r.selfStopSeen && service.isStoppedBySelf()) {
                r.selfStopSeen = true;
                r.started = false;
                settle(e.getKey(), r);
                stopped = true;
            }
        }
        return stopped;
    }

    /** Removes the sticky broadcast of the intent's action (DeviceContext's removeStickyBroadcast). */
    static void removeSticky(Intent intent) {
        try {
            Field field = ShadowInstrumentation.class.getDeclaredField("stickyIntents");
            field.setAccessible(true);
            Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            Map<?, ?> sticky = (Map<?, ?>) field.get(instrumentation);
            synchronized (sticky) {
                sticky.remove(intent.getAction());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot remove a sticky broadcast", e);
        }
    }

    /** The running service of the given class, or null. */
    public Service service(String className) {
        for (Map.Entry<ComponentName, Running> e : services.entrySet()) {
            if (e.getKey().getClassName().equals(className)) {
                return e.getValue().service();
            }
        }
        return null;
    }

    /** The bindings to the app's service of the given class now held, from any context. */
    public int bindings(String className) {
        int count = 0;
        synchronized (connections) {
            for (ComponentName name : connections.values()) {
                if (name.getClassName().equals(className)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The classes of the app's services now running. */
    public List<String> runningServices() {
        List<String> names = new ArrayList<String>();
        for (ComponentName name : services.keySet()) {
            names.add(name.getClassName());
        }
        return names;
    }

    /**
     * Destroys every running service (the host's end). A device destroys no service a client is bound to: a client
     * bound on a looper thread of the app's own (as the player service's playback thread binds the media service)
     * lets go in that thread's end, which a service destroyed before hands it. Such a service goes last, once its
     * clients have let go or their threads have ended (5 s at most).
     */
    public void destroyServices() {
        List<ComponentName> last = new ArrayList<ComponentName>();
        for (Map.Entry<ComponentName, Running> e : new ArrayList<Map.Entry<ComponentName, Running>>(
                services.entrySet())) {
            if (boundFromLooper(e.getKey())) {
                last.add(e.getKey());
            } else {
                services.remove(e.getKey());
                e.getValue().service().onDestroy();
            }
        }
        for (ComponentName name : last) {
            long end = System.currentTimeMillis() + 5000;
            while (boundFromLooper(name) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle(); // its end may wait for the main thread (the device's player)
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            Running r = services.remove(name);
            if (r != null) {
                r.service().onDestroy();
            }
        }
        services.clear();
        synchronized (connections) {
            connections.clear();
            bindingThreads.clear();
        }
    }

    /** Whether a client is bound to the service from a looper thread still running. */
    private boolean boundFromLooper(ComponentName name) {
        synchronized (connections) {
            for (Map.Entry<Binding, ComponentName> c : connections.entrySet()) {
                Thread thread = bindingThreads.get(c.getKey());
                if (name.equals(c.getValue()) && thread instanceof HandlerThread && thread.isAlive()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void settle(ComponentName name, Running r) {
        if (!r.started && r.connections.isEmpty()) {
            services.remove(name);
            r.service().onDestroy();
        }
    }

    private Running running(ComponentName name, Intent intent) {
        Running r = services.get(name);
        if (r == null) {
            try {
                Class<? extends Service> type = Class.forName(name.getClassName(), true,
                        DeviceInstrumentation.class.getClassLoader()).asSubclass(Service.class);
                r = new Running(Robolectric.buildService(type, intent));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("service in the manifest but not in the build: " + name, e);
            }
            services.put(name, r);
            r.service().onCreate();
        }
        return r;
    }

    /** The app's own service an intent resolves to, or null. */
    private static ComponentName ownService(Intent intent) {
        Application app = ActivityThread.currentApplication();
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null || info.serviceInfo == null || !app.getPackageName().equals(info.serviceInfo.packageName)) {
            return null;
        }
        return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    private Handler main() {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }
}
