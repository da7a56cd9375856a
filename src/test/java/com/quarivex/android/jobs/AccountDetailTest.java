/*
 * Exercises the My Account screen from the main screen after signing in: account details read back
 * from the server, the upgrade button and its age check, the password change dialog, and account
 * deletion for email and social accounts. detail() opens the screen as a fragment inside the main
 * activity, and each test then works through its buttons and dialogs. Outcomes are checked on
 * three sides: toasts and visible views, the server's stored account, and the locally stored
 * account values. The tablet subclass reruns every test with the sw600dp qualifier.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.crypt.MCrypt;
import com.quarivex.android.tasks.SocialLoginTask;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/** The My Account screen: details from the server, password change, account deletion, upgrade. */
public class AccountDetailTest extends QuarivexTestBase {

    /** The account menu's "My Account" row. */
    private static MainActivity detail() throws Exception {
        // Returns the main activity because the account screen is a fragment shown inside it, as
        // the first test checks through shown(main).
        MainActivity main = openMain();
        tap(main, R.id.mn_myaccount);
        tap(main.findViewById(R.id.listItem), "My Account");
        return main;
    }

    private static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTheAccountFromTheServer() throws Exception {
        // paid(...) runs before signIn, so the screen shows the renewal date and hides the upgrade
        // button.
        paid("max@example.com", "2099-12-31");
        signIn("max@example.com", "secret2");
        MainActivity main = detail();
        assertEquals(screen("AccountDetailFragment"), shown(main).getClass().getName());
        assertEquals("Max Mole", text(main.findViewById(R.id.txtName)));
        assertEquals("max@example.com", text(main.findViewById(R.id.txtEmail)));
        assertEquals("We have the following credit card information on file:\nLast digits: XXXX4242", text(main.findViewById(R.id.txtCreditCardDetail)));
        assertEquals("Premium subscription\nRenews on 2099-12-31", text(main.findViewById(R.id.txtSubscriptionDetail)));
        assertFalse(visible(main.findViewById(R.id.btsubscriber)));
    }

    @Test
    public void upgradeOnTheStandardPlanAfterTheAgeCheck() throws Exception {
        signIn("jane@example.com", "secret1");
        MainActivity main = detail();
        assertTrue(text(main.findViewById(R.id.txtSubscriptionDetail)).startsWith("You have a Standard subscription."));
        main.findViewById(R.id.btsubscriber).performClick();
        // Birth years are relative to the current year: ten years ago is refused with a toast and
        // starts nothing, thirty years ago passes and opens the browser.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        birth(dialog(), year - 10);
        tap(dialog(), R.id.dialogButtonOK);
        assertEquals("You need to be at least 18 years old to use this.", toast());
        assertNull(nextStarted());

        birth(dialog(), year - 30);
        tap(dialog(), R.id.dialogButtonOK);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The host differs between tablet and phone, and the link carries the stored account key.
        assertEquals("https://video." + (tablet() ? "kidsvideo" : "vendor") + ".example/index.php/api/androidaccount/autologin/key/"
                + account("key") + "/?redirect=customer/account/validateinfomation/subscription/buy", browser.getDataString());
        // The plan stays standard on the server, since the screen only opens the browser and buys
        // nothing itself.
        assertEquals("standard", serverItem("accounts", "email", "jane@example.com").getString("plan"));
    }

    /**
     * Fills the birth date dialog: month spinner position 3, day 15 and the given year.
     */
    private static void birth(Dialog dialog, int year) {
        ((Spinner) dialog.findViewById(R.id.selectbirthmonth)).setSelection(3);
        type(dialog, R.id.extbirthday, "15");
        type(dialog, R.id.extbirthyear, String.valueOf(year));
    }

    @Test
    public void changePasswordChecksTheFieldsThenAsksTheServer() throws Exception {
        signIn("jane@example.com", "secret1");
        MainActivity main = detail();
        main.findViewById(R.id.changepassword).performClick();
        Dialog dialog = dialog();
        // The checks run in order: a new password under 6 characters gives the fields toast before
        // any mismatch is looked at.
        password(dialog, "secret1", "abc", "abc");
        assertEquals("Please fill out all required fields and min length 6 characters", toast());
        password(dialog, "secret1", "secret9", "secret8");
        assertEquals("The passwords you provided do not match", toast());
        // A wrong current password is refused by the server, and the dialog stays open for another
        // try.
        password(dialog, "secret8", "secret9", "secret9");
        assertEquals("Your current password is incorrect.", toast());
        assertTrue(dialog.isShowing());
        // The correct current password closes the dialog, and the server's password list then
        // holds the new one.
        password(dialog, "secret1", "secret9", "secret9");
        assertEquals("Your password has been changed.", toast());
        assertFalse(dialog.isShowing());
        assertTrue(serverItem("accounts", "email", "jane@example.com").getJSONArray("passwords").toString().contains("secret9"));
    }

