/*
 * Marker type with no methods, for objects that ObserverList stores.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.b;

public interface Observer {
}
