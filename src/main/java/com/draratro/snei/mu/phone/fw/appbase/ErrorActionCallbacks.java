/*
 * Declares an empty interface with no methods, usable only as a marker type.
 */
package com.draratro.snei.mu.phone.fw.appbase;

public interface ErrorActionCallbacks {
}
