/*
 * Runs an age gate built from three panels: a start view offering kid or parent, a kid panel, and
 * a parent panel holding a birth-year field. The listeners wired in setupEvents switch which panel
 * is visible, and each handler shows one panel and hides the one it came from. The confirm button
 * checks the entered year through isValidAge. A valid year opens the login activity by class name
 * and closes this screen; any other entry reuses one dialog builder to show a refusal that only
 * offers dismissal.
 */
package com.quarivex.android.activity.tablet;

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
    TextInputEditText ietYear;

    MaterialButton btKid;
    MaterialButton btParent;

    MaterialButton btKidToParent;
    MaterialButton btKidPrev;
    MaterialButton btParentPrev;
    MaterialButton btConfirmMyAge;

    /**
     * Created once in setupUi with a fixed title; each failed confirmation overwrites its subtitle
     * and positive listener before building a fresh dialog.
     */
    private QuarivexDialogBuilder dialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neutral_age_screen);
        setupUi();
    }

    /**
     * Looks up every view and sets the button labels in code, then calls setupEvents last, so
     * every field is assigned before any listener can use it.
     */
    protected void setupUi(){
        ietYear = findViewById(R.id.etxt_confirm_age);

        btKid = findViewById(R.id.bt_kid);
        btKid.setText("I'M A KID");

        btParent = findViewById(R.id.bt_parent);
        btParent.setText("I'M A PARENT");

        btKidToParent = findViewById(R.id.bt_kid_parent);
        btKidToParent.setText("I'M A PARENT");

        btKidPrev = findViewById(R.id.bt_kid_prev);
        btKidPrev.setText(" << ");

        btParentPrev = findViewById(R.id.bt_parent_prev);
        btParentPrev.setText(" << ");

        btConfirmMyAge = findViewById(R.id.confirm_my_age);

        dialogBuilder = new QuarivexDialogBuilder(this);
        dialogBuilder.setTitle("Are you a Parent?");
        setupEvents();
    }

    protected void setupEvents(){
        btKid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.launch_view).setVisibility(View.GONE);
                findViewById(R.id.launch_kid).setVisibility(View.VISIBLE);
            }
        });

        btKidPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.launch_view).setVisibility(View.VISIBLE);
                findViewById(R.id.launch_kid).setVisibility(View.GONE);
            }
        });

        btParentPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.launch_view).setVisibility(View.VISIBLE);
                findViewById(R.id.launch_parent).setVisibility(View.GONE);
            }
        });

        btParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.launch_view).setVisibility(View.GONE);
                findViewById(R.id.launch_parent).setVisibility(View.VISIBLE);

                // Clears any earlier entry so the parent panel always opens with an empty year
                // field.
                ietYear.setText(null);
            }
        });

        btKidToParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reached from the kid panel, where the start view is already hidden; hiding it
                // again still leaves only the parent panel visible.
                findViewById(R.id.launch_kid).setVisibility(View.GONE);
                findViewById(R.id.launch_view).setVisibility(View.GONE);
                findViewById(R.id.launch_parent).setVisibility(View.VISIBLE);

                // Clears the year here too, because this path also opens the parent panel.
                ietYear.setText(null);
            }
        });

        btConfirmMyAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isValidAge()) {
                    QuarivexAPI.startActivity(NeutralAgeScreenActivity.this, "com.quarivex.android.activity.tablet.LoginActivity", null);

                    findViewById(R.id.launch_kid).setVisibility(View.GONE);
                    findViewById(R.id.launch_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.launch_parent).setVisibility(View.GONE);
                    // Finishing removes this screen from the back stack, so pressing back from the
                    // login screen does not bring the age gate back.
                    finish();
                } else {
                    String str = "Please enter the year of your birth.";
                    // An empty field gets the generic prompt; any other text, including a year
                    // that is too recent, is echoed back inside strong and br tags.
                    if(ietYear.getText() != null && ietYear.getText().length() > 0)
                        str = "You entered <strong>" + ietYear.getText().toString() + "</strong><br>" +
                                "as the year you were born.<br><br>Sorry, this is only for Parents.";
                    dialogBuilder.setBoldPositiveLabel(true)
                                 .setCancelable(false)
                                 .setSubtitle(str)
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

    // Accepts birth years strictly between (current year - 117) and (current year - 17).
    protected boolean isValidAge(){
        Calendar calendar = Calendar.getInstance();
        // Let Y be the current year: maxYear is Y-17 and minYear is Y-117. Both comparisons are
        // strict, so a year exactly 17 or 117 years back is rejected, and the accepted years run
        // from Y-116 to Y-18.
        final int maxYear = calendar.get(Calendar.YEAR) - 17;
        final int minYear = maxYear - 100;
        int year;
        Editable editable = ietYear.getText();
        // A null Editable makes this throw NullPointerException rather than return false, so the
        // confirm handler never shows the dialog in that case.
        Objects.requireNonNull(editable);
        year = QuarivexAPI.parseInt(editable.toString());
        return year < maxYear && year > minYear;
    }
}
