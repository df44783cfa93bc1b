/*
 * Static read and write helpers over the app's default SharedPreferences. Each call looks the
 * preferences up from the application context and stores them, and any editor, in the shared
 * static fields, replacing what the previous call stored. Writes use apply, so memory updates at
 * once and the disk write happens in the background. Fixed keys hold the port, sorting mode, auto
 * backup flag, its notification flag and the system-apps flag; the string methods take a
 * caller-given key.
 */
package com.dorretec.apkbackup;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    /**
     * Returns 8080 when no port has been saved.
     */
    public static int getPort(Context con) {
        prefs =
        PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext());
        return prefs.getInt("portapp", 8080);
    }

    /**
     * A missing key reads as "", so callers cannot tell an unset key from a stored empty string;
     * getStoredString behaves the same.
     */
    public static String getStringPref(Context context, String key) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return prefs.getString(key,"");
    }

    public static void setSortingMode(Context con,int value){
        prefs = PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext());
        editor = prefs.edit();
        editor.putInt("sortingapp",value);
        editor.apply();
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException; the
     * other Boolean setters share this.
     */
    public static void setAutoBackup(Context con, Boolean value) {
        prefs =
        PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext());
        editor = prefs.edit();
        editor.putBoolean("auto_backup", value);
        editor.apply();
    }

    /**
     * Writes exactly as saveStringPref does; either value reads back through getStringPref or
     * getStoredString.
     */
    public static void setStringPref(Context con, String key, String value){
        prefs = PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext());
        editor = prefs.edit();
        editor.putString(key,value);
        editor.apply();
    }

    /**
     * default_value is returned only when nothing has been saved under "sortingapp".
     */
    public static int getSortingMode(Context con,int default_value){
        prefs = PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext());
        return prefs.getInt("sortingapp",default_value);
    }

    /**
     * Any exception during removal is caught and ignored, so a failed removal stays silent;
     * removeKey behaves identically.
     */
    public static void removePref(Context context, String key){
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            editor = prefs.edit().remove(key);
            editor.apply();

        }
        catch (Exception e){
        }
    }

    public static void
    saveStringPref(Context con, String key, String value){
        prefs = PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext());
        editor = prefs.edit();
        editor.putString(key,value);
        editor.apply();
    }

    /**
     * defValue is unboxed before the lookup, so null throws NullPointerException even when the key
     * exists; the other Boolean getters share this.
     */
    public static boolean
    isAutoBackup(Context con, Boolean defValue) {
        prefs =
        PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext());
        return prefs.getBoolean("auto_backup", defValue);
    }

    public static String
    getStoredString(Context c, String key){
        prefs = PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
        return prefs.getString(key,"");
    }

    public static void setPort(Context con, int port) {
        prefs =
        PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext());
        editor = prefs.edit();
        editor.putInt("portapp", port);
        editor.apply();
    }

    public static void setAutoBackupNotif(Context con, Boolean value) {
        prefs =
        PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext());
        editor = prefs.edit();
        editor.putBoolean("AutoBackupNotif", value);
        editor.apply();
    }

    public static void removeKey(Context context, String key){
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            editor = prefs.edit().remove(key);
            editor.apply();

        }
        catch (Exception e){
        }
    }

    public static boolean
    isAutoBackupNotif(Context
    con, Boolean defValue) {
        prefs =
        PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext());
        return prefs.getBoolean("AutoBackupNotif", defValue);
    }

    public static void setShowSystemApps(Context con,Boolean sh){
        prefs = PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext());
        editor = prefs.edit();
        editor.putBoolean("show_system_app",sh);
        editor.apply();
    }

    public static boolean isShowSystemApps(Context con,Boolean def){
        prefs = PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext());
        return prefs.getBoolean("show_system_app",def);
    }
}
