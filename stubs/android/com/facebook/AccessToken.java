// Stand-in for com.facebook.AccessToken (Facebook login, a sign-in service): the token of a signed-in
// account. It carries the account's profile fields, which GraphRequest answers for.
package com.facebook;

import android.os.Bundle;

public final class AccessToken {
    final Bundle account;

    public AccessToken(Bundle account) {
        this.account = account;
    }
}
