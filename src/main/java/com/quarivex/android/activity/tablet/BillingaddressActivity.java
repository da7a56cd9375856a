/*
 * Shows a full-screen form for editing the account's billing address, prefilled from the address
 * that CommonProvider has stored for the saved email. The country spinner decides which state list
 * fills the region spinner. Both spinners' listeners write the strCountry and strRegion fields,
 * which validation and the post later read. Pressing Enter in the zip field runs a lookup that
 * fills in city, country and state. Submit validates the inputs, then posts them on a worker
 * thread; when the server answers "done" it stores the code, the address and the brands, and
 * returns the message to the caller.
 */
package com.quarivex.android.activity.tablet;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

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

public class BillingaddressActivity extends FragmentActivity
{
  private Spinner country;
  private Spinner region;
  private EditText city;
  private EditText street;
  private EditText zipcode;
  private EditText telephone;
  private EditText ecompany;
  private EditText eFirstName;
  private EditText eLastName;
  private Intent intent;
  private ImageView submit;
  private TextView messave;
  private Handler handler;
  private LinearLayout contentMain;
  private ProgressBar proBar;
  private AlphaAnim buttonAnim;
  private QuarivexApp instance = QuarivexApp.getInstance();
  private ArrayAdapter<String> stateAdapter;
  /**
   * Country code sent as country_id: "US" or "CA" for those two countries, otherwise the spinner
   * item's own text, and empty when nothing is selected.
   */
  private String strCountry = "";
  /**
   * State name sent as region; it stays empty while the region spinner is on position 0, so
   * validation fails until a real state is chosen.
   */
  private String strRegion = "";
  private Billaddress address;
  private String[] arrState;
  /**
   * Validation messages, appended one after another by checkInputData and cleared only after they
   * are shown in the error toast.
   */
  private String string_error = "";
  /**
   * strCity, strCountry1 and strState are written by the zip lookup thread and read by the delayed
   * fill-in on the UI thread.
   */
  private String strCity = "";
  private String strCountry1 = "";
  private String strState = "";
  private AccountPreferences accountPref;

  public BillingaddressActivity()
  {
  }

  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The preferences must exist before the next lines, because the stored email is the key used
    // to load the saved address.
    accountPref = new AccountPreferences(BillingaddressActivity.this);
    final boolean customTitle = requestWindowFeature(
      7);
    setContentView(R.layout.billingaddress);
    if (customTitle)
    {
      getWindow().setFeatureInt(7, R.layout.custom_titlebar_popup);
      TextView tv_center = (TextView)findViewById(R.id.vtitlebar);
      if (tv_center != null)
      {
        tv_center.setText("My Account");
      }
    }
    getWindow().setLayout(-1, -1);
    // address is dereferenced right away by every setText below and later by the country listener,
    // so the provider has to return an address object here.
    address = CommonProvider.getInstance().getBillingAddress(accountPref.getString("email", ""));
    handler = new Handler();

    country = ((Spinner)findViewById(R.id.ecountry));
    region = ((Spinner)findViewById(R.id.estate));

    eFirstName = (EditText)findViewById(R.id.efirstname);
    eFirstName.setText(address.getFirstname());
    eLastName = (EditText)findViewById(R.id.elastname);
    eLastName.setText(address.getLastname());

    ecompany = (EditText)findViewById(R.id.company);
    ecompany.setText(address.getCompany());

    telephone = (EditText)findViewById(R.id.etelephone);
    telephone.setText(address.getPhone());
    telephone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

    street = ((EditText)findViewById(R.id.estreetaddress));
    street.setText(address.getAddress());
    zipcode = ((EditText)findViewById(R.id.ezipcode));
    zipcode.setText(address.getZipcode());
    city = ((EditText)findViewById(R.id.ecity));
    city.setText(address.getCity());
    contentMain = ((LinearLayout)findViewById(R.id.content_main));
    proBar = ((ProgressBar)findViewById(R.id.proloader));
    messave = ((TextView)findViewById(R.id.message));
    buttonAnim = new AlphaAnim(1.0F, 0.5F, 500, 0);
    // LayoutView and onSelectDropdown need the spinners and text fields assigned above, so they
    // run only after every findViewById.
    LayoutView();
    onSelectDropdown();


    // Selecting the country can run the country listener. That listener swaps in the matching
    // state list and preselects the saved state name.
    SelectSpinnerItemByCountry(country, address.getCountry());

