/*
 * Final class with no fields or methods; it cannot be subclassed.
 */
package com.draratro.snei.mu.phone.browser.data;

public final class ReservedHolder {
}
