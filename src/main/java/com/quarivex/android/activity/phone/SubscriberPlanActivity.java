/*
 * Lets the user pick a standard or premium plan, choose preferred languages and confirm their age,
 * then registers the choice with the server. The continue button checks connectivity and the age
 * checkbox, then sends the selected languages and the stored account key through
 * SocialChoosePlanTask. Its result arrives in onComplete: a standard plan opens MainActivity,
 * while a premium plan opens an external checkout page. When the user returns, onStart sends
 * VerifysubscriberTask if premium was chosen. onComplete continues only if the server then reports
 * an active premium subscription. The field planSelected is the state shared by the click
 * handlers, onStart and onComplete.
 */
package com.quarivex.android.activity.phone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.quarivex.android.QuarivexApp;
import com.quarivex.android.R;
import com.quarivex.android.adapters.PreferredLangsAdapter;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.tasks.SocialChoosePlanTask;
import com.quarivex.android.tasks.VerifysubscriberTask;
import com.quarivex.android.ui.ExpandableHeightGridView;
import com.quarivex.android.ui.progresshud.OProgressHUD;
import com.quarivex.android.ui.toasty.Toasty;
import com.quarivex.android.ui.verifyagedialog.VerifyAge;
import com.quarivex.android.ui.verifyagedialog.VerifyAgeDialogBuilder;
import com.quarivex.android.ui.verifyagedialog.VerifyAgeDialogClickListener;
import com.quarivex.android.utils.JsonLocalization;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * This activity is passed as the listener to both tasks, and onComplete tells their results apart
 * by the "task" entry.
 */
