package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.Barcode;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.server.QuarivexServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Scan QR Code: the TV log-in through the camera. */
public class ScanQrTest extends AccountBase {

    /** Opens the scanner and lets its camera surface appear, as the window does. */
    static MainActivity scanner() throws Exception {
        MainActivity main = myAccount();
        tapRow(main, "Scan QR Code");
        SurfaceView surface = main.findViewById(R.id.camera_view);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        settle();
        return main;
    }

    @Test
    public void withoutCameraPermissionTheSettingsDialog() throws Exception {
        login("jane@example.com", "secret1");
        MainActivity main = scanner();
        assertEquals("Grant permissions", dialogText(R.id.title));
        tap(dialog(), R.id.dialogButtonOK);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());

        main = scanner();
        tap(dialog(), R.id.dialogButtonNO);
        assertEquals(screen("MyAccountFragment"), shown(main).getClass().getName());
    }

    @Test
    public void detectedCodeLogsTheTvIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        login("jane@example.com", "secret1");
        MainActivity main = scanner();
        Barcode code = new Barcode();
        code.displayValue = "TVPAIR-4821";
        CameraSource.detect(code);
        settle();

        assertEquals("TVPAIR-4821", QuarivexServer.received("scanqrcode").params.get("qrcode"));
        assertEquals(1001, QuarivexServer.state().getJSONObject("paired").getInt("TVPAIR-4821"));
        assertEquals("TV log in successfull!", dialogText(R.id.title));
        tap(dialog(), R.id.dialogButtonOK);
        assertEquals(screen("MyAccountFragment"), shown(main).getClass().getName());
    }
}
