/*
 * Drives the parent age gate through its three panels and checks how a typed birth year is judged.
 * An empty field, a child's year and a parent's year each give a different result. The helpers
 * share the activity under test, and confirm clears earlier dialogs before each try so that
 * message() reads only the new one. A passing year opens the login screen and finishes the gate.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The parent age gate (NeutralAgeScreenActivity) on phone and tablet. */
public class AgeGateTest extends QuarivexTestBase {

    /**
     * Read once when the class loads, so every typed year is relative to the year of the test run;
     * e.g. in year Y, YEAR - 40 stands for a parent aged 40.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Exactly the given panel of the three must be visible and the other two must not, so a panel
     * left showing beside the new one fails here.
     */
    private static void panelShown(Activity activity, int panel) {
        for (int id : new int[]{R.id.launch_view, R.id.launch_kid, R.id.launch_parent}) {
            assertEquals(id == panel, activity.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    /**
     * ShadowDialog.reset() forgets the last dialog first, so a null result means this try raised
     * no dialog, which the tests take as the year being accepted.
     */
    private static String confirm(Activity activity, String year) throws InterruptedException {
        ShadowDialog.reset();
        type(activity, R.id.etxt_confirm_age, year);
        tap(activity, R.id.confirm_my_age);
        return message();
    }

    private static void ageGate() throws Exception {
        Activity activity = start("NeutralAgeScreenActivity");
        tap(activity, R.id.bt_kid);
        panelShown(activity, R.id.launch_kid);
        tap(activity, R.id.bt_kid_prev);
        panelShown(activity, R.id.launch_view);
        tap(activity, R.id.bt_kid);
        tap(activity, R.id.bt_kid_parent);
        panelShown(activity, R.id.launch_parent);

        assertEquals("Please enter the year of your birth.", confirm(activity, ""));
        // A ten-year-old's year is refused, and the assertion that follows checks that no screen
        // is started for it.
        assertTrue(confirm(activity, String.valueOf(YEAR - 10)).endsWith("Sorry, this is only for Parents."));
        assertNull(next());
        assertNull(confirm(activity, String.valueOf(YEAR - 40)));
        assertEquals(activity("LoginActivity"), next());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void parentGoesOnToLoginOnPhone() throws Exception {
        ageGate();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void parentGoesOnToLoginOnTablet() throws Exception {
        ageGate();
    }

    /** Birth years strictly between 117 and 17 years ago pass, the edges do not. */
    @Test
    public void yearWindow() throws Exception {
        Activity activity = start("NeutralAgeScreenActivity");
        tap(activity, R.id.bt_parent);
        // 0 is the current year itself, and 17 and 117 are the two edges of the window; all three
        // are refused.
        for (int age : new int[]{17, 117, 0}) {
            assertTrue(confirm(activity, String.valueOf(YEAR - age)).contains("only for Parents"));
        }
        assertFalse(activity.isFinishing());
        // 116 years ago lies inside the window, so the gate closes.
        assertNull(confirm(activity, String.valueOf(YEAR - 116)));
        assertTrue(activity.isFinishing());
    }
}
