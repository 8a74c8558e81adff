package com.draratro.snei.mu.phone.browser.activity;

/**
 * Resets and reloads the track list when notified by the adapter.
 *
 */
class LoadTrackCallback implements PageChangeListener {
    final PlaylistTrackHomeLoadTracksRunnable owner;

    /**
     * @param owner Parent {@link PlaylistTrackHomeLoadTracksRunnable} class.
     */
    LoadTrackCallback(PlaylistTrackHomeLoadTracksRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Only deselection triggers a reload; onPageSelected does nothing. The activity is reached
     * through the owning runnable.
     */
    @Override
    public void onPageDeselected(int position) {
        owner.activity.resetListAndLoad();
    }
}
