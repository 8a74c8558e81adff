package com.sonyericsson.extras.liveware.extension.util;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.sonyericsson.extras.liveware.extension.util.control.AbstractControl;
import com.sonyericsson.extras.liveware.extension.util.control.TouchEvent;
import com.sonyericsson.extras.liveware.extension.util.registration.HostRegistration;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInfo;
import com.sonyericsson.extras.liveware.extension.util.widget.AbstractWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * The service of an extension. The host application's intents reach it (through the extension's
 * receiver) with the host's package in EXTRA_HOST_PACKAGE_NAME and the extension's key in
 * EXTRA_EXTENSION_KEY: a registration request, the accessory's connection, the start, resume,
 * pause and stop of a control and its keys and touches, and the start, stop and touches of a
 * widget. It keeps one control and one widget per host application, made by createControl(String)
 * and createWidget(String).
 */
public abstract class ExtensionService extends Service {

    private static final String TAG = "ExtensionService";

    private static final String PREFIX = "com.sonyericsson.extras.aef.";

    /** Host: register the extension. */
    public static final String REGISTER_REQUEST = PREFIX + "registration.REGISTER_REQUEST";
    /** Host: the accessory connected or disconnected (EXTRA_CONNECTED). */
    public static final String ACCESSORY_CONNECTION = PREFIX + "registration.ACCESSORY_CONNECTION";
    /** Host: start a control for a display of EXTRA_WIDTH x EXTRA_HEIGHT. */
    public static final String CONTROL_START = PREFIX + "control.START";
    public static final String CONTROL_RESUME = PREFIX + "control.RESUME";
    public static final String CONTROL_PAUSE = PREFIX + "control.PAUSE";
    public static final String CONTROL_STOP = PREFIX + "control.STOP";
    /** Host: a key (EXTRA_KEY_ACTION, EXTRA_KEY_CODE, EXTRA_TIMESTAMP). */
    public static final String CONTROL_KEY_EVENT = PREFIX + "control.KEY_EVENT";
    /** Host: a touch (EXTRA_TOUCH_ACTION, EXTRA_X, EXTRA_Y). */
    public static final String CONTROL_TOUCH_EVENT = PREFIX + "control.TOUCH_EVENT";
    /** Host: start a widget of EXTRA_WIDTH x EXTRA_HEIGHT. */
    public static final String WIDGET_START = PREFIX + "widget.START";
    public static final String WIDGET_STOP = PREFIX + "widget.STOP";
    /** Host: a touch on the widget (EXTRA_TOUCH_ACTION, EXTRA_X, EXTRA_Y). */
    public static final String WIDGET_TOUCH_EVENT = PREFIX + "widget.TOUCH_EVENT";

    /** Extension: show an image (EXTRA_IMAGE_DATA, a PNG, at EXTRA_X, EXTRA_Y). */
    public static final String CONTROL_DISPLAY_DATA = PREFIX + "control.DISPLAY_DATA";
    /** Extension: set the screen state (EXTRA_SCREEN_STATE). */
    public static final String CONTROL_SET_SCREEN_STATE = PREFIX + "control.SET_SCREEN_STATE";
    /** Extension: stop my control. */
    public static final String CONTROL_STOP_REQUEST = PREFIX + "control.STOP_REQUEST";

    public static final String EXTRA_HOST_PACKAGE_NAME = "host_package_name";
    public static final String EXTRA_EXTENSION_KEY = "extension_key";
    public static final String EXTRA_AEA_PACKAGE_NAME = "aea_package_name";
    public static final String EXTRA_CONNECTED = "connected";
    public static final String EXTRA_WIDTH = "width";
    public static final String EXTRA_HEIGHT = "height";
    public static final String EXTRA_KEY_ACTION = "key_action";
    public static final String EXTRA_KEY_CODE = "key_code";
    public static final String EXTRA_TIMESTAMP = "timestamp";
    public static final String EXTRA_TOUCH_ACTION = "touch_action";
    public static final String EXTRA_X = "x";
    public static final String EXTRA_Y = "y";
    public static final String EXTRA_IMAGE_DATA = "control_image_data";
    public static final String EXTRA_SCREEN_STATE = "screen_state";

    /** The permission the host application holds; the extension's intents go only to it. */
    public static final String HOSTAPP_PERMISSION = "com.sonyericsson.extras.liveware.aef.HOSTAPP_PERMISSION";

    private final String extensionKey;

    private final Map<String, AbstractControl> controls =
            new HashMap<String, AbstractControl>();

