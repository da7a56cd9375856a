// Stand-in for com.google.firebase.auth.AuthResult (Firebase Auth, a sign-in service): the user a
// sign-in signed in.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
