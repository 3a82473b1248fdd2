/*
 * Replacement for Contact Cloud's own server, which can't be had here: a small HTTP server on
 * loopback that answers the app's POSTs of JSON (login.php, signup.php, forgotPass.php, conGet.php,
 * conPut.php, conDelete.php, delAcc.php, editPro.php) with {"Status", "msg", ...} as the app's
 * handlers read them. It keeps its users and their contacts in memory while it runs; every reply
 * is computed from the request and that state. There is no mail server: recovery mails go to its log.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppServer {
    /** The port that R.string.server_path names. */
    public static final int PORT = 8642;
    private static HttpServer running;
    private static AppServer app;

    static class User {
        String userID, fName, lName, email, password, contactNum = "", profileStatus = "1", deviceID;
        final List<String[]> contacts = new ArrayList<>(); // {conID, conName, conNum}
    }

    private final Map<String, User> users = new LinkedHashMap<>(); // by userID
    private int nextUserID = 1, nextConID = 1;

    /** Starts the server once per process; a port already bound means one is running. */
    public static synchronized void start() throws IOException {
        if (running != null) return;
        try {
            running = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            return;
        }
        app = new AppServer();
        running.createContext("/", app::handle);
        running.start();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Server replacement listening on http://127.0.0.1:" + PORT + "/");
    }

    /** The device ID that the user with this email last sent, which the server keeps for its pushes. */
    public static String deviceID(String email) {
        synchronized (app) {
            User user = app.byEmail(email);
            return user == null ? null : user.deviceID;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().replaceFirst(".*/", "");
        JSONObject reply;
        synchronized (this) {
            try {
                reply = answer(name, ex.getRequestMethod(), new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject reply(String status, String msg) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("Status", status);
        o.put("msg", msg);
        return o;
    }

    JSONObject answer(String name, String method, String body) throws JSONException {
        if (!method.equals("POST")) return reply("0", "Invalid Request");
        JSONObject req;
        try {
            req = new JSONObject(body);
        } catch (Exception e) {
            return reply("0", name.equals("conPut.php") ? "Data Null Test" : "Data Null");
        }
        String[] required = switch (name) {
            case "login.php" -> new String[]{"email", "pass"};
            case "signup.php" -> new String[]{"fName", "lName", "email", "pass"};
            case "forgotPass.php" -> new String[]{"email"};
            case "conPut.php" -> new String[]{"userID", "conNames", "conNums"};
            case "editPro.php" -> new String[]{"userID", "changedItem"};
            case "conGet.php", "conDelete.php", "delAcc.php" -> new String[]{"userID"};
            default -> null;
        };
        if (required == null) return reply("0", "Invalid Request");
        for (String field : required) {
            if (req.optString(field, "").isEmpty()) return reply("0", "Required Field Missing");
        }
        if (name.equals("login.php") || name.equals("signup.php") || name.equals("forgotPass.php")) {
            return account(name, req, byEmail(req.getString("email")));
        }
        User user = users.get(req.getString("userID"));
        if (user == null) return reply("0", "Invalid User");
        return switch (name) {
            case "conGet.php" -> conGet(user);
            case "conPut.php" -> conPut(user, req);
            case "conDelete.php" -> {
                boolean had = !user.contacts.isEmpty();
                user.contacts.clear();
                yield reply("1", had ? "All Contacts Deleted" : "No Contacts");
            }
            case "delAcc.php" -> {
                user.profileStatus = "0";
                yield reply("1", "Profile Deleted");
            }
            default -> editPro(user, req);
        };
    }

    private User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    private JSONObject account(String name, JSONObject req, User user) throws JSONException {
        if (name.equals("signup.php")) {
            if (user != null) return reply("0", "User Already Registered");
            user = new User();
            user.userID = String.valueOf(nextUserID++);
            user.fName = req.getString("fName");
            user.lName = req.getString("lName");
            user.email = req.getString("email");
            user.password = req.getString("pass");
            user.deviceID = req.optString("deviceID");
            users.put(user.userID, user);
            return reply("1", "Registered Successfully").put("userID", user.userID);
        }
        if (name.equals("forgotPass.php")) {
            if (user == null) return reply("0", "User Not Found");
            System.out.println("[mail] to " + user.email + ": reset your Contact Cloud password with code "
                    + UUID.randomUUID().toString().substring(0, 8));
            return reply("1", "Mail sent");
        }
        if (user == null || !user.password.equals(req.getString("pass"))) return reply("0", "Invalid User");
        user.deviceID = req.optString("deviceID", user.deviceID);
        return reply("1", "Login Successfully").put("userID", user.userID).put("fName", user.fName)
                .put("lName", user.lName).put("profileStatus", user.profileStatus).put("contactNum", user.contactNum);
    }

    private JSONObject conGet(User user) throws JSONException {
        if (user.contacts.isEmpty()) return reply("1", "No Contacts");
        JSONArray list = new JSONArray();
        for (String[] c : user.contacts) {
            list.put(new JSONObject().put("conID", c[0]).put("conName", c[1]).put("conNum", c[2]));
        }
        return reply("1", "All Contacts").put("Count", String.valueOf(user.contacts.size())).put("Contacts", list);
    }

    private JSONObject conPut(User user, JSONObject req) throws JSONException {
        JSONArray names = req.optJSONArray("conNames"), nums = req.optJSONArray("conNums");
        if (names == null || nums == null || names.length() != nums.length()) return reply("0", "Data Null Test");
        for (int i = 0; i < names.length(); i++) {
            user.contacts.add(new String[]{String.valueOf(nextConID++), names.getString(i), nums.getString(i)});
        }
        return reply("1", "Contact Added Successfully");
    }

    private JSONObject editPro(User user, JSONObject req) throws JSONException {
        String item = req.getString("changedItem");
        String key = item.equals("ph") ? "proNum" : item.equals("pass") ? "proPass" : null;
        if (key == null || req.optString(key, "").isEmpty()) return reply("0", "Required Field Missing");
        if (key.equals("proNum")) user.contactNum = req.getString(key);
        else user.password = req.getString(key);
        return reply("1", "Profile Updated");
    }
}
