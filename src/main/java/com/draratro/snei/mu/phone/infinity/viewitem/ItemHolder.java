/*
 * Empty package-private class with no fields or methods.
 */
package com.draratro.snei.mu.phone.infinity.viewitem;

class ItemHolder {
}
