// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth, a sign-in service). The
// provider's sign-in flow signs in the identity given as the system properties
// quarivex.<provider>.uid, .name and .email, <provider> being the provider id up to its first dot
// (apple.com: quarivex.apple.uid); name and email only where the provider's scopes ask for them.
// Without a uid the sign-in fails as cancelled. The task's listeners run on the main thread.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> getPendingAuthResult() {
        // no sign-in flow outlives its activity here
        return null;
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        String prefix = "quarivex." + provider.providerId.split("\\.")[0] + ".";
        String uid = System.getProperty(prefix + "uid");
        if (uid == null) {
            return Tasks.forException(new Exception("The sign-in was cancelled"));
        }
        FirebaseUser user = new FirebaseUser(uid,
                provider.scopes.contains("name") ? System.getProperty(prefix + "name") : null,
                provider.scopes.contains("email") ? System.getProperty(prefix + "email") : null);
        return Tasks.forResult(() -> user);
    }
}
