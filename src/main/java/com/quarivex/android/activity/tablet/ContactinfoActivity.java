/*
 * Lets a signed-in user edit their first and last name or change their password on a full-screen
 * popup with two alternating sections, contact and password. Each submit button hides its section,
 * shows a spinner and starts a worker thread. That thread posts the form fields plus the stored
 * account key to an account endpoint, parses the JSON reply and returns to the UI thread through
 * runOnUiThread. A reply whose action is "done" updates AccountPreferences, returns result code 1
 * with the server message under "mess" and finishes. Any other reply, and any exception, shows the
 * message and restores the section. The static showhide value picks which section opens, and
 * onDestroy resets it.
 */
package com.quarivex.android.activity.tablet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
	
	private Context context;
	private QuarivexApp instance = QuarivexApp.getInstance();
	private AlphaAnim buttonAnim;
	
	private ProgressBar proLoader;
	private LinearLayout contentContact;
	private LinearLayout contentPass;
	private Intent intent;
	
	private ImageView submit;
	private ImageView submitpass;
	
	private EditText firstname;
	private EditText lastname;
	private EditText eConfirmPass;
	private EditText eCurrentPass;
	private EditText eNewPass;
	private AccountPreferences accountPref;
	/**
	 * Visibility code for the contact section, shared by every instance because it is static. 0
	 * equals View.VISIBLE, so the contact form shows by default. The password-change link sets it
	 * to View.GONE and onDestroy puts it back.
	 */
	private static int showhide = 0;
	
	private TextView messcontact;
	private TextView messpass;
	/**
	 * Built by appending in checkDataInput. The contact click handler clears it after each toast
	 * so messages from earlier attempts do not pile up.
	 */
	private String string_error = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.accountPref = new AccountPreferences(this.instance);
			
		// requestWindowFeature must run before setContentView or Android throws. The returned flag
		// says whether the custom title layout can be installed below.
		boolean customTitleSupported = requestWindowFeature(  Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.contactinfo);
		
		this.context = this;

        hideSoftKeyboard();

		if ( customTitleSupported ) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar_popup);
			TextView titlevbar = (TextView)findViewById(R.id.vtitlebar);
			if(titlevbar != null){
				titlevbar.setText(JsonLocalization.getInstance().textForKey("My-Account","My Account"));
			}
		}
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT); //Controlling width and height.
		// The listeners wired here read contentContact and contentPass only when clicked, so
		// assigning those fields a few lines later is still in time.
		this.LayoutView();
		
		this.proLoader = (ProgressBar)findViewById(R.id.proloader);
		
		this.messcontact = (TextView)findViewById(R.id.messcontact);
		this.messpass =  (TextView)findViewById(R.id.messpass);
		
		this.contentContact = (LinearLayout)findViewById(R.id.contentcontact);
		// Restores the last chosen section. With showhide at GONE the contact form stays hidden
		// and the password form is shown instead.
		this.contentContact.setVisibility(showhide);
		this.contentPass = (LinearLayout)findViewById(R.id.contentpassword);
		if(showhide == View.GONE){
			this.contentPass.setVisibility(View.VISIBLE);
		}
		

		TextView txtemail = (TextView)findViewById(R.id.txtemail);
		txtemail.setText(this.accountPref.getString("email",""));
		
		this.firstname = (EditText)findViewById(R.id.efirstname);
		this.lastname = (EditText)findViewById(R.id.elastname);
		this.eConfirmPass = (EditText)findViewById(R.id.econfirmpass);	
		this.eCurrentPass =  (EditText)findViewById(R.id.ecurrentpassword);
		this.eNewPass =  (EditText)findViewById(R.id.enewpassword);
		
		
		this.firstname.setText(this.accountPref.getString("fname",""));
		this.lastname.setText(this.accountPref.getString("lname",""));
		
		final TextView etxtemailpass = (TextView)findViewById(R.id.txtemailpass); 
		// The password section reuses the email already loaded into the contact section.
		etxtemailpass.setText(txtemail.getText()); 
		
		
		this.buttonAnim = new AlphaAnim(1.0f,0.5f,500,0);
		this.submit = (ImageView)findViewById(R.id.btsubmitcontact);
		this.submit.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonAnim.buttonAnimation(submit);
				hideSoftKeyboard();
				// The offline check comes before validation, so empty names while offline still
				// produce only the offline message.
				if(!QuarivexAPI.isNetworkAvailable(instance)){
					messcontact.setVisibility(TextView.VISIBLE);
					messcontact.setText("You can't save in offline mode.");
					return;
				}
				
				if(checkDataInput()){
					messcontact.setText("");
					contentContact.setVisibility(View.GONE);
					proLoader.setVisibility(View.VISIBLE);
					
					// Network and JSON work runs on a plain thread. Every view change from it goes
					// through runOnUiThread because views may only be touched on the main thread.
					new Thread() {
						public void run() {
			                try{
						    	String apiUrl = "index.php/api/androidaccount/editProfilePost/?SID=" + SettingsPreferences.getSID(instance);
								HashMap<String, String> hashParams =  new HashMap<String, String>();
								hashParams.put("firstname", firstname.getText().toString());
								hashParams.put("lastname", lastname.getText().toString());
								hashParams.put("key",accountPref.getString("key", ""));
									
								String contentStr = HttpClientFactory.getStringJsonAPI(apiUrl, hashParams);
								// A body that is not JSON, or that lacks "message" or "action",
								// throws JSONException and lands in the catch below, which shows
								// the exception text.
								final  JSONObject returnedValue =new JSONObject(contentStr);
								final String message = returnedValue.get("message").toString();
								
								String action = returnedValue.get("action").toString();
								// Only action "done", in any letter case, counts as success. The
								// names are saved locally only then, so preferences hold what the
								// server accepted.
								if(action.equalsIgnoreCase("done")){
									HashMap<String, String> settings = new HashMap<>();
							    	settings.put("lname", String.valueOf(lastname.getText()));
							    	settings.put("fname", String.valueOf(firstname.getText()));
					                accountPref.save(settings);
							    	runOnUiThread(new Runnable() {
				                         public void run() {
								    		intent = getIntent();
								    		intent.putExtra("mess", message);
								    		// Result code 1, with the server message under "mess",
								    		// tells the launching activity that the update went
								    		// through.
								    		setResult(1,intent);
								    		finish();
				                         }
				                    });
								} else {
									runOnUiThread(new Runnable() {
				                         public void run() {
				                        	 messcontact.setText(message);
				                        	 contentContact.setVisibility(View.VISIBLE);
				 	                		 proLoader.setVisibility(View.GONE);
				                         }
				                    });
								}
							}catch (final Exception e){	
								runOnUiThread(new Runnable() {
			                         public void run() {
			                        	 messcontact.setText(e.getMessage());
			                        	 contentContact.setVisibility(View.VISIBLE);
			 	                		 proLoader.setVisibility(View.GONE);
			                         }
			                    });
							}
						}
					}.start();
				}else{
					// trim removes whitespace at the edges of the concatenated messages.
					// string_error is cleared so the next failed attempt starts from nothing.
					Toasty.error(context, string_error.trim(),Toast.LENGTH_SHORT,true).show();
					string_error = "";
				}

			}
		});
		
		this.submitpass = (ImageView)findViewById(R.id.btsubmitpassword);
		this.submitpass.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonAnim.buttonAnimation(submitpass);
				hideSoftKeyboard();
								
				// No offline check or local field check runs here. The server's action field
				// decides acceptance, and any refusal text comes from its message.
				messpass.setText("");
				contentPass.setVisibility(View.GONE);
				proLoader.setVisibility(View.VISIBLE);
				
				new Thread() {
					public void run() {
		                try{
					    	String apiUrl = "index.php/api/androidaccount/changePasswordPost/?SID=" + SettingsPreferences.getSID(instance);
							HashMap<String, String> hashParams =  new HashMap<String, String>();
							hashParams.put("currPass", eCurrentPass.getText().toString());
							hashParams.put("newPass", eNewPass.getText().toString());
							hashParams.put("confPass", eConfirmPass.getText().toString());	
							hashParams.put("key", accountPref.getString("key",""));	
							String contentStr = HttpClientFactory.getStringJsonAPI(apiUrl, hashParams);
							final  JSONObject returnedValue =new JSONObject(contentStr);
							
							final String message = returnedValue.get("message").toString();
							String action = returnedValue.get("action").toString();
							if(action.equalsIgnoreCase("done")){
									String password = "";
									try {
										MCrypt mCrypt = new MCrypt();
										// The new stored key is the hex form of MCrypt's
										// encryption of the email, a fixed separator and the new
										// password. Later requests from this screen send it as the
										// "key" parameter.
										password = MCrypt.bytesToHex( mCrypt.encrypt(accountPref.getString("email","")+"@===@"+eNewPass.getText().toString()));
									} catch (Exception e) {
									}
									HashMap<String, String> settings = new HashMap<>();
								    settings.put("key", password);
								    // An MD5 digest of the new password is stored alongside the
								    // key under key_code_password.
								    settings.put("key_code_password", MCrypt.md5(eNewPass.getText().toString()));
									accountPref.save(settings);
								
						    	runOnUiThread(new Runnable() {
					                public void run() {
					    	    		intent = getIntent();
							    		intent.putExtra("mess", message);
							    		setResult(1,intent);
							    		finish();
					                }
					            });
							}else{
								runOnUiThread(new Runnable() {
				                    public void run() {
				                   	 messpass.setText(message); 
				                   	 contentPass.setVisibility(View.VISIBLE);
				 	                 proLoader.setVisibility(View.GONE);
				                    }
				               });
							}
                    	}catch (final Exception e){
                    		runOnUiThread(new Runnable() {
                                public void run() {
                               	 messpass.setText(e.getMessage());
                               	 contentPass.setVisibility(View.VISIBLE);
               	                 proLoader.setVisibility(View.GONE);
                                }
                            });
						}
					}
				}.start();
			}
		});
	}
	
	protected void LayoutView() {
		TextView goback = (TextView)findViewById(R.id.imgback);
		goback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
				finish();
			}
		});
		LinearLayout passwordchange = (LinearLayout)findViewById(R.id.passwordchange);
		passwordchange.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
				// Written to the static field as well as the views, so a recreated activity
				// reopens on the password section.
				ContactinfoActivity.showhide = View.GONE;
				contentContact.setVisibility(showhide);
				contentPass.setVisibility(View.VISIBLE);
			}
		});
	}
		
	private boolean checkDataInput(){
		boolean isDone = true;
		// Because of trim, a name of only spaces also fails. Both fields are checked so one toast
		// reports every error, with messages appended in order.
		if(firstname.getText().toString().trim().equals("")){	
			firstname.setBackgroundResource(R.drawable.edit_text_error);
			string_error=string_error+getResources().getString(R.string.error_firstname);
			isDone = false;
		}
		if(lastname.getText().toString().trim().equals("")){
			lastname.setBackgroundResource(R.drawable.edit_text_error);
			string_error=string_error+getResources().getString(R.string.error_lastname);
			isDone = false;
		}
		return isDone;
	}
		
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resetting here makes the next fresh launch open on the contact section again.
		showhide = View.VISIBLE;
		finish();
		System.gc();
	}

	private void hideSoftKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard of whichever view holds focus. With nothing focused there is no
		// window token, so nothing happens.
		if (inputManager != null && getCurrentFocus() != null)
			inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(),
			    0);
	}
}
