/*
 * Lets the signed-in user edit their first and last name or change their password, on one screen
 * with two panels that swap visibility. Each submit button hides its panel and shows the spinner.
 * It then posts the form fields and the stored account key to an account API on a new thread, and
 * the JSON reply's "action" decides the outcome. On "done" the new values are saved in
 * AccountPreferences and the activity finishes with result code 1, carrying the server message in
 * the "mess" extra. Otherwise the message is shown and the panel is restored on the UI thread. The
 * static showhide value records which panel is open across instances until onDestroy.
 */
package com.quarivex.android.activity.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.anim.AlphaAnim;
import com.quarivex.android.crypt.MCrypt;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.ui.toasty.Toasty;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.HashMap;

import org.json.JSONObject;

public class ContactinfoActivity extends FragmentActivity {

    public QuarivexApp instance;
    /**
     * Collects validation messages from checkDataInput. The contact submit handler trims it for
     * the toast and then clears it, so messages from earlier attempts do not pile up.
     */
    private String string_error = "";
    private ImageView submit, submitpass;
    private EditText firstname, lastname, eCurrentPass, eNewPass, eConfirmPass;

    private TextView messcontact, messpass;
    private LinearLayout contentContact, contentPass;
    /**
     * Visibility value for the contact panel: 0 (View.VISIBLE) or 8 (View.GONE). It is static, so
     * a switch to the password panel carries over to a new instance until onDestroy resets it to
     * 0.
     */
    private static int showhide = 0;
    private Intent intent;
    private ProgressBar proLoader;
    private AccountPreferences accountPref;

