/*
 * Binds the scanqrcode layout: a RelativeLayout root holding a SurfaceView and a QrCodeFinderView
 * from the app's ui package. inflate builds the tree and bind resolves both children by id. If
 * either is missing, bind throws a NullPointerException naming the first one.
 */
package com.quarivex.android.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivex.android.R;
import com.quarivex.android.ui.QrCodeFinderView;

public final class ScanqrcodeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SurfaceView cameraView;

    /**
     * Declared as the app's own QrCodeFinderView, so the view found under qr_code_view_finder must
     * be that class or a subclass. Otherwise the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final QrCodeFinderView qrCodeViewFinder;

    private ScanqrcodeBinding(@NonNull RelativeLayout rootView, @NonNull SurfaceView cameraView,
            @NonNull QrCodeFinderView qrCodeViewFinder) {
        this.rootView = rootView;
        this.cameraView = cameraView;
        this.qrCodeViewFinder = qrCodeViewFinder;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScanqrcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScanqrcodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.scanqrcode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScanqrcodeBinding bind(@NonNull View rootView) {
        int id;
        // The camera view is checked first, so if both children are missing the error names
        // camera_view.
        missingId: {
            id = R.id.camera_view;
            SurfaceView cameraView = ViewBindings.findChildViewById(rootView, id);
            if (cameraView == null) {
                break missingId;
            }

            id = R.id.qr_code_view_finder;
            QrCodeFinderView qrCodeViewFinder = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeViewFinder == null) {
                break missingId;
            }

            // The root must be a RelativeLayout for this cast to succeed.
            return new ScanqrcodeBinding((RelativeLayout) rootView, cameraView, qrCodeViewFinder);
        }
        // id still holds the lookup that broke out of the block, resolved to its resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
