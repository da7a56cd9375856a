// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (Google Sign-In, a sign-in
// service). The sign-in screen's result Intent, handed to the activity's onActivityResult, names the
// signed-in account in the EXTRA_* extras; without EXTRA_ID (or without an Intent) the sign-in was
// cancelled. GoogleSignInOptions and GoogleSignInAccount are the served play-services-base classes.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;

public final class GoogleSignIn {
    public static final String EXTRA_ID = "google.id";
    public static final String EXTRA_EMAIL = "google.email";
    public static final String EXTRA_GIVEN_NAME = "google.given_name";
    public static final String EXTRA_FAMILY_NAME = "google.family_name";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (id == null) {
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        }
        // zaa is the served class's account factory: id, id token, email, display name, given name,
        // family name, photo, expiry (seconds), obfuscated identifier, granted scopes
        return Tasks.forResult(GoogleSignInAccount.zaa(id, null, data.getStringExtra(EXTRA_EMAIL), null,
                data.getStringExtra(EXTRA_GIVEN_NAME), data.getStringExtra(EXTRA_FAMILY_NAME), null,
                System.currentTimeMillis() / 1000 + 3600, id, new HashSet<>()));
    }
}
