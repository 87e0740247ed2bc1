/*
 * Reads and writes keys in one private SharedPreferences file named "davinci", held in a static
 * field that the first call of any method opens from App.instance. The put methods use apply,
 * which updates memory at once and writes to disk in the background. removeString uses commit,
 * which writes synchronously on the calling thread.
 */
package com.obrozo.gradetest.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrozo.gradetest.App;

public class SpUtils {

    private static String PREF_NAME = "davinci";

    private static SharedPreferences sharedPreferences;

    public static String getString(String key, String defaultValue) {
        // The lazy open is not synchronized, but Context returns the same cached SharedPreferences
        // for a name, so a race only repeats the lookup.
        if (sharedPreferences == null) {
            sharedPreferences = App.instance.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        if (sharedPreferences == null) {
            sharedPreferences = App.instance.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static boolean getBoolean(String key) {
        // Missing keys read as false.
        return getBooleanOrDefault(key,false);
    }

    public static boolean getBooleanOrDefault(String key,boolean defValue) {
        if (sharedPreferences == null) {
            sharedPreferences = App.instance.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        if (sharedPreferences == null) {
            sharedPreferences = App.instance.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void removeString(String key) {
        if (sharedPreferences == null) {
            sharedPreferences = App.instance.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        }
        // commit returns a success flag, which is ignored here.
        sharedPreferences.edit().remove(key).commit();
    }
}
