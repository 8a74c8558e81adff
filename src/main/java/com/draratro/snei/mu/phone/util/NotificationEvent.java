/*
 * Events that NotificationBarControl reacts to; CONTAINER_START falls to its default case.
 */
package com.draratro.snei.mu.phone.util;

public enum NotificationEvent {
    CONTAINER_START, CONTAINER_COMPLETE, TRACK_START, TRACK_COMPLETE, ON_ERROR, QUEUE_STOP, REMOVE_ALL, ON_PAUSED
}
