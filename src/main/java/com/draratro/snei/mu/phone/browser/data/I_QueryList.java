package com.draratro.snei.mu.phone.browser.data;

/**
 * Columns of a provider list cursor.
 */
public interface I_QueryList {
    /** Index of the page's first row in the whole list. */
    String OFFSET = "startIndex";
}
