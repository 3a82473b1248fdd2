/*
 * Lists the phone contacts that are not yet backed up, lets the user check some and posts them to
 * the server. Once the contacts permission is granted, init compares the server count passed in
 * the intent with the local DB count and picks a display case. That case either reads the phone
 * into the DB (matching it against the server's list through conGet.php in case 3 and on refresh)
 * or shows the DB rows directly. The list runs in modal multi-choice mode, and checked rows
 * collect in selectedCons. Upload posts names and numbers to conPut.php, sometimes after an
 * interstitial ad, then drops them from the lists and marks them in the DB.
 */
package com.lornezo.contactcloud.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.MenuItemCompat;

import com.lornezo.contactcloud.R;
import com.lornezo.contactcloud.adapters.CustomContact;
import com.lornezo.contactcloud.db.DBManager;
import com.lornezo.contactcloud.models.ContactModel;
import com.lornezo.contactcloud.models.DBModel;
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
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lists, the selection, dispCase and the loaded ad all live in fields shared by the async
 * task, the HTTP callbacks and the ad callbacks, so each callback works on whatever the latest
 * step left there.
 */
public class ConBook extends AppCompatActivity
{
    private static final String adTag = "cc ads";
    Context context;
    AdView adView;
    /**
     * Holds a loaded interstitial or null. The load callback sets it, and it is cleared when a
     * shown ad is dismissed or fails to show, so a loaded ad is shown at most once.
     */
    InterstitialAd iAd;
    DBManager dbManager;
    DBModel dbModel;
    ProgressDialog pDialog;
    SharedPreferences pref;
    SharedPreferences.Editor ed;
    /**
     * Base URL from resources; endpoint names such as conGet.php are appended with no separator,
     * so the separator has to be part of this value.
     */
    String server_path;

    ListView lvContacts;
    /**
     * contactModels holds the rows read from the DB, tempItem holds copies that match the current
     * search, and selectedCons collects checked entries. A non-empty tempItem is how the selection
     * code decides that search results are on screen.
     */
    ArrayList<ContactModel> contactModels,tempItem, selectedCons;
    /**
     * cursor, name and phNum are written from the background thread of getContacts while it walks
     * the phone rows.
     */
    Cursor cursor;
    String name, phNum;
    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult.
     */
    public static final int RequestPermissionCode = 1;
    private boolean multiSelect = false;
    CustomContact conAdapter;

