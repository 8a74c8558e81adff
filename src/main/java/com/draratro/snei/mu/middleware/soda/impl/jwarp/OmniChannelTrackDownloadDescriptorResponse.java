package com.draratro.snei.mu.middleware.soda.impl.jwarp;

/**
 * チャンネルトラックダウンロードディスクリプターレスポンスクラス
 *
 */
public class OmniChannelTrackDownloadDescriptorResponse extends
    OmniTrackDownloadDescriptorResponse {
}
//EOF
