package com.draratro.snei.mu.middleware.soda.impl.media;

import android.media.MediaPlayer;

/**
 * Forwards seek completion under the wrapper lock; dropped when no listener is registered.
 */
class DefaultMediaPlayerWrapper$5 implements MediaPlayer.OnSeekCompleteListener {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    synchronized (wrapper.mInstance) {
                        if (wrapper.mOnSeekCompleteListener != null) {
                            wrapper.mOnSeekCompleteListener.onSeekComplete(wrapper.mInstance);
                        }
                    }
                }

	final DefaultMediaPlayerWrapper wrapper;

	DefaultMediaPlayerWrapper$5(DefaultMediaPlayerWrapper wrapper) {
		super();
		this.wrapper = wrapper;
	}


}
