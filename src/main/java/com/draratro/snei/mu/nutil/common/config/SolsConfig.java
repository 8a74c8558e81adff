/*
 * Resolves configuration values and environment-specific URLs. loadConfigValue fills a shared
 * cache on first use: from the custom file, then the bundled XML, then hard-coded defaults; later
 * calls read only the cache. getEnvironment takes the environment from the "np-env" entry, and the
 * debug preference overrides it only on debug-signed builds. The URL getters put that environment
 * into {env} placeholders; for "np" they remove the placeholder and the one character after it
 * instead.
 */
package com.draratro.snei.mu.nutil.common.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.draratro.snei.mu.nutil.common.debugmodesettings.DebugSettings;

import java.util.Arrays;
import java.util.HashMap;

public class SolsConfig {

    /**
     * Resolved when the class loads, so the first use of SolsConfig also forces PlatformDiversity
     * to find its implementation.
     */
    private static final String debugPackageName = PlatformDiversity.getInstance().getPlatformUtil()
            .getDisplayName();

    public static int getLogLevel(){
        return DebugSettings.getLogLevel();
    }


    /**
     * @param context
     *            Context
     * @param key
     *            String of Key in String
     * @return target string URL
     */
    public static String getUrl(Context context, String key) {
        String configuredUrl = loadConfigValue(context, key);
        String env = getEnvironment(context);
        if (env.equals("np")) {
            return configuredUrl.replaceAll("\\{env\\}.", "");
        } else {
            return configuredUrl.replaceAll("\\{env\\}", env);
        }

    }

    /**
     * @param context
     *            Context
     * @param key
     *            String of Key in String
     * @param skuid
     *            String of SKUID
     * @return target string URL which Includes SKUID
     */
    public static String getUrlWithSku(Context context, String key, String skuid) {
        String configuredUrl = loadConfigValue(context, key);
        // Appends a query, so the configured URL is assumed to carry no query string of its own;
        // skuid then fills the {sku-ID} slot before the environment is substituted.
        configuredUrl = configuredUrl.concat("?sku={sku-ID}");
        configuredUrl = configuredUrl.replaceAll("\\{sku-ID\\}", skuid);
        String env = getEnvironment(context);
        if (env.equals("np")) {
            return configuredUrl.replaceAll("\\{env\\}.", "");
        } else {
            return configuredUrl.replaceAll("\\{env\\}", env);
        }

    }

    /**
     * Last-resort values, used only when both the custom and the bundled XML yield nothing; their
     * "np-env" of np selects the production form of every {env} URL.
     */
    private static void putDefaultUrls(HashMap values) {
        values.put("privacy-policy", "https://account.{env}.media-service.example/xperia/privacy-policy.action");
        values.put("terms-of-service", "http://www.portal.example/legal");
        values.put("about", "https://account.{env}.media-service.example/xperia/about.action");
        values.put("copyright-trademark", "https://account.{env}.media-service.example/xperia/copyright-trademark.action");
        values.put("ratings", "https://account.{env}.media-service.example/xperia/ratings.action");
        values.put("about-music-unlimited", "http://m.portal.example/index.html");
        values.put("learn-more-url", "http://m.portal.example/index.html");
        values.put("create-new", "https://account.{env}.media-service.example/tablet/account/create-account!input.action");
        values.put("purchase", "https://account.{env}.media-service.example/tablet/commerce/buy-now-flow.action");
        values.put("qriocity-website", "http://www.media-service.example");
        values.put("account-menu-options",
                "https://account.{env}.media-service.example/cam/account/profile/account-details.action");
        values.put("np-env", "np");
        values.put("accept-eula", "required");        
    }

    /**
     * True only when the package named by the platform util's display name is installed and has
     * exactly the same signature array as this app; a missing package gives false.
     */
    public static boolean isDebugBuildSigned(Context context) {
        boolean result = false;

        try{
            PackageManager pm = context.getPackageManager();
    
            PackageInfo debugPackageInfo = pm.getPackageInfo(debugPackageName, PackageManager.GET_SIGNATURES);
            PackageInfo myPackageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
    
            result = Arrays.equals(debugPackageInfo.signatures, myPackageInfo.signatures);
        } catch (PackageManager.NameNotFoundException e){
            Log.v("SOLS", "SolsConfig debug mode is not available");
        }

        return result;
    }


    /**
     * 
     * @param context
     *            Context
     * @return String for Environment
     */
    public static String getEnvironment(Context context) {
        // A missing "np-env" entry defaults to np, which means production.
        String configuredUrl = loadConfigValue(context, "np-env");
        if (configuredUrl == null) {
            configuredUrl = "np";
        }

        if (null != context) {
            // The preference override applies only to debug-signed builds, and an empty preference
            // keeps the configured value.
            if (isDebugBuildSigned(context)) {
                String env = DebugSettings.getNpEnv(context);
                configuredUrl = (null != env && env.length() > 0) ? env : configuredUrl;
            }
        }

        return configuredUrl;

    }

    /**
     * Same substitution as getUrl, using the same "np" rule.
     */
    public static String getEnvUrl(Context context, String key) {
        String configuredUrl = loadConfigValue(context, key);
        String env = getEnvironment(context);
        if (env.equals("np")) {
            return configuredUrl.replaceAll("\\{env\\}.", "");
        } else {
            return configuredUrl.replaceAll("\\{env\\}", env);
        }
    }

    /**
     * Synchronized, so concurrent first calls parse at most once. The parser's CUSTOMIZE pass
     * returns an empty map when the file is absent or broken, which triggers the DEFAULT pass. The
     * map stored in the cache is the parser's own map, and the parser is not used again after this
     * call. Keys missing from every source return null.
     */
    private synchronized static String loadConfigValue(Context context, String key) {
        ConfigCache configCache = ConfigCache.getInstance();
        HashMap<String, String> values = configCache.getValues();
        if (values.isEmpty()) {
            SolsXmlConfigParser parser = new SolsXmlConfigParser(context);
            parser.setConfigMode(ConfigMode.CUSTOMIZE);
            values = parser.getValues();
            if (values.isEmpty()) {
                parser.setConfigMode(ConfigMode.DEFAULT);
                values = parser.getValues();
                if (values.isEmpty()) {
                    // Should NOT happen
                    Log.e("SOLS", "SolsConfig!!!Fatal Error!!! Cannot load default xml");
                    // Fills the same empty map the parser returned, so the defaults are what get
                    // cached.
                    putDefaultUrls(values);
                }
            }
            configCache.setValues(values);
        }
        return values.get(key);

    }

    public static boolean isNonProductionEnv(Context context) {
        // Any environment other than np, including a debug override, counts as non-production.
        return !getEnvironment(context).equals("np");
    }

    public static boolean isEulaRequired(Context context) {
        String config = loadConfigValue(context, "accept-eula");
        // Only the exact value "required" turns the EULA on; an absent key or any other text means
        // false.
        if (config != null && config.equals("required")) {
            return true;
        } else {
            return false;
        }
    }

}
