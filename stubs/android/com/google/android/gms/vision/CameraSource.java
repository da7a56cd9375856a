// Stand-in for com.google.android.gms.vision.CameraSource (Play services Vision over a camera device).
// The camera delivers no frames by itself: while one is started, detect(...) is what it sees, handed
// to its detector and from there to the detector's processor, on the caller's thread.
package com.google.android.gms.vision;

import android.content.Context;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {
    public static final int CAMERA_FACING_BACK = 0;

    private static CameraSource started;

    private final Detector<?> detector;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        started = this;
        return this;
    }

    public void stop() {
        if (started == this) {
            started = null;
        }
    }

    public void release() {
        stop();
    }

    /** The started camera sees the given items (e.g. Barcodes) in one frame; false when none is started. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean detect(Object... items) {
        CameraSource camera = started;
        if (camera == null) {
            return false;
        }
        SparseArray detected = new SparseArray<>();
        for (int i = 0; i < items.length; i++) {
            detected.put(i, items[i]);
        }
        ((Detector) camera.detector).receiveDetections(detected);
        return true;
    }

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setFacing(int facing) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}
