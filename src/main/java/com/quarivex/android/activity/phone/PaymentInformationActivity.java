/*
 * Collects card and billing details in a form, checks them on the device, then posts them to the
 * account API on a worker thread. onCreate binds the views and fills the spinners.
 * onSelectDropdown turns each spinner choice into a code string held in a field, and clickButton
 * wires the submit button. On submit, checkInputData reads those fields and the text boxes and
 * gathers error text in string_error; only when every check passes does a background thread send
 * the request. A "done" reply saves a card summary and brands and finishes with result 1, while
 * any other reply or exception is posted back to the main thread to restore the form and show a
 * toast.
 */
package com.quarivex.android.activity.phone;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.format.Time;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.quarivex.android.crypt.MCrypt;
import com.quarivex.android.objects.Brand;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.ui.toasty.Toasty;
import com.quarivex.android.utils.CreditCardValidation;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentInformationActivity extends FragmentActivity {

	/**
	 * App singleton used as the context for preferences, the network check and the SID lookup.
	 */
	private final QuarivexApp instance = QuarivexApp.getInstance();
	private EditText ecardnumber, ecardver, eFirstName, eLastName, eStreet1,
			eStreet0, ePostcode, eCity, eCompany;
	private EditText telephone;

	/**
	 * Spinner choices in the form sent to the server; an empty string means no real entry is
	 * chosen, and checkInputData reports it as an error.
	 */
	private String strCardType = "", strcardyear = "", strcardmonth = "",
			strCountry = "", strRegion = "";
	/**
	 * Main-looper handler created in clickButton; the worker thread posts its UI changes through
	 * it.
	 */
	private Handler handler;
	private ImageView submit;
	private Spinner cardtype, cardmonth, cardyear, country, region;
	private AccountPreferences accountPref;
	private ProgressBar proBar;
	private LinearLayout content;
	private TextView errorMess;
	private CheckBox chbTerm;
	/**
	 * State or province names backing the region spinner; replaced when the country changes.
	 */
	private String[] arrState;
	/**
	 * Error messages appended by checkInputData in check order; onClick shows them and then resets
	 * this to empty, so the next submit starts fresh.
	 */
	private String string_error = "";
	private ArrayAdapter<String> stateAdapter;
	private AlphaAnim buttonAnim;

	/*
	 * Hide Keyboard
	 */
	private void hideSoftKeyboard() {
		// With no focused view there is no window token to hand over, so nothing is hidden.
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; the returned flag decides below
		// whether the custom title layout can be applied.
		Boolean activityExtraFeature = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.payment_information);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		buttonAnim = new AlphaAnim(1.0f, 0.5f, 500,0);
		accountPref = new AccountPreferences(instance);
		if (activityExtraFeature) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.custom_titlebar_popup);
			TextView vtitlebar = (TextView) findViewById(R.id.vtitlebar);
			// Missing name keys fall back to empty strings, so the title shows just a space rather
			// than failing.
			if (vtitlebar != null)
				vtitlebar.setText(accountPref.getString("fname", "") + " " + accountPref.getString("lname", ""));
		}
		LayoutView();			
		/*
		 * Spinner card type
		 */
		List<String> categories = new ArrayList<String>();
		// Index 0 is a placeholder; the card type listener maps any text other than the three card
		// names to an empty strCardType.
		categories.add("Please Select");
		categories.add("American Express");
		categories.add("Visa");
		categories.add("Master Card");

		// ArrayAdapter
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cardtype = (Spinner) findViewById(R.id.scardtype);

		// attaching data adapter to spinner
		cardtype.setAdapter(adapter);
		/*
		 * CardMoth Spinner
		 */
		cardmonth = (Spinner) findViewById(R.id.scardmonth);
		/*
		 * CardYear Spinner
		 */
		cardyear = (Spinner) findViewById(R.id.scardyear);
		// Placeholder "Year" followed by ten consecutive years from the current one: with current
		// year Y the list holds Y through Y+9, eleven entries in all.
		List<String> nYear = new ArrayList<String>();
		Time t = new Time(Time.getCurrentTimezone());
		t.setToNow(); // get system time
		int year = t.year;
		nYear.add("Year");
		for (int i = 0; i < 10; i++) {
			int num = (year + i);
			String s = String.valueOf(num);
			nYear.add(s);
		}
		ArrayAdapter<String> pYear = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, nYear);
		pYear
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cardyear.setAdapter(pYear);
		/*
		 * Country Spinner
		 */
		country = (Spinner) findViewById(R.id.ecountry);
		/*
		 * State Spiner
		 */
		region = (Spinner) findViewById(R.id.estate);
		// The region list starts with the US states, and the country listener swaps it when Canada
		// or United States is picked.
		arrState = getResources().getStringArray(R.array.us_state);
		stateAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, arrState);
		stateAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		region.setAdapter(stateAdapter);
		/*
		 * Term & Condition
		 */
		chbTerm = (CheckBox) findViewById(R.id.chbterms);
		// EditText
		ecardnumber = (EditText) findViewById(R.id.ecardnumber);
		ecardver = (EditText) findViewById(R.id.ecardverification);
		eFirstName = (EditText) findViewById(R.id.efirstname);
		eLastName = (EditText) findViewById(R.id.elastname);
		telephone = (EditText) findViewById(R.id.etelephone);
		// Formats the number as it is typed, so the text can hold spaces, dashes or brackets that
		// validatePhoneNumber must accept.
		telephone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		eCompany = (EditText) findViewById(R.id.ecompanyname);
		eStreet1 = (EditText) findViewById(R.id.eaptsuite);
		eStreet0 = (EditText) findViewById(R.id.streetaddress);
		ePostcode = (EditText) findViewById(R.id.ezipcode);
		eCity = (EditText) findViewById(R.id.ecity);
		proBar = (ProgressBar) findViewById(R.id.probar);
		content = (LinearLayout) findViewById(R.id.contentpayment);
		errorMess = (TextView) findViewById(R.id.messageerror);
		// Listeners are attached only after every view field is bound, because they read and write
		// those fields.
		onSelectDropdown();
		clickButton();
	}

	protected void clickButton() {
		// Handler for UI updates from the worker thread
		handler = new Handler(Looper.getMainLooper());
		/*
		 * Term And Conditional.
		 */
		chbTerm.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only checking the box clears the message; unchecking shows nothing until the
				// next submit runs checkInputData.
				if (chbTerm.isChecked()) {
					errorMess.setText("");
					errorMess.setVisibility(View.GONE);
				}
			}
		});
		/*
		 * Submit the Pament Information ( Card Number , Function ...)
		 * 
		 * Send Card Number , Card Moth, Card Year, Card Type , Card Security
		 * Code. Function : ( + ) Check the all Card Type , the Card Type must be
		 * the same Card number type ( + ) Agree with term and condition.
		 */
		submit = (ImageView) findViewById(R.id.btsubmitcontact);
		submit.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				buttonAnim.buttonAnimation(submit);
				hideSoftKeyboard();

				// The network check runs before validation, so offline taps neither highlight
				// fields nor build error text.
				if (!QuarivexAPI.isNetworkAvailable(instance)) {
					errorMess.setVisibility(View.VISIBLE);
					errorMess.setText("You can't save in offline mode.");
					return;
				} else {
					errorMess.setVisibility(View.GONE);
				}
				if (!checkInputData()) {
					
					// All gathered messages appear in one toast; string_error is then cleared so
					// they don't repeat on the next tap.
					Toasty.error(PaymentInformationActivity.this, string_error.trim(),Toast.LENGTH_SHORT, true).show();
					string_error = "";
					return;
				}
				// The form stays hidden while the request runs; the failure runnables below bring
				// it back.
				content.setVisibility(View.GONE);
				proBar.setVisibility(View.VISIBLE);
				Thread thUpdate = new Thread() {
					@Override
					public void run() {
						try {
							// The SID goes in the query string, and every other value travels in
							// the params map.
							String url = "index.php/api/androidaccount/infomationsave/?SID="
									+ SettingsPreferences
											.getSID(instance);
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("key", accountPref.getString("key", ""));
							params.put("card_month", strcardmonth);
							params.put("card_year", strcardyear);
							params.put("card_type", strCardType);
							params.put("card_number", ecardnumber.getText().toString());
							params.put("card_code", ecardver.getText().toString());
							params.put("firstname", eFirstName.getText().toString());
							params.put("lastname", eLastName.getText().toString());
							params.put("telephone",String.valueOf(telephone.getText().toString()));
							// Company and the second street line are sent only when filled in; the
							// remaining fields have already been checked as non-empty.
							if (!eCompany.getText().toString().equals(""))
								params.put("company", eCompany.getText().toString());
							params.put("street_0", eStreet0.getText().toString());
							if (!eStreet1.getText().toString().equals(""))
								params.put("street_1", eStreet1.getText().toString());
							params.put("postcode", ePostcode.getText().toString());
							params.put("city", eCity.getText().toString());
							params.put("country_id", strCountry);
							params.put("region", strRegion);
							// A blocking network call, hence the worker thread. The reply must be
							// a JSON object with "message" and "action", or the catch below takes
							// over.
							final String response = HttpClientFactory.getStringJsonAPI(url, params);
							JSONObject result = new JSONObject(response);
							final String message = result.get("message").toString();
							String action = result.get("action").toString();
							if (action.equalsIgnoreCase("done")) {
								String substr = ecardnumber.getText().toString();
								// Keeps only the last four characters: a 16-digit number keeps
								// digits 13 to 16, and a number of four or fewer characters is
								// stored whole.
								if(ecardnumber.getText().toString().length() > 4) {
									substr = substr.substring(ecardnumber.getText().toString().length()-4, ecardnumber.getText().toString().length());
								}
								HashMap<String,String> hashCardInfo=new HashMap<String, String>();
								hashCardInfo.put("numbercard", substr);
								// The verification code is stored only after going through
								// MCrypt.md5; require_password gets the current time in
								// milliseconds as text.
								hashCardInfo.put("card_sercurity_code", MCrypt.md5(ecardver.getText().toString()));
								hashCardInfo.put("require_password", String.valueOf(new Date().getTime()));

								// A reply without "ccode" throws here, before save, so nothing
								// from this reply is stored.
								hashCardInfo.put("ccode", result.get("ccode").toString());

								accountPref.save(hashCardInfo);
								// "brands" is read as a string and parsed as an array; each
								// element is converted and saved one at a time, and an empty array
								// saves nothing.
								JSONArray arrayBrands =  new JSONArray(result.getString("brands"));
								if(arrayBrands.length() > 0){
									HashMap<String, String> hBrands;
									for(int i=0;i<arrayBrands.length();i++){
										hBrands = Brand.jsonToHashMap(arrayBrands.getJSONObject(i));
										CommonProvider.getInstance().saveBrands(hBrands);
									}
								}
								// Result code 1 with the launching intent signals success to the
								// caller.
								setResult(1,getIntent());
								finish();
							} else {
								handler.post(new Runnable() {
									@Override
									public void run() {
										content.setVisibility(View.VISIBLE);
										proBar.setVisibility(View.GONE);
										Toasty.error(PaymentInformationActivity.this, message.trim(),Toast.LENGTH_SHORT, true).show();
									}
								});
							}
						} catch (final Exception ex) {
							// Network failures, unparsable replies and missing keys all land here;
							// the exception's own message is shown in the toast.
							handler.post(new Runnable() {
								@Override
								public void run() {
									content.setVisibility(View.VISIBLE);
									proBar.setVisibility(View.GONE);
									Toasty.error(PaymentInformationActivity.this, ex.getMessage(),Toast.LENGTH_SHORT, true).show();
								}
							});
						}
					}
				};
				thUpdate.start();
			}
		});

	
	}

	/**
	 * Runs every check instead of stopping at the first failure, so all bad fields are highlighted
	 * and all messages gathered; returns true only when no check failed.
	 */
	protected boolean checkInputData() {
		boolean rs = true;
		/*
		 * First Name
		 */
		if (eFirstName.getText().toString().trim().equals("")) {
			eFirstName.setBackgroundResource(R.drawable.edit_text_error);
			rs = false;
			string_error += getResources().getString(
					R.string.error_firstname);
		}
		/*
		 * Last Name
		 */
		if (eLastName.getText().toString().trim().equals("")) {
			eLastName.setBackgroundResource(R.drawable.edit_text_error);
			rs = false;
			string_error += getResources().getString(
					R.string.error_lastname);
		}
		/*
		 * City
		 */
		if (eCity.getText().toString().trim().equals("")) {
			eCity.setBackgroundResource(R.drawable.edit_text_error);
			rs = false;
			string_error += getResources().getString(
					R.string.error_city);
		}
		/*
		 * Postcode
		 */
		if (ePostcode.getText().toString().trim().equals("")) {
			ePostcode.setBackgroundResource(R.drawable.edit_text_error);
			rs = false;
			string_error += getResources().getString(
					R.string.error_zipcode);
		}
		/*
		 * Street Address 1
		 */
		if (eStreet0.getText().toString().trim().equals("")) {
			eStreet0.setBackgroundResource(R.drawable.edit_text_error);
			rs = false;
			string_error += getResources().getString(
					R.string.error_street);
		}
		/*
		 * Telephone Number
		 */
		if (telephone.getText().toString().equalsIgnoreCase("")) {
			telephone.setBackgroundResource(R.drawable.edit_text_error);
			rs = false;
			string_error += getResources().getString(
					R.string.error_phonenumber);
		}
		/*
		 * Validate phone number
		 */
		if (!validatePhoneNumber(telephone.getText().toString().trim())) {
			telephone.setBackgroundResource(R.drawable.edit_text_error);
			rs = false;
			string_error += getResources().getString(
					R.string.error_phonenumber_wrong);
		}
		/*
		 * Detect the card type from the entered card number
		 */
		String cardtypeID = CreditCardValidation.getCardID(ecardnumber
				.getText().toString());
		/*
		 * Card Type
		 */
		if (strCardType.equals("")) {
			cardtype.setBackgroundResource(R.drawable.spinner_background_error);
			rs = false;
			string_error += getResources().getString(
					R.string.error_cctype);
		}
		/*
		 * Check with card number
		 */
		if (cardtypeID != null) {
			if (!strCardType.equalsIgnoreCase(cardtypeID)) {
				ecardnumber.setBackgroundResource(R.drawable.edit_text_error);
				rs = false;
				string_error += getResources().getString(
						R.string.error_ccnumber_format);
			}
		} else {
			ecardnumber.setBackgroundResource(R.drawable.edit_text_error);
			rs = false;
			string_error += getResources().getString(
					R.string.error_ccnumber);
		}
		/*
		 * Check Credit sercurity Code
		 */
		try {
			if (!CreditCardValidation.validCVV(ecardnumber.getText()
					.toString(), ecardver.getText().toString())) {
				ecardver.setBackgroundResource(R.drawable.edit_text_error);
				rs = false;
				string_error += getResources().getString(
						R.string.error_ccsercu_wrong);
			}
		} catch (Exception e) {
			rs = false;
		}
		/*
		 * Card Month
		 */
		if (strcardmonth.equals("")) {
			cardmonth
					.setBackgroundResource(R.drawable.spinner_background_error);
			rs = false;
			string_error += getResources().getString(
					R.string.error_ccmonth);
		}
		/*
		 * Card YEAR
		 */
		if (strcardyear.equals("")) {
			cardyear.setBackgroundResource(R.drawable.spinner_background_error);
			rs = false;
			string_error += getResources().getString(
					R.string.error_ccyear);
		}
		/*
		 * State and Country
		 */
		if (strRegion.equals("")) {
			region.setBackgroundResource(R.drawable.spinner_background_error);
			rs = false;
			string_error += getResources().getString(
					R.string.error_state);
		}
		if (strCountry.equals("")) {
			country.setBackgroundResource(R.drawable.spinner_background_error);
			rs = false;
			string_error += getResources().getString(
					R.string.error_country);
		}

		/*
		 * check term and condition
		 */
		if (!chbTerm.isChecked()) {
			rs = false;
			errorMess.setText(getResources().getString(R.string.error_term));
			errorMess.setVisibility(View.VISIBLE);
			string_error += getResources().getString(R.string.error_term);
		}
		return rs;
	}

	// Validate phone number
	private static boolean validatePhoneNumber(String phoneNo) {
		// Patterns are tried in order, for example "5551234567" matches the first, "555-123-4567"
		// the second and "(555) 123-4567" the fifth. Every later pattern, and the final check,
		// needs more than ten characters, so a string of ten or fewer passes only as exactly ten
		// digits: "555-1234" fails.
		if (phoneNo.matches("\\d{10}"))
			return true;
		else if (phoneNo.matches("\\d{3}[-\\.\\s]\\d{3}[-\\.\\s]\\d{4}"))
			return true;
		else if (phoneNo.matches("\\d{3}-\\d{3}-\\d{4}\\s(x|(ext))\\d{3,5}"))
			return true;
		else if (phoneNo.matches("\\(\\d{3}\\)-\\d{3}-\\d{4}"))
			return true;
		else if (phoneNo.matches("\\(\\d{3}\\) \\d{3}-\\d{4}"))
			return true;
		else if (phoneNo.matches("\\d{1} \\d{3}[-\\.\\s]\\d{3}[-\\.\\s]\\d{4}"))
			return true;
		else if (phoneNo.length() > 10)
			return true;
		return false;
	}

	protected void onSelectDropdown() {
		cardmonth.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> mparent, View view,
					int position, long id) {
				String str = mparent.getItemAtPosition(position).toString();
				// The entry's index, not its text, becomes the month, so with the placeholder at
				// index 0, position 3 gives "03" and position 12 gives "12".
				if (str.equalsIgnoreCase("Month")) {
					strcardmonth = "";
					return;
				} else {
					strcardmonth = String.valueOf(position);
					if (strcardmonth.length() == 1) {
						strcardmonth = "0" + strcardmonth;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		cardyear.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> mparent, View view,
					int position, long id) {
				String str = mparent.getItemAtPosition(position).toString();
				// The displayed year text is sent as is; the placeholder clears the value.
				if (str.equalsIgnoreCase("Year")) {
					strcardyear = "";
				} else {
					strcardyear = str;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		cardtype.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> mparent, View view,
					int position, long id) {
				String str = mparent.getItemAtPosition(position).toString();
				// Matching uses the displayed names set up in onCreate; anything else clears the
				// type so validation flags it.
				if (str.equalsIgnoreCase("American Express")) {
					strCardType = "AE";
				} else if (str.equalsIgnoreCase("Visa")) {
					strCardType = "VI";
				} else if (str.equalsIgnoreCase("Master Card")) {
					strCardType = "MC";
				} else
					strCardType = "";
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		country.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> mparent, View view,
					int position, long id) {
				strCountry = mparent.getItemAtPosition(position).toString();
				// Only Canada and United States are rewritten to two-letter codes and swap the
				// region list; any other entry's displayed text is sent as the country, and the
				// region list stays as it was.
				if (strCountry.equalsIgnoreCase("canada")) {
					strCountry = "CA";
					arrState = getResources().getStringArray(R.array.ca_state);
					stateAdapter = new ArrayAdapter<String>(
							PaymentInformationActivity.this,
							android.R.layout.simple_spinner_item, arrState);
					stateAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					stateAdapter.notifyDataSetChanged();
					region.setAdapter(stateAdapter);
				} else if (strCountry.equalsIgnoreCase("United States")) {
					strCountry = "US";
					arrState = getResources().getStringArray(R.array.us_state);
					stateAdapter = new ArrayAdapter<String>(
							PaymentInformationActivity.this,
							android.R.layout.simple_spinner_item, arrState);
					stateAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					region.setAdapter(stateAdapter);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Clearing here makes checkInputData report a missing country.
				strCountry = "";
			}

		});
		region.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> mparent, View view,
					int position, long id) {
				// Position 0 of either state list is treated as the placeholder and counts as no
				// choice.
				if (position > 0) {
					strRegion = mparent.getItemAtPosition(position).toString();
				} else {
					strRegion = "";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				strRegion = "";
			}

		});

	}
	protected void LayoutView() {
		// The back view may be missing from the current layout, so the listener is set only when
		// it is found.
		TextView backhome = (TextView) findViewById(R.id.imgback);
		if (backhome != null) {

			backhome.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();

				}
			});
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a hint to the runtime to collect garbage; the activity's behaviour does not depend
		// on it.
		System.gc();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Same hint as in onDestroy, given when the system reports low memory.
		System.gc();
	}

}
