/*
 * Three fetch states for a cursor page, each with a dotted label.
 */
package com.draratro.snei.mu.phone.player.cache;

public enum CursorState {
    CURSOR_FETCHING("cursor.fetching"),
    CURSOR_FETCHED ("cursor.fetched"),
    CURSOR_NOT_FETCHED ("cursor.not.fetched");
    
    String label;
    CursorState(String s) { label = s; }
}
