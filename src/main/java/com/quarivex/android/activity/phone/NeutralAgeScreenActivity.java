/*
 * Runs an age gate built from three panels in one layout: a neutral launch panel, a kid panel and
 * a parent panel, switched only by toggling visibility. The kid and parent buttons swap panels,
 * and the parent panel asks for a birth year. Confirming checks that year against the current
 * calendar year. A passing year opens the login activity by class name and finishes this screen;
 * any other input shows a dialog that cannot be cancelled. setupUi binds every view field before
 * setupEvents attaches listeners that read those fields.
 */
package com.quarivex.android.activity.phone;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.quarivex.android.R;
import com.quarivex.android.ui.odialog.QuarivexDialog;
import com.quarivex.android.ui.odialog.QuarivexDialogBuilder;
import com.quarivex.android.ui.odialog.QuarivexDialogClickListener;
import com.quarivex.android.utils.QuarivexAPI;

import java.util.Calendar;
import java.util.Objects;

public class NeutralAgeScreenActivity extends AppCompatActivity {

    MaterialButton btKid;
    MaterialButton btParent;
    MaterialButton btKidToParent;
    MaterialButton btKidPrev;
    MaterialButton btParentPrev;
    MaterialButton btConfirmMyAge;

    /**
     * Built once in setupUi and reused for every failed confirmation; each failure overwrites its
     * subtitle and positive listener before building a new dialog.
     */
    private QuarivexDialogBuilder dialogBuilder;

    TextInputEditText ietYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neutral_age_screen);
        setupUi();
    }

    /**
     * Labels are set here in code; setupEvents is called last, because its listeners read the
     * fields bound here.
     */
    protected void setupUi() {

        ietYear = findViewById(R.id.etxt_confirm_age);

        btKid = findViewById(R.id.bt_kid);
        btKid.setText("I'M A KID");

        btParent = findViewById(R.id.bt_parent);
        btParent.setText("I'M A PARENT");

        btKidToParent = findViewById(R.id.bt_kid_parent);
        // Carries the parent label so a user on the kid panel can switch straight to the parent
        // panel.
        btKidToParent.setText("I'M A PARENT");

        btKidPrev = findViewById(R.id.bt_kid_prev);
        btKidPrev.setText(" << ");
        btParentPrev = findViewById(R.id.bt_parent_prev);
        btParentPrev.setText(" << ");

        btConfirmMyAge = findViewById(R.id.confirm_my_age);

        dialogBuilder = new QuarivexDialogBuilder(this);
        dialogBuilder.setTitle("Are you a Parent?");

        this.setupEvents();
    }

    protected void setupEvents() {
        btKid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.launch_view).setVisibility(View.GONE);
                findViewById(R.id.launch_kid).setVisibility(View.VISIBLE);
            }
        });

        btKidPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.launch_view).setVisibility(View.VISIBLE);
                findViewById(R.id.launch_kid).setVisibility(View.GONE);
            }
        });

        btParentPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.launch_view).setVisibility(View.VISIBLE);
                findViewById(R.id.launch_parent).setVisibility(View.GONE);
            }
        });

        btParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.launch_view).setVisibility(View.GONE);
                findViewById(R.id.launch_parent).setVisibility(View.VISIBLE);
                // Clears the year each time the parent panel opens, so a year typed earlier is not
                // confirmed again by accident.
                ietYear.setText(null);
            }
        });

        btKidToParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides both the kid and launch panels, so the parent panel is the only one left
                // visible.
                findViewById(R.id.launch_kid).setVisibility(View.GONE);
                findViewById(R.id.launch_view).setVisibility(View.GONE);
                findViewById(R.id.launch_parent).setVisibility(View.VISIBLE);
                ietYear.setText(null);
            }
        });

        btConfirmMyAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isValidAge()) { // move along ...
                    // The target activity is named by a class-name string rather than a class
                    // reference.
                    QuarivexAPI.startActivity(NeutralAgeScreenActivity.this, "com.quarivex.android.activity.phone.LoginActivity", null);

                    // reset the launch screens
                    findViewById(R.id.launch_kid).setVisibility(View.GONE);
                    // Puts the panels back to the launch state before this activity finishes.
                    findViewById(R.id.launch_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.launch_parent).setVisibility(View.GONE);
                    finish();
                } else {
                    String subtitle;
                    // An entered value is echoed back inside HTML tags; empty input gets a prompt
                    // instead.
                    if (ietYear.getText() != null && ietYear.getText().length() > 0) {
                        subtitle = "You entered <strong>" + ietYear.getText().toString() + "</strong><br>" +
                                "as the year you were born.<br><br>" +
                                "Sorry, this is only for Parents.";
                    } else {
                        subtitle = "Please enter the year of your birth.";
                    }

                    // Not cancelable, so the DISMISS button is the only way to close the dialog.
                    dialogBuilder.setBoldPositiveLabel(true)
                            .setCancelable(false)
                            .setSubtitle(subtitle)
                            .setPositiveListener("DISMISS", new QuarivexDialogClickListener() {
                        @Override
                        public void onClick(QuarivexDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.build().show();
                }
            }
        });
    }

    // Valid when the birth year lies strictly between (current year - 117) and (current year - 17).
    protected boolean isValidAge() {
        // With current year C, minYear is C - 17 and maxYear is C - 117. Both bounds are
        // exclusive, so C - 18 and C - 116 pass, while C - 17 and C - 117 fail. minYear works as
        // the upper bound and maxYear as the lower bound.
        boolean isValid;
        Calendar calendar = Calendar.getInstance();
        int minYear = calendar.get(Calendar.YEAR) - 17;
        int maxYear = minYear - 100;

        Editable textValue = ietYear.getText();
        // Throws NullPointerException if the field returns no Editable, so the check never runs on
        // null text.
        Objects.requireNonNull(textValue);
        int year = QuarivexAPI.parseInt(textValue.toString());
        // The upper bound is tested first. The lower bound is tested only when the year is below
        // minYear.
        isValid = year < minYear;
        if (isValid) {
            isValid = year > maxYear;
        }
        return isValid;
    }
}
