/*
 * Holds process-wide state for the app and sets up its services when the process starts. onCreate
 * registers connectivity receivers and creates the task executor, the futures set and the license
 * manager. It also stores system services and the application context in static fields, binds the
 * account service when its package is installed, binds the internal notification service and
 * starts analytics. The helper classes in this package complete the prefetch, resource and account
 * connections and write their results back into fields here. The static helpers read appContext,
 * so they need onCreate to have run first.
 */
package com.draratro.snei.mu.phone.fw.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.Messenger;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;
import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceServiceManager;
import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceServiceManager.OnConnectedListener;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.nutil.common.debugmodesettings.DebugSettings;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.license.License;
import com.draratro.snei.mu.phone.fw.license.ProductLevel;
import com.draratro.snei.mu.phone.infinity.viewitem.RefBitmap;
import com.draratro.snei.mu.phone.receiver.NetworkChangeReceiver;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.SyncErrorNavigator;
import com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService;
import com.draratro.snei.np.android.account.AccountClient;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class QriocityMusicApplication extends Application implements
        ServiceConnection {

    public Long lastTimestamp = 0L;

    public static String lastErrorMessage = null;

    public static WindowManager windowManager = null;

    /**
     * Set in onCreate; getSubscriptionType, isAppInForeground and PrefetchInitTask dereference it,
     * so they fail if used before the application is created.
     */
    static Context appContext = null;

    // Application wide pre-fetch helper
    static PrefetchHelper prefetchHelper = null;

    // Prefetch connection listener
    PrefetchConnectionListener prefetchListener = null;

    // Pre-fetch initialized flag
    static boolean prefetchInitialized = false;

    /**
     * PrefetchInitTask sets this true, with prefetchInitialized false, just before binding; while
     * it is true neither getPrefetchHelper nor InternalNotificationConnection starts another init
     * task.
     */
    static boolean prefetchInitializing = false;

    // Prefetch Internal Service connection listener
    IPrefetchInternalNotificationService notificationService = null;

    // Internal connection to notification service
    private ServiceConnection internalConnection = new InternalNotificationConnection(
            this);

    public boolean offlineModeEnabled = false;

    public String pageSource = "";

    /**
     * Set when the sign-in dialog opens a screen outside the app (legal info, learn more).
     */
    public boolean externalScreenLaunched = false;

    /**
     * Forced refresh flag
     */
    private boolean forceRefresh = false;

    private boolean offlineMode = false;

    private boolean pendingAccountCheck = false;

    public static String currentUserId = null;

    public static InputMethodManager inputMethodManager = null;

    public static boolean networkConnected = true;

    /**
     * Set when a sign-in makes the upsell bar available, cleared when the user hides it.
     */
    public static boolean connectivityEnabled = false;

    public static Messenger messenger = null;

    private boolean networkReady = false;

    public boolean initialized = false;

    /**
     * connection to the account service
     */
    private ServiceConnection accountConnection = null;

    public boolean licenseChecked = false;

    public boolean prefetchStarted = false;

    /*
     * License Manager
     */
    private static License licenseManager = null;
    
    /**
     * Numeric product levels that getSubscriptionType compares against the stored user type.
     */
    public static final int premiumType = ProductLevel.PREMIUM.getLevel();
    public static final int basicType = ProductLevel.BASIC.getLevel();
    public static final int noneType = ProductLevel.NONE.getLevel();
    public static final int webSubType = ProductLevel.WEB_SUB.getLevel();
    
    private static boolean debugEnabled = false;

    public boolean upgradeRequired = false;
    public boolean reloadRequired = false;
    
    private static boolean startupComplete = true; 

    /**
     * Only the latest wrapper from createBitmapItem is kept; each call replaces it.
     */
    private static RefBitmap lastBitmapItem = null;

    /**
     * Wraps the bitmap, retains the wrapper once before returning it, and also stores it as the
     * default background image.
     */
    public static RefBitmap createBitmapItem(Bitmap bm) {
        lastBitmapItem = new RefBitmap(bm);
        lastBitmapItem.retain();
        return lastBitmapItem;
    }

    public static RefBitmap createBitmapItemFromView(View v) {
        Drawable d = v.getBackground();
        Bitmap bmp = null;
        // Any other background, or none, leaves bmp null, so the returned wrapper holds a null
        // bitmap and still replaces the default.
        if (d != null && d instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) d;
            bmp = bd.getBitmap();
        }
        return createBitmapItem(bmp);
    }

    /**
     * The item last made by createBitmapItem or createBitmapItemFromView, or null.
     */
    public static RefBitmap getDefaultBackgroundImage() {
        return lastBitmapItem;
    }

    /**
     * Moves the given calendar by addDays in place, so the caller's calendar is changed, then
     * formats it with the device's short date format; a null calendar means now, so addDays -1
     * gives yesterday's date.
     */
    public static String formatDate(Context context, Calendar calendar, int addDays) {
    
        if (calendar == null)
            calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, addDays);
        return DateFormat.getDateFormat(context).format(calendar.getTime());
    }

    /**
     * Returns true if package is installed on this device.
     */
    private boolean isPackageInstalled(String packageName, boolean log) {
        boolean bRet = false;
        PackageManager pm = getPackageManager();
        // Scans every installed package in order and stops at the first exact name match; with log
        // true, each package's label and name up to the match is logged.
        List<PackageInfo> appInfoList = pm.getInstalledPackages(0);

        for (int i = 0; i < appInfoList.size(); i++) {
            PackageInfo packageInfo = appInfoList.get(i);
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            if (log) {
                Log.d("APPLIST", "AppName, PackageName=" + appInfo.loadLabel(pm).toString() + ","
                        + packageInfo.packageName);
            }
            if (packageInfo.packageName.equals(packageName)) {
                bRet = true;
                Log.d("PACKAGEINFO", "uid=" + appInfo.uid);
                break;
            }
        }
        return bRet;
    }

    /**
     * Returns -1 unless the skip-button preference is stored as the string false. In mode 1 the
     * type comes from SettingsManager; otherwise the stored user type is mapped, with a web
     * subscription reported as noneType and any unknown value giving -1. Example: KEY_USER_TYPE
     * holding the premium level returns premiumType.
     */
    public static int getSubscriptionType() {
        if (BrowserPrefs.getString(appContext, "PREF_FILE_BROWSER",
                "KEY_SKIP_BUTTON", "false").equals("false")) {
            // The cast holds only because appContext is this application's own context.
            QriocityMusicApplication appContestc = (QriocityMusicApplication)appContext.getApplicationContext();
            
            int mode = BrowserPrefs.getInt(appContestc, "PREF_FILE_BROWSER", 
                    "KEY_OFFLINE_ONLINE_MODE", 0);
            
            if(mode == 1){
                
                return SettingsManager.getSubscriptionType(appContestc);
            }
            
            int userType = BrowserPrefs
                    .getInt(appContext.getApplicationContext(), "PREF_FILE_BROWSER",
                            "KEY_USER_TYPE", 0);

            if (userType == premiumType) {
                return premiumType;
            } else if (userType == basicType) {
                return basicType;
            } else if (userType == noneType) {
                return noneType;
            } else if (userType == webSubType) {
                return noneType;
            }

        }

        return -1;

    }

    /**
     * Scans running processes for one with foreground importance whose whole name matches the
     * given regular expression; returns false if none qualifies.
     */
    public static boolean isAppInForeground() {
        boolean isForGround = false;
        ActivityManager m = (ActivityManager)appContext.
        getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = m.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
             if(processInfo.importance == ActivityManager
                    .RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (processInfo.processName.matches("com.draratro.snei.mu.phone")) {
                    isForGround =  true;
                    break;
                }
            }
        }
        return isForGround;
    }

    /**
     * Initializes analytics with the configured key and version name.
     */
    private void initAnalytics() {
        int iConfig = this.getResources().getInteger(R.integer.analytics_config);
        String sFlurryAnalyticsKey = this.getResources().getString(
                R.string.MU_key_for_flurry_analytics);
        String sVersionName = this.getResources().getString(R.string.MU_versionName);

        // Any exception from sending the configuration or starting the tracker is logged and
        // swallowed, so onCreate carries on.
        try {
            AnalyticsHelper.send(iConfig, sFlurryAnalyticsKey, sVersionName);
            if (AnalyticsHelper.tracker != null) {
                AnalyticsHelper.tracker.start(this);
            }
        } catch (Exception e) {
            Log.e("Error", "Exception occurred while invoking AnalyticsUtill.initAnalytics()");
        }
    }

    /**
     * Initialize instance of prefetch helper
     */
    final void initPrefetchHelper() {
        // Each call starts a new task, so callers check both prefetch flags first to avoid a
        // duplicate.
        PrefetchInitTask prefetchTask = new PrefetchInitTask(this);
        prefetchTask.execute();
    }

    /**
     * Get prefetch helper instance from application
     */
    public PrefetchHelper getPrefetchHelper() {

        PrefetchHelper helper = null;

        // Returns null until setup completes. The first call with neither flag set also starts
        // setup, and calls made during setup return null without starting another, so callers must
        // ask again later.
        if (prefetchInitialized) {
            Logger.debug("App - Getting Prefetch Helper - OK: " + QriocityMusicApplication.prefetchHelper);
            helper = prefetchHelper;
        } else {
            if (!prefetchInitialized
                    && !prefetchInitializing) {
                Logger.debug("App - Getting Prefetch Helper - Not Initialized");
                initPrefetchHelper();
            }
        }

        return helper;
    }

    public void setPageSource(final String source) {
        pageSource = source;
    }

    private long serverTimeMillis;

    private long bootTimeOffset;

    private boolean serverTimeSet;



    /**
     * Stores the server time together with elapsedRealtime at that moment, so later readings
     * advance with the device's monotonic clock rather than its wall clock.
     */
    public void setServerTime(final Date serverTime) {
        serverTimeMillis = serverTime.getTime();
        bootTimeOffset = SystemClock.elapsedRealtime();
        this.serverTimeSet = true;
    }

    /**
     * Created in onCreate; trackFuture and cancelPendingFutures lock on it, so calling them
     * earlier fails. Entries stay until cancelPendingFutures clears the set.
     */
    private Set pendingFutures;

    public void trackFuture(final Future f) {
        synchronized (pendingFutures) {
            pendingFutures.add(f);
        }
    }

    public void setForceRefresh(boolean force) {
        forceRefresh = force;
    }

    /**
     * Creates the license manager on the first call and reuses the static instance afterwards;
     * onCreate makes that first call.
     */
    public License getLicenseManager() {
        if (licenseManager == null) {
            Logger.debug("[LicenseMgr] Creating new LicenseMgrImpl.");
            licenseManager = new LicenseManager(this);
        }
        return licenseManager;
    }

    public void setOfflineMode(boolean mode) {
        offlineMode = mode;
    }

    public void setNetworkReady(boolean ready) {
        networkReady = ready;
    }

    /**
     * Has the application's server time already been set?
     */
    public boolean isServerTimeSet() {
        return serverTimeSet;
    }

    /**
     * Clears only the flag; the stored times stay, so getServerTimeMillis still returns values
     * based on them.
     */
    public void resetServerTime() {
        serverTimeSet = false;
    }

    /**
     * Example: server time 1,000,000 ms is set at elapsedRealtime 50,000; at elapsedRealtime
     * 80,000 this returns 1,030,000. Before any setServerTime both bases are zero, so it returns
     * plain elapsedRealtime.
     */
    public long getServerTimeMillis() {
        return serverTimeMillis + SystemClock.elapsedRealtime() - bootTimeOffset;
    }

    private ResourceHandler resourceHandler;

    /**
     * ResourceConnectedListener writes this before it counts connectLatch down, and
     * initResourceHandler reads it after the wait.
     */
    boolean resourcesConnected;

    CountDownLatch connectLatch;

    private OnConnectedListener resourceListener = new ResourceConnectedListener(
            this);

    /**
     * Blocks the caller until ResourceConnectedListener counts connectLatch down, and never
     * returns if that never happens. Only the first call connects; a caller on another thread
     * meanwhile waits for it. Once a handler exists, later calls return true without checking
     * the connection.
     */
    public synchronized boolean initResourceHandler() {
        boolean success = true;
        Logger.debug("Init resourceHandler.", this);
        if (resourceHandler == null) {
            // The latch is made before create so the listener finds one even if it reports during
            // that call.
            connectLatch = new CountDownLatch(1);
            resourceHandler = ResourceServiceManager.create(this, resourceListener);
            try {
                connectLatch.await();
            } catch (InterruptedException e) {
                // nothing TODO
            }
            // After an interrupt this reads whatever the listener has written so far, which is
            // false if it has not reported.
            success = resourcesConnected;
        }
        return success;
    }

    public ResourceHandler getResourceHandler() {
        return resourceHandler;
    }

    /**
     * Copies the set before cancelling so the loop runs over a fixed array, interrupts every
     * unfinished future, then empties the set, finished futures included.
     */
    public void cancelPendingFutures() {
        synchronized (pendingFutures) {
            Future[] asArray = (Future[])pendingFutures.toArray(new Future[0]);
            for (Future f : asArray) {
                if (!f.isDone()) {
                    Logger.debug("canceling action:" + Integer.toHexString(f.hashCode()), this);
                    f.cancel(true);
                }
            }
            pendingFutures.clear();
        }
    }

    /**
     * The five-thread CountingThreadPoolExecutor; it is null after shutdownExecutor until
     * ensureExecutor makes a new one.
     */
    private ThreadPoolExecutor executor;

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    /**
     * True until markAppUsed has stored 1 under KEY_APPLICATION_USED_ALREADY.
     */
    public boolean isFirstUse() {
        return BrowserPrefs.getInt(this, "PREF_FILE_BROWSER",
                "KEY_APPLICATION_USED_ALREADY", 0) == 0;
    }

    public void markAppUsed() {
        BrowserPrefs.putInt(this, "PREF_FILE_BROWSER",
                "KEY_APPLICATION_USED_ALREADY", 1);
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones; getExecutor then returns null
     * until ensureExecutor is called.
     */
    public void shutdownExecutor() {
        executor.shutdownNow();
        executor = null;
    }

    /**
     * Replaces the executor when it is null or has been shut down; a terminated executor is always
     * also shut down.
     */
    public void ensureExecutor() {
        if (executor == null) {
            executor = new CountingThreadPoolExecutor(this);
        } else {
            if (executor.isTerminated() || executor.isShutdown()) {
                executor = new CountingThreadPoolExecutor(this);
            }
        }
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        /*
         * Register receivers for network connectivity changes
         */
        IntentFilter androidIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Separate receiver instances listen for the system connectivity broadcast and for the
        // app's own one.
        IntentFilter customIntentFilter = new IntentFilter("com.draratro.snei.mu.phone.CONNECTIVITY_CHANGE");
        registerReceiver(new NetworkChangeReceiver(), androidIntentFilter);
        registerReceiver(new NetworkChangeReceiver(), customIntentFilter);

        DebugSettings.setAppContext(this);
        serverTimeSet = false;
        executor = new CountingThreadPoolExecutor(this);
        pendingFutures = new HashSet();

        licenseManager = getLicenseManager();

        appContext = getApplicationContext();
        inputMethodManager = (InputMethodManager)appContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        windowManager = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);

        // The account service is bound only when its package is found among installed packages;
        // accountInstalled records the result for the rest of the app.
        accountInstalled = isPackageInstalled("com.draratro.snei.np.android.account", false);
        if (accountInstalled) {
            initAccountService();
        }

        connectionHelper = new SyncErrorNavigator(getApplicationContext());

        Logger.debug("DEVLOG: Application.onCreate()");

        if (notificationService == null) {
            // The action is the interface's class name and the package is this app's own, so the
            // intent resolves only to a service inside this app.
            Intent intent = new Intent(IPrefetchInternalNotificationService.class.getName());
            intent.setPackage(getPackageName());
            bindService(intent, internalConnection, Context.BIND_AUTO_CREATE);
        }
        /** Initialize analytics */
        initAnalytics();
    }

    /**
     * Empty; the services bound here use internalConnection and accountConnection instead of the
     * application itself.
     */
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onTerminate() {
        // Releases the notification-service binding made in onCreate before the superclass runs,
        // then detaches DebugSettings from this context.
        unbindService(internalConnection);
        super.onTerminate();
        DebugSettings.setAppContext(null);
    }

    public boolean isNetworkReady() {
        return networkReady;
    }

    /**
     * AccountServiceConnection callbacks and initAccountService write these two flags, and
     * together the flags decide whether a new account connection is registered.
     */
    static boolean accountServiceConnected = false;

    static boolean accountServiceConnecting = false;

    /**
     * Holds the value returned when the application context is registered with AccountClient.
     */
    public static int accountType = 0;

    private SyncErrorNavigator connectionHelper;

    public static boolean accountReady = false;

    public static boolean accountInstalled = false;

    public static boolean paymentPending = false;

    /**
     * Registers a fresh AccountServiceConnection and then this application with AccountClient, but
     * only while neither connecting nor connected. Repeated calls during a pending or live
     * connection register nothing new. A connection that later disconnects clears both flags,
     * letting the next call register again.
     */
    public void initAccountService() {
        if (accountServiceConnecting) {
            AccountClient.INSTANCE.hasFlag(5000);
        }
        if (!accountServiceConnecting && !accountServiceConnected) {
            if (accountConnection != null) {
                accountConnection = null;
            }
            accountConnection = new AccountServiceConnection(this);
            accountServiceConnecting = true;
            AccountClient.INSTANCE.registerConnection(accountConnection);
            accountType = AccountClient.INSTANCE.registerConnection((Context) this);
        }
    }
}
