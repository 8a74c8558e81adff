package com.sonyericsson.extras.liveware.extension.util.info;

import android.content.Context;

/**
 * ExtensionInfo contains information about a specific extension.
 */
public class ExtensionInfo {

    /** the extension listener */
    private ExtensionListener listener = null;

    /**
     * Every field except listener is set once in the constructor and never changes.
     */
    private final Context context;

    private final String key;

    private final String packageName;

    private final int apiVersion;

    private final Extension extension;

    private final boolean enabled;

    private final String label;

    private final int width;

    private final int height;

    private final int density;

    /**
     * Create an ExtensionInfo object. The ExtensionInfo contains information about an extension.
     *
     * @param context The context.
     * @param packageName The package name.
     * @param apiVersion The API version.
     * @param extension The extension object.
     * @param enabled True if the extension is enabled.
     * @param label Extension application label.
     * @param width Extension supported width.
     * @param height Extension supported height.
     * @param density Extension supported density.
     */
    public ExtensionInfo(Context context, String packageName, int apiVersion,
            Extension extension, boolean enabled, String label, int width, int height, int density) {

        // extension must not be null, because the key is built from extension.getName().
        this.context = context;
        this.packageName = packageName;
        this.apiVersion = apiVersion;
        this.extension = extension;
        this.enabled = enabled;
        this.label = label;

        this.width = width;
        this.height = height;
        this.density = density;

        // the key is used as unique identifier and is composed by the package name and the
        // extension name.
        key = packageName + "." + extension.getName();
    }

}