    // The state list is also built directly here, so a saved state can be selected even before the
    // listener runs.
    if (address.getCountry().equalsIgnoreCase("canada"))
    {
      strCountry = "CA";
      Resources res = getResources();
      arrState = res.getStringArray(R.array.ca_state);
      stateAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arrState);
      stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      stateAdapter.notifyDataSetChanged();
      region.setAdapter(stateAdapter);
    }
    else if (address.getCountry().equalsIgnoreCase("United States"))
    {
      strCountry = "US";
      Resources res = getResources();
      arrState = res.getStringArray(R.array.us_state);
      stateAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arrState);
      stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      region.setAdapter(stateAdapter);
    }
    // stateAdapter is set only by the Canada or United States branch above.
    if ((address.getStateName() != null) && (
      !address.getStateName().trim().equals("")) && stateAdapter != null) {
      // getPosition gives -1 when the saved name is not an entry of the loaded array.
      region.setSelection(stateAdapter.getPosition(address.getStateName()));
    }

    // Enter in the zip field looks up city, country and state, then fills them in after a delay
    zipcode.setOnKeyListener(new View.OnKeyListener()
    {
      public boolean onKey(View v, int keyCode, KeyEvent event)
      {
        // Does nothing while the zip field is blank. Returning false below lets the key event
        // continue to the field's default handling.
        if ((keyCode == 66) && 
          (!zipcode.getText().toString().trim().equals("")))
        {
          Thread t = new Thread()
          {
            public void run()
            {
              try
              {
                // The trimmed zip text and the session id from the settings go in the request path
                // and query string.
                String url = "index.php/api/androidaccount/zipcode/zip/" + 
                  zipcode.getText().toString().trim() + "/?SID=" + 
                  SettingsPreferences.getSID(instance);
                String message = HttpClientFactory.getStringJsonAPI(url, null);

                // The reply must be a JSON object with city, country and statename. Any failure
                // leaves the three fields with their previous values.
                JSONObject jsonObj = new JSONObject(message);

                strCity = jsonObj.getString("city");
                strCountry1 = jsonObj.getString("country");
                strState = jsonObj.getString("statename");
              }
              catch (Exception localException)
              {
              }
            }

          };
          t.start();

          // The fill-in runs 3000 ms after the thread starts, on the UI thread, whether or not the
          // request has returned. It uses whatever the three shared fields hold at that moment.
          new Handler().postDelayed(new Runnable()
          {
            public void run() {
              city.setText(strCity);
              // The lookup reports country codes, unlike the spinner's display names. For example,
              // "CA" selects spinner index 1, loads the Canadian list and selects strState in it.
              if (strCountry1.equalsIgnoreCase("CA"))
              {
                country.setSelection(1);
                strCountry = "CA";
                // strRegion is set directly as well, because setSelection may not fire the region
                // listener before the user submits.
                strRegion = strState;
                Resources res = getResources();
                arrState = res.getStringArray(R.array.ca_state);
                stateAdapter = new ArrayAdapter(BillingaddressActivity.this, android.R.layout.simple_spinner_item, 
                  arrState);
                stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                stateAdapter.notifyDataSetChanged();
                region.setAdapter(stateAdapter);
                region.setSelection(stateAdapter.getPosition(strState));
              }
              else if (strCountry1.equalsIgnoreCase("US")) {
                // "US" maps to spinner index 0. Any other country code leaves the country and
                // state untouched and changes only the city.
                country.setSelection(0);
                strCountry = "US";
                strRegion = strState;
                Resources res = getResources();
                arrState = res.getStringArray(R.array.us_state);
                stateAdapter = new ArrayAdapter(BillingaddressActivity.this, android.R.layout.simple_spinner_item, 
                  arrState);
                stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                stateAdapter.notifyDataSetChanged();
                region.setAdapter(stateAdapter);
                region.setSelection(stateAdapter.getPosition(strState));
              }
            }
          }
          , 3000L);
        }

        return false;
      }
    });
  }

  /**
   * Relies on the country spinner listing United States first and Canada second. Any other value
   * leaves the current selection unchanged.
   */
  public static void SelectSpinnerItemByCountry(Spinner spnr, String value)
  {
    if (value.equalsIgnoreCase("United States"))
      spnr.setSelection(0);
    else if (value.equalsIgnoreCase("canada"))
      spnr.setSelection(1);
  }

  protected void onSelectDropdown()
  {
    country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The item's text is stored first and then replaced by a two-letter code for the two known
        // countries. So another country, say "Mexico", is sent as its full display text.
        strCountry = adapterView.getItemAtPosition(i).toString();
        if (strCountry.equalsIgnoreCase("canada")) {
          strCountry = "CA";
          Resources res = getResources();
          arrState = res.getStringArray(R.array.ca_state);
          stateAdapter = new ArrayAdapter(BillingaddressActivity.this, 
            android.R.layout.simple_spinner_item, arrState);
          stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          stateAdapter.notifyDataSetChanged();
          region.setAdapter(stateAdapter);
          // Each country change reloads the state list and selects the saved address's state, not
          // the one the zip lookup chose.
          region.setSelection(stateAdapter.getPosition(address.getStateName()));
        }
        else if (strCountry.equalsIgnoreCase("United States")) {
          strCountry = "US";
          Resources res = getResources();
          arrState = res.getStringArray(R.array.us_state);
          stateAdapter = new ArrayAdapter(BillingaddressActivity.this, 
            android.R.layout.simple_spinner_item, arrState);
          stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          region.setAdapter(stateAdapter);
          region.setSelection(stateAdapter.getPosition(address.getStateName()));
        }
      }

      public void onNothingSelected(AdapterView<?> AdapterView) {
        strCountry = "";
      }
    });
    region.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
      {
        // Position 0 counts as no choice, so the first entry of each state array never becomes the
        // region.
        if (i > 0)
          strRegion = adapterView.getItemAtPosition(i).toString();
        else
          strRegion = "";
      }

      public void onNothingSelected(AdapterView<?> AdapterView)
      {
        strRegion = "";
      }
    });
  }

  private void hideSoftKeyboard()
  {
    // Runs only if some view has focus, since its window token is needed to close the keyboard.
    if (getCurrentFocus() != null)
      ((InputMethodManager)getSystemService(
        "input_method"))
        .hideSoftInputFromWindow(
        getCurrentFocus().getWindowToken(), 0);
  }

  /**
   * Checks every field and does not stop at the first error, so each invalid field is marked with
   * the error background and all messages are collected for a single toast.
   */
  protected boolean checkInputData()
  {
    boolean valid = true;
    if (eFirstName.getText().toString().trim().equals(""))
    {
      valid = false;
      eFirstName.setBackgroundResource(
        R.drawable.edit_text_error);
      string_error += getResources().getString(
        R.string.error_firstname);
    }

    if (eLastName.getText().toString().trim().equals(""))
    {
      valid = false;
      eLastName.setBackgroundResource(
        R.drawable.edit_text_error);
      string_error += getResources().getString(
        R.string.error_lastname);
    }

    if (city.getText().toString().trim().equals(""))
    {
      valid = false;
      city.setBackgroundResource(
        R.drawable.edit_text_error);
      string_error += getResources().getString(
        R.string.error_city);
    }

    if (zipcode.getText().toString().trim().equals(""))
    {
      valid = false;
      zipcode.setBackgroundResource(
        R.drawable.edit_text_error);
      string_error += getResources().getString(
        R.string.error_zipcode);
    }

    if (street.getText().toString().trim().equals(""))
    {
      valid = false;
      street.setBackgroundResource(
        R.drawable.edit_text_error);
      string_error += getResources().getString(
        R.string.error_street);
    }

    // An empty phone adds two messages, because "" then fails validatePhoneNumber too: its length
    // 0 is at most 10, so it returns false.
    if (telephone.getText().toString().equalsIgnoreCase(""))
    {
      valid = false;
      telephone.setBackgroundResource(
        R.drawable.edit_text_error);
      string_error += getResources().getString(
        R.string.error_phonenumber);
    }
    // The trimmed number is checked against the accepted formats in validatePhoneNumber.
    if (!validatePhoneNumber(telephone.getText().toString().trim()))
    {
      valid = false;
      telephone.setBackgroundResource(
        R.drawable.edit_text_error);
      string_error += getResources().getString(
        R.string.error_phonenumber_wrong);
    }

    // strRegion and strCountry come from the spinner listeners and the zip fill-in, not from
    // reading the spinners at this point.
    if (strRegion.equals(""))
    {
      valid = false;
      region.setBackgroundResource(
        R.drawable.spinner_background_error);
      string_error += getResources().getString(
        R.string.error_state);
    }

    if (strCountry.equals(""))
    {
      valid = false;
      country.setBackgroundResource(
        R.drawable.spinner_background_error);
      string_error += getResources().getString(
        R.string.error_country);
    }

    return valid;
  }

  /**
   * Accepted examples are "5551234567", "555.123.4567", "555-123-4567 x123", "(555)-123-4567",
   * "(555) 123-4567" and "1 555 123 4567". Text that matches none of these patterns passes only
   * when it is longer than ten characters.
   */
  private static boolean validatePhoneNumber(String phoneNo) {
    if (phoneNo.matches("\\d{10}")) return true;

    else if (phoneNo.matches("\\d{3}[-\\.\\s]\\d{3}[-\\.\\s]\\d{4}"))
    {
      return true;
    }
    else if (phoneNo.matches("\\d{3}-\\d{3}-\\d{4}\\s(x|(ext))\\d{3,5}"))
    {
      return true;
    }
    else if (phoneNo.matches("\\(\\d{3}\\)-\\d{3}-\\d{4}"))
    {
      return true;
    }
    else if (phoneNo.matches("\\(\\d{3}\\) \\d{3}-\\d{4}"))
      return true;
    if (phoneNo.matches("\\d{1} \\d{3}[-\\.\\s]\\d{3}[-\\.\\s]\\d{4}"))
    {
      return true;
    }
    else
    {
      // For example, "12345" matches no pattern and has length 5, so it returns false.
      if (phoneNo.length() <= 10) {
        return false;
      }
    }
    return true;
  }

  protected void LayoutView()
  {
    TextView imgback = (TextView)findViewById(R.id.imgback);
    imgback.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        finish();
      }
    });
    // Limits the zip field to 7 characters. That fits a 5-digit zip or a postal code like "K1A
    // 0B1".
    zipcode.setFilters(new InputFilter[] { 
      new InputFilter.LengthFilter(7) });

    submit = ((ImageView)findViewById(R.id.btsubmitcontact));
    submit.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        buttonAnim.buttonAnimation(submit);

        hideSoftKeyboard();
        messave.setText("");
        // The message line is cleared before validation, so an earlier server message does not
        // stay next to a new result.
        final boolean input = checkInputData();

        if (input)
        {
          // Hides the form and shows the progress bar while the post is running. Both the failure
          // paths below reverse this through the handler.
          contentMain.setVisibility(8);
          proBar.setVisibility(0);
          Thread t = new Thread()
          {
            public void run() {
              try {
                String url = "index.php/api/androidaccount/addressPost/?SID=" + 
                  SettingsPreferences.getSID(instance);

                // These keys are the parameter names of the address post. The country and region
                // values come from the shared fields, not from the spinners.
                HashMap postData = new HashMap();
                postData.put("firstname", 
                  eFirstName.getText().toString());
                postData.put("lastname", 
                  eLastName.getText().toString());
                postData.put("telephone", 
                  telephone.getText().toString());
                postData.put("company", 
                  ecompany.getText().toString());
                postData.put("street_0", street.getText().toString());
                postData.put("postcode", 
                  zipcode.getText().toString());
                postData.put("city", city.getText().toString());

                postData.put("country_id", strCountry);
                postData.put("region", strRegion);
                // The saved account key goes with the post, next to the session id in the URL.
                postData.put("key", 
                  accountPref.getString("key", ""));
                String mess = HttpClientFactory.getStringJsonAPI(
                  url, postData);

                JSONObject jsonObj = new JSONObject(mess);

                // Any reply without message or action throws an exception here. The catch block
                // then shows that exception's text in the message view.
                final String message = jsonObj.get("message").toString();
                String action = jsonObj.get("action").toString();

                if (action.equalsIgnoreCase("done")) {
                  accountPref.saveOneKey("ccode", jsonObj.get("ccode").toString());
                  // The accepted address is kept for the next visit and the card screen.
                  HashMap billing = new HashMap(postData);
                  billing.put("email", accountPref.getString("email", ""));
                  billing.put("phone", postData.get("telephone"));
                  billing.put("streetaddress", postData.get("street_0"));
                  billing.put("zipcode", postData.get("postcode"));
                  billing.put("statename", strRegion);
                  billing.put("country", country.getSelectedItem().toString());
                  CommonProvider.getInstance().saveBillingAddress(billing);
                  // Each brand object in the reply is turned into a map and saved separately. An
                  // empty array saves nothing.
                  JSONArray jsonArray = new JSONArray(jsonObj.getString("brands"));
                  if (jsonArray.length() > 0)
                  {
                    for (int j = 0; j < jsonArray.length(); j++) {
                      HashMap brandMap = Brand.jsonToHashMap(jsonArray.getJSONObject(j));

                      CommonProvider.getInstance().saveBrands(brandMap);
                    }

                  }

                  // The activity's own start intent is returned with the server message under
                  // "mess" and result code 1.
                  intent = getIntent();
                  intent.putExtra("mess", message);
                  setResult(1, intent);
                  finish();
                } else {
                  // When the action is not "done", the server message is shown on the UI thread
                  // through the handler created in onCreate.
                  handler.post(new Runnable() {
                    public void run() {
                      contentMain.setVisibility(0);
                      messave.setText(message);
                      proBar.setVisibility(8);
                    }
                  });
                }
              }
              catch (final Exception e) {
                handler.post(new Runnable() {
                  public void run() {
                    contentMain.setVisibility(0);
                    messave.setText(e.getMessage());
                    proBar.setVisibility(8);
                  }
                });
              }
            }
          };
          t.start();
        }
        else {
          // After the toast the error text is reset, so the next failed submit lists only its own
          // errors.
          Toasty.error(BillingaddressActivity.this, 
            string_error.trim(), 0, true).show();
          string_error = "";
        }
      }
    });
  }

  public void onDestroy() {
    super.onDestroy();
    // Asks the runtime for a garbage collection when the activity is destroyed; onLowMemory below
    // does the same.
    System.gc();
  }

  public void onLowMemory() {
    super.onLowMemory();
    System.gc();
  }

  public void onResume() {
    super.onResume();
  }
}
