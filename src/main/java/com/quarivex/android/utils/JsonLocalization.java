/*
 * Singleton that translates UI strings from a JSON object keyed by language name, where each value
 * maps string keys to translated text. loadJsonData or loadJsonFileName stores the whole object.
 * setLanguage then picks that language's sub-object into dataCache, so it must run after loading
 * to take effect. Lookups return the caller's default when the language is English, when no
 * sub-object was picked, or when a key is missing or blank.
 */
package com.quarivex.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quarivex.android.preferences.SettingsPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonLocalization {

    private static final JsonLocalization mInstance = new JsonLocalization();

    private String language;

    /**
     * Holds every language. Replacing it does not refresh dataCache until setLanguage is called
     * again.
     */
    private JSONObject jsonData;

    /**
     * The selected language's key-to-text map. Null disables translation.
     */
    private JSONObject dataCache;

    /**
     * At construction jsonData is empty, so setLanguage leaves dataCache null.
     */
    private JsonLocalization() {
        language = "English";
        jsonData = new JSONObject();
        dataCache = null;
        setLanguage(language);
    }

    public static JsonLocalization getInstance() {
        return mInstance;
    }

    public void setLanguage(String language) {
        try {
            if (jsonData.has(language)) {
                // A translation map is only picked when the stored country code is LB or IQ. For
                // any other country dataCache stays null and every lookup returns its default.
                if (SettingsPreferences.getCountryCode().equals("LB") || SettingsPreferences.getCountryCode().equals("IQ")) {
                    this.dataCache = jsonData.getJSONObject(language);
                } else {
                    this.dataCache = null;
                }
            } else {
                this.dataCache = null;
            }
        } catch (Exception e) {
            dataCache = null;
            e.printStackTrace();
        }
        // The name is stored even when no data was found, so getLanguage reports the requested
        // language.
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void loadJsonData(JSONObject jsonData) {
        this.jsonData = jsonData;
    }


    /**
     * Malformed JSON is logged, and the previously loaded data stays in place.
     */
    public void loadJsonData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            loadJsonData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadJsonFileName(Context context, String filename) {

        String jsonData = null;
        try {
            InputStream inputStream = context.getAssets().open(filename);
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                StringBuilder builder = new StringBuilder();
                // Lines are joined without separators. The JSON parser needs no line breaks
                // between tokens.
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
                inputStream.close();
                jsonData = builder.toString();

                loadJsonData(jsonData);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public String textForKey(String key, String defaultText) {

        String result = defaultText;

        if (language.equals("English"))
            return result;

        if (dataCache == null)
            return result;

        try {
            // Keys are trimmed and spaces become hyphens, so " Sign up " is looked up as
            // "Sign-up".
            String key_ = key.trim().replace(" ", "-");

            if (!dataCache.has(key_)) return result;

            result = dataCache.getString(key_);

            // An empty translation falls back to the default text.
            if (result.isEmpty()) {
                result = defaultText;
            }
        } catch (Exception e) {
            result = defaultText;
            e.printStackTrace();
        }

        return result;
    }

    public String textForKey(String key, String defaultText, String text) {

        String result = defaultText;

        if (language.equals("English"))
            return result;

        if (dataCache == null)
            return result;

        try {
            // A missing key makes getString throw, which returns the default text.
            result = dataCache.getString(key.trim().replace(" ", "-"));
        } catch (Exception e) {
            e.printStackTrace();
            return defaultText;
        }

        // a failed replacement keeps the translated text as it is
        try {
            if (result.isEmpty()) {
                result = defaultText;
            } else if (!text.isEmpty()) {
                // The text fills the "{replaceFor}" marker, so a translation of "{replaceFor}
                // episodes" with "3" gives "3 episodes". An empty text leaves the marker in place.
                result = result.replace("{replaceFor}", text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public String displayLangs(String langs) {

        if (language.equals("English"))
            return langs;

        if (dataCache == null)
            return langs;

        try {
            List<String> languagesList = new ArrayList<>();
            // "Arabic, French" is split on ", ", and each name is translated on its own. Names
            // without a translation stay as given, then the list is joined back.
            String[] languages = langs.split(", ");
            for (String value : languages) {
                languagesList.add(textForKey(value, value));
            }
            if (languagesList.size() > 0) {
                langs = TextUtils.join(", ", languagesList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return langs;
    }

}
