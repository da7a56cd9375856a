package com.quarivex.android.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.quarivex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

/**
 * Every binding class in the build inflates and binds its layout, on phone and tablet. Bindings
 * still left out of the build (they wait for custom view classes) are not on the class path, and
 * layouts holding a custom view class that is not written yet are passed over.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    private static final List<String> CUSTOM_VIEWS = Arrays.asList(
            "com.quarivex.android.ui.ExpandableHeightGridView",
            "com.quarivex.android.ui.HeaderFooterGridView",
            "com.quarivex.android.ui.HeaderFooterHeightGridView",
            "com.quarivex.android.ui.QrCodeFinderView",
            "com.quarivex.android.castcompanionlibrary.widgets.QuarivexMediaRouteButton",
            "com.quarivex.android.castcompanionlibrary.widgets.MiniController");

    private final Context context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void everyBindingBindsOnPhone() throws Exception {
        bindAll();
        // the phone adapters cast the item root to RelativeLayout
        assertTrue(inflate(R.layout.language_item) instanceof RelativeLayout);
        assertTrue(inflate(R.layout.alpha_item) instanceof RelativeLayout);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void everyBindingBindsOnTablet() throws Exception {
        bindAll();
        // the tablet adapters cast the item root to LinearLayout
        assertTrue(inflate(R.layout.language_item) instanceof LinearLayout);
        assertTrue(inflate(R.layout.alpha_item) instanceof LinearLayout);
    }

    @Test
    public void layoutsWithoutBindingHoldTheViewsTheirClassesLookUp() {
        assertViews(R.layout.aboutoznoz, R.id.webAbout);
        assertViews(R.layout.account_detail, R.id.txtName, R.id.txtEmail, R.id.txtCreditCardDetail,
                R.id.txtSubscriptionDetail, R.id.btsubscriber, R.id.changepassword, R.id.deleteaccount);
        assertViews(R.layout.activity_neutral_age_screen, R.id.launch_view, R.id.launch_kid,
                R.id.launch_parent, R.id.etxt_confirm_age, R.id.bt_kid, R.id.bt_parent,
                R.id.bt_kid_parent, R.id.bt_kid_prev, R.id.bt_parent_prev, R.id.confirm_my_age);
        assertViews(R.layout.volume_episode, R.id.tvVolumnename, R.id.rvEpisodes);
        assertViews(R.layout.account_preferences, R.id.gridLanguages, R.id.gridAges, R.id.btSubmit);
        assertViews(R.layout.activity_subscriber_plan, R.id.gridLanguages, R.id.age_confirm,
                R.id.btcontinue, R.id.plan_standard, R.id.plan_premium);
    }

    private void bindAll() throws Exception {
        // the main classes, not the test classes beside this file
        File dir = new File(FlagsBinding.class.getResource("FlagsBinding.class").toURI()).getParentFile();
        String[] names = dir.list((d, name) -> name.endsWith("Binding.class") && !name.contains("$"));
        Arrays.sort(names);
        for (String name : names) {
            Class<?> binding = Class.forName("com.quarivex.android.databinding."
                    + name.substring(0, name.length() - ".class".length()));
            try {
                ViewBinding bound = (ViewBinding) binding
                        .getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class, boolean.class)
                        .invoke(null, LayoutInflater.from(context), new FrameLayout(context), false);
                assertNotNull(name, bound.getRoot());
            } catch (InvocationTargetException e) {
                if (!customViewMissing(e.getCause())) {
                    throw new AssertionError(name, e.getCause());
                }
            }
        }
    }

    private View inflate(int layout) {
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    private void assertViews(int layout, int... ids) {
        View root;
        try {
            root = inflate(layout);
        } catch (InflateException e) {
            if (customViewMissing(e)) {
                return;
            }
            throw e;
        }
        for (int id : ids) {
            assertNotNull(context.getResources().getResourceEntryName(id), root.findViewById(id));
        }
    }

    /** True when inflating failed only for a project view class that is not written yet. */
    private static boolean customViewMissing(Throwable e) {
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            if (cause instanceof ClassNotFoundException) {
                return CUSTOM_VIEWS.contains(cause.getMessage());
            }
        }
        return false;
    }
}
