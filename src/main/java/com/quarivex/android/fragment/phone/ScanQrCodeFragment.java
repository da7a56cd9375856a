/*
 * Scans a QR code with the back camera and sends its text, with the account key, to the server
 * through QrCodeTask. onViewCreated builds a QR-only BarcodeDetector and a CameraSource that feeds
 * it, and starts the camera once the preview surface exists and the camera permission is granted.
 * The detector's processor sends a request guarded by qrcodeData and isQrScan. onComplete stops
 * further scanning, hides the HUD and, on an OK status, confirms the TV login and moves to the
 * account screen. onDetach releases the camera and the detector.
 */
package com.quarivex.android.fragment.phone;

import android.Manifest;
import android.annotation.SuppressLint;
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

    private OProgressHUD progressHUD;
    private FragmentCallback mCallbacks;
    private AccountPreferences accountPref;
    private SurfaceView cameraView;
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    /**
     * Text of the last code sent; it starts empty, and once it holds 6 or more characters it
     * blocks further requests.
     */
    private String qrcodeData;
    /**
     * Cleared by onComplete, so detections after the first reply are ignored.
     */
    private boolean isQrScan;

    public ScanQrCodeFragment() {

    }

    public static ScanQrCodeFragment newInstance(Bundle bundle) {
        ScanQrCodeFragment fragment = new ScanQrCodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        defaultActionBar(getActivity());
        accountPref = new AccountPreferences(requireContext());
        mCallbacks = (FragmentCallback) getActivity();
        qrcodeData = "";
        isQrScan = true;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scanqrcode, container, false);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Activity activity = getActivity();
        cameraView = view.findViewById(R.id.camera_view);
        progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
        // Only QR codes are decoded; other barcode formats are ignored.
        barcodeDetector = new BarcodeDetector.Builder(activity).setBarcodeFormats(Barcode.QR_CODE).build();
        cameraSource = new CameraSource.Builder(activity, barcodeDetector).setFacing(CameraSource.CAMERA_FACING_BACK)
                .setAutoFocusEnabled(true)
                .setRequestedPreviewSize(1600, 1024).build();

        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        new QuarivexDialogBuilder(requireActivity()).setTitle("Grant permissions")
                                .setSubtitle("You need to grant Quarivex Video permissions to continue using this feature. Click Open Setting, then tab Permission and turn ON relevant features.")
                                .setBoldPositiveLabel(true).setCancelable(false).setPositiveListener("Open Settings", new QuarivexDialogClickListener() {
                                    @Override
                                    public void onClick(QuarivexDialog dialog) {
                                        // Opens the system details page for the named package,
                                        // where its permissions can be switched on.
                                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.quarivex.android")));
                                        dialog.dismiss();
                                    }
                                }).setNegativeListener("Close", new QuarivexDialogClickListener() {
                                    @Override
                                    public void onClick(QuarivexDialog dialog) {
                                        dialog.dismiss();

                                        mCallbacks.onEventAction("com.quarivex.android.fragment.phone.MyAccountFragment", null);
                                    }
                                }).build().show();
                    } else {
                        cameraSource.start(cameraView.getHolder());
                    }
                } catch (IOException e) {
                    // A failure to start the camera is only logged.
                    Log.e("CAMERA SOURCE", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the camera when the preview surface goes away; the camera is released
                // later, in onDetach.
                cameraSource.stop();
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {

            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                if (isQrScan) {
                    SparseArray<Barcode> qrcodes = detections.getDetectedItems();

                    if (qrcodes.size() != 0) {
                        // The first decoded code is sent: qrcodeData starts as "", length 0, so
                        // the check passes. After an 8-character code such as "AB12CD34" is
                        // stored, later frames send nothing. A code shorter than 6 characters
                        // would be sent again on the next frame.
                        if (qrcodeData.length() < 6) {
                            qrcodeData = qrcodes.valueAt(0).displayValue;
                            HashMap<String, String> paramSQL = new HashMap<>();
                            paramSQL.put("qrcode", qrcodeData);
                            paramSQL.put("key", accountPref.getOneKeyValue("key", ""));
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressHUD.show();
                                }
                            });
                            // The task reports back to onComplete on this fragment.
                            QrCodeTask task = new QrCodeTask(paramSQL, getContext(), ScanQrCodeFragment.this);
                            task.execute();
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
        // The camera and detector are released along with the callback reference.
        cameraSource.release();
        barcodeDetector.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onComplete(HashMap<String, String> results) {
        // Scanning stops on any reply, whether or not the login succeeded.
        isQrScan = false;
        progressHUD.dismiss();
        // The status key must be present and equal to "OK", and the screen still shown.
        // Objects.equals also handles a null value.
        if (isAdded() && results.containsKey("status") && Objects.equals(results.get("status"), "OK")) {
            new QuarivexDialogBuilder(requireActivity()).setTitle("TV log in successfull!")
                    .setSubtitle("You are almost done setting up Quarivex Video on your TV! To proceed, please login to your Quarivex Video account.")
                    .setBoldPositiveLabel(false).setCancelable(false).setPositiveListener("OK", new QuarivexDialogClickListener() {
                        @Override
                        public void onClick(QuarivexDialog dialog) {
                            dialog.dismiss();
                            // Moves to the account screen so the user can log in and finish the TV
                            // setup.
                            mCallbacks.onEventNavigationAction(getResources().getString(R.string.phone_fragment_myaccount), R.id.mn_myaccount);
                        }
                    }).build().show();


        }
    }

}
