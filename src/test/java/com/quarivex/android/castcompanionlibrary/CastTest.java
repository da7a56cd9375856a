/*
 * Drives casting through the real screens: sign in, open the main screen, start the video player
 * by class name, press its route button and pick the TV by name in the route list. The main
 * screen's cast button then opens the custom chooser, which shows position and length of what
 * plays; picking the default route or disconnecting ends the session. The two hand-over tests
 * share one body and differ only in their @Config qualifiers. The helpers find routes by name and
 * the route button by searching the view tree.
 */
package com.quarivex.android.castcompanionlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouter;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.castcompanionlibrary.cast.VideoCastManager;
import com.quarivex.android.castcompanionlibrary.cast.dialog.custom.CustomMediaRouteChooserDialog;
import com.quarivex.android.provider.CommonProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Casting from the phone and the tablet: the cast device stand-in is listed as "Living Room TV"; an episode
 * playing on the phone is handed to it, followed in the chooser and taken back.
 */
public class CastTest extends QuarivexTestBase {

    /**
     * The episode playing on the phone or tablet goes to the TV, which plays on while the chooser
     * follows it; "This device" takes it back to the device's own player.
     */
    private static void handsEpisodeToDeviceAndTakesItBack() throws Exception {
        // Runs under whatever qualifiers the calling test declares, so the same steps check phone
        // and tablet layouts.
        signIn("jane@example.com", "secret1");
        MainActivity main = openMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.castbutton).getVisibility());
        Activity player = castEpisode();
        VideoCastManager castManager = QuarivexApp.getCastManager();
        // The local player finishes once the episode goes to the TV, and the cast manager reports
        // a connection.
        assertTrue(player.isFinishing());
        assertTrue(castManager.isConnected());
        play(5000);
        assertEquals(LENGTH, castManager.getMediaDuration());
        // After play(5000) the reported position must be within 500 ms of 5000, that is between
        // 4500 and 5500.
        assertEquals(5000, castManager.getCurrentPosition(), 500);

        CustomMediaRouteChooserDialog chooser = openChooser(main);
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.controllers_playing).getVisibility());
        // The chooser shows times as H:MM:SS: 5000 ms reads "0:00:05" and a one-minute length
        // reads "0:01:00".
        assertEquals("0:00:05", text(chooser.findViewById(R.id.startText)));
        assertEquals("0:01:00", text(chooser.findViewById(R.id.endText)));
        // Clears the activities recorded as started so far, so the intent read after the pick is
        // the one the pick started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // "This device" is matched through the default route in pick(), not through its displayed
        // name.
        pick(chooser.findViewById(R.id.media_route_list), "This device");

        Intent back = nextStarted();
        assertEquals(activity("VideoPlayerActivity"), back.getComponent().getClassName());
        assertEquals("BB101", back.getStringExtra("sku"));
        assertEquals("English", back.getStringExtra("language"));
        assertEquals("watchurlandroid", back.getStringExtra("action"));
        // The player is restarted at the position the TV reached, again within 500 ms of 5000,
        // with the same episode extras it was cast with.
        assertEquals(5000, back.getLongExtra("currentposition", 0), 500);
        assertFalse(castManager.isConnected());
    }

    @Test
    public void handsEpisodeToDeviceAndTakesItBackOnPhone() throws Exception {
        handsEpisodeToDeviceAndTakesItBack();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void handsEpisodeToDeviceAndTakesItBackOnTablet() throws Exception {
        // The sw600dp qualifier selects the tablet resources for the same steps.
        handsEpisodeToDeviceAndTakesItBack();
    }

    @Test
    public void disconnectSavesCastWatchLog() throws Exception {
        // The log is checked after a 30-second play of the one-minute episode, then a disconnect
        // from the chooser.
        signIn("jane@example.com", "secret1");
        MainActivity main = openMain();
        castEpisode();
        play(30000);
        openChooser(main).findViewById(R.id.bt_disconnect_device).performClick();
        settle();

        assertFalse(QuarivexApp.getCastManager().isConnected());
        // The newest log is taken as the last element of the stored array.
        JSONArray logs = new JSONArray(CommonProvider.getInstance().WatchLogs());
        JSONObject log = logs.getJSONObject(logs.length() - 1);
        assertEquals("BB101", log.getString("sku"));
        assertEquals("androidPhoneChromeCast", log.getString("device"));
        // 30 seconds played out of a 60-second episode gives 50 percent, checked to within 1.
        assertEquals("30", log.getString("truetime_play"));
        assertEquals("0:01:00", log.getString("duration"));
        assertEquals(50, log.getDouble("percent_play"), 1);
    }

    /** Plays an episode on the phone and picks the TV in the player's cast button. */
    private static Activity castEpisode() throws Exception {
        // The player class is loaded by name and must be an Activity subclass, or asSubclass
        // throws.
        Class<? extends Activity> type = Class.forName(activity("VideoPlayerActivity")).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("sku", "BB101").putExtra("language", "English").putExtra("action", "watchurlandroid");
        Activity player = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        // The first route button found depth-first in the player's view tree is pressed, which
        // opens the library's route chooser.
        routeButton(player.getWindow().getDecorView()).performClick();
        // the chooser refreshes its list at most every 300 ms
        play(1000);
        // This list belongs to the library chooser opened from the player, while openChooser()
        // returns the app's custom chooser from the main screen.
        pick(ShadowDialog.getLatestDialog().findViewById(androidx.mediarouter.R.id.mr_chooser_list), "Living Room TV");
        return player;
    }

    /**
     * Assumes the dialog shown last is the one the cast button opened; any other dialog type makes
     * the cast throw.
     */
    private static CustomMediaRouteChooserDialog openChooser(MainActivity main) throws Exception {
        main.findViewById(R.id.castbutton).performClick();
        settle();
        return (CustomMediaRouteChooserDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the first row whose route matches and settles; an unmatched name fails the test with
     * an AssertionError.
     */
    private static void pick(ListView routes, String name) throws Exception {
        for (int i = 0; i < routes.getCount(); i++) {
            MediaRouter.RouteInfo route = (MediaRouter.RouteInfo) routes.getItemAtPosition(i);
            // && binds tighter than ||, so a row matches on its exact name, or, for "This device"
            // only, by being the default route.
            if (route.getName().equals(name) || route.isDefault() && name.equals("This device")) {
                // The row view is taken by child index, and the position and id passed are both
                // the row index.
                routes.performItemClick(routes.getChildAt(i), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no route " + name);
    }

    /**
     * Depth-first search that returns the first MediaRouteButton, checking the view itself before
     * its children; null when the tree has none.
     */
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
}
