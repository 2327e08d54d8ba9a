/*
 * Scans one QR code with the camera and returns its text to the caller in the scan_result extra
 * with RESULT_OK. Back, a refused camera permission or a camera that cannot be opened end with
 * RESULT_CANCELED and no extra. The flashlight button switches the torch on and off.
 */
package com.obdevan.smarthydraulic.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.obdevan.smarthydraulic.databinding.ActivityScanQrBinding;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * As the scanner view's Delegate, this activity receives decoded text in onScanQRCodeSuccess and
 * camera failures in onScanQRCodeOpenCameraError.
 */
public class ScanQrActivity extends AppCompatActivity implements QRCodeView.Delegate {
    public static final String EXTRA_SCAN_RESULT = "scan_result";

    private ActivityScanQrBinding binding;
    /**
     * The torch state is tracked here because the button only toggles it. onStop clears the flag
     * along with stopCamera, so the first press after a restart opens the torch.
     */
    private boolean flashlightOn;

    /**
     * The launcher is registered in a field initializer, which runs before onCreate, because the
     * Activity Result API needs registration before the activity is started.
     */
    private final ActivityResultLauncher<String> cameraPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), granted -> {
                if (granted) {
                    startScan();
                } else {
                    Toast.makeText(this, "需要相机权限才能扫码", Toast.LENGTH_SHORT).show();
                    cancel();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityScanQrBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.zxingview.setDelegate(this);
        // Each press does the opposite of the current flag and then flips it.
        binding.btnFlashlight.setOnClickListener(v -> {
            if (flashlightOn) {
                binding.zxingview.closeFlashlight();
            } else {
                binding.zxingview.openFlashlight();
            }
            flashlightOn = !flashlightOn;
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check runs on every onStart, so the camera that onStop stopped opens again, and a
        // permission withdrawn meanwhile is asked for again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            // The answer arrives in cameraPermissionLauncher: granted starts scanning, and refused
            // cancels.
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    @Override
    protected void onStop() {
        binding.zxingview.stopCamera();
        flashlightOn = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The scanner view's onDestroy runs after onStop has already stopped the camera.
        binding.zxingview.onDestroy();
        super.onDestroy();
    }

    private void startScan() {
        binding.zxingview.startCamera();
        binding.zxingview.startSpotAndShowRect();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // The first decoded result finishes the activity, and the caller reads the text under
        // EXTRA_SCAN_RESULT from the returned Intent.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCAN_RESULT, result));
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        cancel();
    }

    private void cancel() {
        // No data Intent is set, so a caller that gets RESULT_CANCELED receives no extra.
        setResult(RESULT_CANCELED);
        finish();
    }
}
