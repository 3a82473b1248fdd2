/*
 * Shows the About screen, where the user can send feedback by email or WhatsApp, open the Facebook
 * page, or open a store listing. The feedback texts are prefilled with the name and email saved in
 * the shared preferences. onCreate loads a banner ad and an interstitial ad, and the loaded
 * interstitial is kept in iAd. When the user leaves through back or the up arrow,
 * closeAdWithActivity shows that ad if it has loaded and finishes the activity only after the ad
 * closes or fails. If no ad has loaded, it finishes at once.
 */
package com.lornezo.contactcloud.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lornezo.contactcloud.R;
import com.lornezo.contactcloud.utils.Utils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class About extends AppCompatActivity {

    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor ed;

    // UI Components
    TextView tvMail;
    TextView tvWhatsAppNum;
    ConstraintLayout layLike;
    RelativeLayout layPL;

    // Ad Components
    AdView adView;
    /**
     * Stays null until the load callback delivers an ad. It is set back to null after the ad is
     * dismissed or fails to show, so a later close finishes the screen directly.
     */
    InterstitialAd iAd;

    private static final String adTag = "cc ads";
    /**
     * Wrapped in the deep link for the Facebook app, or returned as it stands when that app is
     * absent.
     */
    public static String FACEBOOK_URL = "https://www.facebook.com/SamplePage";
    public static String FACEBOOK_PAGE_ID = "SamplePage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_about);

        // init must run first, because loadAds needs context and setActions reads pref and the
        // views that init binds.
        init();
        loadBannerAds();
        loadAds();
        setActions();
    }

    private void init() {
        context = this;
        getSupportActionBar().setTitle("About Us");
        // The up arrow is delivered to onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The same file name is read by other screens, such as DelAllCons, so they share the saved
        // profile.
        pref = context.getSharedPreferences("ccatsapp", Context.MODE_PRIVATE);
        ed = pref.edit();

        tvMail = findViewById(R.id.tvMail);
        tvWhatsAppNum = findViewById(R.id.tvWhatsAppNum);
        layLike = findViewById(R.id.layLike);
        layPL = findViewById(R.id.layPL);
    }

    private void loadBannerAds() {
        adView = findViewById(R.id.avAbout);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from a string resource. Loading is asynchronous, so iAd may still
        // be null when the user leaves quickly.
        InterstitialAd.load(context,getString(R.string.iPrivacyQs_About), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        iAd = interstitialAd;
                        Log.i(adTag, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        iAd = null;
                        Log.e(adTag, "loading failed due to: " + loadAdError.toString());
                    }
                });
    }

    private void setActions() {
        // Missing keys default to "". With no saved profile, name becomes a single space, and with
        // fName "Ana" and no lName it becomes "Ana ".
        String fName = pref.getString("fName", "");
        String lName = pref.getString("lName", "");
        // These values are read once when the listeners are set up, so profile changes saved while
        // this screen is open are not picked up.
        String name = fName + " " + lName;
        String email = pref.getString("proEmail", "");

        tvMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selector limits the chooser to apps that handle mailto:, while the
                // ACTION_SEND intent still carries the recipient, subject and body extras.
                Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                selectorIntent.setData(Uri.parse("mailto:"));

                final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app-support.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact Cloud Feedback");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Please do not remove following details:\n\n" +
                        name + "\n" +
                        email + "\n\n" +
                        "Describe your issue or feedback here");
                emailIntent.setSelector(selectorIntent);

                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });

        tvWhatsAppNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = "Contact Cloud Feedback\n\nPlease do not remove following details:\n\n" +
                        name + "\n" +
                        email + "\n\n" +
                        "Describe your issue or feedback here";
                String toNumber = "+920000000000";
                // The phone number and message are inserted directly into the link query, and
                // ACTION_VIEW lets the WhatsApp app or a browser handle it.
                Intent whatsAppIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(String.format("https://api.whatsapp.com/send?phone=%s&text=%s", toNumber, text)));
                startActivity(whatsAppIntent);
            }
        });

        layLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the link is not opened, and a no-network dialog is shown
                // instead.
                if (Utils.isNetAvailable(context)) {
                    Intent i =new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(getFacebookPageURL(context)));
                    startActivity(i);
                } else {
                    Utils.dialogNoNet(context);
                }
            }
        });

        layPL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetAvailable(context)) {
                    try {
                        // The market: scheme needs a store app. If none is installed,
                        // ActivityNotFoundException falls through to the web listing below.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lornezo.photolocker")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.lornezo.photolocker")));
                    }
                } else {
                    Utils.dialogNoNet(context);
                }

            }
        });
    }

    public String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; // normal web url
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through closeAdWithActivity, which ends the screen itself after any ad.
        closeAdWithActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            closeAdWithActivity();
            return true;
        }
        // Returning false leaves other menu items unconsumed.
        return false;
    }

    private void closeAdWithActivity() {
        if (iAd != null) {
            // finish() is deferred to the dismiss and failure callbacks so the ad appears over
            // this screen before it closes.
            iAd.show(About.this);
            iAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d(adTag, "Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    Log.d(adTag, "Ad dismissed fullscreen content.");
                    iAd = null;
                    About.this.finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.e(adTag, "Ad failed to show fullscreen content.");
                    iAd = null;
                    About.this.finish();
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
            // Without a loaded ad the activity finishes at once.
            iAd = null;
            About.this.finish();
        }
    }
}
