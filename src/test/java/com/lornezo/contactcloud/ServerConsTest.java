/*
 * Tests the ServerCons screen under Robolectric against the in-process server replacement. Each
 * test first signs up a fresh user through Support.loggedInUser, which posts to signup.php and
 * conPut.php and stores the login in the "ccatsapp" preferences, and only then builds the
 * activity. A test then idles the main looper with waitFor until the HTTP reply has filled the
 * list. Results are read from those preferences, from dialogs, snackbars, started intents and
 * notifications, and by asking the server again through post.
 */
package com.lornezo.contactcloud;

import static com.lornezo.contactcloud.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;

import com.lornezo.contactcloud.activities.ConBook;
import com.lornezo.contactcloud.activities.DelAllCons;
import com.lornezo.contactcloud.activities.ServerCons;
import com.lornezo.contactcloud.activities.Starter;
import com.lornezo.contactcloud.db.DBManager;
import com.lornezo.contactcloud.frags.TestFragLogin;
import com.lornezo.contactcloud.models.DBModel;
import com.lornezo.contactcloud.services.ConService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 5 to 8: the backed-up list with search, restore, delete all and log out. */
@RunWith(RobolectricTestRunner.class)
public class ServerConsTest {
    /**
     * These three are set again by every open(), so after a second open() in one test they point
     * at the newer activity.
     */
    ActivityController<ServerCons> controller;
    ServerCons sc;
    ListView list;

    void open() {
        // setup() drives the activity through create and resume, which starts the load, but the
        // reply comes later on the main looper.
        controller = Robolectric.buildActivity(ServerCons.class).setup();
        sc = controller.get();
        list = sc.findViewById(R.id.lvServCons);
    }

