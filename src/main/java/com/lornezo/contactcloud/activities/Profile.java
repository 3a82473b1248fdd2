/*
 * Shows the signed-in user's profile from the "ccatsapp" shared preferences and lets them edit
 * their phone number or password, or delete the account, through JSON POSTs to PHP scripts under
 * server_path. onCreate must run init first, because the ad loaders and setActions all use the
 * context, preferences and views it sets up. A single interstitial ad, iAd, loads in the
 * background. Both a confirmed profile edit and leaving the screen show it first when it is ready,
 * then carry on from the ad callbacks. Every network call shows the shared progress dialog, which
 * each success and failure callback cancels.
 */
package com.lornezo.contactcloud.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lornezo.contactcloud.R;
import com.lornezo.contactcloud.db.DBManager;
import com.lornezo.contactcloud.utils.Utils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class Profile extends AppCompatActivity {
    private static final String adTag = "cc ads";
    Context context;
    /**
     * Holds the profile keys this screen reads and writes: fName, lName, proNum, proEmail, scCount
     * and userID.
     */
    SharedPreferences pref;
    /**
     * One editor, made once in init, that both the phone-number update and the account deletion
     * commit through.
     */
    SharedPreferences.Editor ed;

    TextView tvName, tvNum, tvEmail, tvProPass;
    Button btnDelAcc;
    ImageView ivDP;
    ConstraintLayout clPhoneNum, clPass, clLanguage, clFingerPrint;
    RelativeLayout rlProfile;

    /**
     * Shared by the delete and edit requests, so only one message is shown at a time.
     */
    ProgressDialog pDialog;
    /**
     * Base URL loaded from resources; the script name, such as "editPro.php", is appended straight
     * onto it, so it has to end in a path separator.
     */
    String server_path;

    //DataBase
    DBManager dbManager;

    //Banner Ad
    AdView adView;
    //Interstitial Ad
    InterstitialAd iAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_profile);

        // init has to come first, since every later step reads context, pref or the views it
        // assigns.
        init();
        loadBannerAd();
        loadInterstitialAds();
        setActions();
    }

    private void init() {
        //Context
        context = Profile.this;

        //DB SetUp
        dbManager = new DBManager(context);

        //ActionBar
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Shared Preferences
        pref = context.getSharedPreferences("ccatsapp", Context.MODE_PRIVATE);
        ed = pref.edit();

        //API setUp
        server_path = context.getString(R.string.server_path);
        pDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot dismiss it while a request is in flight; only the
        // HTTP callbacks close it.
        pDialog.setCancelable(false);

        //Layout Items
        tvName = findViewById(R.id.tvProName);
        tvNum = findViewById(R.id.tvProPhoneNum);
        tvEmail = findViewById(R.id.tvEmail);
        tvProPass = findViewById(R.id.tvProPass);
        ivDP = findViewById(R.id.ivDP);
        clPhoneNum = findViewById(R.id.clPhoneNum);
        clPass = findViewById(R.id.clPass);
        clLanguage = findViewById(R.id.clLanguage);
        clFingerPrint = findViewById(R.id.clFingerPrint);

        rlProfile = findViewById(R.id.rlProfile);

        btnDelAcc = findViewById(R.id.btnDelAcc);
    }

    private void loadBannerAd() {
        // The ad loads into the layout's avProfile view.
        adView = findViewById(R.id.avProfile);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void loadInterstitialAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The interstitial unit ID comes from string resources; the same method is called again
        // after each shown ad to load the next one.
        String adUnitID = getString(R.string.iCreateCon_Profile);

        InterstitialAd.load(context, adUnitID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {

                super.onAdLoaded(interstitialAd);
                // Kept in the field so editDialog and closeAdWithActivity can show it later; it
                // stays null until this callback runs.
                iAd = interstitialAd;
                Log.i(adTag, "onAdLoaded");

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // A null iAd makes both consumers skip the ad and act at once.
                iAd = null;
                Log.e(adTag, "loading failed due to: " + adError.toString());
            }
        });
    }

    private void setActions() {
        // Missing keys default to empty strings, so a user with no stored name shows a single
        // space.
        tvName.setText(pref.getString("fName", "") + " " + pref.getString("lName", ""));
        String proNum = pref.getString("proNum", "");
        // Both a missing key and a stored empty string fall back to the placeholder text.
        if (proNum.length() > 0) {
            tvNum.setText(proNum);
        } else {
            tvNum.setText("Num not added yet");
        }
        tvEmail.setText(pref.getString("proEmail", ""));

        ivDP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
            }
        });
        clPhoneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hint string doubles as the key editProfile matches on, so "Phone Number" and
                // "New Password" must stay in step with it.
                editDialog("Edit Phone Number", "Phone Number");
            }
        });
        clPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDialog("Edit Password", "New Password");
            }
        });
        btnDelAcc.setOnClickListener(v -> {
            // scCount is stored as text and holds how many contacts the account has saved.
            int count = Integer.parseInt(pref.getString("scCount", ""));
            // Deletion is offered only when no contacts remain; any positive count explains how to
            // clear them first.
            if (count == 0) {
                delAccConfirmationDialog("Are you sure you want to delete your \"Contact Cloud Account\"? " +
                        "\nKeep in mind, Account will be deleted permanently.");
            } else if (count == -1) {

            } else {
                // For example, with scCount "5" the text begins "You have 5 contacts saved in this
                // Contact Cloud Account."
                String message = "You have " + count + " contacts saved in this Contact Cloud Account. To delete this account you need to delete all your contacts first. " +
                        "\n\nTo Delete your Contacts:" +
                        "\n1. Go back to Main Screen." +
                        "\n2. Click Options (Three dots in top right corner)." +
                        "\n3. Click Delete All Contacts.";

                AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
                        .setTitle("Can't Delete Account")
                        .setMessage(message)
                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        });
                builder.show();
                // The same text is shown both in the dialog and as a snackbar on the root layout.
                Utils.SnackMsg(rlProfile, message);
            }
        });
        clLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
            }
        });
        clFingerPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void delAccConfirmationDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
                .setTitle("Delete Account")
                .setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {

                        // Connectivity is checked before any request is built; with no network
                        // only the no-net dialog appears.
                        if (Utils.isNetAvailable(context)) {
                            delAccount();
                        } else {
                            Utils.dialogNoNet(context);
                        }

                    }

                    // Sends only the stored userID to delAcc.php, then acts on the JSON Status and
                    // msg fields in the reply.
                    private void delAccount() {
                        AsyncHttpClient cc = new AsyncHttpClient();
                        //Request
                        JSONObject jsonParams = new JSONObject();
                        StringEntity entity = null;

                        try {
                            // If userID is missing from preferences, an empty string is sent.
                            jsonParams.put("userID", pref.getString("userID", ""));
                            entity = new StringEntity(jsonParams.toString());
                        } catch (JSONException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        //Log
                        Log.i("entity", server_path + "delAcc.php");
                        Log.i("entity", jsonParams.toString());

                        pDialog.setMessage("Deleting your Account. Please wait.");
                        pDialog.show();
                        cc.post(context, server_path + "delAcc.php", entity, "application/json", new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                try {
                                    // The progress dialog is closed before parsing, so a malformed
                                    // reply still leaves the screen usable; the catch below
                                    // cancels it again.
                                    pDialog.cancel();
                                    String response = new String(responseBody, "UTF-8");
                                    Log.i("Success", response);
                                    JSONObject jsonobj = new JSONObject(response);
                                    String status = jsonobj.getString("Status");
                                    String msg = jsonobj.getString("msg");
                                    // Status arrives as a string and is parsed; the value 1
                                    // together with the exact msg "Profile Deleted" is the only
                                    // success path.
                                    if (Integer.parseInt(status) == 1) {
                                        if (msg.contentEquals("Profile Deleted")) {
                                            // Local contacts are wiped first, then every
                                            // preference key including userID, and only then is
                                            // the user told.
                                            dbManager.clear();
                                            // commit writes synchronously, so the cleared state is
                                            // on disk before Starter is launched.
                                            ed.clear().commit();
                                            logout();
                                        } else if (msg.contentEquals("Error Deleting Profile")) {
                                            Utils.SnackMsg(rlProfile, "Error Deleting Profile. Please try again later.");
                                        }
                                    } else {
                                        // For any Status other than 1, these three msg values all
                                        // show the same retry snackbar; any other msg shows
                                        // nothing.
                                        if (msg.contentEquals("Data Null")) {
                                            Utils.SnackMsg(rlProfile, "Error Deleting Profile. Please try again later.");
                                        }
                                        if (msg.contentEquals("Required Field Missing")) {
                                            Utils.SnackMsg(rlProfile, "Error Deleting Profile. Please try again later.");
                                        }
                                        if (msg.contentEquals("Invalid Request")) {
                                            Utils.SnackMsg(rlProfile, "Error Deleting Profile. Please try again later.");
                                        }
                                    }
                                } catch (Exception e) {
                                    pDialog.cancel();
                                    e.printStackTrace();
                                }
                            }

                            // Reached only after the server confirms deletion; the dialog's OK
                            // button is the only way on from here.
                            private void logout() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
                                        .setTitle("Account Deleted!")
                                        .setMessage("Your Contact Cloud Account has been deleted upon your request.")
                                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                // Reports RESULT_OK to the caller, opens Starter and
                                                // closes this screen, all in that order.
                                                setResult(RESULT_OK, null);
                                                startActivity(new Intent(context, Starter.class));
                                                finish();
                                            }
                                        });
                                builder.show();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Log.e("error", error + " " + responseBody);
                                // HTTP-level failures, such as a non-2xx status or no connection,
                                // land here rather than in onSuccess.
                                Utils.SnackMsg(rlProfile, "Error Deleting Profile. Please try again later.");
                                pDialog.cancel();
                            }
                        });
                    }
                }).setNegativeButton("Go back", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }


    /**
     * Builds a one-field dialog from dia_edit_pro, titled with title and hinted with hint. On a
     * valid entry it shows the interstitial if one is loaded and then calls editProfile with the
     * text and the hint.
     */
    public void editDialog(String title, String hint) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View convertView = inflater.inflate(R.layout.dia_edit_pro, null);
        builder.setView(convertView);
        AlertDialog dialog = builder.create();

        TextView tvTitle = convertView.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        EditText etNewOption = convertView.findViewById(R.id.etNewOption);
        etNewOption.setHint(hint);

        AppCompatButton btnEditDialog = convertView.findViewById(R.id.btnEditDialog);
        btnEditDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check alone rejects empty input, so for example "12" is refused and
                // "123" is accepted.
                if (!etNewOption.getText().toString().isEmpty() && etNewOption.getText().toString().length() >= 3) {
                    // With an ad ready, the edit waits for the ad to close or fail, so editProfile
                    // runs from inside the ad callback rather than here.
                    if (iAd != null) {
                        iAd.show(Profile.this);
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
                                // The used ad is dropped and a new one is requested, so the next
                                // edit or exit can show an ad again.
                                iAd = null;
                                loadInterstitialAds();

                                // The field text is read again at this point; the dialog has
                                // already been dismissed, but its views still hold the value.
                                editProfile(etNewOption.getText().toString(), hint);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.e(adTag, "Ad failed to show fullscreen content.");
                                iAd = null;

                                // When the ad cannot be shown, the edit still goes ahead.
                                editProfile(etNewOption.getText().toString(), hint);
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
                        // Starts loading an ad for next time and runs the edit at once, without
                        // waiting.
                        loadInterstitialAds();
                        editProfile(etNewOption.getText().toString(), hint);
                    }
                } else {
                    // The same snackbar appears for empty input and for input of one or two
                    // characters.
                    Utils.SnackMsg(rlProfile, "Field " + hint + " should not be empty.");
                }
                // The dialog closes on both valid and invalid input, so a rejected entry must be
                // typed again.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts the new value to editPro.php. Only a confirmed phone number is mirrored into the text
     * view and preferences; a password change is sent but never stored locally.
     */
    private void editProfile(String newOption, String editItem) {
        AsyncHttpClient cc = new AsyncHttpClient();

        //API Request
        JSONObject jsonParams = new JSONObject();
        StringEntity entity = null;

        try {
            jsonParams.put("userID", pref.getString("userID", ""));

            // The comparison is exact, so for example editItem "Phone Number" with "0123" sends
            // proNum "0123" with changedItem "ph"; any other editItem sends only userID.
            if (editItem.contentEquals("Phone Number")) {
                jsonParams.put("proNum", newOption);
                jsonParams.put("changedItem", "ph");
            } else if (editItem.contentEquals("New Password")) {
                jsonParams.put("proPass", newOption);
                jsonParams.put("changedItem", "pass");
            }

            entity = new StringEntity(jsonParams.toString());

        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //Log (request body is not logged when it carries a password)
        Log.i("entity", server_path + "editPro.php");
        if (!jsonParams.has("proPass")) {
            Log.i("entity", jsonParams.toString());
        }

        pDialog.setMessage("Editing. Please wait.");
        pDialog.show();

        cc.post(context, server_path + "editPro.php", entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    pDialog.cancel();
                    String response = new String(responseBody, "UTF-8");
                    Log.i("Success", response);

                    //json
                    JSONObject jsonobj = new JSONObject(response);
                    String status = jsonobj.getString("Status");
                    String msg = jsonobj.getString("msg");

                    // As with deletion, Status must parse to 1 and msg must be exactly "Profile
                    // Updated" for anything to change locally.
                    if (Integer.parseInt(status) == 1) {
                        if (msg.contentEquals("Profile Updated")) {
                            Utils.SnackMsg(rlProfile, "Profile Updated.");
                            // The password branch has no local state to update, so only the phone
                            // number is written back.
                            if (editItem.contentEquals("Phone Number")) {
                                tvNum.setText(newOption);
                                ed.putString("proNum", newOption);
                                // Keeps proNum in step so setActions shows the new number the next
                                // time this screen opens.
                                ed.commit();
                            }
                        }
                    } else {
                        // All four error msg values show the same retry text; an unlisted msg
                        // shows nothing.
                        if (msg.contentEquals("Error Updating Profile")) {
                            Utils.SnackMsg(rlProfile, "Error Updating Profile. Please try again later.");
                        }
                        if (msg.contentEquals("Data Null")) {
                            Utils.SnackMsg(rlProfile, "Error Updating Profile. Please try again later.");
                        }
                        if (msg.contentEquals("Required Field Missing")) {
                            Utils.SnackMsg(rlProfile, "Error Updating Profile. Please try again later.");
                        }
                        if (msg.contentEquals("Invalid Request")) {
                            Utils.SnackMsg(rlProfile, "Error Updating Profile. Please try again later.");
                        }
                    }
                } catch (Exception e) {
                    pDialog.cancel();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Closes the progress dialog before reporting, so the screen is usable again after
                // any transport error.
                pDialog.cancel();
                Log.e("error", error + " " + responseBody);
                Utils.SnackMsg(rlProfile, "Error Updating Profile. Please try again later.");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow goes through the same ad-then-finish path as the back button; the method
        // still returns false either way.
        if (id == android.R.id.home) {
            closeAdWithActivity();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is not called; closeAdWithActivity decides when finish
        // happens.
        closeAdWithActivity();
    }

    //Close Ad and Close Activity
    private void closeAdWithActivity() {
        // When an ad is loaded, finish is deferred to the dismiss or failed-to-show callback, so
        // the screen stays open behind the ad; the ad is not reloaded because the activity is
        // ending.
        if (iAd != null) {
            iAd.show(Profile.this);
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
            // With no ad loaded the activity closes straight away.
            finish();
        }
    }
}
