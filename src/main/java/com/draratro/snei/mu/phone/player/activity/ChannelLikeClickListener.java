/*
 * Runs on a click in a channel like dialog. A ticked check box is saved as the ChannelLikeDislike
 * preference, which PlayerDialogClickListener reads before it shows dialog 21 or 32. Premium and
 * basic subscribers then get updateFavorite for the current track and are moved to the next track
 * if the bound player service is still on it, as in PlayerDialogClickListener's dislike path.
 * Subscription type -1 and the none type open HandleErrorActivity with dialog ids 4129 and 4130
 * instead. Any other type gets only the preference write.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;

class ChannelLikeClickListener implements DialogInterface.OnClickListener {

    final PlayerActivity activity;

    ChannelLikeClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            //save the check box value to shared
            if (this.activity.mChannelLikeChkBox.isChecked()) {
                // Mode 0 is Context.MODE_PRIVATE; the file name and key must match the ones
                // PlayerDialogClickListener reads.
                final SharedPreferences settings = this.activity.getSharedPreferences("PlayerSharedPrefFile", 0);
                final SharedPreferences.Editor prefEditor = settings.edit();
                if (prefEditor != null) {
                    prefEditor.putBoolean("ChannelLikeDislike", true);
                    // apply() exists from API 9 and writes in the background; commit() is the
                    // blocking fallback for API 8 and below.
                    if (Build.VERSION.SDK_INT > 8){
                        prefEditor.apply();
                    } else {
                        prefEditor.commit();
                    }
                }
            }// end if isChecked()

                // Only premium and basic reach the favourite update, while the preference above is
                // saved for every subscription type.
                if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.premiumType
                        || QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.basicType) {

                // Offline, the cached liked flag decides the value: liked tracks send 1 and the
                // rest send 2. Online always sends 1.
                if (PlayerSettings.getInstance().isOffline()) {


                    if (this.activity.currentTrack != null) {
                        if (this.activity.currentTrack.liked) {
                            this.activity.getPlayerUtil().updateFavorite(1,
                                    this.activity.currentTrack);
                        } else {
                            this.activity.getPlayerUtil().updateFavorite(2,
                                    this.activity.currentTrack);
                        }
                    }

                } else {

                    if (this.activity.currentTrack != null) {
                        this.activity.getPlayerUtil().updateFavorite(1,
                                this.activity.currentTrack);
                    }
                }

                // The binder is null until the service is bound, and then no skip happens.
                if (this.activity.mPlayerBinder != null) {
                    final PlayerTrackInfo queuedTrack = this.activity.mPlayerBinder.getCurrentTrack();
                    // Compares by guid, so the service skips only if it is still playing the track
                    // this dialog acted on.
                    if ((queuedTrack != null) && (this.activity.currentTrack != null)
                            && (this.activity.currentTrack.guid.equals(queuedTrack.guid))) {
                        this.activity.mPlayerBinder.next();
                    }
                }

            } else if (QriocityMusicApplication.getSubscriptionType() == -1) {

                    // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                    // added below.
                    final Intent subscriptionIntent = new Intent(this.activity.getContextOrParent().getApplicationContext(), HandleErrorActivity.class);
                    if (subscriptionIntent != null) {
                        subscriptionIntent.setAction("show_error_dlg");
                        subscriptionIntent.putExtra("dialog_id",  4129);
                        // setFlags replaces all flags, so NEW_TASK has to be added after it, not
                        // before.
                        subscriptionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        subscriptionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.activity.getContextOrParent().getApplicationContext().startActivity(subscriptionIntent);
                    }

            } else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {

                    // Same launch as the -1 branch except for dialog id 4130.
                    final Intent subscriptionIntent = new Intent(this.activity.getContextOrParent().getApplicationContext(), HandleErrorActivity.class);
                    if (subscriptionIntent != null) {
                        subscriptionIntent.setAction("show_error_dlg");
                        subscriptionIntent.putExtra("dialog_id",  4130);
                        subscriptionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        subscriptionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.activity.getContextOrParent().getApplicationContext().startActivity(subscriptionIntent);
                    }
                 }
            }
        }
