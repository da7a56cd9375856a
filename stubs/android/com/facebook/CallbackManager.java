// Stand-in for com.facebook.CallbackManager (Facebook login, a sign-in service): hands the result
// of the sign-in screen, given to the activity's onActivityResult, to the registered callback.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
