/*
 * Supplies, on demand, the Activity that error handlers use to build dialogs.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.app.Activity;

interface ActivityProvider {
    /**
     * BaseErrorHandler calls this on every getActivity call.
     */
    Activity getActivity();
}
