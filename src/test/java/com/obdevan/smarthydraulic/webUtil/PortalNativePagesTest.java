/*
 * Exercises bridge jobs that hand off to a native activity or picker and answer the page once a
 * result comes back. Each test calls the bridge and takes the started-for-result intent with
 * nextForResult. It then either drives the target activity built from that intent or supplies an
 * outcome itself. Robolectric does not route results between separately built activities, so each
 * test hands the result to the portal with receiveResult and then reads the script answer. Native
 * graphics mode gives real Bitmap pixels and JPEG compression, which the photo test relies on to
 * compare file sizes.
 */
package com.obdevan.smarthydraulic.webUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obdevan.smarthydraulic.R;
import com.obdevan.smarthydraulic.ui.CameraRecordActivity;
import com.obdevan.smarthydraulic.ui.RtmpStreamActivity;
import com.obdevan.smarthydraulic.ui.ScanQrActivity;
import com.obdevan.smarthydraulic.ui.UiTestSupport;
import com.obdevan.stubserver.AppJobsPaths;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The bridge jobs that open a native page (scan, record, stream) or a picker, with the page's answer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PortalNativePagesTest {

    @Test
    public void scanqrAnswersTheCodeOrCancelled() throws Exception {
        try (PortalPage page = new PortalPage()) {
            // Camera permission is granted first; the test expects the scan page to open rather
            // than a failure answer.
            shadowOf(page.app).grantPermissions(Manifest.permission.CAMERA);
            page.bridge.scanqr("{}", "s1");
            IntentForResult open = nextForResult(page);
            ScanQrActivity scan = Robolectric.buildActivity(ScanQrActivity.class, open.intent).setup().get();
            ZXingView view = scan.findViewById(R.id.zxingview);
            // A 640x480 NV21 frame is 640*480*3/2 = 460800 bytes; all zeros holds no code, so the
            // scanner must stay open.
            view.onPreviewFrame(new byte[640 * 480 * 3 / 2], null);   // a frame with no code in it
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(scan.isFinishing());
            view.onPreviewFrame(qrFrame("PUMP-42", 640, 480), null);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(scan.isFinishing());
            // The scanner's result code and intent are copied by hand into the portal, which then
            // answers the page with the decoded text.
            shadowOf(page.activity).receiveResult(open.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
            assertTrue(page.answer("__handleSuccess('s1'").contains("{\"result\":\"PUMP-42\"}"));

            page.bridge.scanqr("{}", "s2");
            open = nextForResult(page);
            // A cancelled result with no data gives SCAN_CANCELLED for callback s2.
            shadowOf(page.activity).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
            assertTrue(page.answer("__handleFail('s2'").contains("\"code\":\"SCAN_CANCELLED\""));
        }
    }

    @Test
    public void recordedVideoComesBackAsOutputUri() throws Exception {
        try (PortalPage page = new PortalPage()) {
            shadowOf(page.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            // Camera source with mediaType video opens CameraRecordActivity, checked by class name
            // before it is built.
            page.bridge.chooseImg("{\"type\":\"camera\",\"mediaType\":\"video\"}", "v1");
            IntentForResult open = nextForResult(page);
            assertEquals(CameraRecordActivity.class.getName(), open.intent.getComponent().getClassName());
            CameraRecordActivity rec = Robolectric.buildActivity(CameraRecordActivity.class, open.intent).setup().get();
            rec.findViewById(R.id.btnRecord).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The first click starts recording and shows the countdown at 60; the second click
            // stops it, and the activity finishes with RESULT_OK.
            assertEquals("60", ((TextView) rec.findViewById(R.id.tvCountdown)).getText().toString());
            rec.findViewById(R.id.btnRecord).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(rec.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(rec).getResultCode());
            shadowOf(page.activity).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(rec).getResultIntent());
            // The recorded video comes back in the answer as a videoData string.
            assertTrue(page.answer("__handleSuccess('v1'").contains("\"videoData\":\""));
        }
    }

    @Test
    public void pickedImageIsCompressedAndUploaded() throws Exception {
        try (PortalPage page = new PortalPage()) {
            String upload = page.url(AppJobsPaths.UPLOAD_PATH);
            page.bridge.chooseMediaV2("{\"source\":\"album\",\"upload\":{\"fileField\":\"photo\"}}", "m0");
            // An upload block without url is refused at once with INVALID_PARAMS, before any
            // picker starts.
            assertTrue(page.answer("__handleFail('m0'").contains("\"code\":\"INVALID_PARAMS\""));

            page.bridge.chooseMediaV2("{\"source\":\"album\",\"upload\":{\"url\":\"" + upload + "\"}}", "m1");
            shadowOf(page.activity).receiveResult(nextForResult(page).intent, Activity.RESULT_CANCELED, null);
            // A cancelled pick gives MEDIA_EMPTY.
            assertTrue(page.answer("__handleFail('m1'").contains("\"code\":\"MEDIA_EMPTY\""));

            // Random noise compresses poorly, so a 1600x1200 photo at quality 95 is large; the
            // upload is expected to be smaller than this file.
            File photo = noisePhoto(page.app.getCacheDir(), 1600, 1200);
            page.bridge.chooseMediaV2("{\"source\":\"album\",\"mediaType\":\"img\",\"upload\":{\"url\":\"" + upload
                    + "\",\"fileField\":\"photo\",\"formData\":{\"bizId\":42}}}", "m2");
            shadowOf(page.activity).receiveResult(nextForResult(page).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            String js = page.answer("__handleSuccess('m2'");
            // The answer's JSON array is cut out between the first '[' and the last ']', and its
            // first entry describes the stored upload.
            JSONObject stored = new JSONArray(js.substring(js.indexOf('['), js.lastIndexOf(']') + 1)).getJSONObject(0);
            assertEquals("photo", stored.getString("field"));
            // The number 42 in formData arrives at the server as the form string "42".
            assertEquals("42", stored.getJSONObject("form").getString("bizId"));
            AppJobsPaths.StoredFile kept = page.paths.files().get(0);
            // The size the page is told must equal the bytes the upload path stored, and those
            // must be fewer than the picked file's.
            assertEquals(kept.bytes.length, stored.getInt("size"));
            assertTrue(kept.bytes.length < photo.length());
        }
    }

    @Test
    public void openStreamConnectsSwitchesAndStops() throws Exception {
        // A loopback socket on a free port with a backlog of one; it only needs to accept the
        // stream's connection.
        try (PortalPage page = new PortalPage(); ServerSocket rtmp = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // The 10-second accept timeout makes the test fail instead of hanging if no connection
            // comes.
            rtmp.setSoTimeout(10_000);
            System.setProperty(RtmpStreamActivity.STREAM_URL_PROPERTY, "rtmp://127.0.0.1:" + rtmp.getLocalPort() + "/live/test");
            page.bridge.openStream();
            RtmpStreamActivity stream = UiTestSupport.follow(page.activity, RtmpStreamActivity.class);
            SurfaceView preview = stream.findViewById(R.id.openGlView);
            TextView status = stream.findViewById(R.id.tvStreamStatus);
            // Before any surface exists there is no preview to switch, so the switch fails with a
            // toast.
            stream.findViewById(R.id.btnSwitchCamera).performClick();   // no preview yet
            assertEquals("切换摄像头失败", ShadowToast.getTextOfLatestToast());

            // Calling surfaceChanged on every registered callback with a 640x480 size gives the
            // activity its surface, which begins the connection to the socket.
            for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
                cb.surfaceChanged(preview.getHolder(), 0, 640, 480);
            }
            // Accepting and closing one connection is enough for the status to reach the streaming
            // text.
            rtmp.accept().close();
            UiTestSupport.waitUntil(() -> "推流中".equals(status.getText().toString()));
            stream.findViewById(R.id.btnSwitchCamera).performClick();
            // After a successful switch the preview is mirrored horizontally, shown as scaleX -1.
            assertEquals(-1f, preview.getScaleX(), 0f);
            stream.findViewById(R.id.btnStopExit).performClick();
            // Stop sets the disconnected status and finishes the activity.
            UiTestSupport.waitUntil(() -> "已断开".equals(status.getText().toString()));
            assertTrue(stream.isFinishing());
        }
    }

    /**
     * Polls through waitUntil because the picker or page can be started after looper tasks run,
     * not during the bridge call.
     */
    private static IntentForResult nextForResult(PortalPage page) throws InterruptedException {
        IntentForResult[] next = new IntentForResult[1];
        UiTestSupport.waitUntil(() -> (next[0] = shadowOf(page.activity).getNextStartedActivityForResult()) != null);
        return next[0];
    }

    /** An NV21 camera frame showing the QR code of text in its middle. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // A 300x300 module matrix placed in a light frame; set modules are written as 0x10 against
        // the 0xEB background, so they contrast.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xEB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Centred: for 640x480 the code starts at row (480-300)/2 = 90 and column
                // (640-300)/2 = 170 of the first width*height bytes.
                if (code.get(x, y)) frame[(y + (height - 300) / 2) * width + x + (width - 300) / 2] = 0x10;
            }
        }
        return frame;
    }

    private static File noisePhoto(File dir, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The fixed seed 7 makes the same photo each run, so sizes are repeatable.
        Random random = new Random(7);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            // Alpha is forced opaque, and nextInt(0xFFFFFF) gives an RGB value from 0 up to
            // 0xFFFFFE.
            for (int x = 0; x < width; x++) row[x] = 0xFF000000 | random.nextInt(0xFFFFFF);
            bitmap.setPixels(row, 0, width, 0, y, width, 1);
        }
        // A fixed name in the cache directory, so each call overwrites the previous file.
        File file = new File(dir, "site-photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
