/*
 * Screen with one button that asks the server to delete all contacts stored for the current user.
 * Pressing it posts a JSON body {"userID": ...} to server_path + "conDelete.php" and shows a
 * progress dialog that the user cannot cancel. The response handler reads "Status" and "msg",
 * closes the dialog and records the result under the "scCount" preference key. It stores 0 when
 * the server reports the contacts deleted or reports none, stores -1 on an error status or a
 * failed request, and shows a snackbar for known errors. Settings are kept in the "ccatsapp"
 * preferences file, which About also reads.
 */
package com.lornezo.contactcloud.activities;

import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lornezo.contactcloud.R;
import com.lornezo.contactcloud.db.DBManager;
import com.lornezo.contactcloud.models.ContactModel;
import com.lornezo.contactcloud.utils.Utils;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class DelAllCons extends AppCompatActivity {

    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor ed;
    ProgressDialog pDialog;
    DBManager dbManager;

    /**
     * Saved to preferences as a string, never as an int: "0" after a deletion is confirmed and
     * "-1" after a failure.
     */
    int scCount;
    // Sync variables
    String server_path;
    ArrayList<ContactModel> contactModels;
    ArrayList<ContactModel> tempItem;
    ArrayList<ContactModel> selectedCons;
    ArrayList<ContentProviderOperation> ops;

    // UI Components
    RelativeLayout rlDelAllCons;
    Button btnDelAllCons;

    // Ad Components
    InterstitialAd interstitial;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_del_all_cons);

        init();
        setActions();
    }

    private void init() {
        getSupportActionBar().setTitle("Delete All Contacts");

        context = this;
        dbManager = new DBManager(context);
        pref = context.getSharedPreferences("ccatsapp", Context.MODE_PRIVATE);
        ed = pref.edit();
        server_path = context.getString(R.string.server_path);
        pDialog = new ProgressDialog(context);
        // Cannot be cancelled, so it stays up until a response handler calls cancel().
        pDialog.setCancelable(false);

        contactModels = new ArrayList<>();
        tempItem = new ArrayList<>();
        selectedCons = new ArrayList<>();
        ops = new ArrayList<>();

        rlDelAllCons = findViewById(R.id.rldelAllCons);
        btnDelAllCons = findViewById(R.id.btnDelAllCons);
    }

    private void setActions() {
        btnDelAllCons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delAllContacts();
            }
        });
    }

    private void delAllContacts() {
        AsyncHttpClient cClient = new AsyncHttpClient();
        StringEntity entity = null;

        JSONObject cJO = new JSONObject();
        try {
            // If no userID was ever saved, an empty string is sent and the server's reply decides
            // the outcome.
            cJO.put("userID", pref.getString("userID", ""));
            // The body carries only the JSON text, and the content type is supplied separately as
            // "application/json" in post().
            entity = new StringEntity(cJO.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.i("entity", server_path + "conDelete.php");
        Log.i("entity", cJO.toString());

        pDialog.setMessage("Deleting... Please wait.");
        pDialog.show();

        cClient.post(context, server_path + "conDelete.php", entity, "application/json",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // The raw response bytes are decoded as UTF-8 before JSON parsing.
                            String response = new String(responseBody, "UTF-8");
                            Log.i("Success", response);
                            JSONObject cRootJO = new JSONObject(response);

                            // Missing keys throw JSONException, which the generic catch handles by
                            // only closing the dialog, leaving scCount as it was.
                            String jsonStatus = cRootJO.getString("Status");
                            String jsonMsg = cRootJO.getString("msg");

                            // Status must parse as an integer, and only 1 counts as success. For
                            // example, {"Status":"1","msg":"No Contacts"} stores scCount "0",
                            // while a non-numeric Status throws and reaches the generic catch.
                            if (Integer.parseInt(jsonStatus) == 1) {
                                if (jsonMsg.contentEquals("All Contacts Deleted")) {
                                    scCount = 0;
                                    ed.putString("scCount", String.valueOf(scCount));
                                    ed.commit();

                                    pDialog.cancel();
                                } else if (jsonMsg.contentEquals("No Contacts")) {
                                    scCount = 0;
                                    ed.putString("scCount", String.valueOf(scCount));
                                    ed.commit();

                                    pDialog.cancel();
                                } else {
                                    // Any other success message only closes the dialog, and the
                                    // stored scCount stays unchanged.
                                    pDialog.cancel();
                                }
                            } else {
                                pDialog.cancel();

                                // Every non-1 status records -1 before the message is checked.
                                // Only the three messages below show a snackbar, and "Invalid
                                // Request" is shown as "Method Error".
                                scCount = -1;
                                ed.putString("scCount", String.valueOf(scCount));
                                ed.commit();

                                if (jsonMsg.contentEquals("Data Null")) {
                                    Utils.SnackMsg(rlDelAllCons, "Data null");
                                }
                                if (jsonMsg.contentEquals("Required Field Missing")) {
                                    Utils.SnackMsg(rlDelAllCons, "Required Field Missing");
                                }
                                if (jsonMsg.contentEquals("Invalid Request")) {
                                    Utils.SnackMsg(rlDelAllCons, "Method Error");
                                }
                            }
                        } catch (UnsupportedEncodingException unsupEnc) {
                            pDialog.cancel();
                            unsupEnc.printStackTrace();
                        } catch (Exception e) {
                            pDialog.cancel();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.e("error", error + " " + responseBody);

                        // A request failure records the same -1 as a server error status, so the
                        // stored value does not tell the two apart.
                        scCount = -1;
                        ed.putString("scCount", String.valueOf(scCount));
                        ed.commit();

                        Utils.SnackMsg(rlDelAllCons, "Can't connect to server. Please try again later.");
                        pDialog.cancel();
                    }
                });
    }
}
