/*
 * Parameterless callback run when a watched view has scrolled.
 */
package com.draratro.snei.mu.phone.slidingmenu;

public interface OnScrollChangedListener {

    public void onScrollChanged();
}
