/*
 * Collects a customer's card and billing details on a tablet screen, checks them on the device,
 * and posts them to the account API. onCreate builds the spinners and finds the fields.
 * onSelectDropdown then turns each spinner choice into a short code kept in the str* fields, and
 * clickButton wires the submit button. On submit, checkInputData reads those codes and the text
 * boxes, marks bad inputs and collects messages in string_error; only when it passes does a
 * background thread send the form. A successful reply stores the last four digits, a hash of the
 * security code, a timestamp and the returned code in account preferences, saves any returned
 * brands, and finishes with result code 1.
 */
package com.quarivex.android.activity.tablet;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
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

/**
 * Form state lives in the view fields plus the str* strings. Each string holds "" until a valid
 * spinner choice is made, and both checkInputData and the upload read these strings rather than
 * the spinners.
 */
@SuppressWarnings("deprecation")
public class PaymentInformationActivity extends FragmentActivity {
    /**
     * Application singleton used as the Context for preferences, the network check and the session
     * ID lookup.
     */
    private final QuarivexApp instance = QuarivexApp.getInstance();

    private Spinner cardmonth;
    private Spinner cardyear;
    private Spinner cardtype;
    private EditText ecardnumber;
    private EditText ecardver;
    private EditText eFirstName;
    private EditText eLastName;
    private EditText telephone;
    private EditText eCompany;
    private EditText eStreet0;
    private EditText ePostcode;
    private EditText eCity;
    private EditText eStreet1;
    private Spinner country;
    private Spinner region;
    private CheckBox chbTerm;
    private AccountPreferences accountPref;

    /**
     * Card type code set by the type spinner: AE, VI or MC, or "" for the placeholder. It is
     * compared case-insensitively with the code CreditCardValidation derives from the number.
     */
    private String strCardType = "";
    /**
     * Year text as chosen in the year spinner, or "" while the "Year" placeholder is selected.
     */
    private String strcardyear = "";
    /**
     * Two-digit month string built from the month spinner position, or "" for the placeholder.
     */
    private String strcardmonth = "";
    /**
     * Value sent as country_id: CA or US for those two entries, otherwise the item text as shown,
     * and "" when nothing is selected.
     */
    private String strCountry = "";
    private String strRegion = "";
    /**
     * Error messages appended by checkInputData. They are shown in one toast when validation fails
     * and then cleared, so the next tap starts empty.
     */
    private String string_error = "";
    private ImageView submit;
    /**
     * Region names currently shown in the region spinner; swapped between the US and Canadian
     * arrays by the country listener.
     */
    private String[] arrState;

    private ArrayAdapter<String> stateAdapter;
    private AlphaAnim buttonAnim;
    private TextView errorMess;
    private LinearLayout content;
    private ProgressBar proBar;

