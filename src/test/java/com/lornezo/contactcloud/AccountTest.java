/*
 * Runs Starter under Robolectric against the local test server that setUp starts before each test,
 * typing into form fields and clicking by view id. Server calls finish on other threads, so their
 * results are awaited with waitFor, while local field checks are read right after click has idled
 * the main looper. Accounts are made straight on the server through signUpOnServer with a fresh
 * email, so no test depends on another's users.
 */
package com.lornezo.contactcloud;

import static com.lornezo.contactcloud.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.lornezo.contactcloud.activities.ServerCons;
import com.lornezo.contactcloud.activities.Starter;
import com.lornezo.contactcloud.frags.FragForgotPass;
import com.lornezo.contactcloud.frags.TestFragLogin;
import com.lornezo.contactcloud.frags.TestFragReg;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.AppServer;

/** Jobs 1 to 4: the start, log in, sign up and forgot password, through Starter and its forms. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Reassigned by each start(), so lookups go to the newest activity.
     */
    Starter starter;

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    void start() {
        // setup() runs create, start and resume, so onCreate has already put its first form in
        // frameContainer.
        starter = Robolectric.buildActivity(Starter.class).setup().get();
    }

    Fragment form() {
        // Whichever of the three forms is showing, it is the fragment now in frameContainer.
        return starter.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    void type(int id, String text) {
        ((EditText) starter.findViewById(id)).setText(text);
    }

    void login(String email, String pass) {
        type(R.id.etEmailNew, email);
        type(R.id.etPassNew, pass);
        click(R.id.btnLoginNew);
    }

    void click(int id) {
        starter.findViewById(id).performClick();
        // Idling the main looper runs what the click posted, such as fragment transactions, before
        // the caller asserts.
        idle();
    }

    String signUpOnServer(String email, String pass) throws Exception {
        // Makes an account directly with the signup request, skipping the form, and returns the
        // userID the server hands back.
        return post("signup.php", new JSONObject().put("fName", "Kim").put("lName", "Park")
                .put("email", email).put("pass", pass)).getString("userID");
    }

    /** The form's cards show once their fade-in, a second after the form opens, has started. */
    void assertFadesIn(int id) {
        // Advancing the paused main looper's clock runs the delayed posts at once, without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(starter.findViewById(id).isShown());
    }

    String token() {
        // The messaging token the app sends along; compared with the device id the test server
        // stored for the email.
        return FirebaseMessaging.getInstance().getToken().getResult();
    }

    Intent waitForNextActivity() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since a lambda can't
        // assign a local variable.
        waitFor(() -> (next[0] = shadowOf(starter).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void startShowsLoginFormOrStoredUsersList() {
        start();
        assertTrue(form() instanceof TestFragLogin);
        assertFadesIn(R.id.cvLoginCard);
        // With no stored userID, Starter stays open and starts nothing.
        assertNull(shadowOf(starter).getNextStartedActivity());

        // A stored userID counts as logged in, so a new Starter goes straight to ServerCons and
        // finishes itself.
        prefs().edit().putString("userID", "7").commit();
        start();
        assertEquals(ServerCons.class.getName(), shadowOf(starter).getNextStartedActivity().getComponent().getClassName());
        assertTrue(starter.isFinishing());
    }

    @Test
    public void loginStoresProfileAndOpensBackedUpList() throws Exception {
        String email = newEmail(), userID = signUpOnServer(email, "pass123");
        start();
        login(email, "pass123");
        assertEquals(ServerCons.class.getName(), waitForNextActivity().getComponent().getClassName());
        // After login the profile is stored: the server's userID, first name, email, profileStatus
        // 1 and an empty number, since sign-up set none.
        assertEquals(userID, prefs().getString("userID", null));
        assertEquals("Kim", prefs().getString("fName", null));
        assertEquals(email, prefs().getString("proEmail", null));
        assertEquals("1", prefs().getString("profileStatus", null));
        assertEquals("", prefs().getString("proNum", null));
        // The device token reaches the server with the login.
        assertEquals(token(), AppServer.deviceID(email));
    }

    @Test
    public void loginTellsWrongPasswordAndDeletedAccount() throws Exception {
        String email = newEmail(), userID = signUpOnServer(email, "pass123");
        start();
        login(email, "wrong99");
        waitFor(() -> "Email or Password is not correct.".equals(toast()));

        // Deleting the account on the server turns the same correct password into the deleted
        // message, and nothing is stored or opened.
        post("delAcc.php", new JSONObject().put("userID", userID));
        login(email, "pass123");
        waitFor(() -> "You account is deleted on your request.".equals(toast()));
        assertNull(prefs().getString("userID", null));
        assertNull(shadowOf(starter).getNextStartedActivity());
        assertFalse(starter.isFinishing());
    }

    @Test
    public void loginChecksFieldsBeforeSending() {
        start();
        // Field checks run before any request, so their toasts are read at once without waitFor;
        // an empty form is refused first, then a malformed email.
        click(R.id.btnLoginNew);
        assertEquals("Email ID or Password not entered.", toast());
        type(R.id.etEmailNew, "not-an-email");
        type(R.id.etPassNew, "pass123");
        click(R.id.btnLoginNew);
        assertEquals("Please Enter a valid Email ID.", toast());

        // Clearing the active network makes the connectivity check fail, so valid input brings up
        // the no-network dialog instead of a request.
        shadowOf((ConnectivityManager) app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        type(R.id.etEmailNew, "a@example.com");
        click(R.id.btnLoginNew);
        assertEquals("No Internet Connection", dialogTitle());
    }

    @Test
    public void signUpOpensBackedUpListAndItsLinkGoesBack() throws Exception {
        start();
        // The same regLayout id is the sign-up link on the login form and the back link on the
        // sign-up form, so clicking it twice returns to login.
        click(R.id.regLayout);
        assertTrue(form() instanceof TestFragReg);
        assertFadesIn(R.id.cvRegCard);
        click(R.id.regLayout);
        assertTrue(form() instanceof TestFragLogin);

        click(R.id.regLayout);
        String email = newEmail();
        type(R.id.etFirstName, "Sam");
        type(R.id.etLastName, "Roe");
        type(R.id.etEmailIdSU, email);
        type(R.id.etPassSU, "pass123");
        type(R.id.etConfPass, "pass123");
        ((CheckBox) starter.findViewById(R.id.terms_conditions)).setChecked(true);
        click(R.id.signUpBtn);
        assertEquals(ServerCons.class.getName(), waitForNextActivity().getComponent().getClassName());
        assertEquals(email, prefs().getString("proEmail", null));
        assertEquals("Sam", prefs().getString("fName", null));
        assertEquals(token(), AppServer.deviceID(email));
        // Logging in with the new credentials shows sign-up created the account under the userID
        // it stored.
        JSONObject login = post("login.php", new JSONObject().put("email", email).put("pass", "pass123"));
        assertEquals(prefs().getString("userID", null), login.getString("userID"));
    }

    @Test
    public void signUpChecksInOrderAndTellsKnownEmail() throws Exception {
        start();
        click(R.id.regLayout);
        // Each click fixes only the previous complaint, so the toasts give the order of checks:
        // empty fields, email format ("sam@roe" fails), password match, terms, and only then the
        // server's known-email answer.
        click(R.id.signUpBtn);
        assertEquals("All fields are required.", toast());
        type(R.id.etFirstName, "Sam");
        type(R.id.etLastName, "Roe");
        type(R.id.etEmailIdSU, "sam@roe");
        type(R.id.etPassSU, "pass123");
        type(R.id.etConfPass, "pass124");
        click(R.id.signUpBtn);
        assertEquals("Your Email Id is Invalid.", toast());
        String email = newEmail();
        // Registering this email on the server first makes the final submit meet an existing
        // account.
        signUpOnServer(email, "other1");
        type(R.id.etEmailIdSU, email);
        click(R.id.signUpBtn);
        assertEquals("Both password doesn't match.", toast());
        type(R.id.etConfPass, "pass123");
        click(R.id.signUpBtn);
        assertEquals("Please select Terms and Conditions.", toast());

        ((CheckBox) starter.findViewById(R.id.terms_conditions)).setChecked(true);
        click(R.id.signUpBtn);
        waitFor(() -> "User already exit".equals(dialogTitle()));
        assertNull(shadowOf(starter).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsMailOnlyToRegisteredEmail() throws Exception {
        String email = newEmail();
        signUpOnServer(email, "pass123");
        start();
        click(R.id.tvForgotPassNew);
        assertTrue(form() instanceof FragForgotPass);
        assertFadesIn(R.id.cvLoginCard);
        // Empty and malformed emails are refused locally; a registered email gets the mail-sent
        // dialog and an unknown one the not-registered dialog, both after a server round trip.
        click(R.id.btnForgotSubmit);
        assertEquals("Please enter your Email Id.", toast());
        type(R.id.etRegEmailID, "nobody");
        click(R.id.btnForgotSubmit);
        assertEquals("Your Email Id is Invalid.", toast());

        type(R.id.etRegEmailID, email);
        click(R.id.btnForgotSubmit);
        waitFor(() -> "Mail Sent".equals(dialogTitle()));
        // Closes the first dialog before the second submit.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        type(R.id.etRegEmailID, newEmail());
        click(R.id.btnForgotSubmit);
        waitFor(() -> "User Not Registered".equals(dialogTitle()));
    }
}
