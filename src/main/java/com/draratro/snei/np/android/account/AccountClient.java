package com.draratro.snei.np.android.account;

import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Singleton client that talks to the account service through a {@link ServiceInvoker}.
 */
public enum AccountClient {
    /**
     * The single enum constant gives one shared client, so every caller shares the same invoker
     * and the same set of registered contexts.
     */
    INSTANCE;

    /**
     * The invoker that is created when the service gets bound.
     */
    private ServiceInvoker invoker = null;

    /**
     * Wrapper from sending the specified bundle to the AIDL service through the service invoker.
     *
     * @param in
     *            the bundle that contains service key and any argument
     * @param out
     *            the bundle that returns the results from service.
     * @return -2013134847 if the service invoker is not created.
     */
    private synchronized int invokeService(final Bundle in, final Bundle out) {
        // This code comes back unchanged while no invoker exists. That covers calls before
        // registerConnection(Context) succeeds and calls after the last unbind.
        int code = -2013134847;
        if (invoker != null) {
            code = invoker.invoke(in, out);
        }
        return code;
    }

    /**
     * Use this method to query the service and receive the results as a bundle.
     *
     * @param status
     *            a place holder for a bundle that receives the results of the service.
     * @return the result of requesting a query operation.
     */
    public int queryBundle(final Bundle status) {
        int result = 0;
        final Bundle resultBundle = new Bundle();
        final Bundle data = new Bundle();
        // The integer under "PR2" selects the operation. Each public method sends its own value
        // with the same key.
        data.putInt("PR2", -2004877301);
        result = invokeService(data, resultBundle);
        if (status != null) {
            // Results are copied only when the caller gives a bundle. A null status still runs the
            // query and still returns its code.
            status.putAll(resultBundle);
        }
        return result;
    }

    /**
     * Registers a service connection with the service invoker.
     *
     * @param connection
     *            callback that gets notified of the state of the service.
     */
    public void registerConnection(final ServiceConnection connection) {
        if (invoker != null) {
            invoker.addConnection(connection);
        }
    }

    /**
     * Saves an account through the service.
     *
     * @param account
     *            the account to be saved.
     * @return the result of requesting a save operation.
     */
    public int saveAccount(final LoginAccount account) {
        // This value stays the result when serialize() throws IOException, and in that case the
        // service is never called.
        int result = -2013134720;
        try {
            final Bundle data = new Bundle();
            data.putInt("PR2", -2004877310);
            final Bundle values = new Bundle();
            values.putString("rDt", account.serialize());
            data.putBundle("Gbf", values);
            // A null out bundle means only the returned code reports the outcome.
            result = invokeService(data, null);
        } catch (final IOException ex) {
        }
        return result;
    }

    /**
     * Checks a flag of the service invoker.
     *
     * @param flag
     *            the flag to check.
     * @return true if the flag is on, false if it is off or the invoker is not created.
     */
    public boolean hasFlag(final int flag) {
        return invoker != null ? invoker.hasFlag(flag) : false;
    }

    /**
     * Loads the saved account. This method will return null if there is no account saved or the request fails.
     *
     * @return the LoginAccount object that gets initialized.
     */
    public LoginAccount loadAccount() {
        LoginAccount result = null;
        try {
            final Bundle in = new Bundle();
            in.putInt("PR2", -2004877311);
            final Bundle out = new Bundle();
            // A nonzero code, or a reply without "rDt", leaves the result null.
            if (invokeService(in, out) == 0) {
                result = null;
                if (out.containsKey("rDt")) {
                    result = new LoginAccount();
                    result.deserialize(out.getString("rDt"));
                }
            }
        } catch (final ClassNotFoundException ex) {
            result = null;
        } catch (final IOException ex) {
            result = null;
        }
        return result;
    }

    /**
     * Checks whether the device is signed in by querying the account service.
     *
     * @return True if the device is signed in, otherwise false.
     */
    public boolean isSignedIn() {
        final Bundle data = new Bundle();
        data.putInt("PR2", -2004877307);
        final Bundle returnBundle = new Bundle();
        final int result = invokeService(data, returnBundle);
        // All three checks must pass. A failed call, or a reply without the key, reads as signed
        // out.
        return result == 0 && returnBundle.containsKey("booleanResult") && returnBundle.getBoolean("booleanResult");
    }

    /**
     * Binds the internal service through the service invoker
     *
     * @param context
     *            a reference to the caller application context
     * @return 0 for success or a negative error code for failure
     */
    public int registerConnection(final Context context) {
        int code = 0;
        try {
            // The invoker is built from the first context passed in, and later contexts reuse it.
            // Binding happens again only when the invoker reports it is not bound.
            if (invoker == null) {
                invoker = new ServiceInvoker(context);
            }
            if (!invoker.isBound()) {
                invoker.bind();
            }
            // The context is recorded only after creation and binding finish without throwing, so
            // a failed registration is not counted.
            contexts.add(context);
        } catch (IllegalArgumentException e) {
            // Each caught exception type maps to an error code. IllegalArgumentException and
            // IllegalStateException share one code.
            code = -2013134719;
        } catch (IllegalStateException e) {
            code = -2013134719;
        } catch (final PackageManager.NameNotFoundException e) {
            code = -2013134844;
        } catch (SecurityException e) {
            code = -2013134718;
        }
        return code;
    }

    /**
     * Use this method to delete account from the account service.
     *
     * @param account
     *            The account to delete.
     * @return the result of requesting a delete operation.
     */
    public int deleteAccount(final LoginAccount account) {
        int result = -2013134720;
        try {
            final Bundle data = new Bundle();
            data.putInt("PR2", -2004877309);
            final Bundle serviceKey = new Bundle();
            serviceKey.putString("rDt", account.serialize());
            data.putBundle("Gbf", serviceKey);
            result = invokeService(data, null);
        } catch (final IOException ex) {
        }
        return result;
    }

    /**
     * Unregister the service connection from the internal invoker.
     *
     * @param connection
     *            the existing callback set by the parent activity.
     */
    public void unregisterConnection(final ServiceConnection connection) {
        if (invoker != null) {
            invoker.removeConnection(connection);
        }
    }

    /*
     * Cached list of calling context of the application.
     */
    private final Set<Context> contexts = new HashSet<Context>();

    /**
     * Unbind the internal invoker and as well as the service context if all references from contexts are cleared.
     *
     * @param context
     *            the application context that needs to unbind.
     */
    public void unbind(final Context context) {
        // The registered contexts act as a reference count, and the service stays bound until the
        // set is empty. A context registered twice is held once, so a single unbind removes it.
        contexts.remove(context);
        if (contexts.isEmpty() && invoker != null) {
            // After disconnecting and unbinding, the invoker is dropped. Until the next
            // registerConnection(Context) builds a new one, every call returns the not-created
            // code.
            invoker.disconnect();
            invoker.unbind();
            invoker = null;
        }
    }

}
