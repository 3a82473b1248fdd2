package com.lornezo.contactcloud.frags;

import com.lornezo.contactcloud.R;

public class FragReg extends android.support.v4.app.Fragment implements android.view.View.OnClickListener {
    /**
     * These fields are static, so all instances share them. Each onCreateView replaces them with
     * the latest inflated views.
     */
    private static android.widget.EditText etConPass;
    private static android.widget.EditText etEmail;
    private static android.widget.EditText etFName;
    private static android.widget.EditText etLName;
    private static android.widget.EditText etPass;
    private static android.widget.TextView login;
    private static android.widget.Button signUpButton;
    private static android.widget.CheckBox terms_conditions;
    private static android.view.View view;
    android.content.Context context;
    java.lang.String deviceID;
    android.content.SharedPreferences.Editor ed;
    android.app.ProgressDialog pDialog;
    android.content.SharedPreferences pref;
    java.lang.String server_path;

    @Override // android.support.v4.app.Fragment
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_reg, container, false);
        initViews();
        setListeners();
        return view;
    }

    private void initViews() {
        this.context = getActivity();
        // This may be null before a token exists. Putting null into a JSONObject removes the key,
        // so deviceID is then left out of the request.
        this.deviceID = com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken();
        this.server_path = getString(R.string.server_path);
        // Mode 0 is private to this app.
        this.pref = getActivity().getSharedPreferences("ccatsapp", 0);
        this.ed = this.pref.edit();
        this.pDialog = new android.app.ProgressDialog(this.context);
        this.pDialog.setMessage("Signing Up. Please wait");
        // The dialog cannot be cancelled by the user. Only onSuccess or onFailure closes it.
        this.pDialog.setCancelable(false);
        etFName = (android.widget.EditText) view.findViewById(R.id.etFirstName);
        etLName = (android.widget.EditText) view.findViewById(R.id.etLastName);
        etEmail = (android.widget.EditText) view.findViewById(R.id.etEmailIdSU);
        etPass = (android.widget.EditText) view.findViewById(R.id.etPasswSU);
        etConPass = (android.widget.EditText) view.findViewById(R.id.etConfPass);
        signUpButton = (android.widget.Button) view.findViewById(R.id.signUpBtn);
        login = (android.widget.TextView) view.findViewById(R.id.already_user);
        terms_conditions = (android.widget.CheckBox) view.findViewById(R.id.terms_conditions);
        // If parsing the selector fails, the error is ignored and both views keep their default
        // text colour.
        android.content.res.XmlResourceParser xrp = getResources().getXml(R.xml.text_selector);
        try {
            android.content.res.ColorStateList csl = android.content.res.ColorStateList.createFromXml(getResources(), xrp);
            login.setTextColor(csl);
            terms_conditions.setTextColor(csl);
        } catch (java.lang.Exception e) {
        }
    }

    private void setListeners() {
        signUpButton.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.signUpBtn:
                checkValidation();
                return;
            case R.id.already_user:
                new com.lornezo.contactcloud.activities.Starter().replaceLoginFragment();
                return;
            default:
                return;
        }
    }

    private void checkValidation() {
        java.lang.String stFName = etFName.getText().toString();
        java.lang.String stLName = etLName.getText().toString();
        java.lang.String getEmailId = etEmail.getText().toString();
        java.lang.String getPassword = etPass.getText().toString();
        java.lang.String getConfirmPassword = etConPass.getText().toString();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b").matcher(getEmailId);
        // Text is not trimmed, so a field holding only spaces counts as filled.
        if (stFName.equals("") || stFName.length() == 0 || stLName.equals("") || stLName.length() == 0 || getEmailId.equals("") || getEmailId.length() == 0 || getPassword.equals("") || getPassword.length() == 0 || getConfirmPassword.equals("") || getConfirmPassword.length() == 0) {
            new com.lornezo.contactcloud.utils.CustomToast().Show_Toast(getActivity(), view, "All fields are required.");
            return;
        }
        // Checks run in a fixed order and stop at the first failure: empty fields, email, password
        // match, terms, then network.
        if (!m.find()) {
            new com.lornezo.contactcloud.utils.CustomToast().Show_Toast(getActivity(), view, "Your Email Id is Invalid.");
            return;
        }
        if (!getConfirmPassword.equals(getPassword)) {
            new com.lornezo.contactcloud.utils.CustomToast().Show_Toast(getActivity(), view, "Both password doesn't match.");
            return;
        }
        if (!terms_conditions.isChecked()) {
            new com.lornezo.contactcloud.utils.CustomToast().Show_Toast(getActivity(), view, "Please select Terms and Conditions.");
        } else if (com.lornezo.contactcloud.utils.Utils.isNetAvailable(this.context)) {
            signUp(stFName, stLName, getEmailId, getPassword);
        } else {
            com.lornezo.contactcloud.utils.Utils.dialogNoNet(this.context);
        }
    }

    /**
     * The password is not final because the callback never reads it. The names and email are kept
     * for storing on success.
     */
    private void signUp(final java.lang.String stFName, final java.lang.String stLName, final java.lang.String getEmailId, java.lang.String getPassword) {
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        org.json.JSONObject jObjectType = new org.json.JSONObject();
        org.apache.http.entity.StringEntity entity = null;
        try {
            jObjectType.put("fName", stFName);
            jObjectType.put("lName", stLName);
            jObjectType.put("email", getEmailId);
            jObjectType.put("pass", getPassword);
            jObjectType.put("deviceID", this.deviceID);
            entity = new org.apache.http.entity.StringEntity(jObjectType.toString());
        } catch (java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (org.json.JSONException e1) {
            e1.printStackTrace();
        }
        // server_path is joined directly to "signup.php", so it must end with a separator.
        android.util.Log.i("url", this.server_path + "signup.php");
        this.pDialog.show();
        client.post(this.context, this.server_path + "signup.php", entity, "application/json", new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override // com.loopj.android.http.AsyncHttpResponseHandler
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                java.lang.String msg;
                try {
                    // The dialog is cancelled before parsing, so it closes even when the body is
                    // malformed.
                    FragReg.this.pDialog.cancel();
                    msg = new java.lang.String(responseBody, "UTF-8");
                    android.util.Log.i("Success", java.lang.String.valueOf(msg));
                    org.json.JSONObject responseJSON = new org.json.JSONObject(java.lang.String.valueOf(msg));
                    java.lang.String bit = responseJSON.getString("Status");
                    java.lang.String resMsg = responseJSON.getString("msg");
                    android.util.Log.i("bit", java.lang.String.valueOf(bit));
                    // A non-numeric Status throws here and lands in the generic catch, which shows
                    // the "Something went wrong" toast.
                    if (java.lang.Integer.parseInt(bit) == 1) {
                        // If Status is 1 but the message differs, the handler returns silently and
                        // stores nothing.
                        if (resMsg.contentEquals("Registered Successfully")) {
                            // A missing userID throws before commit, so no partial profile is
                            // saved.
                            FragReg.this.ed.putString("userID", responseJSON.getString("userID"));
                            FragReg.this.ed.putString("fName", stFName);
                            FragReg.this.ed.putString("lName", stLName);
                            FragReg.this.ed.putString("proEmail", getEmailId);
                            // commit() writes synchronously, so the values are stored before the
                            // next activity starts.
                            FragReg.this.ed.commit();
                            FragReg.this.startActivity(new android.content.Intent(FragReg.this.context, com.lornezo.contactcloud.activities.ServerCons.class));
                            // Finishing the host activity keeps Back from returning to the sign-up
                            // screen.
                            FragReg.this.getActivity().finish();
                            return;
                        }
                        return;
                    }
                    // Messages must match exactly. An unrecognised message closes the dialog and
                    // shows nothing.
                    if (resMsg.contentEquals("Data Null")) {
                        android.widget.Toast.makeText(FragReg.this.context, "Data null", 0).show();
                    }
                    if (resMsg.contentEquals("Required Field Missing")) {
                        android.widget.Toast.makeText(FragReg.this.context, "Required Field Missing", 0).show();
                    }
                    if (resMsg.contentEquals("User Already Registered")) {
                        com.lornezo.contactcloud.utils.Utils.customDialog(FragReg.this.context, "User already exit", "Your entered email address already registered. Please try with another email address.", "Got it");
                    }
                    if (resMsg.contentEquals("Invalid Request")) {
                        android.widget.Toast.makeText(FragReg.this.context, "Method Error", 0).show();
                    }
                    if (resMsg.contentEquals("Error Registering User")) {
                        com.lornezo.contactcloud.utils.Utils.customDialog(FragReg.this.context, "Error", "Error Registering User. Please try again later.", "Got it");
                    }
                } catch (java.io.UnsupportedEncodingException e2) {
                    android.widget.Toast.makeText(FragReg.this.context, "Something went wrong. Please try again later.", 0).show();
                    e2.printStackTrace();
                } catch (java.lang.Exception e3) {
                    android.widget.Toast.makeText(FragReg.this.context, "Something went wrong. Please try again later.", 0).show();
                    e3.printStackTrace();
                }
            }

            @Override // com.loopj.android.http.AsyncHttpResponseHandler
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] errorResponse, java.lang.Throwable e) {
                // Any HTTP failure or non-2xx status gives the same message, whatever statusCode
                // holds.
                android.widget.Toast.makeText(FragReg.this.context, "Server is not responding at the moment.\nPlease try again in a while.", 0).show();
                FragReg.this.pDialog.cancel();
            }
        });
    }
}
