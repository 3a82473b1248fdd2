/*
 * Static helpers shared by the screens: a long Snackbar, an alert dialog with one button, the
 * fixed no-network message built on it, and a check for an active connected network.
 */
package com.lornezo.contactcloud.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Messages and the connectivity check shared by every screen.
 */
public class Utils {

    public static void SnackMsg(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
    }

    public static void dialogNoNet(Context context) {
        customDialog(context, "No Internet Connection",
                "Please check your internet connection and try again.", "OK");
    }

    public static void customDialog(Context context, String title, String message, String button) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, (dialog, which) -> dialog.cancel())
                .show();
    }

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, so this returns false instead of throwing; a network that
        // exists but is not connected also gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
