/*
 * Empty abstract base type that DialogFactory extends; it declares no members.
 */
package com.draratro.snei.mu.phone.browser.adapter2;

public abstract class BaseFactory {

}
