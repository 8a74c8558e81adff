/*
 * Presenter that also owns a list adapter over its session, chooses the adapter kind from the view
 * type and reports the session's item count.
 */
package com.draratro.snei.mu.phone.player.presenter;

import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.player.adapter.NowPlayingAdapter;
import com.draratro.snei.mu.phone.player.adapter.PlayerListAdapter;
import com.draratro.snei.mu.phone.player.adapter.TrackListAdapter;
import com.draratro.snei.mu.phone.player.controller.PlaybackController;
import com.draratro.snei.mu.phone.player.view.MyLibraryView;
import com.draratro.snei.mu.phone.player.view.PlayerView;

public class PlayerPresenter extends BasePresenter {

    private PlayerListAdapter listAdapter;

    public PlayerListAdapter getAdapter() {
        return listAdapter;
    }

    public int getCount() {
        return session != null ? session.getCount() : 0;
    }

    public PlayerPresenter(PlaybackController ctlr, ResultListener res, int type, PlayerView view) {
        super(ctlr.getContext());

        // A MyLibraryView gets a TrackListAdapter, and any other view, null included, gets a
        // NowPlayingAdapter. Both are built on the session from the base constructor.
        if (view instanceof MyLibraryView) {
            listAdapter = new TrackListAdapter(ctlr, res, session, type);
        } else {
            listAdapter = new NowPlayingAdapter(ctlr, res, session, type);
        }
    }

    @Override
    public void release() {
        // The adapter is dropped before the session is released, and afterwards getCount returns
        // 0.
        listAdapter = null;
        super.release();
    }


}
