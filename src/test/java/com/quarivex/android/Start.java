/*
 * Walks the app from FlagsActivity through each activity it starts, printing what is on screen at
 * every step, then renders the last screen to a PNG. The loop in start() takes one intent at a
 * time: it loads the named class, pauses and stops the previous activity, builds and sets up the
 * new one, lets the app settle, and collects visible texts with texts(), adding those of a dialog
 * that is still showing. It then reads the next intent Robolectric recorded as started. The
 * qualifiers are set before the first activity is built, so every screen uses them.
 */
package com.quarivex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README "Start"): mvn -q test -Dtest=Start -Dquarivex.device=phone|tablet.
 * Robolectric does the host's part: the server stand-in runs, FlagsActivity launches with the phone
 * or tablet (sw600dp) qualifiers, each activity the app starts is launched in turn once the app has
 * settled, its visible texts are printed, and the last screen is saved as target/start-<device>.png.
 * The normal test run leaves this class out (surefire excludes).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends QuarivexTestBase {

    @Test
    public void start() throws Exception {
        // Any value other than "tablet" runs with the default qualifiers, but the value still
        // names the saved file.
        String device = System.getProperty("quarivex.device", "phone");
        if (device.equals("tablet")) {
            // The leading "+" adds these qualifiers to the current ones instead of replacing them:
            // a 1024 by 600 landscape screen with a smallest width of 600dp.
            RuntimeEnvironment.setQualifiers("+sw600dp-w1024dp-h600dp-land");
        }
        System.out.println("Server stand-in at " + api + ", device " + device);
        // The first activity is named by a string, so a missing class is reported inside the loop
        // instead of failing compilation.
        Intent next = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.quarivex.android.FlagsActivity");
        ActivityController<? extends Activity> current = null;
        // The walk ends when nothing new was started (next is null) or after 10 screens, which
        // stops an app that keeps starting activities.
        for (int step = 0; next != null && step < 10; step++) {
            Class<? extends Activity> type;
            try {
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("Not in the build yet: " + next.getComponent().getClassName());
                break;
            }
            // An activity that already finished is not paused or stopped again; otherwise it is
            // moved to the background as the new one comes up.
            if (current != null && !current.get().isFinishing()) {
                current.pause().stop();
            }
            // setup() takes the activity through create, start, resume and becoming visible, so
            // its views are attached before their texts are read.
            current = Robolectric.buildActivity(type, next).setup();
            settle();
            Activity activity = current.get();
            List<String> texts = new ArrayList<>();
            texts(activity.getWindow().getDecorView(), texts);
            // The latest dialog can belong to an earlier screen, so only one that is still showing
            // is added to this screen's line.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                texts.add("dialog:");
                texts(dialog.getWindow().getDecorView(), texts);
            }
            System.out.println(type.getName() + (activity.isFinishing() ? " (finished)" : "") + "\n    " + String.join(" | ", texts));
            // Each call removes one intent from the recorded queue, so a screen that starts two
            // activities has its second one visited on a later step.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (current != null) {
            View root = current.get().getWindow().getDecorView();
            // Math.max(1, ...) keeps both sizes at least 1, because createBitmap rejects a zero
            // width or height when the root was never laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, which for a Maven run is the project
            // root.
            File file = new File("target", "start-" + device + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved as " + file.getPath());
        }
    }

    /**
     * Depth-first and in child order, adding each non-blank trimmed TextView text; isShown() is
     * false when the view or any ancestor is hidden, so that whole branch is skipped. Edit fields
     * are TextViews, so typed text is listed too.
     */
    private static void texts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
