/*
 * Turns a parsed license URL response into an OmniContentUrl with base URL, content key and
 * content auth.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

/**
 * コンテントライセンスURLレスポンスクラス
 *
 */
public class OmniContentLicenseUrlResponse extends OmniResponse {

    public OmniContentLicenseUrlResponse() {
    }

    /**
     * コンテンツURLを取得
     * @return
     * @throws OmniException
     */
    public OmniContentUrl getContentUrl() throws OmniException {
        // Parsing must have set the flag and a root object; the root-null message names this
        // response to tell it apart from the content URL response's.
        if (!parsed) {
            throw new OmniException("not parsed");
        }
        if (root == null) {
            throw new OmniException("root is null (license url response)");
        }
        OmniContentUrl url = new OmniContentUrl();
        url.bind(root);
        return url;
    }
}
//EOF
