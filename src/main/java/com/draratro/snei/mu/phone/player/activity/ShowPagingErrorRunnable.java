package com.draratro.snei.mu.phone.player.activity;

class ShowPagingErrorRunnable implements Runnable {

    final PlayerActivity activity;

    ShowPagingErrorRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows managed dialog 17, the note that the list will be refreshed; its OK clears the list.
     */
    @Override
    public void run() {
        this.activity.showDialog(17);
    }

}
