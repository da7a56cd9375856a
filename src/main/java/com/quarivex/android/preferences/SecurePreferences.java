package com.quarivex.android.preferences;

import android.content.Context;

/**
 * The served secure-preferences library under the constructor AccountPreferences calls. Its key
 * is derived from the password and salt with one PBKDF2 iteration, the fewest the library takes.
 */
public class SecurePreferences extends com.securepreferences.SecurePreferences {
    private static final int ITERATIONS = 1;

    public SecurePreferences(Context context, String password, String salt, String prefFilename) {
        super(context, password, salt, prefFilename, ITERATIONS);
    }
}
