package com.lornezo.contactcloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.ContactsContract;
import android.view.ActionMode;
import android.widget.AbsListView;
import android.widget.ListView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** Shared steps of the tests: the server replacement, bounded waits and what the screen shows. */
public class Support {

    public static void startServer() throws Exception {
        AppServer.start();
    }

    /** Idles the main looper until cond holds, 10 s at most, so that HTTP replies arrive. */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews under view, joined by newlines. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The texts of a list's rows, laid out as on a screen. */
    public static String rows(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return texts(list);
    }

    public static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The text of the latest toast, custom (CustomToast) or plain. */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        return t.getView() != null ? ((TextView) t.getView().findViewById(R.id.toast_error)).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /** The latest dialog on screen, progress dialogs left aside. */
    public static AlertDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog) && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
        }
        return null;
    }

    public static String dialogTitle() {
        AlertDialog d = dialog();
        return d == null ? null : String.valueOf(shadowOf(d).getTitle());
    }

    public static String dialogMessage() {
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    public static void clickDialog(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    /** Clicks an item of the list's selection action bar (restore_menu or backup_menu). */
    public static void action(ListView list, int id) throws Exception {
        Field mode = AbsListView.class.getDeclaredField("mChoiceActionMode");
        mode.setAccessible(true);
        ((ActionMode) mode.get(list)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The text of the Snackbar that the activity shows. Snackbars queue behind the one on screen
     * (an earlier test's too) until its exit animation has run, so the clock moves on a little.
     */
    public static String snack(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View bar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return bar == null ? null : ((TextView) bar).getText().toString();
    }

    public static PhoneBook phoneBook(String... people) {
        PhoneBook book = Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY).get();
        for (int i = 0; i < people.length; i += 2) book.people.add(new String[]{people[i], people[i + 1]});
        return book;
    }

    public static SharedPreferences prefs() {
        return app().getSharedPreferences("ccatsapp", Context.MODE_PRIVATE);
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Calls the server replacement directly, to put a test's data in place. */
    public static JSONObject post(String name, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(app().getString(R.string.server_path) + name).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    public static String newEmail() {
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Signs a new user up on the server, backs up the given name/number pairs, and stores the login as the app does. */
    public static String loggedInUser(String... contacts) throws Exception {
        startServer();
        String email = newEmail();
        String userID = post("signup.php", new JSONObject().put("fName", "Ann").put("lName", "Lee")
                .put("email", email).put("pass", "secret1")).getString("userID");
        if (contacts.length > 0) {
            org.json.JSONArray names = new org.json.JSONArray(), nums = new org.json.JSONArray();
            for (int i = 0; i < contacts.length; i += 2) {
                names.put(contacts[i]);
                nums.put(contacts[i + 1]);
            }
            post("conPut.php", new JSONObject().put("userID", userID).put("conNames", names).put("conNums", nums));
        }
        prefs().edit()
                .putString("userID", userID).putString("fName", "Ann").putString("lName", "Lee").putString("proEmail", email)
                .putInt("ppp", 1).commit();
        return userID;
    }
}
