/*
 * Turns a parsed response body into a character index list, stamping it with the expiry taken from
 * the response's Expires header.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniCharacterIndexListResponse extends OmniResponse {

    public OmniCharacterIndexListResponse() {
    }

    /**
     * キャラクタインデックスリストを取得
     * @return
     * @throws OmniException
     */
    public OmniCharacterIndexList getCharacterIndexes() throws OmniException {
        // The parsed flag and the root object must both be set; each call then binds a fresh list
        // from the same root.
        if (!parsed) {
            throw new OmniException("not parsed");
        }
        if (root == null) {
            throw new OmniException("root is null");
        }
        final OmniCharacterIndexList list = new OmniCharacterIndexList();
        list.bind(root);
        list.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));
        return list;
    }
}
//EOF
