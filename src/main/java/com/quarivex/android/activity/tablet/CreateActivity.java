/*
 * Collects the password, its confirmation, an age confirmation, preferred languages and a plan for
 * a new account whose email and token arrive in the launching intent. CONTINUE checks connectivity
 * and the fields, then runs SignupTask with this activity as listener, and onComplete dispatches
 * on the result's "task" entry. A successful standard signup goes straight to MainActivity, while
 * premium opens a browser on an autologin address built from the stored key. When the user
 * returns, onStart runs VerifysubscriberTask, and only an active, unexpired premium subscription
 * moves on to MainActivity. Choosing premium first requires passing an age dialog.
 */
package com.quarivex.android.activity.tablet;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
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

public class CreateActivity extends FragmentActivity implements onAsyncListener{
	
	private OProgressHUD progressHUD;
	private QuarivexApp instance;
    private AccountPreferences accountPref;
	private PreferredLangsAdapter langAdapter;
	private EditText etEmail;
	private EditText etPassword;
	private EditText etCpassword;
    private MaterialCheckBox ageConfirm;
    protected VerifyAgeDialogBuilder ageDialogBuilder;
	
	private String email = "";
	/**
	 * Filled from the intent extras. getStringExtra yields null when an extra is absent, and token
	 * is passed to SignupTask as it is.
	 */
	private String token = "";
	private String defaultlangs = "";
	private String string_error = "";
    /**
     * Starts as standard and changes only through the plan buttons; premium is set only after the
     * age dialog accepts. Both onStart and onComplete branch on this value.
     */
    private String planSelected = "standard";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create);
		instance = QuarivexApp.getInstance();
		
		progressHUD = OProgressHUD.create(this).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
		
    	List<HashMap<String, String>> preferredLangs = CommonProvider.getInstance().getLanguagesPreferred("");
    	this.langAdapter = new PreferredLangsAdapter(preferredLangs,this);
		this.accountPref = new AccountPreferences(instance);
		// The adapter is preselected from the saved preferred_lang value, falling back to "All".
		// Its getPreferredLangs result is what signup sends as defaultlangs.
		String langSelected = this.accountPref.getOneKeyValue("preferred_lang","All");
		this.langAdapter.setPreferredLangs(langSelected,false);
		
        ExpandableHeightGridView gird = (ExpandableHeightGridView)findViewById(R.id.gridLanguages);
        gird.setAdapter(this.langAdapter);
        this.ageConfirm = (MaterialCheckBox) findViewById(R.id.age_confirm);
		
		this.etEmail = (EditText)findViewById(R.id.etxt_email);
		this.etEmail.setHint(JsonLocalization.getInstance().textForKey("Email","Email"));
		// Removing the key listener makes the email read-only, because the address comes from the
		// intent.
		this.etEmail.setKeyListener(null);
		
		this.etPassword = (EditText)findViewById(R.id.etxt_password);
		this.etPassword.setHint(JsonLocalization.getInstance().textForKey("Password","Password"));
		this.etCpassword = (EditText)findViewById(R.id.etxt_cpassword);
		this.etCpassword.setHint(JsonLocalization.getInstance().textForKey("Confirm-Password","Confirm Password"));

		Intent intent = getIntent();
	    if (intent != null) {
	    	this.token = intent.getStringExtra("token");
	    	this.email = intent.getStringExtra("email");
	    }
	    this.etEmail.setText(this.email);
		
	    this.eventEditext();

        // Built once, and the No button only dismisses. The OK listener is replaced on each
        // premium tap just before a new dialog is built.
        ageDialogBuilder = new VerifyAgeDialogBuilder(this);
        ageDialogBuilder.setBoldPositiveLabel(true);
        ageDialogBuilder.setNegativeListener("No", new VerifyAgeDialogClickListener() {
            @Override
            public void onClick(VerifyAge dialog) {
                dialog.dismiss();
            }
        });

		Button button = (Button)findViewById(R.id.btsubmitcreate);
		button.setText(JsonLocalization.getInstance().textForKey("CONTINUE","CONTINUE"));
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
				// The offline check comes first, so no validation messages appear without a
				// connection.
				if(!QuarivexAPI.isNetworkAvailable(instance)){
					String mess = JsonLocalization.getInstance().textForKey("create-account-offline-mode","You cannot create account in offline mode.");
					Toasty.error(CreateActivity.this, mess, Toast.LENGTH_SHORT, true).show();
					return;
				}
				
				if(!isValidDataInput()){
					Toasty.error(CreateActivity.this, string_error, Toast.LENGTH_SHORT, true).show();
				}else{
					// The HUD stays up until onComplete dismisses it.
					progressHUD.show();
					defaultlangs = langAdapter.getPreferredLangs();
					HashMap<String, String> settings = new HashMap<>();
					settings.put("email", etEmail.getText().toString());
					settings.put("password", etPassword.getText().toString());	
					settings.put("cpassword", etCpassword.getText().toString());	
					settings.put("token", token);	
					settings.put("defaultlangs", defaultlangs);	
					// This activity is passed both as the context and as the onAsyncListener that
					// receives the result map.
					SignupTask trackTask = new SignupTask(settings,CreateActivity.this, CreateActivity.this);
					trackTask.execute();
				}
			}
		});
		findViewById(R.id.plan_standard).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				planSelected = "standard";
				// The selected plan turns green and the other grey, so the two buttons behave as a
				// radio pair.
				findViewById(R.id.plan_standard).setBackgroundColor(getResources().getColor(R.color.quarivex_green));
                findViewById(R.id.plan_premium).setBackgroundColor(getResources().getColor(R.color.quarivex_grey));
                hideSoftKeyboard();
			}
		});
		findViewById(R.id.plan_premium).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                ageDialogBuilder.setPositiveListener("OK", new VerifyAgeDialogClickListener() {
                    @Override
                    public void onClick(VerifyAge dialog) {
                        // An invalid age leaves the dialog open and the plan unchanged. A toast
                        // duration of 1 equals Toast.LENGTH_LONG.
                        if (dialog.isValidAge()) {
                            dialog.dismiss();
                            planSelected = "premium";
                            findViewById(R.id.plan_premium).setBackgroundColor(getResources().getColor(R.color.quarivex_green));
                            findViewById(R.id.plan_standard).setBackgroundColor(getResources().getColor(R.color.quarivex_grey));
                            hideSoftKeyboard();
                        } else {
                            Toasty.error(CreateActivity.this, "You need to be at least 18 years old to use this.", 1, true).show();
                        }
                    }
                });
                ageDialogBuilder.build().show();
			}
		});
	}
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// onStart also runs when the user comes back from the browser opened for a premium
		// purchase, so the subscription is checked here. The check needs premium selected, a
		// stored key longer than 15 characters and a customer_id that parses above zero (default
		// "0"). On a first launch planSelected is still standard, so nothing runs.
		if(this.planSelected.equals("premium") && this.accountPref.getOneKeyValue("key", "").length() > 15
            && QuarivexAPI.parseInt(this.accountPref.getOneKeyValue("customer_id", "0")) > 0) {
            this.progressHUD.show();
            HashMap<String, String> hashParamsTask = new HashMap<>();
            hashParamsTask.put("plan", planSelected);
            hashParamsTask.put("key", this.accountPref.getOneKeyValue("key", ""));
            VerifysubscriberTask verifysubscriber = new VerifysubscriberTask(hashParamsTask, CreateActivity.this, CreateActivity.this);
            verifysubscriber.execute();
        }
	}
	
	@Override
	public void onComplete(HashMap<String, String> hashMaps) {
		// Dismissed before any check, so a null or unrecognised result still clears the spinner.
		progressHUD.dismiss();
		if(hashMaps != null){
			// Results are told apart by their "task" entry, "Signup" or "Verifysubscriber". Any
			// other value is ignored.
			if(hashMaps.containsKey("task") && Objects.equals(hashMaps.get("task"), "Signup")){
				if(Objects.equals(hashMaps.get("status"), "OK")) {
                    if(this.planSelected.equals("standard")) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("planSelected", planSelected);
                        startActivity(intent);
                        finish();
                    } else {
                        // The premium path does not finish this activity. It stays beneath the
                        // browser, so onStart can check the subscription when the user returns.
                        String urlBuyPremium = "https://video.example/index.php/api/androidaccount/autologin/key/" + this.accountPref.getString("key", "");
                        Uri openlink = Uri.parse(urlBuyPremium +
                                "/?redirect=customer/account/validateinfomation/subscription/buy/device/android");
                        Intent intentWeb = new Intent(Intent.ACTION_VIEW, openlink);
                        startActivity(intentWeb);
                    }
                } else {
                    // requireNonNull throws if a failed signup result carries no message.
                    Toasty.error(this, Objects.requireNonNull(hashMaps.get("message")), Toast.LENGTH_SHORT, true).show();
                }
			} else if(hashMaps.containsKey("task") && Objects.equals(hashMaps.get("task"), "Verifysubscriber")){
                // All three entries must match these exact upper-case strings. Any other
                // combination leaves the user on this screen with no message.
                if (Objects.equals(hashMaps.get("subscription_plan"), "premium") 
                    && Objects.equals(hashMaps.get("subscribed"), "TRUE") 
                    && Objects.equals(hashMaps.get("subscription_expired"), "FALSE")) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("planSelected", "premium");
                    startActivity(intent);
                    finish();
                }
            }
		}

    }

	private boolean isValidDataInput(){
		boolean isDone = true;
		// Cleared on every call because the messages below are appended.
		this.string_error = "";
		
		// When both fields are empty, one generic message is set and every other check is skipped,
		// including age.
		if(this.etPassword.getText().toString().equals("") && this.etCpassword.getText().toString().equals("")){
			this.etPassword.setBackgroundResource(R.drawable.edittext_background_error);
			this.etCpassword.setBackgroundResource(R.drawable.edittext_background_error);
			this.string_error="Please fill out all required fields.";
			isDone = false;
		} else {
			if(this.etPassword.getText().toString().equals("")){
				this.etPassword.setBackgroundResource(R.drawable.edittext_background_error);
				this.string_error=this.string_error+"\nPlease enter your password.";
				isDone = false;
			} else if(this.etPassword.getText().toString().length() < 6){
				this.etPassword.setBackgroundResource(R.drawable.edittext_background_error);
				this.string_error=this.string_error+"\nThe password minimum 6 characters.";
				isDone = false;
			}
	    
			if(this.etCpassword.getText().toString().equals("")){
				this.etCpassword.setBackgroundResource(R.drawable.edittext_background_error);
				this.string_error=this.string_error+"\nPlease enter confirm password.";
				isDone = false;
			}
	    
			// Runs even when one field is empty, so password "secret1" with an empty confirmation
			// reports both the missing confirmation and the mismatch.
			if(!this.etPassword.getText().toString().equals(this.etCpassword.getText().toString())){
				this.etCpassword.setBackgroundResource(R.drawable.edittext_background_error);
				String mess = JsonLocalization.getInstance().textForKey("passwords-not-match","The passwords you provided do not match.");
				this.string_error=this.string_error+"\n"+mess;
				isDone = false;
			}

	        if(!this.ageConfirm.isChecked()) {
	            this.string_error = this.string_error + "\nPlease confirm your age.";
	            isDone = false;
			}
		    
			// Each message was prefixed with a newline, and this removes only the first one.
			// Example: password "abc", confirmation "abd" and age unchecked build "\nThe password
			// minimum 6 characters.\n<mismatch text>\nPlease confirm your age.", which becomes
			// three lines with no blank first line.
			this.string_error=this.string_error.replaceFirst("\n", "");
		}		

		return isDone;
	}
	
	private void eventEditext(){
		this.etPassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a field restores its normal background after validation set the error
				// drawable.
				etPassword.setBackgroundResource(R.drawable.edittext_background);
			}
		});
		this.etCpassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				etCpassword.setBackgroundResource(R.drawable.edittext_background);
			}
		});
		
		// prevent creating new line mode when click "return" keyboard
	    this.etCpassword.setOnEditorActionListener(new OnEditorActionListener() {
	    @Override
	    public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
		        if ((actionId == EditorInfo.IME_ACTION_DONE)
		            || ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN
		            && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))) {
		           
		            // Shift+Enter returns false, leaving the key to default handling. A plain
		            // Enter or the Done action hides the keyboard and is consumed.
		            if ((event == null) || !event.isShiftPressed()) {
		                hideSoftKeyboard();
		                return true;
		            } else {
		            	return false;
		            }
		        } else {
		        	return false;
		        }
		    }
		});
	}
	
	private void hideSoftKeyboard() {
		// Acts only when a view has focus, because the focused view's window token is needed.
		if (getCurrentFocus() != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(
					INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	@Override
	public void onLowMemory() {
	    super.onLowMemory();
	    System.gc();
	
	}
}
