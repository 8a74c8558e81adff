/*
 * Declares a final class in this package that has no members.
 */
package com.draratro.snei.mu.phone;

public final class PhoneConstants {
}
