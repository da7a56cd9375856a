/*
 * Shows the signed-in account's name and email from AccountPreferences, then runs
 * AccountDetailTask to fetch card and subscription details while a spinner is shown. It also wires
 * buttons for password change, subscription purchase and account deletion. onCreate creates the
 * dialog builders, and onViewCreated binds views and starts the task before setActions configures
 * the dialogs and listeners. onComplete fills in the fetched details and hides the spinner.
 * Password change and deletion post to the server on plain worker threads and report results on
 * the UI thread with toasts. Deletion takes a yes/no step, then a code or password step that
 * differs for social-login accounts.
 */
package com.quarivex.android.fragment.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.LoginActivity;
import com.quarivex.android.crypt.MCrypt;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.FiltersPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.tasks.AccountDetailTask;
import com.quarivex.android.ui.odialog.QuarivexDialog;
import com.quarivex.android.ui.odialog.QuarivexDialogBuilder;
import com.quarivex.android.ui.odialog.QuarivexDialogClickListener;
import com.quarivex.android.ui.progresshud.OProgressHUD;
import com.quarivex.android.ui.pwdialog.ChangePassword;
import com.quarivex.android.ui.pwdialog.PwDialogBuilder;
import com.quarivex.android.ui.pwdialog.PwDialogClickListener;
import com.quarivex.android.ui.toasty.Toasty;
import com.quarivex.android.ui.verifyagedialog.VerifyAge;
import com.quarivex.android.ui.verifyagedialog.VerifyAgeDialogBuilder;
import com.quarivex.android.ui.verifyagedialog.VerifyAgeDialogClickListener;
import com.quarivex.android.ui.verifycodedialog.VerifyCode;
import com.quarivex.android.ui.verifycodedialog.VerifyCodeDialogBuilder;
import com.quarivex.android.ui.verifycodedialog.VerifyCodeDialogClickListener;
import com.quarivex.android.utils.HttpClientFactory;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

public class AccountDetailFragment extends BaseFragment implements onAsyncListener {

    /**
     * Configured once in setActions; its OK handler validates the three password fields and posts
     * the change.
     */
    protected PwDialogBuilder pwDialogBuilder;
    /**
     * First deletion step, a yes/no prompt whose Yes opens confirmDelDialogBuilder's dialog.
     */
    protected QuarivexDialogBuilder delaccDialogBuilder;
    /**
     * Second deletion step, which collects the typed code or password and sends the delete
     * request.
     */
    protected VerifyCodeDialogBuilder confirmDelDialogBuilder;
    private OProgressHUD progressHUD;
    protected VerifyAgeDialogBuilder ageDialogBuilder;

    protected AccountPreferences accountPref;

    private TextView txtCreditCardDetail;
    private TextView txtSubscriptionDetail;
    private MaterialButton btsubscriber;
    private MaterialButton changepassword;
    private MaterialButton deleteaccount;

    /* Property to delete account (verify code label, verify code hint) */
    private String verifyCodeLabel;
    private String verifyCodeHint;
    /**
     * Visibility constant for the verify code label: VISIBLE for social logins, GONE otherwise.
     */
    private Integer verifyCodeVisible;
    /**
     * Whether the deletion input masks its text: true when a password is typed, false when the
     * displayed code is typed.
     */
    private Boolean isHidePasswd;

    public AccountDetailFragment() {

    }

    public static AccountDetailFragment newInstance(Bundle arguments) {
        AccountDetailFragment fragment = new AccountDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * On create.
     *
     * @param savedInstanceState The last saved instance state of the Fragment,
     *                           or null if this is a freshly created Fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builders are created once per fragment instance and configured later in setActions; each
        // button click calls build() on them.
        accountPref = new AccountPreferences(requireContext());
        pwDialogBuilder = new PwDialogBuilder(requireContext());
        delaccDialogBuilder = new QuarivexDialogBuilder(requireContext());
        confirmDelDialogBuilder = new VerifyCodeDialogBuilder(requireContext());
        ageDialogBuilder = new VerifyAgeDialogBuilder(requireContext());
    }

