/*
 * Binds a track list sized to the player's buffer, with each row taken from the session at its
 * list position. As in NowPlayingAdapter, a positive error code switches to a single current-track
 * row, which is cleared unless the code means playing. In list mode, the row whose position equals
 * the current track's index shows the play icon and elapsed title. A missing item triggers one
 * session reconnect while the shared sPlayerActive flag is set, then falls back to a loading
 * state. showArtist adds one row and chooses the add button and artist width.
 */
package com.draratro.snei.mu.phone.player.adapter;

import android.view.View;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.controller.PlaybackController;
import com.draratro.snei.mu.phone.player.playlist.BasePlayerSession;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.ScreenIntentHelper;

public class TrackListAdapter extends PlayerListAdapter {

    /**
     * When true, adds a row to the count, uses the primary add button and the narrower artist
     * width.
     */
    boolean showArtist = false;

    public TrackListAdapter(PlaybackController controller, ResultListener listener, BasePlayerSession items, int layout) {
        super(controller, listener, items, layout);
        Logger.debug("Adapter Items : " + itemCount, this);

        refresh();
    }

    @Override
    protected View bindView(int position, View convertView) {
        View view = convertView;
        Logger.debug("Getview : Position : " + position, this);

        if (view == null) {
            view = createView();
        }
        ViewHolder holder = null;
        if (view != null) holder = (ViewHolder) view.getTag();

        PlayerRemote spi = null;
        if (controller != null) spi = controller.getPlayerRemote();

        PlayerTrackInfo tc = null;
        if (spi != null) tc = spi.getCurrentTrack();

        // In single-row mode the holder may be null; clearViewHolder would then throw.
        if (hasPlayer()) {
            if (isPlaying() && tc != null) {
                if (holder != null) {
                    if (holder.titleView != null && tc.title != null) {
                        holder.titleView.setText(tc.title);
                    }

                    if (holder.artistView != null && tc.artist != null) {
                        holder.artistView.setText(tc.artist);
                    }
                    if (holder.titleView != null) holder.position = position;


                    loadImage(holder, tc.imageGuid, R.drawable.def_song_ico);

                    if (holder.playIcon != null) holder.playIcon.setImageResource(R.drawable.playback_ico);
                    if (holder.timeView != null) holder.timeView.setText(title);

                }
                playingView = view;
                playingPosition = position;

                if (view != null) view.setId(position);
            } else {
                clearViewHolder(holder);
                if (showArtist) clearAddButton(holder);
                if (view != null) view.setId(-1);
            }
        } else {
            if (view != null) view.setId(position);
            // With no current track, np stays -1, so no row is marked as playing.
            int np = -1;
            // With no current track, np is -1, so no row is marked as playing.
            if (tc != null) np = tc.index;


            if (holder != null && holder.timeView != null) //reset any changed values
                holder.timeView.setText(null);

            PlayerTrackInfo tcNow = null;
            if (items != null) {
                tcNow = items.getItem(position);
            }

            // reload the session once and retry
            if (tcNow == null && SolsMusicBaseActivity.sPlayerActive) {
                if (items != null) {
                    items.reconnect();
                    tcNow = items.getItem(position);
                }
                // Clearing the shared flag limits the reconnect to one attempt until the flag is
                // set again; later missing rows go straight to the loading branch.
                SolsMusicBaseActivity.sPlayerActive = false;

            }

            if (tcNow != null) {
                if (holder != null) {

                    holder.titleView.setText(tcNow.title);
                    holder.artistView.setText(tcNow.artist);
                    holder.position = position;

                    loadImage(holder, tcNow.imageGuid, R.drawable.def_song_ico);
                    // Here the current track's index is compared directly with the list position,
                    // not through the history index.
                    if (np == position) {
                        Logger.debug("Playing Item : Position : " + position, this);
                        holder.playIcon.setImageResource(R.drawable.playback_ico);
                        holder.playIcon.setVisibility(View.VISIBLE);
                        holder.timeView.setText(title);

                        playingView = view;
                        playingPosition = position;
                    } else {
                        holder.playIcon.setImageResource(0);
                        holder.playIcon.setVisibility(View.GONE);
                        holder.timeView.setText(null);
                    }

                    // With showArtist the primary add button plays the row; otherwise, online
                    // only, the secondary button does, using its own listener.
                    if (showArtist) {
                        if (holder.addButton != null) {
                            holder.addButton.setId(position);

                            holder.addButton.setOnTouchListener(null);
                            if (touchListener != null) holder.addButton.setOnTouchListener(touchListener);
                        }
                    } else {
                        if (application != null && !SettingsManager.isOfflineMode(application.getApplicationContext()) && holder.secondaryAddButton != null) {

                            holder.secondaryAddButton.setId(position);
                            holder.secondaryAddButton.setOnTouchListener(null);
                            holder.secondaryAddButton.setOnTouchListener(secondaryTouchListener);
                        }
                    }

                }
            } else {
                // Missing row: the position is recorded, the scale doubles, secondary loading is
                // shown, and id -1 keeps selectTrack and updatePlayIcon away from it.
                missingPosition = position;
                adjustScale(true);

                if (application != null) {
                    ScreenIntentHelper.setSecondaryLoading(application.getApplicationContext(), true);
                }

                if (holder != null) {
                    holder.titleView.setText(null);
                    holder.artistView.setText(null);
                    holder.playIcon.setImageResource(0);
                    holder.albumArt.setImageResource(R.drawable.def_song_ico);
                }

                if (view != null) view.setId(-1);
            }

        }

        return view;
    }

