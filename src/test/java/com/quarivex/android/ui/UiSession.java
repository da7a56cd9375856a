package com.quarivex.android.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarivex.android.FlagsActivity;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.LoginActivity;
import com.quarivex.android.activity.phone.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The steps the ui tests share: the app's launch (which loads the catalog), signing in through
 * the login screen, and finding what a popup or screen shows.
 */
final class UiSession {

    private UiSession() {
    }

    /**
     * Launches the app, then signs in as the seed account jane; returns the main screen reached.
     */
    static MainActivity signIn() throws Exception {
        Robolectric.buildActivity(FlagsActivity.class).setup();
        QuarivexTestBase.settle();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etxtemail)).setText("jane@example.com");
        ((EditText) login.findViewById(R.id.etxtpassword)).setText("secret1");
        login.findViewById(R.id.btlogin).performClick();
        QuarivexTestBase.settle();
        Intent next = shadowOf(login).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        QuarivexTestBase.settle();
        return main;
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The first view under root showing this text, trimmed, or null.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View content(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
