/*
 * Holds where and how to fetch content: a base URL, a content key and a content auth value, all
 * read from one JSON object by bind.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONObject;

/**
 * コンテンツURLクラス
 *
 */
public class OmniContentUrl {

    public String baseUrl;
    public String contentKey;
    public String contentAuth;

    /**
     * コンストラクタ
     */
    public OmniContentUrl() {
    }

    /**
     * jsonの情報をもとにメンバ変数を設定する。JSONがnullな場合例外を発生する。
     * @param json　json情報
     * @throws OmniException jsonがnullな場合に発生
     */
    public void bind(JSONObject json) throws OmniException {
        // All three keys are required, and catching Exception also turns a null json's
        // NullPointerException into OmniException.
        try {
            baseUrl = json.getString("baseUrl");
            contentKey = json.getString("contentKey");
            contentAuth = json.getString("contentAuth");
        } catch (Exception e) {
            throw new OmniException(e);
        }
    }
}
//EOF
