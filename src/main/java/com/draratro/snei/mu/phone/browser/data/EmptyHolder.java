/*
 * Class with no fields or methods; it holds no state.
 */
package com.draratro.snei.mu.phone.browser.data;

public class EmptyHolder {
}
