/*
 * Keeps the app's session and profile values as strings in one private SharedPreferences file,
 * reached through static setter and getter pairs. A DataProcessor must be constructed once before
 * any static method runs, because that constructor stores the Context every method uses to open
 * the file. Each setter writes its value under whatever key the caller passes. Each getter ignores
 * its argument and reads one fixed key. A value written by a setter is therefore read back by its
 * getter only when the caller used that getter's key. clear() wipes every entry at once.
 */
package com.welroza.elink4.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class DataProcessor {
    /**
     * Name of the single preferences file that every method in the class opens in MODE_PRIVATE, so
     * each setter and getter shares one store.
     */
    public static final String PREFS_NAME = "job_prefs";
    /**
     * Static, so every DataProcessor instance shares it; it stays null until the constructor runs,
     * and any static call before then throws NullPointerException at getSharedPreferences.
     */
    private static Context context;

    /**
     * Assigns the shared static Context, so the most recent construction decides which Context all
     * later static calls use.
     */
    public DataProcessor(Context context) {
        this.context = context;
    }
    /**
     * Writes the value under the caller's key, not a fixed one. getLogStatus reads "LOG_STATUS",
     * so a caller must pass that key for the value to be read back. apply() saves in memory at
     * once and writes to disk in the background, so a later getter in the same process already
     * sees the new value.
     */
    public static void setLogStatus(String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    /**
     * The status argument is not used; the result comes from the fixed key "LOG_STATUS" and is "0"
     * when that key has never been set or was cleared.
     */
    public static String getLogStatus(String status){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString("LOG_STATUS", "0");
    }

    /**
     * Same write pattern as every setter: the key comes from the caller, so
     * setUserRole("USER_ROLE", "2") makes getUserRole return "2".
     */
    public static void setUserRole(String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    /**
     * Falls back to "0", like getLogStatus, while most of the other getters fall back to an empty
     * string or to null.
     */
    public static String getUserRole(String status){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString("USER_ROLE", "0");
    }

    public static void setUserId(String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    /**
     * Returns "" when no id is stored, so callers tell "not set" apart by testing for an empty
     * string, not null.
     */
    public static String getUserId(String status){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString("USER_ID", "");
    }
    public static void setUserStatus(String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public static String getUserStatus(String status){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString("USER_STATUS", "");
    }
    public static void setAvailableStatus(String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public static String getAvailableStatus(String status){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString("AVAILABLE_STATUS", "");
    }
    public static void setLatitude(String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    /**
     * Coordinates are stored and returned as text; a caller that needs numbers must parse them and
     * must handle the "" default, which parseDouble rejects.
     */
    public static String getLatitude(String status){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString("LATITUDE", "");
    }
    public static void setLongitude(String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public static String getLongitude(String status){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString("LONGITUDE", "");
    }
    public static void setMapStatus(String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public static String getMapStatus(String status){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString("MAP_STATUS", "");
    }
    /**
     * Stores the value as a plain string entry in the same file as the others, under the caller's
     * key; getMpin reads "MPIN".
     */
    public static void setMpin(String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public static String getMpin(String status){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString("MPIN", "");
    }
    /**
     * The whole value is kept as one preferences string, so its size is the length of the encoded
     * text passed in.
     */
    public static void setCvBase64(String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public static String getCvBase64(String status){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString("CV_BASE64", "");
    }
    public static void setUserRoleStatus(String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public static String getUserRoleStatus(String status){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString("USER_ROLE_STATUS", "");
    }
    public static void setAuthClientId(String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    /**
     * Returns null rather than "" when "AUTH_CLIENT_ID" is absent, as do the other auth,
     * customer-number and account getters below, so callers must null-check these.
     */
    public static String getAuthClientId(String status){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString("AUTH_CLIENT_ID", null);
    }
    public static void setAuthClientSecret(String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public static String getAuthClientSecret(String status){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString("AUTH_CLIENT_SECRET", null);
    }
    public static void setAuthGrantType(String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public static String getAuthGrantType(String status){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Like the other auth getters, returns null when nothing is stored under
        // "AUTH_GRANT_TYPE".
        return sharedPreferences.getString("AUTH_GRANT_TYPE", null);
    }
    public static void setCustomerRegNo(String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public static String getCustomerRegNo(String status){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Reads the key "CUS_REGNO", which differs from the method name, so setCustomerRegNo
        // callers must pass exactly that key.
        return sharedPreferences.getString("CUS_REGNO", null);
    }
    public static void setAccountStatus(String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public static String getAccountStatus(String status){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Reads "ACC_STATUS", a shortened key, and returns null when it is unset.
        return sharedPreferences.getString("ACC_STATUS", null);
    }
    public static void setPauseTime(String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    /**
     * The pause time is returned as stored text, or "" when none was saved; any conversion to a
     * number or time belongs to the caller.
     */
    public static String getPauseTime(String status){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString("PAUSE_TIME", "");
    }


    /**
     * Removes every key in the file, not only the ones these methods name, after which each getter
     * returns its default: "0", "" or null.
     */
    public static void clear() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        // Unlike the setters' apply(), commit() writes to disk synchronously on the calling thread
        // and returns whether the write succeeded; that result is not checked here.
        editor.commit();
    }
}