    /**
     * On create view.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return View inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_detail, container, false);
    }

    /**
     * On view created.
     *
     * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView txtName = view.findViewById(R.id.txtName);
        TextView txtEmail = view.findViewById(R.id.txtEmail);
        txtCreditCardDetail = view.findViewById(R.id.txtCreditCardDetail);
        txtSubscriptionDetail = view.findViewById(R.id.txtSubscriptionDetail);
        btsubscriber = view.findViewById(R.id.btsubscriber);
        changepassword = view.findViewById(R.id.changepassword);
        deleteaccount = view.findViewById(R.id.deleteaccount);

        // Social-login accounts hide the change-password button; the check ignores case and treats
        // an unset flag as FALSE.
        if (accountPref.getOneKeyValue("is_social", "FALSE").equalsIgnoreCase("TRUE")) {
            changepassword.setVisibility(View.GONE);
        }

        txtEmail.setText(accountPref.getOneKeyValue("email"));
        // A missing first or last name becomes an empty string, so the shown name can begin or end
        // with the separating space.
        txtName.setText(accountPref.getOneKeyValue("fname", "") + " " + accountPref.getOneKeyValue("lname", ""));

        progressHUD = OProgressHUD.create(requireContext())
                .setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
        // The spinner stays up until onComplete dismisses it, and the task reports back through
        // this fragment's onAsyncListener.
        progressHUD.show();

        new AccountDetailTask(accountPref, this).execute();

        // setActions declares Exception; a failure is only logged, and every listener after the
        // failing step stays unattached.
        try {
            setActions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void setActions() throws Exception {
        pwDialogBuilder
                .setBoldPositiveLabel(true)
                .setCancelable(false)
                .setPositiveListener("OK", new PwDialogClickListener() {
                    @Override
                    public void onClick(final ChangePassword dialog) {
                        // At most one message results: the length check first, then a mismatch
                        // check that overrides it once the new password has 6 or more characters.
                        // For example, current "abc", new "abcdef" and confirm "abcdeg" first get
                        // the length message, which the mismatch message then replaces.
                        String message = "";
                        final String currPass = dialog.getCurrentPassword();
                        final String newPass = dialog.getNewPassword();
                        final String confirmPass = dialog.getConfirmPassword();
                        if (currPass.length() < 6 || newPass.length() < 6 || confirmPass.length() < 6) {
                            message = "Please fill out all required fields and min length 6 characters";
                        }
                        if (newPass.length() >= 6 && !newPass.equals(confirmPass)) {
                            message = "The passwords you provided do not match";
                        }
                        // Both possible messages are longer than 10 characters, so this test only
                        // asks whether validation set a message.
                        if (message.length() > 10) {
                            Toasty.error(requireActivity(), message, Toast.LENGTH_SHORT, true).show();
                        } else {
                            // The request runs off the UI thread, and its outcome is passed back
                            // through runOnUiThread.
                            Thread workerThread = new Thread() {
                                public void run() {
                                    String message;
                                    boolean failed = false;
                                    try {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("currPass", currPass);
                                        params.put("newPass", newPass);
                                        params.put("confirmPass", confirmPass);
                                        // The account key forms the last path segment; an empty
                                        // key is used when none is saved.
                                        String link = "index.php/api/androidaccount/changePasswordPost/key/"
                                                + accountPref.getString("key", "");

                                        // The SID query parameter is added only when the stored
                                        // SID is longer than 15 characters; otherwise the bare
                                        // link is requested.
                                        String jsonString = HttpClientFactory.getStringJsonAPI(SettingsPreferences.getSID(requireContext()).length() > 15 ? link + "?SID=" + SettingsPreferences.getSID(requireContext()) : link, params);
                                        JSONObject json = new JSONObject(jsonString);

                                        message = json.get("message").toString();
                                        // Success means the action equals "done", ignoring case.
                                        // If "message" or "action" is missing, JSONObject.get
                                        // throws, and the generic failure text is shown instead.
                                        failed = !json.get("action").toString().equalsIgnoreCase("done");
                                    } catch (Exception ex) {
                                        message = "Cannot change password";
                                        failed = true;
                                        ex.printStackTrace();
                                    }

                                    final String finalMessage = message;
                                    final boolean finalFailed = failed;
                                    // If the fragment detached while the request ran, the result
                                    // is dropped without a toast.
                                    final Activity activity = getActivity();
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.runOnUiThread(() -> {
                                        if (finalFailed) {
                                            Toasty.error(activity, finalMessage, Toast.LENGTH_SHORT, true).show();
                                        } else {
                                            Toasty.success(activity, finalMessage, Toast.LENGTH_SHORT, true).show();
                                            // The dialog closes only on success, so after a
                                            // failure the user can correct the fields and retry.
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            };
                            workerThread.start();
                        }
                    }
                })
                .setNegativeListener("Cancel", new PwDialogClickListener() {
                    @Override
                    public void onClick(ChangePassword dialog) {
                        dialog.dismiss();
                    }
                });

        changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwDialogBuilder.build().show();
            }
        });

        // Deleting account
        final String verifyCodeMd5 = MCrypt.md5(accountPref.getString("email", "")).substring(0, 6).toUpperCase();

        final String isSocialLogin = accountPref.getString("is_social", "FALSE");
        // Social accounts must type the displayed code into a visible field, while other accounts
        // type their password into a masked field with no label.
        if (isSocialLogin.equalsIgnoreCase("true")) {
            verifyCodeLabel = "Type \"" + verifyCodeMd5 + "\" to delete your account.";
            verifyCodeHint = "Input verify code";
            verifyCodeVisible = View.VISIBLE;
            isHidePasswd = false;
        } else {
            verifyCodeLabel = "";
            verifyCodeHint = "Input your password";
            verifyCodeVisible = View.GONE;
            isHidePasswd = true;
        }

        confirmDelDialogBuilder
                .setBoldPositiveLabel(true)
                .setVerifyCodeLabel(verifyCodeLabel)
                .setHideVerifyCodeLabel(verifyCodeVisible)
                .setVerifyCodeHint(verifyCodeHint)
                .setIsHidePasswd(isHidePasswd)
                .setPositiveListener("Delete", new VerifyCodeDialogClickListener() {
                    @Override
                    public void onClick(final VerifyCode dialog) {
                        final String getVerifyCode = dialog.getVerifyCode();

                        // Check verify code for social login
                        if (verifyCodeMd5.equals(getVerifyCode) && isSocialLogin.equalsIgnoreCase("true") || isSocialLogin.equalsIgnoreCase("false")) {
                            Thread workerThread = new Thread() {
                                public void run() {
                                    try {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("delete", "DELETE");
                                        // For password accounts, the typed password is sent in the
                                        // verify_code field.
                                        params.put("verify_code", getVerifyCode);
                                        params.put("key", accountPref.getString("key", ""));

                                        String link;
                                        // Social and password accounts post to different delete
                                        // endpoints.
                                        if (isSocialLogin.equalsIgnoreCase("true")) {
                                            link = "index.php/api/androidaccount/delsocialaccount/";
                                        } else {
                                            link = "index.php/api/androidaccount/delaccount/";
                                        }

                                        String jsonString = HttpClientFactory.getStringJsonAPI(SettingsPreferences.getSID(requireContext()).length() > 15 ? link + "?SID=" + SettingsPreferences.getSID(requireContext()) : link, params);
                                        JSONObject json = new JSONObject(jsonString);

                                        Log.v("jsonString", jsonString);

                                        final String message = json.get("message").toString();
                                        final String action = json.get("action").toString(); // "complete"

                                        // Only an action of "complete", ignoring case, counts as
                                        // deleted; any other value shows the server message and
                                        // closes the dialog.
                                        if (action.equalsIgnoreCase("complete")) {
                                            // Saved filters are cleared only when
                                            // SettingsPreferences.isOutSite returns false.
                                            if (!SettingsPreferences.isOutSite(getContext())) {
                                                FiltersPreferences filtersPreferences = new FiltersPreferences(getContext());
                                                filtersPreferences.clearData();
                                            }

                                            // Local account preferences are cleared and
                                            // CommonProvider.deleteLogout runs before the app
                                            // leaves for the login screen.
                                            accountPref.clearAccount();
                                            CommonProvider.getInstance().deleteLogout();
                                            requireActivity().runOnUiThread(() -> {
                                                Toasty.success(requireActivity(), message, Toast.LENGTH_SHORT, true).show();
                                                dialog.dismiss();
                                            });

                                            // Return to login screen
                                            Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(loginIntent);
                                            requireActivity().finish();
                                        } else {
                                            requireActivity().runOnUiThread(() -> {
                                                Toasty.error(requireActivity(), message, Toast.LENGTH_SHORT, true).show();
                                                dialog.dismiss();
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Network or JSON failures show a generic toast only while
                                        // the fragment is attached, and unlike the server-error
                                        // path the dialog stays open.
                                        final Activity activity = getActivity();
                                        if (activity != null) {
                                            activity.runOnUiThread(() -> Toasty.error(activity, "Cannot delete account", Toast.LENGTH_SHORT, true).show());
                                        }
                                    }
                                }
                            };
                            workerThread.start();
                        } else {
                            // The comparison with the code is case-sensitive, so a code typed in
                            // lower case is rejected.
                            Toasty.error(requireActivity(), "Please type correct verify code in capitalization.", Toast.LENGTH_LONG, true).show();
                        }
                    }
                })
                .setNegativeListener("Cancel", new VerifyCodeDialogClickListener() {
                    @Override
                    public void onClick(VerifyCode dialog) {
                        dialog.dismiss();
                    }
                });

        delaccDialogBuilder
                .setTitle("Attention")
                .setSubtitle("Are you sure you want to delete your account?")
                .setPositiveListener("Yes", new QuarivexDialogClickListener() {
                    @Override
                    public void onClick(QuarivexDialog dialog) {
                        // This dialog closes before the code or password dialog opens, so only one
                        // deletion dialog is shown at a time.
                        dialog.dismiss();
                        confirmDelDialogBuilder.build().show();
                    }
                })
                .setNegativeListener("Cancel", new QuarivexDialogClickListener() {
                    @Override
                    public void onClick(QuarivexDialog dialog) {
                        dialog.dismiss();
                    }
                });

        btsubscriber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The age dialog's listeners are set again on every click, just before building.
                ageDialogBuilder.setBoldPositiveLabel(true);
                ageDialogBuilder.setPositiveListener("OK", new VerifyAgeDialogClickListener() {
                    @Override
                    public void onClick(VerifyAge dialog) {
                        // A valid age closes the dialog and opens the purchase page in the
                        // browser. Otherwise the dialog stays open and an error toast is shown.
                        if (dialog.isValidAge()) {
                            dialog.dismiss();

                            final String url = "https://video.vendor.example/index.php/api/androidaccount/autologin/key/"
                                    + accountPref.getString("key", "");

                            // The redirect follows a slash after the key, giving
                            // .../autologin/key/<key>/?redirect=customer/account/validateinfomation/subscription/buy.
                            Uri uri = Uri.parse(url + "/?redirect=customer/account/validateinfomation/subscription/buy");
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(browserIntent);
                        } else {
                            Toasty.error(requireContext(), "You need to be at least 18 years old to use this.", Toast.LENGTH_LONG, true).show();
                        }
                    }
                });

                ageDialogBuilder.setNegativeListener("No", new VerifyAgeDialogClickListener() {
                    @Override
                    public void onClick(VerifyAge dialog) {
                        dialog.dismiss();
                    }
                });

                ageDialogBuilder.build().show();
            }
        });

        deleteaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delaccDialogBuilder.build().show();
            }
        });
    }

    /**
     * On detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * On destroy view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onComplete(HashMap<String, String> loginResponse) {
        // Receives AccountDetailTask's result, and a key absent from the map leaves its text view
        // unchanged. A card value longer than 3 characters is shown after "XXXX", so "4242"
        // becomes "Last digits: XXXX4242". A null value or a short one such as "123" shows the
        // no-card message.
        if (loginResponse.containsKey("cardOnFile")) {
            if (loginResponse.get("cardOnFile") != null) {
                String val = loginResponse.get("cardOnFile");
                Objects.requireNonNull(val);
                if (val.length() > 3) {
                    txtCreditCardDetail.setText("We have the following credit card information on file:\nLast digits: XXXX" + loginResponse.get("cardOnFile"));
                } else {
                    txtCreditCardDetail.setText("There is no credit card information listed for this account");
                }
            } else {
                txtCreditCardDetail.setText("There is no credit card information listed for this account");
            }
        }

        if (loginResponse.containsKey("subscriber_label")) {
            if (loginResponse.get("subscriber_label") != null) {
                // The subscription label is rendered as HTML; a null value leaves the previous
                // text.
                txtSubscriptionDetail.setText(Html.fromHtml(loginResponse.get("subscriber_label")));
            }
        }

        // Users on the standard plan are offered to subscribe
        if (accountPref.getOneKeyValue("subscription_plan", "standard").equals("standard")) {
            // An unset plan defaults to "standard", so the button also appears when no plan is
            // saved.
            btsubscriber.setVisibility(View.VISIBLE);
        }

        // Dismissed last, so if an update above throws, the spinner stays visible.
        progressHUD.dismiss();
    }
}
