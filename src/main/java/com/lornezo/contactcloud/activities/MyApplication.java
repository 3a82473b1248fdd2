package com.lornezo.contactcloud.activities;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Starts the Mobile Ads SDK at process start and inspects the status text it reports. If the text
 * contains "ERROR", it schedules another initialization on the main thread after RETRY_DELAY_MS.
 * retryCount persists across attempts and is never reset, so a process makes at most MAX_RETRIES
 * extra attempts.
 */
public class MyApplication extends Application {
    private static final String AD_TAG = "cc ads";
    private static final int MAX_RETRIES = 3;
    private static final int RETRY_DELAY_MS = 5000;

    private int retryCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        initializeMobileAds();
    }

    private void initializeMobileAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                handleInitializationStatus(initializationStatus);
            }
        });
    }

    private void handleInitializationStatus(InitializationStatus status) {
        Log.i(AD_TAG, "AdMob initialization status: " + status.toString());

        // The check for "INITIALIZED" comes first, so a status string containing both words counts
        // as success.
        if (status.toString().contains("INITIALIZED")) {
            Log.i(AD_TAG, "AdMob initialization successful");
        } else if (status.toString().contains("ERROR")) {
            Log.e(AD_TAG, "AdMob initialization failed: " + status.toString());
            retryMobileAdsInitialization();
        } else {
            Log.w(AD_TAG, "AdMob initialization not started or incomplete");
        }
    }

    private void retryMobileAdsInitialization() {
        // When retryCount is 0, 1 or 2, the count is increased and another retry is scheduled. A
        // fourth error logs the final failure, for four attempts in all.
        if (retryCount < MAX_RETRIES) {
            retryCount++;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initializeMobileAds();
                }
            }, RETRY_DELAY_MS);
        } else {
            Log.e(AD_TAG, "AdMob initialization failed after " + MAX_RETRIES + " retries");
        }
    }
}
