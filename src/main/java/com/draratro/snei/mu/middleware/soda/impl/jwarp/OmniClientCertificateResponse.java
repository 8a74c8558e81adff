/*
 * Turns a parsed response body into an OmniClientCertificate.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

/**
 * クライアント証明書のレスポンスクラス
 *
 */
public class OmniClientCertificateResponse extends OmniResponse {

    public OmniClientCertificateResponse() {
    }

    /**
     * クライアント証明書を取得
     *
     * @return クライアント証明書
     * @throws OmniException
     */
    public OmniClientCertificate getClientCertificate() throws OmniException {
        // The parsed flag and root object must both be set, otherwise OmniException is thrown;
        // each call binds a new certificate object from the same root.
        if (!parsed) {
            throw new OmniException("not parsed");
        }
        if (root == null) {
            throw new OmniException("root is null");
        }
        OmniClientCertificate cc = new OmniClientCertificate();
        cc.bind(root);
        return cc;
    }
}
//EOF
