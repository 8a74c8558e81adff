package com.draratro.snei.mu.phone.fw.dialog;

/**
 * Enumerates dialog result.
 */
public enum DialogResult
{
    /** Represents the success by clicking the OK button */
    OK_BUTTON,
    
    /** Represents the failure where user does not choose any button */
    CANCELED,
}
