/*
 * Declares no methods; ExtendedMusicListView only stores an instance of it.
 */
package com.draratro.snei.mu.phone.browser.util;

public interface RemoveListener {
}