    private AlphaAnim buttonAnim;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = QuarivexApp.getInstance();
        accountPref = new AccountPreferences(instance);
        // Must be requested before setContentView. The returned flag says whether the custom title
        // layout can be installed below.
        boolean withTitle = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.contactinfo);
        context = this;
        hideSoftKeyboard();

        if (withTitle) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar_popup);
            TextView lblTitlebar = (TextView) findViewById(R.id.vtitlebar);
            if (lblTitlebar != null) {
                lblTitlebar.setText(JsonLocalization.getInstance().textForKey("My-Account", "My Account"));
            }
        }

        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Wires the back and change-password controls. Their listeners touch contentContact and
        // contentPass only when clicked, after the lookups below have filled those fields.
        this.LayoutView();

        proLoader = (ProgressBar) findViewById(R.id.proloader);
        messcontact = (TextView) findViewById(R.id.messcontact);
        messpass = (TextView) findViewById(R.id.messpass);
        contentContact = (LinearLayout) findViewById(R.id.contentcontact);
        // Restores the panel choice. With showhide at 8, the contact panel is gone and the
        // password panel is shown instead.
        contentContact.setVisibility(showhide);
        contentPass = (LinearLayout) findViewById(R.id.contentpassword);
        if (showhide == 8)
            contentPass.setVisibility(View.VISIBLE);

        TextView email = (TextView) findViewById(R.id.txtemail);
        email.setText(accountPref.getOneKeyValue("email"));

        firstname = (EditText) findViewById(R.id.efirstname);
        lastname = (EditText) findViewById(R.id.elastname);
        eConfirmPass = (EditText) findViewById(R.id.econfirmpass);
        eCurrentPass = (EditText) findViewById(R.id.ecurrentpassword);
        eNewPass = (EditText) findViewById(R.id.enewpassword);

        firstname.setText(accountPref.getOneKeyValue("fname"));
        lastname.setText(accountPref.getOneKeyValue("lname"));
        TextView txtemailpass = (TextView) findViewById(R.id.txtemailpass);
        txtemailpass.setText(email.getText());
        //Animation
        buttonAnim = new AlphaAnim(1.0f, 0.5f, 500, 0);
        submit = (ImageView) findViewById(R.id.btsubmitcontact);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonAnim.buttonAnimation(submit);
                hideSoftKeyboard();

                // The connectivity check runs before validation, so offline users see the offline
                // message even with blank names.
                if (!QuarivexAPI.isNetworkAvailable(instance)) {
                    messcontact.setVisibility(View.VISIBLE);
                    messcontact.setText("You can't save in offline mode.");
                    return;
                }

                // Only a non-blank first and last name reach the network. Otherwise the
                // accumulated messages are shown in a toast.
                if (checkDataInput()) {
                    messcontact.setText("");
                    contentContact.setVisibility(View.GONE);
                    proLoader.setVisibility(View.VISIBLE);
                    Thread threadContact = new Thread() {
                        @Override
                        public void run() {
                            try {
                                String apiurl = "index.php/api/androidaccount/editProfilePost/";
                                // The session id is appended as a query parameter only when it is
                                // longer than 15 characters; shorter or empty ids are left off.
                                if (SettingsPreferences.getSID(instance).length() > 15)
                                    apiurl += "?SID=" + SettingsPreferences.getSID(instance);
                                HashMap<String, String> arrParam = new HashMap<String, String>();
                                arrParam.put("firstname", firstname.getText().toString());
                                arrParam.put("lastname", lastname.getText().toString());
                                arrParam.put("key", accountPref.getOneKeyValue("key"));
                                // A transport failure, a non-JSON body, or a reply missing
                                // "message" or "action" (JSONObject.get throws on a missing key)
                                // all end in the catch below, which shows the exception text.
                                String jsonMess = HttpClientFactory.getStringJsonAPI(apiurl, arrParam);
                                JSONObject json = new JSONObject(jsonMess);
                                final String message = json.get("message").toString();
                                // The match on "done" ignores case. Only then are the names cached
                                // under "fname" and "lname", so the local profile matches what the
                                // server accepted.
                                if (json.get("action").toString().equalsIgnoreCase("done")) {
                                    HashMap<String, String> mapParam = new HashMap<String, String>();
                                    mapParam.put("lname", "" + lastname.getText().toString());
                                    mapParam.put("fname", "" + firstname.getText().toString());
                                    accountPref.save(mapParam);
                                    // View and activity calls must run on the main thread. The
                                    // caller receives result code 1 with the server message.
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            intent = getIntent();
                                            intent.putExtra("mess", message);
                                            ContactinfoActivity.this.setResult(1, intent);
                                            finish();
                                        }
                                    });

                                } else {
                                    // On any other action the server message is shown and the form
                                    // comes back, so the user can retry.
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            messcontact.setText(message);
                                            contentContact.setVisibility(View.VISIBLE);
                                            proLoader.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            } catch (final Exception exc) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        messcontact.setText(exc.getMessage());
                                        contentContact.setVisibility(View.VISIBLE);
                                        proLoader.setVisibility(View.GONE);
                                    }
                                });
                            }

                        }
                    };

                    threadContact.start();
                } else {
                    // The messages are cleared after display so the next failed validation starts
                    // from an empty string.
                    Toasty.error(context, string_error.trim(), Toast.LENGTH_SHORT, true).show();
                    string_error = "";
                }

            }
        });

        submitpass = (ImageView) findViewById(R.id.btsubmitpassword);
        submitpass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonAnim.buttonAnimation(submitpass);
                hideSoftKeyboard();
                // The password flow has no local checks: the three fields go to the server as
                // typed, and the server's reply decides success.
                messpass.setText("");
                contentPass.setVisibility(View.GONE);
                proLoader.setVisibility(View.VISIBLE);
                Thread threadPass = new Thread() {
                    @Override
                    public void run() {
                        try {
                            String apiurl = "index.php/api/androidaccount/changePasswordPost/";
                            // Here the session id is appended only when it is longer than 10
                            // characters.
                            if (SettingsPreferences.getSID(instance).length() > 10)
                                apiurl += "?SID=" + SettingsPreferences.getSID(instance);
                            HashMap<String, String> arrParam = new HashMap<String, String>();
                            arrParam.put("currPass", eCurrentPass.getText().toString());
                            arrParam.put("newPass", eNewPass.getText().toString());
                            arrParam.put("confPass", eConfirmPass.getText().toString());
                            arrParam.put("key", accountPref.getOneKeyValue("key"));

                            final String jsonMess = HttpClientFactory.getStringJsonAPI(apiurl, arrParam);
                            JSONObject json = new JSONObject(jsonMess);
                            final String message = json.get("message").toString();
                            if (json.get("action").toString().equalsIgnoreCase("done")) {

                                // After a successful change, the stored key is rebuilt by
                                // encrypting email + "@===@" + new password with MCrypt and
                                // hex-encoding the result. If encryption throws, keyFix stays
                                // empty and that empty value is still saved.
                                String keyFix = "";
                                try {
                                    MCrypt mcrypt = new MCrypt();
                                    String string_to_encode = accountPref.getOneKeyValue("email") + "@===@" + eNewPass.getText().toString();
                                    keyFix = MCrypt.bytesToHex(mcrypt.encrypt(string_to_encode));
                                } catch (Exception ignored) {
                                }
                                HashMap<String, String> arrParam1 = new HashMap<String, String>();
                                arrParam1.put("key", keyFix);
                                // The MD5 of the new password is stored under "key_code_password"
                                // together with the rebuilt key, in one save call.
                                arrParam1.put("key_code_password", MCrypt.md5(eNewPass.getText().toString()));
                                accountPref.save(arrParam1);

                                runOnUiThread((new Runnable() {

                                    @Override
                                    public void run() {
                                        intent = getIntent();
                                        intent.putExtra("mess", message);
                                        ContactinfoActivity.this.setResult(1, intent);
                                        finish();
                                    }
                                }));

                            } else {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        messpass.setText(message);
                                        contentPass.setVisibility(View.VISIBLE);
                                        proLoader.setVisibility(View.GONE);
                                    }
                                });
                            }
                        } catch (final Exception exc) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    messpass.setText(exc.getMessage());
                                    contentPass.setVisibility(View.VISIBLE);
                                    proLoader.setVisibility(View.GONE);
                                }
                            });
                        }

                    }
                };

                threadPass.start();
            }
        });
    }

    // ************************** Additionnal Functions***************************

    protected void LayoutView() {
        TextView txtBack = (TextView) findViewById(R.id.imgback);
        txtBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hideSoftKeyboard();
                ContactinfoActivity.this.finish();
            }
        });

        LinearLayout passwordchange = (LinearLayout) findViewById(R.id.passwordchange);
        passwordchange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                // Setting the static value to 8 keeps the password panel open if the activity is
                // recreated.
                showhide = 8;
                contentContact.setVisibility(showhide);
                contentPass.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Marks each name field that is blank after trimming with the error background and appends its
     * resource message to string_error. It returns true only when both fields are non-blank. With
     * both blank, both messages are appended back to back, with no separator added here.
     */
    private boolean checkDataInput() {
        View focusView = null;
        boolean cancel = false;
        if (firstname.getText().toString().trim().equals("")) {
            focusView = firstname;
            focusView.setBackgroundResource(R.drawable.edit_text_error);
            cancel = true;
            string_error += this.getResources().getString(R.string.error_firstname);
        }

        if (lastname.getText().toString().trim().equals("")) {
            focusView = lastname;
            focusView.setBackgroundResource(R.drawable.edit_text_error);
            cancel = true;
            string_error += this.getResources().getString(R.string.error_lastname);
        }

        return !cancel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the panel choice so the next launch opens on the contact panel.
        showhide = 0;
        this.finish();
        System.gc();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    private void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != inputMethodManager && null != this.getCurrentFocus()) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
