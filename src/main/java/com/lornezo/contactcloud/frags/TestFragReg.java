/*
 * Runs the sign-up screen. On creation it asks Firebase messaging for a token, prepares the shared
 * preferences and the progress dialog, and plays the same delayed fade-in as the login screen. A
 * sign-up click goes through checkValidation, which checks in order that all five fields are
 * filled, the email pattern, that both passwords match, that the terms box is ticked and that a
 * network is present, stopping at the first failure. signUp then posts the names, email, password
 * and the token held in deviceID to signup.php under server_path. On a successful reply it stores
 * the new userID with the typed names and email and opens ServerCons; server error messages are
 * shown as toasts or dialogs.
 */
package com.lornezo.contactcloud.frags;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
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

/**
 * The fragment is its own click listener, so the sign-up button and regLayout both route to
 * onClick.
 */
public class TestFragReg extends Fragment implements View.OnClickListener {
    /**
     * Static views are shared by every instance and replaced by each onCreateView.
     */
    private static View view;
    private static EditText etFName, etLName, etEmail, etPass, etConPass;
    private static TextView tvCompanyName, tvAppName;
    private static Button signUpButton;
    private static CheckBox terms_conditions;
    private static Animation shakeAnimation;
    LinearLayout loginLayout, topLayout;
    ConstraintLayout regLayout;
    private static CardView cvAppCard, cvRegCard;

    String server_path;
    Context context;
    ProgressDialog pDialog;
    SharedPreferences pref;
    SharedPreferences.Editor ed;
    /**
     * Filled asynchronously by the token listener in initViews and null until then; with a null
     * value, JSONObject.put leaves the deviceID key out of the request body.
     */
    String deviceID;