    @Override
    protected void playItem(int pos) {
        PlayerTrackInfo tcNow = null;
        if (items != null) {
            tcNow = items.getItem(pos);
            if (tcNow != null && controller != null) {
                controller.showTrackDialog(tcNow);
            }
        }
    }

    @Override
    public void setTitle(String value) {
        title = value;
        if (playingView != null && playingView.getId() == playingPosition) {
            ViewHolder holder = (ViewHolder) playingView.getTag();
            if (holder != null) {
                if (showArtist) {
                    if (holder.artistView != null && application != null)
                        holder.artistView.setWidth((int) application.getApplicationContext().getResources().getDimension(
                                R.dimen.list_item_artist_length));
                } else {
                    if (holder.artistView != null && application != null)
                        holder.artistView.setWidth((int) application.getApplicationContext().getResources().getDimension(
                                R.dimen.lib_list_item_artist_length));
                }
                if (holder.timeView != null && value != null) {
                    holder.timeView.setText(value);
                }
            }
        }
    }

    /*
     * showing the artist row adds one item to the count
     */
    public void setShowArtist(boolean value) {
        // Example: a buffer of 30 gives 31 rows with the artist row and 30 without. If getInstance
        // returns null, the old count is kept before the increment.
        showArtist = value;
        if (PlayerSettings.getInstance() != null)
            itemCount = PlayerSettings.getInstance().getBufferSize();
        if (showArtist) itemCount += 1;
    }

    @Override
    public void refreshPosition() {
        // The list is sized to the player's buffer.
        itemCount = PlayerSettings.getInstance().getBufferSize();
    }

    public void updatePlayIcon(int pos, View view) {
        // Update the current track playIcon
        if (view != null && view.getId() == -1) return;
        if (view != null) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (pos == 0) {
                Logger.debug("updatePlayItem : PLAY", this);

                holder.playIcon.setImageResource(R.drawable.playback_ico);
            } else {
                holder.playIcon.setImageResource(0);
            }
        }
    }

    public boolean canPlay() {

        // True only with a player remote, a session and a current track.
        return (playerService != null && items != null && playerService.getCurrentTrack() != null);
    }

    @Override
    public int getCount() {
        return itemCount;
    }
}
