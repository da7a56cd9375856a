/*
 * Runs the sign-in screen. It switches between a launch view, an email/password login form and the
 * first signup step. It also starts Facebook, Google and Apple (through Firebase) sign-ins. Each
 * path builds a HashMap of fields, shows the progress HUD and starts a background task with this
 * activity as listener. onComplete then branches on the result's "task" key to open the next
 * screen or show an error toast. A broadcast receiver listens for "synced.completed" between
 * onCreate and onDestroy. Google results come back through onActivityResult under RC_SIGN_IN, and
 * all other results go to the Facebook callback manager.
 */
package com.quarivex.android.activity.phone;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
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

/**
 * Implements onAsyncListener, so SignInTask, CustomerVerifyTask and SocialLoginTask are each
 * handed this instance twice and report back through onComplete.
 */
public class LoginActivity extends FragmentActivity implements onAsyncListener {


    /**
     * Built once in onCreate and shown again on every back press; confirming finishes the activity
     * and ends the process.
     */
    private AlertDialog.Builder dialog;

    private MenuBarAction menuBarLanguage;
    /**
     * Starts as "All" and is replaced in onCreate by the stored LANG filter; "All", compared
     * trimmed and case-insensitively, selects the All-Languages label instead of a specific
     * language.
     */
    private String languageSelected = "All";
    /**
     * Each row's "name" entry becomes a menu title, and the row's index in this list becomes the
     * ActionItem id.
     */
    private List<HashMap<String, String>> listLanguage;

    private ImageView iv_language_arrow;
    private TextView txtlanguage;

    private OProgressHUD progressHUD;

    // create account
    private EditText etEmail, etFirstName, etLastName;
    /**
     * Rebuilt on every isValidDataCreate call and only shown after that call returns false.
     */
    private String createMessageError;

    private EditText usernameTxt, passwordTxt;
    /**
     * Disabled while a SignInTask is running so the form can't be submitted twice; the "SignIn"
     * branch of onComplete enables it again.
     */
    MaterialButton loginBtn;
    private AccountPreferences accountPref;

    private QuarivexApp instance;

    // social
    private static final int RC_SIGN_IN = 9001;
    private CallbackManager mFacebookCallbackManager;
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Uses the focused view's window token, so it does nothing when no view has focus or the input
     * service is unavailable.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any sign-in can start, so mFacebookCallbackManager exists by the time
        // onActivityResult forwards results to it.
        fbLoginManager();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // clear login
        mGoogleSignInClient.signOut();

