package com.draratro.snei.mu.middleware.soda.impl.media;

import android.media.MediaPlayer;

/**
 * Forwards the prepared event under the wrapper lock, reporting the wrapper as the source.
 */
class DefaultMediaPlayerWrapper$4 implements MediaPlayer.OnPreparedListener {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    synchronized (wrapper.mInstance) {
                        if (wrapper.mOnPreparedListener != null) {
                            wrapper.mOnPreparedListener.onPrepared(wrapper.mInstance);
                        }
                    }
		}

	final DefaultMediaPlayerWrapper wrapper;

	DefaultMediaPlayerWrapper$4(DefaultMediaPlayerWrapper wrapper) {
		super();
		this.wrapper = wrapper;
	}


}
