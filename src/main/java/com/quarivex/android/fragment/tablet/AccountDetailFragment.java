/*
 * Shows the signed-in account's name and e-mail from AccountPreferences, then fetches card and
 * subscription details with AccountDetailTask, whose onComplete fills the labels and hides the
 * spinner. setActions wires three flows: change password; a two-step account deletion (a yes/no
 * prompt, then a code or password dialog); and a subscribe button gated by an age check. The
 * password and deletion requests run on plain background threads and post their toasts back
 * through runOnUiThread. The deletion dialog's label, hint and password masking depend on the
 * stored is_social flag.
 */
package com.quarivex.android.fragment.tablet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.quarivex.android.R;
import com.quarivex.android.activity.tablet.LoginActivity;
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

import org.json.JSONObject;

public class AccountDetailFragment extends BaseFragment implements onAsyncListener {
    private OProgressHUD progressHUD;
    private TextView txtCreditCardDetail;
    private TextView txtSubscriptionDetail;
    private MaterialButton changepassword;
    private MaterialButton deleteaccount;
    /**
     * The dialog builders are created once in onCreate and configured in setActions, which must
     * run before any button click builds a dialog.
     */
    protected PwDialogBuilder pwDialogBuilder;
    protected QuarivexDialogBuilder delaccDialogBuilder;
    protected VerifyCodeDialogBuilder confirmDelDialogBuilder;
    protected VerifyAgeDialogBuilder ageDialogBuilder;
    protected AccountPreferences accountPref;
    private MaterialButton btsubscriber;
    /**
     * The verifyCode fields are filled in setActions from the is_social flag and passed to
     * confirmDelDialogBuilder.
     */
    private String verifyCodeLabel;
    private String verifyCodeHint;
    /**
     * Holds a View visibility constant, VISIBLE or GONE, for the verify-code label.
     */
    private Integer verifyCodeVisible;
    private Boolean isHidePasswd;

