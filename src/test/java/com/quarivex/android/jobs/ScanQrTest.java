/*
 * Exercises the Scan QR Code screen reached from the account menu. It feeds barcodes through
 * CameraSource.detect and checks the scanqrcode request, the server's paired map and the dialog
 * shown. Camera permission is granted per test through the application shadow, so the one test
 * that skips the grant sees the permissions dialog. Each case calls scanner first, because scanner
 * opens the screen and creates the camera surface before any detection.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.Barcode;
import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.server.QuarivexServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Scan QR Code: the TV log-in through the camera. */
public class ScanQrTest extends QuarivexTestBase {

    /** Opens the scanner from the account menu and lets its camera surface appear, as the window does. */
    private static MainActivity scanner() throws Exception {
        MainActivity main = openMain();
        tap(main, R.id.mn_myaccount);
        tap(main.findViewById(R.id.listItem), "Scan QR Code");
        SurfaceView surface = main.findViewById(R.id.camera_view);
        // Every callback registered on the fake holder is called, so each listener on the surface
        // sees the creation.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        settle();
        return main;
    }

    /** The camera sees a code. */
    private static void detect(String value) throws Exception {
        Barcode code = new Barcode();
        code.displayValue = value;
        // settle follows each detection so the assertions see its outcome.
        CameraSource.detect(code);
        settle();
    }

    @Test
    public void withoutCameraPermissionTheSettingsDialog() throws Exception {
        signIn("jane@example.com", "secret1");
        MainActivity main = scanner();
        assertEquals("Grant permissions", text(dialog().findViewById(R.id.title)));
        tap(dialog(), R.id.dialogButtonOK);
        // OK leads to the app's details page in system settings, where the permission can be
        // granted.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());

        // A second visit checks the other button: NO returns to MyAccountFragment.
        main = scanner();
        tap(dialog(), R.id.dialogButtonNO);
        assertEquals(screen("MyAccountFragment"), shown(main).getClass().getName());
    }

    @Test
    public void detectedCodeLogsTheTvIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signIn("jane@example.com", "secret1");
        MainActivity main = scanner();
        detect("TVPAIR-4821");

        assertEquals("TVPAIR-4821", QuarivexServer.received("scanqrcode").params.get("qrcode"));
        // The server's paired map links the scanned value to account 1001.
        assertEquals(1001, QuarivexServer.state().getJSONObject("paired").getInt("TVPAIR-4821"));
        assertEquals("TV log in successfull!", text(dialog().findViewById(R.id.title)));
        tap(dialog(), R.id.dialogButtonOK);
        assertEquals(screen("MyAccountFragment"), shown(main).getClass().getName());
    }

    @Test
    public void leavingBeforeTheAnswerShowsNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signIn("jane@example.com", "secret1");
        MainActivity main = scanner();
        Barcode code = new Barcode();
        code.displayValue = "TVPAIR-4821";
        CameraSource.detect(code);
        // No settle comes before leaving, so the user is gone while the answer is pending; the
        // pairing is still stored, but no dialog opens on the screen that was left.
        leave(main);
        settle();

        assertEquals(1001, QuarivexServer.state().getJSONObject("paired").getInt("TVPAIR-4821"));
        assertNull(dialog());
        assertEquals(screen("FeatureFragment"), shown(main).getClass().getName());
    }

    @Test
    public void aRefusedQrCodeStopsTheScan() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signIn("jane@example.com", "secret1");
        MainActivity main = scanner();
        // The server refuses this first value; the checks that follow expect the refused value on
        // record, no dialog, and the scanner still shown after a second detection.
        detect("TVPAIR-0000");
        detect("TVPAIR-4821");

        assertEquals("TVPAIR-0000", QuarivexServer.received("scanqrcode").params.get("qrcode"));
        assertEquals(2, QuarivexServer.state().getJSONArray("qrcodes").length());
        assertNull(dialog());
        assertEquals(screen("ScanQrCodeFragment"), shown(main).getClass().getName());
    }
}
