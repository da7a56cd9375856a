/*
 * Lets a signed-in user enter a new payment card and sends it to the account API's updatecc
 * endpoint. onCreate builds the spinners and text fields, shows the stored last digits and wires
 * the submit button. onSelectDropdown turns spinner choices into the month, year and type strings
 * that the submit thread later reads. On submit, checkInputData must pass before a background
 * thread posts the form. Only a reply whose action is "done" saves the last digits locally and
 * finishes with result code 1; any other reply or any exception restores the form and shows a
 * toast.
 */
package com.quarivex.android.activity.phone;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import com.quarivex.android.crypt.MCrypt;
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
import java.util.Map;

import org.json.JSONObject;

public class CreditcardActivity extends FragmentActivity {
    public QuarivexApp instance = null;
    private AlphaAnim buttonAnim;
    private EditText cardnnumber;
    private Spinner cardyear, cardmonth, cardtype;
    private EditText cardvernumber;
    /**
     * Holds the two-letter code of the chosen card type ("AE", "VI" or "MC"), or empty while the
     * placeholder is selected; checkInputData treats empty as a missing type.
     */
    private String strCardType = "";
    private ImageView submit;
    /**
     * Set by the spinner listeners in onSelectDropdown and read by the submit thread; empty means
     * no real choice was made.
     */
    private String strcardyear = "";
    private String strcardmonth = "";
    private TextView mess;
    /**
     * Collects the error messages of one checkInputData run; the click handler shows it in a toast
     * and then clears it, so messages from an earlier attempt do not pile up.
     */
    private String string_error = "";
    /**
     * Last digits of the stored card as read from account preferences; it may be shorter than four
     * characters or the literal text "null" when no card is stored.
     */
    protected String numberCard = "";
    private Intent intent;
    private ProgressBar proLoader;
    private LinearLayout contentMain;
    private AccountPreferences accountPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = QuarivexApp.getInstance();
        // The custom title must be requested before setContentView; the returned flag decides
        // below whether the title layout can be installed.
        Boolean supportFeatureGranted=requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.creditcard);
        this.buttonAnim = new AlphaAnim(1.0f, 0.5f, 500, 0);

        if(supportFeatureGranted) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar_popup);
            TextView label = findViewById(R.id.vtitlebar);
            if (label != null) {
                label.setText("My Account");
            }
        }
        // Makes the window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutView();
        // Get old credit card number
    	accountPref = new AccountPreferences(instance);
        numberCard = accountPref.getOneKeyValue("numbercard");
        // Layout for Creditcard input
        mess = findViewById(R.id.message);
    	contentMain = findViewById(R.id.content_main);
    	proLoader = findViewById(R.id.proloader);
    	// Spin select
    	cardtype = findViewById(R.id.scardtype);
        cardtype.setFocusable(true);
        cardtype.requestFocus();
        List<String> list = new ArrayList<String>();
        // Entry 0 is a placeholder; its listener branch leaves strCardType empty, so an untouched
        // spinner fails validation.
        list.add("Please Select");
        list.add("American Express");
        list.add("Visa");
        list.add("Master Card");
        ArrayAdapter<String> datacardtype = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, list);
        datacardtype
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cardtype.setAdapter(datacardtype);
        cardmonth = findViewById(R.id.scardmonth);
        cardmonth.setFocusable(true);
        cardyear = findViewById(R.id.scardyear);
        List<String> list1;
        list1 = new ArrayList<>();
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        list1.add("Year");
        // Offers ten years starting with the current one after the "Year" placeholder; for a
        // current year Y the entries run from Y to Y+9.
        for(int i =0; i<10; i++){
            list1.add(String.valueOf(now.year + i));
        }
        ArrayAdapter<String> data = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, list1);
        data.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cardyear.setAdapter(data);
        // edittext Input Credit Card
        cardnnumber = findViewById(R.id.ecardnumber);
        cardvernumber = findViewById(R.id.ecardverification);
        TextView msg = findViewById(R.id.cardlineinfo1);
        TextView lastCC = findViewById(R.id.txtnumbercard);
        lastCC.setText("Last digits: XXXX" + numberCard);
        // An empty, short or literal "null" value counts as no card on file, so the info line is
        // hidden and the no-card text replaces the digits.
        if (numberCard.length() < 4 || numberCard.equals("null")) {
            msg.setVisibility(View.GONE);
            lastCC.setText(getResources().getString(R.string.no_cc));
        } else {
            msg.setVisibility(View.VISIBLE);
            lastCC.setText(getResources().getString(R.string.lastdigits_cc)
                    + numberCard);

        }

        onSelectDropdown();
        // Button Submit
        submit = findViewById(R.id.btsubmitcontact);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonAnim.buttonAnimation(submit);
                hideSoftKeyboard();
                // Connectivity is checked before validation, so an offline user gets this message
                // without any field being marked as an error.
                if (!QuarivexAPI.isNetworkAvailable(instance)) {
                    mess.setVisibility(View.VISIBLE);
                    mess.setText("You can't save in offline mode.");
                } else {
                    mess.setText("");
                    // The form is hidden and the loader shown before the request starts, so the
                    // user cannot resubmit while it runs.
                    if (checkInputData()) {
                        contentMain.setVisibility(View.GONE);
                        proLoader.setVisibility(View.VISIBLE);
                        Thread bill = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    String api = "";
                                    // A session id longer than 15 characters is passed as the SID
                                    // query parameter; otherwise the endpoint is called without
                                    // it.
                                    if(SettingsPreferences.getSID(instance).length()>15){
                                        api = "index.php/api/androidaccount/updatecc/?SID="+SettingsPreferences.getSID(instance);
                                    }
                                    else
                                        api = "index.php/api/androidaccount/updatecc/";
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("month", strcardmonth);
                                    params.put("year", strcardyear);
                                    params.put("securitycode", cardvernumber.getText().toString());
                                    params.put("cardnumber", cardnnumber.getText().toString());
                                    params.put("type", strCardType);
                                    params.put("key", accountPref.getOneKeyValue("key"));
                                    String result = HttpClientFactory.getStringJsonAPI(api, params);
                                    JSONObject json = new JSONObject(result);
                                    // Both "message" and "action" must be present in the reply; a
                                    // missing key or a reply that is not JSON throws and lands in
                                    // the catch block, which restores the form.
                                    final String message = json.get("message").toString();
                                    String status = json.get("action").toString();
                                    if (status.equalsIgnoreCase("done")) {
                                        String numbercardsave = cardnnumber.getText().toString();
                                        // Only the last four characters are kept: for a
                                        // 16-character number the substring runs from index 12 to
                                        // 16. A number of four characters or fewer is saved whole.
                                        if (cardnnumber.getText().toString().length() > 4) {
                                            numbercardsave = numbercardsave.substring(cardnnumber.getText().toString().length() - 4,
                                                    cardnnumber.getText().toString().length());
                                        }
                                        HashMap<String, String> valueCC = new HashMap<>();
                                        valueCC.put("numbercard", numbercardsave);
                                        // Stores the MD5 hash of the security code rather than the
                                        // code itself, and require_password gets the current time
                                        // in milliseconds.
                                        valueCC.put("card_sercurity_code",
                                                MCrypt.md5(cardvernumber.getText().toString()));
                                        valueCC.put("require_password", String
                                                .valueOf((new Date()).getTime()));
                                        accountPref.save(valueCC);
                                        // Activity calls must run on the UI thread; the caller
                                        // receives result code 1 and the server message under the
                                        // "mess" extra.
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                intent = getIntent();
                                                intent.putExtra("mess", message);
                                                setResult(1, intent);
                                                finish();
                                            }
                                        });
                                    } else {
                                        // A reply with any action other than "done" brings the
                                        // form back and shows the server's message as an error.
                                        runOnUiThread(new Runnable() {

                                            public void run() {
                                                contentMain
                                                        .setVisibility(View.VISIBLE);
                                                proLoader
                                                        .setVisibility(View.GONE);
                                                Toasty.error(CreditcardActivity.this, message.trim(), Toast.LENGTH_SHORT, true).show();
                                            }
                                        });
                                    }
                                } catch (final Exception e) {
                                    // Any failure, from the network call to JSON parsing, ends
                                    // here and shows the exception's message.
                                    runOnUiThread(new Runnable() {

                                        public void run() {
                                            contentMain
                                                    .setVisibility(View.VISIBLE);
                                            proLoader
                                                    .setVisibility(View.GONE);
                                            Toasty.error(CreditcardActivity.this, e.getMessage(), Toast.LENGTH_SHORT, true).show();
                                        }
                                    });
                                }
                            }
                        };
                        bill.start();
                    } else {
                        // Shows all validation messages in one toast, then clears them for the
                        // next attempt.
                        Toasty.error(CreditcardActivity.this, string_error.trim(), Toast.LENGTH_SHORT, true).show();
                        string_error = "";
                    }

                }

            }
        });
    }

    /**
     * Translates spinner selections into the strings sent with the request and clears the error
     * background once a real choice is made. It dereferences all five views, so it must run after
     * onCreate has looked them up.
     */
    protected void onSelectDropdown() {
        cardmonth.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                if (item.equalsIgnoreCase("Month")) {
                    strcardmonth = "";
                } else {
                    // The month comes from the position, not the label, and is zero-padded:
                    // position 3 gives "03" and position 12 gives "12". The month spinner's
                    // entries must therefore be a placeholder at position 0 followed by the months
                    // in order.
                    strcardmonth = String.valueOf(position);
                    if (strcardmonth.length() == 1) {
                        strcardmonth = "0" + strcardmonth;
                    }
                    cardmonth
                            .setBackgroundResource(R.drawable.spinner_background_holo_dark);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        cardyear.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                if (item.equalsIgnoreCase("Year")) {
                    strcardyear = "";
                } else {
                    // The label itself, for example the current year, is the value sent to the
                    // server.
                    strcardyear = item;
                    cardyear
                            .setBackgroundResource(R.drawable.spinner_background_holo_dark);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        cardtype.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                // Maps the label to the code that checkInputData compares with the type detected
                // from the card number.
                if (item.equalsIgnoreCase("American Express")) {
                    strCardType = "AE";
                    cardtype.setBackgroundResource(R.drawable.spinner_background_holo_dark);

                } else if (item.equalsIgnoreCase("Visa")) {
                    strCardType = "VI";
                    cardtype.setBackgroundResource(R.drawable.spinner_background_holo_dark);
                } else if (item.equalsIgnoreCase("Master Card")) {
                    strCardType = "MC";
                    cardtype.setBackgroundResource(R.drawable.spinner_background_holo_dark);
                } else {
                    strCardType = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        cardvernumber.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Resets the error style on every focus change, whether the field gains or loses
                // focus.
                cardvernumber
                        .setBackgroundResource(R.drawable.edit_text_holo_light);
            }
        });

        cardnnumber.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                cardnnumber
                        .setBackgroundResource(R.drawable.edit_text_holo_light);
            }
        });
    }

    /**
     * Runs every check without stopping at the first failure, so each faulty field gets an error
     * background and its message is appended to string_error. It returns true only when all checks
     * pass.
     */
    protected boolean checkInputData() {
        Boolean result = true;
        String cardtypecheck = CreditCardValidation
                .getCardID(cardnnumber.getText().toString());
        if (strCardType.trim().equals("")) {
            cardtype.setBackgroundResource(R.drawable.spinner_background_error);
            string_error += getResources().getString(R.string.error_cctype);
            result = false;
        }
        // getCardID gives null for a number it does not recognize; otherwise its result must equal
        // strCardType ignoring case. With no type chosen and a recognized number, both the type
        // message and the format message are added.
        if (cardtypecheck != null) {
            if (!strCardType.equalsIgnoreCase(cardtypecheck)) {
                cardnnumber
                        .setBackgroundResource(R.drawable.edit_text_error);
                string_error += getResources()
                        .getString(R.string.error_ccnumber_format);
                result = false;
            }
        } else {
            cardnnumber.setBackgroundResource(R.drawable.edit_text_error);
            string_error += getResources().getString(R.string.error_ccnumber);
            result = false;
        }
        // An exception from validCVV fails the check but adds no message, so the toast may list
        // only other errors or be empty.
        try {
            if (!CreditCardValidation.validCVV(cardnnumber.getText().toString(),
                    cardvernumber.getText().toString())) {
                cardvernumber
                        .setBackgroundResource(R.drawable.edit_text_error);
                string_error += getResources().getString(
                        R.string.error_ccsercu_wrong);
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }
        if (strcardmonth.trim().equals("")) {
            cardmonth
                    .setBackgroundResource(R.drawable.spinner_background_error);
            string_error += getResources().getString(R.string.error_ccmonth);
            result = false;
        }
        if (strcardyear.trim().equals("")) {
            cardyear.setBackgroundResource(R.drawable.spinner_background_error);
            string_error += getResources().getString(R.string.error_ccyear);
            result = false;
        }
        String email = accountPref.getOneKeyValue("email");
        // Also requires a billing address saved for the account's email; an empty address blocks
        // submission even when every card field is correct.
        if (CommonProvider.getInstance().getBillingAddress(email).getAddress().equals("")) {
            string_error += getResources().getString(R.string.error_require_billing);
            result = false;
        }
        return result;
    }

    /**
     * Wires the back control to close the activity without setting a result.
     */
    protected void LayoutView() {
        TextView back = findViewById(R.id.imgback);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    private void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this
                    .getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection after teardown; the JVM is free to ignore it.
        System.gc();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

}
