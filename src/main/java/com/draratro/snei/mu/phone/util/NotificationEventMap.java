/*
 * Declares a package-private class with no fields or methods.
 */
package com.draratro.snei.mu.phone.util;

class NotificationEventMap {
}
