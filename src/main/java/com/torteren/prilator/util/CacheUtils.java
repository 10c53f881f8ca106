package com.torteren.prilator.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.torteren.prilator.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Cache file paths, the message toast, the current time and the network state.
 */
public class CacheUtils {

    /** Where the downloaded update is kept. */
    public static String getApkPath() {
        // A fixed name in the cache directory, so each download replaces the last one.
        return new File(MyApplication.getAppContext().getCacheDir(), "update.apk").getPath();
    }

    /** The temporary copy that start-up deletes. */
    public static String getTempFilePath() {
        return new File(MyApplication.getAppContext().getCacheDir(), "temp").getPath();
    }

    /** Shows a short toast; callers may be on any thread (the JS bridge is not the main one). */
    public static void showMessage(final String message) {
        // A Toast needs a looper thread; posting to the main looper lets any thread call this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static String getCurrentTime() {
        // Zero-padded 24-hour time; the fixed locale keeps the digits the same whatever the device
        // locale is.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * An instance method, unlike the rest of the class, so it needs a CacheUtils object.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
