package com.quarivex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarivex.android.FlagsActivity;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.LoginActivity;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.activity.phone.VideoPlayerActivity;
import com.quarivex.android.preferences.FiltersPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PopupsTest extends QuarivexTestBase {

    @Test
    public void languageBarChoiceReachesTheLoginScreen() throws Exception {
        Robolectric.buildActivity(FlagsActivity.class).setup();
        settle();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView language = login.findViewById(R.id.txtlanguage);
        language.performClick();

        PopupWindow bar = UiSession.latestPopup();
        assertTrue(bar.isShowing());
        UiSession.withText(bar.getContentView(), "French").performClick();
        assertFalse(bar.isShowing());
        assertEquals("French", language.getText().toString());
        FiltersPreferences filters = new FiltersPreferences(RuntimeEnvironment.getApplication());
        assertEquals("French", filters.getOneKeyValue(filters.LANG));
    }

    @Test
    public void languagePopupPlaysTheChosenLanguage() throws Exception {
        MainActivity main = UiSession.signIn();
        Bundle args = new Bundle();
        args.putString("brand_id", "1");
        args.putString("volume_id", "0");
        main.onEventAction("com.quarivex.android.fragment.phone.EpisodeFragment", args);
        settle();
        UiSession.withText(UiSession.content(main), "Watch All").performClick();

        PopupWindow popup = UiSession.latestPopup();
        assertTrue(popup.isShowing());
        UiSession.withText(popup.getContentView(), "French").performClick();
        assertFalse(popup.isShowing());
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("French", player.getStringExtra("language"));
    }
}
