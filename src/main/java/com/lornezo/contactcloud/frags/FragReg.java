/*
 * Shows a sign-up form, checks the entered fields on the device, and posts them as JSON, together
 * with the device's Firebase token, to the server's signup script. onCreateView inflates the
 * layout, initViews binds the widgets and helpers, and setListeners then routes clicks to onClick;
 * the listeners need the views that initViews binds. A sign-up click runs checkValidation, which
 * calls signUp only after every check passes and a network is found. When registration succeeds,
 * the user's data is saved to the "ccatsapp" preferences and control passes to ServerCons.
 */
package com.lornezo.contactcloud.frags;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lornezo.contactcloud.R;
import com.lornezo.contactcloud.activities.ServerCons;
import com.lornezo.contactcloud.activities.Starter;
import com.lornezo.contactcloud.utils.CustomToast;
import com.lornezo.contactcloud.utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FragReg extends Fragment implements View.OnClickListener {
    /**
     * These widget fields are static, so all instances share them, and each onCreateView rebinds
     * them to the most recently inflated layout.
     */
    private static EditText etConPass;
    private static EditText etEmail;
    private static EditText etFName;
    private static EditText etLName;
    private static EditText etPass;
    private static TextView login;
    private static Button signUpButton;
    private static CheckBox terms_conditions;
    private static View view;
    Context context;
    /**
     * Firebase instance token, read once in initViews and sent as "deviceID"; it is null if no
     * token has been issued yet.
     */
    String deviceID;
    /**
     * Editor of pref; signUp's success handler writes the registered user's details through it.
     */
    SharedPreferences.Editor ed;
    ProgressDialog pDialog;
    SharedPreferences pref;
    /**
     * Base URL from a string resource; signUp appends "signup.php" to it.
     */
    String server_path;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be assigned before initViews, because every findViewById there runs on it.
        view = inflater.inflate(R.layout.frag_reg, container, false);
        initViews();
        setListeners();
        return view;
    }

    private void initViews() {
        context = getActivity();
        deviceID = FirebaseInstanceId.getInstance().getToken();
        server_path = getString(R.string.server_path);
        pref = getActivity().getSharedPreferences("ccatsapp", Context.MODE_PRIVATE);
        ed = pref.edit();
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
        // The selector XML is parsed into a ColorStateList so both texts change colour by state;
        // any parse failure is ignored and the default colours stay.
        XmlResourceParser xrp = getResources().getXml(R.xml.text_selector);
        try {
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
            login.setTextColor(csl);
            terms_conditions.setTextColor(csl);
        } catch (Exception e) {
        }
    }

    private void setListeners() {
        signUpButton.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The sign-up button starts validation, and "already_user" switches to the login fragment
        // through a new Starter instance.
        switch (v.getId()) {
            case R.id.signUpBtn:
                checkValidation();
                return;
            case R.id.already_user:
                new Starter().replaceLoginFragment();
                return;
            default:
                return;
        }
    }

    private void checkValidation() {
        // The fields are read without trimming, so a field that holds only spaces counts as
        // filled.
        String stFName = etFName.getText().toString();
        String stLName = etLName.getText().toString();
        String getEmailId = etEmail.getText().toString();
        String getPassword = etPass.getText().toString();
        String getConfirmPassword = etConPass.getText().toString();
        Matcher m = Pattern.compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b").matcher(getEmailId);
        // The empty check runs first, so any blank field gets one combined message before the
        // email is tested.
        if (stFName.equals("") || stFName.length() == 0 || stLName.equals("") || stLName.length() == 0 || getEmailId.equals("") || getEmailId.length() == 0 || getPassword.equals("") || getPassword.length() == 0 || getConfirmPassword.equals("") || getConfirmPassword.length() == 0) {
            new CustomToast().Show_Toast(getActivity(), view, "All fields are required.");
            return;
        }
        if (!m.find()) {
            new CustomToast().Show_Toast(getActivity(), view, "Your Email Id is Invalid.");
            return;
        }
        // The match is exact and case-sensitive, so "Secret" and "secret" are rejected as
        // different.
        if (!getConfirmPassword.equals(getPassword)) {
            new CustomToast().Show_Toast(getActivity(), view, "Both password doesn't match.");
            return;
        }
        // The terms box is checked before the network; with no network a dialog is shown and no
        // request is made.
        if (!terms_conditions.isChecked()) {
            new CustomToast().Show_Toast(getActivity(), view, "Please select Terms and Conditions.");
        } else if (Utils.isNetAvailable(context)) {
            signUp(stFName, stLName, getEmailId, getPassword);
        } else {
            Utils.dialogNoNet(context);
        }
    }

    /**
     * Builds a JSON body with keys fName, lName, email, pass and deviceID.
     */
    private void signUp(final String stFName, final String stLName, final String getEmailId, String getPassword) {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonParams = new JSONObject();
        StringEntity entity = null;
        try {
            jsonParams.put("fName", stFName);
            jsonParams.put("lName", stLName);
            jsonParams.put("email", getEmailId);
            jsonParams.put("pass", getPassword);
            jsonParams.put("deviceID", deviceID);
            // If either exception is caught, entity stays null and the post still goes ahead with
            // it.
            entity = new StringEntity(jsonParams.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("url", server_path + "signup.php");
        // The dialog cannot be cancelled by the user; only onSuccess or onFailure closes it.
        pDialog.show();
        client.post(context, server_path + "signup.php", entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The dialog is cancelled first, so it closes even when parsing below throws.
                    pDialog.cancel();
                    String response = new String(responseBody, "UTF-8");
                    Log.i("Success", response);
                    JSONObject responseJSON = new JSONObject(response);
                    // "Status" is read as a string and parsed as an int; a non-numeric value or a
                    // missing "Status" or "msg" key throws and ends in the generic catch, which
                    // shows the "Something went wrong" toast.
                    String bit = responseJSON.getString("Status");
                    String resMsg = responseJSON.getString("msg");
                    Log.i("bit", bit);
                    // Success needs Status 1 and the exact message "Registered Successfully"; with
                    // Status 1 and any other message the method returns and shows nothing.
                    if (Integer.parseInt(bit) == 1) {
                        if (resMsg.contentEquals("Registered Successfully")) {
                            ed.putString("userID", responseJSON.getString("userID"));
                            ed.putString("fName", stFName);
                            ed.putString("lName", stLName);
                            ed.putString("proEmail", getEmailId);
                            // commit() writes synchronously, so the stored userID and profile are
                            // present before ServerCons starts and the host activity finishes.
                            ed.commit();
                            startActivity(new Intent(context, ServerCons.class));
                            getActivity().finish();
                            return;
                        }
                        return;
                    }
                    // For any other status, msg is compared with the known server messages; a
                    // message not listed here produces no feedback.
                    if (resMsg.contentEquals("Data Null")) {
                        Toast.makeText(context, "Data null", Toast.LENGTH_SHORT).show();
                    }
                    if (resMsg.contentEquals("Required Field Missing")) {
                        Toast.makeText(context, "Required Field Missing", Toast.LENGTH_SHORT).show();
                    }
                    if (resMsg.contentEquals("User Already Registered")) {
                        Utils.customDialog(context, "User already exit", "Your entered email address already registered. Please try with another email address.", "Got it");
                    }
                    if (resMsg.contentEquals("Invalid Request")) {
                        Toast.makeText(context, "Method Error", Toast.LENGTH_SHORT).show();
                    }
                    if (resMsg.contentEquals("Error Registering User")) {
                        Utils.customDialog(context, "Error", "Error Registering User. Please try again later.", "Got it");
                    }
                } catch (UnsupportedEncodingException e) {
                    Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                } catch (Exception e) {
                    Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Toast.makeText(context, "Server is not responding at the moment.\nPlease try again in a while.", Toast.LENGTH_SHORT).show();
                pDialog.cancel();
            }
        });
    }
}
