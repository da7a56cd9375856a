/*
 * Shows a billing-address form prefilled from the stored address for the signed-in email, lets the
 * user pick United States or Canada with a matching state list, validates the fields, and posts
 * them to the account API on a background thread. onCreate loads the address and finds the views,
 * then LayoutView and onSelectDropdown attach listeners before the country and state spinners are
 * preselected. The spinner listeners keep strCountry and strRegion current, and both
 * checkInputData and the upload read them. On a "done" reply it stores the returned code, the
 * address and any brands, then finishes with result code 1 and the server message; otherwise the
 * form returns with the message shown.
 */
package com.quarivex.android.activity.phone;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.anim.AlphaAnim;
import com.quarivex.android.objects.Billaddress;
import com.quarivex.android.objects.Brand;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.ui.toasty.Toasty;
import com.quarivex.android.utils.HttpClientFactory;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for editing the billing address; all state lives in the fields below and is shared
 * between the UI thread and the upload thread started from the submit button.
 */
public class BillingaddressActivity extends FragmentActivity {
	private EditText eFirstName, eLastName, ecompany,street,zipcode,city,telephone;
	private Billaddress address;
	private Context context;
	private ImageView  submit;
	/**
	 * State names for the selected country, replaced whenever the country spinner switches between
	 * Canada and United States.
	 */
	private String [] arrState;
	/**
	 * Stays null until one of the two supported countries is chosen, which is why the state
	 * preselection in onCreate checks it.
	 */
	private ArrayAdapter<String> stateAdapter;
	private AlphaAnim buttonAnim;
	private Spinner country,region;
	private LinearLayout contentMain;
	private TextView messave;
	private ProgressBar proBar;

