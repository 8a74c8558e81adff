/*
 * Process-wide static settings for the service: known build GUID and key pairs, the build in use,
 * the composed base URI, the user agent and an X-Forwarded-For value. setWarpBaseHost must run
 * before getBaseHost returns anything but null, since the base URI is composed only there.
 * findBuildKey resolves a key for a build GUID, falling back to the current build's key. Getters
 * and setters are synchronized on the class, so values written through a setter are seen by
 * readers on other threads.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import java.util.HashMap;

/**
 * Omniコンフィグクラス
 *
 */
public abstract class OmniConfig {

    public static final String SERVICE = "sony-global-ms";

    public static final String BUILD_GUID_WEB_ANDROID = "BUILD_GUID_WEB_ANDROID_PLACEHOLDER";
    public static final String BUILD_KEY_WEB_ANDROID = "BUILD_KEY_WEB_ANDROID_PLACEHOLDER";
    /**
     * The HQ web Android pair aliases the plain web Android pair, so it shares that map entry.
     */
    public static final String BUILD_GUID_WEB_ANDROID_HQ = BUILD_GUID_WEB_ANDROID;
    public static final String BUILD_KEY_WEB_ANDROID_HQ = BUILD_KEY_WEB_ANDROID;

    public static final String BUILD_GUID_ANDROID = "BUILD_GUID_ANDROID_PLACEHOLDER";
    public static final String BUILD_KEY_ANDROID = "BUILD_KEY_ANDROID_PLACEHOLDER";

    public static final String BUILD_GUID_IOS = "BUILD_GUID_IOS_PLACEHOLDER";
    public static final String BUILD_KEY_IOS = "BUILD_KEY_IOS_PLACEHOLDER";

    public static final String BUILD_GUID_PS3 = "BUILD_GUID_PS3_PLACEHOLDER";
    public static final String BUILD_KEY_PS3 = "BUILD_KEY_PS3_PLACEHOLDER";

    public static final String BUILD_GUID_PS3_HLS = "BUILD_GUID_PS3_HLS_PLACEHOLDER";
    public static final String BUILD_KEY_PS3_HLS = "BUILD_KEY_PS3_HLS_PLACEHOLDER";

    public static final String BUILD_GUID_PSVITA = "BUILD_GUID_PSVITA_PLACEHOLDER";
    public static final String BUILD_KEY_PSVITA = "BUILD_KEY_PSVITA_PLACEHOLDER";

    public static final String BUILD_GUID_PSVITA_HQ = "BUILD_GUID_PSVITA_HQ_PLACEHOLDER";
    public static final String BUILD_KEY_PSVITA_HQ = "BUILD_KEY_PSVITA_HQ_PLACEHOLDER";

    public static final String BUILD_GUID_12TONE = "BUILD_GUID_12TONE_PLACEHOLDER";
    public static final String BUILD_KEY_12TONE = "BUILD_KEY_12TONE_PLACEHOLDER";

    public static final String BUILD_GUID_PS4 ="BUILD_GUID_PS4_PLACEHOLDER";

    public static final String BUILD_KEY_PS4 = "BUILD_KEY_PS4_PLACEHOLDER";


    private static String baseHost;
    /**
     * build guidとbuild keyのマップ
     */

    public static HashMap buildGuidMap;
    static {
        // Filled once when the class loads; the raw HashMap means lookups must cast values back to
        // String.
        buildGuidMap = new HashMap();
        buildGuidMap.put(BUILD_GUID_PS3,BUILD_KEY_PS3);
        buildGuidMap.put(BUILD_GUID_PS3_HLS, BUILD_KEY_PS3_HLS);

        buildGuidMap.put(BUILD_GUID_PSVITA, BUILD_KEY_PSVITA);
        buildGuidMap.put(BUILD_GUID_ANDROID,BUILD_KEY_ANDROID);
        buildGuidMap.put(BUILD_GUID_WEB_ANDROID,BUILD_KEY_WEB_ANDROID);

        buildGuidMap.put(BUILD_GUID_IOS,BUILD_KEY_IOS);

        buildGuidMap.put(BUILD_GUID_12TONE,BUILD_KEY_12TONE);
        buildGuidMap.put(BUILD_GUID_WEB_ANDROID, BUILD_KEY_WEB_ANDROID);
        buildGuidMap.put(BUILD_GUID_PS4, BUILD_KEY_PS4);

        buildGuidMap.put(BUILD_GUID_PSVITA_HQ, BUILD_KEY_PSVITA_HQ);


    }

    public static String findBuildKey(String buildGuid){
        // Unknown GUIDs, including null, get the current build key, by default the Android key;
        // for example findBuildKey(BUILD_GUID_PS3) returns BUILD_KEY_PS3.
        String buildKey = OmniConfig.buildKey;
        if(buildGuidMap.containsKey(buildGuid)){
            buildKey = (String)buildGuidMap.get(buildGuid);
        }
        return buildKey;
    }

    /**
     * Composed by setWarpBaseHost and returned by getBaseHost; null until that setter runs.
     */
    private static String baseUri;
    /**
     * Nothing in this class reassigns the build GUID or key, so they stay the Android pair used in
     * base URI composition and as findBuildKey's fallback.
     */
    private static String buildGuid = BUILD_GUID_ANDROID;
    private static String buildKey = BUILD_KEY_ANDROID;
    private static String headerXForwardedFor;
    private static String userAgent = "cWARP-49046";

    /**
     * コンストラクタ
     */
    public OmniConfig() {
    }

    /**
     * ベースのHOSTを取得
     * @return
     */

    public static synchronized String getBaseHost() {
        return baseUri;
    }

    /**
     * ビルドGUIDを取得
     *
     * @return
     */
    public static synchronized String getBuildGuid() {

        return buildGuid;
    }

    /**
     * ビルドKEYを取得
     *
     * @return
     */

    public static synchronized String getBuildKey() {

        return buildKey;
    }

    /**
     * ユーザーエージェントを取得
     *
     * @return
     */

    public static synchronized String getUserAgent() {
        return userAgent;
    }

    public static String getWarpBaseHost(String host, String buildGuid){
        // Plain concatenation, so the host must already end with its separator: host "h/" and GUID
        // "G" give "h/warp/012/G".
        return host + "warp/012/" + buildGuid;
    }

    /**
     * X フォーワード フォアヘッダクライアント クライアントIDを取得
     */
    public static synchronized String getXForwardedFor() {
        return headerXForwardedFor;
    }

    public static synchronized void setUserAgent(final String userAgent) {
        OmniConfig.userAgent = userAgent;
    }

    /**
     *
     * @param warpBaseHost   baseHostを設定する。
     */
    public static synchronized void setWarpBaseHost(final String warpBaseHost) {
        baseHost = warpBaseHost;
        // The base URI uses the build GUID as it is at this call; both fields change together
        // under the class lock.
        baseUri =  baseHost + "warp/012/" + buildGuid;
    }

    /**
     * X-Forwarded-Forクライアント Id
     * @param xForwardedFor Xフォワード
     */
    public static synchronized void setXForwarededFor(final String xForwardedFor) {
        headerXForwardedFor = xForwardedFor;
    }
}
//EOF
