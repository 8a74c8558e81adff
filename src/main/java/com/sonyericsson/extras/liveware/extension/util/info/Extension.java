package com.sonyericsson.extras.liveware.extension.util.info;

/**
 * An extension as ExtensionInfo describes it.
 */
public interface Extension {

    /** The extension's name, unique within its package. */
    String getName();
}
