/*
 * Small static helpers: screen size in pixels from the display metrics, a connectivity check and a
 * short toast, the last two through the application context so they need no activity.
 */
package com.solvonex.galaxytheme.extra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.solvonex.galaxytheme.singleton.MyApplication;

public class Extra {

    /**
     * The screen's width for "x", else its height, in pixels.
     */
    public static int getScreenSizeInPixel(Context context, String axis) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Any axis other than "x", null included, gives the height.
        return "x".equals(axis) ? metrics.widthPixels : metrics.heightPixels;
    }

    public static boolean isInternetON() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network counts as offline.
        return info != null && info.isConnected();
    }

    public static void toast(String text) {
        Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
