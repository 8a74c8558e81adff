package com.draratro.snei.mu.phone.browser.activity;

class ItemProgressListener implements PageChangeListener
{

    final ActivityMyLibraryPlaylistTrackHome home;

    ItemProgressListener(ActivityMyLibraryPlaylistTrackHome home)
    {
        super();
        this.home = home;
    }

    @Override
    public void onPageSelected(int position)
    {
    }

    /**
     * Leaving a page passes 7 and the playlist summary to updateInfoDialog. Nothing is sent when
     * playlistInfoModel is null.
     */
    @Override
    public void onPageDeselected(int position)
    {
        if (home.playlistInfoModel != null)
            home.updateInfoDialog(7, home.playlistInfoModel.resetListCount());
    }

}
