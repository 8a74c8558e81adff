/*
 * Classifies the user's subscription from the license manager's product level: premium, basic, or
 * free for NONE or WEB_SUB. Every answer is false while the browser preference KEY_SKIP_BUTTON
 * holds "true" in any letter case. The instance methods work the answer out on each call.
 * refreshState instead stores the skip flag and the three answers in static fields, which keep
 * their values until it runs again. Each license check casts the context's application to the
 * app's Application class, so it needs a context from this app.
 */
package com.draratro.snei.mu.phone.browser.util;

import android.content.Context;

import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.license.License;
import com.draratro.snei.mu.phone.fw.license.ProductLevel;

public class SubscriptionChecker {

    private static SubscriptionChecker instance;
    public static boolean skipButtonEnabled;
    
    static boolean basicSubscription;
    static boolean premiumSubscription;
    public static boolean freeSubscription;
    
    private SubscriptionChecker(){
        
    }
    
    public static SubscriptionChecker getInstance(){
        // Created on the first call and reused afterwards; the class holds no instance state.
        return (instance == null ? (instance = new SubscriptionChecker()) : instance);
    }
    
    public boolean isPremium(Context context) {
        return ((QriocityMusicApplication) context.getApplicationContext()).getLicenseManager().getProductLevel() == ProductLevel.PREMIUM
                && !isSkipButtonSet(context);
    }
    
    public boolean isFree(Context context) {
        License licenseManager = ((QriocityMusicApplication) context.getApplicationContext()).getLicenseManager();
        return (licenseManager.getProductLevel() == ProductLevel.NONE || licenseManager.getProductLevel() == ProductLevel.WEB_SUB)
                && !isSkipButtonSet(context);
    }

    public boolean isBasic(Context context) {
        return ((QriocityMusicApplication) context.getApplicationContext()).getLicenseManager().getProductLevel() == ProductLevel.BASIC
                && !isSkipButtonSet(context);
    }
    
    /**
     * The default "false" covers a missing key, a value stored as another type and a null context,
     * all through BrowserPrefs.getString. A stored "TRUE" counts as set, while "yes" does not.
     */
    public boolean isSkipButtonSet(Context context) {
        String skipButtonValue = BrowserPrefs.getString(context,
                "PREF_FILE_BROWSER", "KEY_SKIP_BUTTON", "false");
        
        if (skipButtonValue.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }
    
    public void refreshState(Context context){
        String skipButtonValue = BrowserPrefs.getString(context,
                "PREF_FILE_BROWSER", "KEY_SKIP_BUTTON", "false");

        if (skipButtonValue.equalsIgnoreCase("true")) {
            skipButtonEnabled = true;
        }else{
            skipButtonEnabled = false;
        }
        
        License licenseManager = ((QriocityMusicApplication) context.getApplicationContext()).getLicenseManager();
        
        // All three stored answers are false whenever the skip flag is set.
        basicSubscription = licenseManager.getProductLevel() == ProductLevel.BASIC && !isSkipButtonSet(context);
        freeSubscription = (licenseManager.getProductLevel() == ProductLevel.NONE  || licenseManager.getProductLevel() == ProductLevel.WEB_SUB) && !isSkipButtonSet(context);
        premiumSubscription = licenseManager.getProductLevel() == ProductLevel.PREMIUM && !isSkipButtonSet(context);
    }
}
