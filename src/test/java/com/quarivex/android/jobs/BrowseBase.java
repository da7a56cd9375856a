package com.quarivex.android.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivex.android.QuarivexApp;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.tasks.CommonTask;
import com.quarivex.android.tasks.SignInTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the browsing job tests: logs in as the app does (filters, then the email login), opens
 * the phone or tablet MainActivity, and finds and taps what the user sees.
 */
public abstract class BrowseBase extends QuarivexTestBase {

    /** The login screen's work: the filters task, then the email login storing account and brands. */
    static void login(String email, String password) throws Exception {
        new CommonTask(QuarivexApp.getInstance(), null).execute();
        settle();
        HashMap<String, String> params = new HashMap<>();
        params.put("username", email);
        params.put("password", password);
        new SignInTask(params, QuarivexApp.getInstance(), null).execute();
        settle();
    }

    /** The phone MainActivity, or the tablet one under sw600dp, once it has settled. */
    static MainActivity main() throws Exception {
        Class<? extends MainActivity> type = RuntimeEnvironment.getApplication().getResources().getBoolean(R.bool.isTablet)
                ? com.quarivex.android.activity.tablet.MainActivity.class : MainActivity.class;
        MainActivity activity = Robolectric.buildActivity(type).setup().get();
        settle();
        return activity;
    }

    /** The fragment on screen. */
    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /** The visible texts under a view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps the visible view showing this text (or its nearest clickable parent). */
    static void tap(View root, String text) throws Exception {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    private static View find(View view, String text) {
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

    /** Taps an entry of the popup last opened (language pickers). */
    static void tapPopup(String text) throws Exception {
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }

    /** The texts of the dialog on screen, or an empty list. */
    static List<String> dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : new ArrayList<>();
    }

    /** The brandsId of each brand a grid shows, in order (footer cells left out). */
    static List<String> brands(AdapterView<?> grid) {
        return items(grid, "brandsId");
    }

    /** One value of each item a list or grid shows, in order, whether scrolled into view or not. */
    static List<String> items(AdapterView<?> list, String key) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Map) values.add(String.valueOf(((Map<?, ?>) item).get(key)));
        }
        return values;
    }

    /** Taps the grid's item at this position, as a touch on its cell does. */
    static void tapItem(AdapterView<?> grid, int position) throws Exception {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, grid.getAdapter().getItemId(position));
        settle();
    }

    /** Opens the brand at this position of the Featured grid (1: Bouncy Bears, 3: Counting Cats). */
    static View openFeatured(MainActivity main, int position) throws Exception {
        tapItem(shown(main).requireView().findViewById(R.id.grdviewbrand), position);
        return shown(main).requireView();
    }

    /** The list row (RecyclerView or ListView item) that shows this text. */
    static View row(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!(view.getParent() instanceof RecyclerView || view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A finger drags the list up and lets go, so its scrolling comes to rest. */
    static void scroll(AbsListView list) throws Exception {
        long time = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 100, MotionEvent.ACTION_MOVE, x, y - i * (y - 10) / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 1100, MotionEvent.ACTION_UP, x, 10, 0));
        settle();
    }

    /** The next activity intent the app started (player, login, browser), or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The device loses its network. */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setDefaultNetworkActive(false);
    }
}
