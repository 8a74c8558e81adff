/*
 * Declares a package-private class with no members.
 */
package com.draratro.snei.mu.phone.fw.appbase;

class EmptyMarker {
}
