package com.draratro.snei.mu.phone.browser.data;

/**
 * Static settings shared across the whole process. Each keeps its default until code assigns it.
 */
public class BrowserFlags {

    public static boolean featureAlpha = false;
    public static boolean featureBeta = false;
    public static boolean featureGamma = false;
    public static String externalAppTarget = "ExternalApp";

    /**
     * Set while a screen started by another app's intent is showing; start-up then opens the requested screen.
     */
    public static boolean externalLaunch = false;

    public static boolean featureEpsilon = false;
    public static boolean featureZeta = false;
    public static boolean featureEta = false;

}