    /**
     * The adapter may still be null before the reply is handled, hence the null check; the count
     * must match exactly, e.g. three pairs give 3.
     */
    void openWithList(int count) throws InterruptedException {
        open();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    int shown(int id) {
        return sc.findViewById(id).getVisibility();
    }

    @Test
    public void listsBackedUpContactsAndSearchesByName() throws Exception {
        // The strings are read as name/number pairs, so these six strings make three contacts.
        loggedInUser("Bob Stone", "111", "Carol King", "222", "Dan Carver", "333");
        openWithList(3);
        // The count is kept as a string, the way the server's "Count" field arrives.
        assertEquals("3", prefs().getString("scCount", null));
        assertEquals(View.GONE, shown(R.id.tvNoBackup1));
        // rows() joins the TextViews of each row, so a row reads as name, newline, number.
        assertTrue(rows(list).contains("Carol King\n222"));

        SearchView search = find(sc.getWindow().getDecorView(), SearchView.class);
        // Upper-case "CAR" still matches "Carol King" and the "Carver" in "Dan Carver", but not
        // "Bob Stone". Passing false only changes the query text and does not submit it.
        search.setQuery("CAR", false);
        assertEquals("Carol King\n222\nDan Carver\n333\n", rows(list));
    }

    @Test
    public void restoreWritesSelectedContactsToPhoneBookAndNotifies() throws Exception {
        loggedInUser("Bob Stone", "111", "Carol King", "222", "Dan Carver", "333");
        openWithList(3);
        // a search, then a reload asked for by another screen shows the whole list again
        find(sc.getWindow().getDecorView(), SearchView.class).setQuery("car", false);
        // The flag is written before pause/resume so that the resumed activity finds it and
        // reloads.
        prefs().edit().putInt("indicator", 1).commit();
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Rows 0 and 2 are Bob and Dan in the full list, the two people later expected in the
        // phone book.
        list.setItemChecked(0, true);
        list.setItemChecked(2, true);
        // action() reads the list's hidden selection action mode, which the checked rows above
        // must already have opened.
        action(list, R.id.actRestore);
        assertEquals("Want to restore 2 selected Contacts?", dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Manifest.permission.WRITE_CONTACTS, shadowOf(sc).getLastRequestedPermission().requestedPermissions[0]);

        // Robolectric delivers no permission answer on its own, so the test grants the permission
        // and calls the callback itself.
        shadowOf(sc.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        sc.onRequestPermissionsResult(ServerCons.RequestPermissionCode,
                new String[]{Manifest.permission.WRITE_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Adding Contacts", dialogTitle());
        // The service is only recorded as started; it runs below when it is built from this
        // intent.
        Intent service = shadowOf(sc).getNextStartedService();
        assertEquals(ConService.class.getName(), service.getComponent().getClassName());

        // The provider is registered under the contacts authority before the service runs, so the
        // inserts land in book.people, which starts empty.
        PhoneBook book = phoneBook();
        Robolectric.buildService(ConService.class, service).create().startCommand(0, 1);
        NotificationManager nm = sc.getSystemService(NotificationManager.class);
        // The notification marks the end of the service's work and is only then safe to assert on.
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        assertEquals(2, book.people.size());
        assertArrayEquals(new String[]{"Bob Stone", "111"}, book.people.get(0));
        assertArrayEquals(new String[]{"Dan Carver", "333"}, book.people.get(1));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("001", n.getChannelId());
        assertEquals("2 contacts restored to your Phone Book.", shadowOf(n).getContentText());
    }

    @Test
    public void selectAllToggles() throws Exception {
        loggedInUser("Bob Stone", "111", "Carol King", "222");
        openWithList(2);
        // From one checked row out of two, the first Select All checks both, and the second clears
        // them all.
        list.setItemChecked(0, true);
        action(list, R.id.SelectAll);
        assertEquals(2, list.getCheckedItemCount());
        action(list, R.id.SelectAll);
        assertEquals(0, list.getCheckedItemCount());
    }

    @Test
    public void deleteAllFromMenuEmptiesList() throws Exception {
        String userID = loggedInUser("Bob Stone", "111", "Carol King", "222");
        openWithList(2);
        SearchView search = find(sc.getWindow().getDecorView(), SearchView.class);
        search.setQuery("car", false);
        // Clearing the query brings back both rows, so the delete runs from the full list.
        search.setQuery("", false);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(sc).clickMenuItem(R.id.actDelAllCons);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shown(R.id.tvNoBackup1) == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("0", prefs().getString("scCount", null));
        assertEquals("All Contacts Deleted.", snack(sc));
        // The server confirms the delete: conGet now finds no contacts for this user.
        assertEquals("No Contacts", post("conGet.php", new JSONObject().put("userID", userID)).getString("msg"));
    }

    @Test
    public void delAllConsScreenDeletesOnServer() throws Exception {
        String userID = loggedInUser("Bob Stone", "111");
        // This screen deletes without ServerCons being open; the stored count turning "0" is the
        // sign that the reply was handled.
        DelAllCons screen = Robolectric.buildActivity(DelAllCons.class).setup().get();
        screen.findViewById(R.id.btnDelAllCons).performClick();
        waitFor(() -> "0".equals(prefs().getString("scCount", null)));
        assertEquals("No Contacts", post("conGet.php", new JSONObject().put("userID", userID)).getString("msg"));
    }

    @Test
    public void logoutClearsEverythingAndShowsLoginForm() throws Exception {
        loggedInUser("Bob Stone", "111");
        DBManager db = new DBManager(app());
        // A local row is added so the test can show that logout empties the local database too.
        db.insert(new DBModel("Eve", "555"));
        openWithList(1);
        shadowOf(sc).clickMenuItem(R.id.actLogout);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(sc.isFinishing());
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(0, db.getCount());
        Intent next = shadowOf(sc).getNextStartedActivity();
        // The intent that logout started is fed to Starter. With the preferences empty, Starter
        // shows the login form and starts nothing further.
        Starter starter = Robolectric.buildActivity(Starter.class, next).setup().get();
        assertTrue(starter.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof TestFragLogin);
        assertNull(shadowOf(starter).getNextStartedActivity());
    }

    @Test
    public void emptyOfflineAndRefusedLoads() throws Exception {
        // With no contacts, conPut is never called, so conGet replies "No Contacts" and the
        // empty-backup text shows.
        loggedInUser();
        open();
        waitFor(() -> shown(R.id.tvNoBackup1) == View.VISIBLE);
        assertEquals("0", prefs().getString("scCount", null));

        // An empty userID fails the server's required-field check, and the screen stores "-1" as
        // the count.
        prefs().edit().putString("userID", "").commit();
        open();
        waitFor(() -> "-1".equals(prefs().getString("scCount", null)));
        assertEquals("Required Field Missing", snack(sc));

        // With no active network, no request is made, so open() needs no wait before the checks.
        shadowOf(sc.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open();
        assertEquals(View.VISIBLE, shown(R.id.tvNoNetSC));
        assertEquals("No Internet Connection", dialogTitle());
    }

    @Test
    public void privacyPromptUntilTickedAndNewVersionNoticeOnce() throws Exception {
        loggedInUser();
        // Removing "ppp" makes the privacy prompt due, and newVersion 1 makes the update notice
        // due.
        prefs().edit().remove("ppp").putInt("newVersion", 1).commit();
        open();
        assertEquals("New Version", dialogTitle());
        // The flag is already reset while the notice is up, so the notice shows only once.
        assertEquals(0, prefs().getInt("newVersion", -1));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.lornezo.contactcloud", shadowOf(sc).getNextStartedActivity().getDataString());
        // dialog() returns the newest dialog still showing, which is now the privacy prompt behind
        // the dismissed notice.
        assertEquals("Privacy Policy", String.valueOf(shadowOf(dialog()).getTitle()));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // OK without the box ticked stores 0, so the next open asks again.
        assertEquals(0, prefs().getInt("ppp", -1));

        open();
        assertEquals("Privacy Policy", dialogTitle());
        ((CheckBox) dialog().findViewById(R.id.cbPrivacyPolicy)).setChecked(true);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, prefs().getInt("ppp", -1));
        open();
        // With "ppp" at 1 and newVersion at 0, the fresh activity shows no dialog at all.
        assertNull(dialog());
    }

    @Test
    public void addButtonShareAndReviewStartTheirIntents() throws Exception {
        loggedInUser("Bob Stone", "111");
        openWithList(1);
        sc.findViewById(R.id.fabAddCons).performClick();
        Intent add = shadowOf(sc).getNextStartedActivity();
        assertEquals(ConBook.class.getName(), add.getComponent().getClassName());
        // The default of -5 tells a missing extra apart from a real count.
        assertEquals(1, add.getIntExtra("scCount", -5));
        shadowOf(sc).clickMenuItem(R.id.actShareAppLink);
        // Sharing goes through a chooser, so the ACTION_SEND intent sits inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(sc).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        shadowOf(sc).clickMenuItem(R.id.actReviewApp);
        assertEquals(Intent.ACTION_VIEW, shadowOf(sc).getNextStartedActivity().getAction());
    }
}
