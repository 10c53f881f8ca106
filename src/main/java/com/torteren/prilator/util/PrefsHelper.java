package com.torteren.prilator.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's small persistent values in one SharedPreferences file.
 */
public class PrefsHelper {

    private final SharedPreferences prefs;

    public PrefsHelper(Context context, String name) {
        // MODE_PRIVATE: the file is readable by this app only.
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void setVersion(String version) {
        // apply() writes to disk in the background; the new value can be read at once from the
        // same preferences.
        prefs.edit().putString("version", version).apply();
    }

    /** True until the guide has been finished once. */
    public boolean isFirstLaunch() {
        // Defaults to true, so a fresh install counts as a first launch.
        return prefs.getBoolean("firstLaunch", true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        prefs.edit().putBoolean("firstLaunch", firstLaunch).apply();
    }

    public void saveToken(String token) {
        prefs.edit().putString("token", token).apply();
    }

    /** The saved token, or "" when none was saved. */
    public String getToken() {
        return prefs.getString("token", "");
    }
}
