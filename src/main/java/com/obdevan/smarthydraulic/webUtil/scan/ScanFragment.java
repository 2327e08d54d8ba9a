/*
 * Holds the activity-result launcher for ScanQrActivity and the callback of the one scan in
 * progress. onCreate registers the launcher, which must happen before the fragment starts.
 * startScan stores the callback and then launches the scan. The result handler turns the
 * scan_result extra into a JSON object, or into null on cancel, a missing value or an error, and
 * then clears the callback.
 */
package com.obdevan.smarthydraulic.webUtil.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.obdevan.smarthydraulic.ui.ScanQrActivity;
import com.obdevan.smarthydraulic.webUtil.webview.NativeTransitionLauncher;

import org.json.JSONObject;

public class ScanFragment extends Fragment {

    private ActivityResultLauncher<Intent> scanLauncher;
    /**
     * Only one callback is held: a second startScan before a result arrives replaces the first,
     * and the first is never answered.
     */
    private ScanApi.ResultCallback currentCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its pending callback, across configuration changes while the
        // scan activity is open.
        setRetainInstance(true);
        scanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            try {
                // A result with no pending callback is dropped.
                if (currentCallback == null) return;
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    String value = result.getData().getStringExtra("scan_result");
                    if (value != null) {
                        JSONObject json = new JSONObject();
                        // For example, a scanned value ABC123 reaches the page as
                        // {"result":"ABC123"}.
                        json.put("result", value);
                        currentCallback.onResult(json.toString());
                    } else {
                        currentCallback.onResult(null);
                    }
                } else {
                    currentCallback.onResult(null);
                }
            } catch (Exception e) {
                if (currentCallback != null) currentCallback.onResult(null);
            } finally {
                // Cleared even after an exception, so a stray later result finds no callback and
                // is ignored.
                currentCallback = null;
            }
        });
    }

    public void startScan(ScanApi.ResultCallback callback) {
        // Set before launching so the result handler can find it.
        currentCallback = callback;
        Intent intent = new Intent(requireContext(), ScanQrActivity.class);
        NativeTransitionLauncher.launch(requireContext(), scanLauncher, intent, NativeTransitionLauncher.Source.SCAN);
    }
}
