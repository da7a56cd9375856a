/*
 * Scans QR codes with the back camera through the Play Services vision barcode detector, previewed
 * in a SurfaceView. It sends the decoded text with the account key to QrCodeTask. The camera
 * starts when the surface is created, and only if CAMERA permission is already granted; otherwise
 * a dialog offers the app settings or goes to My Account. onComplete stops further scanning and,
 * on status "OK", shows a success dialog that leads to My Account. The camera and detector are
 * released in onDetach.
 */
package com.quarivex.android.fragment.tablet;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.quarivex.android.R;
import com.quarivex.android.fragment.FragmentCallback;
import com.quarivex.android.listener.onAsyncListener;
import com.quarivex.android.preferences.AccountPreferences;
import com.quarivex.android.tasks.QrCodeTask;
import com.quarivex.android.ui.odialog.QuarivexDialog;
import com.quarivex.android.ui.odialog.QuarivexDialogBuilder;
import com.quarivex.android.ui.odialog.QuarivexDialogClickListener;
import com.quarivex.android.ui.progresshud.OProgressHUD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

public class ScanQrCodeFragment extends BaseFragment implements onAsyncListener {

    private FragmentCallback mCallbacks;
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    private SurfaceView cameraView;
    private OProgressHUD progressHUD;
    private AccountPreferences accountPref;
    /**
     * Empty until a code is read; holds the last value sent to QrCodeTask.
     */
    private String qrcodeData;
    /**
     * True until onComplete runs; after that, detections are ignored.
     */
    private boolean isQrScan;

    public static ScanQrCodeFragment newInstance(Bundle configuration) {
        ScanQrCodeFragment fragment = new ScanQrCodeFragment();
        fragment.setArguments(configuration);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultActionBar(getActivity());
        accountPref = new AccountPreferences(requireContext());
        // The host activity must implement FragmentCallback, or this cast throws
        // ClassCastException.
        mCallbacks = (FragmentCallback) getActivity();
        qrcodeData = "";
        isQrScan = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scanqrcode, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Activity activity = getActivity();
        cameraView = (SurfaceView) view.findViewById(R.id.camera_view);
        progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
        // The detector is limited to the QR_CODE format, so other barcode types are not reported.
        barcodeDetector = new BarcodeDetector.Builder(activity).setBarcodeFormats(Barcode.QR_CODE).build();
        // Back camera with autofocus and a requested preview size of 1600x1024; the camera picks
        // the nearest size it supports.
        cameraSource = new CameraSource.Builder(activity, barcodeDetector).setFacing(CameraSource.CAMERA_FACING_BACK).setAutoFocusEnabled(true).setRequestedPreviewSize(1600,1024).build();
        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                try {
                    // Permission is checked each time the surface is created. No runtime request
                    // is made here; the user is sent to the app's system settings page.
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                        final QuarivexDialogBuilder quarivexDialogBuilder = new QuarivexDialogBuilder(requireActivity())
                                .setTitle("Grant permissions")
                                .setSubtitle("You need to grant Quarivex Video permissions to continue using this feature. Click Open Setting, then tab Permission and turn ON relevant features.")
                                .setBoldPositiveLabel(true)
                                .setCancelable(false)
                                .setPositiveListener("Open Settings", new QuarivexDialogClickListener() {
                                    @Override
                                    public void onClick(QuarivexDialog view) {

                                                // Opens the system app-details screen for this
                                                // package, where permissions can be turned on.
                                                Intent I=new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.quarivex.android"));
                                                startActivity(I);

                                        view.dismiss();
                                    }
                                }).setNegativeListener("Close", new QuarivexDialogClickListener() {
                                    @Override
                                    public void onClick(QuarivexDialog view) {

                                        view.dismiss();
                                        // Closing without granting the permission leaves the
                                        // scanner for the My Account fragment, with no arguments.
                                        mCallbacks.onEventAction("com.quarivex.android.fragment.tablet.MyAccountFragment", null);
                                    }
                                });
                        quarivexDialogBuilder.build().show();
                        return;
                    }
                    // Frames from the camera feed barcodeDetector, which calls receiveDetections
                    // below. An IOException here is only logged.
                    cameraSource.start(cameraView.getHolder());
                } catch (IOException ie) {
                    Log.e("CAMERA SOURCE", String.valueOf(ie.getMessage()));
                }
            }
            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int i, int i1, int i2) {

            }
            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                // Stops the camera when the preview surface goes away; it restarts in
                // surfaceCreated if the surface comes back.
                cameraSource.stop();
            }
        });
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }
            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // Detections come on the detector's own thread, which is why the spinner below is
                // shown through runOnUiThread.
                if (isQrScan) {
                    final SparseArray<Barcode> qrcodes = detections.getDetectedItems();
                    if (qrcodes.size() != 0) {
                        // Sends only while the stored value is shorter than 6 characters. The
                        // first read always goes through; a 3-character code would let the next
                        // frame send again, while a value of 6 or more stops repeat sends.
                        if (qrcodeData.length() < 6) {
                            // Takes only the first code in the frame when several are seen.
                            qrcodeData = qrcodes.valueAt(0).displayValue;
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("qrcode", qrcodeData);
                            hashMap.put("key", accountPref.getOneKeyValue("key",""));
                            activity.runOnUiThread(()-> progressHUD.show());
                            new QrCodeTask(hashMap, getContext(), ScanQrCodeFragment.this).execute();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
        // Releases the camera and detector when the fragment leaves its activity.
        cameraSource.release();
        barcodeDetector.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onComplete(HashMap<String, String> result) {
        // Scanning is switched off on any result, so a failed code does not trigger a new send
        // from this screen.
        progressHUD.dismiss();
        isQrScan = false;
        if (result.containsKey("status")) {
            // Only status "OK" shows the success dialog and moves to My Account, and only while
            // the screen is still shown. Any other result just closes the spinner.
            if (isAdded() && Objects.equals(result.get("status"), "OK")) {
                new QuarivexDialogBuilder(requireActivity())
                        .setTitle("TV log in successfull!")
                        .setSubtitle("You are almost done setting up Quarivex Video on your TV! To proceed, please login to your Quarivex Video account.")
                        .setBoldPositiveLabel(false)
                        .setCancelable(false)
                        .setPositiveListener("OK", new QuarivexDialogClickListener() {
                            @Override
                            public void onClick(QuarivexDialog view) {
                                view.dismiss();
                                // Navigates through the host using the My Account fragment name
                                // from resources and its menu item id.
                                mCallbacks.onEventNavigationAction(getResources().getString(R.string.tablet_fragment_myaccount), R.id.mn_myaccount);
                            }
                        }).build().show();
            }
        }
    }
}
