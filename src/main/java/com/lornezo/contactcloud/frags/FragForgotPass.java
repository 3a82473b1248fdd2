/*
 * Shows the password-recovery screen. It animates the header in, checks the typed email, posts it
 * as JSON to the server's forgotPass.php, and turns the JSON reply into a dialog or toast.
 * onCreateView inflates the layout, then initViews, loadAds and setListeners bind the views, start
 * the intro animation, request a banner ad and attach the click handler. A tap runs
 * submitButtonTask, which calls submitForPassReq only after the email passes the empty, pattern
 * and network checks. The progress dialog is shown before the request and cancelled in both the
 * success and failure callbacks.
 */
package com.lornezo.contactcloud.frags;

import android.app.ProgressDialog;
import android.content.Context;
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
import androidx.fragment.app.Fragment;

import com.lornezo.contactcloud.R;
import com.lornezo.contactcloud.utils.CustomToast;
import com.lornezo.contactcloud.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FragForgotPass extends Fragment implements View.OnClickListener {
    /**
     * These view references are static, so every instance shares them and they point at the views
     * of whichever instance last ran onCreateView.
     */
    private static View view;
    private static EditText etEmail;
    private static AppCompatButton btnSubmit;
    private static Animation shakeAnimation;
    Context context;
    TextView tvCompanyName, tvAppName;
    CardView cvAppCard, cvLoginCard;
    String server_path;
    SharedPreferences.Editor ed;
    SharedPreferences pref;
    ProgressDialog pDialog;
    LinearLayout forgetPassLayout, topLayout;
    AdView adView;
    AdRequest adRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.frag_forgot_pass, container, false);
        // view must be assigned before initViews, which finds every child view through it.
        initViews();
        loadAds(view);
        setListeners();

        return view;
    }

    // Initialize the views
    private void initViews() {
        context = getActivity();
        server_path = getString(R.string.server_path);
        // Opens the same "ccatsapp" preference file that the registration screen writes to; this
        // screen only creates the editor and writes nothing.
        pref = getActivity().getSharedPreferences("ccatsapp", Context.MODE_PRIVATE);
        ed = pref.edit();

        // The dialog cannot be cancelled, so back does not dismiss it while a request is running;
        // only the response callbacks close it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Submitting request. Please wait...");
        pDialog.setCancelable(false);

        etEmail = view.findViewById(R.id.etRegEmailID);

        btnSubmit = view.findViewById(R.id.btnForgotSubmit);

        tvCompanyName = view.findViewById(R.id.tvCompanyName);
        tvAppName = view.findViewById(R.id.tvAppName);
        cvAppCard = view.findViewById(R.id.cvAppCard);
        cvLoginCard = view.findViewById(R.id.cvLoginCard);

        forgetPassLayout = view.findViewById(R.id.forgotPassLayout);
        topLayout = view.findViewById(R.id.topLayout);

        // Load ShakeAnimation
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.shake);

        // The header texts and cards start invisible so they can fade in after the top layout's
        // slide-down animation.
        tvCompanyName.setVisibility(View.INVISIBLE);
        tvAppName.setVisibility(View.INVISIBLE);
        cvAppCard.setVisibility(View.INVISIBLE);
        cvLoginCard.setVisibility(View.INVISIBLE);

        final Animation animFadeIN = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        Animation animDown= AnimationUtils.loadAnimation(context, R.anim.bottom_down);

        topLayout.startAnimation(animDown);
        // After a 1000 ms delay on the thread running onCreateView, each hidden view is made
        // visible and started on the same fade-in animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvCompanyName.setVisibility(View.VISIBLE);
                tvCompanyName.startAnimation(animFadeIN);
                tvAppName.setVisibility(View.VISIBLE);
                tvAppName.startAnimation(animFadeIN);
                cvAppCard.setVisibility(View.VISIBLE);
                cvAppCard.startAnimation(animFadeIN);
                cvLoginCard.setVisibility(View.VISIBLE);
                cvLoginCard.startAnimation(animFadeIN);
            }
        }, 1000);
    }

    /**
     * Requests a banner ad for this layout's ad view using a default request.
     */
    private void loadAds(View view) {
        adView = view.findViewById(R.id.avForgotPass);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    // Set Listeners over buttons
    private void setListeners() {
        btnSubmit.setOnClickListener(this);
    }

    // Implement OnClickListener
    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, so any other id is ignored.
        if (v.getId() == R.id.btnForgotSubmit) {
            submitButtonTask();
        }
    }

    /**
     * The checks run in order, so an empty field gets the empty-field message rather than the
     * invalid one. Each failure shakes the form, shows a custom toast and sends nothing.
     */
    private void submitButtonTask() {
        String getEmailId = etEmail.getText().toString();

        // Pattern for email id validation
        Pattern p = Pattern.compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b");

        // Match the pattern
        Matcher m = p.matcher(getEmailId);

        // Check if the field is empty or not
        if (getEmailId.equals("") || getEmailId.length() == 0) {
            forgetPassLayout.startAnimation(shakeAnimation);
            new CustomToast().Show_Toast(getActivity(), view,
                    "Please enter your Email Id.");

        }

        // Check if email id is valid or not
        else if (!m.find()) {
            forgetPassLayout.startAnimation(shakeAnimation);
            new CustomToast().Show_Toast(getActivity(), view,
                    "Your Email Id is Invalid.");
        }

        else {
            // Without a connection, a no-network dialog is shown instead of sending.
            if (Utils.isNetAvailable(context)) {
                submitForPassReq(getEmailId);
            } else {
                Utils.dialogNoNet(context);
            }
        }

    }

    /**
     * Builds a JSON body of the form {"email": "<address>"} and posts it asynchronously. The
     * method returns as soon as the post is queued, and the outcome is handled only in the
     * callbacks.
     */
    private void submitForPassReq(String email) {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject obj = new JSONObject();
        StringEntity entity = null;
        try {
            obj.put("email", email);
            entity = new StringEntity(obj.toString());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("url", server_path + "forgotPass.php");
        Log.i("entity", obj.toString());
        // Shown before posting so the screen stays blocked until a callback cancels it.
        pDialog.show();
        client.post(context, server_path + "forgotPass.php", entity,
                "application/json", new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        // The dialog is cancelled first, so it closes even if the reply below
                        // fails to parse.
                        try {
                            pDialog.cancel();
                            String response = new String(bytes, "UTF-8");
                            Log.i("Success", response);

                            // The reply must be a JSON object with "Status" and "msg" fields. A
                            // missing key or a body that is not JSON throws and falls into the
                            // generic catch below.
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("Status");
                            String msg = obj.getString("msg");

                            Log.i("bit", status);

                            // Status is parsed as an integer: "1" selects the mail branch and any
                            // other number the error branch. A value that is not a number throws
                            // and shows the generic toast.
                            if (Integer.parseInt(status) == 1) {

                                // With status 1, only the two known messages get a dialog; any
                                // other message shows nothing.
                                if (msg.contentEquals("Mail sent")) {
                                    Utils.customDialog(context, "Mail Sent",
                                            "Please check inbox of your given email address.\n\nIf you don't receive recovery email in your inbox, please check for spam of your email address.", "Got It!");
                                } else if (msg.contentEquals("Mail not sent")) {
                                    Utils.customDialog(context, "Mail Not Sent",
                                            "Please try again later.", "OK");
                                }

                            } else {
                                // Each error message is tested separately. A message that matches
                                // none of them gives no feedback beyond the closed dialog.
                                if (msg.contentEquals("Data Null")) {
                                    Toast.makeText(context, "Data null",
                                            Toast.LENGTH_SHORT).show();

                                }

                                if (msg.contentEquals("Required Field Missing")) {
                                    Toast.makeText(context, "Required Field Missing",
                                            Toast.LENGTH_SHORT).show();

                                }

                                if (msg.contentEquals("User Not Found")) {
                                    Utils.customDialog(context, "User Not Registered",
                                            "No user exit with this email address.", "OK");

                                }

                                if (msg.contentEquals("Invalid Request")) {
                                    Toast.makeText(context, "Method Error",
                                            Toast.LENGTH_SHORT).show();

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

                    // Called on a network failure or an unsuccessful HTTP status. It only toasts
                    // and closes the dialog, so the user can press submit again.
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
