/*
 * Starts the profile, credit card, billing address and payment screens directly by intent after
 * signing in, fills their fields, and checks both the refusals and what gets through. A refused
 * submit is checked against the app's own error strings joined in order, and against the absence
 * of the server request. An accepted one is checked in the request parameters, the server's stored
 * account, the locally stored account values and the screen finishing with result code 1. Spinners
 * are chosen by their displayed text through select(), and year() picks the card expiry year. The
 * tablet subclass reruns all four with the sw600dp qualifier.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;

import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.crypt.MCrypt;
import com.quarivex.android.objects.Billaddress;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.server.QuarivexServer;

import java.time.Duration;
import java.time.Instant;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The profile, card, billing address and payment screens, each started by intent. */
public class AccountScreensTest extends QuarivexTestBase {

    /** The screens are started on a device whose clock shows today (their card years start there). */
    @Before
    public void today() {
        // Runs before each test, so the clock is set before any screen is started.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
    }

    /**
     * Selects the entry whose text equals item, then idles the main looper for 100 ms so the
     * spinner's posted selection callback runs before the next step; a missing entry fails the
     * test.
     */
    private static void select(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    /**
     * Joins the app strings for the ids in the order given, trimming only the ends, so any
     * separator between messages has to come from the strings themselves.
     */
    private static String error(int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) text.append(RuntimeEnvironment.getApplication().getString(id));
        return text.toString().trim();
    }

    private static JSONObject jane() throws Exception {
        return serverItem("accounts", "email", "jane@example.com");
    }

