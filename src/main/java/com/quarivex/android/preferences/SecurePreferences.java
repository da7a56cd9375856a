package com.quarivex.android.preferences;

import android.content.Context;

/**
 * The served secure-preferences library under the constructor AccountPreferences calls. Its key
 * is derived from the password and salt with the library's own default of 10000 PBKDF2
 * iterations.
 */
public class SecurePreferences extends com.securepreferences.SecurePreferences {
    private static final int ITERATIONS = 10000;

    public SecurePreferences(Context context, String password, String salt, String prefFilename) {
        super(context, password, salt, prefFilename, ITERATIONS);
    }
}
