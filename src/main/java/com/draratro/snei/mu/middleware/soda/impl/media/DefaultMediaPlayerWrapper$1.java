package com.draratro.snei.mu.middleware.soda.impl.media;

import android.media.MediaPlayer;

/**
 * Forwards buffering progress, passing the wrapper rather than the platform player so listeners
 * only see ISodaMediaPlayer.
 */
class DefaultMediaPlayerWrapper$1 implements MediaPlayer.OnBufferingUpdateListener {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // Lock shared with the setter; with no listener the update is dropped.
                    synchronized (wrapper.mInstance) {
                        if (wrapper.mOnBufferingUpdateListener != null) {
                            wrapper.mOnBufferingUpdateListener.onBufferingUpdate(wrapper.mInstance, percent);
                        }
                    }
                }

	final DefaultMediaPlayerWrapper wrapper;

	DefaultMediaPlayerWrapper$1(DefaultMediaPlayerWrapper wrapper) {
		super();
		this.wrapper = wrapper;
	}


}