    public static AccountDetailFragment newInstance(Bundle args) {
        AccountDetailFragment fragment = new AccountDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountPref = new AccountPreferences(requireContext());
        pwDialogBuilder = new PwDialogBuilder(requireContext());
        delaccDialogBuilder = new QuarivexDialogBuilder(requireContext());
        confirmDelDialogBuilder = new VerifyCodeDialogBuilder(requireContext());
        ageDialogBuilder = new VerifyAgeDialogBuilder(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle icicle) {
        return inflater.inflate(R.layout.account_detail, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        TextView txtname;
        TextView txtemail;
        txtname = view.findViewById(R.id.txtName);
        txtemail = view.findViewById(R.id.txtEmail);
        txtCreditCardDetail = view.findViewById(R.id.txtCreditCardDetail);
        txtSubscriptionDetail = view.findViewById(R.id.txtSubscriptionDetail);
        btsubscriber = view.findViewById(R.id.btsubscriber);
        changepassword = view.findViewById(R.id.changepassword);
        deleteaccount = view.findViewById(R.id.deleteaccount);
        // Social accounts have no password here, so the change-password button is hidden; the
        // default FALSE keeps it visible when the flag was never stored.
        if (accountPref.getOneKeyValue("is_social", "FALSE").equalsIgnoreCase("TRUE")) {
            changepassword.setVisibility(View.GONE);
        }
        txtemail.setText(accountPref.getOneKeyValue("email"));
        txtname.setText(accountPref.getOneKeyValue("fname", "") + " " + accountPref.getOneKeyValue("lname", ""));

        progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
        progressHUD.show();
        // The task calls back into onComplete on this fragment, which dismisses the HUD shown just
        // above.
        AccountDetailTask detailTask = new AccountDetailTask(accountPref, this);
        detailTask.execute();
        // Any exception in setActions is only printed, so listeners after the point of failure
        // stay unattached.
        try {
            setActions();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void setActions() throws Exception {

        pwDialogBuilder.setBoldPositiveLabel(true).setCancelable(false).setPositiveListener("OK", new PwDialogClickListener() {
            String currPass;
            String newPass;
            String confirmPass;

            @Override
            public void onClick(final ChangePassword dialog) {
                currPass = dialog.getCurrentPassword();
                newPass = dialog.getNewPassword();
                confirmPass = dialog.getConfirmPassword();
                String errorMsg = "";
                // The non-short-circuit & evaluates every length, and a field shorter than 6
                // characters sets the first message; e.g. "abc", "abcdefg", "abcdefg" gives the
                // fill-out message.
                if (!(currPass.length() >= 6 & newPass.length() >= 6 & confirmPass.length() >= 6)) {
                    errorMsg = "Please fill out all required fields and min length 6 characters";
                }
                // This check runs after the length check and overwrites its message; e.g. "abc",
                // "abcdefg", "abcdefh" ends with the mismatch message.
                if (newPass.length() >= 6 & !newPass.equals(confirmPass)) {
                    errorMsg = "The passwords you provided do not match";
                }
                // Both possible messages are longer than 10 characters, so any set message counts
                // as an error, while the empty string lets the request go ahead.
                if (errorMsg.length() > 10) {
                    Toasty.error(requireActivity(), errorMsg, Toast.LENGTH_SHORT, true).show();
                } else {
                    // The HTTP call runs off the main thread, and the toast and dismissal are
                    // posted back to the UI thread.
                    new Thread() {
                        @Override
                        public void run() {
                            // Kept when the request or parsing throws, and then shown as an error.
                            String msg = "Cannot change password";
                            boolean done = false;
                            try {
                                HashMap<String, String> param = new HashMap<>();
                                param.put("currPass", currPass);
                                param.put("newPass", newPass);
                                param.put("confirmPass", confirmPass);
                                String url = "index.php/api/androidaccount/changePasswordPost/key/" + accountPref.getString("key", "");
                                // A session id is added as a query parameter only when it is
                                // longer than 15 characters; a shorter or empty value sends the
                                // URL without it.
                                if (SettingsPreferences.getSID(requireContext()).length() > 15) {
                                    url = url + "?SID=" + SettingsPreferences.getSID(requireContext());
                                }

                                String result = HttpClientFactory.getStringJsonAPI(url, param);
                                JSONObject jobj = new JSONObject(result);
                                msg = jobj.get("message").toString();
                                // Success depends only on the action field being "done" in any
                                // case; the server message is shown either way.
                                if (jobj.get("action").toString().equalsIgnoreCase("done")) {
                                    done = true;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Final copies let the lambda below capture the values computed in the
                            // try block.
                            String _msg = msg;
                            final boolean _done = done;
                            final Activity activity = getActivity();
                            // The fragment may have been detached while the request ran; with no
                            // activity the result is dropped without a toast.
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(() -> {
                                if (_done) {
                                    Toasty.success(activity, _msg, Toast.LENGTH_SHORT, true).show();
                                    // The dialog closes only on success, so after a failure the
                                    // user can correct the fields and retry.
                                    dialog.dismiss();
                                } else {
                                    Toasty.error(activity, _msg, Toast.LENGTH_SHORT, true).show();
                                }
                            });
                        }
                    }.start();
                }
            }
        }).setNegativeListener("Cancel", new PwDialogClickListener() {
            @Override
            public void onClick(ChangePassword dialog) {
                dialog.dismiss();
            }
        });
        changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built from the configured builder on every click.
                pwDialogBuilder.build().show();
            }
        });

        // Social accounts confirm deletion with the first six characters of the e-mail's MD5
        final String verifyCodeMd5 = MCrypt.md5(accountPref.getString("email", "")).substring(0, 6).toUpperCase();
        // Read with getString here, while onViewCreated reads the same key with getOneKeyValue.
        final String isSocialLogin = accountPref.getString("is_social", "FALSE");
        // For social accounts the dialog shows the code to type with unmasked input; other
        // accounts see no label and type their masked password into the same field.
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
        confirmDelDialogBuilder.setBoldPositiveLabel(true)
                .setVerifyCodeLabel(verifyCodeLabel)
                .setHideVerifyCodeLabel(verifyCodeVisible)
                .setVerifyCodeHint(verifyCodeHint)
                .setIsHidePasswd(isHidePasswd)
                .setPositiveListener("Delete", new VerifyCodeDialogClickListener() {
                    @Override
                    public void onClick(final VerifyCode dialog) {
                        final String getVerifyCode = dialog.getVerifyCode();
                        // By Java precedence this reads (code matches AND social is "true") OR
                        // social is "false", so password accounts skip the local code check and
                        // the server judges the password; e.g. a social user typing the code in
                        // lower case fails, because the expected code was upper-cased.
                        if (verifyCodeMd5.equals(getVerifyCode) && isSocialLogin.equalsIgnoreCase("true") || isSocialLogin.equalsIgnoreCase("false")) {
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        HashMap<String, String> param = new HashMap<>();
                                        param.put("delete", "DELETE");
                                        // For password accounts this field holds the typed
                                        // password, sent under the same verify_code name.
                                        param.put("verify_code", getVerifyCode);
                                        param.put("key", accountPref.getString("key", ""));
                                        String url;
                                        // The endpoint is chosen by account type, and both take
                                        // the same parameters.
                                        if (isSocialLogin.equalsIgnoreCase("true")) {
                                            url = "index.php/api/androidaccount/delsocialaccount/";
                                        } else {
                                            url = "index.php/api/androidaccount/delaccount/";
                                        }
                                        if (SettingsPreferences.getSID(requireContext()).length() > 15) {
                                            url = url + "?SID=" + SettingsPreferences.getSID(requireContext());
                                        }
                                        String result = HttpClientFactory.getStringJsonAPI(url, param);
                                        JSONObject jobj = new JSONObject(result);
                                        final String msg = jobj.get("message").toString();
                                        // A "complete" action clears local state: filters (unless
                                        // isOutSite), the stored account and the provider's login
                                        // data. The login screen is then opened and the host
                                        // activity finished.
                                        if (jobj.get("action").toString().equalsIgnoreCase("complete")) {
                                            if (!SettingsPreferences.isOutSite(getContext())) {
                                                new FiltersPreferences(getContext()).clearData();
                                            }
                                            accountPref.clearAccount();
                                            CommonProvider.getInstance().deleteLogout();
                                            requireActivity().runOnUiThread(() -> {
                                                Toasty.success(requireActivity(), msg, Toast.LENGTH_SHORT, true).show();
                                                dialog.dismiss();
                                            });
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                            requireActivity().finish();
                                        } else {
                                            requireActivity().runOnUiThread(() -> {
                                                Toasty.error(requireActivity(), msg, Toast.LENGTH_SHORT, true).show();
                                                dialog.dismiss();
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        final Activity activity = getActivity();
                                        if (activity != null) {
                                            activity.runOnUiThread(() -> Toasty.error(activity, "Cannot delete account", Toast.LENGTH_SHORT, true).show());
                                        }
                                    }
                                }
                            }.start();
                        } else {
                            Toasty.error(requireActivity(), "Please type correct verify code in capitalization.", Toast.LENGTH_LONG, true).show();
                        }
                    }
                }).setNegativeListener("Cancel", new VerifyCodeDialogClickListener() {
            @Override
            public void onClick(VerifyCode dialog) {
                dialog.dismiss();
            }
        });

        // The first dialog only asks for confirmation; "Yes" closes it and opens the verify-code
        // dialog, where the request is actually sent.
        delaccDialogBuilder.setTitle("Attention")
                .setSubtitle("Are you sure you want to delete your account?")
                .setPositiveListener("Yes", new QuarivexDialogClickListener() {
                    @Override
                    public void onClick(QuarivexDialog dialog) {
                        dialog.dismiss();
                        confirmDelDialogBuilder.build().show();
                    }
                }).setNegativeListener("Cancel", new QuarivexDialogClickListener() {
            @Override
            public void onClick(QuarivexDialog dialog) {
                dialog.dismiss();
            }
        });

        btsubscriber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners are set again on every click before the dialog is built.
                ageDialogBuilder.setBoldPositiveLabel(true);
                ageDialogBuilder.setPositiveListener("OK", new VerifyAgeDialogClickListener() {
                    @Override
                    public void onClick(VerifyAge dialog) {
                        // A valid age opens the account's auto-login page in an external viewer
                        // through ACTION_VIEW, with the stored key in the path and a redirect to
                        // the subscription purchase page; an invalid age keeps the dialog open and
                        // shows an error.
                        if (dialog.isValidAge()) {
                            dialog.dismiss();
                            String key = accountPref.getString("key", "");
                            String autoLoginUrl = "https://video.kidsvideo.example/index.php/api/androidaccount/autologin/key/" + key;
                            Uri webpage = Uri.parse(autoLoginUrl + "/?redirect=customer/account/validateinfomation/subscription/buy");
                            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                            startActivity(intent);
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
     * Fills the labels only for keys present in the result, so missing keys leave the layout's
     * default text.
     */
    @Override
    public void onComplete(HashMap<String, String> result) {
        if (result.containsKey("cardOnFile")) {
            // Values longer than 3 characters are shown after a masked prefix; e.g. "1234" shows
            // "Last digits: XXXX1234", while null or a value of 3 or fewer characters gives the
            // no-card text.
            if (result.get("cardOnFile") != null && result.get("cardOnFile").length() > 3) {
                txtCreditCardDetail.setText("We have the following credit card information on file:\nLast digits: XXXX" + result.get("cardOnFile"));
            } else {
                txtCreditCardDetail.setText("There is no credit card information listed for this account");
            }
        }
        if (result.containsKey("subscriber_label")) {
            if (result.get("subscriber_label") != null) {
                // The label is parsed as HTML, so markup from the server is rendered rather than
                // shown as text.
                txtSubscriptionDetail.setText(Html.fromHtml(result.get("subscriber_label")));
            }
        }
        // The subscribe button is shown when the stored plan is "standard" or is missing, since
        // "standard" is also the default.
        if (accountPref.getOneKeyValue("subscription_plan", "standard").equals("standard")) {
            btsubscriber.setVisibility(View.VISIBLE);
        }
        progressHUD.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
