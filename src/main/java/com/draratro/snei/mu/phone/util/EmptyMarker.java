package com.draratro.snei.mu.phone.util;

/**
 * Marker interface.
 */
public interface EmptyMarker {
}
