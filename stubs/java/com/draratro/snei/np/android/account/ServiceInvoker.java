// Stand-in for the link to the companion account app (package com.draratro.snei.np.android.account), whose service
// and interface can't be had. The app is "not installed" (the constructor throws NameNotFoundException) unless the
// package is installed on the device, e.g. by a test through Robolectric's package manager. When installed, this
// plays the companion's account service in-process: it keeps the signed-in LoginAccount (serialized) in the
// companion's preferences and answers the requests AccountClient sends (query, load, save, delete, signed in).
package com.draratro.snei.np.android.account;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;

import java.util.LinkedHashSet;
import java.util.Set;

class ServiceInvoker {

    static final String COMPANION_PACKAGE = "com.draratro.snei.np.android.account";

    private static final int OP_QUERY = -2004877301;
    private static final int OP_SAVE = -2004877310;
    private static final int OP_LOAD = -2004877311;
    private static final int OP_DELETE = -2004877309;
    private static final int OP_SIGNED_IN = -2004877307;
    private static final int REQUEST_FAILED = -2013134720;

    private final SharedPreferences store;
    private final Set<ServiceConnection> connections = new LinkedHashSet<ServiceConnection>();
    private final ComponentName service = new ComponentName(COMPANION_PACKAGE, COMPANION_PACKAGE + ".AccountService");
    private boolean bound = false;

    ServiceInvoker(final Context context) throws PackageManager.NameNotFoundException {
        context.getPackageManager().getPackageInfo(COMPANION_PACKAGE, 0);
        store = context.getApplicationContext().getSharedPreferences("companion_account", Context.MODE_PRIVATE);
    }

    boolean isBound() {
        return bound;
    }

    synchronized void bind() {
        bound = true;
        for (ServiceConnection c : connections) {
            c.onServiceConnected(service, new Binder());
        }
    }

    synchronized void unbind() {
        bound = false;
    }

    synchronized void disconnect() {
        for (ServiceConnection c : connections) {
            c.onServiceDisconnected(service);
        }
    }

    synchronized void addConnection(final ServiceConnection connection) {
        if (connections.add(connection) && bound) {
            connection.onServiceConnected(service, new Binder());
        }
    }

    synchronized void removeConnection(final ServiceConnection connection) {
        connections.remove(connection);
    }

    /** The companion's feature flags: none are set. */
    boolean hasFlag(final int flag) {
        return false;
    }

    synchronized int invoke(final Bundle in, final Bundle out) {
        if (!bound) {
            return REQUEST_FAILED;
        }
        final String saved = store.getString("rDt", null);
        switch (in.getInt("PR2")) {
            case OP_QUERY:
                if (out != null) {
                    out.putInt("KNI", 0);
                }
                return 0;
            case OP_LOAD:
                if (saved != null && out != null) {
                    out.putString("rDt", saved);
                }
                return 0;
            case OP_SAVE: {
                final Bundle values = in.getBundle("Gbf");
                if (values == null || values.getString("rDt") == null) {
                    return REQUEST_FAILED;
                }
                store.edit().putString("rDt", values.getString("rDt")).commit();
                return 0;
            }
            case OP_DELETE:
                store.edit().remove("rDt").commit();
                return 0;
            case OP_SIGNED_IN:
                if (out != null) {
                    out.putBoolean("booleanResult", saved != null);
                }
                return 0;
            default:
                return REQUEST_FAILED;
        }
    }
}
