/*
 * Lists the user's contacts that are stored on a server, restores a chosen subset to the phone,
 * and offers account actions from the options menu. getContacts posts the saved userID as JSON to
 * conGet.php and fills contactModels, which CustomContact shows in the ListView. A long press
 * starts a modal multi-select that gathers rows into selectedCons. Restore asks for
 * WRITE_CONTACTS; once it is granted, the names and numbers go to ConService. Typing in the search
 * box rebuilds tempItem, and the selection callback reads from tempItem whenever it is non-empty,
 * so the two lists must match the adapter on screen. Each server reply writes scCount to shared
 * preferences as a string: 0 for none, -1 on error, otherwise the reported Count.
 */
package com.lornezo.contactcloud.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.MenuItemCompat;

import com.lornezo.contactcloud.R;
import com.lornezo.contactcloud.adapters.CustomContact;
import com.lornezo.contactcloud.db.DBManager;
import com.lornezo.contactcloud.models.ContactModel;
import com.lornezo.contactcloud.services.ConService;
import com.lornezo.contactcloud.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerCons extends AppCompatActivity {

    Context context;
    RelativeLayout rlSC;
    TextView tvNoBackup1, tvNoBackup2, tvNoNetSC;
    String server_path;
    FloatingActionButton fabAddCons;
    ListView lvContacts;
    /**
     * contactModels holds the full server list, tempItem holds the current search matches, and
     * selectedCons holds the rows checked in action mode, which are added and removed by object.
     */
    ArrayList<ContactModel> contactModels, tempItem, selectedCons;
    ArrayList<ContentProviderOperation> ops;
    CustomContact adapter;
    ProgressDialog pDialog;
    SharedPreferences pref;
    DBManager dbManager;
    SharedPreferences.Editor ed;
    /**
     * The count from the last server reply: 0 when the server reports no contacts, -1 after any
     * error status or failed request. The FAB passes it to ConBook as an int extra.
     */
    int scCount;
    /**
     * Ties requestPermissions in EnableRuntimePermission to the matching case in
     * onRequestPermissionsResult.
     */
    public static final int RequestPermissionCode = 1;
    private boolean multiSelect = false;
    /**
     * Request code for Profile; a RESULT_OK reply to it makes onActivityResult finish this
     * activity as well.
     */
    private static final int LOGOUT_EXIT = 0;
    /**
     * Set by the load callback when an interstitial arrives, and set back to null when loading
     * fails.
     */
    InterstitialAd iAd;
    AdView adView;
    private static final String adTag = "cc ads";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run first because it assigns context, pref, ed and the views that the ad,
        // action and fetch steps use. Without a network the list stays empty and the no-network
        // label stays visible.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_serv_cons);

        init();
        loadBannerAd();
        loadInterstitialAds();
        setActions();

        if(Utils.isNetAvailable(context)){
            tvNoNetSC.setVisibility(View.GONE);
            getContacts();
        } else{
            Utils.dialogNoNet(context);
            tvNoNetSC.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds views and preferences, and shows the first-run dialogs. The privacy prompt appears
     * whenever ppp is not 1; a missing key reads as -1, so a fresh install sees it. The update
     * dialog appears only when newVersion is 1.
     */
    private void init(){
        getSupportActionBar().setTitle("BackedUp Contacts");
        context = this;
        rlSC = findViewById(R.id.rlSC);
        dbManager = new DBManager(context);
        pref = context.getSharedPreferences("ccatsapp", Context.MODE_PRIVATE);
        ed = pref.edit();
        if (pref.getInt("ppp", -1)!=1){
            promptPrivacyPolicy();
        }
        if(pref.getInt("newVersion",-1)==1){
            dialogNewVersion();
        }
        server_path = context.getString(R.string.server_path);
        // The progress dialog is not cancelable, so it stays on screen until a response handler
        // calls cancel.
        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);

        tvNoBackup1 = findViewById(R.id.tvNoBackup1);
        tvNoBackup2 = findViewById(R.id.tvNoBackup2);
        tvNoNetSC= findViewById(R.id.tvNoNetSC);
        lvContacts = findViewById(R.id.lvServCons);
        fabAddCons = findViewById(R.id.fabAddCons);

        contactModels = new ArrayList<>();
        tempItem = new ArrayList<>();
        selectedCons = new ArrayList<>();
        ops = new ArrayList<ContentProviderOperation>();
    }

    /**
     * ppp becomes 1 only if the box is ticked when "Got it" is pressed. An unticked box stores 0,
     * and because 0 is not 1, init shows the prompt again on the next start.
     */
    private void promptPrivacyPolicy(){
        View view = View.inflate(this,R.layout.dia_dont_show,null);
        final CheckBox cbPrivacyPolicy = view.findViewById(R.id.cbPrivacyPolicy);
        cbPrivacyPolicy.setText(R.string.pppCheckBox);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.pppTitle);

        builder.setMessage(R.string.pppMsg)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton("Got it", (dialogInterface, i) -> {
                    if(cbPrivacyPolicy.isChecked()){
                        ed.putInt("ppp", 1);
                        ed.commit();
                    }else {
                        ed.putInt("ppp", 0);
                        ed.commit();
                    }
                }).show();
    }

    /**
     * Right after show(), newVersion is reset to 0 whichever button is used, so each time the flag
     * is set to 1 the dialog appears once.
     */
    private void dialogNewVersion(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("New Version");

        builder.setMessage("Your app is out of date. A new version of Contact Cloud is launched\n"
                +"\n"
                +"Please update it.")
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(Utils.isNetAvailable(context)) {
                            try {
                                // The market: URI opens the store app. If no activity handles that
                                // scheme, ActivityNotFoundException triggers the fallback to the
                                // web page.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lornezo.contactcloud")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.lornezo.contactcloud")));
                            }
                        }else{
                            Utils.dialogNoNet(context);
                        }
                    }
                }).show();
        ed.putInt("newVersion", 0);
        ed.commit();
    }

    private void loadBannerAd(){
        adView = findViewById(R.id.avServerCons);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Loads asynchronously. Nothing waits for the result; the callback only stores or clears iAd
     * and logs the outcome.
     */
    private void loadInterstitialAds(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context,getString(R.string.iDashboard), adRequest,
                new InterstitialAdLoadCallback(){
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
                        Log.e(adTag, "loading failed due to: "+loadAdError.toString());
                    }
                });
    }

    /**
     * Wires the FAB and the multi-choice listener. The listener only takes effect after
     * getContacts switches the ListView to CHOICE_MODE_MULTIPLE_MODAL.
     */
    private void setActions(){

        fabAddCons.setOnClickListener(v -> {
            Intent intent = new Intent(context, ConBook.class);
            intent.putExtra("scCount", scCount);
            startActivity(intent);
        });

        lvContacts.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked) {
                // The title uses the ListView's own checked count rather than the size of
                // selectedCons.
                actionMode.setTitle(lvContacts.getCheckedItemCount() + " Selected");
                if (checked) {
                    // position indexes whichever list backs the adapter on screen. After the
                    // search "an" leaves 2 of 10 contacts shown, position 1 means tempItem.get(1).
                    // With no search results, tempItem is empty and the full list is used.
                    if(tempItem.size()>0){
                        selectedCons.add(tempItem.get(position));
                    }else {
                        selectedCons.add(contactModels.get(position));
                    }
                } else {
                    if(tempItem.size()>0){
                        selectedCons.remove(tempItem.get(position));
                    }else {
                        selectedCons.remove(contactModels.get(position));
                    }
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                actionMode.getMenuInflater().inflate(R.menu.restore_menu, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                try{
                    switch (menuItem.getItemId()){
                        case R.id.SelectAll:
                            // selectedCons is emptied first. Each setItemChecked call below
                            // reports to onItemCheckedStateChanged, which adds the checked rows
                            // back, so no row is counted twice.
                            selectedCons.clear();
                            int count = lvContacts.getAdapter().getCount();
                            int checkedCount = lvContacts.getCheckedItemCount();
                            // The title "UnselectAll" means the previous press checked every row,
                            // so this press unchecks them all. Otherwise the counts decide: with 5
                            // of 8 rows checked, all 8 become checked; with 8 of 8 checked by
                            // hand, all are unchecked.
                            if (menuItem.getTitle().equals("UnselectAll")) {
                                menuItem.setTitle("Select all");
                                for (int j = 0; j < count; j++) {
                                    lvContacts.setItemChecked(j, false);
                                }
                            }else if (count != checkedCount) {
                                menuItem.setTitle("UnselectAll");
                                for (int j = 0; j < count; j++) {
                                    lvContacts.setItemChecked(j, true);
                                }
                            } else if (count == checkedCount) {
                                menuItem.setTitle("Select all");
                                for (int j = 0; j < count; j++) {
                                    lvContacts.setItemChecked(j, false);
                                }
                            }
                            return true;
                        // The dialog only confirms the choice. The restore itself continues in
                        // onRequestPermissionsResult, which reads selectedCons, so the selection
                        // must still be held when the permission result arrives.
                        case R.id.actRestore:
                            new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
                            .setTitle("Restore Contacts")
                                    .setMessage("Want to restore "+selectedCons.size()+" selected Contacts?")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            EnableRuntimePermission();
                                        }
                                    })
                                    .setNegativeButton("Go back", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                            return true;
                    }
                }catch(Exception e){
                    Log.e("Exception", e + " ");
                    return true;
                }
                // Menu items outside the two cases are left to the framework.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
                // Closing the action mode empties selectedCons, so the list only ever holds rows
                // from the current mode.
                multiSelect = false;
                selectedCons.clear();
            }
        });

    }

    /**
     * Posts {"userID": ...} to conDelete.php under the same progress dialog. The reply's Status
     * and msg decide whether the local lists are emptied or an error is shown.
     */
    private void delAllContacts(){
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject obj = new JSONObject();
        StringEntity entity = null;
        try{
            obj.put("userID", pref.getString("userID", ""));
            entity = new StringEntity(obj.toString());
        }catch (JSONException e) {
            e.printStackTrace();
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        Log.i("entity", server_path+"conDelete.php");
        Log.i("entity", obj.toString());
        pDialog.setMessage("Deleting... Please wait.");
        pDialog.show();
        client.post(context, server_path+"conDelete.php",
                entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        String response;
                        try{
                            pDialog.cancel();
                            response = new String(bytes,"UTF-8");
                            Log.i("Success",response);
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("Status");
                            String msg = obj.getString("msg");
                            // Status arrives as a string and is parsed to an int. A non-numeric
                            // value throws and lands in the catch, which closes the dialog. Status
                            // 1 with any msg other than the exact success text changes nothing.
                            if(Integer.parseInt(status)==1){
                                if (msg.contentEquals("All Contacts Deleted")){
                                    contactModels.clear();
                                    // the list on screen may be the search results, which go too
                                    tempItem.clear();
                                    // The adapter is taken from the ListView rather than the
                                    // adapter field, so whichever list is on screen, full or
                                    // filtered, is refreshed. It is null before any successful
                                    // fetch.
                                    if (lvContacts.getAdapter() != null) ((CustomContact) lvContacts.getAdapter()).notifyDataSetChanged();
                                    tvNoBackup1.setVisibility(View.VISIBLE);
                                    tvNoBackup2.setVisibility(View.VISIBLE);
                                    scCount = 0;
                                    // Every path saves scCount under this key as a String, so any
                                    // reader of the key must use getString.
                                    ed.putString("scCount", String.valueOf(scCount));
                                    ed.commit();
                                    Utils.SnackMsg(rlSC, "All Contacts Deleted.");
                                }
                            }else{
                                // A non-1 status marks the count unknown with -1. Only the four
                                // known msg texts produce a snackbar; any other msg shows nothing.
                                scCount = -1;
                                ed.putString("scCount", String.valueOf(scCount));
                                ed.commit();
                                if (msg.contentEquals("Error Deleting Contacts")){
                                    Utils.SnackMsg(rlSC, "Error Deleting Contacts");
                                }
                                if (msg.contentEquals("Data Null")){
                                    Utils.SnackMsg(rlSC, "Data null");
                                }
                                if(msg.contentEquals("Required Field Missing")){
                                    Utils.SnackMsg(rlSC, "Required Field Missing");
                                }
                                if(msg.contentEquals("Invalid Request")) {
                                    Utils.SnackMsg(rlSC, "Method Error");
                                }
                            }
                        }catch(Exception e){
                            pDialog.cancel();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        // Runs on a connection failure or an HTTP error status. The dialog is
                        // closed and the count is marked -1.
                        pDialog.cancel();
                        Log.e("error deleting contacts",throwable+" . "+bytes+" . "+statusCode);
                        scCount = -1;
                        ed.putString("scCount", String.valueOf(scCount));
                        ed.commit();
                        Utils.SnackMsg(rlSC, "Can't connect to server. Please try again later.");
                    }
                });
    }

    /**
     * Both branches request the same permission. After an earlier denial,
     * shouldShowRequestPermissionRationale is true and a snackbar explaining the request is added.
     */
    public void EnableRuntimePermission(){
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_CONTACTS)) {
            ActivityCompat.requestPermissions(this,new String[]{
                    Manifest.permission.WRITE_CONTACTS}, RequestPermissionCode);
            Utils.SnackMsg(rlSC, "CONTACTS permission allows us to Access CONTACTS app");
        } else {
            ActivityCompat.requestPermissions(this,new String[]{
                    Manifest.permission.WRITE_CONTACTS}, RequestPermissionCode);
        }
    }
    //Permission block
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The restore starts as soon as the permission is granted. The info dialog is shown
        // without blocking, and the service is started right after it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                    .setTitle("Adding Contacts")
                    .setMessage("Dear " + pref.getString("fName", "") + "!\n" +
                            "We are restoring your selected contacts.\n" +
                            "\n" +
                            "Once contacts are restored, you can see them in your Phone Book.\n" +
                            "\n" +
                            "If you do not receive notification, please turn on notifications for Contact Cloud app.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            multiSelect = false;
                            selectedCons.clear();
                            // Resetting the choice mode ends any open action mode and clears the
                            // row checks, so the list is ready for a new selection.
                            lvContacts.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                        }
                    })
                    .setNegativeButton("Allow Notifications", (dialog, which) -> {
                        lvContacts.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                        // Opens this app's notification settings with the channel id given here,
                        // so the user can turn on the notifications that report restore progress.
                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())
                        .putExtra(Settings.EXTRA_CHANNEL_ID, "001");
                        startActivity(intent);
                    })
                    .setIcon(android.R.drawable.ic_input_add)
                    .show();

                    // Builds two parallel lists, so index i of name and index i of number describe
                    // the same contact; ConService receives them as two ArrayList extras. With
                    // three selected contacts, both lists have three entries in selection order.
                    ArrayList<String> name = new ArrayList<>();
                    ArrayList<String> number = new ArrayList<>();
                    for (int i = 0; i < selectedCons.size(); i++) {
                        name.add(selectedCons.get(i).getName());
                        number.add(selectedCons.get(i).getNum());
                    }
                    Intent intent = new Intent(context, ConService.class);
                    intent.putExtra("name", name);
                    intent.putExtra("number", number);
                    startService(intent);

                } else {
                    // When the permission is denied, nothing is sent to the service and the
                    // selection is kept.
                    Utils.SnackMsg(rlSC, "Permission Canceled. Permission needs to add your contacts.");
                }
                break;
        }
    }

    /**
     * Same request shape as delAllContacts, sent to conGet.php. On success the list and its
     * adapter are rebuilt from the reply.
     */
    private void getContacts(){
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject obj = new JSONObject();
        StringEntity entity = null;
        try{
            obj.put("userID", pref.getString("userID",""));
            entity = new StringEntity(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("entity", server_path+"conGet.php");
        Log.i("entity", obj.toString());
        pDialog.setMessage("Loading... Please wait.");
        pDialog.show();
        client.post(context, server_path+"conGet.php",
                entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        String response;
                        try{
                            response = new String(bytes, "UTF-8");
                            Log.i("Success", response);
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("Status");
                            String msg = obj.getString("msg");
                            if(Integer.parseInt(status)==1){
                                if (msg.contentEquals("All Contacts")) {
                                    tvNoBackup1.setVisibility(View.GONE);
                                    tvNoBackup2.setVisibility(View.GONE);
                                    JSONArray arrays = obj.getJSONArray("Contacts");
                                    contactModels.clear();
                                    // the new adapter shows contactModels, not earlier search results
                                    tempItem.clear();
                                    // scCount comes from the server's Count field, not from the
                                    // length of the Contacts array.
                                    scCount = Integer.parseInt(obj.getString("Count"));
                                    ed.putString("scCount", String.valueOf(scCount));
                                    ed.commit();

                                    // Each entry must have conID, conName and conNum. A missing
                                    // key throws JSONException, which skips to the catch that
                                    // closes the dialog before any new adapter is set.
                                    for (int j = 0; j < arrays.length(); j++) {
                                        JSONObject object = arrays.getJSONObject(j);
                                        String conID = object.getString("conID");
                                        String conName = object.getString("conName");
                                        String conNum = object.getString("conNum");
                                        contactModels.add(new ContactModel(conID, conName, conNum));
                                    }
                                    // A new adapter is made on every fetch, and modal multi-choice
                                    // is enabled only after data arrives, so long-press selection
                                    // starts only once rows exist.
                                    adapter = new CustomContact(context, contactModels,"done");
                                    lvContacts.setAdapter(adapter);
                                    lvContacts.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                                    pDialog.cancel();
                                }else if (msg.contentEquals("No Contacts")){
                                    // "No Contacts" shows the empty labels and sets the count to
                                    // 0, but leaves any list already on screen as it is.
                                    scCount = 0;
                                    ed.putString("scCount", String.valueOf(scCount));
                                    ed.commit();
                                    tvNoBackup1.setVisibility(View.VISIBLE);
                                    tvNoBackup2.setVisibility(View.VISIBLE);
                                    pDialog.cancel();
                                }
                            }else{
                                pDialog.cancel();
                                scCount = -1;
                                ed.putString("scCount", String.valueOf(scCount));
                                ed.commit();
                                if(msg.contentEquals("Data Null")){
                                    Utils.SnackMsg(rlSC, "Data null");
                                }
                                if(msg.contentEquals("Required Field Missing")){
                                    Utils.SnackMsg(rlSC, "Required Field Missing");
                                }
                                if(msg.contentEquals("Invalid Request")){
                                    Utils.SnackMsg(rlSC, "Method Error");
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
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        Log.e("error",throwable+" "+bytes);
                        // Network or HTTP failure: the count is marked -1 and the user is asked to
                        // retry.
                        scCount = -1;
                        ed.putString("scCount", String.valueOf(scCount));
                        ed.commit();
                        Utils.SnackMsg(rlSC, "Can't connect to server. Please try again later.");
                        pDialog.cancel();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu,menu);
        // The search box filters by name on each keystroke and swaps in an adapter over tempItem.
        // The full list is never changed.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.mnSearch));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // tempItem is replaced with a new list each time, not cleared, and matches are
                // copied into new ContactModel objects. The match is a case-insensitive substring
                // test on the name: "JO" matches "John" and "Majo". An empty query matches every
                // contact.
                tempItem = new ArrayList<>();
                for(int a=0; a<contactModels.size(); a++){
                    if (contactModels.get(a).getName().toLowerCase().contains(newText.toLowerCase())) {
                        int id = contactModels.get(a).getId();
                        String cName = contactModels.get(a).getName();
                        String cNum = contactModels.get(a).getNum();
                        int sent = contactModels.get(a).getSent();
                        tempItem.add(new ContactModel(id, cName, cNum, sent));
                    }
                }
                lvContacts.setAdapter(new CustomContact(context, tempItem,"done"));
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Each handled item breaks out of the switch, and the method then returns false in every
        // case.
        switch (menuItem.getItemId()){
            case R.id.actProfile:
                // Started for a result so that a RESULT_OK from Profile also closes this screen.
                startActivityForResult(new Intent(context, Profile.class), LOGOUT_EXIT);
                break;
            case R.id.actUpgrade:
                Intent intent = new Intent(context, Upgrade.class);
                startActivity(intent);
                break;
            case R.id.actAbout:
                Intent intent1 = new Intent(context, About.class);
                startActivity(intent1);
                break;
            case R.id.actLogout:
                new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
                        .setTitle("Logout")
                        .setMessage("Are you sure you want to logout?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logout wipes the local database and every key in the preferences
                                // file, including ppp, so the privacy prompt appears again on the
                                // next start.
                                dbManager.clear();
                                ed.clear().commit();
                                startActivity(new Intent(context, Starter.class));
                                finish();
                            }

                        })
                        .setNegativeButton("Go back", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                break;
            case R.id.actDelAllCons:
                new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
                        .setTitle("Delete All Contacts?")
                        .setMessage("Are you sure you want to delete all Contacts? \n" +
                                "Keep in mind these Contacts will be deleted permanently.")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Network is checked when the deletion is confirmed, not when the
                                // menu item is chosen.
                                if(Utils.isNetAvailable(context)) {
                                    delAllContacts();
                                }else{
                                    Utils.dialogNoNet(context);
                                }
                            }

                        })
                        .setNegativeButton("Go back", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
                break;
            case R.id.actShareAppLink:
                if(Utils.isNetAvailable(context)){
                    // This reuses the intent variable declared in the actUpgrade case; locals
                    // declared in a switch are in scope for all later cases.
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.lornezo.contactcloud");
                    intent.setType("text/plain");
                    startActivity(Intent.createChooser(intent,null));
                }else{
                    Utils.dialogNoNet(context);
                }
                break;
            case R.id.actReviewApp:
                if(Utils.isNetAvailable(context)) {
                    try {
                        // Same store lookup as dialogNewVersion: the market: URI first, then the
                        // web page if no app handles that scheme.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lornezo.contactcloud")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.lornezo.contactcloud")));
                    }
                }else{
                    Utils.dialogNoNet(context);
                }
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches only when indicator is 1, and resets it to 0 first so later resumes skip the
        // request. Without a network the flag stays 1, so the next resume tries again.
        if(pref.getInt("indicator",0)==1){
            if(Utils.isNetAvailable(context)){
                contactModels.clear();
                ed.putInt("indicator",0);
                ed.commit();
                tvNoNetSC.setVisibility(View.GONE);
                getContacts();
            }else{
                Utils.dialogNoNet(context);
                tvNoNetSC.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Profile request code with RESULT_OK closes this activity; other results are
        // ignored.
        if(requestCode==LOGOUT_EXIT&&resultCode==RESULT_OK){
            finish();
        }
    }
}
