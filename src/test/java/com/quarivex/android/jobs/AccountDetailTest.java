package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.crypt.MCrypt;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.server.QuarivexServer;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The My Account screen: details from the server, password change, account deletion, upgrade. */
public class AccountDetailTest extends AccountBase {

    static MainActivity detail() throws Exception {
        MainActivity main = myAccount();
        tapRow(main, "My Account");
        return main;
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static JSONObject serverAccount(int index) throws Exception {
        return QuarivexServer.state().getJSONArray("accounts").getJSONObject(index);
    }

    @Test
    public void showsTheAccountFromTheServer() throws Exception {
        login("max@example.com", "secret2");
        MainActivity main = detail();
        assertEquals(screen("AccountDetailFragment"), shown(main).getClass().getName());
        assertEquals("Max Mole", text(main, R.id.txtName));
        assertEquals("max@example.com", text(main, R.id.txtEmail));
        assertEquals("We have the following credit card information on file:\nLast digits: XXXX4242", text(main, R.id.txtCreditCardDetail));
        assertEquals("Premium subscription\nRenews on 2099-12-31", text(main, R.id.txtSubscriptionDetail));
        assertFalse(visible(main.findViewById(R.id.btsubscriber)));
    }

    @Test
    public void upgradeOnTheStandardPlanAfterTheAgeCheck() throws Exception {
        login("jane@example.com", "secret1");
        MainActivity main = detail();
        assertTrue(text(main, R.id.txtSubscriptionDetail).startsWith("You have a Standard subscription."));
        main.findViewById(R.id.btsubscriber).performClick();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        birth(dialog(), year - 10);
        tap(dialog(), R.id.dialogButtonOK);
        assertEquals("You need to be at least 18 years old to use this.", toast());
        assertEquals(null, nextStarted());

        birth(dialog(), year - 30);
        tap(dialog(), R.id.dialogButtonOK);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String key = new AccountPreferences(RuntimeEnvironment.getApplication()).getOneKeyValue("key");
        assertEquals("https://video." + (tablet() ? "kidsvideo" : "vendor") + ".example/index.php/api/androidaccount/autologin/key/"
                + key + "/?redirect=customer/account/validateinfomation/subscription/buy", browser.getDataString());
        assertEquals("standard", serverAccount(0).getString("plan"));
    }

    private static void birth(Dialog dialog, int year) {
        ((Spinner) dialog.findViewById(R.id.selectbirthmonth)).setSelection(3);
        type(dialog, R.id.extbirthday, "15");
        type(dialog, R.id.extbirthyear, String.valueOf(year));
    }

    @Test
    public void changePasswordChecksTheFieldsThenAsksTheServer() throws Exception {
        login("jane@example.com", "secret1");
        MainActivity main = detail();
        main.findViewById(R.id.changepassword).performClick();
        Dialog dialog = dialog();
        password(dialog, "secret1", "abc", "abc");
        assertEquals("Please fill out all required fields and min length 6 characters", toast());
        password(dialog, "secret1", "secret9", "secret8");
        assertEquals("The passwords you provided do not match", toast());
        password(dialog, "secret1", "secret9", "secret9");
        assertEquals("Your password has been changed.", toast());
        assertFalse(dialog.isShowing());
        assertTrue(serverAccount(0).getJSONArray("passwords").toString().contains("secret9"));
    }

    private static void password(Dialog dialog, String current, String next, String confirm) throws Exception {
        type(dialog, R.id.etxtpassword, current);
        type(dialog, R.id.etxtnewpassword, next);
        type(dialog, R.id.etxtcfpassword, confirm);
        tap(dialog, R.id.dialogButtonOK);
    }

    @Test
    public void deleteEmailAccountWithThePassword() throws Exception {
        login("jane@example.com", "secret1");
        MainActivity main = detail();
        main.findViewById(R.id.deleteaccount).performClick();
        assertEquals("Are you sure you want to delete your account?", dialogText(R.id.message));
        tap(dialog(), R.id.dialogButtonOK);
        Dialog verify = dialog();
        assertFalse(visible(verify.findViewById(R.id.verify_code)));
        type(verify, R.id.edt_verify_code, "secret1");
        tap(verify, R.id.dialogButtonOK);

        assertTrue(serverAccount(0).optBoolean("deleted"));
        assertEquals("", new AccountPreferences(RuntimeEnvironment.getApplication()).getOneKeyValue("email"));
        assertEquals(activity("LoginActivity"), nextStartedClass());
        assertTrue(main.isFinishing());
    }

    @Test
    public void deleteSocialAccountWithTheVerifyCode() throws Exception {
        socialLogin("google", "109876543210", "ann@example.com");
        MainActivity main = detail();
        assertFalse(visible(main.findViewById(R.id.changepassword)));
        main.findViewById(R.id.deleteaccount).performClick();
        tap(dialog(), R.id.dialogButtonOK);
        Dialog verify = dialog();
        String code = MCrypt.md5("ann@example.com").substring(0, 6).toUpperCase(Locale.ROOT);
        assertEquals("Type \"" + code + "\" to delete your account.", dialogText(R.id.verify_code));
        type(verify, R.id.edt_verify_code, code.toLowerCase(Locale.ROOT));
        tap(verify, R.id.dialogButtonOK);
        assertEquals("Please type correct verify code in capitalization.", toast());
        assertFalse(serverAccount(2).optBoolean("deleted"));

        type(verify, R.id.edt_verify_code, code);
        tap(verify, R.id.dialogButtonOK);
        assertTrue(serverAccount(2).optBoolean("deleted"));
        assertEquals(activity("LoginActivity"), nextStartedClass());
    }
}
