// Stand-in for the watch host application and its accessory (neither is rebuilt here): it sends the host's intents
// (registration request, connection, control start/resume/pause/stop, keys, touches, widget start/stop/touch) to the
// app's ExtensionReceiver, gives the accessories' displays to WatchHostProvider, and keeps what the extension sends
// back (screen and widget images, screen state, start and stop requests).
package stubs.watchhost;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;

import java.util.ArrayList;
import java.util.List;

public class WatchHost {

    /** The extension's receiver the host's intents go to. */
    public static final String EXTENSION_RECEIVER =
            "com.draratro.snei.mu.phone.smartextension.receiver.ExtensionReceiver";

    /** What the widget sends its image with. */
    public static final String WIDGET_IMAGE_UPDATE = "com.sonyericsson.extras.aef.widget.IMAGE_UPDATE";

    /** What the widget asks the host to start the control with. */
    public static final String CONTROL_START_REQUEST = "com.sonyericsson.extras.aef.control.START_REQUEST";

    private final Context context;

    private final String hostPackageName;

    private final String extensionKey;

    private final List<Intent> received = new ArrayList<Intent>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            synchronized (received) {
                received.add(intent);
            }
        }
    };

    /**
     * @param context the app's context.
     * @param hostPackageName the package the host answers as (the extension sends to it).
     * @param extensionKey the key the extension registers with.
     */
    public WatchHost(Context context, String hostPackageName, String extensionKey) {
        this.context = context;
        this.hostPackageName = hostPackageName;
        this.extensionKey = extensionKey;
    }

    public static String authority(String hostPackageName) {
        return hostPackageName + ".registration";
    }

    /** Adds a display to an accessory of the host. */
    public static void addDisplay(String deviceId, int width, int height) {
        synchronized (WatchHostProvider.displays) {
            WatchHostProvider.displays.add(new Object[] { deviceId, width, height });
        }
    }

    /** Forgets the displays and the registrations. */
    public static void reset() {
        synchronized (WatchHostProvider.displays) {
            WatchHostProvider.displays.clear();
        }
        synchronized (WatchHostProvider.extensions) {
            WatchHostProvider.extensions.clear();
        }
    }

    /** The registrations extensions made. */
    public static List<ContentValues> registrations() {
        synchronized (WatchHostProvider.extensions) {
            return new ArrayList<ContentValues>(WatchHostProvider.extensions);
        }
    }

    /** Starts taking what the extension sends. */
    public void start() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ExtensionService.CONTROL_DISPLAY_DATA);
        filter.addAction(ExtensionService.CONTROL_SET_SCREEN_STATE);
        filter.addAction(ExtensionService.CONTROL_STOP_REQUEST);
        filter.addAction(CONTROL_START_REQUEST);
        filter.addAction(WIDGET_IMAGE_UPDATE);
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public void stop() {
        context.unregisterReceiver(receiver);
    }

    /**
     * Sends one of the host's intents (ExtensionService's actions) to the extension.
     *
     * @param extras its extras (ExtensionService's EXTRA_ names), or null.
     */
    public void send(String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.setClassName(context.getPackageName(), EXTENSION_RECEIVER);
        intent.putExtra(ExtensionService.EXTRA_HOST_PACKAGE_NAME, hostPackageName);
        intent.putExtra(ExtensionService.EXTRA_EXTENSION_KEY, extensionKey);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }

    /** What the extension sent, oldest first. */
    public List<Intent> received() {
        synchronized (received) {
            return new ArrayList<Intent>(received);
        }
    }

    /** The last screen or widget image the extension sent, or null. */
    public Bitmap lastImage(String action) {
        List<Intent> intents = received();
        for (int i = intents.size() - 1; i >= 0; i--) {
            Intent intent = intents.get(i);
            if (action.equals(intent.getAction())) {
                byte[] data = intent.getByteArrayExtra(WIDGET_IMAGE_UPDATE.equals(action)
                        ? "widget_image_data" : ExtensionService.EXTRA_IMAGE_DATA);
                return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        }
        return null;
    }
}
