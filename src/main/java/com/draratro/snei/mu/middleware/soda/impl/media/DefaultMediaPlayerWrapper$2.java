package com.draratro.snei.mu.middleware.soda.impl.media;

import android.media.MediaPlayer;

/**
 * Runs the completion listener under the wrapper lock; nothing happens when none is set.
 */
class DefaultMediaPlayerWrapper$2 implements MediaPlayer.OnCompletionListener {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    synchronized (wrapper.mInstance) {
                        if (wrapper.mOnCompletionListener != null) {
                            wrapper.mOnCompletionListener.onCompletion(wrapper.mInstance);
                        }
                    }
		}

	final DefaultMediaPlayerWrapper wrapper;

	DefaultMediaPlayerWrapper$2(DefaultMediaPlayerWrapper wrapper) {
		super();
		this.wrapper = wrapper;
	}


}
