// Stand-in for com.facebook.GraphRequest (Facebook Graph API, part of the sign-in service): a /me
// request answers, on the main thread, the requested fields that the token's account has.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me(), new GraphResponse()));
    }

    private JSONObject me() {
        JSONObject me = new JSONObject();
        // the fields asked for, the id when none are
        for (String field : parameters.getString("fields", "id").split(",")) {
            String value = accessToken.account.getString(field.trim());
            if (value != null) {
                try {
                    me.put(field.trim(), value);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return me;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
