package com.draratro.snei.mu.phone.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchQueueImpl;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchService;
import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.DrmRegistration;
import com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryBase;
import com.draratro.snei.mu.phone.browser.data.BrowserFlags;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.fw.appbase.OfflineModeManager;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.prefetch.LibraryPrefetchManager;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.player.controller.HeadsetEventReceiver;
import com.draratro.snei.mu.phone.util.CdnUrl;
import com.draratro.snei.np.codes.AuthClient;
import com.draratro.snei.np.nativeclient.NativeClient;

import stubs.server.aac.AacServer;
import stubs.server.cdn.CdnServer;
import stubs.server.musicapi.MusicApiServer;
import stubs.server.store.StoreServer;

/**
 * Runs the app under Robolectric as a device would: {@link #start()} sets the stand-ins of stubs/ going (the music
 * API server, the store server, the AAC activation gate, the static files' server, the in-process sign-in; the
 * native shadows come from robolectric.properties), points the app's settings at them and gives the device its
 * storage and id; {@link #launch()} creates the Application of the manifest (its onCreate runs) and starts the
 * manifest's launcher activity. Robolectric records intents but does not act on them, so
 * {@link #pump()} plays the device's part for the app's own components until nothing moves: each activity the app
 * starts is built and resumed (the one below paused and stopped; launch flags CLEAR_TASK, CLEAR_TOP, SINGLE_TOP and
 * REORDER_TO_FRONT as a device takes them), a finished activity is destroyed, its result handed to the activity that
 * asked for it and the one below resumed; services run through {@link DeviceInstrumentation}; broadcasts reach
 * their receivers through Robolectric itself (it registers the manifest's receivers and delivers to registered
 * ones on the main looper). Starts meant for other apps are only kept ({@link #outside()}); a web page from any
 * host but this machine fails to load, as on a device with no route to it.
 *
 * A test class that uses it carries
 * <pre>
 * &#64;RunWith(RobolectricTestRunner.class)
 * &#64;Config(shadows = DeviceInstrumentation.class)
 * &#64;LazyApplication(LazyApplication.LazyLoad.ON)   // the stand-ins start before the Application
 * &#64;GraphicsMode(GraphicsMode.Mode.NATIVE)          // for savePng
 * </pre>
 * and runs start(), launch(), its own steps each followed by pump(), and stop() at the end.
 */
public final class DeviceHost {

    /** Nothing ran for this long (and no AsyncTask is busy): the app is waiting. */
    private static final long QUIET_MS = 200;
    /** A pump gives up after this much real time. */
    private static final long PUMP_MS = 60000;
    /** A waiting pump moves the clock on to the main thread's next delayed task, this far at most in all. */
    private static final long CLOCK_MS = 10000;
    /** How far the clock moves on for the view system's own timers, once per quiet spell. */
    private static final long SETTLE_MS = 1000;
    /** The device's settings id (ANDROID_ID, 16 hex digits). */
    private static final String DEVICE_ID = "5e1f0c7a9b3d2468";
    /** The device's external storage, in blocks of 4 KiB (ShadowStatFs): 8 GiB. */
    private static final int STORAGE_BLOCKS = 2 * 1024 * 1024;
    private static final Field MESSAGES = field(MessageQueue.class, "mMessages");
    private static final Field NEXT = field(Message.class, "next");

    private final DeviceInstrumentation device;
    private final MusicApiServer musicApi;
    private final StoreServer store;
    private final AacServer aac;
    private final CdnServer cdn;
    private final String cdnSetting;
    private final String storeSetting;
    private final List<Entry> stack = new ArrayList<Entry>();
    private final List<Intent> outside = new ArrayList<Intent>();
    private final Map<WebView, String> failedPages = new WeakHashMap<WebView, String>();
    private Application app;

