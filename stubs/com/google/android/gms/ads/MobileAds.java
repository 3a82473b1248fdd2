/*
 * Stand-in for Google Mobile Ads, which is not rebuilt here: only the members that Contact Cloud
 * calls. There is never an ad on this machine.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Completes at once with a status that says the start failed: no ad service can be reached. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus("ERROR: no ad service on this machine"));
    }
}
