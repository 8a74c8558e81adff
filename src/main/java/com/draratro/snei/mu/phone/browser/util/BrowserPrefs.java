package com.draratro.snei.mu.phone.browser.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.draratro.snei.mu.nutil.Logger;

/**
 * The class containing static methods for accessing Browser data stored in SharedPreferences.
 */
public class BrowserPrefs
{
    /**
     * Returns a reference to a {@link SharedPreferences} instance for saving,
     * retrieving and managing stored key value pairs.
     * 
     * @param context The Android {@link Context} used to access the settings database.
     * @param preferenceFileName Specifies the preference file.
     * @return A reference to a {@link SharedPreferences} instance.
     */
    public static SharedPreferences getPreferences(final Context context, final String preferenceFileName)
    {
        SharedPreferences preferences = null;

        if (context != null && preferenceFileName != null)
        {
            // MODE_PRIVATE limits the file to this application. Null for the context or the file
            // name returns null instead of throwing.
            preferences = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
        }

        // This method can return null, so the calling method must perform a check.
        return preferences;
    }

    /**
     * Removes specified preference.
     * @param context
     * @param preferenceFileName
     * @param key
     */
    public static void removePreference(final Context context, final String preferenceFileName, final String key)
    {
        SharedPreferences preferences = getPreferences(context, preferenceFileName);

        if (preferences != null)
        {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null)
            {
                editor.remove(key);
                
                // apply() is only available from API level 9 on
                if(Build.VERSION.SDK_INT > 8){
                    // apply writes to disk in the background. commit blocks, and its success
                    // result is ignored here.
                    editor.apply();
                } else {
                    editor.commit();
                }
            }

            Logger.verbose("UtilSharedPreference", "Successfully remove SharedPreferences");
        }
    }

    /**
     * Saves the value of an integer piece of information to Browser SharedPreferences.
     * 
     * @param context The Android {@link Context} used to access the settings database.
     * @param preferenceFileName Specifies the preference file.
     * @param keyType Specifies the key for which the value is saved.
     * @param key The value to be saved.
     */
    public static void putInt(final Context context, final String preferenceFileName, final String keyType, final int key)
    {
        SharedPreferences preferences = getPreferences(context, preferenceFileName);

        if (preferences != null)
        {
            SharedPreferences.Editor editor = preferences.edit();
            // A null context or file name makes every put method a silent no-op.
            editor.putInt(keyType, key);
            
            // apply() is only available from API level 9 on
            if(Build.VERSION.SDK_INT > 8){
                editor.apply();
            } else {
                editor.commit();
            }
            
            Logger.verbose("UtilSharedPreference", "Successfully saved information to Browser SharedPreferences");
        }
    }

    /**
     * Saves the value of a long piece of information to Browser SharedPreferences.
     * 
     * @param context The Android {@link Context} used to access the settings database.
     * @param preferenceFileName Specifies the preference file.
     * @param keyType Specifies the key for which the value is saved.
     * @param key The value to be saved.
     */
    public static void putLong(final Context context, final String preferenceFileName, final String keyType, final long key)
    {
        SharedPreferences preferences = getPreferences(context, preferenceFileName);

        if (preferences != null)
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(keyType, key);

            // apply() is only available from API level 9 on
            if(Build.VERSION.SDK_INT > 8){
                editor.apply();
            } else {
                editor.commit();
            }
            
            Logger.verbose("UtilSharedPreference", "Successfully saved information to Browser SharedPreferences");
        }
    }
    
    /**
     * Saves the value of a String piece of information to Browser SharedPreferences.
     * 
     * @param context The Android {@link Context} used to access the settings database.
     * @param preferenceFileName Specifies the preference file.
     * @param keyType Specifies the key for which the value is saved.
     * @param key The value to be saved.
     */
    public static void putString(final Context context, final String preferenceFileName, final String keyType, final String key)
    {
        SharedPreferences preferences = getPreferences(context, preferenceFileName);

        if (preferences != null)
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(keyType, key);
            
            // apply() is only available from API level 9 on
            if(Build.VERSION.SDK_INT > 8){
                editor.apply();
            } else {
                editor.commit();
            }

            Logger.verbose("UtilSharedPreference", "Successfully saved information to Browser SharedPreferences");
        }
    }

    /**
     * Saves the value of a boolean piece of information to Browser SharedPreferences.
     * 
     * @param context The Android {@link Context} used to access the settings database.
     * @param preferenceFileName Specifies the preference file.
     * @param keyType Specifies the key for which the value is saved.
     * @param defaultValue The value to be saved.
     */
    public static void putBoolean(final Context context, final String preferenceFileName, final String keyType, final boolean defaultValue)
    {
        SharedPreferences preferences = getPreferences(context, preferenceFileName);

        if (preferences != null)
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(keyType, defaultValue);

            // apply() is only available from API level 9 on
            if(Build.VERSION.SDK_INT > 8){
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }
    
    /**
     * Removes a specific value from a list of stored values.
     *  
     * @param context The Android {@link Context} used to access the settings database.
     * @param countPreferenceName Specifies the preference file for the count.
     * @param preferenceName Specifies the preference file.
     * @param countKey Specifies the count key.
     * @param dataKeys Specifies a list of keys related to the list.
     * @param valueToRemove Specifies a value to remove from the list.
     * @return true if the item is removed; otherwise, false.
     */
    public static boolean removeFromList(final Context context, final String countPreferenceName, final String preferenceName, final String countKey, final String[] dataKeys, final String valueToRemove)
    {
        // Looks up the count and entries with getString. A missing count returns false without
        // touching anything.
        boolean removed = false;
        
        String countString = getString(context, countPreferenceName, countKey, null);
        if (countString != null) {
            // The count is stored as a string. A non-numeric value throws NumberFormatException.
            int count = Integer.parseInt(countString);
            String key;
            String value;
            for (int i = 0; i < count; i++) {
                // dataKeys must hold at least count keys. A shift at index i also reads dataKeys[i
                // + 1].
                key = dataKeys[i];
                value = getString(context, preferenceName, key, null);
                // Matching ignores case. Once a match sets removed, later entries are not compared
                // for the result again.
                if (value != null && valueToRemove.equalsIgnoreCase(value)) {
                    removed = true;
                }
                
                // Once the value has been found, shift each following entry down by one.
                if (removed && i < count - 1) {
                    String targetKey = dataKeys[i];
                    String sourceKey = dataKeys[i + 1];
                    String valueToMove = getString(context, preferenceName, sourceKey, null);
                    // A null valueToMove is stored through putString, which SharedPreferences
                    // treats as removing that key.
                    putString(context, preferenceName, targetKey, valueToMove);
                }
            }
            if (removed) {
                // Written back as a string, because this method reads the count with getString.
                putString(context, countPreferenceName, countKey, String.valueOf(count - 1));  
            }
            
        }
        
        return removed;
    }

    /**
     * Gets an integer value from preferences, given a key.
     * 
     * @param context The Android {@link Context} used to access the settings database.
     * @param preferenceFileName Specifies the preference file.
     * @param keyType Specifies the key.
     * @param defaultValue The default value for the key, in case it doesn't exist in preferences.
     * @return The matching value for the key.
     */
    public static int getInt(final Context context, final String preferenceFileName, final String keyType, final int defaultValue)
    {
        SharedPreferences preferences = getPreferences(context, preferenceFileName);

        int matchingValue = defaultValue;

        if (preferences != null)
        {
            try{
                // A value stored under this key with another type throws ClassCastException. It is
                // caught and the default is returned.
                matchingValue = preferences.getInt(keyType, defaultValue);
            }
            catch(ClassCastException e)
            {
                
            }
        }

        return matchingValue;
    }

    /**
     * Gets a long value from preferences, given a key.
     * 
     * @param context The Android {@link Context} used to access the settings database.
     * @param preferenceFileName Specifies the preference file.
     * @param keyType Specifies the key.
     * @param defaultValue The default value for the key, in case it doesn't exist in preferences.
     * @return The matching value for the key.
     */
    public static long getLong(final Context context, final String preferenceFileName, final String keyType, final long defaultValue)
    {
        SharedPreferences preferences = getPreferences(context, preferenceFileName);

        long matchingValue = defaultValue;

        if (preferences != null)
        {
            try{
                matchingValue = preferences.getLong(keyType, defaultValue);
            }
            catch(ClassCastException e)
            {
                
            }
        }

        return matchingValue;
    }

    /**
     * Gets a String value from preferences, given a key.
     * 
     * @param context The Android {@link Context} used to access the settings database.
     * @param preferenceFileName Specifies the preference file.
     * @param keyType Specifies the key.
     * @param defaultValue The default value for the key, in case it doesn't exist in preferences.
     * @return The matching value for the key.
     */
    public static String getString(final Context context, final String preferenceFileName, final String keyType, final String defaultValue)
    {
        SharedPreferences preferences = getPreferences(context, preferenceFileName);

        // With a null default, a missing key yields null, so callers must check for it.
        String matchingValue = defaultValue;

        if (preferences != null)
        {
            try{
                matchingValue = preferences.getString(keyType, defaultValue);
            }
            catch(ClassCastException e)
            {
            }
        }

        return matchingValue;
    }

    /**
     * Gets a boolean value from preferences, given a key.
     * 
     * @param context The Android {@link Context} used to access the settings database.
     * @param preferenceFileName Specifies the preference file.
     * @param keyType Specifies the key.
     * @param defaultValue The default value for the key, in case it doesn't exist in preferences.
     * @return The matching value for the key.
     */
    public static boolean getBoolean(final Context context, final String preferenceFileName, final String keyType, final boolean defaultValue)
    {
        SharedPreferences preferences = getPreferences(context, preferenceFileName);

        boolean matchingValue = defaultValue;

        if (preferences != null)
        {
            try{
                matchingValue = preferences.getBoolean(keyType, defaultValue);
            }
            catch(ClassCastException e)
            {
                
            }
        }

        return matchingValue;
    }

    /**
     * Gets an integer value from preferences, given a key.
     * 
     * @param context The Android {@link Context} used to access the settings database.
     * @param preferenceFileName Specifies the preference file.
     * @param keyType Specifies the key.
     * @param defaultValue The default value for the key, in case it doesn't exist in preferences.
     * @return The matching value for the key.
     */
    public static int getIntFallback(final Context context, final String preferenceFileName, final String keyType, final int defaultValue)
    {
        // The same lookup as getInt. A null context or name, a missing key or a non-int value all
        // yield defaultValue.
        SharedPreferences preferences = getPreferences(context, preferenceFileName);

        int matchingValue = defaultValue;

        if (preferences != null)
        {
            try{
                matchingValue = preferences.getInt(keyType, defaultValue);
            }
            catch(ClassCastException e)
            {
                
            }
        }

        return matchingValue;
    }

}