    /** An activity in the task, bottom first. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final DeviceInstrumentation.Start start;
        boolean started;
        boolean resumed;
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, DeviceInstrumentation.Start start) {
            this.controller = controller;
            this.start = start;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private DeviceHost(DeviceInstrumentation device, MusicApiServer musicApi, StoreServer store, AacServer aac,
            CdnServer cdn, String storeSetting, String cdnSetting) {
        this.device = device;
        this.musicApi = musicApi;
        this.store = store;
        this.aac = aac;
        this.cdn = cdn;
        this.cdnSetting = cdnSetting;
        this.storeSetting = storeSetting;
    }

    /** Sets the stand-ins going and points the app's settings at them. */
    public static DeviceHost start() throws IOException {
        Object shadow = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        if (!(shadow instanceof DeviceInstrumentation)) {
            throw new IllegalStateException("the test class needs @Config(shadows = DeviceInstrumentation.class)");
        }
        AuthClient.reset();
        newProcessLicence();
        newProcessPrefetch();
        newProcessLibraryPrefetch();
        newProcessDownloads();
        newProcessPlayer();
        newProcessImageCache();
        newProcessTrustedTime();
        // the device's storage: mounted, with room (Robolectric's default is none mounted, no space)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), STORAGE_BLOCKS, STORAGE_BLOCKS / 2,
                STORAGE_BLOCKS / 2);
        // its settings' id (ANDROID_ID: since Android 10 apps get no other device id); Robolectric's is unset
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, DEVICE_ID);
        // each activity its own context, as on a device (Robolectric's default hands every activity the application's)
        System.setProperty("robolectric.createActivityContexts", "true");
        MusicApiServer musicApi = MusicApiServer.start();
        StoreServer store = null;
        AacServer aac = null;
        CdnServer cdn;
        try {
            // the music API client's base host ("Jwarp" WARP_BASE_HOST, read by WarpHostSetup)
            Configurator.set("Jwarp", "WARP_BASE_HOST", musicApi.baseUrl() + "/");
            String country = Locale.getDefault().getCountry();
            store = country.length() == 2 ? StoreServer.start(country) : StoreServer.start();
            aac = AacServer.start();
            Configurator.set("Aac", "AAC_BASE_URL", aac.url());
            cdn = CdnServer.start();
        } catch (IOException | RuntimeException e) {
            musicApi.stop();
            if (store != null) {
                store.stop();
            }
            if (aac != null) {
                aac.stop();
            }
            throw e;
        }
        String storeSetting = System.getProperty(NativeClient.SERVER_SETTING);
        System.setProperty(NativeClient.SERVER_SETTING, store.baseUrl());
        String cdnSetting = System.getProperty(CdnUrl.SETTING);
        System.setProperty(CdnUrl.SETTING, cdn.baseUrl());
        return new DeviceHost((DeviceInstrumentation) shadow, musicApi, store, aac, cdn, storeSetting, cdnSetting);
    }

    /**
     * Forgets the licence the Application keeps for its process (a static), as a new process starts without one:
     * Robolectric runs every test in one process, and the licence renews only when due, forced or signed out.
     */
    public static void newProcessLicence() {
        try {
            field(QriocityMusicApplication.class, "licenseManager").set(null, null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Nor has a new process the prefetch helper the Application binds (a static too; a last test's is unbound). */
    private static void newProcessPrefetch() {
        try {
            field(QriocityMusicApplication.class, "prefetchHelper").set(null, null);
            field(QriocityMusicApplication.class, "prefetchInitialized").setBoolean(null, false);
            field(QriocityMusicApplication.class, "prefetchInitializing").setBoolean(null, false);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Nor the library prefetch (a singleton keeping a last test's context and tasks; and its static flag, which a
     * last test's add to My Library left set: this test's first My Library screen then cleared the lists the home
     * had prefetched and fetched them again), nor the browser's content cache (a singleton: a last test's lists), nor
     * My Library's refresh flag (a static: a last test's tap on a playlist left it set, and this test's album list
     * then loaded no album).
     */
    private static void newProcessLibraryPrefetch() {
        LibraryPrefetchManager.enabled = false;
        try {
            field(LibraryPrefetchManager.class, "instance").set(null, null);
            field(ContentCache.class, "instance").set(null, null);
            field(ActivityMyLibraryBase.class, "isRefreshing").setBoolean(null, false);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Nor the download queue (statics: a last test's is stopped, and this device's registration makes a new one from
     * its files) nor the online/offline switch (a singleton keeping a last test's prefetch helper and state).
     */
    private static void newProcessDownloads() {
        try {
            PrefetchQueueImpl queue = (PrefetchQueueImpl) field(PrefetchQueueImpl.class, "instance").get(null);
            if (queue != null) {
                queue.stop();
            }
            field(PrefetchQueueImpl.class, "instance").set(null, null);
            field(PrefetchService.class, "queueImpl").set(null, null);
            field(PrefetchService.class, "subs").set(null, null);
            field(OfflineModeManager.class, "sInstance").set(null, null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Nor a headset key held down (a static: a last test's key down without its up makes the headset receiver take
     * this test's next key down for a held key's repeat, and drop it), nor an external album screen showing (a static
     * flag its pause clears: a last test's screen left resumed made the player service drop every track list), nor a
     * screen another app asked for (a static flag: a last test's left set, this test's sign-in opened it, not home), nor
     * a player's prepare under way (a static set: a last test's player left mid-prepare, never reset, stays in it;
     * a subscription renewal waits for the set to empty), nor
     * the player's track list manager (a singleton keeping a last test's context and list: the same album again was
     * taken for no change, and the player's last collection, which the shuffle key's relaunch reads, went unsaved),
     * nor the middleware's object cache (a singleton: its play history, loaded from the server once, was a last
     * test's account's, and the channel player's history list showed it instead of this account's), nor the channel
     * track cache's count of history pages (a static), nor the player's settings (a singleton whose shared player
     * connection held a last process's player service: a new player screen took it for its binder and set its
     * collection on that service, ended, while the running one stayed idle and the screen blank).
     */
    private static void newProcessPlayer() {
        BrowserFlags.featureEpsilon = false;
        BrowserFlags.externalLaunch = false;
        try {
            field(HeadsetEventReceiver.class, "keyHeld").setBoolean(null, false);
            field(TrackCursorManager.class, "instance").set(null, null);
            field(PlayerSettings.class, "instance").set(null, null);
            field(com.draratro.snei.mu.middleware.soda.impl.provider.ObjectCacheController.class, "instance")
                    .set(null, null);
            field(com.draratro.snei.mu.phone.player.cache.TrackInfoCache.class, "cursorCount").setInt(null, 0);
            ((Set<?>) field(DrmRegistration.Connection.class, "cachedContentPreparationCount").get(null)).clear();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Nor the image cache's handler (a static the resource service takes on its creation: a last test's, where its
     * service was not destroyed, holds that test's application and its cache index).
     */
    private static void newProcessImageCache() {
        try {
            field(com.draratro.snei.mu.middleware.soda.impl.resourcecache.ResourceServiceManager.class, "instance")
                    .set(null, null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Nor the server's trusted time (TimeUtils' statics, set by a registration against that process's uptime: a last
     * test's put this one's clock off, and the channel player's history then lacked the plays the server held).
     */
    private static void newProcessTrustedTime() {
        try {
            field(TimeUtils.class, "mTrustedTime").setLong(null, 0);
            field(TimeUtils.class, "mStartTime").setLong(null, 0);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The music API stand-in (a test may grant a customer premium through it). */
    public MusicApiServer musicApi() {
        return musicApi;
    }

    public StoreServer store() {
        return store;
    }

    /** The AAC activation gate stand-in. */
    public AacServer aac() {
        return aac;
    }

    /** The app's services, as the device runs them. */
    public DeviceInstrumentation device() {
        return device;
    }

    /**
     * Creates the Application (unless the test already touched it) and starts the launcher activity of the manifest,
     * as the home screen does; pumps until the screen in front shows something (a text or a dialog: the start-up's
     * checks run on threads of their own, which a quiet main thread does not wait for), pumps, and returns the
     * activity in front.
     */
    public Activity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launcher == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        device.record(new DeviceInstrumentation.Start(launcher, null, -1));
        BooleanSupplier shows = () -> {
            StringBuilder shown = new StringBuilder();
            if (current() != null) {
                texts(current().getWindow().getDecorView(), shown, "");
            }
            return current() == null || shown.length() > 0 || !dialogs().isEmpty();
        };
        long end = System.currentTimeMillis() + PUMP_MS;
        do {
            pump(shows);
        } while (!shows.getAsBoolean() && System.currentTimeMillis() < end);
        pump();
        return current();
    }

    public Application app() {
        if (app == null) {
            app = RuntimeEnvironment.getApplication();
            pump();
        }
        return app;
    }

    /** The activity in front, or null. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** The starts meant for other apps (a web page, the market, ...), in order. */
    public List<Intent> outside() {
        return outside;
    }

    /**
     * Runs the main thread, takes up activity starts and finishes and service stops, until nothing moves for a while
     * (and no AsyncTask is busy). Then, while the clock budget lasts, moves the clock on to the main thread's next
     * delayed task and goes on; the view system's own timers (frames, cursor blink: android.view, android.widget)
     * keep nothing going, but once per quiet spell the clock moves on a little for them, so that animations end.
     * Bounded by real time.
     */
    public void pump() {
        pump(null);
    }

    /**
     * As {@link #pump()}, but ends at the first quiet spell in which the awaited condition holds (null: none), before
     * the clock moves on: a screen whose own timers never rest (a splash's frame ticker) would else have the clock
     * walked through them step by step to the end of its budget.
     */
    public void pump(BooleanSupplier awaited) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + PUMP_MS;
        long clock = 0;
        boolean settled = false;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            boolean moved = false;
            if (!looper.isIdle()) {
                looper.idle();
                moved = true;
            }
            for (List<DeviceInstrumentation.Start> starts; !(starts = device.takeStarts()).isEmpty();) {
                for (DeviceInstrumentation.Start s : starts) {
                    open(s);
                }
                moved = true;
            }
            moved |= sweep();
            runningTask();
            moved |= failWebPages();
            moved |= app != null && device.settleStops(app);
            long now = System.currentTimeMillis();
            if (moved || tasks.getActiveCount() > 0) {
                quietSince = now;
                settled = false;
            } else if (now - quietSince < QUIET_MS) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            } else if (awaited != null && awaited.getAsBoolean()) {
                return;
            } else {
                long next = nextAppTask();
                long wait = Math.max(next - SystemClock.uptimeMillis(), 0);
                if (next >= 0 && clock + wait <= CLOCK_MS) {
                    looper.idleFor(Duration.ofMillis(wait));
                    clock += wait;
                } else if (!settled) {
                    looper.idleFor(Duration.ofMillis(SETTLE_MS));
                    settled = true;
                } else {
                    return;
                }
                quietSince = now;
            }
        }
    }

    /**
     * The app's task as the device reports it (ActivityManager.getRunningTasks: its top and base activities; and
     * Activity.isTaskRoot: the lowest activity not finishing).
     */
    private void runningTask() {
        if (stack.isEmpty()) {
            return;
        }
        Entry root = null;
        for (Entry e : stack) {
            if (root == null && !e.activity().isFinishing()) {
                root = e;
            }
            shadowOf(e.activity()).setIsTaskRoot(e == root);
        }
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = stack.get(0).activity().getComponentName();
        task.topActivity = current().getComponentName();
        task.numActivities = stack.size();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /**
     * The device reaches no host but this machine: a page that a WebView of the screen in front started to load (or
     * post, see {@link DeviceWebView}) from elsewhere fails as it does on a device without a route (ERROR_HOST_LOOKUP,
     * through the view's WebViewClient). Returns whether any failed.
     */
    private boolean failWebPages() {
        Activity activity = current();
        if (activity == null) {
            return false;
        }
        List<WebView> views = new ArrayList<WebView>();
        webViews(activity.getWindow().getDecorView(), views);
        boolean failed = false;
        for (WebView view : views) {
            ShadowWebView web = shadowOf(view);
            String url = web.getLastLoadedUrl();
            String host = url == null ? null : Uri.parse(url).getHost();
            if (host == null || host.equals("127.0.0.1") || host.equals("localhost")
                    || url.equals(failedPages.get(view))) {
                continue;
            }
            failedPages.put(view, url);
            if (web.getWebViewClient() != null) {
                web.getWebViewClient().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP,
                        "net::ERR_NAME_NOT_RESOLVED", url);
                failed = true;
            }
        }
        return failed;
    }

    private static void webViews(View view, List<WebView> out) {
        if (view instanceof WebView) {
            out.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                webViews(group.getChildAt(i), out);
            }
        }
    }

    /** When the main thread's next delayed task other than the view system's own is due (uptime), or -1. */
    private static long nextAppTask() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        try {
            synchronized (queue) {
                for (Message m = (Message) MESSAGES.get(queue); m != null; m = (Message) NEXT.get(m)) {
                    Object owner = m.getCallback() != null ? m.getCallback() : m.getTarget();
                    String name = owner == null ? "android.view.barrier" : owner.getClass().getName();
                    if (!name.startsWith("android.view.") && !name.startsWith("android.widget.")) {
                        return m.getWhen();
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return -1;
    }

    /**
     * The screen in front: activity class, title, the texts shown (none covered by an opaque view drawn over them),
     * open dialogs and the latest toast.
     */
    public String describe() {
        StringBuilder out = new StringBuilder();
        Activity activity = current();
        if (activity == null) {
            out.append("no activity in front\n");
        } else {
            out.append("screen: ").append(activity.getClass().getName()).append('\n');
            out.append("title: ").append(activity.getTitle()).append('\n');
            texts(activity.getWindow().getDecorView(), out, "  ");
        }
        for (Dialog dialog : dialogs()) {
            out.append("dialog: ").append(dialog.getClass().getName()).append('\n');
            texts(dialog.getWindow().getDecorView(), out, "  ");
        }
        if (ShadowToast.shownToastCount() > 0) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        for (Intent intent : outside) {
            out.append("for another app: ").append(intent).append('\n');
        }
        return out.toString();
    }

    /**
     * Clicks what shows the given text, as the user would: a button of the topmost open dialog, else a view of the
     * activity in front (the clickable view that holds the text); then pumps. Fails when nothing shows it.
     */
    public void click(String text) {
        click(text, null);
    }

    /** As {@link #click(String)}, then pumps as {@link #pump(BooleanSupplier)} until the awaited condition holds. */
    public void click(String text, BooleanSupplier awaited) {
        View view = null;
        List<Dialog> open = dialogs();
        for (int i = open.size() - 1; i >= 0 && view == null; i--) {
            view = find(open.get(i).getWindow().getDecorView(), text);
        }
        if (view == null && current() != null) {
            view = find(current().getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new IllegalStateException("nothing shows \"" + text + "\":\n" + describe());
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        pump(awaited);
    }

    /**
     * Types into the field of the topmost dialog, else of the activity in front, that shows the given hint (or
     * holds the given text), as the user would: focus, the text, then pumps.
     */
    public void type(String hint, String text) {
        type(hint, text, null);
    }

    /** As {@link #type(String, String)}, then pumps as {@link #pump(BooleanSupplier)} until the awaited condition holds. */
    public void type(String hint, String text, BooleanSupplier awaited) {
        TextView field = null;
        List<Dialog> open = dialogs();
        for (int i = open.size() - 1; i >= 0 && field == null; i--) {
            field = field(open.get(i).getWindow().getDecorView(), hint);
        }
        if (field == null && current() != null) {
            field = field(current().getWindow().getDecorView(), hint);
        }
        if (field == null) {
            throw new IllegalStateException("no field \"" + hint + "\":\n" + describe());
        }
        field.requestFocus();
        field.setText(text);
        pump(awaited);
    }

    /**
     * Draws the screen in front (the activity's window, its open dialogs over it) into target/NAME.png and returns
     * the file. Needs Robolectric's native graphics (@GraphicsMode(NATIVE)).
     */
    public File savePng(String name) throws IOException {
        Activity activity = current();
        if (activity == null) {
            throw new IllegalStateException("no activity in front");
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        View decor = activity.getWindow().getDecorView();
        decor.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        decor.draw(canvas);
        for (Dialog dialog : dialogs()) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Math.round(params.dimAmount * 255) << 24);
            }
            View view = dialog.getWindow().getDecorView();
            view.measure(spec(params.width, width), spec(params.height, height));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            int save = canvas.save();
            canvas.translate((width - view.getMeasuredWidth()) / 2f, (height - view.getMeasuredHeight()) / 2f);
            view.draw(canvas);
            canvas.restoreToCount(save);
        }
        File file = new File(System.getProperty("basedir", "."), "target/" + name + ".png");
        file.getParentFile().mkdirs();
        OutputStream png = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        } finally {
            png.close();
        }
        return file;
    }

    /** Ends the run: destroys the activities and services, stops the stand-ins and puts the settings back. */
    public void stop() {
        try {
            while (!stack.isEmpty()) {
                close(stack.get(stack.size() - 1));
            }
            device.destroyServices();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            musicApi.stop();
            store.stop();
            aac.stop();
            cdn.stop();
            if (storeSetting == null) {
                System.clearProperty(NativeClient.SERVER_SETTING);
            } else {
                System.setProperty(NativeClient.SERVER_SETTING, storeSetting);
            }
            if (cdnSetting == null) {
                System.clearProperty(CdnUrl.SETTING);
            } else {
                System.setProperty(CdnUrl.SETTING, cdnSetting);
            }
            AuthClient.reset();
            System.clearProperty("robolectric.createActivityContexts");
        }
    }

    // ---- activities ----------------------------------------------------------------------------

    private void open(DeviceInstrumentation.Start s) {
        ResolveInfo info = app().getPackageManager().resolveActivity(s.intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            outside.add(s.intent);
            return;
        }
        String name = info.activityInfo.name;
        int flags = s.intent.getFlags();
        Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        Entry existing = null;
        for (Entry e : stack) {
            if (e.activity().getClass().getName().equals(name) && !e.activity().isFinishing()) {
                existing = e;
            }
        }
        List<Entry> cleared = new ArrayList<Entry>();
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if ((flags & clearTask) == clearTask) {
            cleared.addAll(stack);
            existing = null;
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && existing != null) {
            cleared.addAll(stack.subList(stack.indexOf(existing) + 1, stack.size()));
            if (!singleTop) {
                cleared.add(existing);
                existing = null;
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) == 0 && !(singleTop && existing == top)) {
            existing = null;
        }
        boolean root = true; // a new activity is its task's root when nothing stays below it
        for (Entry e : stack) {
            root &= cleared.contains(e) || e.activity().isFinishing();
        }
        for (Entry e : stack) {
            if (e.resumed) {
                e.controller.pause();
                e.resumed = false;
            }
        }
        Entry front;
        if (existing != null) {
            stack.remove(existing);
            stack.add(existing);
            if (existing.stopped) {
                existing.controller.restart();
                existing.stopped = false;
            }
            existing.controller.newIntent(s.intent);
            existing.controller.resume().topActivityResumed(true);
            existing.resumed = true;
            front = existing;
        } else {
            front = create(s, name, root);
        }
        for (Entry e : cleared) {
            close(e);
        }
        if (front.resumed) { // only the front shows: the others stop
            for (Entry e : stack) {
                if (e != front && e.started && !e.stopped) {
                    e.controller.stop();
                    e.stopped = true;
                }
            }
        }
    }

    private Entry create(DeviceInstrumentation.Start s, String name, boolean root) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(name, true, DeviceHost.class.getClassLoader()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("activity in the manifest but not in the build: " + name, e);
        }
        Entry e = new Entry(Robolectric.buildActivity(type, s.intent), s);
        stack.add(e);
        shadowOf(e.activity()).setIsTaskRoot(root);
        e.controller.create();
        if (!e.activity().isFinishing()) { // an activity that finishes in onCreate goes straight to onDestroy
            e.controller.start().postCreate(null).resume().visible().topActivityResumed(true);
            e.started = true;
            e.resumed = true;
        }
        return e;
    }

    /** Takes up finished activities: each result goes to the one that asked, the new front comes back. */
    private boolean sweep() {
        List<Entry> finished = new ArrayList<Entry>();
        for (Entry e : stack) {
            if (e.activity().isFinishing()) {
                finished.add(e);
            }
        }
        for (Entry e : finished) {
            if (e.resumed) {
                e.controller.pause();
                e.resumed = false;
            }
        }
        for (Entry e : finished) {
            Activity caller = e.start.caller;
            if (e.start.requestCode >= 0 && caller != null && !caller.isDestroyed()) {
                shadowOf(caller).receiveResult(e.start.intent, shadowOf(e.activity()).getResultCode(),
                        shadowOf(e.activity()).getResultIntent());
            }
            stack.remove(e);
        }
        Entry front = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (front != null && !front.resumed) {
            if (front.stopped) {
                front.controller.restart();
                front.stopped = false;
            }
            front.controller.resume().topActivityResumed(true);
            front.resumed = true;
        }
        for (Entry e : finished) {
            close(e);
        }
        return !finished.isEmpty();
    }

    private void close(Entry e) {
        stack.remove(e);
        if (e.resumed) {
            e.controller.pause();
            e.resumed = false;
        }
        if (e.started && !e.stopped) {
            e.controller.stop();
            e.stopped = true;
        }
        e.controller.destroy();
    }

    // ---- the screen ----------------------------------------------------------------------------

    /**
     * The open dialogs but those of the activities below the one in front (hidden with them); a dialog of a screen
     * embedded in the one in front (a child of its activity group, a tab's screen) shows over it, in its window.
     */
    private List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<Dialog>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Activity owner = owner(dialog);
            while (owner != null && owner != current() && owner.getParent() != null) {
                owner = owner.getParent();
            }
            if (dialog.isShowing() && (owner == null || owner == current())) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    private static Activity owner(Dialog dialog) {
        if (dialog.getOwnerActivity() != null) {
            return dialog.getOwnerActivity();
        }
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView field(View view, String hint) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            if ((edit.getHint() != null && hint.contentEquals(edit.getHint())) || hint.contentEquals(edit.getText())) {
                return edit;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = field(group.getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown in this window, in the order they are drawn: none that an opaque view drawn later covers. */
    private static void texts(View root, StringBuilder out, String indent) {
        List<View> drawn = new ArrayList<View>();
        drawn(root, drawn);
        for (int i = 0; i < drawn.size(); i++) {
            if (!(drawn.get(i) instanceof TextView) || covered(drawn, i)) {
                continue;
            }
            TextView text = (TextView) drawn.get(i);
            CharSequence shown = text.getText();
            if (text.getTransformationMethod() instanceof PasswordTransformationMethod) {
                shown = "*".repeat(shown.length());
            }
            if (shown.length() > 0) {
                out.append(indent).append('"').append(shown).append("\"\n");
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                out.append(indent).append("(").append(text.getHint()).append(")\n");
            }
        }
    }

    /** The visible views, in drawing order: a parent before its children, a later sibling over an earlier one. */
    private static void drawn(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                drawn(group.getChildAt(i), out);
            }
        }
    }

    /** Whether a view drawn after this one (a list over its empty text, ...) hides all of it: an opaque background. */
    private static boolean covered(List<View> drawn, int index) {
        Rect bounds = bounds(drawn.get(index));
        for (int i = index + 1; i < drawn.size(); i++) {
            View over = drawn.get(i);
            Drawable background = over.getBackground();
            if (background != null && background.getOpacity() == PixelFormat.OPAQUE) {
                Rect cover = bounds(over);
                if (!cover.isEmpty() && cover.contains(bounds)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static int spec(int size, int max) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY);
        }
        if (size > 0) {
            return MeasureSpec.makeMeasureSpec(Math.min(size, max), MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
    }

    private static Field field(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }
}