    /**
     * Hides the on-screen keyboard only when some view has focus, since the window token is taken
     * from that view.
     */
    private void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title must be requested before setContentView. The returned flag says whether
        // the window accepted it, and the title layout is applied only when it did.
        Boolean showTitle = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.payment_information);
        // Stretches the window to fill the screen in both directions.
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        buttonAnim = new AlphaAnim(1, 0.5f, 500, 0);
        accountPref = new AccountPreferences(instance);
        if (showTitle) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar_popup);
            TextView titleView = (TextView) findViewById(R.id.vtitlebar);
            // The title shows the saved first and last name joined by a space, with "" passed as
            // the default for each.
            if (titleView != null)
                titleView.setText(String.valueOf(accountPref.getString("fname", "") + " " + accountPref.getString("lname", "")));
        }
        // setup layout
        LayoutView();

        // Entry 0 is a placeholder. The type listener maps the other three labels to codes, so
        // these labels must match the strings compared there exactly.
        final List<String> cardKind = new ArrayList<>();
        cardKind.add("Please Select");
        cardKind.add("American Express");
        cardKind.add("Visa");
        cardKind.add("Master Card");
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(PaymentInformationActivity.this, android.R.layout.simple_spinner_item, cardKind);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cardtype = (Spinner) findViewById(R.id.scardtype);
        cardtype.setAdapter(typeAdapter);

        //Date month and year
        cardmonth = (Spinner) findViewById(R.id.scardmonth);
        cardyear = (Spinner) findViewById(R.id.scardyear);

        // The year list is the placeholder "Year" followed by ten years starting at the current
        // one, so a current year Y gives Y through Y+9. The listener treats "Year" as no choice.
        List<String> arrYear = new ArrayList<>();
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();
        arrYear.add("Year");
        for (int i = 0; i < 10; i++) {
            String cardYear = String.valueOf(today.year + i);
            arrYear.add(cardYear);
        }
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(PaymentInformationActivity.this, android.R.layout.simple_spinner_item, arrYear);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cardyear.setAdapter(yearAdapter);

        // Country and Region
        country = (Spinner) findViewById(R.id.ecountry);
        region = (Spinner) findViewById(R.id.estate);
        // The region list starts with the US states, matching the country listener's United States
        // branch. Position 0 of each array is treated as no selection by the region listener.
        arrState = getResources().getStringArray(R.array.us_state);
        stateAdapter = new ArrayAdapter<>(PaymentInformationActivity.this, android.R.layout.simple_spinner_item, arrState);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        region.setAdapter(stateAdapter);

        // checkbox
        chbTerm = (CheckBox) findViewById(R.id.chbterms);

        // EditText
        ecardnumber = (EditText) findViewById(R.id.ecardnumber);
        ecardver = (EditText) findViewById(R.id.ecardverification);
        eFirstName = (EditText) findViewById(R.id.efirstname);
        eLastName = (EditText) findViewById(R.id.elastname);
        telephone = (EditText) findViewById(R.id.etelephone);
        // Formats the number as it is typed, so validatePhoneNumber sees the formatted text rather
        // than raw digits.
        telephone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        eCompany = (EditText) findViewById(R.id.ecompanyname);
        eStreet1 = (EditText) findViewById(R.id.eaptsuite);
        eStreet0 = (EditText) findViewById(R.id.streetaddress);
        ePostcode = (EditText) findViewById(R.id.ezipcode);
        eCity = (EditText) findViewById(R.id.ecity);

        proBar = (ProgressBar) findViewById(R.id.probar);
        content = (LinearLayout) findViewById(R.id.contentpayment);
        errorMess = (TextView) findViewById(R.id.messageerror);

        // dropdown selection listeners
        onSelectDropdown();

        // Listeners are attached only after every view field is assigned, because the handlers
        // read those fields.
        clickButton();
    }

    /**
     * Wires the terms checkbox and the submit button. The submit path checks connectivity,
     * validates, then uploads on a worker thread while the form is hidden behind the progress bar.
     */
    protected void clickButton() {
        chbTerm.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking the terms box clears the shared inline error line, which holds either
                // the terms message or the offline message.
                if (chbTerm.isChecked()) {
                    errorMess.setText("");
                    errorMess.setVisibility(View.GONE);
                }
            }
        });

        submit = (ImageView) findViewById(R.id.btsubmitcontact);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonAnim.buttonAnimation(submit);
                hideSoftKeyboard();
                // Offline taps stop here before any validation, so no field is marked and
                // string_error is left untouched.
                if (!QuarivexAPI.isNetworkAvailable(instance)) {
                    errorMess.setVisibility(View.VISIBLE);
                    errorMess.setText("You can't save in offline mode.");
                    return;
                } else {
                    errorMess.setVisibility(View.GONE);
                }
                // On failure the else branch shows the collected messages. On success the form is
                // hidden and the progress bar shown until the reply arrives.
                if (checkInputData()) {
                    content.setVisibility(View.GONE);
                    proBar.setVisibility(View.VISIBLE);
                    // Network work runs on a plain thread, and every view change made from it is
                    // posted back with runOnUiThread.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // The session ID travels in the query string, while the form
                                // values travel in params.
                                String src = "index.php/api/androidaccount/infomationsave/?SID=" + SettingsPreferences.getSID(instance);
                                // Company and the second street line are sent only when non-empty.
                                // All other fields are always sent, and validation has already
                                // rejected blank required ones.
                                HashMap<String, String> params = new HashMap<>();
                                //key
                                params.put("key", accountPref.getString("key", ""));
                                //card month
                                params.put("card_month", strcardmonth);
                                //card year
                                params.put("card_year", strcardyear);
                                //card type
                                params.put("card_type", strCardType);
                                //card number
                                params.put("card_number", ecardnumber.getText().toString());
                                //ver code
                                params.put("card_code", ecardver.getText().toString());
                                //first name
                                params.put("firstname", eFirstName.getText().toString());
                                // last name
                                params.put("lastname", eLastName.getText().toString());
                                // telephone
                                params.put("telephone", telephone.getText().toString());
                                //company
                                if (!eCompany.getText().toString().equals(""))
                                    params.put("company", eCompany.getText().toString());
                                // street address
                                params.put("street_0", eStreet0.getText().toString());
                                //street address 1
                                if (!eStreet1.getText().toString().equals(""))
                                    params.put("street_1", eStreet1.getText().toString());
                                // zipcode
                                params.put("postcode", ePostcode.getText().toString());
                                // city
                                params.put("city", eCity.getText().toString());
                                // Country
                                params.put("country_id", strCountry);
                                // Region
                                params.put("region", strRegion);
                                // Blocking call that returns the reply body as text. Any failure
                                // here or in JSON parsing lands in the catch below, which restores
                                // the form.
                                String json = HttpClientFactory.getStringJsonAPI(src, params);
                                // JSONObject
                                JSONObject jsonObject = new JSONObject(json);
                                // JSONObject.get throws when a key is missing, so a reply without
                                // message or action is handled by the catch. An action of "done"
                                // in any letter case means success.
                                final String message = jsonObject.get("message").toString();
                                if (jsonObject.get("action").toString().equalsIgnoreCase("done")) {
                                    // number
                                    String eStringNumber = ecardnumber.getText().toString();
                                    // Keeps only the last four characters, e.g. 4111111111111111
                                    // becomes 1111. A number of four characters or fewer is stored
                                    // whole.
                                    if (ecardnumber.getText().toString().length() > 4)
                                        eStringNumber = eStringNumber.substring(ecardnumber.getText().toString().length() - 4, ecardnumber.getText().toString().length());
                                    // Only derived card data is stored: the last digits, an MD5
                                    // hash of the security code, the save time in milliseconds and
                                    // the ccode from the reply.
                                    HashMap<String, String> cardParams = new HashMap<>();
                                    cardParams.put("numbercard", eStringNumber);
                                    //card code
                                    cardParams.put("card_sercurity_code", MCrypt.md5(ecardver.getText().toString()));
                                    //require pass
                                    cardParams.put("require_password", String.valueOf(new Date().getTime()));
                                    // ccode
                                    cardParams.put("ccode", jsonObject.get("ccode").toString());
                                    accountPref.save(cardParams);
                                    // brands arrives as a JSON array string. Each object is
                                    // converted and saved one at a time, and an empty array saves
                                    // nothing.
                                    JSONArray array = new JSONArray(jsonObject.getString("brands"));

                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            CommonProvider.getInstance().saveBrands(Brand.jsonToHashMap(array.getJSONObject(i)));
                                        }
                                    }
                                    // Result code 1 tells the caller the information was saved;
                                    // the activity's own intent is passed back with it.
                                    setResult(1, getIntent());
                                    finish();
                                } else {
                                    // The server rejected the data, so the form comes back and the
                                    // server's message is shown, letting the user correct and
                                    // resubmit.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            content.setVisibility(View.VISIBLE);
                                            proBar.setVisibility(View.GONE);
                                            Toasty.error(PaymentInformationActivity.this, message.trim(), Toast.LENGTH_SHORT, true).show();
                                        }
                                    });
                                }
                            } catch (final Exception ex) {
                                // Network, parse and missing-key errors show the exception's
                                // message and bring the form back.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        content.setVisibility(View.VISIBLE);
                                        proBar.setVisibility(View.GONE);
                                        Toasty.error(PaymentInformationActivity.this, ex.getMessage(), Toast.LENGTH_SHORT, true).show();
                                    }
                                });
                            }
                        }

                        ;
                    }.start();
                } else {
                    // Shows every collected message in one toast. string_error is then emptied so
                    // messages do not pile up across taps.
                    Toasty.error(PaymentInformationActivity.this, string_error.trim(), Toast.LENGTH_SHORT, true).show();
                    string_error = "";
                }
            }
        });
    }

    /**
     * Runs every check without stopping at the first failure, so each bad field gets an error
     * background and its message is appended. It returns true only when all checks pass, in which
     * case nothing has been appended to string_error.
     */
    protected boolean checkInputData() {
        boolean blInput = true;
        //first name
        if (eFirstName.getText().toString().trim().equals("")) {
            eFirstName.setBackgroundResource(R.drawable.edit_text_error);
            string_error = string_error + getResources().getString(R.string.error_firstname);
            blInput = false;
        }
        // last name
        if (eLastName.getText().toString().trim().equals("")) {
            eLastName.setBackgroundResource(R.drawable.edit_text_error);
            string_error = string_error + getResources().getString(R.string.error_lastname);
            blInput = false;
        }
        // city
        if (eCity.getText().toString().trim().equals("")) {
            eCity.setBackgroundResource(R.drawable.edit_text_error);
            string_error = string_error + getResources().getString(R.string.error_city);
            blInput = false;
        }
        // zipcode
        if (ePostcode.getText().toString().trim().equals("")) {
            ePostcode.setBackgroundResource(R.drawable.edit_text_error);
            string_error = string_error + getResources().getString(R.string.error_zipcode);
            blInput = false;
        }
        //street
        if (eStreet0.getText().toString().trim().equals("")) {
            eStreet0.setBackgroundResource(R.drawable.edit_text_error);
            string_error = string_error + getResources().getString(R.string.error_street);
            blInput = false;
        }
        //telephone
        if (telephone.getText().toString().equalsIgnoreCase("")) {
            telephone.setBackgroundResource(R.drawable.edit_text_error);
            string_error = string_error + getResources().getString(R.string.error_phonenumber);
            blInput = false;
        }
        // phone number
        if (!validatePhoneNumber(telephone.getText().toString().trim())) {
            telephone.setBackgroundResource(R.drawable.edit_text_error);
            string_error = string_error + getResources().getString(R.string.error_phonenumber_wrong);
            blInput = false;
        }

        // Card type detected from the number; null means the number is not recognised.
        String cctype = CreditCardValidation.getCardID(ecardnumber.getText().toString());
        // validate type
        if (strCardType.equals("")) {
            cardtype.setBackgroundResource(R.drawable.spinner_background_error);
            string_error = string_error + getResources().getString(R.string.error_cctype);
            blInput = false;
        }
        // card number
        if (cctype != null) {
            if (!strCardType.equalsIgnoreCase(cctype)) {
                ecardnumber.setBackgroundResource(R.drawable.edit_text_error);
                string_error = string_error + getResources().getString(R.string.error_ccnumber_format);
                blInput = false;
            }
        } else {
            ecardnumber.setBackgroundResource(R.drawable.edit_text_error);
            string_error = string_error + getResources().getString(R.string.error_ccnumber);
            blInput = false;
        }
        //sercurity code
        try {
            // The security code is checked together with the card number. If this check throws,
            // validation fails but no message is appended for it.
            if (!CreditCardValidation
                    .validCVV(ecardnumber.getText().toString(),
                            ecardver.getText().toString())) {
                ecardver.setBackgroundResource(R.drawable.edit_text_error);
                string_error = string_error + getResources().getString(R.string.error_ccsercu_wrong);
                blInput = false;
            }
        } catch (Exception e) {
            blInput = false;
        }
        //card month
        if (strcardmonth.equals("")) {
            cardmonth.setBackgroundResource(R.drawable.spinner_background_error);
            string_error = string_error + getResources().getString(R.string.error_ccmonth);
            blInput = false;
        }
        //card year
        if (strcardyear.equals("")) {
            cardyear.setBackgroundResource(R.drawable.spinner_background_error);
            string_error = string_error + getResources().getString(R.string.error_ccyear);
            blInput = false;
        }
        //region
        if (strRegion.equals("")) {
            region.setBackgroundResource(R.drawable.spinner_background_error);
            string_error = string_error + getResources().getString(R.string.error_state);
            blInput = false;
        }
        // country
        if (strCountry.equals("")) {
            country.setBackgroundResource(R.drawable.spinner_background_error);
            string_error = string_error + getResources().getString(R.string.error_country);
            blInput = false;
        }

        //term condition
        if (!chbTerm.isChecked()) {
            errorMess.setText(getResources().getString(R.string.error_term));
            errorMess.setVisibility(View.VISIBLE);
            string_error = string_error + getResources().getString(R.string.error_term);
            blInput = false;
        }
        // return data
        return blInput;
    }

    // accepts the listed phone formats or any input longer than 10 characters
    private static boolean validatePhoneNumber(String phoneNumber) {
        // The alternatives are: ten digits; a 3-3-4 number split by hyphen, dot or whitespace; a
        // hyphenated 3-3-4 number, a space, then x or ext with three to five digits; an area code
        // in parentheses followed by a hyphen or a space and 3-4 digits; and one digit and a space
        // before a 3-3-4 number. matches requires the whole string to fit one alternative.
        String phoneNumberPattern = "\\d{10}|\\d{3}[-\\.\\s]\\d{3}[-\\.\\s]\\d{4}|\\d{3}-\\d{3}-\\d{4}\\s(x|(ext))\\d{3,5}|\\(\\d{3}\\)-\\d{3}-\\d{4}|\\(\\d{3}\\) \\d{3}-\\d{4}|\\d{1} \\d{3}[-\\.\\s]\\d{3}[-\\.\\s]\\d{4}";

        // Length alone also passes. "12345678901" (eleven characters) passes without matching,
        // while "123456789" fails both tests.
        if ((	phoneNumber.matches(phoneNumberPattern)	) || (	(phoneNumber.length() > 10)	)) {	return true;	}	else {	return false;	}
    }

    // select item
    protected void onSelectDropdown() {
        // Each listener turns the spinner's current item into the string field that the validator
        // and the upload read, with a placeholder mapping to "".
        cardmonth.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String strItem = parent.getItemAtPosition(position).toString();
                if (strItem.equalsIgnoreCase("Month"))
                    strcardmonth = "";
                else {
                    // The month is the item's position zero-padded to two digits, so position 3
                    // gives "03" and 12 gives "12". This equals the calendar month only when
                    // position 0 holds the "Month" placeholder.
                    strcardmonth = String.valueOf(position);
                    if (strcardmonth.length() == 1)
                        strcardmonth = "0" + strcardmonth;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        cardyear.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String strItem = parent.getItemAtPosition(position).toString();
                // Any item other than the placeholder is used as-is, for example a four-digit
                // year.
                if (strItem.equalsIgnoreCase("Year"))
                    strcardyear = "";
                else
                    strcardyear = strItem;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        cardtype.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String strItem = parent.getItemAtPosition(position).toString();
                // Labels map to the two-letter codes that checkInputData compares with the code
                // detected from the card number.
                if (strItem.equalsIgnoreCase("American Express"))
                    strCardType = "AE";
                else if (strItem.equalsIgnoreCase("Visa"))
                    strCardType = "VI";
                else if (strItem.equalsIgnoreCase("Master Card"))
                    strCardType = "MC";
                else
                    strCardType = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // country
        country.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strCountry = parent.getItemAtPosition(position).toString();
                // Canada and the United States switch the region list and are sent as two-letter
                // codes. Any other entry keeps its displayed text and leaves the current region
                // list in place.
                if (strCountry.equalsIgnoreCase("canada")) {
                    strCountry = "CA";
                    arrState = getResources().getStringArray(R.array.ca_state);
                    stateAdapter = new ArrayAdapter<String>(PaymentInformationActivity.this, android.R.layout.simple_spinner_item, arrState);
                    stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    stateAdapter.notifyDataSetChanged();
                    // Setting a new adapter swaps the region choices shown for the newly chosen
                    // country.
                    region.setAdapter(stateAdapter);
                } else if (strCountry.equalsIgnoreCase("United States")) {
                    strCountry = "US";
                    arrState = getResources().getStringArray(R.array.us_state);
                    stateAdapter = new ArrayAdapter<String>(PaymentInformationActivity.this, android.R.layout.simple_spinner_item, arrState);
                    stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    region.setAdapter(stateAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                strCountry = "";
            }
        });

        // region
        region.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder in each region array, so only later positions
                // count as a choice.
                if (position > 0)
                    strRegion = parent.getItemAtPosition(position).toString();
                else
                    strRegion = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                strRegion = "";
            }
        });
    }

    protected void LayoutView() {
        // The back control may be absent from the current layout, so the listener is attached only
        // when it is found. Tapping it closes the screen without this code setting a result.
        TextView vlefttitlebar = (TextView) findViewById(R.id.imgback);
        if (vlefttitlebar != null) {
            vlefttitlebar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the runtime to run garbage collection after teardown; the VM is free to ignore the
        // request.
        System.gc();
    }
}
