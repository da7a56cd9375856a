/*
 * Lets a user request a password reset by email. The submit handler checks connectivity, validates
 * the address against the platform email pattern, then posts it from a background thread. It shows
 * the server's reply message, passed through JsonLocalization as a lookup key with the message
 * itself as the fallback. Results come back to the main thread through a Handler on the main
 * looper, which also dismisses the progress HUD shown before the request.
 */
package com.quarivex.android.activity.tablet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.ui.progresshud.OProgressHUD;
import com.quarivex.android.ui.toasty.Toasty;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.HashMap;

import org.json.JSONObject;

public class ForgotPasswordActivity extends FragmentActivity {

    /**
     * Application context cast to QuarivexApp in onCreate and used for the connectivity check.
     */
    private QuarivexApp instance; // Global instance
    private OProgressHUD progressHUD;
    /**
     * Bound to the main looper so the worker thread's results update views on the UI thread.
     */
    private Handler handler;

    private EditText emailTxt = null;
    private String email = "";
    /**
     * Gathered validation messages, shown in one toast and then cleared by the submit handler.
     */
    private String string_error = "";

    private TextView errorMess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = (QuarivexApp) getApplicationContext();
        setContentView(R.layout.forgotpassword);

        handler = new Handler(Looper.getMainLooper());
        progressHUD = OProgressHUD.create(this).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);

        TextView txtview_login = findViewById(R.id.txtviewlogin);
        // Each label uses the localized text for its key and falls back to the given English text.
        txtview_login.setText(
                JsonLocalization.getInstance().textForKey("Retrieve-your-password", "Retrieve your password")
        );

        TextView txtview_username = findViewById(R.id.txtviewusername);
        txtview_username.setText(
                JsonLocalization.getInstance().textForKey("Enter-email", "Enter Email *")
        );

        emailTxt = findViewById(R.id.etxtemail);
        emailTxt.setHint(JsonLocalization.getInstance().textForKey("Email", "Email"));

        errorMess = findViewById(R.id.message);

        TextView cb = findViewById(R.id.clickback);
        cb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        eventEditext();

        Button bt = findViewById(R.id.btSubmit);
        bt.setText(JsonLocalization.getInstance().textForKey("Submit", "Submit"));
        bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                // Offline taps stop here with an inline message and never reach validation.
                if (!QuarivexAPI.isNetworkAvailable(instance)) {
                    errorMess.setVisibility(View.VISIBLE);
                    errorMess.setText(
                            JsonLocalization.getInstance().textForKey(
                                    "cannot-password-offline-mode",
                                    "You cannot get password in offline mode"
                            )
                    );

                } else {
                    // The email is read on the UI thread into a field before the thread starts, so
                    // the worker uses only that string.
                    email = emailTxt.getText().toString();
                    if (checkDataInput()) {
                        progressHUD.show();
                        errorMess.setVisibility(View.GONE);
                        new Thread() {
                            @Override
                            public void run() {
                                try {

                                    HashMap<String, String> arrayData = new HashMap<>();
                                    arrayData.put("email", email);

                                    String path = "index.php/api/androidaccount/forgotPasswordPost";
                                    String response = HttpClientFactory.getStringJsonAPI(path,
                                            arrayData);
                                    JSONObject json = new JSONObject(response);
                                    final String message = json.get("message").toString();

                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The reply message is used as its own localization
                                            // key, so a server text with no translation is shown
                                            // unchanged.
                                            errorMess.setText(
                                                    JsonLocalization.getInstance().textForKey(message, message)
                                            );
                                            errorMess.setVisibility(View.VISIBLE);
                                            progressHUD.dismiss();
                                        }
                                    });
                                } catch (Exception e) {
                                    // Every failure, whether network or JSON, shows the same
                                    // generic text rather than the exception message.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            errorMess
                                                    .setText("We are experiencing problems " +
                                                            "connecting to the server.  Please try again.");
                                            errorMess.setVisibility(View.VISIBLE);
                                            progressHUD.dismiss();
                                        }
                                    });
                                }
                            }
                        }.start();
                    } else {
                        Toasty.error(ForgotPasswordActivity.this, string_error.trim(), Toast.LENGTH_SHORT, true).show();
                        string_error = "";
                    }
                }
            }
        });

    }

    /**
     * Only the email is checked. A failure marks the field red and appends the localized message,
     * using the string resource as the fallback.
     */
    private boolean checkDataInput() {
        boolean isSubmit = true;
        if (!validEmail(email)) {
            isSubmit = false;
            emailTxt.setBackgroundResource(R.drawable.edittext_background_error);
            string_error += JsonLocalization.getInstance().textForKey(
                    "valid-email-address",
                    getResources().getString(R.string.error_email_format)

            );
        }

        return isSubmit;
    }

    private void eventEditext() {
        // Tapping the field restores its normal background after a validation error.
        emailTxt.setOnClickListener(view ->
                emailTxt.setBackgroundResource(R.drawable.edittext_background));
    }

    private boolean validEmail(String email) {
        // Empty text does not match the pattern, so a blank email is rejected.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void hideSoftKeyboard() {
        // A focused view is needed because the keyboard is hidden through that view's window
        // token.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0
            );
        }
    }

    @Override
    public void onDestroy() {
        // A reply that comes after this finds the HUD closed and leaves it alone.
        progressHUD.dismiss();
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // System.gc is only a request to the runtime to collect memory.
        System.gc();
    }
}
