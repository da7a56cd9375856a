/*
 * Collects a replacement payment card on a popup-style screen and posts it to the account API. The
 * user picks a card type, month and year from spinners and types the number and security code.
 * Selection listeners turn those picks into strCardType, strcardmonth and strcardyear, where an
 * empty string means nothing valid is chosen. On submit, checkInputData runs every check and
 * gathers one combined error text in string_error. Only if every check passes does a background
 * thread send the form. It then either stores the card's last digits and closes with result code
 * 1, or restores the form and shows the server's message, with all view updates sent through
 * runOnUiThread.
 */
package com.quarivex.android.activity.tablet;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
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
import java.util.Objects;

import org.json.JSONObject;

public class CreditcardActivity extends FragmentActivity {

    /**
     * Application singleton passed to the connectivity check and to the session id lookup when the
     * request is built.
     */
    private final QuarivexApp instance = QuarivexApp.getInstance();

    private ImageView submit;

    private Spinner cardtype;

    private Spinner cardmonth;

    private Spinner cardyear;

    private EditText cardnnumber;

    private EditText cardvernumber;

    private TextView mess;

    /**
     * Empty means no valid card type; the type listener fills it with a short code and
     * checkInputData rejects it while empty.
     */
    private String strCardType = "";

    /**
     * Holds the selected year text as shown in the spinner; it is empty while the "Year"
     * placeholder is selected.
     */
    private String strcardyear = "";

    /**
     * Two-digit month string such as "07", or empty while the "Month" entry is selected.
     */
    private String strcardmonth = "";

    /**
     * Error messages appended by checkInputData; the submit handler shows them in one toast and
     * then clears them so the next attempt starts fresh.
     */
    private String string_error = "";

    /**
     * Last digits of the saved card, read from the AccountPreferences key "numbercard" and shown
     * on the card info line.
     */
    protected String numberCard = "";

    private AlphaAnim buttonAnim;

    private AccountPreferences accountPref;

    private LinearLayout contentMain;

