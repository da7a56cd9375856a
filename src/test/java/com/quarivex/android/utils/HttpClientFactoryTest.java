/*
 * Runs two getStringJsonAPI calls against the fake server, a login and then a brands call, to
 * check that state from the first call reaches the second.
 */
package com.quarivex.android.utils;

import static org.junit.Assert.assertEquals;

import com.quarivex.android.QuarivexTestBase;
import com.quarivex.server.QuarivexServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class HttpClientFactoryTest extends QuarivexTestBase {

    @Test
    public void loginSessionCookieCarriesOverToTheNextCall() throws Exception {
        // Login takes an "api/" path with a parameter map and answers with action "loginDone" and
        // customerID "1001".
        JSONObject login = new JSONObject(HttpClientFactory.getStringJsonAPI("api/androidaccount/loginPost/",
                map("username", "jane@example.com", "password", "secret1")));
        assertEquals("loginDone", login.getString("action"));
        assertEquals("1001", login.getString("customerID"));

        // no SID and no key: only the session cookie stored from the login names Jane, whose favourite is brand 1
        JSONArray brands = new JSONArray(HttpClientFactory.getStringJsonAPI("index.php/api/androidproduct/brands/", null));
        // The call with null parameters is expected to reach the server as a GET.
        assertEquals("GET", QuarivexServer.received("brands").method);
        assertEquals("1", brands.getJSONObject(0).getString("is_favorite"));
    }
}
