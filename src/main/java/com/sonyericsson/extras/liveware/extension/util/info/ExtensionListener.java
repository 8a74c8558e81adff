package com.sonyericsson.extras.liveware.extension.util.info;

/**
 * Listens to the changes of an extension described by ExtensionInfo.
 */
public interface ExtensionListener {
}
