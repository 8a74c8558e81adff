package com.draratro.snei.mu.phone.player.util;

/**
 * Which track to start from, relative to the saved track index.
 */
public enum SkipDirection {
    /**
     * The track before the saved one.
     */
    PREV, 
    /**
     * The track after the saved one.
     */
    NEXT, 
    /**
     * The saved track itself.
     */
    CURRENT, 
}
