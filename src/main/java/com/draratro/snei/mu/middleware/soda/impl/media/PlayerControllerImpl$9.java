package com.draratro.snei.mu.middleware.soda.impl.media;

class PlayerControllerImpl$9 implements ISodaMediaPlayer$OnSeekCompleteListener {

    final PlayerControllerImpl controller;

    PlayerControllerImpl$9(PlayerControllerImpl controller) {
        this.controller = controller;
    }

    /**
     * Seeks finished by the secondary player are dropped.
     */
    @Override
    public void onSeekComplete(ISodaMediaPlayer mp) {
        if (controller.isPrimaryPlayer(mp)) {
            controller.notifyOnSeekComplete();
        }
    }
}
