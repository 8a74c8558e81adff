package com.draratro.snei.mu.phone.browser.data;

/**
 * Static settings shared across the whole process. Each keeps its default until code assigns it.
 */
public class BrowserFlags {

    public static boolean featureAlpha = false;
    public static boolean featureBeta = false;
    public static boolean featureGamma = false;
    public static String externalAppTarget = "ExternalApp";

    public static boolean featureEpsilon = false;
    public static boolean featureZeta = false;
    public static boolean featureEta = false;

}