    private static String year() {
        // Two years after the current year keeps the expiry in the future; the year spinner has to
        // list that year for select() to find it.
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 2);
    }

    /** The name, then the password: a wrong current one is refused and keeps the key. */
    @Test
    public void contactInfoEditsTheNameAndThePassword() throws Exception {
        signIn("jane@example.com", "secret1");
        Activity contact = start("ContactinfoActivity");
        assertEquals("Jane", text(contact.findViewById(R.id.efirstname)));
        // A single space counts as an empty first name: the toast is the first-name error and the
        // profile request never reaches the server.
        type(contact, R.id.efirstname, " ");
        tap(contact, R.id.btsubmitcontact);
        assertEquals(error(R.string.error_firstname), toast());
        assertNull(QuarivexServer.received("editProfilePost"));

        type(contact, R.id.efirstname, "Janet");
        tap(contact, R.id.btsubmitcontact);
        // The new name is stored both on the server and in the local account, and the screen
        // returns result code 1 and finishes.
        assertEquals("Janet", jane().getString("firstname"));
        assertEquals("Janet", account("fname"));
        assertEquals(1, shadowOf(contact).getResultCode());
        assertTrue(contact.isFinishing());

        contact = start("ContactinfoActivity");
        // Opens the password section of the same screen.
        tap(contact, R.id.passwordchange);
        String key = account("key");
        type(contact, R.id.ecurrentpassword, "wrong1");
        type(contact, R.id.enewpassword, "secret7");
        type(contact, R.id.econfirmpass, "secret7");
        tap(contact, R.id.btsubmitpassword);
        // A wrong current password is shown in the section's own message view, the section stays
        // open, and the stored key is unchanged.
        assertEquals("Your current password is incorrect.", text(contact.findViewById(R.id.messpass)));
        assertEquals(View.VISIBLE, contact.findViewById(R.id.contentpassword).getVisibility());
        assertEquals(key, account("key"));
        assertFalse(contact.isFinishing());

        // Only the current password is retyped; the new and confirm fields keep "secret7" from the
        // refused attempt.
        type(contact, R.id.ecurrentpassword, "secret1");
        tap(contact, R.id.btsubmitpassword);
        assertTrue(jane().getJSONArray("passwords").toString().contains("secret7"));
        // After the change the stored key is the hex MCrypt encryption of the email, "@===@" and
        // the new password.
        assertEquals(MCrypt.bytesToHex(new MCrypt().encrypt("jane@example.com@===@secret7")), account("key"));
        assertTrue(contact.isFinishing());
    }

    @Test
    public void creditCardNeedsValidCardAndABillingAddress() throws Exception {
        signIn("jane@example.com", "secret1");
        Activity card = start("CreditcardActivity");
        tap(card, R.id.btsubmitcontact);
        // With nothing filled in, all six messages appear in this order, ending with the billing
        // address one.
        assertEquals(error(R.string.error_cctype, R.string.error_ccnumber, R.string.error_ccsercu_wrong, R.string.error_ccmonth, R.string.error_ccyear,
                R.string.error_require_billing), toast());
        type(card, R.id.ecardnumber, "4");
        tap(card, R.id.btsubmitcontact);
        // A one-digit number changes nothing: every message, the number one included, is still
        // there.
        assertEquals(error(R.string.error_cctype, R.string.error_ccnumber, R.string.error_ccsercu_wrong, R.string.error_ccmonth, R.string.error_ccyear,
                R.string.error_require_billing), toast());

        select(card, R.id.scardtype, "Visa");
        type(card, R.id.ecardnumber, "4111111111111111");
        type(card, R.id.ecardverification, "123");
        select(card, R.id.scardmonth, "05");
        select(card, R.id.scardyear, year());
        tap(card, R.id.btsubmitcontact);
        // With a valid card only the billing address message is left, and no card update is sent.
        assertEquals(error(R.string.error_require_billing), toast());
        assertNull(QuarivexServer.received("updatecc"));

        // Saving a billing address locally is enough to let the same screen submit without
        // reopening it.
        CommonProvider.getInstance().saveBillingAddress(map("email", "jane@example.com", "streetaddress", "1 Main St"));
        tap(card, R.id.btsubmitcontact);
        QuarivexServer.Request sent = QuarivexServer.received("updatecc");
        // The request carries "VI" for the Visa selection and the month as typed in the spinner,
        // "05".
        assertEquals("VI", sent.params.get("type"));
        assertEquals("05", sent.params.get("month"));
        // The server keeps only the last four digits of the card.
        assertEquals("1111", jane().getString("card"));
        assertTrue(card.isFinishing());
        // the card screen shows the card now on file
        card = start("CreditcardActivity");
        assertEquals(card.getString(R.string.lastdigits_cc) + "1111", text(card.findViewById(R.id.txtnumbercard)));
    }

    @Test
    public void billingAddressIsCheckedSentAndStored() throws Exception {
        signIn("jane@example.com", "secret1");
        Activity bill = start("BillingaddressActivity");
        tap(bill, R.id.btsubmitcontact);
        // An empty form gives eight messages in this order, two of them for the phone number.
        assertEquals(error(R.string.error_firstname, R.string.error_lastname, R.string.error_city, R.string.error_zipcode,
                R.string.error_street, R.string.error_phonenumber, R.string.error_phonenumber_wrong, R.string.error_state), toast());

        type(bill, R.id.efirstname, "Jane");
        type(bill, R.id.elastname, "Doe");
        type(bill, R.id.estreetaddress, "1 Main St");
        type(bill, R.id.etelephone, "5551234567");
        type(bill, R.id.ezipcode, "10001");
        if (tablet()) {
            // On a tablet, Enter in the zip field fills in the city; the looper is idled 3 seconds
            // so delayed work can finish first.
            bill.findViewById(R.id.ezipcode).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals("New York", text(bill.findViewById(R.id.ecity)));
        } else {
            // On a phone the city is typed and the state picked from the spinner by hand.
            type(bill, R.id.ecity, "New York");
            select(bill, R.id.estate, "New York");
        }
        tap(bill, R.id.btsubmitcontact);

        QuarivexServer.Request sent = QuarivexServer.received("addressPost");
        // Either way the request carries country "US" and region "New York", and the zip reaches
        // the server's stored address.
        assertEquals("US", sent.params.get("country_id"));
        assertEquals("New York", sent.params.get("region"));
        assertEquals("10001", jane().getJSONObject("address").getString("postcode"));
        assertEquals("US", account("ccode"));
        // The address is also stored locally under the account's email.
        Billaddress stored = CommonProvider.getInstance().getBillingAddress("jane@example.com");
        assertEquals("1 Main St", stored.getAddress());
        assertEquals("New York", stored.getStateName());
        assertEquals(1, shadowOf(bill).getResultCode());
        assertTrue(bill.isFinishing());
        // a stored state outside Canada and the United States has no state list to select from
        CommonProvider.getInstance().saveBillingAddress(map("email", "jane@example.com", "country", "France", "statename", "Paris"));
        assertEquals("France", CommonProvider.getInstance().getBillingAddress("jane@example.com").getCountry());
        assertFalse(start("BillingaddressActivity").isFinishing());
    }

    @Test
    public void paymentInformationNeedsTheTermsThenSendsEverything() throws Exception {
        signIn("jane@example.com", "secret1");
        Activity pay = start("PaymentInformationActivity");
        type(pay, R.id.efirstname, "Jane");
        type(pay, R.id.elastname, "Doe");
        type(pay, R.id.streetaddress, "1 Main St");
        type(pay, R.id.ecity, "Toronto");
        type(pay, R.id.ezipcode, "M5V 2T6");
        type(pay, R.id.etelephone, "4165551234");
        select(pay, R.id.ecountry, "Canada");
        select(pay, R.id.estate, "Ontario");
        select(pay, R.id.scardtype, "Master Card");
        type(pay, R.id.ecardnumber, "5555555555554444");
        type(pay, R.id.ecardverification, "321");
        select(pay, R.id.scardmonth, "11");
        select(pay, R.id.scardyear, year());
        // Every field is filled but the terms box, so the submit is refused only for the terms.
        tap(pay, R.id.btsubmitcontact);
        assertEquals(error(R.string.error_term), toast());
        // The terms message shows both as a toast and in the screen's error view, and nothing is
        // sent.
        assertEquals(error(R.string.error_term), text(pay.findViewById(R.id.messageerror)).trim());
        assertNull(QuarivexServer.received("infomationsave"));

        tap(pay, R.id.chbterms);
        tap(pay, R.id.btsubmitcontact);
        QuarivexServer.Request sent = QuarivexServer.received("infomationsave");
        // The request carries "MC" for Master Card, "CA" for Canada and the province name as
        // region.
        assertEquals("MC", sent.params.get("card_type"));
        assertEquals("CA", sent.params.get("country_id"));
        assertEquals("Ontario", sent.params.get("region"));
        assertEquals("4444", jane().getString("card"));
        // The last four digits are stored on the server and locally, together with the country
        // code.
        assertEquals("4444", account("numbercard"));
        assertEquals("CA", account("ccode"));
        assertEquals("M5V 2T6", jane().getJSONObject("address").getString("postcode"));
        assertEquals(1, shadowOf(pay).getResultCode());
        assertTrue(pay.isFinishing());
    }
}
