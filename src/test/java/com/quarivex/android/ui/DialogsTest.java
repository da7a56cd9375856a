package com.quarivex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.CreateActivity;
import com.quarivex.android.activity.phone.ForgotPasswordActivity;
import com.quarivex.android.activity.phone.LoginActivity;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.activity.phone.NeutralAgeScreenActivity;
import com.quarivex.android.preferences.SubscribePreferences;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DialogsTest extends QuarivexTestBase {

    @Test
    public void wrongBirthYearShowsTheParentsOnlyDialogUntilDismissed() {
        NeutralAgeScreenActivity activity = Robolectric.buildActivity(NeutralAgeScreenActivity.class).setup().get();
        activity.findViewById(R.id.bt_parent).performClick();
        ((EditText) activity.findViewById(R.id.etxt_confirm_age)).setText("2020");
        activity.findViewById(R.id.confirm_my_age).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you a Parent?", text(dialog, R.id.title));
        assertEquals("You entered 2020\nas the year you were born.\n\nSorry, this is only for Parents.", text(dialog, R.id.message));
        TextView dismiss = dialog.findViewById(R.id.dialogButtonOK);
        assertEquals("DISMISS", dismiss.getText().toString());
        assertEquals(Typeface.BOLD, dismiss.getTypeface().getStyle());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialogButtonNO).getVisibility());
        dismiss.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void premiumPlanNeedsABirthDate18YearsBack() {
        CreateActivity activity = Robolectric.buildActivity(CreateActivity.class).setup().get();
        activity.findViewById(R.id.plan_premium).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.selectbirthmonth)).setSelection(6); // "06", after the "Month" prompt
        ((EditText) dialog.findViewById(R.id.extbirthday)).setText("30");
        EditText year = dialog.findViewById(R.id.extbirthyear);
        year.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 17));
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertTrue(ShadowToast.showedCustomToast("You need to be at least 18 years old to use this.", R.id.toast_text));
        assertTrue(dialog.isShowing());

        // 31 June does not exist
        year.setText("1990");
        ((EditText) dialog.findViewById(R.id.extbirthday)).setText("31");
        ShadowToast.reset();
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(ShadowToast.showedCustomToast("You need to be at least 18 years old to use this.", R.id.toast_text));

        ((EditText) dialog.findViewById(R.id.extbirthday)).setText("30");
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resetRequestRunsUnderTheProgressHudAndBadInputToasts() throws Exception {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        activity.findViewById(R.id.btsubmit).performClick();
        assertTrue(ShadowToast.showedCustomToast("Please enter a valid email address.", R.id.toast_text));

        ((EditText) activity.findViewById(R.id.etxtemail)).setText("nobody@example.com");
        activity.findViewById(R.id.btsubmit).performClick();
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        settle();
        assertFalse(hud.isShowing());
        assertEquals("This email address is not registered.", ((TextView) activity.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void accountDialogsChangeThePasswordThenDeleteTheAccount() throws Exception {
        MainActivity main = UiSession.signIn();
        main.onEventAction("com.quarivex.android.fragment.phone.AccountDetailFragment", new Bundle());
        settle();

        main.findViewById(R.id.changepassword).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.etxtpassword)).setText("secret1");
        ((EditText) password.findViewById(R.id.etxtnewpassword)).setText("secret22");
        ((EditText) password.findViewById(R.id.etxtcfpassword)).setText("secret23");
        password.findViewById(R.id.dialogButtonOK).performClick();
        assertTrue(ShadowToast.showedCustomToast("The passwords you provided do not match", R.id.toast_text));
        assertTrue(password.isShowing());
        ((EditText) password.findViewById(R.id.etxtcfpassword)).setText("secret22");
        password.findViewById(R.id.dialogButtonOK).performClick();
        settle();
        assertFalse(password.isShowing());

        main.findViewById(R.id.deleteaccount).performClick();
        Dialog attention = ShadowDialog.getLatestDialog();
        assertEquals("Cancel", text(attention, R.id.dialogButtonNO));
        attention.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(attention.isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, confirm.findViewById(R.id.verify_code).getVisibility());
        EditText code = confirm.findViewById(R.id.edt_verify_code);
        assertEquals("Input your password", code.getHint().toString());
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, code.getInputType() & InputType.TYPE_MASK_VARIATION);
        code.setText("secret22");
        confirm.findViewById(R.id.dialogButtonOK).performClick();
        settle();
        assertFalse(confirm.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newMemberIsGreetedAndOfferedPlans() throws Exception {
        UiSession.signIn();
        SubscribePreferences offer = new SubscribePreferences(RuntimeEnvironment.getApplication());
        offer.saveOneKey("status", "true");
        offer.saveOneKey("monthly", "$4.99");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("planSelected", "premium");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();

        Dialog offerDialog = null;
        Dialog greeting = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.smonthly) != null) {
                offerDialog = dialog;
            } else if (dialog.isShowing() && dialog.findViewById(R.id.txt_plan) != null) {
                greeting = dialog;
            }
        }
        assertEquals("Enjoy premium access to Quarivex!", text(greeting, R.id.txt_plan));
        greeting.findViewById(R.id.btwatchnow).performClick();
        assertFalse(greeting.isShowing());

        assertEquals("Monthly $4.99", text(offerDialog, R.id.smonthly));
        assertEquals(View.GONE, offerDialog.findViewById(R.id.syearly).getVisibility());
        offerDialog.findViewById(R.id.termlink).performClick();
        assertTrue(offerDialog.isShowing());
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/termofuse/"));
        offerDialog.findViewById(R.id.smonthly).performClick();
        assertFalse(offerDialog.isShowing());
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/subscriptiontype/monthly"));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
