/*
 * Checks that every generated binding class compiled beside FlagsBinding can inflate its layout
 * with the app theme, and that the list item layouts have the root type each device's adapters
 * expect. bindAll() lists the binding class files, loads each by name and calls its static
 * inflate(LayoutInflater, ViewGroup, boolean) by reflection; a binding whose layout lacks a
 * required view fails there. The phone and tablet tests run the same pass under different
 * qualifiers, so both resource sets are covered.
 */
package com.quarivex.android.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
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
import java.util.Arrays;

/** Every binding class in the build inflates and binds its layout, on phone and tablet. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * Wrapping the application in AppTheme lets layouts that use theme attributes resolve them
     * during inflation.
     */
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

    private void bindAll() throws Exception {
        // the main classes, not the test classes beside this file
        File dir = new File(FlagsBinding.class.getResource("FlagsBinding.class").toURI()).getParentFile();
        // Names containing "$" are nested classes, not bindings; only names ending in
        // "Binding.class" are kept.
        String[] names = dir.list((d, name) -> name.endsWith("Binding.class") && !name.contains("$"));
        // File.list returns names in no set order, so sorting makes the bindings run, and fail, in
        // a repeatable order.
        Arrays.sort(names);
        for (String name : names) {
            Class<?> binding = Class.forName("com.quarivex.android.databinding."
                    + name.substring(0, name.length() - ".class".length()));
            ViewBinding bound = (ViewBinding) binding
                    .getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class, boolean.class)
                    .invoke(null, LayoutInflater.from(context), new FrameLayout(context), false);
            // The class file name is the failure message, so a null root names the binding that
            // produced it.
            assertNotNull(name, bound.getRoot());
        }
    }

    private View inflate(int layout) {
        // Inflated like the bindings, so the root's type is what an adapter would receive.
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }
}
