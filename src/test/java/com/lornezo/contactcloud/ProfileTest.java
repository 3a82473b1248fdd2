/*
 * Reaches Profile, About and Upgrade the way a user does: ServerCons is started, the test waits
 * for scCount in the prefs, and the screen is built from the intent its menu item started. Profile
 * edits go through the edit dialog and are checked on the test server with post, and connectivity
 * is cut by clearing the active network. The last test follows the ads start retries only through
 * messages logged under one tag while advancing the main looper's clock.
 */
package com.lornezo.contactcloud;

import static com.lornezo.contactcloud.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.lornezo.contactcloud.activities.About;
import com.lornezo.contactcloud.activities.Profile;
import com.lornezo.contactcloud.activities.ServerCons;
import com.lornezo.contactcloud.activities.Starter;
import com.lornezo.contactcloud.activities.Upgrade;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Jobs 10 to 13: Profile, About and Upgrade, opened from ServerCons' menu, and the ads start. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Opens ServerCons, waits for its list, and opens the screen its menu item starts. */
    <T extends android.app.Activity> T fromMenu(Class<T> screen, int item) throws Exception {
        ServerCons sc = Robolectric.buildActivity(ServerCons.class).setup().get();
        // Waiting for scCount means the server list has loaded before the menu is used.
        waitFor(() -> prefs().contains("scCount"));
        shadowOf(sc).clickMenuItem(item);
        // Building from the started intent passes along whatever extras ServerCons put in it.
        return Robolectric.buildActivity(screen, shadowOf(sc).getNextStartedActivity()).setup().get();
    }

    String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    void edit(Profile p, int row, String value) {
        p.findViewById(row).performClick();
        // The row click opens a dialog whose text box and button take the new value; idle then
        // runs the click's posted work.
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.etNewOption)).setText(value);
        d.findViewById(R.id.btnEditDialog).performClick();
        idle();
    }

    @Test
    public void editsNumberAndPasswordOnServer() throws Exception {
        loggedInUser();
        String email = prefs().getString("proEmail", null);
        Profile p = fromMenu(Profile.class, R.id.actProfile);
        // loggedInUser gives the name Ann Lee and no number, so the row shows its placeholder.
        assertEquals("Ann Lee", text(p, R.id.tvProName));
        assertEquals(email, text(p, R.id.tvEmail));
        assertEquals("Num not added yet", text(p, R.id.tvProPhoneNum));

        edit(p, R.id.clPass, "newpass9");
        waitFor(() -> "Profile Updated.".equals(snack(p)));
        // The old password secret1 no longer logs in once the new one is saved on the server.
        assertEquals("Invalid User", post("login.php", new JSONObject().put("email", email).put("pass", "secret1")).getString("msg"));

        edit(p, R.id.clPhoneNum, "5550101");
        waitFor(() -> text(p, R.id.tvProPhoneNum).equals("5550101"));
        assertEquals("5550101", prefs().getString("proNum", null));

        // Clearing the prefs and logging in again with the new password shows the number comes
        // back from the server, not only from local storage.
        prefs().edit().clear().commit();
        Starter starter = Robolectric.buildActivity(Starter.class).setup().get();
        ((EditText) starter.findViewById(R.id.etEmailNew)).setText(email);
        ((EditText) starter.findViewById(R.id.etPassNew)).setText("newpass9");
        starter.findViewById(R.id.btnLoginNew).performClick();
        waitFor(() -> prefs().contains("userID"));
        assertEquals("5550101", prefs().getString("proNum", null));
    }

    @Test
    public void shortInputRefusedAndComingSoonRows() throws Exception {
        loggedInUser();
        Profile p = fromMenu(Profile.class, R.id.actProfile);
        // Two characters are refused with a snack, and the shown number stays.
        edit(p, R.id.clPhoneNum, "ab");
        assertEquals("Field Phone Number should not be empty.", snack(p));
        assertEquals("Num not added yet", text(p, R.id.tvProPhoneNum));
        // Language is one of the rows that only toast.
        p.findViewById(R.id.clLanguage).performClick();
        assertEquals("Coming Soon", toast());
    }

    @Test
    public void deletesAccountOnlyWithoutBackedUpContacts() throws Exception {
        // A user with one backed-up contact can't delete the account; the message gives the count.
        loggedInUser("Bob Stone", "111");
        Profile p = fromMenu(Profile.class, R.id.actProfile);
        p.findViewById(R.id.btnDelAcc).performClick();
        assertEquals("Can't Delete Account", dialogTitle());
        assertTrue(dialogMessage().startsWith("You have 1 contacts saved"));

        // A second user without contacts replaces the first in the prefs; confirming deletes the
        // account, clears every pref and returns to Starter.
        loggedInUser();
        String email = prefs().getString("proEmail", null);
        p = fromMenu(Profile.class, R.id.actProfile);
        p.findViewById(R.id.btnDelAcc).performClick();
        assertEquals("Delete Account", dialogTitle());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Account Deleted!".equals(dialogTitle()));
        assertTrue(prefs().getAll().isEmpty());
        clickDialog(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Starter.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertTrue(p.isFinishing());
        // After deletion the server still answers the login, but with profileStatus 0.
        assertEquals("0", post("login.php", new JSONObject().put("email", email).put("pass", "secret1")).getString("profileStatus"));
    }

    @Test
    public void offlineDeleteAndAboutLinksTellNoNet() throws Exception {
        loggedInUser();
        Profile p = fromMenu(Profile.class, R.id.actProfile);
        About about = Robolectric.buildActivity(About.class).setup().get();
        // With no active network, both the delete confirm and About's like row bring up the
        // no-network dialog, and About starts nothing.
        shadowOf(p.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        p.findViewById(R.id.btnDelAcc).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("No Internet Connection", dialogTitle());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        about.findViewById(R.id.layLike).performClick();
        assertEquals("No Internet Connection", dialogTitle());
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void aboutRowsStartTheirIntents() throws Exception {
        loggedInUser();
        String email = prefs().getString("proEmail", null);
        About about = fromMenu(About.class, R.id.actAbout);
        about.findViewById(R.id.tvMail).performClick();
        // The mail row starts a chooser whose wrapped intent is a send carrying the user's name
        // and email in its text.
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Ann Lee\n" + email));
        about.findViewById(R.id.tvWhatsAppNum).performClick();
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().startsWith("https://api.whatsapp.com/send?phone="));
        about.findViewById(R.id.layLike).performClick();
        assertEquals(About.FACEBOOK_URL, shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.layPL).performClick();
        assertEquals("market://details?id=com.lornezo.photolocker", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void upgradeOpensAndCloses() throws Exception {
        loggedInUser();
        Upgrade upgrade = fromMenu(Upgrade.class, R.id.actUpgrade);
        assertEquals("Upgrade to Premium User", upgrade.getSupportActionBar().getTitle());
        assertNotNull(upgrade.findViewById(R.id.avUpgrade));
        assertFalse(upgrade.isFinishing());
        // The action bar's home button finishes Upgrade.
        shadowOf(upgrade).clickMenuItem(android.R.id.home);
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void adsStartIsRetriedThreeTimesFiveSecondsApart() {
        // MyApplication made the first attempt when the app started
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(1, failedStarts());
        // Three retries five seconds apart fit well inside 60 more seconds, giving four failures
        // in all and then the final error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(4, failedStarts());
        assertTrue(ShadowLog.getLogsForTag("cc ads").stream()
                .anyMatch(l -> l.type == Log.ERROR && l.msg.equals("AdMob initialization failed after 3 retries")));
    }

    long failedStarts() {
        // Counts only the per-attempt failure messages; the final give-up line starts differently
        // and is not counted.
        return ShadowLog.getLogsForTag("cc ads").stream().filter(l -> l.msg.startsWith("AdMob initialization failed:")).count();
    }
}
