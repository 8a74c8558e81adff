package com.sonyericsson.extras.liveware.extension.util.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helper class to implement a widget that sends images to the host application.
 */
public abstract class AbstractWidget {
    /**
     * True between start and stop; destroy uses it to call onStop only for a started widget.
     */
    private boolean started = false;

    protected final Context context;

    protected final String hostPackageName;

    /**
     * Constructs a widget object.
     *
     * @param context the context of the widget.
     * @param hostPackageName the name of the host application.
     */
    public AbstractWidget(Context context, String hostPackageName) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        if (hostPackageName == null) {
            throw new IllegalArgumentException("hostAppPackageName == null");
        }
        this.context = context;
        this.hostPackageName = hostPackageName;

    }

    /**
     * Resumed.
     */
    public void onResume() {
    }

    /**
     * Started.
     */
    public abstract void onStart();

    /**
     * Options changed.
     *
     * @param id Unique host widget id.
     * @param width The width of the current widget.
     * @param height The height of the current widget.
     */
    public void onOptionsChanged(int id, int width, int height) {
    }

    /**
     * Stopped.
     */
    public abstract void onStop();

    /**
     * Touched.
     *
     * @param type The touch action.
     * @param x The x coordinate.
     * @param y The y coordinate.
     */
    public void onTouch(int type, int x, int y) {
    }

    /**
     * Send image to widget.
     *
     * @param bitmap The image.
     */
    protected void sendImage(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(256);
        // PNG is lossless, so the quality value 100 has no effect; the stream grows past its
        // initial 256 bytes as needed.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        Intent imageUpdate = new Intent("com.sonyericsson.extras.aef.widget.IMAGE_UPDATE");
        imageUpdate.putExtra("widget_image_data", bos.toByteArray());
        sendToHost(imageUpdate);
    }

    /**
     * Released.
     */
    public void onRelease() {
    }

    /**
     * Method that sends intents to the host application.
     * Add AEA special intent meta data here before the event is sent to the host application
     *
     * @param intent the intent to send
     */
    protected void sendToHost(Intent intent) {
        // Tells the host which extension package sent the intent.
        intent.putExtra("aea_package_name",
                context.getPackageName());
        // setPackage limits delivery to the host package, and the permission limits it to
        // receivers that hold it.
        intent.setPackage(hostPackageName);
        context.sendBroadcast(intent, "com.sonyericsson.extras.liveware.aef.HOSTAPP_PERMISSION");
    }

    /**
     * Starts the widget.
     */
    public final void start() {
        // The flag is set before onStart, so destroy still stops a widget whose onStart threw.
        started = true;
        onStart();
    }

    /**
     * Stops the widget.
     */
    public final void stop() {
        started = false;
        onStop();
    }

    /**
     * Release resources.
     */
    public final void destroy() {
        // A started widget is stopped first; onRelease always runs, started or not.
        if (started) {
            stop();
        }
        onRelease();
    }
}
