package com.quarivex.android.castcompanionlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouter;

import com.quarivex.android.FlagsActivity;
import com.quarivex.android.QuarivexApp;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.LoginActivity;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.activity.phone.VideoPlayerActivity;
import com.quarivex.android.castcompanionlibrary.cast.VideoCastManager;
import com.quarivex.android.castcompanionlibrary.cast.dialog.custom.CustomMediaRouteChooserDialog;
import com.quarivex.android.provider.CommonProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Casting from the phone and the tablet: the cast device stand-in is listed as "Living Room TV"; an episode
 * playing on the phone is handed to it, followed in the chooser and taken back.
 */
public class CastTest extends QuarivexTestBase {

    @Before
    public void videos() {
        // every video, on the phone's player and on the cast device, lasts a minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void appStartsWithCastManagerAndDevice() {
        VideoCastManager castManager = QuarivexApp.getCastManager();
        assertTrue(castManager.hasDevice);
        assertFalse(castManager.isConnected());
    }

    @Test
    public void castButtonShownWhileDeviceListed() throws Exception {
        MainActivity main = signIn();
        assertEquals(View.VISIBLE, main.findViewById(R.id.castbutton).getVisibility());
    }

    @Test
    public void choosingDeviceWhilePlayingHandsEpisodeToIt() throws Exception {
        MainActivity main = signIn();
        Activity player = castEpisode();
        VideoCastManager castManager = QuarivexApp.getCastManager();
        assertTrue(player.isFinishing());
        assertTrue(castManager.isConnected());
        advance(5);
        assertEquals(60000, castManager.getMediaDuration());
        assertEquals(5000, castManager.getCurrentPosition(), 500);

        CustomMediaRouteChooserDialog chooser = openChooser(main);
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.controllers_playing).getVisibility());
        assertEquals("0:00:05", ((TextView) chooser.findViewById(R.id.startText)).getText().toString());
        assertEquals("0:01:00", ((TextView) chooser.findViewById(R.id.endText)).getText().toString());
    }

    @Test
    public void thisDeviceReopensPhonePlayerOnSameEpisode() throws Exception {
        MainActivity main = signIn();
        castEpisode();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        pick(openChooser(main).findViewById(R.id.media_route_list), "This device");

        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("BB101", player.getStringExtra("sku"));
        assertEquals("English", player.getStringExtra("language"));
        assertEquals("watchurlandroid", player.getStringExtra("action"));
        assertFalse(QuarivexApp.getCastManager().isConnected());
    }

    @Test
    public void disconnectSavesCastWatchLog() throws Exception {
        MainActivity main = signIn();
        castEpisode();
        advance(30);
        openChooser(main).findViewById(R.id.bt_disconnect_device).performClick();
        settle();

        assertFalse(QuarivexApp.getCastManager().isConnected());
        JSONArray logs = new JSONArray(CommonProvider.getInstance().WatchLogs());
        JSONObject log = logs.getJSONObject(logs.length() - 1);
        assertEquals("BB101", log.getString("sku"));
        assertEquals("androidPhoneChromeCast", log.getString("device"));
        assertEquals("30", log.getString("truetime_play"));
        assertEquals("0:01:00", log.getString("duration"));
        assertEquals(50, log.getDouble("percent_play"), 1);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletHandsEpisodeToDeviceAndTakesItBack() throws Exception {
        MainActivity main = signIn(com.quarivex.android.activity.tablet.LoginActivity.class,
                com.quarivex.android.activity.tablet.MainActivity.class);
        Activity player = castEpisode(com.quarivex.android.activity.tablet.VideoPlayerActivity.class);
        assertTrue(player.isFinishing());
        assertTrue(QuarivexApp.getCastManager().isConnected());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        pick(openChooser(main).findViewById(R.id.media_route_list), "This device");

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(com.quarivex.android.activity.tablet.VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("BB101", next.getStringExtra("sku"));
    }

    private MainActivity signIn() throws Exception {
        return signIn(LoginActivity.class, MainActivity.class);
    }

    private Activity castEpisode() throws Exception {
        return castEpisode(VideoPlayerActivity.class);
    }

    /** The app's own way in: flags screen, log-in, then the main screen with its first sync. */
    private MainActivity signIn(Class<? extends Activity> loginActivity, Class<? extends MainActivity> mainActivity) throws Exception {
        Robolectric.buildActivity(FlagsActivity.class).setup();
        settle();
        Activity login = Robolectric.buildActivity(loginActivity).setup().get();
        ((EditText) login.findViewById(R.id.etxtemail)).setText("jane@example.com");
        ((EditText) login.findViewById(R.id.etxtpassword)).setText("secret1");
        login.findViewById(R.id.btlogin).performClick();
        settle();
        MainActivity main = Robolectric.buildActivity(mainActivity).setup().get();
        settle();
        return main;
    }

    /** Plays an episode on the phone and picks the TV in the player's cast button. */
    private Activity castEpisode(Class<? extends Activity> playerActivity) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), playerActivity)
                .putExtra("sku", "BB101").putExtra("language", "English").putExtra("action", "watchurlandroid");
        Activity player = Robolectric.buildActivity(playerActivity, intent).setup().get();
        settle();
        routeButton(player.getWindow().getDecorView()).performClick();
        // the chooser refreshes its list at most every 300 ms
        advance(1);
        pick(ShadowDialog.getLatestDialog().findViewById(androidx.mediarouter.R.id.mr_chooser_list), "Living Room TV");
        return player;
    }

    private CustomMediaRouteChooserDialog openChooser(MainActivity main) throws Exception {
        main.findViewById(R.id.castbutton).performClick();
        settle();
        return (CustomMediaRouteChooserDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(ListView routes, String name) throws Exception {
        for (int i = 0; i < routes.getCount(); i++) {
            MediaRouter.RouteInfo route = (MediaRouter.RouteInfo) routes.getItemAtPosition(i);
            if (route.getName().equals(name) || route.isDefault() && name.equals("This device")) {
                routes.performItemClick(routes.getChildAt(i), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no route " + name);
    }

    private static MediaRouteButton routeButton(View view) {
        if (view instanceof MediaRouteButton) {
            return (MediaRouteButton) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MediaRouteButton button = routeButton(((ViewGroup) view).getChildAt(i));
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
