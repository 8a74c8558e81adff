/*
 * Links the activity to the prefetch notification service. On connect it stores the service
 * interface on the activity and reads a container id, a count and a state from it. It then passes
 * these with the playlist to the track adapter to update its download display. On disconnect it
 * clears the activity's reference, so that field is null while the service is unbound.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService;

/**
 * Service connection for {@link IPrefetchInternalNotificationService}
 *
 */
class PlaylistTrackHomeNotificationServiceConnection implements ServiceConnection {
    final ActivityMyLibraryPlaylistTrackHome activity;

    final PlaylistItem playlistTrack;

    /**
     * These hold the last values read from the service, and stay null and zero until
     * onServiceConnected reads them.
     */
    String token;
    private int pendingCount;
    private int pendingTotal;

    /**
     * @param activity Reference to the containing activity.
     */
    PlaylistTrackHomeNotificationServiceConnection(ActivityMyLibraryPlaylistTrackHome activity) {
        this.activity = activity;
        // The playlist is captured once at construction, so a later change to the activity's data
        // object is not seen here.
        playlistTrack = (PlaylistItem) activity.getDataObject();
        token = null;
        pendingCount = 0;
        pendingTotal = 0;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.debug("MARVO: InternalNotificationService connected.");
        activity.notificationService = IPrefetchInternalNotificationService.Stub
                .asInterface(service);

        if (activity.notificationService != null) {
            try {
                token = activity.notificationService.getContainerId();
                pendingCount = activity.notificationService.getCount();
                // The value from getState() is stored in pendingTotal and passed as the last
                // argument to updateDownloadStatus.
                pendingTotal = activity.notificationService.getState();

                if (playlistTrack != null) {
                    playlistTrack.getPrefetchStatus();
                    // trackAdapter is used without a null check, so it has to be set before the
                    // service connects.
                    activity.trackAdapter.updateDownloadStatus(playlistTrack, token, pendingCount,
                            pendingTotal);
                }
            } catch (RemoteException e) {
                // On a remote failure the adapter is not updated, but values read before the
                // failure stay in the fields.
                Logger.error("Exception", e);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.notificationService = null;
    }
}
