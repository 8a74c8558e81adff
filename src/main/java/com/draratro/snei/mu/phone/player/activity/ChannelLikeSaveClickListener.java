/*
 * Handles the save click of a channel like prompt. A ticked check box sets the ChannelLikeDislike
 * preference, and premium and basic subscribers then get updateFavorite(0, currentTrack); 0 is the
 * value PlayerDialogClickListener passes for a like. Subscription type -1 and the none type open
 * HandleErrorActivity with dialog ids 4129 and 4130 instead. Unlike ChannelLikeClickListener,
 * there is no offline branch and no skip to the next track.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

class ChannelLikeSaveClickListener implements DialogInterface.OnClickListener {

    final PlayerActivity activity;

    ChannelLikeSaveClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onClick(DialogInterface dialog, int i) {

            // A missing check box only skips the preference write; the subscription branches below
            // still run.
            if (this.activity.mChannelLikeChkBox != null && this.activity.mChannelLikeChkBox.isChecked()) {

                //save the check box value to shared prefs
                final SharedPreferences settings = this.activity.getSharedPreferences("PlayerSharedPrefFile", 0);
                final SharedPreferences.Editor prefEditor = settings.edit();
                prefEditor.putBoolean("ChannelLikeDislike", true);
                // apply() (API 9 and up) saves asynchronously, while commit() blocks until the
                // write finishes.
                if (Build.VERSION.SDK_INT > 8){
                    prefEditor.apply();
                } else {
                    prefEditor.commit();
                }
            }

            if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.premiumType
                    || QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.basicType) {

                // Without a current track, premium and basic users get no update and no message.
                if (this.activity.currentTrack != null) {
                    this.activity.getPlayerUtil().updateFavorite(0, this.activity.currentTrack);
                }

            } else if (QriocityMusicApplication.getSubscriptionType() == -1) {

                    // Launched through the application context, so NEW_TASK is added after
                    // setFlags, which would otherwise wipe it.
                    final Intent subscriptionIntent = new Intent(this.activity.getContextOrParent().getApplicationContext(), HandleErrorActivity.class);
                    if (subscriptionIntent != null) {
                        subscriptionIntent.setAction("show_error_dlg");
                        subscriptionIntent.putExtra("dialog_id",  4129);
                        subscriptionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        subscriptionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.activity.getContextOrParent().getApplicationContext().startActivity(subscriptionIntent);
                    }

            } else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
                    // Same launch with 4130. Subscription types that match none of the three
                    // checks do nothing.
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
