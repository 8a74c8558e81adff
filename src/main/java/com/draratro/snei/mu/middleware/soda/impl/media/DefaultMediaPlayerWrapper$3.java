package com.draratro.snei.mu.middleware.soda.impl.media;

import android.media.MediaPlayer;

/**
 * Translates the platform error code; extra is passed through unchanged.
 */
class DefaultMediaPlayerWrapper$3 implements MediaPlayer.OnErrorListener {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    synchronized (wrapper.mInstance) {
                        // Returning false, as when no listener is set, makes the platform player
                        // go on to call the completion callback.
                        boolean result = false;
                        if (wrapper.mOnErrorListener != null) {
                            result = wrapper.mOnErrorListener.onError(wrapper.mInstance, DefaultMediaPlayerWrapper.translateErrorCode(what), extra);
                        }
                        return result;
                    }
                }

	final DefaultMediaPlayerWrapper wrapper;

	DefaultMediaPlayerWrapper$3(DefaultMediaPlayerWrapper wrapper) {
		super();
		this.wrapper = wrapper;
	}


}
