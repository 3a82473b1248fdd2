/*
 * Runs the sign-in screen. If the "ccatsapp" preferences file already holds a non-empty userID, it
 * opens ServerCons and finishes the host activity at once; otherwise it builds the views, plays an
 * entrance animation and waits for clicks. A login click goes through checkValidation, which
 * checks the fields, the email format and connectivity, then fetches a Firebase messaging token
 * and calls login. login posts a JSON body to login.php under the server_path string resource and,
 * on a successful reply, writes the user's profile into the preferences before leaving the screen.
 * The other two clicks swap this fragment for the registration or forgot-password fragment in
 * frameContainer.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lornezo.contactcloud.R;
import com.lornezo.contactcloud.activities.ServerCons;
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
 * The fragment is its own click listener, so setListeners registers this and every click is routed
 * through onClick.
 */
public class TestFragLogin extends Fragment implements View.OnClickListener{
    /**
     * Static, so it is shared by all instances and overwritten by each onCreateView; initViews and
     * the response callbacks reach views through it.
     */
    private static View view;

    TextView tvCompanyName, tvAppName, tvRegText, tvForgotPassNew;
    CardView cvAppCard, cvLoginCard;

    /**
     * Static fields assigned in initViews; checkValidation reads the typed email and password from
     * them.
     */
    private static EditText emailID, password;
    private static AppCompatButton loginButton;
    LinearLayout loginLayout, topLayout;
    ConstraintLayout regLayout;
    private static Animation shakeAnimation;
    /**
     * Assigned in initViews and used by onClick to replace the content of frameContainer.
     */
    private static FragmentManager fragmentManager;
    /**
     * Base address from the server_path string resource; the endpoint file name is appended to it,
     * giving base + "login.php".
     */
    String server_path;
    Context context;
    ProgressDialog pDialog;
    /**
     * Private preferences file "ccatsapp"; ed writes the logged-in user's fields into it after a
     * successful login.
     */
    SharedPreferences pref;
    SharedPreferences.Editor ed;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.test_frag_login, container,
                false);
        // Kept for the dialog, toasts, intents and the HTTP call, all of which need a Context.
        context = getActivity();
        server_path = getString(R.string.server_path);

        pref = getActivity().getSharedPreferences("ccatsapp", Context.MODE_PRIVATE);
        ed = pref.edit();
        // Not cancelable, so the user cannot dismiss it while a request runs; only onSuccess or
        // onFailure closes it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Authenticating. Please wait");
        pDialog.setCancelable(false);
        // A stored userID counts as an existing session. In that case initViews and setListeners
        // are skipped, so the returned view has no listeners attached.
        if (!pref.getString("userID", "").contentEquals("")) {
            startActivity(new Intent(context, ServerCons.class));
            // finish() removes the host activity, so returning from ServerCons does not land on
            // this screen.
            getActivity().finish();
        }
        else {
            initViews();
            setListeners();
        }
        return view;

    }

    // Initialize the views
    private void initViews() {
        // The activity's fragment manager is needed because the replacements in onClick target the
        // activity's frameContainer.
        fragmentManager = getActivity().getSupportFragmentManager();

        topLayout = view.findViewById(R.id.topLayout);
        tvCompanyName = view.findViewById(R.id.tvCompanyName);
        tvAppName = view.findViewById(R.id.tvAppName);
        tvRegText = view.findViewById(R.id.tvRegText);
        tvForgotPassNew = view.findViewById(R.id.tvForgotPassNew);
        emailID = view.findViewById(R.id.etEmailNew);
        password = view.findViewById(R.id.etPassNew);

        loginButton = view.findViewById(R.id.btnLoginNew);

        // Load ShakeAnimation
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.shake);

        loginLayout = view.findViewById(R.id.login_layoutNew);
        cvAppCard = view.findViewById(R.id.cvAppCard);
        cvLoginCard = view.findViewById(R.id.cvLoginCard);
        regLayout = view.findViewById(R.id.regLayout);

        //Hide all view
        tvCompanyName.setVisibility(View.INVISIBLE);
        cvAppCard.setVisibility(View.INVISIBLE);
        tvAppName.setVisibility(View.INVISIBLE);
        cvLoginCard.setVisibility(View.INVISIBLE);
        regLayout.setVisibility(View.INVISIBLE);
        tvRegText.setVisibility(View.INVISIBLE);

        // One fadeIN instance is started on all six views in the delayed runnable, so they fade in
        // together.
        Animation fadeIN = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        Animation bottomDownAnimation = AnimationUtils.loadAnimation(context,
                R.anim.bottom_down);
        // Only topLayout animates at once; the other views stay invisible until the delayed
        // runnable runs.
        topLayout.startAnimation(bottomDownAnimation);

        // The no-argument Handler uses the current thread's looper, so the runnable runs on the UI
        // thread about 1000 ms later.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                tvCompanyName.setVisibility(View.VISIBLE);
                tvCompanyName.startAnimation(fadeIN);
                tvAppName.setVisibility(View.VISIBLE);
                tvAppName.startAnimation(fadeIN);
                tvRegText.setVisibility(View.VISIBLE);
                tvRegText.startAnimation(fadeIN);
                cvAppCard.setVisibility(View.VISIBLE);
                cvAppCard.startAnimation(fadeIN);
                cvLoginCard.setVisibility(View.VISIBLE);
                cvLoginCard.startAnimation(fadeIN);
                regLayout.setVisibility(View.VISIBLE);
                regLayout.startAnimation(fadeIN);
            }
        }, 1000);

    }
    // Set Listeners over buttons
    private void setListeners() {
        loginButton.setOnClickListener(this);
        regLayout.setOnClickListener(this);
        tvForgotPassNew.setOnClickListener(this);
    }

    // Handle clicks on buttons
    @Override
    public void onClick(View v) {

        // Only the three views registered in setListeners reach this switch; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.btnLoginNew:
                checkValidation(); // Call check validation method
                break;
            case R.id.regLayout:

                // No addToBackStack call is made, so this fragment is removed from frameContainer
                // rather than kept on the back stack.
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.right_enter, R.anim.left_out)
                        .replace(R.id.frameContainer, new TestFragReg(),
                                "TestFragReg").commit();
                break;
            case R.id.tvForgotPassNew:
                Log.e("forgot pass", "reached");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.right_enter, R.anim.left_out)
                        .replace(R.id.frameContainer, new FragForgotPass(),
                                "FragForgotPass").commit();
                break;
        }
    }

    // Check Validation Method
    private void checkValidation() {

        // Get email id and password
        String getEmailId = emailID.getText().toString();
        String getPassword = password.getText().toString();

        // Check pattern for email id
        Pattern p = Pattern.compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b");

        Matcher m = p.matcher(getEmailId);

        // Check for both field is empty or not
        if (getEmailId.equals("") || getEmailId.length() == 0
                || getPassword.equals("") || getPassword.length() == 0) {
            loginLayout.startAnimation(shakeAnimation);
            new CustomToast().Show_Toast(getActivity(), view,
                    "Email ID or Password not entered.");
        }
        // Check if email id is valid or not
        else if (!m.find())
        {
            loginLayout.startAnimation(shakeAnimation);
            new CustomToast().Show_Toast(getActivity(), view,
                    "Please Enter a valid Email ID.");
        }
        // Else do login
        else if(Utils.isNetAvailable(context))
        {
            // The deviceID value is taken only after validation and the connectivity check have
            // both passed. Without a token the request goes without a deviceID.
            final FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
            // getToken is asynchronous, so login runs later from the completion listener, after
            // checkValidation has returned.
            firebaseMessaging.getToken().addOnCompleteListener(task ->
                    login(getEmailId, getPassword, task.isSuccessful() ? task.getResult() : null));
        } else {
            // Reached only when both fields pass but no network is found; nothing is sent.
            Utils.dialogNoNet(context);
        }

    }
    /**
     * Builds the request body, shows the progress dialog and posts; the whole outcome is handled
     * in the response handler callbacks.
     */
    private void login(final String emailID, String password, String deviceID) {

        AsyncHttpClient client = new AsyncHttpClient();
        StringEntity stringEntity = null;

        // Body sent as JSON with the keys email, pass and deviceID.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("email", emailID);
            jsonParams.put("pass", password);
            jsonParams.put("deviceID", deviceID);
            stringEntity = new StringEntity(jsonParams.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("url", server_path + "login.php");
        // Shown just before the post; each callback below cancels it.
        pDialog.show();
        client.post(context, server_path + "login.php", stringEntity,
                "application/json", new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // Cancelled first, so the dialog closes even if parsing the reply
                            // throws.
                            pDialog.cancel();
                            String strResponse = new String(responseBody, "UTF-8");
                            Log.i("Success", strResponse);

                            JSONObject object = new JSONObject(strResponse);
                            // Status arrives as a string and is parsed to an int; a non-numeric
                            // value throws NumberFormatException, which falls to the generic catch
                            // and its toast.
                            String bit = object.getString("Status");
                            String msg = object.getString("msg");
                            Log.i("bit", bit);
                            int status = Integer.parseInt(bit);
                            // Status 1 with any msg other than "Login Successfully" gives no
                            // visible result and leaves the form as it is.
                            if (status == 1) {
                                if (msg.contentEquals("Login Successfully")) {
                                    // getString throws when a key is absent, so a success reply
                                    // missing any of these fields ends in the generic error toast
                                    // before commit is reached.
                                    ed.putString("userID", object.getString("userID"));
                                    ed.putString("fName", object.getString("fName"));
                                    ed.putString("lName", object.getString("lName"));
                                    ed.putString("profileStatus", object.getString("profileStatus"));
                                    // The email typed by the user is stored, not a value from the
                                    // reply.
                                    ed.putString("proEmail", emailID);
                                    // contactNum is required in the reply; an empty value is
                                    // written as an empty proNum.
                                    if (object.getString("contactNum").length() > 0)
                                        ed.putString("proNum", object.getString("contactNum"));
                                    else
                                        ed.putString("proNum", "");
                                    // commit writes synchronously, so the userID is on disk before
                                    // ServerCons starts.
                                    ed.commit();
                                    // Only profileStatus "1" leaves this screen. Any other value
                                    // stays here, keeps no userID and shows the deleted-account toast.
                                    if (object.getString("profileStatus").contentEquals("1")) {
                                        startActivity(new Intent(context, ServerCons.class));
                                        getActivity().finish();
                                    }
                                    else {
                                        // Removing userID stops onCreateView from treating the
                                        // next launch as logged in; the other profile fields stay
                                        // stored.
                                        ed.remove("userID").commit();
                                        Toast.makeText(context, "You account is deleted on your request.", Toast.LENGTH_LONG).show();
                                    }

                                }
                            }
                            else {
                                // Each known error msg has its own message; an unrecognised msg
                                // with a status other than 1 shows nothing.
                                if (msg.contentEquals("Data Null"))
                                    Toast.makeText(context, "Data null", Toast.LENGTH_SHORT).show();
                                if (msg.contentEquals("Required Field Missing"))
                                    Toast.makeText(context, "Required Field Missing", Toast.LENGTH_SHORT).show();
                                if (msg.contentEquals("Invalid Request"))
                                    Toast.makeText(context, "Method Error", Toast.LENGTH_SHORT).show();
                                if (msg.contentEquals("Invalid User")) {
                                    // Only the wrong-credentials case uses the custom toast bound
                                    // to this fragment's view, like the validation messages.
                                    new CustomToast().Show_Toast(getActivity(), view,
                                            "Email or Password is not correct.");
                                }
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
