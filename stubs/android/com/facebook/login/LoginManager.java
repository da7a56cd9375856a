// Stand-in for com.facebook.login.LoginManager (Facebook login, a sign-in service). Logging in starts
// the sign-in screen for a result (REQUEST_CODE). The result Intent, handed to the activity's
// onActivityResult and from there to CallbackManager.onActivityResult, names the signed-in account in
// the EXTRA_* extras; a cancelled result or no Intent is a cancel, an Intent without EXTRA_ID an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 0xface;
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_ID = "facebook.id";
    public static final String EXTRA_FIRST_NAME = "facebook.first_name";
    public static final String EXTRA_LAST_NAME = "facebook.last_name";
    public static final String EXTRA_EMAIL = "facebook.email";

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        // the stand-in keeps no signed-in session between sign-ins
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED || data == null) {
                callback.onCancel();
            } else if (!data.hasExtra(EXTRA_ID)) {
                callback.onError(new FacebookException("The sign-in result names no account"));
            } else {
                Bundle account = new Bundle();
                account.putString("id", data.getStringExtra(EXTRA_ID));
                account.putString("first_name", data.getStringExtra(EXTRA_FIRST_NAME));
                account.putString("last_name", data.getStringExtra(EXTRA_LAST_NAME));
                account.putString("email", data.getStringExtra(EXTRA_EMAIL));
                callback.onSuccess(new LoginResult(new AccessToken(account)));
            }
            return true;
        });
    }
}
