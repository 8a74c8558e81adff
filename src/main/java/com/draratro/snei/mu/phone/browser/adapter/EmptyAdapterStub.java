/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.draratro.snei.mu.phone.browser.adapter;

class EmptyAdapterStub {

}
