/*
 * Runs the tablet sign-in screen, which offers email and password login, the first step of
 * registration, guest entry, and social sign-in through Facebook, Google, and Apple via Firebase.
 * Each path puts its fields into a HashMap and starts an async task (SignInTask,
 * CustomerVerifyTask or SocialLoginTask) with this activity as the onAsyncListener. onComplete
 * then reads the result's "task" key to decide whether to open the next screen or show an error
 * toast. onCreate must run first, because it builds the progress HUD, the exit dialog, the
 * Facebook callback manager and the Google client that the later handlers and onActivityResult
 * rely on. A receiver for "synced.completed" is registered in onCreate and unregistered in
 * onDestroy, and it sends the user to MainActivity when a sync reports offline.
 */
package com.quarivex.android.activity.tablet;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.OAuthProvider;
import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.crypt.MCrypt;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.FiltersPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.tasks.CommonTask;
import com.quarivex.android.tasks.CustomerVerifyTask;
import com.quarivex.android.tasks.SignInTask;
import com.quarivex.android.tasks.SocialLoginTask;
import com.quarivex.android.ui.ActionItem;
import com.quarivex.android.ui.MenuBarAction;
import com.quarivex.android.ui.progresshud.OProgressHUD;
import com.quarivex.android.ui.toasty.Toasty;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.android.utils.QuarivexAPI;
import com.quarivex.android.utils.UpgradeVersion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class LoginActivity extends FragmentActivity implements onAsyncListener {
    /**
     * Request code passed to startActivityForResult in googleSignIn. onActivityResult hands every
     * other request code to the Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * etUsername and etPassword are bound in onCreate. etEmail, etFirstName and etLastName stay
     * null until createAccount runs at the end of onCreate.
     */
    private EditText etUsername, etPassword, etLastName, etFirstName, etEmail;
    private OProgressHUD progressHUD;
    private Button loginBtn;
    private AccountPreferences accountPref;
    private CallbackManager mFacebookCallbackManager;
    private AlertDialog.Builder dialog;
    private QuarivexApp instance;
    /**
     * Written by isValidDataCreate as a side output and read by the registration button handler
     * right after that call returns.
     */
    private String createMessageError;

    private TextView txtlanguage;
    private ImageView iv_language_arrow;
    private MenuBarAction menuBarLanguage;
    private List<HashMap<String, String>> listLanguage;
    /**
     * The "All" default is replaced in onCreate by the stored filter language. Every comparison
     * trims it and ignores case.
     */
    private String languageSelected = "All";
    private GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        instance = QuarivexApp.getInstance();
        // Runs before anything else in onCreate reads CommonProvider, such as isDataFilterSynced
        // and getAllLanguages below.
        UpgradeVersion.quarivexUpgradeDb(CommonProvider.getInstance());
        accountPref = new AccountPreferences(instance);
        progressHUD = OProgressHUD.create(this).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
        // The flag-taking overload of registerReceiver exists from API 33. RECEIVER_NOT_EXPORTED
        // stops other apps from delivering this action to the receiver.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(myUpdateReceiver, new IntentFilter("synced.completed"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myUpdateReceiver, new IntentFilter("synced.completed"));
        }
        // The builder is kept in a field so that onBackPressed can create and show a new dialog on
        // each back press. The Yes button finishes the activity and then ends the whole process.
        dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.exit_quarivex_title));
        dialog.setMessage(getResources().getString(R.string.exit_quarivex_msg));
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginActivity.this.finish();
                System.exit(0);
            }
        }).setNegativeButton("No", null);
        // finish() does not return early, so the rest of onCreate still runs after MainActivity is
        // started. This keeps the receiver registered above valid for the unregister call in
        // onDestroy.
        if (!QuarivexAPI.isNetworkAvailable(instance)) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }

        // Sets up mFacebookCallbackManager before any click can happen, because onActivityResult
        // calls it for every request code other than RC_SIGN_IN.
        fbLoginManager();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // Signing out clears the cached Google account, so a later googleClick shows the account
        // chooser instead of reusing the last account.
        mGoogleSignInClient.signOut();

        // The filter sync task starts only when the local filter data is not yet synced and the
        // network is up. Otherwise nothing is fetched here.
        if (!CommonProvider.getInstance().isDataFilterSynced()) {
            if (QuarivexAPI.isNetworkAvailable(instance)) {
                new CommonTask(instance, null).execute();
            }
        }
        etUsername = (EditText) findViewById(R.id.etxtemail);
        etUsername.setHint(JsonLocalization.getInstance().textForKey("Email", "Email"));
        etPassword = (EditText) findViewById(R.id.etxtpassword);
        etPassword.setHint(JsonLocalization.getInstance().textForKey("Password", "Password"));

        // IME Done or a hardware Enter key-down hides the keyboard and consumes the event. It does
        // not submit the login. Shift+Enter returns false, so the default editor handling
        // continues.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event != null && event.isShiftPressed())
                        return false;

                    hideSoftKeyboard();
                    return true;
                }
                return false;
            }
        });
        TextView forgotPass = (TextView) findViewById(R.id.txtvforgotpw);
        forgotPass.setText(JsonLocalization.getInstance().textForKey("Forgot-Password", "Forgot Password?"));
        forgotPass.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        loginBtn = (Button) findViewById(R.id.btlogin);

        if (loginBtn != null) {

            // Looks up the key "OK" with "Submit" as the fallback. The language handler below uses
            // "OK" as the fallback for the same key, so an untranslated label can change after a
            // language switch.
            loginBtn.setText(JsonLocalization.getInstance().textForKey("OK", "Submit"));

            loginBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftKeyboard();
                    if (!QuarivexAPI.isNetworkAvailable(instance)) {
                        Toasty.error(LoginActivity.this, JsonLocalization.getInstance().textForKey("cannot-login-offline-mode", "You cannot login in offline mode"), Toast.LENGTH_SHORT, true).show();
                    } else if (!isValidDataLogin()) {
                        Toasty.error(LoginActivity.this, JsonLocalization.getInstance().textForKey("Invalid-login-or-password", "Invalid email or password."), Toast.LENGTH_SHORT, true).show();
                    } else {
                        // The button stays disabled until onComplete receives the "SignIn" result,
                        // so repeated taps cannot start overlapping sign-in tasks.
                        loginBtn.setEnabled(false);
                        progressHUD.show();
                        // The SignInTask receives exactly two parameters, "username" and
                        // "password", both taken as raw field text.
                        HashMap<String, String> urlparam = new HashMap<>();
                        urlparam.put("username", etUsername.getText().toString());
                        urlparam.put("password", etPassword.getText().toString());
                        new SignInTask(urlparam, LoginActivity.this, LoginActivity.this).execute();
                    }
                }
            });
        }


        FiltersPreferences filter = new FiltersPreferences(instance);
        // Takes the saved language from the filter preferences. The label below shows "All
        // Languages" for "All" and otherwise the localized language name.
        languageSelected = filter.getOneKeyValue(filter.LANG);

        menuBarLanguage = new MenuBarAction(this);
        menuBarLanguage.setActionType("languageBar");

        // The language list depends on the stored country code. It is read once here and is not
        // refreshed while this screen is open.
        listLanguage = CommonProvider.getInstance().getAllLanguages(SettingsPreferences.getCountryCode(instance));
        iv_language_arrow = (ImageView) findViewById(R.id.iv_language_arrow);

        txtlanguage = (TextView) findViewById(R.id.txtlanguage);
        if (languageSelected.trim().equalsIgnoreCase("All")) {
            txtlanguage.setText(JsonLocalization.getInstance().textForKey("All-Languages", "All Languages"));
        } else {
            txtlanguage.setText(JsonLocalization.getInstance().textForKey(languageSelected, languageSelected));
        }
        txtlanguage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu is rebuilt on every open. Each item's id is its list index, and an item
                // is marked selected when its "name" matches languageSelected. With an empty list,
                // no menu is shown.
                menuBarLanguage.clearActionItem();
                if (listLanguage.size() > 0) {
                    for (int j = 0; j < listLanguage.size(); j++) {
                        if (languageSelected.trim().equalsIgnoreCase(listLanguage.get(j).get("name"))) {

                            menuBarLanguage.addActionItem(new ActionItem(j, listLanguage.get(j).get("name"), null, true));
                        } else {
                            menuBarLanguage.addActionItem(new ActionItem(j, listLanguage.get(j).get("name"), null, false));
                        }
                    }

                    menuBarLanguage.show(v);
                }
            }
        });

        menuBarLanguage.setOnActionItemClickListener(new MenuBarAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(MenuBarAction source, int pos,
                                    int actionId) {
                // The previously highlighted item is cleared before the tapped item is
                // highlighted, so only one entry carries the selected background.
                ActionItem actionItem = menuBarLanguage.getActionSelected();
                actionItem.getView().setBackgroundResource(R.drawable.bgmenu);
                actionItem.setSelected(false);

                actionItem = menuBarLanguage.getActionItem(pos);
                languageSelected = actionItem.getTitle().trim();
                // The new language is applied to JsonLocalization before the relabeling below, so
                // every textForKey call in this handler returns text for the new language. It is
                // also saved under the "language" key for the next launch.
                JsonLocalization.getInstance().setLanguage(languageSelected);
                FiltersPreferences filter = new FiltersPreferences(instance);
                filter.saveOneKeySession("language", languageSelected);
                actionItem.setSelected(true);
                actionItem.getView().setBackgroundResource(R.drawable.bgmenuselected);

                // Choosing "All" restores the default label colour and arrow. Any specific
                // language switches the label and arrow to their highlighted state.
                if (languageSelected.trim().equalsIgnoreCase("All")) {
                    txtlanguage.setText(JsonLocalization.getInstance().textForKey("All-Languages", "All Languages"));
                    iv_language_arrow.setImageResource(R.drawable.arrow_menu);
                    txtlanguage.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    txtlanguage.setText(JsonLocalization.getInstance().textForKey(actionItem.getTitle(), actionItem.getTitle()));
                    txtlanguage.setTextColor(Color.parseColor("#EC008C"));
                    iv_language_arrow.setImageResource(R.drawable.arrow_menu_selected);
                }
                // Relabels the login controls only. The registration fields keep the hints from
                // the layout.
                etUsername.setHint(JsonLocalization.getInstance().textForKey("Email", "Email"));
                etPassword.setHint(JsonLocalization.getInstance().textForKey("Password", "Password"));
                loginBtn.setText(JsonLocalization.getInstance().textForKey("OK", "OK"));
                forgotPass.setText(JsonLocalization.getInstance().textForKey("Forgot-Password", "Forgot password?"));

            }
        });

        // The action bar is shown only when SettingsPreferences.isOutSite is true.
        if (SettingsPreferences.isOutSite(this)) {
            findViewById(R.id.actionbar_main).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.actionbar_main).setVisibility(View.GONE);

        }

        MaterialButton authButton = (MaterialButton) findViewById(R.id.bt_authencation);
        if (authButton != null) {
            authButton.setOnClickListener(view -> {

                // The tag toggles between the two panels. A null tag on the first press is handled
                // like "register", so the first press shows the sign-up panel and relabels the
                // button LOGIN as the way back.
                if (view.getTag() == null || !view.getTag().toString().equals("login")) {
                    authButton.setText("LOGIN");
                    authButton.setTag("login");
                    authButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_orange)));
                    findViewById(R.id.sview_signup_stepone).setVisibility(View.VISIBLE);
                    findViewById(R.id.sview_login).setVisibility(View.GONE);
                } else {
                    authButton.setText("REGISTER");
                    authButton.setTag("register");
                    authButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_green)));
                    findViewById(R.id.sview_signup_stepone).setVisibility(View.GONE);
                    findViewById(R.id.sview_login).setVisibility(View.VISIBLE);
                }
            });

        }

        MaterialButton back = (MaterialButton) findViewById(R.id.bt_explore_show);
        if (back != null) {
            back.setOnClickListener(view -> {

                // Guest entry wipes any stored account and sets is_guest to "TRUE" before opening
                // MainActivity.
                accountPref.clearAccount();
                accountPref.saveOneKey("is_guest", "TRUE");
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            });

        }

        // Called last, so the registration fields and their listeners are bound only after the
        // login controls are set up.
        createAccount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A Google result is parsed from the returned intent. Every other request goes to the
        // Facebook SDK, which calls back into the callback registered in fbLoginManager.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else {
            mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, which always runs before this point.
        unregisterReceiver(myUpdateReceiver);
        System.gc();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. Only the dialog's Yes button leaves, and it ends
        // the process.
        dialog.create().show();
    }

    @Override
    public void onComplete(HashMap<String, String> keyVal) {
        progressHUD.dismiss();
        // The HUD is dismissed for every callback. A null map or a map without "task" does nothing
        // further, and the login button stays as it is.
        if (keyVal == null || !keyVal.containsKey("task")) {
        } else if (Objects.equals(keyVal.get("task"), "cverify")) {
            switch (keyVal.get("status")) {
                case "OK":
                    // A successful verification passes the typed email and the server's "token" to
                    // CreateActivity, then closes this screen.
                    Intent i = new Intent(getApplicationContext(), CreateActivity.class);
                    i.putExtra("email", etEmail.getText().toString());
                    i.putExtra("token", keyVal.get("token"));
                    startActivity(i);
                    finish();
                    break;
                default:
                    Toasty.error(this, Objects.requireNonNull(keyVal.get("message")), Toast.LENGTH_SHORT, true).show();
                    break;
            }
        } else if (Objects.equals(keyVal.get("task"), "SocialLogin")) {
            switch (keyVal.get("status")) {
                case "OK":
                    // if user is new, go to subscribe activity
                    if("isNew".equals(keyVal.get("isNew"))){
                        startActivity(new Intent(getApplicationContext(), SubscriberPlanActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();
                    }
                    break;
                default:
                    Toasty.error(this, Objects.requireNonNull(keyVal.get("message")), Toast.LENGTH_SHORT, true).show();
                    break;
            }
        } else if (Objects.equals(keyVal.get("task"), "SignIn")) {
            // The button is re-enabled before the status is checked, so a failed attempt can be
            // retried right away.
            loginBtn.setEnabled(true);
            switch (keyVal.get("status")) {
                case "OK":
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                    break;
                default:
                    Toasty.error(this, Objects.requireNonNull(keyVal.get("message")), Toast.LENGTH_SHORT, true).show();
                    break;
            }
        }
    }


    /**
     * Acts only on broadcasts with the "isOffline" extra set to true. Other "synced.completed"
     * broadcasts are ignored.
     */
    private final BroadcastReceiver myUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("isOffline", false)) {
                // The receiver can fire at any point, so accountPref is recreated here if it is
                // still null.
                if (accountPref == null) {
                    accountPref = new AccountPreferences(instance);
                }
                // A stored email shorter than five characters counts as no real account. An empty
                // string has length 0, so it takes the cleanup path: filters are cleared unless
                // isOutSite is true, then the account and the logout data are deleted.
                if (accountPref.getString("email", "").length() < 5) {
                    FiltersPreferences filtersPref = new FiltersPreferences(instance);
                    if (!SettingsPreferences.isOutSite(instance)) {
                        filtersPref.clearData();
                    }
                    accountPref.clearAccount();
                    CommonProvider.getInstance().deleteLogout();
                }
                // Navigation to MainActivity happens whether or not the cleanup above ran.
                context.startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        }
    };

    /**
     * Tapping a registration field resets the error background that isValidDataCreate may have
     * set. Enter on the email field only hides the keyboard.
     */
    private void eventEditext() {
        etEmail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                etEmail.setBackgroundResource(R.drawable.edittext_background);

            }
        });
        etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event != null && event.isShiftPressed())
                        return false;

                    hideSoftKeyboard();
                    return true;
                }
                return false;
            }
        });

        etFirstName.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                etFirstName.setBackgroundResource(R.drawable.edittext_background);

            }
        });
        etLastName.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                etLastName.setBackgroundResource(R.drawable.edittext_background);

            }
        });

    }

    private boolean isValidDataLogin() {
        return etUsername.getText().toString().length() >= 6 &&
                QuarivexAPI.validEmail(etUsername.getText().toString()) &&
                etPassword.getText().toString().length() >= 6;
    }

    /**
     * If all three fields are empty, one combined message is set and the method returns early.
     * Otherwise each failing check marks its field red and appends its own line, each starting
     * with "\n".
     */
    private boolean isValidDataCreate() {
        boolean isOK = true;

        createMessageError = "";

        // Uses an exact empty-string check, so a field holding only spaces counts as filled here.
        if (etEmail.getText().toString().equals("") && etFirstName.getText().toString().equals("") && etLastName.getText().toString().equals("")) {
            etEmail.setBackgroundResource(R.drawable.edittext_background_green_error);
            etFirstName.setBackgroundResource(R.drawable.edittext_background_green_error);
            etLastName.setBackgroundResource(R.drawable.edittext_background_green_error);
            createMessageError = "Please fill out all required fields";
            return false;
        }
        if (!etEmail.getText().toString().equals("") && QuarivexAPI.validEmail(etEmail.getText().toString())) {
            isOK = true;
        } else {
            etEmail.setBackgroundResource(R.drawable.edittext_background_green_error);
            createMessageError += "\nPlease enter a valid email address";

            isOK = false;
        }

        if (etFirstName.getText().toString().equals("")) {
            etFirstName.setBackgroundResource(R.drawable.edittext_background_green_error);
            createMessageError += "\nPlease enter fistname";
            isOK = false;
        }
        if (etLastName.getText().toString().equals("")) {
            etLastName.setBackgroundResource(R.drawable.edittext_background_green_error);
            createMessageError += "\nPlease enter lastname\n";
            isOK = false;
        }

        // Removes only the first newline. For example, "\nA\nB\n" becomes "A\nB\n", so the toast
        // starts with the first error line and keeps the trailing newline.
        createMessageError = createMessageError.replaceFirst("\n", "");
        return isOK;
    }

    private void createAccount() {
        etEmail = (EditText) findViewById(R.id.etxt_create_email);
        etFirstName = (EditText) findViewById(R.id.etxt_create_firstname);
        etLastName = (EditText) findViewById(R.id.etxt_create_lastname);
        // eventEditext runs only after the three fields are bound above, because it attaches
        // listeners to each of them.
        eventEditext();

        MaterialButton btCreateStepone = (MaterialButton) findViewById(R.id.bt_create_stepone);
        btCreateStepone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                if (!QuarivexAPI.isNetworkAvailable(instance)) {
                    Toasty.error(LoginActivity.this, "You can't login in offline mode", Toast.LENGTH_SHORT, true).show();
                } else if (!isValidDataCreate()) {
                    Toasty.error(LoginActivity.this, createMessageError, Toast.LENGTH_SHORT, true).show();

                } else {
                    progressHUD.show();
                    // If encryption throws, verifyEmail keeps its initial value and the
                    // verification request is still sent. Otherwise it holds the hex form of
                    // MCrypt's output for the typed email.
                    String verifyEmail = "";
                    try {
                        MCrypt mcrypt = new MCrypt();
                        verifyEmail = MCrypt.bytesToHex(mcrypt.encrypt(etEmail.getText().toString()));
                    } catch (Exception e) {
                    }
                    HashMap<String, String> keyVal = new HashMap<>();
                    keyVal.put("email", etEmail.getText().toString());
                    keyVal.put("verifyEmail", verifyEmail);
                    keyVal.put("firstname", etFirstName.getText().toString());
                    keyVal.put("lastname", etLastName.getText().toString());
                    // CustomerVerifyTask reports back through onComplete with the task "cverify",
                    // which dismisses the HUD shown above.
                    new CustomerVerifyTask(keyVal, LoginActivity.this, LoginActivity.this).execute();
                }
            }
        });
    }

    /**
     * Does nothing when no view has focus, because there is no window token to hide the keyboard
     * from.
     */
    private void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && this.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void fbLoginManager() {

        // Logging out first drops any earlier Facebook session, so the next fbClick goes through
        // the login flow again.
        LoginManager.getInstance().logOut();

        mFacebookCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(mFacebookCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        // After login succeeds, a Graph "me" request loads the profile
                        // asynchronously. Its callback builds the same SocialLoginTask map that
                        // the Google and Apple paths use.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object,
                                                            GraphResponse response) {
                                        try {
                                            String accountid = object.getString("id");
                                            // A missing or invalid email is replaced by the
                                            // account id joined to a fixed domain, so the map
                                            // always holds a value that validEmail accepts as the
                                            // email.
                                            String email = object.has("email") ? object.getString("email") : "";
                                            String verifyId = "";
                                            if (!QuarivexAPI.validEmail(email)) {
                                                email = accountid + "@fb.com";
                                            }
                                            try {
                                                MCrypt mcrypt = new MCrypt();
                                                verifyId = MCrypt.bytesToHex(mcrypt.encrypt(accountid));
                                            } catch (Exception e) {

                                            }

                                            HashMap<String, String> keyVal = new HashMap<>();
                                            keyVal.put("email", email);
                                            // getString throws JSONException when the profile
                                            // lacks a name field. The catch below then shows a
                                            // toast and no task starts. Because the HUD is shown
                                            // only after these puts, it is never left spinning in
                                            // that case.
                                            keyVal.put("last_name", object.getString("last_name"));
                                            keyVal.put("first_name", object.getString("first_name"));
                                            keyVal.put("provider", "facebook");
                                            keyVal.put("social_id", accountid);
                                            keyVal.put("verify_id", verifyId);
                                            progressHUD.show();
                                            new SocialLoginTask(keyVal, LoginActivity.this, LoginActivity.this).execute();
                                        } catch (Exception e) {
                                            Toasty.error(LoginActivity.this, Objects.toString(e.getMessage(), e.toString()), Toast.LENGTH_SHORT, true).show();

                                        }
                                    }

                                });
                        // Requests the profile fields the callback reads. "gender" is requested
                        // but never placed in the map.
                        Bundle parameters = new Bundle();
                        parameters.putString("fields",
                                "id, first_name, last_name, email,gender");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        Log.v("Social", "Facebook Cancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Toasty.error(LoginActivity.this, Objects.requireNonNull(exception.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }
                });
    }

    public void fbClick(View v) {
        // Asks for the public profile and email. The result returns through onActivityResult and
        // the callback manager to onSuccess in fbLoginManager.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    private void googleSignIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result arrives in onActivityResult under RC_SIGN_IN and is handled by
        // handleGoogleSignInResult.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void appleSignInActivity(FirebaseAuth mAuth, OAuthProvider.Builder provider) {
        // Starts Firebase's provider sign-in flow. On failure the error is only logged, so no HUD
        // is shown and no task starts.
        Task<AuthResult> pendingResultTask = mAuth.startActivityForSignInWithProvider(/* activity= */ this, provider.build());
        pendingResultTask
                .addOnSuccessListener(
                        authResult ->
                        {
                            FirebaseUser firebaseUser = authResult.getUser();
                            progressHUD.show();
                            String verifyId = "";
                            try {
                                MCrypt mcrypt = new MCrypt();
                                verifyId = MCrypt.bytesToHex(mcrypt.encrypt(firebaseUser.getUid()));
                            } catch (Exception e) {
                            }
                            String username = firebaseUser.getDisplayName();
                            // The display name is split at its last space. For example, "Ana Maria
                            // Lopez" gives a first name of "Ana Maria" and a last name of "Lopez".
                            // A name with no space becomes the whole first name, and the last name
                            // is left empty.
                            int indexSpave = username.lastIndexOf(" ");
                            String firstname = indexSpave < 0 ? username : username.substring(0, indexSpave);
                            String lastname = indexSpave < 0 ? "" : username.substring(indexSpave + 1);
                            HashMap<String, String> keyVal = new HashMap<>();
                            keyVal.put("email", firebaseUser.getEmail());
                            keyVal.put("last_name", lastname);
                            keyVal.put("first_name", firstname);
                            keyVal.put("provider", "apple");
                            keyVal.put("social_id", firebaseUser.getUid());
                            keyVal.put("verify_id", verifyId);
                            new SocialLoginTask(keyVal, LoginActivity.this, LoginActivity.this).execute();                        })
                .addOnFailureListener(
                        e -> Log.w("testing", "activitySignIn:onFailure", e));
    }

    private void appleSignIn() {
        // Asks the Apple provider for the "email" and "name" scopes. These supply the user's email
        // and the display name that is split into first and last name.
        OAuthProvider.Builder provider = OAuthProvider.newBuilder("apple.com");
        provider.setScopes(new ArrayList<String>()
        {{
            add("email");
            add("name");
        }});


        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        // getPendingAuthResult is non-null when an earlier provider flow is still in progress.
        // That flow is finished here instead of starting a second one, and the success handling
        // matches appleSignInActivity.
        Task<AuthResult> pendingResultTask = mAuth.getPendingAuthResult();
        if (pendingResultTask != null) {
            // There's something already here! Finish the sign-in for your user.
            pendingResultTask
                    .addOnSuccessListener(
                            authResult -> {
                                // User is signed in.
                                FirebaseUser firebaseUser = authResult.getUser();
                                progressHUD.show();
                                String verifyId = "";
                                try {
                                    MCrypt mcrypt = new MCrypt();
                                    verifyId = MCrypt.bytesToHex(mcrypt.encrypt(firebaseUser.getUid()));
                                } catch (Exception e) {
                                }
                                String username = firebaseUser.getDisplayName();
                                int indexSpave = username.lastIndexOf(" ");
                                String firstname = indexSpave < 0 ? username : username.substring(0, indexSpave);
                                String lastname = indexSpave < 0 ? "" : username.substring(indexSpave + 1);
                                HashMap<String, String> keyVal = new HashMap<>();
                                keyVal.put("email", firebaseUser.getEmail());
                                keyVal.put("last_name", lastname);
                                keyVal.put("first_name", firstname);
                                keyVal.put("provider", "apple");
                                keyVal.put("social_id", firebaseUser.getUid());
                                keyVal.put("verify_id", verifyId);
                                new SocialLoginTask(keyVal, LoginActivity.this, LoginActivity.this).execute();

                            })
                    .addOnFailureListener(
                            e -> {
                                Log.w("testing", "checkPending:onFailure", e);

                            });
        } else {
            // No flow is pending, so a new one is started with the provider built above.
            appleSignInActivity(mAuth,provider);
        }
    }
    /**
     * Entry point for the Apple button, which goes through appleSignIn so that a pending flow is
     * resumed first.
     */
    public void appleClick(View v) {
        appleSignIn();
    }

    /**
     * Entry point for the Google button. The account chooser opens from the client created in
     * onCreate.
     */
    public void googleClick(View v) {
        googleSignIn();
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in fails or is cancelled. The catch below
            // only logs the status code, so the HUD is never shown in that case.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            progressHUD.show();
            String verifyId = "";
            try {
                MCrypt mcrypt = new MCrypt();
                // verifyId stays at its initial value if encryption throws. Otherwise it is the
                // hex form of MCrypt's output for the Google account id.
                verifyId = MCrypt.bytesToHex(mcrypt.encrypt(account.getId()));
            } catch (Exception e) {
            }
            HashMap<String, String> keyVal = new HashMap<>();
            keyVal.put("email", account.getEmail());
            keyVal.put("last_name", account.getFamilyName());
            keyVal.put("first_name", account.getGivenName());
            keyVal.put("provider", "google");
            keyVal.put("social_id", account.getId());
            keyVal.put("verify_id", verifyId);
            // The given and family names go into the map as returned by the account, with no
            // splitting as in the Apple path.
            new SocialLoginTask(keyVal, LoginActivity.this, LoginActivity.this).execute();

        } catch (ApiException e) {
            Log.w("Social", "signInResult:failed code=" + e.getStatusCode() + "; Me:" + e.getLocalizedMessage());
        }
    }
}
