/*
 * Gets the start and drop adapter positions when a row drag is released on a row.
 */
package com.draratro.snei.mu.phone.browser.util;

public interface DropListener {

    public abstract void onItemDropped(int from, int to);
}
