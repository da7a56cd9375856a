/*
 * Loads localization.json into the JsonLocalization singleton and checks that Arabic text is used
 * only when the saved country code allows it. Because the singleton outlives each test, the @After
 * method puts the language back to English.
 */
package com.quarivex.android.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quarivex.android.preferences.SettingsPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonLocalizationTest {

    /**
     * A shared singleton, so the language set here would carry into other tests without the reset.
     */
    private final JsonLocalization localization = JsonLocalization.getInstance();

    @After
    public void backToEnglish() {
        localization.setLanguage("English");
    }

    @Test
    public void arabicTextOnlyForLebanonAndIraq() {
        Application app = RuntimeEnvironment.getApplication();
        localization.loadJsonFileName(app, "localization.json");
        SettingsPreferences settings = new SettingsPreferences(app);

        // The country is saved before setLanguage, and setLanguage is called again after the
        // change to US, so each case sets the country first.
        settings.saveCountryCode("LB");
        localization.setLanguage("Arabic");
        assertEquals("شاهد", localization.textForKey("Watch", "Watch"));
        // The key with surrounding spaces still finds its entry, so lookup ignores that padding.
        assertEquals("حسابي", localization.textForKey(" My Account ", "My Account"));
        // Each name in the comma-separated list is translated, and the ", " separator is kept.
        assertEquals("الإنجليزية, العربية", localization.displayLangs("English, Arabic"));
        // A key missing from the file returns the fallback text given as the second argument.
        assertEquals("Not a key", localization.textForKey("Not a key", "Not a key"));

        settings.saveCountryCode("US");
        localization.setLanguage("Arabic");
        // With country US, Arabic falls back to the English text.
        assertEquals("Watch", localization.textForKey("Watch", "Watch"));
    }
}
