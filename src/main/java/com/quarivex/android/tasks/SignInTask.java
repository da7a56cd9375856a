/*
 * Signs a user in with a username and password. On a loginDone reply it rebuilds the local
 * account: it clears the saved account data, stores profile and subscription fields plus an
 * encrypted credential key, saves brands and rotating banners in one database transaction, and
 * saves the country code and the new SID. A shared response map tagged task=SignIn collects status
 * OK or ERROR with a message and is handed to the listener in onPostExecute. Each step has its own
 * catch, so a failure after clearAccount returns false after the old account data has already been
 * cleared.
 */
package com.quarivex.android.tasks;

import android.content.Context;
import android.util.Log;

import com.quarivex.android.crypt.MCrypt;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.objects.Brand;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.utils.HttpClientFactory;
import com.quarivex.android.utils.async.AsyncTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignInTask extends AsyncTask<String, HashMap<String, String>, Boolean> {

    private final onAsyncListener mListener;

    private final Context mContext;
    private final HashMap<String, String> mParams;
    /**
     * Shadowed inside doInBackground by a local String of the same name; values meant for the
     * listener are written through this.response.
     */
    private final HashMap<String, String> response;

    public SignInTask(HashMap<String, String> params, Context context, onAsyncListener mListener) {
        this.mListener = mListener;
        this.mParams = params;
        this.mContext = context;
        response = new HashMap<>();
        response.put("task", "SignIn");
    }

    @Override
    protected void onPreExecute() {
        Runtime.getRuntime().gc();
    }

    @Override
    protected Boolean doInBackground(String param) throws Exception {

        try {
            String sid = SettingsPreferences.getSID(mContext);
            // The stored SID is sent as a query only when it is longer than 15 characters; shorter
            // values post to the bare path.
            sid = sid.length() > 15 ? "?SID=" + SettingsPreferences.getSID(mContext) : "";
            String response = HttpClientFactory.getStringJsonAPI("api/androidaccount/loginPost/" + sid, mParams);
            JSONObject jsonStatus = new JSONObject(response);
            String status = jsonStatus.get("action").toString();
            // Any action other than loginDone, compared ignoring case, is reported as invalid
            // credentials while the task still returns true.
            if (status.equalsIgnoreCase("loginDone")) {
                AccountPreferences accountPreferences = new AccountPreferences(mContext);
                // freeEpisode arrives as a JSON string and is parsed before the account is
                // cleared, so a missing or malformed value aborts sign-in with the old account
                // data untouched.
                JSONObject freeEpisode = new JSONObject(jsonStatus.getString("freeEpisode"));
                accountPreferences.clearAccount();
                String key;
                try {
                    MCrypt mcrypt = new MCrypt();
                    // The key is the hex form of the encrypted username and password joined by a
                    // fixed separator; if encryption throws, an empty key is stored and sign-in
                    // continues.
                    key = MCrypt.bytesToHex(mcrypt.encrypt(mParams.get("username") + "@===@" + mParams.get("password")));
                } catch (Exception e) {
                    key = "";
                }

                try {
                    HashMap<String, String> accountsLogin = new HashMap<>();
                    // The display name is split on single spaces: a three-word name gives fname
                    // the first word and lname the second and drops the third, while a one-word
                    // name leaves lname empty.
                    String[] account_name = jsonStatus.get("account_name").toString().split(" ");
                    accountsLogin.put("customer_id", "" + jsonStatus.get("customerID").toString());
                    accountsLogin.put("email", "" + mParams.get("username"));
                    accountsLogin.put("fname", "" + account_name[0]);
                    accountsLogin.put("lname", "" + (account_name.length > 1 ? account_name[1] : ""));
                    accountsLogin.put("key", key);
                    accountsLogin.put("udate", "first");
                    accountsLogin.put("theFirstLogin", "TRUE");
                    // subscribed and subscription_expired are stored as the server's text;
                    // GetLinkFilesTask compares them against TRUE and FALSE to choose the download
                    // type.
                    accountsLogin.put("subscribed", jsonStatus.get("subscribed").toString());
                    accountsLogin.put("subscription_expired", jsonStatus.get("subscription_expired").toString());
                    accountsLogin.put("subscription_plan", jsonStatus.get("subscription_plan").toString());
                    accountsLogin.put("group", jsonStatus.get("group").toString());
                    accountsLogin.put("preferred_lang", jsonStatus.get("preferred_langs").toString());
                    accountsLogin.put("preferred_ages", jsonStatus.get("preferred_ages").toString());
                    accountsLogin.put("freeEpisode", freeEpisode.get("sku").toString());
                    accountsLogin.put("is_guest", "FALSE");
                    accountPreferences.save(accountsLogin);
                } catch (Exception e) {
                    this.response.put("status", "ERROR");
                    this.response.put("message", "We are experiencing problems connecting to the server.  Please try again.");
                    Log.v("SignInTask", String.valueOf(e.getMessage()));
                    return false;
                }
                try {

                    // Brands and banners share one transaction. setTransactionSuccessful is
                    // reached only when both arrays are fully processed, and endTransaction runs
                    // in the finally block on every path.
                    CommonProvider.getInstance().getDatabaseHelper().beginTransaction();
                    JSONArray brands = new JSONArray(jsonStatus.getString("brands"));

                    if (brands.length() > 0) {
                        for (int i = 0; i < brands.length(); i++) {
                            HashMap<String, String> valsBrands = Brand.jsonToHashMap(brands.getJSONObject(i));
                            CommonProvider.getInstance().saveBrands(valsBrands);
                        }
                    }
                    JSONArray bannersRotation = new JSONArray(jsonStatus.getString("banner_rotation"));
                    if (bannersRotation.length() > 0) {
                        for (int i = 0; i < bannersRotation.length(); i++) {
                            HashMap<String, String> valsBrands = new HashMap<>();
                            // Each banner needs id, name, imagebanner, url, ordering, status and
                            // hide, with ordering stored under order_by; a missing field sends
                            // control to the catch with a connection error.
                            valsBrands.put("banner_id", bannersRotation.getJSONObject(i).getString("id"));
                            valsBrands.put("banner_name", bannersRotation.getJSONObject(i).getString("name"));
                            valsBrands.put("imagebanner", bannersRotation.getJSONObject(i).getString("imagebanner"));
                            valsBrands.put("url", bannersRotation.getJSONObject(i).getString("url"));
                            valsBrands.put("order_by", bannersRotation.getJSONObject(i).getString("ordering"));
                            valsBrands.put("status", bannersRotation.getJSONObject(i).getString("status"));
                            valsBrands.put("hide", bannersRotation.getJSONObject(i).getString("hide"));
                            CommonProvider.getInstance().saveBanners(valsBrands);
                        }
                    }
                    CommonProvider.getInstance().getDatabaseHelper().setTransactionSuccessful();
                } catch (Exception e) {
                    this.response.put("status", "ERROR");
                    this.response.put("message", "We are experiencing problems connecting to the server.  Please try again.");
                    Log.v("SignInTask", String.valueOf(e.getMessage()));
                    return false;
                } finally {
                    CommonProvider.getInstance().getDatabaseHelper().endTransaction();
                }
                try {

                    SettingsPreferences settings = new SettingsPreferences(mContext);
                    if (jsonStatus.has("countryCode")) {
                        settings.saveCountryCode(jsonStatus.getString("countryCode"));
                    }
                    // OK is set before the SID is read; if reading sid throws, the catch
                    // overwrites it with ERROR and the task returns false.
                    this.response.put("status", "OK");
                    // Saved under the SID key, which PushUserIdTask reads back through
                    // getOneKeyValue.
                    settings.saveOneKey("SID", jsonStatus.getString("sid"));
                } catch (Exception e) {
                    this.response.put("status", "ERROR");
                    this.response.put("message", "We are experiencing problems connecting to the server.  Please try again.");
                    Log.v("SignInTask", String.valueOf(e.getMessage()));
                    return false;
                }
            } else {
                this.response.put("status", "ERROR");
                this.response.put("message", "Invalid email or password.");
            }

        } catch (Exception e) {
            this.response.put("status", "ERROR");
            this.response.put("message", "We are experiencing problems connecting to the server.  Please try again.");
            Log.v("SignInTask", String.valueOf(e.getMessage()));
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mListener != null) {
            mListener.onComplete(this.response);
        }
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onBackgroundError(Exception e) {
        // Writes the same connection-error status and message as the catch blocks in
        // doInBackground, into the map the listener receives.
        this.response.put("status", "ERROR");
        this.response.put("message", "We are experiencing problems connecting to the server.  Please try again.");
    }
}
