/*
 * Drives ConBook, its list and DBManager against the test server and the PhoneBook provider that
 * loggedInUser and phoneBook set up. open builds the activity and answers the contacts permission
 * request directly, and the scCount extra gives ConBook how many contacts the server already
 * holds. Reading the phone and uploading finish on other threads, so tests wait for the adapter to
 * reach a row count before reading rows.
 */
package com.lornezo.contactcloud;

import static com.lornezo.contactcloud.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import com.lornezo.contactcloud.activities.ConBook;
import com.lornezo.contactcloud.activities.ServerCons;
import com.lornezo.contactcloud.db.DBManager;
import com.lornezo.contactcloud.models.ContactModel;
import com.lornezo.contactcloud.models.DBModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Job 9: upload the phone's contacts (ConBook with DBManager), and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ConBookTest {
    ConBook cb;
    ListView list;
    /**
     * Used to seed and check the database that ConBook's contacts pass through.
     */
    DBManager db = new DBManager(app());

    void open(Intent intent, int grant) {
        cb = Robolectric.buildActivity(ConBook.class, intent).setup().get();
        list = cb.findViewById(R.id.lvContacts);
        // Answering the callback alone grants nothing, so a granted answer also marks the
        // permission as held by the application.
        if (grant == PackageManager.PERMISSION_GRANTED) shadowOf(cb.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        cb.onRequestPermissionsResult(ConBook.RequestPermissionCode, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{grant});
    }

    void open(int scCount) {
        open(new Intent(app(), ConBook.class).putExtra("scCount", scCount), PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Waits until an adapter exists with exactly count rows, since rows arrive only after
     * background work.
     */
    void waitForRows(int count) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    void upload(int... rows) throws Exception {
        // The checked rows make the selection, so the confirm message counts them, e.g. upload(0,
        // 2) asks about 2 contacts.
        for (int row : rows) list.setItemChecked(row, true);
        action(list, R.id.actUpload);
        assertEquals("Want to upload " + rows.length + " Contacts?", dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
    }

    List<String> names(List<ContactModel> contacts) {
        List<String> names = new ArrayList<>();
        for (ContactModel c : contacts) names.add(c.getName());
        return names;
    }

    String serverNames(String userID) throws Exception {
        JSONArray contacts = post("conGet.php", new JSONObject().put("userID", userID)).getJSONArray("Contacts");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contacts.length(); i++) sb.append(contacts.getJSONObject(i).getString("conName")).append(';');
        return sb.toString();
    }

    @Test
    public void uploadedContactsLeaveListAndShowOnServerCons() throws Exception {
        loggedInUser();
        // Flat name and number pairs; "1 11" is stored with a space and shows as "111", so numbers
        // lose spaces on the way in.
        phoneBook("Amy Lo", "1 11", "Ben Hu", "222", "Cat Ng", "333");
        ActivityController<ServerCons> sc = Robolectric.buildActivity(ServerCons.class).setup();
        // scCount "0" in the prefs shows ServerCons has loaded an empty backed-up list before its
        // add button is used.
        waitFor(() -> "0".equals(prefs().getString("scCount", null)));
        sc.get().findViewById(R.id.fabAddCons).performClick();
        // The intent ServerCons started carries its scCount extra into ConBook.
        open(shadowOf(sc.get()).getNextStartedActivity(), PackageManager.PERMISSION_GRANTED);
        waitForRows(3);
        assertEquals("Amy Lo\n111\nBen Hu\n222\nCat Ng\n333\n", rows(list));

        upload(0, 2);
        waitForRows(1);
        assertEquals("Contact(s) Uploaded", dialogTitle());
        // Uploaded rows stay in the database but are hidden: getContacts drops them while getCount
        // still counts all 3.
        assertEquals(List.of("Ben Hu"), names(db.getContacts()));
        assertEquals(3, db.getCount());

        // Pausing and resuming ServerCons makes it load the server list again, now with 2
        // contacts, and store scCount "2".
        sc.pause().resume();
        ListView backedUp = sc.get().findViewById(R.id.lvServCons);
        waitFor(() -> backedUp.getAdapter() != null && backedUp.getAdapter().getCount() == 2);
        assertEquals("Amy Lo\n111\nCat Ng\n333\n", rows(backedUp));
        assertEquals("2", prefs().getString("scCount", null));

        open(2);
        // With scCount 2 the list comes from the database at once, holding the one remaining row,
        // with no wait.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void databaseKeepsOneRowPerNumberHidesUploadedAndRestartsIds() {
        // A second insert with a number already stored is dropped, so three inserts give a count
        // of 2 and the first name stays.
        db.insert(new DBModel("Amy", "111"));
        db.insert(new DBModel("Amy again", "111"));
        db.insert(new DBModel("Ben", "222"));
        assertEquals(2, db.getCount());
        ArrayList<ContactModel> contacts = db.getContacts();
        assertEquals("Amy", contacts.get(0).getName());
        db.update(new ArrayList<>(List.of(contacts.get(0).getId())));
        assertEquals(List.of("Ben"), names(db.getContacts()));
        assertEquals(2, db.getCount());
        // After clear, ids start again at 1.
        db.clear();
        assertEquals(0, db.getCount());
        db.insert(new DBModel("Cat", "333"));
        assertEquals(1, db.getContacts().get(0).getId());
    }

    @Test
    public void displayCasesFollowServerCountAndDatabase() throws Exception {
        loggedInUser("Amy Lo", "111");
        phoneBook("Amy Lo", "111", "Ben Hu", "222");
        // Without a scCount extra ConBook asks by toast to reload and builds no list.
        open(new Intent(app(), ConBook.class), PackageManager.PERMISSION_GRANTED);
        assertEquals("Go back and reload backed up contacts.", toast());
        assertNull(list.getAdapter());

        open(1); // case 3: read the phone, leave out what the server has
        waitForRows(1);
        assertEquals("Ben Hu\n222\n", rows(list));
        assertEquals(2, db.getCount());

        open(1); // case 2: from the database
        assertEquals("Ben Hu\n222\n", rows(list));
        // Marking the only remaining row uploaded leaves nothing to show, so the all-uploaded text
        // appears.
        db.update(new ArrayList<>(List.of(db.getContacts().get(0).getId())));
        open(1);
        assertEquals(View.VISIBLE, cb.findViewById(R.id.tvAllUploaded).getVisibility());

        db.clear();
        db.insert(new DBModel("Eve", "555"));
        open(0); // case 5: from the database, the phone is not read
        assertEquals("Eve\n555\n", rows(list));
    }

    @Test
    public void refusedUploadLeavesListAndDatabase() throws Exception {
        loggedInUser();
        phoneBook("Amy Lo", "111", "Ben Hu", "222");
        open(0);
        waitForRows(2);
        // An empty userID makes the server refuse the upload; the list, the database and the
        // indicator pref stay as they were.
        prefs().edit().putString("userID", "").commit();
        upload(1);
        waitFor(() -> "System error. Please try again in a while.".equals(snack(cb)));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, db.getContacts().size());
        assertEquals(0, prefs().getInt("indicator", 0));
    }

    @Test
    public void refreshReadsPhoneAgainWithNothingBackedUp() throws Exception {
        loggedInUser();
        PhoneBook book = phoneBook("Amy Lo", "111", "Ben Hu", "222");
        open(0);
        waitForRows(2);
        // Adding to the provider after the first read shows that refresh reads the phone again,
        // growing the database to 3.
        book.people.add(new String[]{"Cat Ng", "333"});
        shadowOf(cb).clickMenuItem(R.id.actRefresh);
        waitForRows(3);
        assertEquals(3, db.getCount());
    }

    @Test
    public void searchSelectionUploadsThoseContacts() throws Exception {
        String userID = loggedInUser();
        phoneBook("Amy Lo", "111", "Ben Hu", "222", "Bea Ra", "444");
        open(0);
        waitForRows(3);
        // The query keeps names containing b in name order, so row 1 is Ben Hu and upload(1) sends
        // him.
        find(cb.getWindow().getDecorView(), SearchView.class).setQuery("b", false);
        assertEquals("Bea Ra\n444\nBen Hu\n222\n", rows(list));
        upload(1);
        waitFor(() -> "Contact(s) Uploaded".equals(dialogTitle()));
        assertEquals("Ben Hu;", serverNames(userID));
        // The filtered list now keeps only Bea Ra, while the database still holds Amy Lo and Bea
        // Ra as not uploaded.
        assertEquals("Bea Ra\n444\n", rows(list));
        assertEquals(List.of("Amy Lo", "Bea Ra"), names(db.getContacts()));

        shadowOf(cb).clickMenuItem(R.id.actRefresh); // the whole list again
        waitForRows(2);
        // Row 0 of the full list is now Amy Lo, who lands after Ben Hu on the server.
        upload(0);
        waitForRows(1);
        assertEquals("Ben Hu;Amy Lo;", serverNames(userID));
    }

    @Test
    public void refusedPermissionShowsAccessDenied() {
        // Denied permission shows the access-denied view; searching and refreshing afterwards
        // still build no adapter.
        open(new Intent(app(), ConBook.class).putExtra("scCount", 0), PackageManager.PERMISSION_DENIED);
        assertEquals(View.VISIBLE, cb.findViewById(R.id.accessDeny).getVisibility());
        find(cb.getWindow().getDecorView(), SearchView.class).setQuery("a", false);
        shadowOf(cb).clickMenuItem(R.id.actRefresh);
        assertNull(list.getAdapter());
    }
}
