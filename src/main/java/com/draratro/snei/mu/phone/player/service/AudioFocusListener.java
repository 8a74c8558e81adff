/*
 * Reacts to system audio-focus changes for the player service. A transient loss while the play
 * state is 4 pauses playback and stashes "true" in TransientStore. The next focus gain takes that
 * value and resumes only if it was set. A permanent loss pauses, ducking is ignored, and any other
 * code is logged as an error.
 */
package com.draratro.snei.mu.phone.player.service;

import android.media.AudioManager;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.TransientStore;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

  private PlayerService service = null;

  public AudioFocusListener(PlayerService service) {
    this.service = service;
  }

  @Override
  public void onAudioFocusChange(int focusChange) {
    Logger.info("==============================================");
    Logger.info("===focusChange=" + focusChange);
    if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
      // Resume playback
      String flagStr = (String) TransientStore.take("key_system_enforced_audio_focus_loss");
      if (flagStr != null) {
        if (flagStr.equals("true")) {
          if (this.service != null) {
            this.service.resume();
          }
        }
      }

    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
      this.service.pause();
    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
      if (this.service != null) {
        int status = this.service.getPlayState();
        if (status == 4) {
          TransientStore.stash("true", "key_system_enforced_audio_focus_loss");
          this.service.pause();
        }
      }
    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
      // Ducking is ignored
    } else {
      Logger.error("unknow event=" + focusChange);
    }
  }
}
