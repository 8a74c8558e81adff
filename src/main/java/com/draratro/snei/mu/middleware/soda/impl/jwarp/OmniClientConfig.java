/*
 * Abstract holder for a client configuration: public fields for service URLs, content and preview
 * credentials and a country code, which each subclass fills in its own bind and serialises in its
 * own toString.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONObject;

/**
 * クライアントコンフィグレーションクラス
 *
 */
public abstract class OmniClientConfig implements OmniObject {

    public String clientEventUrl;
    public String editorialUrl;
    public String imageUrl;
    public String imageGenerationUrl;
    public String catalogueUrl;
    public String contentAuth;
    public String previewUrl;
    public String previewKey;
    public String memberUrl;
    public String countryCode;

    /**
     * コンストラクタ
     */
    public OmniClientConfig() {
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniObject#bind(org.json.JSONObject)
     */
    @Override
    public abstract void bind(JSONObject json) throws OmniException;

    /**
     * Declared abstract so every concrete config must supply its own text form.
     */
    @Override
    public abstract String toString();
}
//EOF
