/*
 * Completes account creation using the email and token passed in the launching intent. The user
 * sets a password, confirms their age, picks preferred languages and chooses a standard or premium
 * plan. CONTINUE validates the input locally, then runs SignupTask with the email, both passwords,
 * the token and the languages from PreferredLangsAdapter. Tasks report back through onComplete,
 * which branches on the "task" key. A standard signup opens MainActivity, while a premium one
 * opens a purchase page in a browser. When the user returns, onStart can run VerifysubscriberTask,
 * so an active premium subscription also opens MainActivity.
 */
package com.quarivex.android.activity.phone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.adapters.PreferredLangsAdapter;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.tasks.SignupTask;
import com.quarivex.android.tasks.VerifysubscriberTask;
import com.quarivex.android.ui.ExpandableHeightGridView;
import com.quarivex.android.ui.progresshud.OProgressHUD;
import com.quarivex.android.ui.toasty.Toasty;
import com.quarivex.android.ui.verifyagedialog.VerifyAge;
import com.quarivex.android.ui.verifyagedialog.VerifyAgeDialogBuilder;
import com.quarivex.android.ui.verifyagedialog.VerifyAgeDialogClickListener;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class CreateActivity extends FragmentActivity implements onAsyncListener {
	private QuarivexApp instance;
	private String email = "", token = "", defaultlangs = "", string_error = "";
	private EditText etEmail, etPassword, etCpassword;
	protected VerifyAgeDialogBuilder ageDialogBuilder;
	private MaterialCheckBox ageConfirm ;
	private PreferredLangsAdapter langAdapter;
	private AccountPreferences accountPref;
    /**
     * Starts as "standard" and becomes "premium" only after the age dialog reports a valid age.
     * Both onStart and onComplete branch on this value.
     */
    private String planSelected = "standard";
	private OProgressHUD progressHUD;

    List<HashMap<String, String>> languages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    instance = QuarivexApp.getInstance();
	    this.setContentView(R.layout.create);

		progressHUD = OProgressHUD.create(this).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);


		languages = CommonProvider.getInstance().getLanguagesPreferred("");
		langAdapter = new PreferredLangsAdapter(languages, this);

		accountPref = new AccountPreferences(instance);
		// Seeds the language grid with the stored "preferred_lang" selection, or "All" when
		// nothing is stored.
		langAdapter.setPreferredLangs(accountPref.getOneKeyValue("preferred_lang", "All"), false);
		ExpandableHeightGridView gridView = (ExpandableHeightGridView) findViewById(R.id.gridLanguages);

		gridView.setAdapter(langAdapter);

		ageConfirm = findViewById(R.id.age_confirm);

		etEmail = (EditText) this.findViewById(R.id.etxt_email);
		etEmail.setHint(JsonLocalization.getInstance().textForKey("Email", "Email"));
		// Removing the key listener makes the email field read-only; its text comes from the
		// intent.
		etEmail.setKeyListener(null);

		etPassword = (EditText) this.findViewById(R.id.etxt_password);
		etPassword.setHint(JsonLocalization.getInstance().textForKey("Password", "Password"));

		etCpassword = (EditText) this.findViewById(R.id.etxt_cpassword);
		etCpassword.setHint(JsonLocalization.getInstance().textForKey("Confirm-Password", "Confirm Password"));

		Intent intent = getIntent();
    	if (intent != null) {
    		// getStringExtra returns null for an absent extra, so a missing "token" or "email"
    		// replaces the "" defaults with null.
    		token = intent.getStringExtra("token");
    		email = intent.getStringExtra("email");
    	}
		etEmail.setText(email);
		
		eventEditext();

		this.ageDialogBuilder = new VerifyAgeDialogBuilder(this);
		this.ageDialogBuilder.setBoldPositiveLabel(true);
		// The negative button only dismisses the dialog and leaves the plan unchanged.
		ageDialogBuilder.setNegativeListener("No", new VerifyAgeDialogClickListener() {
			@Override
			public void onClick(VerifyAge dialog) {
				dialog.dismiss();
			}
		});

		Button btsubmit = (Button) this.findViewById(R.id.btsubmitcreate);
		btsubmit.setText(JsonLocalization.getInstance().textForKey("CONTINUE", "CONTINUE"));

		btsubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftKeyboard();

				if (!QuarivexAPI.isNetworkAvailable(instance)) {
					Toasty.error(CreateActivity.this, JsonLocalization.getInstance().textForKey("create-account-offline-mode", "You cannot create account in offline mode."), Toast.LENGTH_SHORT, true).show();
					return;
				}

				// isValidDataInput rebuilds string_error on every call, so the toast shows only
				// this attempt's problems.
				if (!isValidDataInput( )) {
					Toasty.error(CreateActivity.this, string_error, Toast.LENGTH_SHORT, true).show();
				}
				else {
					progressHUD.show();
					// Reads the adapter's current selection at submit time, so language picks made
					// up to the tap are sent.
					defaultlangs = langAdapter.getPreferredLangs();

					HashMap<String, String> params = new HashMap<String, String>();
					params.put("email", etEmail.getText().toString());
					params.put("password", etPassword.getText().toString());
					params.put("cpassword", etCpassword.getText().toString());
					params.put("token", token);
					params.put("defaultlangs", defaultlangs);
					new SignupTask(params, CreateActivity.this, CreateActivity.this).execute();
				}
			}
		});
		findViewById(R.id.plan_standard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				planSelected = "standard";
				findViewById(R.id.plan_standard).setBackgroundColor(getResources().getColor(R.color.quarivex_green));
				findViewById(R.id.plan_premium).setBackgroundColor(getResources().getColor(R.color.quarivex_grey));
				hideSoftKeyboard();
			}
		});
		findViewById(R.id.plan_premium).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
				// The positive listener is replaced on every tap, so the dialog built below uses
				// this handler. An invalid age shows a toast without dismissing the dialog and
				// leaves the plan unchanged.
				ageDialogBuilder.setPositiveListener("OK", new VerifyAgeDialogClickListener() {
					@Override
					public void onClick(VerifyAge dialog) {
						if (dialog.isValidAge()) {
							dialog.dismiss();

							planSelected = "premium";
							findViewById(R.id.plan_premium).setBackgroundColor(getResources().getColor(R.color.quarivex_green));
							findViewById(R.id.plan_standard).setBackgroundColor(getResources().getColor(R.color.quarivex_grey));
						} else {
							Toasty.error(CreateActivity.this, "You need to be at least 18 years old to use this.", Toast.LENGTH_LONG, true).show();
						}
					}
				});
				ageDialogBuilder.build().show();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible, including after returning from the purchase
		// browser. Verification starts only for the premium plan, and only when the stored key is
		// longer than 15 characters and customer_id parses above 0.
		if (planSelected.equals("premium")) {
			if (accountPref.getOneKeyValue("key", "").length() > 15 &&
					QuarivexAPI.parseInt(accountPref.getOneKeyValue("customer_id", "0")) > 0) {

				progressHUD.show();

				HashMap<String,String> arrParams = new HashMap<>();
				arrParams.put("plan", planSelected);
				arrParams.put("key", accountPref.getOneKeyValue("key", ""));
				new VerifysubscriberTask(arrParams, CreateActivity.this, CreateActivity.this).execute();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	private void eventEditext() {

		etPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etPassword.setBackgroundResource(R.drawable.edittext_background);
			}
		});

		etCpassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etCpassword.setBackgroundResource(R.drawable.edittext_background);
			}
		});

		etCpassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done, or an Enter key-down without Shift, only hides the keyboard and consumes
				// the event; it does not submit the form.
				if ((actionId == EditorInfo.IME_ACTION_DONE) || ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					if ((event == null) || !event.isShiftPressed()) {
						hideSoftKeyboard();
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
	
	@Override
	public void onComplete(HashMap<String, String> result) {
		// The HUD is dismissed first because both SignupTask and VerifysubscriberTask report here,
		// and each was started with the HUD showing.
		progressHUD.dismiss();
		if (result != null) {
			if (result.containsKey("task") && Objects.equals(result.get("task"), "Signup")) {
				if (Objects.equals(result.get("status"), "OK")) {
					if (planSelected.equals("standard")) {
						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
						intent.putExtra("planSelected", planSelected);
						startActivity(intent);
						finish();
					} else {
						// Premium signups open the auto-login purchase page in a browser, using
						// the key stored in preferences. The activity stays open, so coming back
						// triggers the check in onStart.
						String url = "https://video.streaming.example/index.php/api/androidaccount/autologin/key/" + accountPref.getString("key", "");
						String redirect = "/?redirect=customer/account/validateinfomation/subscription/buy/device/android";
						Uri uri = Uri.parse(url + redirect);
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					}
				} else {
					// requireNonNull throws if the failed result carries no "message".
					Toasty.error(this, Objects.requireNonNull(result.get("message")), Toast.LENGTH_SHORT, true).show();
				}
			} else if (result.containsKey("task") && Objects.equals(result.get("task"), "Verifysubscriber")) {
				// All three flags must match exactly: plan "premium", subscribed "TRUE" and
				// expired "FALSE". Any other combination leaves the user on this screen with no
				// message.
				if (Objects.equals(result.get("subscription_plan"), "premium") && Objects.equals(result.get("subscribed"), "TRUE") && Objects.equals(result.get("subscription_expired"), "FALSE")) {
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					intent.putExtra("planSelected", "premium");
					startActivity(intent);
					finish();

				}
			}
		}

	}

	/**
	 * Returns false if any rule fails and leaves the reasons in string_error, one per line.
	 * Example: password "abc", confirm "abd", age unchecked gives three messages: the 6-character
	 * minimum, the mismatch, and the age prompt. The leading newline of the first is then removed.
	 */
	private boolean isValidDataInput() {
		boolean status = false;
		string_error = "";

		boolean valid = true;

		// When both passwords are empty, only the generic message is set and the other checks,
		// including the age check, are skipped; status stays false.
		if ((etPassword.getText().toString().equals("")) && (etCpassword.getText().toString().equals(""))) {
			etPassword.setBackgroundResource(R.drawable.edittext_background_error);
			etCpassword.setBackgroundResource(R.drawable.edittext_background_error);
			string_error = "Please fill out all required fields.";
		} else {
			if (etPassword.getText().toString().equals("")) {
				etPassword.setBackgroundResource(R.drawable.edittext_background_error);
				string_error += "\nPlease enter your password.";
				valid = false;
				status = valid;
			} else if (etPassword.getText().toString().length() < 6) {
				etPassword.setBackgroundResource(R.drawable.edittext_background_error);
				string_error += "\nThe password minimum 6 characters.";
				valid = false;
				status = valid;
			}
			if (etCpassword.getText().toString().equals("")) {
				etCpassword.setBackgroundResource(R.drawable.edittext_background_error);
				string_error += "\nPlease enter confirm password.";
				valid = false;
				status = valid;
			}
			if (!etPassword.getText().toString().equals(etCpassword.getText().toString())) {
				etCpassword.setBackgroundResource(R.drawable.edittext_background_error);
				string_error += "\n" + JsonLocalization.getInstance().textForKey("passwords-not-match", "The passwords you provided do not match.");
				valid = false;
				status = valid;
			}

			// The age checkbox changes valid but not status directly. The assignment after it is
			// what makes this rule count.
			if(!ageConfirm.isChecked()) {
				string_error += "\nPlease confirm your age.";
				valid = false;
			}
			// This overwrites the status values set by the earlier checks, so the result depends
			// only on valid.
			status = valid ;
			// Each message was prefixed with "\n", so removing the first one leaves newlines only
			// between messages.
			string_error = string_error.replaceFirst("\n", "");
		}
		return status;
	}

	private void hideSoftKeyboard() {
		// Does nothing when no view has focus, because the window token comes from the focused
		// view.
		if (null != this.getCurrentFocus()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					this.getCurrentFocus().getWindowToken(), 0);
		}
	}

}
