/*
 * Empty class with only a public no-argument constructor.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.presentation;

public class DialogFactory {

    public DialogFactory() {
    }

}