    RelativeLayout rlCB;
    TextView tvNoAccess, tvAllUploaded;
    /**
     * scCount is the server-side count from the intent. dispCase is set by init, or to 4 by
     * refresh, and getContacts' callbacks read it to decide whether to clear first and whether to
     * match with the server.
     */
    int scCount, dispCase;
    // dispCase = 1 ->> DB = 0 + SC = 0, fetch and display to be uploaded contacts
    // dispCase = 2 ->> DB > 0 + SC > 0, display to be uploaded contacts from DB
    // dispCase = 3 ->> DB = 0 + SC > 0, fetch, match with server and display to be uploaded contacts
    // dispCase = 4 ->> refresh, clear DB and fetch again
    // dispCase = 5 ->> DB > 0 + SC = 0, display to be uploaded contacts from DB

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_conbook);

        getSupportActionBar().setTitle("UnBackedUp Contacts");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Kept so the anonymous callbacks below can reach the activity as a Context.
        context = this;

        tvNoAccess = findViewById(R.id.accessDeny);
        tvAllUploaded = findViewById(R.id.tvAllUploaded);
        rlCB = findViewById(R.id.rlCB);

        loadBannerAd();
        loadInterstitialAds();
        // The list is not built here: init and setActions run only after the contacts permission
        // is granted, in onRequestPermissionsResult. Until then dbManager, contactModels and
        // lvContacts stay null.
        EnableRuntimePermission();
    }

    /**
     * Creates the DB helper, preferences, dialog and empty lists, then chooses a display case from
     * scCount and the DB row count. It must run before setActions, which attaches listeners to the
     * list found here.
     */
    public void init()
    {
        dbManager = new DBManager(context);
        // Private preferences that supply the userID sent with both requests and receive the
        // indicator value written after an upload.
        pref = context.getSharedPreferences("ccatsapp", Context.MODE_PRIVATE);
        ed = pref.edit();
        server_path = context.getString(R.string.server_path);
        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);

        lvContacts= findViewById(R.id.lvContacts);
        tempItem = new ArrayList<ContactModel>();
        selectedCons = new ArrayList<ContactModel>();
        contactModels = new ArrayList<ContactModel>();

        // -2 is the default when the extra is absent, and both -1 and -2 stop here with nothing
        // loaded. Any other negative count matches none of the branches below, which also leaves
        // the list empty.
        scCount = getIntent().getIntExtra("scCount", -2);
        if (scCount == -2 || scCount == -1) {
            Log.e("loading cons", "either -1 or -2 " + scCount);
            Toast.makeText(context, "Go back and reload backed up contacts.", Toast.LENGTH_SHORT).show();
        } else {
            Log.e("loading cons", "neither -1 nor -2 " + scCount);
            // 1 ->> DB = 0 + SC = 0, fetch and display to be uploaded contacts
            if (scCount == 0 && dbManager.getCount() == 0) {
                // Nothing is on the server and nothing is in the DB, so every phone contact is to
                // be uploaded and no server match is needed.
                dispCase = 1;
                Log.e("case", dispCase + "");
                getContacts();
            }
            // 2 ->> DB > 0 + SC > 0, display to be uploaded contacts from DB
            else if (scCount > 0 && dbManager.getCount() > 0) {
                dispCase = 2;
                Log.e("case", dispCase + "");

                // The DB is already filled from an earlier read, so its rows are shown without
                // reading the phone again.
                contactModels = dbManager.getContacts();

                // An empty result shows the all-uploaded message and leaves the list without an
                // adapter.
                if (contactModels.size() == 0) {
                    tvAllUploaded.setVisibility(View.VISIBLE);
                } else {
                    tvAllUploaded.setVisibility(View.GONE);

                    conAdapter = new CustomContact(context, contactModels, "tobe");
                    lvContacts.setAdapter(conAdapter);
                    // Modal multi-choice makes a long press start the action mode whose callbacks
                    // are set in setActions.
                    lvContacts.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                }
            }
            // 3 ->> DB = 0 + SC > 0, fetch and display to be uploaded contacts
            else if (scCount > 0 && dbManager.getCount() == 0) {
                // The server has contacts but the DB is empty, so the phone is read into the DB
                // and syncMatch then marks the entries the server already holds.
                dispCase = 3;
                Log.e("case", dispCase + "");
                getContacts();
            }
            // 5 ->> DB > 0 + SC = 0, display to be uploaded contacts from DB
            else if (scCount == 0 && dbManager.getCount() > 0) {
                // Same display path as case 2; only the logged case number differs.
                dispCase = 5;
                Log.e("case", dispCase + "");
                contactModels = dbManager.getContacts();

                if (contactModels.size() == 0) {
                    tvAllUploaded.setVisibility(View.VISIBLE);
                } else {
                    tvAllUploaded.setVisibility(View.GONE);

                    conAdapter = new CustomContact(context, contactModels, "tobe");
                    lvContacts.setAdapter(conAdapter);
                    lvContacts.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                }
            }
        }
    }

    /**
     * Requests a banner ad for the view in this layout; no callback is attached, so a failed load
     * has no effect on the rest of the screen.
     */
    private void loadBannerAd() {
        // Create an ad request.
        adView = findViewById(R.id.avConsBook);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Loading is asynchronous, and callers treat a null iAd as not ready. The method runs again
     * after a shown ad is dismissed and when an upload finds no ad, so a fresh ad is requested for
     * the next show.
     */
    private void loadInterstitialAds() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, getString(R.string.iGroupCon_Upgrade), adRequest,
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
                        String error = loadAdError.toString();
                        Log.e(adTag, "loading failed due to: " + error);
                    }

                });
    }

    /**
     * Reads every phone number row into the DB on a background thread, then either shows the DB
     * rows (case 1) or hands them to syncMatch (cases 3 and 4). The progress dialog opened here is
     * cancelled in onPostExecute for case 1, or in syncMatch's HTTP callbacks for the other cases.
     */
    private void getContacts()
    {
        // Local AsyncTask: onPreExecute and onPostExecute run on the main thread, and
        // doInBackground does the content-provider query.
        class MyTask extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog.setMessage("Loading your contacts. Please wait. It may take some time.");
                pDialog.show();
                // A refresh starts from an empty DB and an empty in-memory list before the phone
                // is read again.
                if(dispCase == 4){
                    dbManager.clear();
                    contactModels.clear();
                }
            }

            @Override
            protected String doInBackground(Void... params) {

                // Queries phone-number rows rather than contacts, so a contact with two numbers
                // gives two rows. The rows are sorted by display name.
                cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                // A count of zero is never divided by, because the loop body then never runs.
                int cursorCount = cursor.getCount();
                int i = 0;

                while (cursor.moveToNext()) {
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    phNum = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    // remove whitespace from the number
                    if (phNum.contains(" "))
                        phNum = phNum.replaceAll("\\s+","");

                    dbModel = new DBModel(name, phNum);
                    dbManager.insert(dbModel);

                    i++;
                    // Integer division gives the percentage; with 3 rows the values are 33, 66 and
                    // 100.
                    publishProgress(i * 100 / cursorCount);
                }
                cursor.close();
                return "done";
            }

            /**
             * An overload of AsyncTask's publishProgress that takes an int. It sets the dialog
             * progress directly on the calling thread rather than going through onProgressUpdate.
             */
            private void publishProgress(int i)
            {
                pDialog.setProgress(i);
                Log.e("progress", i+ " ");
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Cases 3 and 4 need the server's list, so the dialog stays open until syncMatch's
                // callback cancels it. Case 1 shows the DB rows at once and closes the dialog
                // here.
                if (dispCase == 3 || dispCase == 4 )
                {
                    syncMatch(dbManager.getContacts());
                }
                else if (dispCase == 1 )
                {
                    contactModels = dbManager.getContacts();
                    conAdapter = new CustomContact(context, contactModels, "tobe");
                    lvContacts.setAdapter(conAdapter);
                    lvContacts.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                    pDialog.cancel();
                }
            }

            /**
             * Posts the user id to conGet.php. On status 1 with "All Contacts", it marks each DB
             * row whose name and number both equal a server entry. Then, for any status-1 reply,
             * it reloads contactModels from the DB and rebuilds the adapter.
             */
            private void syncMatch(final ArrayList<ContactModel> consInDB)
            {
                AsyncHttpClient client = new AsyncHttpClient();
                JSONObject jsonObject = new JSONObject();
                StringEntity entity = null;
                try
                {
                    // The userID defaults to an empty string when it was never stored.
                    jsonObject.put("userID",pref.getString("userID", ""));

                    entity = new StringEntity(jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Log.i("entity",server_path + "conGet.php");
                Log.i("entity", jsonObject.toString());

                client.post(context, server_path + "conGet.php", entity, "application/json", new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        JSONObject jsonObject;
                        String sJson;
                        try
                        {
                            sJson = new String(response, "UTF-8");
                            Log.i("Success conGet", sJson);

                            jsonObject = new JSONObject(sJson);

                            String status = jsonObject.getString("Status");
                            String msg = jsonObject.getString("msg");

                            // A status that is not a number makes parseInt throw. That is caught
                            // by the general catch below, and the dialog is still cancelled
                            // because the cancel follows the try.
                            if (Integer.parseInt(status) == 1) {
                                // All Contacts
                                if(msg.contentEquals("All Contacts"))
                                {
                                    JSONArray jsonArray = jsonObject.getJSONArray("Contacts");
                                    ArrayList<Integer> updatePos = new ArrayList<>();

                                    // Example: if the server lists ("Ann", "123") and the DB holds
                                    // id 5 Ann/123 and id 6 Ann/456, updatePos becomes [5]. The
                                    // comparison is exact and case-sensitive on both fields.
                                    for (int i =0; i < jsonArray.length();i++){
                                        jsonObject = jsonArray.getJSONObject(i);
                                        String cName = jsonObject.getString("conName");
                                        String cNum = jsonObject.getString("conNum");

                                        // Every DB row is checked against every server entry. A
                                        // name and number pair that appears twice in the DB adds
                                        // both ids, and a server entry listed twice adds the same
                                        // id twice.
                                        for(int j =0; j < consInDB.size(); j++)
                                        {
                                            if (consInDB.get(j).getName().contentEquals(cName) && consInDB.get(j).getNum().contentEquals(cNum))
                                            {
                                                updatePos.add(consInDB.get(j).getId());
                                            }
                                        }
                                    }

                                    dbManager.update(updatePos);
                                }
                                // No Contacts: nothing to update, and the whole phone list is shown,
                                // so positions no longer index earlier search results
                                tempItem.clear();
                                contactModels = dbManager.getContacts();
                                conAdapter = new CustomContact(context, contactModels, "tobe");
                                lvContacts.setAdapter(conAdapter);
                                lvContacts.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                                lvContacts.deferNotifyDataSetChanged();

                                Log.e("DB cons count", dbManager.getCount() + " after");
                            }
                            else
                            {
                                // A non-1 status shows a snackbar for three known messages; any
                                // other message shows nothing and leaves the list unchanged.
                                if(msg.contentEquals("Data Null"))
                                {
                                    Utils.SnackMsg(rlCB, "Data null");
                                }
                                if(msg.contentEquals("Required Field Missing"))
                                {
                                    Utils.SnackMsg(rlCB, "Required Field Missing");
                                }
                                if(msg.contentEquals("Invalid Request"))
                                {
                                    Utils.SnackMsg(rlCB, "Method Error");
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Closes the dialog opened in onPreExecute, whatever the parse outcome.
                        pDialog.cancel();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        Log.e("onFailure", error + " " + responseBody);
                        // called when the request fails, e.g. HTTP status "4XX" (eg. 401, 403, 404)
                        Utils.SnackMsg(rlCB, "Can't connect to server. Please try again later.");

                        pDialog.cancel();
                    }
                });
            }
        }

        new MyTask().execute();
    }

    /**
     * Installs the action-mode callbacks for the modal list; it needs lvContacts, selectedCons and
     * the lists that init creates.
     */
    public void setActions()
    {
        lvContacts.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked) {
                // The title counts the list's checked rows, which can differ from selectedCons
                // after SelectAll clears it.
                actionMode.setTitle(lvContacts.getCheckedItemCount() + " Selected");
                if (checked)
                {
                    // Position indexes the adapter on screen: tempItem while it holds search
                    // results, otherwise contactModels.
                    if(tempItem.size()>0)
                    {
                        selectedCons.add(tempItem.get(position));
                    }
                    else
                    {
                        selectedCons.add(contactModels.get(position));
                    }
                } else
                {
                    if(tempItem.size()>0)
                    {
                        // Removes the same entry that the matching position added, found through
                        // the same list.
                        selectedCons.remove(tempItem.get(position));
                    }
                    else
                    {
                        selectedCons.remove(contactModels.get(position));
                    }
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                actionMode.getMenuInflater().inflate(R.menu.backup_menu, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {
                try
                {
                    int id = menuItem.getItemId();
                    switch (id)
                    {
                        // Toggles every row. Example: with 5 rows and 2 checked, the second branch
                        // checks all 5 and sets the title to UnselectAll; the next press finds
                        // that title and unchecks all 5.
                        case R.id.SelectAll:
                            selectedCons.clear();
                            int selCount = lvContacts.getAdapter().getCount();
                            int checkedItemCount = lvContacts.getCheckedItemCount();

                            // The first branch is reached only after an earlier press set the
                            // title to UnselectAll.
                            if (menuItem.getTitle().equals("UnselectAll"))
                            {
                                menuItem.setTitle("Select all");
                                for (int i = 0; i < selCount; i++)
                                {
                                    lvContacts.setItemChecked(i, false);
                                }
                            }
                            else if (selCount != checkedItemCount)
                               {
                                // Some rows are unchecked, so all are checked and the next press
                                // will uncheck them.
                                menuItem.setTitle("UnselectAll");
                                for (int i = 0; i < selCount; i++)
                                {
                                    lvContacts.setItemChecked(i, true);
                                }
                            }

                            else if (selCount == checkedItemCount)
                            {
                                // Every row is already checked, for example through manual picks,
                                // so this press unchecks them.
                                menuItem.setTitle("Select all");
                                for (int i = 0; i < selCount; i++)
                                {
                                    lvContacts.setItemChecked(i, false);
                                }
                            }
                            break;
                        case R.id.actUpload:
                            // The DB ids are taken before the dialog opens; conUpload posts
                            // selectedCons and later marks these ids in the DB.
                            ArrayList<Integer> updatePos = new ArrayList<Integer>();
                            for(int i=0; i<selectedCons.size();i++)
                            {
                                updatePos.add(selectedCons.get(i).getId());
                            }

                            // The network is checked before asking and again when Yes is pressed,
                            // where it decides whether the ad is shown first.
                            if(Utils.isNetAvailable(context))
                            {
                                new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
                                        .setTitle("Upload Contacts")
                                        .setMessage("Want to upload " + selectedCons.size() + " Contacts?")
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // With a loaded ad, the upload waits until the ad is
                                                // dismissed or fails to show. Without one, the
                                                // upload starts at once.
                                                if(Utils.isNetAvailable(context) && iAd != null)
                                                {
                                                    iAd.show(ConBook.this);
                                                    // The callback is set after show is called; its
                                                    // dismiss and failure methods are the only places
                                                    // that start this upload.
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
                                                            // Requests the next ad before the upload starts, so
                                                            // a later action can show one.
                                                            loadInterstitialAds();

                                                            conUpload(selectedCons, updatePos);
                                                        }

                                                        @Override
                                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                            // Called when ad fails to show.
                                                            Log.e(adTag, "Ad failed to show fullscreen content.");
                                                            iAd = null;
                                                            conUpload(selectedCons, updatePos);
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
                                                else
                                                {
                                                    Log.d(adTag, "The interstitial ad wasn't ready yet.");
                                                    // Clears the reference and loads again, so a later
                                                    // action can find an ad ready.
                                                    iAd = null;
                                                    loadInterstitialAds();

                                                    conUpload(selectedCons, updatePos);
                                                }
                                            }
                                        })
                                        .setNegativeButton("Go back", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).show();
                            }
                            else
                            {
                                Utils.dialogNoNet(context);
                            }
                            // Reports the click as not handled; the upload itself continues from
                            // the dialog.
                            return false;
                        default:
                            return false;
                    }
                }
                catch (Exception e)
                {
                    Log.e("Exception", e + " ");
                }

                // Reached after SelectAll, or after an exception is caught and logged.
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
                // Leaving the action mode discards the collected selection, so the next mode
                // starts empty.
                multiSelect = false;
                selectedCons.clear();
            }
        });
    }

    /**
     * Requests READ_CONTACTS in both branches; when a rationale is due it also shows a snackbar.
     * The answer arrives in onRequestPermissionsResult.
     */
    public void EnableRuntimePermission()
    {
        if (ActivityCompat.shouldShowRequestPermissionRationale(ConBook.this, Manifest.permission.READ_CONTACTS))
        {
            ActivityCompat.requestPermissions(ConBook.this, new String[] {Manifest.permission.READ_CONTACTS}, RequestPermissionCode);
            Utils.SnackMsg(rlCB, "CONTACTS permission allows us to Access CONTACTS app");

        }
        else
        {
            ActivityCompat.requestPermissions(ConBook.this,new String[]{Manifest.permission.READ_CONTACTS}, RequestPermissionCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case RequestPermissionCode: {
                // If, request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Log.e("Permission Granted", "Now your application can access CONTACTS." );
                    // init must come before setActions because it assigns lvContacts and the lists
                    // that the listeners use.
                    init();
                    tvNoAccess.setVisibility(View.GONE);
                    setActions();
                }
                else
                {
                    Log.e("Permission Canceled", "Now your application cannot access CONTACTS." );
                    // Denial leaves init unrun, so the menu handlers below find null fields and do
                    // nothing.
                    tvNoAccess.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * Posts the selected names and numbers to conPut.php. On the success message it removes them
     * from the shown lists, unchecks the rows and marks updatePos in the DB; on other replies it
     * shows an error message.
     */
    private void conUpload(ArrayList<ContactModel> mSelectedCons, ArrayList<Integer> updatePos)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        JSONArray cName = new JSONArray();
        JSONArray cNum = new JSONArray();
        StringEntity entity = null;
        try
        {
            // The names and numbers go into two parallel arrays, so index i of conNames belongs
            // with index i of conNums.
            for(int i=0; i < mSelectedCons.size();i++)
            {
                cName.put(mSelectedCons.get(i).getName());
                cNum.put(mSelectedCons.get(i).getNum());
            }

            jsonObject.put("userID", pref.getString("userID",""));
            jsonObject.put("conNames", cName);
            jsonObject.put("conNums", cNum);

            // The charset is given explicitly here, so names with non-ASCII letters are sent as
            // UTF-8.
            entity = new StringEntity(jsonObject.toString(), "UTF-8");

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.e("entity", server_path +  "conPut.php");
        Log.e("entity", jsonObject.toString());
        pDialog.setMessage("Uploading. Please wait");
        // The dialog is shown before the request and cancelled in the failure, error-status and
        // exception paths below.
        pDialog.show();
        client.post(context, server_path +  "conPut.php", entity, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                JSONObject jsonObject;
                String sJson;
                try
                {
                    sJson = new String(response, "UTF-8");
                    Log.e("Success conPut", sJson);

                    jsonObject = new JSONObject(sJson);
                    String status = jsonObject.getString("Status");
                    String msg = jsonObject.getString("msg");

                    if (Integer.parseInt(status) == 1) {
                        // Contact Added Successfully
                        if(msg.contentEquals("Contact Added Successfully"))
                        {
                            Utils.customDialog(context, "Contact(s) Uploaded", "Contact(s) Uploaded to server successfully.", "OK");
                            ed.putInt("indicator",1);
                            ed.commit();

                            // Sizes are compared before anything is removed; equal sizes mean
                            // every listed contact was selected and uploaded.
                            if(selectedCons.size() == contactModels.size())
                            {
                                tvAllUploaded.setVisibility(View.VISIBLE);
                            }

                            // walk backwards so removals don't shift unvisited items
                            for (int i = contactModels.size() - 1; i >= 0; i--)
                            {
                                for(int j=0;j<selectedCons.size();j++)
                                {
                                    if (contactModels.get(i).getId() == selectedCons.get(j).getId())
                                    {
                                        contactModels.remove(i);
                                        break;
                                    }
                                }
                            }
                            // the list on screen may be the search results, which lose them too
                            tempItem.removeAll(selectedCons);
                            ((CustomContact) lvContacts.getAdapter()).notifyDataSetChanged();

                            // Clears the check marks left on the remaining rows, using the
                            // shrunken adapter count.
                            for (int i=0; i < lvContacts.getAdapter().getCount(); i++)
                            {
                                lvContacts.setItemChecked(i, false);
                            }

                            multiSelect = false;
                            selectedCons.clear();
                            // Callers pass selectedCons itself, so these two calls empty the same
                            // list.
                            mSelectedCons.clear();
                            // mark the uploaded contacts in the DB
                            dbManager.update(updatePos);

                            pDialog.cancel();
                        }
                    }
                    else
                    {
                        pDialog.cancel();
                        // These three messages are compared one by one, and any unknown message
                        // only closes the dialog.
                        if(msg.contentEquals("Data Null Test"))
                        {
                            Utils.SnackMsg(rlCB, "Data null");
                            Utils.customDialog(context, "Upload Issue", "Please unSelect contacts having special characters (like ', \", \u00c3\u00ac etc ) or remove special characters form that contact.", "OK");

                        }
                        if(msg.contentEquals("Required Field Missing"))
                        {
                            Utils.SnackMsg(rlCB, "System error. Please try again in a while.");
                        }
                        if(msg.contentEquals("Error Adding Contact"))
                        {
                            Utils.SnackMsg(rlCB, "System error. Please try again in a while.");
                        }
                        if(msg.contentEquals("Invalid Request"))
                        {
                            Utils.SnackMsg(rlCB, "System error. Please try again in a while.");
                        }
                    }

                } catch (UnsupportedEncodingException e) {
                    pDialog.cancel();
                    e.printStackTrace();
                } catch (Exception e) {
                    pDialog.cancel();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Log.e("onFailure", error + " " + responseBody);
                // called when the request fails, e.g. HTTP status "4XX" (eg. 401, 403, 404)
                Utils.SnackMsg(rlCB, "System error. Please try again in a while.");
                pDialog.cancel();
            }
        });
    }

    /**
     * Inflates the menu and wires the search field, which filters contactModels by name into
     * tempItem.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cb_menu, menu);

        // The SearchView is the action view of the search menu item.
        final SearchView searchView = (SearchView)MenuItemCompat.getActionView(menu.findItem(R.id.mnSearchCb));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Each keystroke builds a fresh list of copies and a new adapter. The match is a
                // case-insensitive substring test, so empty text matches every contact. The copies
                // keep the original id, name, number and sent values. Without the contacts
                // permission (init has not run) there is no list to search.
                if (contactModels == null) return false;
                tempItem = new ArrayList<ContactModel>();
                for (int i = 0; i< contactModels.size(); i++) {
                    if (contactModels.get(i).getName().toLowerCase().contains(text.toLowerCase()))  // this will check with all name, NO need to get first initials then serach.
                    {
                        int id = contactModels.get(i).getId();
                        String name = contactModels.get(i).getName();
                        String num = contactModels.get(i).getNum();
                        int sent = contactModels.get(i).getSent();

                        ContactModel searchList = new ContactModel(id, name, num, sent);
                        tempItem.add(searchList);
                    }
                }
                // The search adapter replaces whatever was on screen, and tempItem becomes the
                // list that selection positions index.
                lvContacts.setAdapter(new CustomContact(context, tempItem, "tobe"));
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id)
        {
            case R.id.actRefresh:
                // nothing is read without the contacts permission (init has not run)
                if (dbManager == null) break;
                Utils.SnackMsg(rlCB, "Refreshing... Please wait.");
                // Case 4 makes getContacts clear the DB and list, reread the phone and then match
                // with the server.
                dispCase = 4;
                Log.e("case", dispCase + " Refreshing");
                Log.e("DB cons count", dbManager.getCount() + " before");
                getContacts();
                break;
            // The home arrow goes through the same ad-then-finish path as Back.
            case android.R.id.home:
                closeAdWithActivity();
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        closeAdWithActivity();
    }

    /**
     * Shows a loaded interstitial and finishes the activity once it is dismissed or fails to show;
     * with no ad, it finishes at once.
     */
    private void closeAdWithActivity() {
        if (iAd != null) {
            // finish is deferred to the callback, so the activity stays open while the ad is on
            // screen.
            iAd.show(ConBook.this);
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
            // No ad is loaded, so the activity closes straight away and no new load is requested.
            finish();
        }
    }
}
