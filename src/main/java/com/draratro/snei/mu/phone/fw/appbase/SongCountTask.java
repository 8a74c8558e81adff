/*
 * Counts offline tracks in the background and then, on the UI thread, sends the owning
 * OfflineModeManager's handler a message chosen by that count. countSongs stores the count in
 * owner.taskResult, and handleSongCount reads that field back. A zero count stops the prefetch
 * queue and sends 41; otherwise restartPending picks 0 over 13.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.Context;
import android.os.AsyncTask;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.util.OfflineCacheCheckUtil;

class SongCountTask extends AsyncTask {

    final OfflineModeManager owner;

    SongCountTask(OfflineModeManager owner) {
        super();
        this.owner = owner;
    }

    /**
     * The contexts passed to execute are ignored; the count comes from the static
     * OfflineModeManager.appContext.
     */
    protected Integer countSongs(Context acontext[]) {
        Integer integer = OfflineCacheCheckUtil.getOfflineTrackCount(OfflineModeManager.appContext);
        owner.taskResult = integer;
        return integer;
    }

    protected void handleSongCount(Integer integer) {
        super.onPostExecute(integer);
        // Branches on the shared owner.taskResult that countSongs wrote, not on its own argument.
        if (owner.taskResult == 0) {
            Logger.debug("#### Song count is zero");

            try {
                if (owner.prefetchHelper != null)
                    owner.prefetchHelper.stopQueue();
            } catch (SodaIllegalArgumentRuntimeException sodailegalargumentruntimeexception) {
                // The exception is only logged; message 41 is still built and sent below.
                Logger.debug("SodaIllegalArgumentRuntimeException");
            }
            owner.pendingMessage = owner.handler.obtainMessage(41);
        } else {
            Logger.debug((new StringBuilder()).append("#### Song count is not zero songCount ==").append(owner.taskResult).toString());
            if (owner.restartPending) {
                owner.pendingMessage = owner.handler.obtainMessage(0);
            } else {
                owner.pendingMessage = owner.handler.obtainMessage(13);
            }
        }
        owner.handler.sendMessage(owner.pendingMessage);
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return countSongs((Context[]) aobj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        handleSongCount((Integer) obj);
    }
}