	private QuarivexApp instance = null;
	/**
	 * strCountry holds the code sent as country_id ("US" or "CA"), strRegion the chosen state text
	 * (empty means none), and string_error collects validation messages until the toast shows
	 * them.
	 */
	private String strCountry = "", strRegion = "", string_error = "",
			   strCity = "", strCountry1 = "", strState = "";
	private Intent intent;
    private AccountPreferences accountPref;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = QuarivexApp.getInstance();
        accountPref=new AccountPreferences(instance);
		// The feature request has to come before setContentView, and the custom title is only
		// filled in when the request returned true.
		boolean requestWindowFeature = requestWindowFeature( Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.billingaddress);
		if (requestWindowFeature) {
	        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar_popup);
	        TextView tvTitle = (TextView) findViewById(R.id.vtitlebar);
	        if (tvTitle != null) {
	            tvTitle.setText("My Account");
	        }	        
	    }		
		// Stretches the window to match the parent in both directions, whatever size the theme
		// would give it.
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setLayout(lp.width, lp.height);

		// The stored address is looked up by the email kept in account preferences; its getters
		// feed every field and spinner below, so it is used without a null check.
		address = CommonProvider.getInstance().getBillingAddress(accountPref.getOneKeyValue("email"));
		context=this;
		country = (Spinner) findViewById(R.id.ecountry);
		region = (Spinner) findViewById(R.id.estate);
		eFirstName = (EditText) findViewById(R.id.efirstname);
		             eFirstName.setText(address.getFirstname());
		eLastName  = (EditText) findViewById(R.id.elastname);
		             eLastName.setText(address.getLastname());
		ecompany   = (EditText) findViewById(R.id.company);
		             ecompany.setText(address.getCompany());
		telephone  = (EditText) findViewById(R.id.etelephone);
		             telephone.setText(address.getPhone());
		             // The formatter rewrites the number as the user types, so the text reaching
		             // validatePhoneNumber may contain the separators its patterns allow.
		             telephone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		street     = (EditText) findViewById(R.id.estreetaddress);
		             street.setText(address.getAddress());
		zipcode    = (EditText) findViewById(R.id.ezipcode);
		        	 zipcode.setText(address.getZipcode());
		city       = (EditText) findViewById(R.id.ecity);
		             city.setText(address.getCity());
		contentMain = (LinearLayout) findViewById(R.id.content_main);
        proBar      = (ProgressBar) findViewById(R.id.proloader);

        messave     = (TextView) findViewById(R.id.message);

		buttonAnim = new AlphaAnim(1.0f, 0.5f, 500, 0);
		// Listeners are attached before the country is preselected, so that selection reaches the
		// country listener and sets strCountry and the state list.
		LayoutView();
		onSelectDropdown();
		
		// Countries other than United States or Canada leave the spinner where it is, strCountry
		// empty and stateAdapter null.
		SelectSpinnerItemByCountry(country, address.getCountry());
		if (address.getCountry().equalsIgnoreCase("canada"))
		{
			strCountry = "CA";
			arrState = getResources().getStringArray(R.array.ca_state);		
			stateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrState);
			stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			stateAdapter.notifyDataSetChanged();
			region.setAdapter(stateAdapter);
		}
		else if (address.getCountry().equalsIgnoreCase("United States"))
		{
			strCountry = "US";
			arrState = getResources().getStringArray(R.array.us_state);		
			stateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrState);
			stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			region.setAdapter(stateAdapter);
		}
		// The state is only preselected when a state name is stored and a state list was built
		// above.
		if(address.getStateName()==null || address.getStateName().trim().equals( "") || stateAdapter == null){}else{
			region.setSelection(stateAdapter.getPosition(address.getStateName()));
		}
	}
	
	/**
	 * Relies on the country spinner listing United States at position 0 and Canada at position 1;
	 * matching ignores case, and any other name changes nothing.
	 */
	public static void SelectSpinnerItemByCountry(Spinner spnCountry, String text)  
	{
		if(text.equalsIgnoreCase("United States"))
		{
		   spnCountry.setSelection(0);
		}
		else if(text.equalsIgnoreCase("canada"))
		{
			spnCountry.setSelection(1);
		}
	}
	/**
	 * Linear, case-insensitive search of arrState; the first match is selected and the loop stops,
	 * and with no match the selection is unchanged.
	 */
	public static void SelectSpinnerItemByState(Spinner spnCountry, String text, String [] arrState)  
	{
		for (int j=0; j < arrState.length; j++)
		{
			if (arrState[j].equalsIgnoreCase(text))
			{
				Log.v("value", text + "=position="+j);
				spnCountry.setSelection(j);
				break;
			}	
		}
	}
	
	protected void onSelectDropdown() {
		country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long arg3) 			
			{
				// Display text is turned into a code below; for any other country strCountry keeps
				// the raw item text.
				strCountry = parent.getItemAtPosition(pos).toString();
				if (strCountry.equalsIgnoreCase("canada"))
				{
					strCountry = "CA";
					arrState = getResources().getStringArray(R.array.ca_state);
					stateAdapter = new ArrayAdapter<String>(BillingaddressActivity.this, android.R.layout.simple_spinner_item, arrState);
					stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					stateAdapter.notifyDataSetChanged();
					region.setAdapter(stateAdapter);
					// Setting a new adapter resets the state spinner, so the stored state name is
					// selected again after each country switch.
					region.setSelection(stateAdapter.getPosition(address.getStateName()));
				}
				else if (strCountry.equalsIgnoreCase("United States"))
				{
					strCountry = "US";
					arrState = getResources().getStringArray(R.array.us_state);					
					stateAdapter = new ArrayAdapter<String>(BillingaddressActivity.this, android.R.layout.simple_spinner_item, arrState);
					stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					region.setAdapter(stateAdapter);
					region.setSelection(stateAdapter.getPosition(address.getStateName()));
				}				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
							
				// Clearing the code makes checkInputData flag the country as missing.
				strCountry="";
			}
		});
		region.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long arg3) 			
			{
				// the first entry is the placeholder, not a real state
				if(pos>0){
							
					// The state's display text is what gets sent as "region" and stored as
					// "statename".
					strRegion = parent.getItemAtPosition(pos).toString();
				}else{
					strRegion="";
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				strRegion="";			
			}
		});
	}

	/**
	 * The window token comes from the focused view, so nothing is done when no view has focus.
	 */
	private void hideSoftKeyboard() {
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager =
					(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Runs every check instead of stopping at the first, marking each failing field with an error
	 * background and appending its message to string_error; returns true only when all pass.
	 */
	protected boolean  checkInputData() {
		boolean isOk=true;

		if (eFirstName.getText().toString().trim().equals("")) {
			eFirstName.setBackgroundResource(R.drawable.edit_text_error);
			string_error += getResources().getString(R.string.error_firstname);
			isOk=false;
		}		
		if (eLastName.getText().toString().trim().equals("")) {
	    	eLastName.setBackgroundResource(R.drawable.edit_text_error);
			string_error += getResources().getString(R.string.error_lastname);
			isOk=false;
		}
		if (city.getText().toString().trim().equals("")) {
	    	city.setBackgroundResource(R.drawable.edit_text_error);
			string_error += getResources().getString(R.string.error_city);
			isOk=false;
		}
		if (zipcode.getText().toString().trim().equals("")) {
		    zipcode.setBackgroundResource(R.drawable.edit_text_error);
			string_error += getResources().getString(R.string.error_zipcode);
			isOk=false;
		}

		if (street.getText().toString().trim().equals("")) {
		    street.setBackgroundResource(R.drawable.edit_text_error);
			string_error += getResources().getString(R.string.error_street);
			isOk=false;
		}
		
		// An empty number also fails the pattern check below, since "" matches no pattern and its
		// length 0 is not over 10, so both messages are added.
		if (telephone.getText().toString().equalsIgnoreCase("")) {
		    telephone.setBackgroundResource(R.drawable.edit_text_error);
			string_error += getResources().getString(R.string.error_phonenumber);
			isOk=false;
		}
		if(!validatePhoneNumber(telephone.getText().toString().trim())){
			telephone.setBackgroundResource(R.drawable.edit_text_error);
			string_error += getResources().getString(R.string.error_phonenumber_wrong);
			isOk=false;
		}
		// strRegion is empty when the placeholder at position 0 or nothing is selected.
		if (strRegion.equals("")) {
			region.setBackgroundResource(R.drawable.spinner_background_error);
			string_error += getResources().getString(R.string.error_state);
			isOk=false;
		}
		if (strCountry.equals("")) {
			country.setBackgroundResource(R.drawable.spinner_background_error);
			string_error += getResources().getString(R.string.error_country);
			isOk=false;
		}											

		return isOk;
	}
	/**
	 * Patterns are tried in order, for example "5551234567" matches the first, "555.123.4567" the
	 * second, "555-123-4567 ext123" the third and "(555) 123-4567" the fifth; input matching none
	 * passes only when longer than 10 characters, so "12345" fails and "abcdefghijk" passes.
	 */
	private static boolean validatePhoneNumber(String phoneNo) {
	    //validating phone number of 10 digits
		if(phoneNo.matches("\\d{10}")) return true;
	    //validating phone number with -, . or spaces
		else if(phoneNo.matches("\\d{3}[-\\.\\s]\\d{3}[-\\.\\s]\\d{4}")) return true;
	    //validating phone number with extension length from 3 to 5
		else if(phoneNo.matches("\\d{3}-\\d{3}-\\d{4}\\s(x|(ext))\\d{3,5}")) return true;
	    //validating phone number where area code is in braces ()
		else if(phoneNo.matches("\\(\\d{3}\\)-\\d{3}-\\d{4}")) return true;
		else if (phoneNo.matches("\\(\\d{3}\\) \\d{3}-\\d{4}")) return true;
		else if (phoneNo.matches("\\d{1} \\d{3}[-\\.\\s]\\d{3}[-\\.\\s]\\d{4}")) return true;
		//any other input is accepted only when longer than 10 characters
		else if (phoneNo.length() <= 10) return false;
		else return true; 
	}	
	protected void LayoutView()
	{	
		// The back control closes the screen without saving or setting a result.
		TextView back = (TextView) findViewById(R.id.imgback);
		back.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v)
			{
				finish();				
			}
		});
		
		// Caps the postal code at 7 characters; the filter drops anything typed beyond that.
		zipcode.setFilters(new InputFilter[] {
		        new InputFilter.LengthFilter(7)
		    });		
		// The watcher only logs how many characters each change inserted and does not alter the
		// text.
		zipcode.addTextChangedListener(new TextWatcher() {
		    @Override
		     public void onTextChanged(CharSequence s, int start, int before, int count) {        
		        Log.v("count text changed", count + "");
		     }
		     @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		     }
		     @Override
		    public void afterTextChanged(Editable s) {
		     }
		});
		
		submit = (ImageView) findViewById(R.id.btsubmitcontact);
	    submit.setOnClickListener(new View.OnClickListener() {
	      @Override
	      public void onClick(View v) {
	    	buttonAnim.buttonAnimation(submit);
	  		hideSoftKeyboard();
	  		// Clears any server message from an earlier attempt before validating again.
	  		messave.setText("");
	        if ( checkInputData())  
	        { 	 
	        	// The form is hidden behind the progress bar while the request runs; every reply
	        	// path below restores the form or closes the screen.
	        	contentMain.setVisibility(View.GONE);
	        	proBar.setVisibility(View.VISIBLE);
					// The HTTP call blocks, so the upload runs on its own thread and posts view
					// changes back with runOnUiThread.
					Thread threadPlay = new Thread() {
				
					@Override
					public void run() {
								try {
								    String strURLDetailProduct=null;
							    	// The session id is added as a query parameter only when one
							    	// is stored.
							    	if(SettingsPreferences.getSID(instance).length()>0){
							    		strURLDetailProduct =  "index.php/api/androidaccount/addressPost/"+"?SID="+SettingsPreferences.getSID(instance);
							    	}else{
							    		strURLDetailProduct =  "index.php/api/androidaccount/addressPost/";
							    	}    							
							    	// Keys are the names the endpoint reads; country_id carries
							    	// the two-letter code while region carries the state's display
							    	// text.
							    	HashMap<String, String> params = new HashMap<String, String>();
							    	params.put("firstname", eFirstName.getText().toString());
							    	params.put("lastname", eLastName.getText().toString());
							    	params.put("telephone", telephone.getText().toString());									    	
							    	params.put("company", ecompany.getText().toString());
							    	params.put("street_0", street.getText().toString());
							    	params.put("postcode", zipcode.getText().toString());
							    	params.put("city", city.getText().toString());
							    	params.put("country_id", strCountry);							    		
							    	params.put("region", strRegion);
							    	params.put("key",accountPref.getOneKeyValue("key"));
									String jsonDataAddress = HttpClientFactory.getStringJsonAPI(strURLDetailProduct,params);
									
									// The reply must be JSON with "message" and "action"; a
									// missing key or a non-JSON body throws and lands in the catch
									// block, which shows the exception message.
									final JSONObject jObjectAdress = new JSONObject(jsonDataAddress);
									final String message=jObjectAdress.get("message").toString();
									if(jObjectAdress.get("action").toString().equalsIgnoreCase("done")){
									accountPref.saveOneKey("ccode",jObjectAdress.getString("ccode"));
									// The accepted address is kept for the next visit and the card screen.
									HashMap<String, String> billing = new HashMap<String, String>(params);
									billing.put("email", accountPref.getOneKeyValue("email"));
									billing.put("phone", params.get("telephone"));
									billing.put("streetaddress", params.get("street_0"));
									billing.put("zipcode", params.get("postcode"));
									billing.put("statename", strRegion);
									billing.put("country", country.getSelectedItem().toString());
									CommonProvider.getInstance().saveBillingAddress(billing);

										// A "done" reply must also carry "brands" as a JSON array
										// string; each entry is converted and saved one at a time.
										JSONArray jsArrayBrands = new JSONArray(jObjectAdress.getString("brands"));
										if (jsArrayBrands.length() > 0) {							
											for (int j=0; j<jsArrayBrands.length(); j++)
											{
												JSONObject jObjBrands = jsArrayBrands.getJSONObject(j);							
												HashMap<String, String> hashMBrands = Brand.jsonToHashMap(jObjBrands);							
												CommonProvider.getInstance().saveBrands(hashMBrands);
											}
										}
										// The caller receives result code 1 and the server message
										// under the "mess" extra.
										intent=getIntent();
										intent.putExtra("mess",message);
										setResult(1, intent);
										finish();
									}else{
										// Views may only be changed on the main thread, so the
										// form is restored and the message shown from there.
										runOnUiThread(new Runnable(){
											@Override
											public void run() {
												contentMain.setVisibility(View.VISIBLE);
			    								messave.setText(message);
										    	proBar.setVisibility(View.GONE);
											}
										});
									}																		
								} catch (final Exception e) {
									runOnUiThread(new Runnable(){
										@Override
										public void run() {
									    	contentMain.setVisibility(View.VISIBLE);
		    								messave.setText(e.getMessage());
									    	proBar.setVisibility(View.GONE);
										}
									});
								}							
							}
						};
						threadPlay.start();					
	          }else
				{
					// Shows all collected messages at once, then resets string_error so the next
					// tap starts with an empty list.
					Toasty.error(BillingaddressActivity.this, string_error.trim(), Toast.LENGTH_SHORT,true).show();
					string_error = "";
				}
	      };
	      
	    });
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only asks the runtime to collect garbage; it does not force a collection.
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
}
