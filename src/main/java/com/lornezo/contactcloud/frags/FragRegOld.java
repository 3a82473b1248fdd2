/*
 * Shows the sign-up form. It checks the typed names, email, matching passwords and terms box, then
 * posts them with this device's Firebase messaging token as JSON to the server's signup.php. A
 * successful reply stores the new user id and profile fields in the "ccatsapp" preferences, opens
 * ServerCons and finishes the hosting activity; other replies become toasts or dialogs. initViews
 * must run before setListeners because it assigns the static view fields that the listeners attach
 * to. The token arrives asynchronously from Firebase, so signUp sends whatever value deviceID
 * holds at the moment of the tap.
 */
package com.lornezo.contactcloud.frags;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lornezo.contactcloud.R;
import com.lornezo.contactcloud.activities.ServerCons;
import com.lornezo.contactcloud.activities.Starter;
import com.lornezo.contactcloud.utils.CustomToast;
import com.lornezo.contactcloud.utils.Utils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FragRegOld extends Fragment implements View.OnClickListener {
    private static View view;

    /**
     * These static view references are shared by every instance and follow the most recently
     * inflated layout.
     */
    private static EditText etFName, etLName, etEmail, etPass, etConPass;
    private static Button signUpButton;
    private static TextView login;
    private static CheckBox terms_conditions;
    String server_path, deviceID;
    SharedPreferences.Editor ed;
    SharedPreferences pref;
    ProgressDialog pDialog;
    Context context;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FragRegOld() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.frag_reg, container, false);
        // Runs after view is assigned, because initViews finds every child view through it.
        initViews();
        setListeners();

        return view;
    }

    // Initialize all views
    private void initViews() {
        context = getActivity();
        // deviceID stays null until the token request succeeds; no failure listener is attached,
        // so a failed request leaves it null.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> deviceID = token);
        server_path = getString(R.string.server_path);
        pref = getActivity().getSharedPreferences("ccatsapp", Context.MODE_PRIVATE);
        ed = pref.edit();

        // The user cannot cancel this dialog; only the signup response callbacks close it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Signing Up. Please wait");
        pDialog.setCancelable(false);

        etFName = view.findViewById(R.id.etFirstName);
        etLName = view.findViewById(R.id.etLastName);
        etEmail = view.findViewById(R.id.etEmailIdSU);
        etPass = view.findViewById(R.id.etPasswSU);
        etConPass = view.findViewById(R.id.etConfPass);

        signUpButton = view.findViewById(R.id.signUpBtn);
        login = view.findViewById(R.id.already_user);

        terms_conditions = view.findViewById(R.id.terms_conditions);

        // Setting text selector over textviews
        XmlResourceParser xrp = getResources().getXml(R.xml.text_selector);
        try {
            ColorStateList csl = ColorStateList.createFromXml(getResources(),
                    xrp);

            login.setTextColor(csl);
            terms_conditions.setTextColor(csl);
        } catch (Exception e) {
        }
    }

    // Set Listeners
    private void setListeners() {
        signUpButton.setOnClickListener(this);
        login.setOnClickListener(this);

    }

    // Set onClickListener
    @Override
    public void onClick(View v) {

        // The login link switches to the login fragment, and the sign-up button starts validation.
        int id = v.getId();
        if (id == R.id.already_user) {
            // Replace login fragment
            new Starter().replaceLoginFragment();
        } else if (id == R.id.signUpBtn) {
            checkValidation();
        }

    }

    // Check Validation before sign up
    private void checkValidation() {
        // Get all edittext texts
        String getFName = etFName.getText().toString();
        String getLName = etLName.getText().toString();
        String getEmailId = etEmail.getText().toString();
        String getPassword = etPass.getText().toString();
        // All five values are read as typed, without trimming. A field holding only spaces
        // therefore counts as filled, and the two passwords must match character for character.
        String getConfirmPassword = etConPass.getText().toString();

        // Pattern for email id validation
        Pattern p = Pattern.compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b");

        // Match the pattern
        Matcher m = p.matcher(getEmailId);

        // Check if any field is empty
        if (getFName.equals("") || getFName.length() == 0
                || getLName.equals("") || getLName.length() == 0
                || getEmailId.equals("") || getEmailId.length() == 0
                || getPassword.equals("") || getPassword.length() == 0
                || getConfirmPassword.equals("")
                || getConfirmPassword.length() == 0)

            new CustomToast().Show_Toast(getActivity(), view,
                    "All fields are required.");

        // Check if email id valid or not
        else if (!m.find())
            new CustomToast().Show_Toast(getActivity(), view,
                    "Your Email Id is Invalid.");

            // Check if both password should be equal
        else if (!getConfirmPassword.equals(getPassword))
            new CustomToast().Show_Toast(getActivity(), view,
                    "Both password doesn't match.");

            // Make sure user should check Terms and Conditions checkbox
        else if (!terms_conditions.isChecked())
            new CustomToast().Show_Toast(getActivity(), view,
                    "Please select Terms and Conditions.");

            // Else do signup
        else {
            // Reached only when every field is filled, the email matches the pattern, both
            // passwords are equal and the terms box is checked. For example, passwords "abc1" and
            // "abc2" stop earlier at the mismatch toast. Without a connection, a no-network dialog
            // appears instead.
            if (Utils.isNetAvailable(context)) {
                signUp(getFName, getLName, getEmailId, getPassword);
            } else {
                Utils.dialogNoNet(context);
            }
        }
    }

    /**
     * The names and email are final because the success callback stores them; the password is only
     * sent and never stored locally.
     */
    private void signUp(final String firstName, final String lastName, final String email, String password) {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject obj = new JSONObject();
        StringEntity entity = null;
        try {
            obj.put("fName", firstName);
            obj.put("lName", lastName);
            obj.put("email", email);
            obj.put("pass", password);
            // If the token has not arrived yet, deviceID is null, and JSONObject.put with a null
            // value leaves the "deviceID" key out of the body.
            obj.put("deviceID", deviceID);
            entity = new StringEntity(obj.toString());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("url", server_path + "signup.php");
        // Shown before posting so the form stays blocked until a callback cancels it.
        pDialog.show();
        client.post(context, server_path + "signup.php", entity,
                "application/json", new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        try {
                            // Cancelled first so the dialog closes even if the parsing below
                            // throws.
                            pDialog.cancel();
                            String response = new String(bytes, "UTF-8");
                            Log.i("Success", response);

                            // The reply needs "Status" and "msg" fields. A missing key, a body
                            // that is not JSON or a Status that is not a number throws and ends in
                            // the generic toast.
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("Status");
                            String msg = obj.getString("msg");

                            Log.i("bit", status);

                            if (Integer.parseInt(status) == 1) {

                                // Only this exact message with status 1 stores the profile and
                                // moves on; status 1 with any other message does nothing.
                                if (msg.contentEquals("Registered Successfully")) {
                                    // userID comes from the reply. If it is missing, getString
                                    // throws before any put runs, so no partial profile is
                                    // committed.
                                    ed.putString("userID", obj.getString("userID"));
                                    ed.putString("fName", firstName);
                                    ed.putString("lName", lastName);
                                    ed.putString("proEmail", email);
                                    // commit writes synchronously, so the saved profile is on disk
                                    // before ServerCons starts.
                                    ed.commit();

                                    Intent intentChooseServer = new Intent(context, ServerCons.class);
                                    startActivity(intentChooseServer);
                                    // Finishing the hosting activity means pressing back from
                                    // ServerCons does not return to this form.
                                    getActivity().finish();
                                }

                            } else {
                                // The error messages form one else-if chain; a message not listed
                                // here gives no feedback beyond the closed dialog.
                                if (msg.contentEquals("Data Null")) {
                                    Toast.makeText(context, "Data null",
                                            Toast.LENGTH_SHORT).show();

                                } else if (msg.contentEquals("Required Field Missing")) {
                                    Toast.makeText(context, "Required Field Missing",
                                            Toast.LENGTH_SHORT).show();

                                } else if (msg.contentEquals("User Already Registered")) {
                                    Utils.customDialog(context, "User already exit",
                                            "Your entered email address already registered. Please try with another email address.", "Got it");

                                } else if (msg.contentEquals("Invalid Request")) {
                                    Toast.makeText(context, "Method Error",
                                            Toast.LENGTH_SHORT).show();

                                } else if (msg.contentEquals("Error Registering User")) {
                                    Utils.customDialog(context, "Error",
                                            "Error Registering User. Please try again later.", "Got it");

                                }
                            }

                        } catch (UnsupportedEncodingException e1) {
                            Toast.makeText(context, "Something went wrong. Please try again later.",
                                    Toast.LENGTH_SHORT).show();
                            e1.printStackTrace();
                        } catch (Exception e2) {
                            Toast.makeText(context, "Something went wrong. Please try again later.",
                                    Toast.LENGTH_SHORT).show();
                            e2.printStackTrace();
                        }
                    }

                    // Called on network failures and unsuccessful HTTP statuses. It toasts and
                    // closes the dialog and leaves the form filled, so the user can try again.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes,
                                          Throwable throwable) {
                        Toast.makeText(context, "Server is not responding at the moment.\nPlease try again in a while.",
                                Toast.LENGTH_SHORT).show();
                        pDialog.cancel();
                    }
                });
    }
}
