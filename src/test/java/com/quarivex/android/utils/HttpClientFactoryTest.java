package com.quarivex.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.crypt.MCrypt;
import com.quarivex.server.QuarivexServer;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class HttpClientFactoryTest extends QuarivexTestBase {

    private static HashMap<String, String> form(String... keyValues) {
        HashMap<String, String> form = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) form.put(keyValues[i], keyValues[i + 1]);
        return form;
    }

    @Test
    public void loginSessionCookieCarriesOverToTheNextCall() throws Exception {
        JSONObject login = new JSONObject(HttpClientFactory.getStringJsonAPI("api/androidaccount/loginPost/",
                form("username", "jane@example.com", "password", "secret1")));
        assertEquals("loginDone", login.getString("action"));
        assertEquals("1001", login.getString("customerID"));

        // no SID and no key: only the session cookie stored from the login names Jane, whose favourite is brand 1
        JSONArray brands = new JSONArray(HttpClientFactory.getStringJsonAPI("index.php/api/androidproduct/brands/", null));
        assertEquals("GET", QuarivexServer.received("brands").method);
        assertEquals("1", brands.getJSONObject(0).getString("is_favorite"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        JSONObject login = new JSONObject(HttpClientFactory.getStringJsonAPI("api/androidaccount/loginPost/",
                form("username", "jane@example.com", "password", "secret2")));
        assertNotEquals("loginDone", login.getString("action"));
        assertEquals("secret2", QuarivexServer.received("loginPost").params.get("password"));
    }

    @Test
    public void keyTheAppComputesNamesTheAccount() throws Exception {
        String key = MCrypt.bytesToHex(new MCrypt().encrypt("max@example.com@===@secret2"));
        JSONObject detail = new JSONObject(HttpClientFactory.getStringJsonAPI("api/androidaccount/accountdetail/", form("key", key)));
        assertEquals("premium", detail.getJSONObject("subscription").getString("subscription_plan"));
        assertEquals("4242", detail.getJSONObject("subscription").getString("cardOnFile"));

        String wrong = MCrypt.bytesToHex(new MCrypt().encrypt("max@example.com@===@secret1"));
        detail = new JSONObject(HttpClientFactory.getStringJsonAPI("api/androidaccount/accountdetail/", form("key", wrong)));
        assertEquals("error", detail.getString("action"));
    }
}