    /**
     * Public no-argument constructor, used by the login screen's new TestFragReg().
     */
    public TestFragReg() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.frag_reg_test, container, false);
        // initViews must run before setListeners, because setListeners uses signUpButton and
        // regLayout, which are found in initViews.
        initViews();
        setListeners();
        return view;
    }
    private void initViews() {

        // Must be set before the dialog and animations below, which use it.
        context = getActivity();
        final FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
        // Asked for once when the views are built; the token arrives later and is reused for
        // every sign-up attempt from this instance.
        firebaseMessaging.getToken().addOnSuccessListener(token -> deviceID = token);

        server_path = getString(R.string.server_path);
        // This is the same "ccatsapp" file the login screen reads, so a userID written here counts
        // as a session there.
        pref = getActivity().getSharedPreferences("ccatsapp", Context.MODE_PRIVATE);
        ed = pref.edit();

        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Signing Up. Please wait");
        pDialog.setCancelable(false);
        etFName = view.findViewById(R.id.etFirstName);
        etLName = view.findViewById(R.id.etLastName);
        etEmail = view.findViewById(R.id.etEmailIdSU);
        etPass = view.findViewById(R.id.etPassSU);
        etConPass = view.findViewById(R.id.etConfPass);
        signUpButton = view.findViewById(R.id.signUpBtn);
        // loginLayout is the view that shakes on every failed check in checkValidation.
        loginLayout = view.findViewById(R.id.login_layoutNew);
        terms_conditions = view.findViewById(R.id.terms_conditions);

        // Load ShakeAnimation
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.shake);

        tvCompanyName = view.findViewById(R.id.tvCompanyName);
        cvAppCard  = view.findViewById(R.id.cvAppCard);
        tvAppName = view.findViewById(R.id.tvAppName);
        cvRegCard = view.findViewById(R.id.cvRegCard);
        topLayout = view.findViewById(R.id.topLayout);
        regLayout = view.findViewById(R.id.regLayout);

        // Hidden until the delayed runnable makes them visible and fades them in about 1000 ms
        // later.
        tvCompanyName.setVisibility(View.INVISIBLE);
        cvAppCard.setVisibility(View.INVISIBLE);
        tvAppName.setVisibility(View.INVISIBLE);
        cvRegCard.setVisibility(View.INVISIBLE);
        regLayout.setVisibility(View.INVISIBLE);
        Animation fadeIN = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        Animation bottomDownAnimation = AnimationUtils.loadAnimation(context,
                R.anim.bottom_down);
        topLayout.startAnimation(bottomDownAnimation);

        // The no-argument Handler uses the current thread's looper, so the fade-in runs on the UI
        // thread after the delay.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                tvCompanyName.setVisibility(View.VISIBLE);
                tvCompanyName.startAnimation(fadeIN);
                tvAppName.setVisibility(View.VISIBLE);
                tvAppName.startAnimation(fadeIN);
                regLayout.setVisibility(View.VISIBLE);
                regLayout.startAnimation(fadeIN);
                cvAppCard.setVisibility(View.VISIBLE);
                cvAppCard.startAnimation(fadeIN);
                cvRegCard.setVisibility(View.VISIBLE);
                cvRegCard.startAnimation(fadeIN);
            }
        }, 1000);

    }

    // Set Listeners
    private void setListeners() {
        signUpButton.setOnClickListener(this);
        regLayout.setOnClickListener(this);
    }

    // Handle clicks on buttons
    @Override
    public void onClick(View v) {

        // Only the two views registered in setListeners reach this switch; other ids have no
        // effect.
        switch (v.getId()) {

            case R.id.signUpBtn:
                checkValidation();
                break;

            // A tap on regLayout calls replaceLoginFragment on a new Starter instance.
            case R.id.regLayout:

                // Replace login fragment
                new Starter().replaceLoginFragment();
        }
    }

    // Check Validation before sign up
    private void checkValidation() {
        // Get all edittext texts
        String getFullName = etFName.getText().toString();
        String getLastName = etLName.getText().toString();
        String getEmailId = etEmail.getText().toString();
        String getPassword = etPass.getText().toString();
        String getConfirmPassword = etConPass.getText().toString();


        Pattern p = Pattern.compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b");

        // Same pattern as login: an embedded address is accepted, and the top-level part must be
        // at least 2 letters.
        Matcher m = p.matcher(getEmailId);

        // Check if any field is empty
        if (getFullName.equals("") || getFullName.length() == 0
                || getLastName.equals("") || getLastName.length() == 0
                || getEmailId.equals("") || getEmailId.length() == 0
                || getPassword.equals("") || getPassword.length() == 0
                || getConfirmPassword.equals("") || getConfirmPassword.length() == 0)
        {
            // Each failed check shakes loginLayout and shows one message, then stops; the later
            // checks are not run.
            loginLayout.startAnimation(shakeAnimation);
            new CustomToast().Show_Toast(getActivity(), view,
                    "All fields are required.");
        }
        // Check if email id valid or not
        else if (!m.find())
        {
            loginLayout.startAnimation(shakeAnimation);
            new CustomToast().Show_Toast(getActivity(), view,
                    "Your Email Id is Invalid.");
        }
        // Check if both password should be equal
        else if (!getConfirmPassword.equals(getPassword))
        {
            loginLayout.startAnimation(shakeAnimation);
            new CustomToast().Show_Toast(getActivity(), view,
                    "Both password doesn't match.");
        }
        // Make sure user should check Terms and Conditions checkbox
        else if (!terms_conditions.isChecked())
        {
            loginLayout.startAnimation(shakeAnimation);
            new CustomToast().Show_Toast(getActivity(), view,
                    "Please select Terms and Conditions.");
        }
        // Else do signup
        else if(Utils.isNetAvailable(context))
        {
            // Reached only when every earlier check has passed and a network is available.
            signUp(getFullName, getLastName, getEmailId, getPassword);
        } else {
            // No request is made without a network.
            Utils.dialogNoNet(context);
        }

    }
    /**
     * Same request and reply pattern as the login screen: build a JSON body, show the dialog,
     * post, and handle the result in the callbacks.
     */
    private void signUp(String fName, String lName, String emailID, String pass) {
        AsyncHttpClient client = new AsyncHttpClient();

        StringEntity stringEntity = null;
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("fName", fName);
            jsonParams.put("lName", lName);
            jsonParams.put("email", emailID);
            jsonParams.put("pass", pass);
            // deviceID is read at this moment, so a token that arrived after initViews is
            // included; one that has not arrived yet is not.
            jsonParams.put("deviceID", deviceID);
            stringEntity = new StringEntity(jsonParams.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("url", server_path + "signup.php");
        // The non-cancelable dialog stays until one of the callbacks below cancels it.
        pDialog.show();
        client.post(context, server_path + "signup.php", stringEntity,
                "application/json", new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // Closed before parsing, so a bad reply still releases the screen.
                            pDialog.cancel();
                            String strResponse = new String(responseBody, "UTF-8");
                            Log.i("Success", strResponse);

                            JSONObject object = new JSONObject(strResponse);
                            String bit = object.getString("Status");
                            String msg = object.getString("msg");
                            Log.i("bit", bit);
                            // A non-numeric Status throws here and ends in the generic error
                            // toast.
                            int status = Integer.parseInt(bit);
                            if (status == 1) {
                                // Status 1 with any other msg gives no visible result and leaves
                                // the form as it is.
                                if (msg.contentEquals("Registered Successfully")) {
                                    // Only userID comes from the reply; the names and email are
                                    // the values just typed. profileStatus and proNum are not
                                    // written here, so values from an earlier login stay in the
                                    // file.
                                    ed.putString("userID", object.getString("userID"));
                                    ed.putString("fName", fName);
                                    ed.putString("lName", lName);
                                    ed.putString("proEmail", emailID);
                                    // commit writes synchronously, so the userID is stored before
                                    // ServerCons starts and the host activity finishes.
                                    ed.commit();
                                    startActivity(new Intent(context, ServerCons.class));
                                    getActivity().finish();
                                }
                            }
                            else {
                                // Each if compares msg with a different exact string, so at most
                                // one matches; an unrecognised msg shows nothing.
                                if (msg.contentEquals("Data Null"))
                                    Toast.makeText(context, "Data null", Toast.LENGTH_SHORT).show();
                                if (msg.contentEquals("Required Field Missing"))
                                    Toast.makeText(context, "Required Field Missing", Toast.LENGTH_SHORT).show();
                                if (msg.contentEquals("User Already Registered")) {
                                    // A duplicate email is shown as a dialog with a "Got it"
                                    // button instead of a toast.
                                    Utils.customDialog(context, "User already exit",
                                            "Your entered email address already registered. Please login with this email address or try registration with another email address.", "Got it");
                                }
                                if (msg.contentEquals("Invalid Request"))
                                    Toast.makeText(context, "Method Error", Toast.LENGTH_SHORT).show();
                                if (msg.contentEquals("Error Registering User"))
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
                    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                        Toast.makeText(context, "Server is not responding at the moment.\nPlease try again in a while.", Toast.LENGTH_SHORT).show();
                        pDialog.cancel();
                    }
                });

    }

}