    private ProgressBar proLoader;

    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; its return value says whether the
        // custom title layout can be applied below.
        boolean featureSet = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.creditcard);

        buttonAnim = new AlphaAnim(1.0f, 0.5f, 500, 0);

        if (featureSet) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                    R.layout.custom_titlebar_popup);
            TextView title = findViewById(R.id.vtitlebar);
            if (title != null) {
                title.setText("My Account");
            }
        }
        this.getWindow().setLayout(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // Needs the content view already set, since it looks up the back control with
        // findViewById.
        LayoutView();

        accountPref = new AccountPreferences(this);

        numberCard = accountPref.getString("numbercard", "");

        mess = findViewById(R.id.message);
        contentMain = findViewById(R.id.content_main);
        proLoader = findViewById(R.id.proloader);

        cardtype = findViewById(R.id.scardtype);
        cardtype.setFocusable(true);
        cardtype.requestFocus();
        List<String> arrayCardtype = new ArrayList<>();
        // Position 0 is a placeholder whose selection maps to an empty strCardType, so the form
        // cannot pass until a real type is chosen.
        arrayCardtype.add("Please Select");
        arrayCardtype.add("American Express");
        arrayCardtype.add("Visa");
        arrayCardtype.add("Master Card");

        ArrayAdapter<String> cardtypeAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, arrayCardtype);
        cardtypeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cardtype.setAdapter(cardtypeAdapter);

        cardmonth = findViewById(R.id.scardmonth);
        cardmonth.setFocusable(true);
        cardyear = findViewById(R.id.scardyear);
        List<String> arrayCardyear = new ArrayList<>();

        // Add Year
        Time time = new Time(Time.getCurrentTimezone());
        time.setToNow();
        // The "Year" placeholder is followed by ten years starting with the current one, so a
        // current year Y gives Y through Y+9; the year listener sends the chosen text unchanged.
        arrayCardyear.add("Year");
        for (int j = 0; j < 10; j++) {
            arrayCardyear.add(String.valueOf(time.year + j));

        }

        ArrayAdapter<String> cardyearAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, arrayCardyear);
        cardyearAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cardyear.setAdapter(cardyearAdapter);

        cardnnumber = findViewById(R.id.ecardnumber);
        cardvernumber = findViewById(R.id.ecardverification);

        TextView txtcardlineinfo1 = findViewById(R.id.cardlineinfo1);
        TextView num = findViewById(R.id.txtnumbercard);
        num.setText("Last digits: XXXX" + numberCard);
        // The stored digits are shown only when there are at least four of them and the value is
        // not the literal text "null"; otherwise the no-card text replaces the digits line.
        if (numberCard.length() >= 4 && !numberCard.equals("null")) {
            txtcardlineinfo1.setVisibility(View.VISIBLE);
            num.setText(getResources().getString(R.string.lastdigits_cc) + numberCard);
        } else {
            txtcardlineinfo1.setVisibility(View.GONE);
            num.setText(getResources().getString(R.string.no_cc));
        }

        // Must run after all spinners and edit texts are looked up, because onSelectDropdown uses
        // cardmonth, cardyear, cardtype and both edit texts.
        onSelectDropdown();
        submit = findViewById(R.id.btsubmitcontact);
        submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonAnim.buttonAnimation(submit);
                hideSoftKeyboard();
                // Offline taps stop here with an inline message and never reach validation.
                if (!QuarivexAPI.isNetworkAvailable(instance)) {
                    mess.setVisibility(View.VISIBLE);
                    mess.setText("You can't save in offline mode.");
                } else {
                    mess.setText("");
                    if (checkInputData()) {

                        // Swaps the form for the loader; every branch of the worker thread then
                        // either finishes the activity or restores the form.
                        contentMain.setVisibility(View.GONE);
                        proLoader.setVisibility(View.VISIBLE);

                        new Thread() {
                            public void run() {
                                try {
                                    // The session id goes in the query string, while the card
                                    // fields and the stored account key go in the posted map.
                                    String path = "index.php/api/androidaccount/updatecc/"
                                            + "?SID="
                                            + SettingsPreferences
                                            .getSID(instance);
                                    HashMap<String, String> arrayData = new HashMap<>();
                                    arrayData.put("month", strcardmonth);
                                    arrayData.put("key",
                                            accountPref.getString("key", ""));
                                    arrayData.put("year", strcardyear);
                                    arrayData.put("securitycode",
                                            cardvernumber.getText().toString());
                                    arrayData.put("cardnumber",
                                            cardnnumber.getText().toString());
                                    arrayData.put("type", strCardType);
                                    String result = HttpClientFactory.getStringJsonAPI(path,
                                                    arrayData);
                                    JSONObject json = new JSONObject(result);
                                    final String message = json.get("message")
                                            .toString();
                                    // The server's "action" field decides success, ignoring case;
                                    // "message" is read first so both branches can show it.
                                    if (json.get("action").toString().equalsIgnoreCase("done")) {
                                        String lastDigits = cardnnumber.getText().toString();

                                        // Keeps only the last four characters, so
                                        // "4111111111111111" becomes "1111"; input of four or
                                        // fewer characters is stored whole.
                                        if (cardnnumber.getText().toString().length() > 4) {
                                            int startIndex = cardnnumber.getText().toString().length() - 4;

                                            lastDigits = lastDigits.substring(startIndex);
                                        }

                                        HashMap<String, String> info = new HashMap<>();
                                        info.put("numbercard", lastDigits);
                                        // Stores an MD5 digest of the security code rather than
                                        // the code itself, plus the current time in epoch
                                        // milliseconds under "require_password".
                                        info.put("card_sercurity_code", MCrypt.md5(cardvernumber.getText().toString()));
                                        info.put("require_password", String.valueOf(new Date().getTime()));
                                        accountPref.save(info);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                intent = getIntent();
                                                intent.putExtra("mess", message);
                                                // Result code 1 with the server message in the
                                                // "mess" extra tells the opening screen that the
                                                // card was saved.
                                                setResult(1, intent);

                                                finish();
                                            }
                                        });

                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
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

                                    // Reached on network failure, malformed JSON or a missing
                                    // "action" or "message" key; Objects.toString falls back to
                                    // e.toString() when the exception has no message.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            contentMain
                                                    .setVisibility(View.VISIBLE);
                                            proLoader.setVisibility(View.GONE);
                                            Toasty.error(CreditcardActivity.this, Objects.toString(e.getMessage(), e.toString()), Toast.LENGTH_SHORT, true).show();
                                        }
                                    });

                                }
                            }
                        }.start();
                    } else {
                        // Shows all gathered validation errors in one toast, then clears them so
                        // they are not repeated on the next tap.
                        Toasty.error(CreditcardActivity.this, string_error.trim(), Toast.LENGTH_SHORT, true).show();
                        string_error = "";
                    }

                }
            }
        });
    }

    /**
     * Turns spinner picks into the form's string fields and clears the error backgrounds that
     * checkInputData sets, once the user changes the field.
     */
    protected void onSelectDropdown() {

        cardmonth.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                // Choosing the "Month" entry clears the value but leaves any error background in
                // place.
                if (item.equalsIgnoreCase("Month")) {
                    strcardmonth = "";
                } else {
                    // The month comes from the item's position, not its text: position 3 gives
                    // "3", which is padded to "03", while 10 and above stay two digits.
                    strcardmonth = String.valueOf(position);
                    if (strcardmonth.length() == 1)
                        strcardmonth = "0" + strcardmonth;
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
                    strcardyear = item;
                    cardyear.setBackgroundResource(R.drawable.spinner_background_holo_dark);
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
                // Maps display names to the short codes that checkInputData compares, ignoring
                // case, with CreditCardValidation.getCardID; the placeholder maps to empty.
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

        // Any focus change, gained or lost, clears an error background left by checkInputData.
        cardvernumber.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
     * Runs every check instead of stopping at the first failure, so all bad fields are marked and
     * all messages are appended to string_error in order. Returns true only if none of the checks
     * failed.
     */
    protected boolean checkInputData() {
        boolean isSubmit = true;
        String cardID  = CreditCardValidation.getCardID(cardnnumber.getText().toString());
        // Check dropdown value
        if (strCardType.trim().equals("")) {
            isSubmit = false;
            cardtype.setBackgroundResource(R.drawable.spinner_background_error);
            string_error += getResources().getString(R.string.error_cctype);
        }

        // A null card id means the number was not recognised. Otherwise it must match the chosen
        // type's code, so a number identified as "VI" with "Master Card" selected fails with the
        // format message.
        if (cardID != null) {
            if (!(strCardType.equalsIgnoreCase(cardID))) {
                isSubmit = false;
                cardnnumber.setBackgroundResource(R.drawable.edit_text_error);
                string_error += getResources().getString(R.string.error_ccnumber_format);
            }
        } else {
            isSubmit = false;
            cardnnumber.setBackgroundResource(R.drawable.edit_text_error);
            string_error += getResources().getString(R.string.error_ccnumber);
        }

        // An exception from the CVV check blocks submission without adding a message or marking
        // the field.
        try {
            boolean cvv = CreditCardValidation.validCVV(cardnnumber.getText().toString(), cardvernumber.getText().toString());
            if (!cvv) {
                isSubmit = false;
                cardvernumber.setBackgroundResource(R.drawable.edit_text_error);
                string_error += getResources().getString(R.string.error_ccsercu_wrong);
            }
        } catch (Exception e) {
            isSubmit = false;
        }

        if (strcardmonth.trim().equals("")) {
            isSubmit = false;
            cardmonth.setBackgroundResource(R.drawable.spinner_background_error);
            string_error += getResources().getString(R.string.error_ccmonth);
        }

        if (strcardyear.trim().equals("")) {
            isSubmit = false;
            cardyear.setBackgroundResource(R.drawable.spinner_background_error);
            string_error += getResources().getString(R.string.error_ccyear);
        }

        // A billing address must also be on file for the stored email; a blank address blocks the
        // save.
        if (CommonProvider.getInstance().getBillingAddress(accountPref.getString("email", "")).getAddress().equals("")) {
            isSubmit = false;
            string_error += getResources().getString(R.string.error_require_billing);
        }


        return isSubmit;
    }

    protected void LayoutView() {
        final TextView btnBack = findViewById(R.id.imgback);
        btnBack.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Closes the screen without setting a result.
                finish();
            }
        });
    }

    private void hideSoftKeyboard() {
        // A focused view is needed because the keyboard is hidden through that view's window
        // token.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // System.gc only asks the runtime to collect; it does not force a collection.
        System.gc();
    }


}
