/*
 * Starts creating a channel for the artist tapped in the search results. It records the artist
 * name, builds a register action from the item's guid and name, shows a progress dialog, and runs
 * the action with channel.progressCallback as the progress receiver.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.draratro.snei.mu.middleware.soda.api.event.MyChannelActionItem.ObjectType;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelRegisterActionItem;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;

/**
 * Artist item click listener for ActivityMyChannel class.
 * 
 */
class ArtistItemClickListener implements OnItemClickListener {

    final ActivityMyChannel channel;

    ArtistItemClickListener(final ActivityMyChannel ch) {
        channel = ch;
    }

    /*
     * Only an already loaded item starts the channel creation.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (channel.artistSearchAdapter != null && channel.artistSearchAdapter.hasItemData(position)) {
            final ArtistItem item = (ArtistItem) channel.artistSearchAdapter.getItem(position);
            // selectedArtistName is stored first because CreateChannelFailedRunnable formats it
            // into the error message if registration fails.
            channel.selectedArtistName = item.getName();
            final MyChannelRegisterActionItem registerAction = new MyChannelRegisterActionItem(ObjectType.ARTIST, item.getGuid(), item.getName(), false);
            // creatingDialog is assigned before the action runs, so the result callbacks that
            // dismiss it find it set.
            channel.creatingDialog = ProgressDialog.show(channel.refreshNpStatus(), "", channel.getString(R.string.CREATING_CHANNEL_TXT));
            channel.runChannelAction(registerAction, channel.progressCallback);
        }

    }
}