    private final Map<String, AbstractWidget> widgets = new HashMap<String, AbstractWidget>();

    /**
     * @param extensionKey the key the extension registers with; intents for another key are
     *            ignored.
     */
    public ExtensionService(String extensionKey) {
        this.extensionKey = extensionKey;
    }

    /** @return a control for the host application's accessory. */
    public abstract AbstractControl createControl(String hostAppPackageName);

    /** @return a widget for the host application's accessory. */
    public abstract AbstractWidget createWidget(String hostAppPackageName);

    /** @return what the extension registers. */
    protected abstract RegistrationInfo getRegistrationInfo();

    /** @return true to keep the service running while no control or widget is started. */
    protected boolean keepRunningWhenIdle() {
        return false;
    }

    /** The accessory connected (true) or disconnected (false). */
    protected void onAccessoryConnectionChanged(boolean connected) {
    }

    /** The result of a registration: true when the host took it. */
    public void onRegistrationResult(boolean registered) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            String key = intent.getStringExtra(EXTRA_EXTENSION_KEY);
            String host = intent.getStringExtra(EXTRA_HOST_PACKAGE_NAME);
            if ((key == null || key.equals(extensionKey)) && host != null) {
                try {
                    handle(intent, host);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "Intent not handled: " + intent.getAction() + ": " + e.getMessage());
                }
            }
        }
        if (!keepRunningWhenIdle() && controls.isEmpty() && widgets.isEmpty()) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void handle(Intent intent, String host) {
        String action = intent.getAction();
        AbstractControl control = controls.get(host);
        AbstractWidget widget = widgets.get(host);
        int width = intent.getIntExtra(EXTRA_WIDTH, 0);
        int height = intent.getIntExtra(EXTRA_HEIGHT, 0);
        if (REGISTER_REQUEST.equals(action)) {
            RegistrationInfo info = getRegistrationInfo();
            ContentValues values = info.getRegistrationValues();
            values.put("controlApiVersion", info.getControlApiVersion());
            values.put("sensorApiVersion", info.getSensorApiVersion());
            values.put("widgetApiVersion", info.getWidgetApiVersion());
            onRegistrationResult(HostRegistration.forHostApp(this, host).register(values));
        } else if (ACCESSORY_CONNECTION.equals(action)) {
            onAccessoryConnectionChanged(intent.getBooleanExtra(EXTRA_CONNECTED, false));
        } else if (CONTROL_START.equals(action)) {
            if (control == null && getRegistrationInfo().isControlSizeSupported(width, height)) {
                control = createControl(host);
                controls.put(host, control);
                control.onStart();
            }
        } else if (control != null && CONTROL_RESUME.equals(action)) {
            control.onResume();
        } else if (control != null && CONTROL_PAUSE.equals(action)) {
            control.onPause();
        } else if (control != null && CONTROL_STOP.equals(action)) {
            controls.remove(host);
            control.onStop();
            control.onDestroy();
        } else if (control != null && CONTROL_KEY_EVENT.equals(action)) {
            control.onKey(intent.getIntExtra(EXTRA_KEY_ACTION, -1), intent.getIntExtra(EXTRA_KEY_CODE, -1),
                    intent.getLongExtra(EXTRA_TIMESTAMP, 0L));
        } else if (control != null && CONTROL_TOUCH_EVENT.equals(action)) {
            control.onTouch(new TouchEvent(
                    intent.getIntExtra(EXTRA_TOUCH_ACTION, -1), intent.getIntExtra(EXTRA_X, -1),
                    intent.getIntExtra(EXTRA_Y, -1)));
        } else if (WIDGET_START.equals(action)) {
            if (widget == null && getRegistrationInfo().isWidgetSizeSupported(width, height)) {
                widget = createWidget(host);
                widgets.put(host, widget);
                widget.start();
            }
        } else if (widget != null && WIDGET_STOP.equals(action)) {
            widgets.remove(host);
            widget.destroy();
        } else if (widget != null && WIDGET_TOUCH_EVENT.equals(action)) {
            widget.onTouch(intent.getIntExtra(EXTRA_TOUCH_ACTION, -1), intent.getIntExtra(EXTRA_X, -1),
                    intent.getIntExtra(EXTRA_Y, -1));
        }
    }

    @Override
    public void onDestroy() {
        for (AbstractControl control : controls.values()) {
            control.onStop();
            control.onDestroy();
        }
        controls.clear();
        for (AbstractWidget widget : widgets.values()) {
            widget.destroy();
        }
        widgets.clear();
        super.onDestroy();
    }
}
