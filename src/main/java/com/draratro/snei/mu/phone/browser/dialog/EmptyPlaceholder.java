/*
 * Declares an empty package-private class that has only a no-argument constructor.
 */
package com.draratro.snei.mu.phone.browser.dialog;

/**
 * Placeholder class.
 */
class EmptyPlaceholder {

    EmptyPlaceholder() {
    }
}
