/*
 * Shows a static upgrade screen with a banner ad and preloads one interstitial ad, which is shown
 * when the user leaves by back or up. loadAds requests both ads in onCreate. closeAdWithActivity
 * either shows the loaded interstitial and finishes once it is dismissed or fails, or finishes at
 * once when none is ready. The only state shared between these paths is the iAd field.
 */
package com.lornezo.contactcloud.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.lornezo.contactcloud.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Upgrade extends AppCompatActivity {
    private static final String adTag = "cc ads";
    Context context;

    //Banner Ad
    AdView adView;
    /**
     * Kept as a field, though it is only used for the single interstitial load in loadAds.
     */
    AdRequest adRequest;
    //Interstitial Ad
    InterstitialAd iAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_upgrade);

        init();
        loadAds();
        setActions();
    }

    private void init() {
        //context
        context = Upgrade.this;

        //ActionBar
        getSupportActionBar().setTitle("Upgrade to Premium User");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    private void loadAds() {
        //Banner Ad
        // The ad loads into the layout's avUpgrade view.
        adView = findViewById(R.id.avUpgrade);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerRequest);

        //Interstitial
        String adUnitID = getString(R.string.iGroupCon_Upgrade);

        adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, adUnitID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {

                super.onAdLoaded(interstitialAd);
                iAd = interstitialAd;
                Log.i(adTag, "onAdLoaded");

                // This default callback only clears iAd; closeAdWithActivity replaces it with one
                // that also finishes the activity.
                iAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        Log.d(adTag, "Ad was clicked.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        Log.d(adTag, "Ad dismissed fullscreen content.");
                        // Clearing iAd makes a later exit skip straight to finish.
                        iAd = null;

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        Log.e(adTag, "Ad failed to show fullscreen content.");
                        iAd = null;

                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        Log.d(adTag, "Ad recorded an impression.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d(adTag, "Ad showed fullscreen content.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                iAd = null;
                Log.e(adTag, "loading failed due to: " + adError.toString());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            closeAdWithActivity();
            // Unlike the other activity, the up press is reported as handled here by returning
            // true.
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        closeAdWithActivity();
    }

    //Close Ad and Close Activity
    private void closeAdWithActivity() {
        // iAd is null until the load callback has run, or after a failed load, so an early exit
        // finishes without an ad.
        if (iAd != null) {
            iAd.show(Upgrade.this);
            iAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d(adTag, "Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    Log.d(adTag, "Ad dismissed fullscreen content.");
                    iAd = null;

                    // The activity closes only once the ad is gone, so the user returns to the
                    // previous screen rather than to this one.
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.e(adTag, "Ad failed to show fullscreen content.");
                    iAd = null;

                    finish();
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d(adTag, "Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(adTag, "Ad showed fullscreen content.");
                }
            });
        } else {
            Log.d(adTag, "The interstitial ad wasn't ready yet.");
            // With no ad ready the activity closes immediately.
            finish();
        }
    }

    private void setActions() {
    }
}
