/*
 * Lets a user request a password reset by email. onCreate fills the labels through
 * JsonLocalization, with English fallbacks, and wires the submit button. The button checks
 * connectivity, validates the address with checkDataInput, then posts it on a background thread to
 * the forgotPasswordPost endpoint. The progress HUD is shown before the thread starts and
 * dismissed on the UI thread after both a reply and a failure, and the message view then shows the
 * result.
 */
package com.quarivex.android.activity.phone;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.quarivex.android.R;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.ui.progresshud.OProgressHUD;
import com.quarivex.android.ui.toasty.Toasty;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgotPasswordActivity extends FragmentActivity {

	private EditText emailTxt = null;
	/**
	 * Copied from the field on each click, then read by both the validator and the request thread.
	 */
	private String email = "";
	private TextView errorMess;
	/**
	 * Collects validation messages; the click handler shows them in a toast and then clears the
	 * string.
	 */
	private String string_error = "";

	private OProgressHUD progressHUD;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpassword);

		// Created once per activity and reused for every submit.
		progressHUD = OProgressHUD.create(this).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
		TextView label = findViewById(R.id.vtitlebar);
		// The title and back views are null-checked; the email label and field below are not.
		if(label!=null) {
			label.setText(JsonLocalization.getInstance().textForKey(
					"Retrieve-your-password", "Retrieve your password"));
		}
		label = findViewById(R.id.clickback);
		if(label!=null){
			label.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		label = findViewById(R.id.txtemail);
		label.setText(JsonLocalization.getInstance().textForKey("Enter-email",
				"Enter Email *"));
		emailTxt = findViewById(R.id.etxtemail);
		emailTxt.setHint(JsonLocalization.getInstance().textForKey("Email",
				"Email"));

		errorMess = (TextView) findViewById(R.id.message);

		eventEditext();

		// Event call server when click button Reset Password
		Button btsubmit = findViewById(R.id.btsubmit);
		btsubmit.setText(JsonLocalization.getInstance().textForKey("Submit",
				"Submit"));
		btsubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
				if (QuarivexAPI.isNetworkAvailable(ForgotPasswordActivity.this)) {
					// email input
					email = emailTxt.getText().toString();
					if (checkDataInput()) {
						progressHUD.show();
						errorMess.setVisibility(View.GONE);
						Thread signIn = new Thread() {

							@Override
							public void run() {
								try {
									String api = "";
									// A session id longer than 15 characters is passed as the SID
									// query parameter; otherwise the endpoint is called without
									// it.
									if (SettingsPreferences.getSID(ForgotPasswordActivity.this).length() > 15) {
										api = "index.php/api/androidaccount/forgotPasswordPost/?SID="
												+ SettingsPreferences.getSID(ForgotPasswordActivity.this);
									} else
										api = "index.php/api/androidaccount/forgotPasswordPost/";
									HashMap<String, String> params = new HashMap<>();
									params.put("email", email);
									String email_encrypt = HttpClientFactory
											.getStringJsonAPI(api, params);
									JSONObject json = new JSONObject(
											email_encrypt);
									final String message = json.get("message")
											.toString();
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											// The server message is looked up as a localization
											// key with itself as the fallback, so an unknown
											// message is shown word for word.
											errorMess.setText(JsonLocalization
													.getInstance().textForKey(
															message, message));
											errorMess
													.setVisibility(View.VISIBLE);
											progressHUD.dismiss();
										}
									});

								} catch (Exception e) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											// Any failure, including a reply without "message",
											// shows this fixed connection text instead of the
											// exception's text.
											errorMess
													.setText("We are experiencing problems connecting to the server.  Please try again.");
											errorMess.setVisibility(View.VISIBLE);
											progressHUD.dismiss();
										}

									});
								}
							}
						};
						signIn.start();
					} else {
                        Toasty.error(ForgotPasswordActivity.this, string_error.trim(), Toast.LENGTH_SHORT, true).show();
						string_error = "";
					}

				} else {
					errorMess
							.setVisibility(View.VISIBLE);
					errorMess.setText(JsonLocalization.getInstance()
							.textForKey(
									"cannot-password-offline-mode",
									"You cannot get password in offline mode."));
				}
			}
		});
	}

	private boolean checkDataInput() {
		boolean result = true;
		// Patterns.EMAIL_ADDRESS must match the whole string, so an empty email fails.
		if (!validEmail(email)) {
			result = false;
			emailTxt
					.setBackgroundResource(R.drawable.edittext_background_error);
			string_error += JsonLocalization.getInstance().textForKey(
							"valid-email-address",
							getResources().getString(R.string.error_email_format));
		}
		return result;
	}

	/**
	 * change color of editext when click
	 */
	private void eventEditext() {
		// event email editext
		emailTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the field restores its normal background after an error.
				emailTxt
						.setBackgroundResource(R.drawable.edittext_background);
			}
		});

	}

	/**
	 * valid email
	 */
	private boolean validEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	private void hideSoftKeyboard() {
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Dismisses the HUD before teardown so it does not stay visible when the activity closes
	 * during a request.
	 */
	@Override
	public void onDestroy() {
		// A reply that comes after this finds the HUD closed and leaves it alone.
		progressHUD.dismiss();
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

}
