package com.draratro.snei.mu.phone.fw.dialog;

/**
 * Options for the creation of the signin dialog; holds no state.
 */
public class SignInOptions {

    /**
     * The argument is not stored; the class carries no state.
     */
    public SignInOptions(int options) {
    }

}
