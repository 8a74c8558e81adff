/*
 * Manages the native Vigo engine's lifecycle: loading its library, preparing internal and external
 * data directories, getting the key from VigoKeyUtil, and starting it with proxy, certificate,
 * storage and connectivity settings. Stopping halts the prefetch queue first and then the engine.
 * The static flags and the external base path are shared by all callers, and every public method
 * that touches them is synchronized on the class. An online startVigo creates and stores the key,
 * while an offline start or loadUserProperties can only decrypt a key stored by an earlier online
 * start; setExternalDataDirBase must come before startVigo to take effect.
 */
package com.draratro.snei.mu.middleware.soda.impl.vigo;

import android.content.Context;
import android.os.Environment;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIORuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniAlgorithms;
import com.draratro.snei.mu.middleware.soda.impl.net.KeyStoreUtils;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.util.FileUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.StorageUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.UserProperty;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.jni.VigoOperations;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class VigoLoader {
    private final static String TAGM = LogEx.modules.VIGO.name();
    private static final String TAGC = VigoLoader.class.getSimpleName();

    /**
     * Set only by startVigo after every setup step succeeds and cleared only by stopVigo;
     * loadUserProperties starts and stops the engine without changing it.
     */
    private static boolean isVigoRunning = false;

    /**
     * Null or empty makes getExternalDataDir fall back to its default location under external
     * storage.
     */
    private static String externalDataDir;

    /**
     * Stays false if System.loadLibrary throws, so a later call tries again.
     */
    private static boolean isLibraryLoaded = false;

    /**
     * Callers decide whether a VigoException from the engine is ignored or rethrown.
     */
    private static void _stopVigo() throws VigoException {
        PrefetchManager.stopQueue();
        VigoOperations.stopVigo();
    }

    /**
     * Joins the PEM text of the aliases KeyStoreUtils returns, skipping null ones, into one ASCII
     * file that startVigo passes to setCertificate. A write failure is only logged, so starting
     * continues.
     */
    private static void copyCerts(Context context, String to) {
        final String[] aliases = new String[] { "warp", "cdn" };
        StringBuilder sb = new StringBuilder();
        for (String alias : aliases) {
            String pem = KeyStoreUtils.getCertificatePem(context, alias);
            if (pem != null) {
                sb.append(pem);
            }
        }
        try {
            FileUtils.writeToFile(to, sb.toString().getBytes("ASCII"));
        } catch (IOException e) {
            LogEx.w(TAGM, TAGC, "failed to copy certificate file.");
        }
    }

    private static synchronized void createVigoAppDataDirs(String appDataDir) {
        if (!FileUtils.createDirs(new String[] { appDataDir + "/tmp", })) {
            throw new SodaIORuntimeException("failed to create internal data directories.");
        }
    }

    public static void createVigoExternalDataDirs(String appDataDir) {
        // Also creates a .nomedia file so Android's media scanner skips the directory. Either
        // failure ends startVigo with SodaIORuntimeException before the engine starts.
        if (!FileUtils.createDirs(new String[] { appDataDir + "/tmp",
                appDataDir + "/tmp/HttpCache", appDataDir + "/tmp/PrefetchStore",
                appDataDir + "/tmp/FSCache" })) {
            throw new SodaIORuntimeException("failed to create external data directories.");
        }
        if (!FileUtils.createFile(appDataDir + "/.nomedia")) {
            throw new SodaIORuntimeException("failed to create .nomedia file.");
        }
    }

    public static synchronized void deleteVigoDirs(Context context, byte[] deviceId) {
        // The external path depends on the current base and the device id, so deletion must use
        // the same base and id as the start that created it.
        String externalDataDir = getExternalDataDir(deviceId);
        FileUtils.delete(getVigoApplicationDataDir(context));
        FileUtils.delete(externalDataDir);
    }

    public static synchronized String getExternalDataDir(byte[] deviceId) {
        String base;
        if (externalDataDir != null && externalDataDir.length() > 0) {
            base = externalDataDir;
        } else {
            base = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/examplecorp/media/mu/vigo";
        }
        // Each device id gets its own subdirectory named by the base-16 MD5 of its bytes, so ids
        // of any length map to a fixed-length name.
        return base + "/" + OmniAlgorithms.base16encode(OmniAlgorithms.calcMD5(deviceId));
    }

    private static String getVigoApplicationDataDir(Context context) {
        return context.getApplicationInfo().dataDir + "/vigo";
    }

    public static synchronized boolean isVigoLoaded() {
        return isLibraryLoaded;
    }

    public static synchronized boolean isVigoRunning() {
        return isVigoRunning;
    }

    /**
     * Reads the first line of the "proxy" asset; a missing asset, a read error or an empty file
     * yields null, and startVigo then sets no proxy.
     */
    private static String loadHttpProxy(Context context) {
        String result = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets()
                    .open("proxy")));
            result = reader.readLine();
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    private static void loadLibrary() {
        if (!isLibraryLoaded) {
            System.loadLibrary("vigo");
            isLibraryLoaded = true;
        }
    }

    /**
     * If the engine is already running, properties come straight from
     * UserProperty.Loader.load(context). Otherwise the engine is started with the stored key just
     * long enough to load them and is then stopped. A SodaRuntimeException or VigoException during
     * start or load yields an empty UserProperty.
     */
    public static synchronized UserProperty loadUserProperties(Context context, byte[] deviceId) {
        UserProperty property;
        if (isVigoRunning) {
            property = UserProperty.Loader.load(context);
        } else {
            loadLibrary();
            String appDataDir = getVigoApplicationDataDir(context);
            createVigoAppDataDirs(appDataDir);
            try {
                VigoOperations.startVigo(VigoKeyUtil.loadVigoKey(context, deviceId), appDataDir);
                property = UserProperty.Loader.load(context, false);
            } catch (SodaRuntimeException e) {
                property = new UserProperty();
            } catch (VigoException e) {
                property = new UserProperty();
            } finally {
                try {
                    // Runs even when the start failed, so any engine left running is stopped; a
                    // VigoException here becomes SodaIORuntimeException.
                    _stopVigo();
                } catch (VigoException e) {
                    throw new SodaIORuntimeException(e);
                }
            }
        }
        return property;
    }

    public static synchronized void setExternalDataDirBase(String dataDirBase) {
        externalDataDir = dataDirBase;
    }

    public static synchronized void startVigo(Context context, byte[] deviceId, byte[] accountId,
            boolean online) throws VigoException {
        // A call while running does nothing, even with different ids or connectivity.
        if (!isVigoRunning) {
            if (StorageUtils.isExternalStorageAvailable()) {
                String externalDataDir = getExternalDataDir(deviceId);
                String appDataDir = getVigoApplicationDataDir(context);
                createVigoAppDataDirs(appDataDir);
                createVigoExternalDataDirs(externalDataDir);
                String certPath = appDataDir + "/cacert.crt";
                copyCerts(context, certPath);
                loadLibrary();
                // Online creates and stores a fresh encrypted key for this account; offline
                // decrypts the one stored by the last online start and throws if none exists.
                byte[] key = (online) ? VigoKeyUtil.createVigoKey(context, deviceId, accountId)
                        : VigoKeyUtil.loadVigoKey(context, deviceId);
                try {
                    // stop any instance that may still be running
                    _stopVigo();
                } catch (VigoException e) {
                    // just forget.
                }
                try {
                    // On a failed native start, both data directories for this device id are
                    // removed before rethrowing, and isVigoRunning stays false.
                    VigoOperations.startVigo(key, appDataDir);
                } catch (VigoException e) {
                    deleteVigoDirs(context, deviceId);
                    throw e;
                }
                // These settings are applied only after a successful start and the flag is set
                // last, so an exception from any of them leaves isVigoRunning false.
                if (VigoOperations.wantsUpgrade()) {
                    VigoOperations.upgrade();
                }
                String httpProxy = loadHttpProxy(context);
                if (httpProxy != null && httpProxy.length() > 0) {
                    VigoOperations.setHttpProxy(httpProxy);
                }
                VigoOperations.setExternalStoragePath(externalDataDir);
                VigoOperations.setCertificate(certPath);
                VigoOperations.setConnectivity(online);
                isVigoRunning = true;
            } else {
                LogEx.w(TAGM, TAGC, "external storage is not available.");
                throw new SodaIORuntimeException("external storage is not available.");
            }
        }
    }

    /**
     * Ignores any VigoException and always clears the flag, so the next startVigo performs a full
     * start again.
     */
    public static synchronized void stopVigo() {
        try {
            _stopVigo();
        } catch (VigoException e) {
            // just forget.
        }
        isVigoRunning = false;
    }
}
