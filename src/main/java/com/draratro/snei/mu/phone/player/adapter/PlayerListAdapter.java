/*
 * Shared adapter for player lists. It keeps the playback controller and its player remote, plus
 * the inflater and layout for rows, and tracks which row view and position show the playing track.
 * Subclasses fill rows in bindView using createView, loadImage, clearViewHolder and
 * clearAddButton, and set itemCount through refresh or refreshPosition. selectTrack moves the play
 * icon to a chosen row and starts playback, while setTitle writes elapsed text into the playing
 * row only. Button releases come back through the two touch listeners to playItem, which opens the
 * controller's track dialog.
 */
package com.draratro.snei.mu.phone.player.adapter;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.ItemViewHolder;
import com.draratro.snei.mu.phone.fw.appbase.ImageCache;
import com.draratro.snei.mu.phone.fw.appbase.ImageLoadTask;
import com.draratro.snei.mu.phone.fw.appbase.ImageSlot;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.controller.PlaybackController;
import com.draratro.snei.mu.phone.player.playlist.BasePlayerSession;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class PlayerListAdapter extends BaseListAdapter {

    protected ProgressDialog progressDialog = null;
    protected final LayoutInflater inflater;
    protected final int layoutResId;
    protected PlaybackController controller = null;
    protected PlayerRemote playerService;
    /**
     * Elapsed-time text last given to setTitle; bindView writes it into the playing row's time
     * view.
     */
    protected String title = null;
    protected View playingView;
    /**
     * Paired with playingView: setTitle only writes to that view while its id still equals this
     * position.
     */
    protected int playingPosition;
    BasePlayerSession items;
    /**
     * Index of the last row whose item was missing, read back through getMissingPosition.
     */
    int missingPosition = 0;
    /**
     * A power of two that starts at 1; adjustScale doubles or halves it, and resetScale returns it
     * to 1.
     */
    long scale = 1;

    /**
     * Both listeners hold this adapter and call playItem with the touched view's id.
     */
    protected View.OnTouchListener touchListener = new ControlTouchListener(this);

    protected View.OnTouchListener secondaryTouchListener = new SecondaryControlTouchListener(this);

    public PlayerListAdapter(PlaybackController controller, ResultListener listener, BasePlayerSession items, int layout) {
        super(controller.getApplication(), listener);
        this.controller = controller;
        // controller must be non-null, since both the super call and this line dereference it.
        this.playerService = this.controller.getPlayerRemote();

        layoutResId = layout;
        // Reads the inherited application field, which must be set by the super constructor at
        // this point.
        inflater = LayoutInflater.from(application.getApplicationContext());

        this.items = items;
    }

    @Override
    protected View bindView(int position, View convertView) {
        // Overridden by subclasses
        return null;
    }

    /**
     * Does nothing here; NowPlayingAdapter overrides it to grow the count on each history step.
     */
    public void advance() {
    }

    /**
     * pos is the id a touch listener took from the button, and items must be non-null here.
     */
    protected void playItem(int pos) {
        PlayerTrackInfo tcNow;
        tcNow = items.getItem(pos);
        if (tcNow != null) {
            controller.showTrackDialog(tcNow);
        }
    }

    public void setPlayingView(View view) {
        playingView = view;
    }

    /**
     * pos becomes both the playing position and the view's id; from is passed straight to
     * playerService.play.
     */
    public void selectTrack(View view, int pos, int from) {
        if (view.getId() != -1) { // -1 marks a cleared view
            playingPosition = pos;

            view.setId(pos);
            // Clears the icon and time on the previous playing row before the new row takes them;
            // that row's holder and views must be non-null.
            if (playingView != null) {
                ViewHolder holder = (ViewHolder) playingView.getTag();
                holder.playIcon.setImageResource(0);
                holder.timeView.setText(null);
            }
            playingView = view;

            ViewHolder holder = (ViewHolder) view.getTag();
            holder.playIcon.setImageResource(R.drawable.playback_ico);
            holder.timeView.setText("");
            // playingView now has id pos, which equals playingPosition, so the empty title also
            // lands in its time view.
            setTitle("");
            TrackCursorManager.getInstance(application.getApplicationContext()).syncCursors();

            playerService.play(from);
        }
    }

    void clearViewHolder(ViewHolder holder) {
        holder.titleView.setText(null);
        holder.artistView.setText(null);
        holder.timeView.setText(null);
        holder.playIcon.setImageResource(0);
        holder.albumArt.setImageResource(R.drawable.def_song_ico);
    }

    public void setTitle(String value) {
        title = value;
        // The id check skips a view that has since been rebound to another position.
        if (playingView != null && playingView.getId() == playingPosition) {
            ViewHolder holder = (ViewHolder) playingView.getTag();
            if (holder != null) {
                holder.artistView.setWidth((int) application.getApplicationContext().getResources().getDimension(
                        R.dimen.list_item_artist_length));
                holder.timeView.setText(value);
            }
        }
    }

    /**
     * Returns false only when the guid, holder or cache is null. Otherwise it shows a cached small
     * bitmap at once, or shows the default image while a background task fetches the image.
     */
    protected boolean loadImage(ViewHolder holder, String imageGuid, int defaultImage) {
        boolean result = true;
        ImageCache cache = super.getCache();
        if (imageGuid == null || holder == null || cache == null) {
            result = false;
            Logger.debug("guid or view holder or image cache is null");
        } else {
            //if we have imageTypeMap for the ImageSlot.CA_SMALL then peek
            if (imageTypeMap.containsKey(ImageSlot.CA_SMALL)) {
                // peekImage reads the cache for the image type mapped to the small slot.
                Bitmap bm = cache.peekImage(imageGuid, (ResourceHandler.ImageType) imageTypeMap.get(ImageSlot.CA_SMALL));
                if (bm != null) {
                    holder.albumArt.setImageBitmap(bm);
                            return result;
                }
            }

            // Drops any bitmap left from a recycled row; a defaultImage of -1 leaves the view
            // empty.
            holder.albumArt.setImageBitmap((Bitmap) null);

            if (defaultImage != -1) holder.albumArt.setImageResource(defaultImage);

            // Start the task here
            ItemViewHolder ruc = new ItemViewHolder();

            // The task receives this row's position and image view through an ItemViewHolder.
            ruc.position = holder.position;
            ruc.image = holder.albumArt;

            Logger.debug("##### Image Adapter Changed implementation");
            ImageLoadTask task = new ImageLoadTask((QriocityMusicApplication) application, cache, imageGuid,
                    ImageSlot.CA_SMALL, holder.position);

            // Above API level 10, tasks run on the thread pool. When the pool rejects a task, a
            // new task goes to the serial executor, because an AsyncTask can be executed only
            // once. If that is also rejected, the default image stays.
            if (android.os.Build.VERSION.SDK_INT > 10) {
                try {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ruc);
                } catch (java.util.concurrent.RejectedExecutionException e) {
                    Logger.debug("##### Thread pool overshoot! Switching to serial executer.");
                    ImageLoadTask newTask = new ImageLoadTask((QriocityMusicApplication) application, cache, imageGuid,
                            ImageSlot.CA_SMALL, holder.position);
                    try {
                        newTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, ruc);
                    } catch (java.util.concurrent.RejectedExecutionException secondRejection) {
                        Logger.debug("##### Thread pool overshoot again!");
                    }
                }
            } else {
                // Older levels use execute(); a rejection leaves the default image in place.
                try {
                    task.execute(ruc);
                } catch (java.util.concurrent.RejectedExecutionException e) {
                    Logger.debug("##### Thread pool overshoot old version!");
                }
            }
        }

        return result;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    public void refreshPosition() {
        // Override
    }

    public void adjustScale(boolean dir) {
        if (dir) {
            // Doubles only while scale is at most 2^62 - 1, so it stops at 2^62 and never
            // overflows.
            if (scale <= (Long.MAX_VALUE >> 1)) {
                scale <<= 1;
            }
        } else {
            if (scale > 1) {
                scale >>= 1;
            }
        }
    }

    public void resetCount() {
        // Used to show a single row.
        itemCount = 1;
    }

    public void refresh() {

        PlayerSettings ps = PlayerSettings.getInstance();

        // Codes 2, 3, 6 and 7 give a single row; any other code sizes the list through
        // refreshPosition.
        if (ps.getErrorCode() == 2 || ps.getErrorCode() == 6
                || ps.getErrorCode() == 7 || ps.getErrorCode() == 3) {

            // results is 1 item
            itemCount = 1;

        } else {
            refreshPosition();
        }

    }

    public int getMissingPosition() {
        return missingPosition;
    }

    public void clearTitle() {
        title = "";
    }

    /**
     * Detaches the add button unless in offline mode
     * 
     * @param holder
     */
    void clearAddButton(ViewHolder holder) {
        // When offline, createView never looks up the add buttons, so this check avoids touching a
        // null addButton.
        if (!SettingsManager.isOfflineMode(application.getApplicationContext())) {
            holder.addButton.setId(-1);
            holder.addButton.setOnTouchListener(null);
        }
    }

    boolean hasPlayer() {
        // True for any positive error code; both subclasses then show only the current track.
        return (PlayerSettings.getInstance().getErrorCode() > 0);
    }

    boolean isPlaying() {

        PlayerSettings ps = PlayerSettings.getInstance();

        // Codes 2 and 6 count as playing; refresh also gives these codes a single row.
        return (ps.getErrorCode() == 2 || ps.getErrorCode() == 6);

    }

    public void setPlayingPosition(int pos) {
        playingPosition = pos;
    }

    /**
     * Inflates the row layout without a parent and tags it with a ViewHolder; the view stays null
     * when the inflater is null.
     */
    protected View createView() {
        View view = null;
        if (inflater != null) view = inflater.inflate(layoutResId, null);

        ViewHolder holder = new ViewHolder();
        // The view is tagged only when application is non-null; otherwise bindView finds no
        // holder.
        if (view != null && holder != null) {

            holder.titleView = (TextView) view.findViewById(R.id.playlistTrackTitle);
            holder.artistView = (TextView) view.findViewById(R.id.playlistArtist);
            holder.timeView = (TextView) view.findViewById(R.id.spentTime);
            holder.albumArt = (MusicImageView) view.findViewById(R.id.playlistImage);

            if (application != null) {
                if (!SettingsManager.isOfflineMode(application.getApplicationContext())) {
                    holder.addButton = (ImageView) view.findViewById(R.id.addToMyLib);
                    // Both fields point at the same addToMyLib view, so the primary and secondary
                    // listeners share one widget and the last one set wins.
                    holder.secondaryAddButton = (ImageView) view.findViewById(R.id.addToMyLib);
                }
                holder.playIcon = (ImageView) view.findViewById(R.id.playIcon);

                // When offline, secondaryAddButton stays null, so it is only made visible online.
                if (!SettingsManager.isOfflineMode(application.getApplicationContext())) {
                    holder.secondaryAddButton.setVisibility(View.VISIBLE);
                }

                view.setTag(holder);
            }
        }
        return view;
    }

    public boolean isScaleDefault() {
        // True while scale is 1, its starting value.
        return (scale > 1) ? false : true;
    }

    public void resetScale() {
        scale = 1;
    }

}
