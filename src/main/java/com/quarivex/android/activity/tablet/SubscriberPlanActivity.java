/*
 * Lets the user pick a standard or premium plan and preferred languages, then sends the choice and
 * opens either the main screen or a browser purchase page. The premium tile is selected only after
 * the age dialog reports a valid age. The Continue button also needs network access and the ticked
 * age checkbox. Both background tasks report back through onComplete, which tells them apart by
 * the "task" entry of the result map. planSelected is shared state: Continue's outcome and the
 * re-check in onStart both read it, so a premium purchase is verified when the user comes back to
 * this screen.
 */
package com.quarivex.android.activity.tablet;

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

public class SubscriberPlanActivity extends FragmentActivity implements onAsyncListener {
    List<HashMap<String, String>> languages;
    protected VerifyAgeDialogBuilder ageDialogBuilder;
    private QuarivexApp instance;
    private MaterialCheckBox ageConfirm;
    private AccountPreferences accountPref;
    private String defaultlangs = "";
    private PreferredLangsAdapter langAdapter;
    private String string_error = "";
    private OProgressHUD progressHUD;
    /**
     * Starts as "standard" and becomes "premium" only through the age dialog; onStart and
     * onComplete both branch on it.
     */
    private String planSelected = "standard";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = QuarivexApp.getInstance();
        setContentView(R.layout.activity_subscriber_plan);
        progressHUD = OProgressHUD.create(this)
                .setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
        languages = CommonProvider.getInstance().getLanguagesPreferred("");
        langAdapter = new PreferredLangsAdapter(languages, this);
        accountPref = new AccountPreferences(instance);
        // Restores the saved language choice, defaulting to "All"; false skips a redraw because
        // the adapter is attached to the grid only on the next lines.
        langAdapter.setPreferredLangs(accountPref.getOneKeyValue("preferred_lang", "All"), false);
        ExpandableHeightGridView gvLang = findViewById(R.id.gridLanguages);
        gvLang.setAdapter(langAdapter);

        ageConfirm = findViewById(R.id.age_confirm);
        ageDialogBuilder = new VerifyAgeDialogBuilder(SubscriberPlanActivity.this);
        ageDialogBuilder.setBoldPositiveLabel(true);
        // Declining just closes the dialog, leaving planSelected and the tile colours unchanged.
        ageDialogBuilder.setNegativeListener("No", new VerifyAgeDialogClickListener() {
            @Override
            public void onClick(VerifyAge dialog) {
                dialog.dismiss();
            }
        });

        Button btcontinue = findViewById(R.id.btcontinue);
        btcontinue.setText(JsonLocalization.getInstance().textForKey("CONTINUE", "CONTINUE"));
        btcontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: network first, then isValidDataInput, whose string_error
                // supplies the toast text. The request is sent only when both pass.
                if (!QuarivexAPI.isNetworkAvailable(instance)) {
                    Toasty.error(SubscriberPlanActivity.this, "You cannot subscribe  in offline mode", Toast.LENGTH_SHORT, true).show();
                } else if (!isValidDataInput()) {
                    Toasty.error(SubscriberPlanActivity.this, string_error, Toast.LENGTH_SHORT, true).show();
                } else {
                    // The spinner stays up until onComplete dismisses it.
                    progressHUD.show();
                    defaultlangs = langAdapter.getPreferredLangs();
                    // The plan itself is not sent; when the reply arrives, onComplete picks the
                    // next screen from planSelected.
                    HashMap<String, String> requestParams = new HashMap<>();
                    requestParams.put("defaultlangs", defaultlangs);
                    requestParams.put("key", accountPref.getOneKeyValue("key", ""));
                    new SocialChoosePlanTask(requestParams, SubscriberPlanActivity.this, SubscriberPlanActivity.this).execute();
                }
            }
        });


        findViewById(R.id.plan_standard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Standard needs no age check and recolours both tiles so only one is green.
                planSelected = "standard";
                findViewById(R.id.plan_standard).setBackgroundColor(getResources().getColor(R.color.quarivex_green));
                findViewById(R.id.plan_premium).setBackgroundColor(getResources().getColor(R.color.quarivex_grey));
            }
        });

        findViewById(R.id.plan_premium).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive listener is set afresh on every premium tap, before a new dialog is
                // built from the same builder.
                ageDialogBuilder.setPositiveListener("OK", new VerifyAgeDialogClickListener() {
                    @Override
                    public void onClick(VerifyAge dialog) {
                        if (dialog.isValidAge()) {
                            dialog.dismiss();
                            planSelected = "premium";
                            findViewById(R.id.plan_premium).setBackgroundColor(getResources().getColor(R.color.quarivex_green));
                            findViewById(R.id.plan_standard).setBackgroundColor(getResources().getColor(R.color.quarivex_grey));
                        } else {
                            // The dialog is not dismissed here, so the user can retry;
                            // planSelected keeps its previous value.
                            Toasty.error(SubscriberPlanActivity.this, "You need to be at least 18 years old to use this.", Toast.LENGTH_LONG, true).show();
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
        // Verification runs only when three things hold: premium was chosen, the stored key is
        // over 15 characters, and customer_id parses above zero. Because planSelected starts as
        // "standard", the first start never verifies. Returning from the browser after choosing
        // premium does.
        if (planSelected.equals("premium") && accountPref.getOneKeyValue("key", "").length() > 15 && QuarivexAPI.parseInt(accountPref.getOneKeyValue("customer_id", "0")) > 0) {
            progressHUD.show();
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("plan", planSelected);
            requestParams.put("key", accountPref.getOneKeyValue("key", ""));
            new VerifysubscriberTask(requestParams, SubscriberPlanActivity.this, SubscriberPlanActivity.this).execute();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public void onComplete(HashMap<String, String> result) {
        // Dismissed before any check, so a null result also clears the spinner and leaves the user
        // on this screen.
        progressHUD.dismiss();
        if (result != null) {
            if (result.containsKey("task") && Objects.equals(result.get("task"), "Verifysubscriber")) {
                // The server must report "premium", subscribed "TRUE" and expired
                // "FALSE". Otherwise nothing happens and the user stays on this screen.
                if (Objects.equals(result.get("subscription_plan"), "premium") && Objects.equals(result.get("subscribed"), "TRUE") && Objects.equals(result.get("subscription_expired"), "FALSE")) {
                    Intent intent3 = new Intent(getApplicationContext(), MainActivity.class);
                    intent3.putExtra("planSelected", "premium");
                    startActivity(intent3);
                    finish();
                }
            } else if (result.containsKey("task") && Objects.equals(result.get("task"), "SocialChoosePlan")) {
                if (planSelected.equals("standard")) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("planSelected", planSelected);
                    startActivity(intent);
                    finish();
                } else {
                    // Premium plan: continue the purchase in the browser through auto-login
                    String url = "https://video.example/index.php/api/androidaccount/autologin/key/" + accountPref.getString("key", "");
                    Uri uri = Uri.parse(url + "/?redirect=customer/account/validateinfomation/subscription/buy/device/android");
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }
        }
    }

    private boolean isValidDataInput() {
        boolean valid = true;
        // Cleared on every call so a message from an earlier failed attempt does not linger.
        string_error = "";
        if (!ageConfirm.isChecked()) {
            string_error = "Please confirm your age.";
            valid = false;
        }
        return valid;
    }
}
