package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.Barcode;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.server.QuarivexServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The error paths the account jobs rest on. */
public class AccountRulesTest extends AccountBase {

    static AccountPreferences account() {
        return new AccountPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void deleteWithAWrongPasswordKeepsTheAccount() throws Exception {
        login("jane@example.com", "secret1");
        MainActivity main = AccountDetailTest.detail();
        main.findViewById(R.id.deleteaccount).performClick();
        tap(dialog(), R.id.dialogButtonOK);
        Dialog verify = dialog();
        type(verify, R.id.edt_verify_code, "secret2");
        tap(verify, R.id.dialogButtonOK);
        assertEquals("The password is incorrect.", toast());
        assertFalse(AccountDetailTest.serverAccount(0).optBoolean("deleted"));
        assertEquals("jane@example.com", account().getOneKeyValue("email"));
        assertNull(nextStarted());
    }

    @Test
    public void logOutWithTheServerUnreachableStillLogsOut() throws Exception {
        login("jane@example.com", "secret1");
        MainActivity main = myAccount();
        System.setProperty("quarivex.api", "http://127.0.0.1:1/");
        tapRow(main, "Log Out");
        tap(dialog(), R.id.dialogButtonOK);
        assertEquals("", account().getOneKeyValue("email"));
        assertEquals(activity("LoginActivity"), nextStartedClass());
    }

    @Test
    public void aRefusedQrCodeStopsTheScan() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        login("jane@example.com", "secret1");
        MainActivity main = ScanQrTest.scanner();
        for (String value : new String[]{"TVPAIR-0000", "TVPAIR-4821"}) {
            Barcode code = new Barcode();
            code.displayValue = value;
            CameraSource.detect(code);
            settle();
        }
        assertEquals("TVPAIR-0000", QuarivexServer.received("scanqrcode").params.get("qrcode"));
        assertEquals(2, QuarivexServer.state().getJSONArray("qrcodes").length());
        assertNull(dialog());
        assertEquals(screen("ScanQrCodeFragment"), shown(main).getClass().getName());
    }

    @Test
    public void aRefusedPasswordChangeKeepsTheKey() throws Exception {
        login("jane@example.com", "secret1");
        String key = account().getOneKeyValue("key");
        Activity contact = AccountScreensTest.start("ContactinfoActivity");
        tap(contact, R.id.passwordchange);
        type(contact, R.id.ecurrentpassword, "wrong1");
        type(contact, R.id.enewpassword, "secret7");
        type(contact, R.id.econfirmpass, "secret7");
        tap(contact, R.id.btsubmitpassword);
        assertEquals("Your current password is incorrect.", AccountScreensTest.text(contact, R.id.messpass));
        assertTrue(visible(contact.findViewById(R.id.contentpassword)));
        assertEquals(key, account().getOneKeyValue("key"));
        assertFalse(contact.isFinishing());
    }
}