        // Must come before setContentView, because the platform rejects window feature requests
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        // Forces the window to fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        progressHUD = OProgressHUD.create(LoginActivity.this)
                .setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);

        instance = QuarivexApp.getInstance();
        accountPref = new AccountPreferences(instance);
        UpgradeVersion.quarivexUpgradeDb(CommonProvider.getInstance());

        // From API 33 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app, and older versions have no
        // such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myUpdateReceiver, new IntentFilter(
                            "synced.completed"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myUpdateReceiver, new IntentFilter(
                    "synced.completed"));
        }

        FiltersPreferences filterPref = new FiltersPreferences(instance);
        languageSelected = filterPref.getOneKeyValue(filterPref.LANG);

        dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.exit_quarivex_title));
        dialog.setMessage(getResources().getString(R.string.exit_quarivex_msg));

        // Yes finishes the activity and then calls System.exit(0), ending the whole process; No
        // only dismisses the dialog.
        dialog.setPositiveButton("Yes", (dialog, which) -> {
            LoginActivity.this.finish();
            System.exit(0);
        }).setNegativeButton("No", null);

        // When offline, the login screen is skipped and MainActivity opens at once. The receiver
        // is already registered at this point, so the unregister in onDestroy still has a matching
        // registration.
        if (!QuarivexAPI.isNetworkAvailable(LoginActivity.this)) {
            Intent newIntent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(newIntent);
            finish();
            return;
        }

        // The filter data sync starts only when the data is not yet synced and the network is
        // still available.
        if (!CommonProvider.getInstance().isDataFilterSynced()
                && QuarivexAPI.isNetworkAvailable(instance)) {
            new CommonTask(instance, null).execute();
        }

        // add btn create && login && explore
        MaterialButton bt_Authentication = findViewById(R.id.bt_authencation);
        // The tag records which label the button shows. Tag "login" means it reads LOGIN: a tap
        // shows the login form and flips it to a green REGISTER. Any other tag, including none,
        // shows signup step one and flips it to an orange LOGIN. Example: the first tap, with no
        // tag, opens signup and sets the tag to "login".
        if (bt_Authentication != null) {
            bt_Authentication.setOnClickListener(arg0 -> {
                if (arg0.getTag() != null && arg0.getTag().toString().equals("login")) {
                    bt_Authentication.setText("REGISTER");
                    bt_Authentication.setTag("register");
                    bt_Authentication.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_green)));

                    findViewById(R.id.launch_view).setVisibility(View.GONE);
                    findViewById(R.id.sview_signup_stepone).setVisibility(View.GONE);
                    findViewById(R.id.sview_login).setVisibility(View.VISIBLE);
                } else {
                    bt_Authentication.setText("LOGIN");
                    bt_Authentication.setTag("login");
                    bt_Authentication.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_orange)));

                    findViewById(R.id.launch_view).setVisibility(View.GONE);
                    findViewById(R.id.sview_signup_stepone).setVisibility(View.VISIBLE);
                    findViewById(R.id.sview_login).setVisibility(View.GONE);
                }
            });
        }

        // Always forces the signup step and the LOGIN state, the same as the else branch of the
        // toggle above.
        MaterialButton bt_next_signup = findViewById(R.id.bt_next_signup);
        if (bt_next_signup != null) {
            bt_next_signup.setOnClickListener(arg0 -> {
                bt_Authentication.setText("LOGIN");
                bt_Authentication.setTag("login");
                bt_Authentication.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.quarivex_orange)));

                findViewById(R.id.launch_view).setVisibility(View.GONE);
                findViewById(R.id.sview_login).setVisibility(View.GONE);
                findViewById(R.id.sview_signup_stepone).setVisibility(View.VISIBLE);
            });
        }

        MaterialButton bt_explore_show = findViewById(R.id.bt_explore_show);
        if (bt_explore_show != null) {
            bt_explore_show.setOnClickListener(arg0 -> {
                // The account is cleared before the guest flag is written, so nothing from an
                // earlier user stays alongside the guest marker.
                accountPref.clearAccount();
                accountPref.saveOneKey("is_guest", "TRUE");

                Intent newIntent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(newIntent);
                finish();
            });
        }

        menuBarLanguage = new MenuBarAction(this);
        menuBarLanguage.setActionType("languageBar");
        // Languages are loaded for the country code in settings, so the menu only offers that
        // country's list.
        listLanguage = CommonProvider.getInstance().getAllLanguages(SettingsPreferences.getCountryCode(instance));
        iv_language_arrow = findViewById(R.id.iv_language_arrow);
        txtlanguage = findViewById(R.id.txtlanguage);

        if (languageSelected.trim().equalsIgnoreCase("All")) {
            txtlanguage.setText(JsonLocalization.getInstance().textForKey("All-Languages",
                    "All Languages"));
        } else
            txtlanguage.setText(JsonLocalization.getInstance().textForKey(languageSelected,
                    languageSelected));

        // The menu is rebuilt on each tap so the entry that matches languageSelected is the one
        // flagged as selected; with an empty list no menu is shown.
        txtlanguage.setOnClickListener(v -> {
            menuBarLanguage.clearActionItem();
            if (listLanguage.size() > 0) {
                for (int i = 0; i < listLanguage.size(); i++) {
                    if (languageSelected.trim().equalsIgnoreCase(listLanguage.get(i).get("name"))) {
                        menuBarLanguage.addActionItem(new ActionItem(i,
                                listLanguage.get(i).get("name"), null, true));
                    } else {
                        menuBarLanguage.addActionItem(new ActionItem(i,
                                listLanguage.get(i).get("name"), null, false));
                    }
                }
                menuBarLanguage.show(v);
            }
        });

        // start view
        usernameTxt = findViewById(R.id.etxtemail);
        usernameTxt.setHint(JsonLocalization.getInstance().textForKey("Email",
                "Email"));
        passwordTxt = findViewById(R.id.etxtpassword);
        passwordTxt.setHint(JsonLocalization.getInstance()
                .textForKey("Password", "Password"));
        passwordTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action, or an Enter key-down without Shift, only hides the keyboard and
                // consumes the event; it does not submit the login. Shift+Enter falls through and
                // returns false.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event == null || !event.isShiftPressed()) {
                        hideSoftKeyboard();
                        return true;
                    }
                }
                return false;
            }
        });

        TextView txtvforgotpw = findViewById(R.id.txtvforgotpw);
        txtvforgotpw.setText(JsonLocalization.getInstance().textForKey("Forgot-Password", "Forgot password?"));
        // The forgot-password screen opens without finishing this activity, so Back returns here.
        txtvforgotpw.setOnClickListener(arg0 -> {
            Intent intent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
            startActivity(intent);
        });

        loginBtn = findViewById(R.id.btlogin);
        if (loginBtn != null) {
            loginBtn.setText(JsonLocalization.getInstance().textForKey("OK", "Submit"));
            loginBtn.setOnClickListener(v -> {
                hideSoftKeyboard();

                // The offline check comes before validation, so an offline user sees the offline
                // toast even if the fields are invalid.
                if (!QuarivexAPI.isNetworkAvailable(instance)) {
                    Toasty.error(LoginActivity.this, "You can't login in offline mode",
                            Toast.LENGTH_SHORT, true).show();
                    return;
                }

                if (!isValidDataLogin()) {
                    String messageErr = JsonLocalization.getInstance().textForKey(
                            "Invalid-login-or-password", "Invalid email or password.");
                    Toasty.error(LoginActivity.this, messageErr,
                            Toast.LENGTH_SHORT, true).show();
                } else {
                    progressHUD.show();

                    loginBtn.setEnabled(false);
                    // Credentials are sent as typed, without trimming, under the keys "username"
                    // and "password".
                    final HashMap<String, String> info = new HashMap<>();
                    info.put("username", usernameTxt.getText().toString());
                    info.put("password", passwordTxt.getText().toString());
                    new SignInTask(info, LoginActivity.this, LoginActivity.this).execute();
                }
            });
        }

        // The previously selected item is un-highlighted and unselected first, and only then is
        // the tapped item marked, so only one entry appears selected.
        menuBarLanguage.setOnActionItemClickListener((source, pos, actionId) -> {
            ActionItem mActionItemBefore = menuBarLanguage.getActionSelected();
            mActionItemBefore.getView().setBackgroundResource(
                    R.drawable.bgmenu);
            mActionItemBefore.setSelected(false);

            ActionItem mAction = menuBarLanguage.getActionItem(pos);
            languageSelected = mAction.getTitle().trim();

            // The language is set in JsonLocalization before any text is fetched, so every
            // textForKey call below returns strings in the new language.
            JsonLocalization.getInstance().setLanguage(languageSelected);
            new FiltersPreferences(instance).saveOneKeySession("language",
                    languageSelected);

            mAction.setSelected(true);
            mAction.getView().setBackgroundResource(
                    R.drawable.bgmenuselected);

            // "All" shows a white label with the plain arrow; a specific language shows the label
            // in the highlight colour with the selected arrow.
            if (languageSelected.trim().equalsIgnoreCase("All")) {
                txtlanguage.setText(JsonLocalization.getInstance().textForKey(
                        "All-Languages",
                        "All Languages"));
                iv_language_arrow
                        .setImageResource(R.drawable.arrow_menu);
                txtlanguage.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                txtlanguage.setText(JsonLocalization
                        .getInstance().textForKey(mAction.getTitle(),
                                mAction.getTitle()));
                txtlanguage.setTextColor(Color.parseColor("#EC008C"));
                iv_language_arrow
                        .setImageResource(R.drawable.arrow_menu_selected);
            }

            // Hints and labels are fetched again so the visible text follows the newly chosen
            // language.
            usernameTxt.setHint(JsonLocalization.getInstance().textForKey("Email",
                    "Email"));
            passwordTxt.setHint(JsonLocalization.getInstance()
                    .textForKey("Password", "Password"));

            loginBtn.setText(JsonLocalization.getInstance().textForKey("OK",
                    "Submit"));

            txtvforgotpw.setText(JsonLocalization.getInstance().textForKey(
                    "Forgot-Password",
                    "Forgot password?"));
        });

        // end start view
        createAccount();
    }

    private boolean isValidDataLogin() {
        return usernameTxt.getText().toString().length() >= 6 &&
                QuarivexAPI.validEmail(usernameTxt.getText().toString()) &&
                passwordTxt.getText().toString().length() >= 6;
    }

    /**
     * If all three fields are empty, every field is marked and a single summary message is used.
     * Otherwise each field is checked on its own, and each failure marks that field and appends a
     * message that starts with a newline.
     */
    private boolean isValidDataCreate() {
        boolean isValid = false;
        createMessageError = "";

        if (etEmail.getText().toString().equals("") && etFirstName.getText().toString().equals("") && etLastName.getText().toString().equals("")) {
            etEmail.setBackgroundResource(R.drawable.edittext_background_green_error);
            etFirstName.setBackgroundResource(R.drawable.edittext_background_green_error);
            etLastName.setBackgroundResource(R.drawable.edittext_background_green_error);
            createMessageError = "Please fill out all required fields";
        } else {
            isValid = true;
            if (etEmail.getText().toString().equals("") || !QuarivexAPI.validEmail(etEmail.getText().toString())) {
                etEmail.setBackgroundResource(R.drawable.edittext_background_green_error);
                isValid = false;
                createMessageError += "\nPlease enter a valid email address";
            }
            if (etFirstName.getText().toString().equals("")) {
                etFirstName.setBackgroundResource(R.drawable.edittext_background_green_error);
                isValid = false;
                createMessageError += "\nPlease enter fistname";
            }
            if (etLastName.getText().toString().equals("")) {
                etLastName.setBackgroundResource(R.drawable.edittext_background_green_error);
                isValid = false;
                createMessageError += "\nPlease enter lastname\n";
            }

            // Only the leading newline is removed. Example: empty email and first name give
            // "\nemail msg\nfirst-name msg", which becomes "email msg\nfirst-name msg". When every
            // check passes, the message stays empty.
            createMessageError = createMessageError.replaceFirst("\n", "");
        }

        return isValid;
    }

    /**
     * Tapping a field restores its normal background, which clears the error mark set by
     * isValidDataCreate; the email field also gets the same Done/Enter keyboard handling as the
     * password field.
     */
    private void eventEditext() {
        etEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etEmail.setBackgroundResource(R.drawable.rounded_edittext_green);
            }
        });
        etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event == null || !event.isShiftPressed()) {
                        hideSoftKeyboard();
                        return true;
                    }
                }
                return false;
            }
        });
        etFirstName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etFirstName.setBackgroundResource(R.drawable.rounded_edittext_green);
            }
        });
        etLastName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etLastName.setBackgroundResource(R.drawable.rounded_edittext_green);
            }
        });
    }

    /**
     * Looks up views, so it must run after setContentView; onCreate calls it last, and only on the
     * online path.
     */
    private void createAccount() {

        etEmail = findViewById(R.id.etxt_create_email);
        etEmail.setTypeface(ResourcesCompat.getFont(this, R.font.coconlight));

        etFirstName = findViewById(R.id.etxt_create_firstname);
        etLastName = findViewById(R.id.etxt_create_lastname);

        eventEditext();

        findViewById(R.id.bt_create_stepone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();

                if (!QuarivexAPI.isNetworkAvailable(instance)) {
                    Toasty.error(LoginActivity.this, "You can't login in offline mode",
                            Toast.LENGTH_SHORT, true).show();
                    return;
                }

                if (!isValidDataCreate()) {
                    Toasty.error(LoginActivity.this, createMessageError, Toast.LENGTH_SHORT, true).show();
                } else {
                    progressHUD.show();

                    // If encryption throws, verifyEmail is sent as an empty string and the request
                    // still goes out.
                    String encryptEmail = "";
                    try {
                        encryptEmail = MCrypt.bytesToHex(new MCrypt().encrypt(etEmail.getText().toString()));
                    } catch (Exception e1) {

                    }

                    final HashMap<String, String> info = new HashMap<>();
                    info.put("email", etEmail.getText().toString());
                    info.put("verifyEmail", encryptEmail);
                    info.put("firstname", etFirstName.getText().toString());
                    info.put("lastname", etLastName.getText().toString());
                    // Its result arrives in onComplete under task "cverify".
                    new CustomerVerifyTask(info, LoginActivity.this, LoginActivity.this).execute();
                }
            }
        });
    }

    /**
     * Logs out any existing Facebook session, creates the callback manager and registers a
     * callback. On success, that callback requests the user's profile and turns it into a
     * SocialLoginTask request.
     */
    private void fbLoginManager() {
        LoginManager fbLM = LoginManager.getInstance();
        fbLM.logOut();

        mFacebookCallbackManager = CallbackManager.Factory.create();
        fbLM.registerCallback(mFacebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        (jsonObject, response) -> {
                            try {
                                String id = jsonObject.getString("id");
                                String email = jsonObject.has("email") ? jsonObject.getString("email") : "";
                                if (!QuarivexAPI.validEmail(email)) {
                                    email = id + "@fb.com";
                                }

                                // Stays empty if encryption throws; the login request is still
                                // sent.
                                String verify_id = "";
                                try {
                                    verify_id = MCrypt.bytesToHex(new MCrypt().encrypt(id));
                                } catch (Exception e1) {

                                }

                                final HashMap<String, String> info = new HashMap<>();
                                info.put("email", email);
                                // getString throws if a name field is absent, so the catch below
                                // shows a toast and no task starts.
                                info.put("last_name", jsonObject.getString("last_name"));
                                info.put("first_name", jsonObject.getString("first_name"));
                                info.put("provider", "facebook");
                                info.put("social_id", id);
                                info.put("verify_id", verify_id);
                                // The HUD is shown only after the profile has been read, so a
                                // failed read never leaves it spinning.
                                progressHUD.show();
                                new SocialLoginTask(info, LoginActivity.this, LoginActivity.this).execute();
                            } catch (Exception e) {
                                // Objects.toString falls back to the exception's own text when it
                                // has no message.
                                Toasty.error(LoginActivity.this, Objects.toString(e.getMessage(), e.toString()), Toast.LENGTH_SHORT, true).show();
                            }
                        });
                Bundle parameters = new Bundle();
                // Lists the profile fields the request asks for; the callback above reads id,
                // email, first_name and last_name from them.
                parameters.putString("fields", "id, first_name, last_name, email,gender");
                request.setParameters(parameters);
                request.executeAsync();

            }

            @Override
            public void onCancel() {
                // A cancelled login is only logged; the HUD was never shown, so there is nothing
                // to dismiss.
                Log.v("Social", "Facebook Cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                // requireNonNull throws if the exception has no message.
                Toasty.error(LoginActivity.this, Objects.requireNonNull(exception.getMessage()), Toast.LENGTH_SHORT, true).show();
            }
        });
    }

    /**
     * The chosen account comes back through onActivityResult with request code RC_SIGN_IN.
     */
    private void googleSignIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Starts Firebase's sign-in flow for the given provider. On success it builds the same Apple
     * request as the pending-result path in appleSignIn.
     */
    private void appleSignInActivity(FirebaseAuth mAuth, OAuthProvider.Builder provider) {
        mAuth.startActivityForSignInWithProvider(LoginActivity.this, provider.build())
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        FirebaseUser user = authResult.getUser();
                        progressHUD.show();

                        String verify_id = "";
                        try {
                            verify_id = MCrypt.bytesToHex(new MCrypt().encrypt(user.getUid()));
                        } catch (Exception e1) {

                        }
                        String fullname = user.getDisplayName();
                        // Splits the name at the last space; example: "Ana Maria Lopez" gives
                        // first name "Ana Maria" and last name "Lopez".
                        int index = fullname.lastIndexOf(" ");
                        // a name without a space has no separate last name
                        String firstName = index < 0 ? fullname : fullname.substring(0, index);
                        String lastName = index < 0 ? "" : fullname.substring(index + 1);

                        final HashMap<String, String> info = new HashMap<>();
                        info.put("email", user.getEmail());
                        info.put("last_name", lastName);
                        info.put("first_name", firstName);
                        info.put("provider", "apple");
                        info.put("social_id", user.getUid());
                        info.put("verify_id", verify_id);
                        new SocialLoginTask(info, LoginActivity.this, LoginActivity.this).execute();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    // A failure is only logged; the HUD is shown only on success, so it does not
                    // need dismissing here.
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Handle failure.
                        Log.w("testing", "activitySignIn:onFailure", e);
                    }
                });
    }

    /**
     * Asks for the email and name scopes. If Firebase already holds a pending sign-in result, that
     * result is used; otherwise a new flow is started.
     */
    private void appleSignIn() {
        // Create and launch sign-in intent
        OAuthProvider.Builder provider = OAuthProvider.newBuilder("apple.com");
        // Double-brace initialisation: an anonymous ArrayList subclass whose initialiser adds the
        // two scopes.
        List<String> scopes =
                new ArrayList<String>() {
                    {
                        add("email");
                        add("name");
                    }
                };
        provider.setScopes(scopes);
        FirebaseAuth mAuth = FirebaseAuth.getInstance();

        Task<AuthResult> pending = mAuth.getPendingAuthResult();
        if (pending != null) {
            pending.addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                @Override
                public void onSuccess(AuthResult authResult) {
                    FirebaseUser user = authResult.getUser();
                    progressHUD.show();

                    String verify_id = "";
                    try {
                        verify_id = MCrypt.bytesToHex(new MCrypt().encrypt(user.getUid()));
                    } catch (Exception e1) {

                    }
                    String fullname = user.getDisplayName();
                    // Uses the same last-space split as appleSignInActivity; example: "Lee" gives
                    // first name "Lee" and an empty last name.
                    int index = fullname.lastIndexOf(" ");
                    // a name without a space has no separate last name
                    String firstName = index < 0 ? fullname : fullname.substring(0, index);
                    String lastName = index < 0 ? "" : fullname.substring(index + 1);

                    final HashMap<String, String> info = new HashMap<>();
                    info.put("email", user.getEmail());
                    info.put("last_name", lastName);
                    info.put("first_name", firstName);
                    info.put("provider", "apple");
                    info.put("social_id", user.getUid());
                    info.put("verify_id", verify_id);
                    new SocialLoginTask(info, LoginActivity.this, LoginActivity.this).execute();

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // A failed pending sign-in is only logged; no new flow is started after it.
                    Log.w("testing", "checkPending:onFailure", e);
                }
            });
        } else {
            appleSignInActivity(mAuth, provider);
        }
    }

    /**
     * The single View parameter matches the signature that android:onClick handlers need. The
     * Facebook result arrives through the callback registered in fbLoginManager.
     */
    public void fbClick(android.view.View v) {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    public void googleClick(android.view.View v) {
        googleSignIn();
    }

    public void appleClick(android.view.View v) {
        appleSignIn();
    }

    /**
     * getResult throws ApiException when sign-in fails or is cancelled; that case is only logged
     * and the HUD is never shown. The given and family names go into the request as returned by
     * the account.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount acct = completedTask.getResult(ApiException.class);
            progressHUD.show();

            String verify_id = "";
            try {
                verify_id = MCrypt.bytesToHex(new MCrypt().encrypt(acct.getId()));
            } catch (Exception e1) {

            }

            final HashMap<String, String> info = new HashMap<>();
            info.put("email", acct.getEmail());
            info.put("last_name", acct.getFamilyName());
            info.put("first_name", acct.getGivenName());
            info.put("provider", "google");
            info.put("social_id", acct.getId());
            info.put("verify_id", verify_id);
            new SocialLoginTask(info, LoginActivity.this, LoginActivity.this).execute();

        } catch (ApiException e) {
            Log.w("Social", "signInResult:failed code=" + e.getStatusCode() + "; Me:" + e.getLocalizedMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RC_SIGN_IN is handled as Google sign-in; every other request code is handed to the
        // Facebook callback manager.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else {
            mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate, which happens before the offline early return, so
        // the receiver is registered whenever this runs.
        unregisterReceiver(myUpdateReceiver);
        System.gc();
    }

    @Override
    public void onBackPressed() {
        // Shows the exit confirmation instead of the default Back behaviour.
        dialog.create().show();
    }

    /**
     * The HUD is dismissed for every result. Then the result is routed by its "task" key; a null
     * map or a missing key does nothing more. In each branch, requireNonNull throws if "status" is
     * absent, and again for "message" on a non-OK status.
     */
    @Override
    public void onComplete(HashMap<String, String> resultObj) {
        progressHUD.dismiss();
        if (resultObj != null && resultObj.containsKey("task")) {
            if (Objects.equals(resultObj.get("task"), "cverify")) {
                String status = Objects.requireNonNull(resultObj.get("status"));
                if (status.equals("OK")) {
                    // The email is read again from the signup field and passed with the returned
                    // token to CreateActivity.
                    Intent intent = new Intent(getApplicationContext(), CreateActivity.class);
                    intent.putExtra("email", etEmail.getText().toString());
                    intent.putExtra("token", resultObj.get("token"));
                    startActivity(intent);
                    finish();

                } else {
                    Toasty.error(LoginActivity.this, Objects.requireNonNull(resultObj.get("message")), Toast.LENGTH_SHORT, true).show();
                }

            } else if (Objects.equals(resultObj.get("task"), "SocialLogin")) {
                String status = Objects.requireNonNull(resultObj.get("status"));
                if (status.equals("OK")) {
                    // A new social account, flagged by isNew equal to "isNew", goes to the plan
                    // screen; an existing one goes to MainActivity.
                    if ("isNew".equals(resultObj.get("isNew"))) {
                        Intent newIntent = new Intent(getApplicationContext(), SubscriberPlanActivity.class);
                        startActivity(newIntent);
                        finish();
                    } else {
                        Intent newIntent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(newIntent);
                        finish();
                    }

                } else {
                    Toasty.error(LoginActivity.this, Objects.requireNonNull((String) resultObj.get("message")), Toast.LENGTH_SHORT, true).show();

                }
            } else if (Objects.equals(resultObj.get("task"), "SignIn")) {
                // The button is enabled again before the status is checked, so a failed login can
                // be retried.
                loginBtn.setEnabled(true);
                String status = Objects.requireNonNull(resultObj.get("status"));

                if (status.equals("OK")) {
                    Intent newIntent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(newIntent);
                    finish();

                } else {
                    Toasty.error(LoginActivity.this, Objects.requireNonNull(resultObj.get("message")), Toast.LENGTH_SHORT, true).show();
                }

            }
        }
    }

    /**
     * Acts only when the broadcast carries isOffline=true. A stored email shorter than 5
     * characters is treated as no account: filters are cleared unless isOutSite, then the account
     * and the provider's logout data are removed. In every offline case, MainActivity opens and
     * this activity finishes.
     */
    private final BroadcastReceiver myUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("isOffline", false)) {
                if (accountPref == null)
                    accountPref = new AccountPreferences(instance);

                if (accountPref.getString("email", "").length() < 5) {
                    FiltersPreferences filterPref = new FiltersPreferences(instance);
                    if (!SettingsPreferences.isOutSite(instance))
                        filterPref.clearData();

                    accountPref.clearAccount();
                    CommonProvider.getInstance().deleteLogout();
                }

                Intent newIntent = new Intent(getApplicationContext(), MainActivity.class);
                context.startActivity(newIntent);
                finish();
            }
        }
    };

}