    /**
     * Fills all three fields before pressing OK, so each call replaces what the previous attempt
     * typed.
     */
    private static void password(Dialog dialog, String current, String next, String confirm) throws Exception {
        type(dialog, R.id.etxtpassword, current);
        type(dialog, R.id.etxtnewpassword, next);
        type(dialog, R.id.etxtcfpassword, confirm);
        tap(dialog, R.id.dialogButtonOK);
    }

    /** Delete, "Yes", then the dialog that asks for the password or the code. */
    private static Dialog deleteDialog(MainActivity main) throws Exception {
        // Delete is confirmed with OK on the question dialog, and the dialog shown after it is the
        // one returned.
        tap(main, R.id.deleteaccount);
        assertEquals("Are you sure you want to delete your account?", message());
        tap(dialog(), R.id.dialogButtonOK);
        return dialog();
    }

    /** A wrong password closes the dialog and keeps the account; the right one deletes it and logs out. */
    @Test
    public void deleteEmailAccountWithThePassword() throws Exception {
        signIn("jane@example.com", "secret1");
        MainActivity main = detail();
        Dialog verify = deleteDialog(main);
        // For an email account the code line is hidden and the password goes into the code field.
        assertFalse(visible(verify.findViewById(R.id.verify_code)));
        type(verify, R.id.edt_verify_code, "secret2");
        tap(verify, R.id.dialogButtonOK);
        assertEquals("The password is incorrect.", toast());
        // A wrong password closes the dialog but keeps the account on the server and locally, and
        // starts no activity, so the test has to open the dialog again.
        assertFalse(verify.isShowing());
        assertFalse(serverItem("accounts", "email", "jane@example.com").optBoolean("deleted"));
        assertEquals("jane@example.com", account("email"));
        assertNull(nextStarted());

        verify = deleteDialog(main);
        type(verify, R.id.edt_verify_code, "secret1");
        tap(verify, R.id.dialogButtonOK);
        assertTrue(serverItem("accounts", "email", "jane@example.com").optBoolean("deleted"));
        // After deletion the stored email is empty, the login screen comes next and the main
        // screen finishes.
        assertEquals("", account("email"));
        assertEquals(activity("LoginActivity"), next());
        assertTrue(main.isFinishing());
    }

    @Test
    public void deleteSocialAccountWithTheVerifyCode() throws Exception {
        // the app's launch, then the sign-in a Google result leads to, for an existing social account
        launchApp();
        // Drops the intent the launch started, so later checks only see intents that follow the
        // sign-in.
        nextStarted();
        // verify_id is the hex form of the MCrypt encryption of the social id passed in the same
        // map.
        new SocialLoginTask(map("email", "ann@example.com", "provider", "google", "social_id", "109876543210",
                "verify_id", MCrypt.bytesToHex(new MCrypt().encrypt("109876543210"))), QuarivexApp.getInstance(), null).execute();
        settle();
        MainActivity main = detail();
        // A social account has no password to change, so that button is hidden.
        assertFalse(visible(main.findViewById(R.id.changepassword)));
        Dialog verify = deleteDialog(main);
        // The expected code is the first six characters of the email's MCrypt.md5 value,
        // upper-cased; the dialog shows it inside the prompt.
        String code = MCrypt.md5("ann@example.com").substring(0, 6).toUpperCase(Locale.ROOT);
        assertEquals("Type \"" + code + "\" to delete your account.", text(verify.findViewById(R.id.verify_code)));
        // The same code in lower case is refused, so the comparison is case-sensitive.
        type(verify, R.id.edt_verify_code, code.toLowerCase(Locale.ROOT));
        tap(verify, R.id.dialogButtonOK);
        assertEquals("Please type correct verify code in capitalization.", toast());
        assertFalse(serverItem("accounts", "email", "ann@example.com").optBoolean("deleted"));

        // The dialog is reused without reopening, so a refused code leaves it usable.
        type(verify, R.id.edt_verify_code, code);
        tap(verify, R.id.dialogButtonOK);
        assertTrue(serverItem("accounts", "email", "ann@example.com").optBoolean("deleted"));
        assertEquals(activity("LoginActivity"), next());
    }
}
