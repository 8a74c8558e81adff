/*
 * The two account states that AccountStatusErrorHandler chooses between when picking its dialog.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

public enum AccountStatus {
    INVALID, INACTIVE 
}
