package com.quarivex.android.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.server.QuarivexServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class SocialSignInTest extends QuarivexTestBase {

    @Test
    public void facebookSignInSignsInOnTheServer() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        activity.findViewById(R.id.fb_login_event).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_ID, "fb-1001")
                .putExtra(LoginManager.EXTRA_FIRST_NAME, "Mira")
                .putExtra(LoginManager.EXTRA_LAST_NAME, "Okafor")
                .putExtra(LoginManager.EXTRA_EMAIL, "mira@example.org"));
        settle();

        QuarivexServer.Request request = QuarivexServer.received("socialsignin");
        assertEquals("facebook", request.params.get("provider"));
        assertEquals("fb-1001", request.params.get("social_id"));
        assertEquals("mira@example.org", request.params.get("email"));
        assertEquals(SubscriberPlanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