public class SubscriberPlanActivity extends FragmentActivity implements onAsyncListener {
    private QuarivexApp instance;
    private MaterialCheckBox ageConfirm;
    private PreferredLangsAdapter langAdapter;
    List<HashMap<String, String>> languages;
    protected VerifyAgeDialogBuilder ageDialogBuilder;
    private OProgressHUD progressHUD;
    private String defaultlangs = "";
    /**
     * Filled by isValidDataInput and shown in the error toast when validation fails.
     */
    private String string_error = "";
    /**
     * Starts as "standard" and changes only in the plan click handlers, where premium is set only
     * after the age dialog accepts the input.
     */
    private String planSelected = "standard";
    private AccountPreferences accountPref;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = QuarivexApp.getInstance();
        setContentView(R.layout.activity_subscriber_plan);
        progressHUD = OProgressHUD.create(SubscriberPlanActivity.this)
                .setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
        languages = CommonProvider.getInstance().getLanguagesPreferred("");
        langAdapter = new PreferredLangsAdapter(languages, this);
        accountPref = new AccountPreferences(instance);
        // Restores the previously saved language choice, falling back to "All" when none is
        // stored.
        langAdapter.setPreferredLangs(accountPref.getOneKeyValue("preferred_lang", "All"), false);
        ExpandableHeightGridView gridLangs = (ExpandableHeightGridView) findViewById(R.id.gridLanguages);
        gridLangs.setAdapter(langAdapter);
        ageConfirm = (MaterialCheckBox) findViewById(R.id.age_confirm);
        ageDialogBuilder = new VerifyAgeDialogBuilder(this);
        ageDialogBuilder.setBoldPositiveLabel(true);
        // The negative listener is set once here, but the positive listener is attached on every
        // premium tap, just before build().
        ageDialogBuilder.setNegativeListener("No", new VerifyAgeDialogClickListener() {
            @Override
            public void onClick(VerifyAge tv) {
                tv.dismiss();
            }
        });
        Button btSubmit = (Button) findViewById(R.id.btcontinue);
        btSubmit.setText(JsonLocalization.getInstance().textForKey("CONTINUE", "CONTINUE"));
        btSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The network check comes first, so the offline message takes priority over the
                // age-confirmation error.
                if (!QuarivexAPI.isNetworkAvailable(instance)) {
                    Toasty.error(
                            SubscriberPlanActivity.this,
                            "You cannot subscribe  in offline mode",
                            Toast.LENGTH_SHORT,
                            true).show();
                } else if (isValidDataInput() == false) {
                    Toasty.error(
                            SubscriberPlanActivity.this,
                            string_error,
                            Toast.LENGTH_SHORT,
                            true).show();
                } else {
                    // The HUD stays up until onComplete dismisses it.
                    progressHUD.show();
                    // The selection is read at submit time, so any language changes made in the
                    // grid before the tap are included.
                    defaultlangs = langAdapter.getPreferredLangs();
                    HashMap<String, String> postData = new HashMap<>();
                    postData.put("defaultlangs", defaultlangs);
                    // Sends an empty key when no account key is stored.
                    postData.put("key", accountPref.getOneKeyValue("key", ""));
                    new SocialChoosePlanTask(postData, SubscriberPlanActivity.this, SubscriberPlanActivity.this).execute();
                }
            }
        });
        // Choosing standard needs no age check and just swaps the highlight colours.
        findViewById(R.id.plan_standard).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                planSelected = "standard";
                findViewById(R.id.plan_standard).setBackgroundColor(getResources().getColor(R.color.quarivex_green));
                findViewById(R.id.plan_premium).setBackgroundColor(getResources().getColor(R.color.quarivex_grey));
            }
        });
        findViewById(R.id.plan_premium).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ageDialogBuilder.setPositiveListener("OK", new VerifyAgeDialogClickListener() {
                    @Override
                    public void onClick(VerifyAge tv) {
                        // On a failed age check the dialog stays open and planSelected keeps its
                        // previous value.
                        if (tv.isValidAge()) {
                            tv.dismiss();
                            planSelected = "premium";
                            findViewById(R.id.plan_premium).setBackgroundColor(getResources().getColor(R.color.quarivex_green));
                            findViewById(R.id.plan_standard).setBackgroundColor(getResources().getColor(R.color.quarivex_grey));
                        } else {
                            Toasty.error(SubscriberPlanActivity.this, "You need to be at least 18 years old to use this.",  Toast.LENGTH_LONG, true).show();
                        }
                    }
                });
                ageDialogBuilder.build().show();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including the return from the checkout page. It needs premium
        // selected, a stored key longer than 15 characters and a customer_id above zero. For
        // example, a key of "abc" (3 characters) or the default customer_id "0" skips verification
        // entirely.
        if(planSelected.equals("premium") && accountPref.getOneKeyValue("key", "").length() >15 && QuarivexAPI.parseInt(accountPref.getOneKeyValue("customer_id", "0"))>0 ) {
            // Shown here and dismissed in onComplete when the verification result arrives.
            progressHUD.show();
            HashMap<String, String> postData = new HashMap<>();
            postData.put("plan", planSelected);
            postData.put("key", accountPref.getOneKeyValue("key", ""));
            new VerifysubscriberTask(postData, SubscriberPlanActivity.this, SubscriberPlanActivity.this).execute();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public void onComplete(HashMap<String, String> result) {
        // The HUD is dismissed before the null check, so it closes even when the result is null.
        progressHUD.dismiss();
        if (result != null) {
            // Objects.equals makes a missing "task" value compare as unequal instead of throwing.
            if (result.containsKey("task") && Objects.equals(result.get("task"), "Verifysubscriber")) {
                // The app only moves on when the server reports "premium", subscribed "TRUE" and
                // not expired. A missing key compares as null and fails, which leaves the user on
                // this screen.
                if (Objects.equals(result.get("subscription_plan"), "premium")) {
                    if (Objects.equals(result.get("subscribed"), "TRUE") && Objects.equals(result.get("subscription_expired"), "FALSE")) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("planSelected", "premium");
                        startActivity(intent);
                        finish();
                    }
                }
            } else if (result.containsKey("task") && Objects.equals(result.get("task"), "SocialChoosePlan")) {
                // Standard needs no payment, so the activity finishes and hands the chosen plan to
                // MainActivity.
                if(planSelected.equals("standard")) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("planSelected", planSelected);
                    startActivity(intent);
                    finish();
                } else {
                    // The checkout address embeds the stored account key. This activity is not
                    // finished here, so coming back from the browser re-runs onStart and triggers
                    // verification.
                    String checkout="https://video.streaming.example/index.php/api/androidaccount/autologin/key/"+accountPref.getString("key", "")+"/?redirect=customer/account/validateinfomation/subscription/buy/device/android";
                    Uri uri = Uri.parse(checkout);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }
        }
    }

    /**
     * Returns false only when the age checkbox is unchecked. string_error is reset on each call so
     * an old message is not shown again.
     */
    private boolean isValidDataInput() {
        boolean status = true;
        string_error = "";
        if (!ageConfirm.isChecked()) {
            string_error = "Please confirm your age.";
            status = false;
        }
        return status;
    }
}
