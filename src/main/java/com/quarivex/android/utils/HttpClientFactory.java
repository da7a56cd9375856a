/*
 * Sends one HTTP request to the API base URL plus a path: a form POST when a field map is given,
 * otherwise a GET. Cookies for that URL are read from the WebView CookieManager before sending,
 * and each Set-Cookie header in the reply is stored back, so session state carries over between
 * calls. The method is synchronized on the class, so calls run one at a time, and it returns the
 * trimmed body.
 */
package com.quarivex.android.utils;

import android.webkit.CookieManager;

import com.github.kevinsawicki.http.HttpRequest;

import java.util.HashMap;
import java.util.List;

public class HttpClientFactory {

    public synchronized static String getStringJsonAPI(String versionApi, HashMap<String, String> nameValuePairs) {
        String response;

        HttpRequest request;
        CookieManager cookieManager = CookieManager.getInstance();
        if (nameValuePairs != null) {
            request = HttpRequest.post(QuarivexAPI.getBaseUrl() + versionApi);
            // The cookie header is set before form() because form writes the request body, and
            // headers cannot be added after that.
            String cookie = cookieManager.getCookie(request.getConnection().getURL().toString());
            if(cookie != null) {
                request.getConnection().setRequestProperty("Cookie", cookie);
            }
            request.userAgent(QuarivexAPI.getUserAgent());
            request.acceptGzipEncoding().uncompress(true);
            request.form(nameValuePairs);
        } else {
            request = HttpRequest.get(QuarivexAPI.getBaseUrl() + versionApi);
            String cookie = cookieManager.getCookie(request.getConnection().getURL().toString());
            if (cookie != null) {
                request.getConnection().setRequestProperty("Cookie", cookie);
            }
            request.userAgent(QuarivexAPI.getUserAgent());
            request.acceptGzipEncoding().uncompress(true);
        }

        // body() sends the request and reads the reply, so the response headers below can only be
        // read after it.
        response = request.body();
        List<String> cookieResponse = request.getConnection().getHeaderFields().get("Set-Cookie");
        if(cookieResponse != null) {
            for(String cookieString: cookieResponse) {
                cookieManager.setCookie(request.getConnection().getURL().toString(), cookieString);
            }
        }

        request.disconnect();
        return response.trim();
    }

}
