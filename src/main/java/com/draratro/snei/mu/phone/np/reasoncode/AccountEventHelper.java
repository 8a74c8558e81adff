/*
 * Empty package-private class with no fields or methods.
 */
package com.draratro.snei.mu.phone.np.reasoncode;

class AccountEventHelper {
}
