/*
 * Defines the base for result listeners that act on a ChannelAssetUpdateActivity. The constructor
 * rejects non-static nested subclasses. bind lets the same action be re-created against another
 * activity instance, which ChannelAssetUpdateActivity.wrapResultListener relies on.
 */
package com.draratro.snei.mu.phone.channelasset.activity;

import java.lang.reflect.Modifier;

import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;
import com.draratro.snei.mu.phone.fw.npclientbase.presentation.ResultListener;

abstract class ActivityAction implements ResultListener {

    private final ChannelAssetUpdateActivity activity;

    protected ActivityAction(ChannelAssetUpdateActivity activity) {
        // Nested subclasses must be static so they hold no outer instance.
        Class<?> clazz = getClass();
        // Top-level subclasses such as FinishAction pass, since none of the three class checks
        // holds for them.
        boolean isNotStatic = (clazz.isAnonymousClass() || clazz.isMemberClass() || clazz
                .isLocalClass())
                && ((clazz.getModifiers() & Modifier.STATIC) == 0);
        if (isNotStatic) {
            // The error is logged and then thrown, so no instance is created.
            TaskLog.errorFor(this, "this Class is not static class.");
            throw new IllegalStateException("this Class is not static class.");
        }

        this.activity = activity;
    }

    protected ChannelAssetUpdateActivity getActivity() {
        return this.activity;
    }

    /**
     * Returns a new action holding the given activity; the caller uses the returned object in
     * place of this one.
     */
    public abstract ActivityAction bind(ChannelAssetUpdateActivity activity);
}
