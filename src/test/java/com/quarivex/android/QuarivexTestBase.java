package com.quarivex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.android.tasks.CommonTask;
import com.quarivex.android.tasks.SignInTask;
import com.quarivex.server.QuarivexServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the Robolectric tests: the server stand-in (started once, back to its seed before each
 * test, reached through the quarivex.api property), settle(), which runs the main looper until
 * the app's background work is done, and the steps the job tests share: signing in as the login
 * screen does, the phone or tablet screens, and what the user taps and sees.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class QuarivexTestBase {

    /** How long every video lasts, on the device and on the cast device. */
    protected static final int LENGTH = 60000;

    protected static String api;

    @Before
    public void startServer() throws Exception {
        api = QuarivexServer.start();
        System.setProperty("quarivex.api", api);
        QuarivexServer.reset();
        // each test is a fresh process: the preference caches start empty
        for (String name : new String[]{"SID", "countryCode"}) {
            Field field = SettingsPreferences.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("SID") ? "" : null);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
    }

    /**
     * Runs the main looper until, for five checks in a row, nothing is due on it and no other
     * thread runs, waits for a lock in, or sleeps in app, server or Glide code; 20 s at most.
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy() ? 0 : quiet + 1;
        }
    }

    private static boolean busy() {
        if (!shadowOf(Looper.getMainLooper()).isIdle()) return true;
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] frames = thread.getValue();
            Thread.State state = thread.getKey().getState();
            if (thread.getKey() == Thread.currentThread() || frames.length == 0 || state == Thread.State.WAITING
                    || state == Thread.State.TIMED_WAITING && !frames[0].getMethodName().startsWith("sleep")) {
                continue;
            }
            for (StackTraceElement frame : frames) {
                if (frame.getClassName().startsWith("com.quarivex.") || frame.getClassName().startsWith("com.bumptech.glide.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets the clock run, as playback does. */
    protected static void play(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    protected static boolean tablet() {
        return RuntimeEnvironment.getApplication().getResources().getBoolean(R.bool.isTablet);
    }

    /** The class name of the phone's or the tablet's activity of this name. */
    protected static String activity(String name) {
        return "com.quarivex.android.activity." + (tablet() ? "tablet." : "phone.") + name;
    }

    /** The class name of the phone's or the tablet's screen (fragment) of this name. */
    protected static String screen(String name) {
        return "com.quarivex.android.fragment." + (tablet() ? "tablet." : "phone.") + name;
    }

    /** The app starts: FlagsActivity loads languages, ages and brands and routes on. */
    protected static void launchApp() throws InterruptedException {
        Robolectric.buildActivity(FlagsActivity.class).setup();
        settle();
    }

    /** The login screen's work: the filters task, then the email login storing account and brands. */
    protected static void signIn(String email, String password) throws InterruptedException {
        new CommonTask(QuarivexApp.getInstance(), null).execute();
        settle();
        new SignInTask(map("username", email, "password", password), QuarivexApp.getInstance(), null).execute();
        settle();
    }

    /** The phone's or the tablet's activity of this name, started and settled. */
    protected static Activity start(String name) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(activity(name)).asSubclass(Activity.class)).setup().get();
        settle();
        return activity;
    }

    /** The phone MainActivity, or the tablet one under sw600dp, once it has settled. */
    protected static MainActivity openMain() throws InterruptedException {
        Class<? extends MainActivity> type = tablet() ? com.quarivex.android.activity.tablet.MainActivity.class : MainActivity.class;
        MainActivity main = Robolectric.buildActivity(type).setup().get();
        settle();
        return main;
    }

    /** The activity the app started last, created and resumed as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launchNext() throws Exception {
        Intent intent = nextStarted();
        T activity = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        settle();
        return activity;
    }

    /** The next activity intent the app started (screen, player, browser), or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The class name of the next activity started (for a browser, the page), or null. */
    protected static String next() {
        Intent intent = nextStarted();
        return intent == null ? null : intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getClassName();
    }

    /** Goes to Featured at once, before what the screen started can report back. */
    protected static void leave(MainActivity main) {
        main.findViewById(R.id.mn_featured).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
    }

    /** The fragment on screen. */
    protected static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    protected static void tap(Dialog dialog, int id) throws InterruptedException {
        dialog.findViewById(id).performClick();
        settle();
    }

    /** Taps the visible view showing this text: its nearest clickable parent, or its row in a list. */
    protected static void tap(View root, String text) throws InterruptedException {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** The first visible view under root showing this text, trimmed, or null. */
    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible texts under a view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Taps an entry of the popup last opened (language pickers). */
    protected static void tapPopup(String text) throws InterruptedException {
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }

    /** Taps the grid's item at this position, as a touch on its cell does. */
    protected static void tapItem(AdapterView<?> grid, int position) throws InterruptedException {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, grid.getAdapter().getItemId(position));
        settle();
    }

    /** Opens the brand at this position of the Featured grid (0: Bouncy Bears, 1: Counting Cats). */
    protected static View openFeatured(MainActivity main, int position) throws InterruptedException {
        tapItem(shown(main).requireView().findViewById(R.id.grdviewbrand), position);
        return shown(main).requireView();
    }

    /** One value of each item a list or grid shows, in order, whether scrolled into view or not. */
    protected static List<String> items(AdapterView<?> list, String key) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Map) values.add(String.valueOf(((Map<?, ?>) item).get(key)));
        }
        return values;
    }

    /** The brandsId of each brand a grid shows, in order (the cells padding the last row left out). */
    protected static List<String> brands(AdapterView<?> grid) {
        return items(grid, "brandsId");
    }

    /** The dialog on screen, or null. */
    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The message of the dialog on screen (the app's dialogs show it in R.id.message), or null. */
    protected static String message() {
        return dialog() == null ? null : text(dialog().findViewById(R.id.message));
    }

    /** The text of the last toast (the app's Toasty view), or null. */
    protected static String toast() {
        return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text));
    }

    /** The device loses its network: none is connected, and the server is out of reach. */
    protected static void offline() {
        System.setProperty("quarivex.api", "http://127.0.0.1:1/");
        ShadowConnectivityManager networks = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            networks.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        networks.setActiveNetworkInfo(null);
    }

    /** A value the app stored for the account. */
    protected static String account(String key) {
        return new AccountPreferences(RuntimeEnvironment.getApplication()).getOneKeyValue(key);
    }

    /** The server's item of this list (accounts, brands, products) whose field has this value. */
    protected static JSONObject serverItem(String list, String field, String value) throws Exception {
        JSONArray items = QuarivexServer.state().getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(field).equals(value)) return items.getJSONObject(i);
        }
        throw new AssertionError("no " + value + " in " + list);
    }

    /**
     * Makes an account paid on the server stand-in, which never sells a plan or an episode: a premium
     * plan until this date (null keeps its plan) and these bought episodes. Tests alone call this.
     */
    protected static void paid(String email, String premiumUntil, String... skus) throws Exception {
        JSONObject account = serverItem("accounts", "email", email);
        if (premiumUntil != null) account.put("plan", "premium").put("premium_until", premiumUntil);
        for (String sku : skus) account.getJSONArray("purchased").put(sku);
    }

    protected static long count(String sql) {
        return DatabaseUtils.longForQuery(CommonProvider.getInstance().getDatabaseHelper(), sql, null);
    }

    protected static HashMap<String, String> map(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }
}
