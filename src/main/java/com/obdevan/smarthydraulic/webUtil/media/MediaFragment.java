/*
 * Lets a hosting page pick or capture images and videos and hands the outcome back through a
 * callback, using one of two request modes kept in shared fields. The legacy mode (startChoose)
 * reads the chosen files into Base64 on the main thread. It returns a JSON array of strings, or
 * for video a JSON object with a videoData key. The V2 mode (startChooseV2) passes picked or
 * captured media to one background worker, which compresses each item into the cache and then
 * uploads each file as its own multipart POST while a modal dialog shows progress; it returns the
 * collected server responses. All launchers are registered in onAttach, every result lands in a
 * handler that ends with a callback and clearState, and a new start call overwrites whatever
 * request was pending.
 */
package com.obdevan.smarthydraulic.webUtil.media;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.obdevan.smarthydraulic.network.HttpClient;
import com.obdevan.smarthydraulic.ui.CameraRecordActivity;
import com.obdevan.smarthydraulic.webUtil.webview.NativeTransitionLauncher;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

import top.zibin.luban.Luban;

public class MediaFragment extends Fragment {

    /** 相册多选的最大数量 */
    private static final int MAX_PHOTO_PICKER_ITEMS = 100;
    /**
     * Dialog text shown as soon as V2 processing starts; the worker soon replaces it with per-item
     * labels such as an index out of a total.
     */
    private static final String PROCESS_STAGE_COMPRESS = "正在压缩媒体...";
    /**
     * Shown once every item has compressed, then replaced by per-file upload percentages from the
     * ProgressRequestBody listener.
     */
    private static final String PROCESS_STAGE_UPLOAD = "正在上传媒体...";

    /**
     * Receives a running byte count for one request body, on whichever thread writes that body;
     * here that is the worker thread, because uploads use synchronous execute().
     */
    private interface UploadProgressListener {
        void onProgress(long writtenBytes, long totalBytes);
    }

    /**
     * Wraps a finished multipart body so that every chunk written to the network is counted.
     * Content type and length pass straight through, so the boundary and size the server sees are
     * those of the wrapped body.
     */
    private static final class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final UploadProgressListener listener;

        ProgressRequestBody(RequestBody delegate, UploadProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // A multipart body made of plain form fields and a file part has a known length; an
            // unknown length arrives as -1, which the listener in uploadCompressedFiles ignores
            // through its totalBytes <= 0 check.
            long totalBytes = contentLength();
            // Each write that passes through this forwarding sink adds to writtenBytes before the
            // listener is told. For example, after 512000 of 2048000 bytes the listener receives
            // (512000, 2048000).
            BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
                long writtenBytes = 0L;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    writtenBytes += byteCount;
                    listener.onProgress(writtenBytes, totalBytes);
                }
            });
            delegate.writeTo(progressSink);
            // progressSink has its own buffer, so without this flush the last bytes could remain
            // in it and never reach the real sink before writeTo returns.
            progressSink.flush();
        }
    }

    /**
     * Every launcher below is created once in onAttach and reused for every request, because
     * registerForActivityResult must be called before the fragment is started.
     */
    private ActivityResultLauncher<String[]> requestPermissionsLauncher;
    private ActivityResultLauncher<String> getContentLauncher;
    private ActivityResultLauncher<PickVisualMediaRequest> pickVisualMediaLauncher;
    private ActivityResultLauncher<String> getMultipleImagesLauncher;
    private ActivityResultLauncher<PickVisualMediaRequest> pickMultipleVisualMediaLauncher;
    private ActivityResultLauncher<Uri> takePictureLauncher;
    private ActivityResultLauncher<Intent> captureVideoLauncher;

    /**
     * A single thread, so V2 batches never overlap and run in the order they were submitted;
     * onDestroy shuts it down, after which new tasks are rejected.
     */
    private final ExecutorService mediaWorker = Executors.newSingleThreadExecutor();
    /**
     * Worker code uses this to post dialog changes and callbacks back to the main thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first show of a batch and set to null when hidden, so each batch builds a
     * fresh dialog from the current context.
     */
    private Dialog processingDialog;
    private TextView processingMessageView;

    /**
     * FileProvider Uri of a temporary cache file that the camera writes into; kept here because
     * the TakePicture result only reports success as a boolean.
     */
    private Uri tempImageUri;
    /**
     * Exactly one pair is filled at a time. The legacy pair means a startChoose request and the V2
     * pair means a startChooseV2 request; each start method sets its own pair and clears the
     * other, and clearState empties both.
     */
    private MediaApi.Options currentOptions;
    private MediaApi.ResultCallback currentCallback;
    private MediaApi.V2Options currentV2Options;
    private MediaApi.V2ResultCallback currentV2Callback;
    /**
     * Options of the V2 batch the worker is running; written and read only on the worker thread.
     */
    private MediaApi.V2Options workerV2Options;

    @Override public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Only an explicit false counts as a denial. An empty grants map therefore counts as
        // granted, and in that case proceedAfterPermission still launches the capture.
        requestPermissionsLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), grants -> {
                    boolean allGranted = true;
                    for (Boolean granted : grants.values()) {
                        // 仅明确被拒绝时视为未拿到权限
                        if (granted != null && !granted) { allGranted = false; break; }
                    }
                    if (allGranted) proceedAfterPermission();
                    else deliverEmpty();
                });

        // Both single-pick contracts report a single Uri, or null when the user backs out, and
        // both feed the same handler.
        getContentLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(), this::handleSinglePickedUri);

        pickVisualMediaLauncher = registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(), this::handleSinglePickedUri);

        getMultipleImagesLauncher = registerForActivityResult(
                new ActivityResultContracts.GetMultipleContents(), this::handleMultiplePickedUris);

        // The system picker is capped at 100 once, at registration; the smaller per-request limit
        // is applied afterwards by filterAndLimitUris.
        pickMultipleVisualMediaLauncher = registerForActivityResult(
                new ActivityResultContracts.PickMultipleVisualMedia(MAX_PHOTO_PICKER_ITEMS),
                this::handleMultiplePickedUris);

        // The camera writes straight into tempImageUri; this callback only learns whether the
        // capture succeeded.
        takePictureLauncher = registerForActivityResult(
                new ActivityResultContracts.TakePicture(), success -> {
                    // Results that arrive after the request was cleared or replaced by nothing are
                    // dropped without calling anyone back.
                    if (!hasActiveRequest()) return;
                    try {
                        if (Boolean.TRUE.equals(success) && tempImageUri != null) {
                            // For camera requests the photo is copied into MediaStore and the
                            // gallery Uri replaces the cache Uri; if the insert fails, the cache
                            // Uri is used as it is.
                            Uri savedUri = saveToGalleryIfCameraSource(tempImageUri, false);
                            if (isV2Mode()) {
                                List<Uri> uris = new ArrayList<>();
                                uris.add(savedUri);
                                // V2 continues asynchronously on the worker, which releases the
                                // request when it delivers, so the finally block below must not
                                // clear state in this mode.
                                compressAndDeliverV2(uris);
                                return;
                            }
                            JSONArray arr = new JSONArray();
                            // Legacy photo result is a one-element JSON array holding the Base64
                            // of the saved file.
                            arr.put(encodeUriToBase64(requireContext(), savedUri));
                            currentCallback.onResult(arr.toString());
                        } else {
                            deliverEmpty();
                        }
                    } catch (Exception e) {
                        deliverEmpty();
                    } finally {
                        // Legacy callbacks have already run synchronously, so the state can go
                        // now. If deliverEmpty ran in V2 mode it has already cleared state, which
                        // makes isV2Mode false and turns this clear into a no-op.
                        if (!isV2Mode()) clearState();
                    }
                });

        // Video capture runs CameraRecordActivity through the generic contract, so the recorded
        // file's location has to be read out of the returned Intent.
        captureVideoLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (!hasActiveRequest()) return;
                    try {
                        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                            Intent data = result.getData();
                            String outputUriStr = data.getStringExtra("output_uri");
                            // The output_uri extra wins when it is present and non-empty;
                            // otherwise the Intent's data Uri is used, and if neither exists the
                            // request ends empty.
                            Uri uri = !TextUtils.isEmpty(outputUriStr) ? Uri.parse(outputUriStr) : data.getData();
                            if (uri != null) {
                                Uri finalUri = saveToGalleryIfCameraSource(uri, true);
                                if (isV2Mode()) {
                                    List<Uri> uris = new ArrayList<>();
                                    uris.add(finalUri);
                                    compressAndDeliverV2(uris);
                                    return;
                                }
                                String b64 = encodeUriToBase64(requireContext(), finalUri);
                                JSONObject jo = new JSONObject();
                                // Legacy video result is a JSON object whose videoData key holds
                                // the Base64 of the whole file.
                                jo.put("videoData", b64);
                                currentCallback.onResult(jo.toString());
                            } else {
                                deliverEmpty();
                            }
                        } else {
                            deliverEmpty();
                        }
                    } catch (Exception e) {
                        deliverEmpty();
                    } finally {
                        if (!isV2Mode()) clearState();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The dismiss runs at once, while the window still exists. shutdownNow interrupts a running
        // V2 task, so a compressVideo waiting in latch.await ends with InterruptedException.
        if (processingDialog != null && processingDialog.isShowing()) {
            processingDialog.dismiss();
        }
        processingDialog = null;
        processingMessageView = null;
        mediaWorker.shutdownNow();
        super.onDestroy();
    }

    /**
     * Legacy entry point. A type of thumb, which is also the default, opens the album; any other
     * type opens the camera. The multiple flag only matters for album images, so album video is
     * always picked singly.
     */
    public void startChoose(MediaApi.Options options, MediaApi.ResultCallback callback) {
        this.currentOptions = options;
        this.currentCallback = callback;
        this.currentV2Options = null;
        this.currentV2Callback = null;

        // currentCallback is already stored, so deliverEmpty can report to it; because
        // currentOptions is null, the caller receives "[]".
        if (options == null) { deliverEmpty(); return; }

        // Matched case-insensitively, so THUMB also opens the album, while values such as camera
        // or anything unknown fall through to the camera branch.
        String type = options.type != null ? options.type : "thumb";   // thumb or camera
        String mediaType = options.mediaType != null ? options.mediaType : "img";

        if ("thumb".equalsIgnoreCase(type)) {
            if ("video".equalsIgnoreCase(mediaType)) {
                launchAlbumPickerSingle("video");
            } else {
                if (options.multiple) {
                    launchAlbumPickerMultiple("image");
                } else {
                    launchAlbumPickerSingle("image");
                }
            }
        } else {
            ensureCameraThenLaunch();
        }
    }

    /**
     * V2 统一入口：
     * - source: album | camera
     * - mediaType: image(img) | video
     * - 相册单选/多选后统一处理：图片压缩 / 视频转码，然后按 upload 配置上传并回写服务器结果。
     */
    public void startChooseV2(MediaApi.V2Options options, MediaApi.V2ResultCallback callback) {
        // V2 entry point. Source and mediaType are normalized first, so unknown values fall back
        // to album and image instead of failing.
        this.currentOptions = null;
        this.currentCallback = null;
        this.currentV2Options = options;
        this.currentV2Callback = callback;

        if (options == null) {
            deliverEmpty();
            return;
        }

        String source = normalizeSource(options.source);
        String mediaType = normalizeV2MediaType(options.mediaType);
        // Returns more than 1 only for album requests with multiple set, which is what chooses the
        // multi-select picker below.
        int maxCount = resolveAlbumMaxCount(options);

        if ("album".equals(source)) {
            if ("video".equals(mediaType)) {
                if (maxCount > 1) {
                    launchAlbumPickerMultiple("video");
                } else {
                    launchAlbumPickerSingle("video");
                }
            } else {
                if (maxCount > 1) {
                    launchAlbumPickerMultiple("image");
                } else {
                    launchAlbumPickerSingle("image");
                }
            }
            return;
        }

        // After normalization the only source that is not album is camera.
        ensureCameraThenLaunch();
    }

    /**
     * Collects only the permissions not yet held: CAMERA always, and RECORD_AUDIO for video. When
     * any are missing the request goes through requestPermissionsLauncher, whose callback
     * continues with proceedAfterPermission or deliverEmpty.
     */
    private void ensureCameraThenLaunch() {
        Context ctx = requireContext();
        List<String> need = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            need.add(Manifest.permission.CAMERA);
        }
        // Reads the stored request, so this method must run only after a start method has filled
        // its option fields.
        if (isCurrentVideoMode()
                && ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            need.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!need.isEmpty()) {
            NativeTransitionLauncher.launch(requireContext(),
                 requestPermissionsLauncher,
                 need.toArray(new String[0]),
                 NativeTransitionLauncher.Source.MEDIA_PERMISSION);
        } else {
            proceedAfterPermission();
        }
    }

    /**
     * The permission dialog is asynchronous, so the request is checked again here in case it was
     * cleared in the meantime.
     */
    private void proceedAfterPermission() {
        if (!hasActiveRequest()) {
            deliverEmpty();
            return;
        }
        // V2 values are normalized (img becomes image), while legacy values are compared raw; in
        // both cases only video selects the recorder.
        String mediaType = isV2Mode()
                ? normalizeV2MediaType(currentV2Options.mediaType)
                : (currentOptions.mediaType != null ? currentOptions.mediaType : "img");

        if ("video".equalsIgnoreCase(mediaType)) {
            Intent videoIntent = new Intent(requireContext(), CameraRecordActivity.class);
            NativeTransitionLauncher.launch(
                    requireContext(),
                    captureVideoLauncher,
                    videoIntent,
                    NativeTransitionLauncher.Source.MEDIA_VIDEO
            );
        } else {
            try {
                // The empty photo file lives in the cache directory. getUriForFile throws when no
                // provider with this authority covers that directory, and the catch then ends the
                // request empty.
                File photoFile = File.createTempFile("cap_", ".jpg", requireContext().getCacheDir());
                String authority = requireContext().getPackageName() + ".fileprovider";
                tempImageUri = FileProvider.getUriForFile(requireContext(), authority, photoFile);
                NativeTransitionLauncher.launch(requireContext(), takePictureLauncher, tempImageUri, NativeTransitionLauncher.Source.MEDIA_CAMERA);
            } catch (Exception e) {
                deliverEmpty();
            }
        }
    }

    /**
     * Ends the current request with an empty result, then always clears state. V2 callers receive
     * "[]"; legacy callers receive "{}" for video and "[]" otherwise, which matches the shapes
     * their success results use.
     */
    private void deliverEmpty() {
        if (isV2Mode()) {
            if (currentV2Callback != null) currentV2Callback.onResult("[]");
            clearState();
            return;
        }
        if (currentCallback != null) {
            if (currentOptions != null && "video".equalsIgnoreCase(currentOptions.mediaType)) {
                currentCallback.onResult("{}");
            } else {
                currentCallback.onResult("[]");
            }
        }
        clearState();
    }

    private boolean isV2Batch(MediaApi.V2Options options, MediaApi.V2ResultCallback callback) {
        return currentV2Options == options && currentV2Callback == callback;
    }

    private void deliverEmptyV2(MediaApi.V2Options options, MediaApi.V2ResultCallback callback) {
        if (callback != null) callback.onResult("[]");
        if (isV2Batch(options, callback)) clearState();
    }

    /**
     * Clears only the request fields; the dialog and the worker are left as they are.
     */
    private void clearState() {
        currentOptions = null;
        currentCallback = null;
        currentV2Options = null;
        currentV2Callback = null;
        tempImageUri = null;
    }

    /**
     * True while either mode has both its options and its callback, which is how late launcher
     * results are recognized and ignored.
     */
    private boolean hasActiveRequest() {
        return (currentOptions != null && currentCallback != null)
                || (currentV2Options != null && currentV2Callback != null);
    }

    private boolean isV2Mode() {
        return currentV2Options != null && currentV2Callback != null;
    }

    /**
     * The legacy branch compares the raw string without trimming, so " video" counts as video in
     * V2 but not in legacy.
     */
    private boolean isCurrentVideoMode() {
        if (isV2Mode()) return "video".equalsIgnoreCase(normalizeV2MediaType(currentV2Options.mediaType));
        return currentOptions != null && "video".equalsIgnoreCase(currentOptions.mediaType);
    }

    /**
     * V2 source 规范化：
     * - album: 相册入口
     * - camera: 相机入口
     * - 兼容旧值 thumb => album
     * - 其他非法值统一降级为 album
     */
    private String normalizeSource(String source) {
        // For example " Camera " becomes camera, null becomes album, and video becomes album.
        String s = source == null ? "album" : source.trim().toLowerCase();
        if ("thumb".equals(s)) return "album";
        if ("camera".equals(s)) return "camera";
        return "album";
    }

    /**
     * V2 mediaType 规范化：image / video，兼容 img => image。
     */
    private String normalizeV2MediaType(String mediaType) {
        // For example "VIDEO" becomes video, while img, png or null all become image.
        String m = mediaType == null ? "image" : mediaType.trim().toLowerCase();
        if ("img".equals(m)) return "image";
        if ("video".equals(m)) return "video";
        return "image";
    }

    /**
     * 单选相册：优先走系统 PhotoPicker，老系统自动降级到 GetContent。
     */
    private void launchAlbumPickerSingle(String mediaType) {
        // The photo picker path filters by VisualMediaType, while the fallback filters by a MIME
        // wildcard; both go through the same transition launcher source.
        if (isPhotoPickerAvailable()) {
            ActivityResultContracts.PickVisualMedia.VisualMediaType visualType =
                    "video".equalsIgnoreCase(mediaType)
                            ? ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE
                            : ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE;
            PickVisualMediaRequest req = new PickVisualMediaRequest.Builder()
                    .setMediaType(visualType)
                    .build();
            NativeTransitionLauncher.launch(requireContext(), pickVisualMediaLauncher, req, NativeTransitionLauncher.Source.MEDIA_PICKER);
        } else {
            String mime = "video".equalsIgnoreCase(mediaType) ? "video/*" : "image/*";
            NativeTransitionLauncher.launch(requireContext(), getContentLauncher, mime, NativeTransitionLauncher.Source.MEDIA_PICKER);
        }
    }

    /**
     * 多选相册：优先 PhotoPicker 多选，老系统降级到 GetMultipleContents。
     */
    private void launchAlbumPickerMultiple(String mediaType) {
        if (isPhotoPickerAvailable()) {
            ActivityResultContracts.PickVisualMedia.VisualMediaType visualType =
                    "video".equalsIgnoreCase(mediaType)
                            ? ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE
                            : ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE;
            PickVisualMediaRequest req = new PickVisualMediaRequest.Builder()
                    .setMediaType(visualType)
                    .build();
            NativeTransitionLauncher.launch(requireContext(), pickMultipleVisualMediaLauncher, req, NativeTransitionLauncher.Source.MEDIA_PICKER);
        } else {
            String mime = "video".equalsIgnoreCase(mediaType) ? "video/*" : "image/*";
            NativeTransitionLauncher.launch(requireContext(), getMultipleImagesLauncher, mime, NativeTransitionLauncher.Source.MEDIA_PICKER);
        }
    }

    /** 检测系统 PhotoPicker 是否可用，检测过程出错时视为不可用。 */
    private boolean isPhotoPickerAvailable() {
        try {
            return ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable();
        } catch (Throwable e) {
            return false;
        }
    }

    /** 处理单选结果，uri 为 null 表示用户取消。 */
    private void handleSinglePickedUri(Uri uri) {
        // Results that arrive with no live request are ignored, so a launcher result after
        // clearState cannot call a stale callback.
        if (!hasActiveRequest()) return;
        try {
            if (uri == null) { deliverEmpty(); return; }
            // Wrapping the single Uri in a list lets single and multiple picks share
            // compressAndDeliverV2.
            if (isV2Mode()) {
                List<Uri> uris = new ArrayList<>();
                uris.add(uri);
                compressAndDeliverV2(uris);
                return;
            }

            // Uses the raw legacy mediaType, so only a case-insensitive match on video gives the
            // object-shaped result.
            if ("video".equalsIgnoreCase(currentOptions.mediaType)) {
                String b64 = encodeUriToBase64(requireContext(), uri);
                JSONObject jo = new JSONObject();
                jo.put("videoData", b64);
                currentCallback.onResult(jo.toString());
            } else {
                String b64 = encodeUriToBase64(requireContext(), uri);
                JSONArray arr = new JSONArray();
                arr.put(b64);
                currentCallback.onResult(arr.toString());
            }
        } catch (Exception e) {
            deliverEmpty();
        } finally {
            if (!isV2Mode()) clearState();
        }
    }

    /**
     * Null or empty picker results go through filtering and come out as an empty list. V2 then
     * ends empty, and legacy returns an empty JSON array.
     */
    private void handleMultiplePickedUris(List<Uri> uris) {
        if (!hasActiveRequest()) return;
        try {
            // For example, with a V2 maxCount of 3 and a picker list of five Uris that includes
            // one null, the first three non-null Uris are kept in picker order.
            List<Uri> filtered = filterAndLimitUris(uris, resolveCurrentPickLimit());

            if (isV2Mode()) {
                if (filtered.isEmpty()) {
                    deliverEmpty();
                    return;
                }
                compressAndDeliverV2(filtered);
                return;
            }

            // Every file is read fully into memory and encoded on the main thread before the
            // callback runs.
            JSONArray arr = new JSONArray();
            for (Uri uri : filtered) {
                arr.put(encodeUriToBase64(requireContext(), uri));
            }
            currentCallback.onResult(arr.toString());
        } catch (Exception e) {
            deliverEmpty();
        } finally {
            if (!isV2Mode()) clearState();
        }
    }

    /**
     * Legacy multiple requests get the full picker cap of 100; everything else gets 1.
     */
    private int resolveCurrentPickLimit() {
        if (isV2Mode()) return resolveAlbumMaxCount(currentV2Options);
        return currentOptions != null && currentOptions.multiple ? MAX_PHOTO_PICKER_ITEMS : 1;
    }

    /**
     * 计算相册最终可选上限：
     * - 非相册或未开启多选时固定 1
     * - multiple=true 时取 maxCount，限制区间 [1, 100]
     */
    private int resolveAlbumMaxCount(MediaApi.V2Options options) {
        // Camera requests and single album requests always get 1, whatever maxCount says.
        if (options == null) return 1;
        if (!"album".equals(normalizeSource(options.source))) return 1;
        if (!options.multiple) return 1;
        // A missing or non-positive maxCount defaults to 9, and the result is clamped: 250 becomes
        // 100 and 5 stays 5.
        int maxCount = options.maxCount > 0 ? options.maxCount : 9;
        return Math.max(1, Math.min(MAX_PHOTO_PICKER_ITEMS, maxCount));
    }

    /**
     * 过滤空 Uri 并按上限截取，避免后续批量逻辑重复做 null 判断。
     */
    private List<Uri> filterAndLimitUris(List<Uri> source, int maxCount) {
        List<Uri> result = new ArrayList<>();
        if (source == null || source.isEmpty() || maxCount <= 0) return result;
        for (Uri uri : source) {
            if (uri == null) continue;
            result.add(uri);
            // Stops as soon as the limit is reached, so anything the picker returned beyond it is
            // never looked at.
            if (result.size() >= maxCount) break;
        }
        return result;
    }

    // ─────────────────────────── V2 统一：压缩 + 上传 + 回调 ────────────────────────────
    /**
     * 执行流程：
     * 1) 显示进度弹窗
     * 2) 单/多项依次压缩
     * 3) 压缩后批量上传
     * 4) 主线程回写服务器结果，关闭弹窗并清理临时文件
     */
    private void compressAndDeliverV2(List<Uri> sourceUris) {
        // Guards against a request that was cleared before this was called; such a request ends
        // with deliverEmpty instead of starting the worker.
        if (!isV2Mode()) { deliverEmpty(); return; }
        showProcessingDialog(PROCESS_STAGE_COMPRESS);
        final MediaApi.V2Options batchOptions = currentV2Options;
        final MediaApi.V2ResultCallback batchCallback = currentV2Callback;
        // Compression and upload block, so they run on the worker. Every UI change and every
        // callback goes back through runOnMain.
        mediaWorker.execute(() -> {
            workerV2Options = batchOptions;
            List<Uri> compressedUris = new ArrayList<>();
            try {
                int total = sourceUris.size();
                for (int i = 0; i < total; i++) {
                    Uri src = sourceUris.get(i);
                    if (src == null) continue;
                    // The media type is read again from the batch's options for each item, so a
                    // batch is treated entirely as images or entirely as videos.
                    String mediaType = normalizeV2MediaType(batchOptions != null ? batchOptions.mediaType : null);
                    if ("video".equals(mediaType)) {
                        // Labels count by position, skipped nulls included; the second of three
                        // items shows 2/3.
                        updateProcessingDialog(String.format(Locale.getDefault(), "视频压缩中 %d/%d", i + 1, total));
                        Uri out = compressVideo(src, i + 1);
                        compressedUris.add(out);
                    } else {
                        updateProcessingDialog(String.format(Locale.getDefault(), "图片压缩中 %d/%d", i + 1, total));
                        Uri out = compressImage(src, i + 1);
                        compressedUris.add(out);
                    }
                }
                // Reached only when every source Uri was null, because a failed compression throws
                // instead of adding to the list.
                if (compressedUris.isEmpty()) {
                    runOnMain(() -> deliverEmptyV2(batchOptions, batchCallback));
                    return;
                }
                updateProcessingDialog(PROCESS_STAGE_UPLOAD);
                // One blocking POST per file; the first failed upload throws and sends the batch
                // to the catch below.
                String uploadResult = uploadCompressedFiles(compressedUris);
                String callbackPayload = normalizeCallbackPayload(uploadResult);
                runOnMain(() -> {
                    try {
                        if (batchCallback != null) batchCallback.onResult(callbackPayload);
                    } catch (Exception e) {
                        deliverEmptyV2(batchOptions, batchCallback);
                    } finally {
                        // Runs even if the callback throws, so the dialog always closes and the
                        // request is released unless a newer one has replaced it.
                        hideProcessingDialog();
                        if (isV2Batch(batchOptions, batchCallback)) clearState();
                    }
                });
            } catch (Exception e) {
                // Any failure while compressing or uploading closes the dialog and reports "[]"
                // through deliverEmptyV2.
                runOnMain(() -> {
                    hideProcessingDialog();
                    deliverEmptyV2(batchOptions, batchCallback);
                });
            } finally {
                // 统一删除压缩结果文件，避免缓存目录持续膨胀。
                deleteQuietly(compressedUris);
            }
        });
    }

    /**
     * Copies the picked item into the cache so Luban gets a plain file path, writes its output
     * into the shared compress directory, and returns a file Uri, which is the only kind
     * uploadCompressedFiles accepts.
     */
    private Uri compressImage(Uri src, int index) throws Exception {
        File sourceFile = copyUriToCacheFile(src, "img_src_" + index, ".jpg");
        File targetDir = getCompressCacheDir();
        File output = Luban.with(requireContext())
                .load(sourceFile)
                .ignoreBy(150)
                .setTargetDir(targetDir.getAbsolutePath())
                .get(sourceFile.getAbsolutePath());
        if (output == null || !output.exists()) {
            throw new IllegalStateException("image compress failed");
        }
        // 压缩产物已生成后，立即删除原始复制文件，降低临时空间占用。
        deleteQuietly(sourceFile);
        return Uri.fromFile(output);
    }

    /**
     * Transcodes one video synchronously from the worker's point of view. The target name combines
     * a millisecond stamp and the item index, so outputs within a batch do not collide.
     */
    private Uri compressVideo(Uri src, int index) throws Exception {
        File sourceFile = copyUriToCacheFile(src, "video_src_" + index, ".mp4");
        File targetFile = new File(getCompressCacheDir(),
                "video_cmp_" + System.currentTimeMillis() + "_" + index + ".mp4");

        // Bridges the Transcoder's asynchronous callbacks to this thread. Each end state
        // (completed, canceled or failed) counts the latch down exactly once, and the failing ones
        // record the cause first.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<Throwable> error = new AtomicReference<>(null);

        // Limits the output dimensions through atMost and targets 2,000,000 bits per second; the
        // audio keeps the input's sample rate and channel count.
        DefaultVideoStrategy videoStrategy = DefaultVideoStrategy.atMost(1280, 720)
                .bitRate(2_000_000L)
                .build();
        DefaultAudioStrategy audioStrategy = DefaultAudioStrategy.builder()
                .sampleRate(DefaultAudioStrategy.SAMPLE_RATE_AS_INPUT)
                .channels(DefaultAudioStrategy.CHANNELS_AS_INPUT)
                .build();

        Transcoder.into(targetFile.getAbsolutePath())
                .addDataSource(sourceFile.getAbsolutePath())
                .setVideoTrackStrategy(videoStrategy)
                .setAudioTrackStrategy(audioStrategy)
                .setListener(new TranscoderListener() {
                    @Override
                    public void onTranscodeProgress(double progress) {
                        // Progress arrives as a fraction and is clamped to 0..100, so 0.437 shows
                        // as 43 percent. This replaces the index label while the video transcodes.
                        int p = (int) Math.max(0, Math.min(100, progress * 100));
                        updateProcessingDialog("视频压缩中 " + p + "%");
                    }

                    @Override
                    public void onTranscodeCompleted(int successCode) {
                        latch.countDown();
                    }

                    @Override
                    public void onTranscodeCanceled() {
                        error.set(new IllegalStateException("video transcode canceled"));
                        latch.countDown();
                    }

                    @Override
                    public void onTranscodeFailed(@NonNull Throwable exception) {
                        error.set(exception);
                        latch.countDown();
                    }
                })
                .transcode();

        // Waits with no timeout until one end callback fires; an interrupt from shutdownNow ends
        // the wait with an exception instead.
        latch.await();
        // 不论转码成功与否，都先回收原始临时文件，避免旧文件残留。
        deleteQuietly(sourceFile);
        // A canceled or failed transcode deletes the partial output and rethrows, which aborts the
        // whole batch.
        if (error.get() != null) {
            deleteQuietly(targetFile);
            throw new RuntimeException(error.get());
        }
        // A reported success that produced no bytes is still treated as a failure.
        if (!targetFile.exists() || targetFile.length() <= 0) {
            throw new IllegalStateException("video compress output empty");
        }
        return Uri.fromFile(targetFile);
    }

    /**
     * Requires upload.url and fails with an exception otherwise. The field name defaults to file,
     * and the timeout defaults to 30000 ms, applied to connect, read and write separately. The
     * client is derived from the shared client, so it shares that client's connection pool.
     */
    private String uploadCompressedFiles(List<Uri> compressedUris) throws Exception {
        MediaApi.UploadOptions upload = workerV2Options != null ? workerV2Options.upload : null;
        if (upload == null || TextUtils.isEmpty(upload.url)) {
            throw new IllegalArgumentException("upload.url required");
        }

        ContentResolver resolver = requireContext().getContentResolver();
        String fileField = TextUtils.isEmpty(upload.fileField) ? "file" : upload.fileField;
        int timeoutMs = upload.timeoutMs > 0 ? upload.timeoutMs : 30000;
        OkHttpClient client = HttpClient.sharedClient().newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        // Keeps only file Uris that point at existing regular files; the compress methods only
        // ever return file Uris, so normally every item passes.
        List<Uri> validUris = new ArrayList<>();
        for (Uri uri : compressedUris) {
            if (uri == null) continue;
            if (!"file".equalsIgnoreCase(uri.getScheme())) continue;
            File f = new File(uri.getPath());
            if (!f.exists() || !f.isFile()) continue;
            validUris.add(uri);
        }
        if (validUris.isEmpty()) {
            throw new IllegalStateException("no valid media file for upload");
        }

        JSONArray resultArray = new JSONArray();
        int total = validUris.size();
        for (int i = 0; i < total; i++) {
            Uri uri = validUris.get(i);
            File file = new File(uri.getPath());
            // If the resolver gives no type, the file name's extension decides, then the request's
            // media type, and application/octet-stream is the last resort.
            String mimeType = resolver.getType(uri);
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = guessMimeByName(file.getName(), normalizeV2MediaType(workerV2Options.mediaType));
            }
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = "application/octet-stream";
            }

            // Each file becomes its own multipart request: the configured form fields first, then
            // the file part under fileField.
            RequestBody fileBody = RequestBody.create(file, MediaType.parse(mimeType));
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            if (upload.formData != null) {
                for (Map.Entry<String, String> entry : upload.formData.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                        multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }
            }

            multipartBuilder.addFormDataPart(fileField, file.getName(), fileBody);
            final int uploadIndex = i + 1;
            RequestBody progressRequestBody = new ProgressRequestBody(
                    multipartBuilder.build(),
                    (written, totalBytes) -> {
                        if (totalBytes <= 0) return;
                        // Integer percent of the whole request body, clamped. For example, for
                        // file 1 of 3 with 512000 of 2048000 bytes sent, the label ends in 1/3
                        // (25%).
                        int percent = (int) Math.max(0L, Math.min(100L, (written * 100L) / totalBytes));
                        updateProcessingDialog(String.format(Locale.getDefault(),
                                "正在上传媒体... %d/%d (%d%%)", uploadIndex, total, percent));
                    }
            );

            Request.Builder reqBuilder = new Request.Builder()
                    .url(upload.url)
                    .post(progressRequestBody);

            // Caller headers with an empty key or null value are skipped, and Content-Type is
            // never copied, so the multipart type with its boundary from the body is used.
            if (upload.headers != null) {
                for (Map.Entry<String, String> h : upload.headers.entrySet()) {
                    if (!TextUtils.isEmpty(h.getKey()) && h.getValue() != null
                            && !"content-type".equalsIgnoreCase(h.getKey())) {
                        reqBuilder.header(h.getKey(), h.getValue());
                    }
                }
            }

            // The response is closed after each file. A non-2xx status throws after the body has
            // been read; results gathered for earlier files are dropped with the exception,
            // although those files have already been sent.
            try (Response resp = client.newCall(reqBuilder.build()).execute()) {
                String bodyText = resp.body() != null ? resp.body().string() : "";
                if (!resp.isSuccessful()) {
                    throw new IllegalStateException("upload failed at " + uploadIndex + "/" + total
                            + ": http " + resp.code());
                }
                appendServerResponse(resultArray, bodyText);
            }
        }

        return resultArray.toString();
    }

    /**
     * Array responses are spread into the shared result, so responses of [a] and [b,c] give
     * [a,b,c]; objects and plain text are added as one element each.
     */
    private void appendServerResponse(JSONArray results, String bodyText) {
        Object body = parseServerResponse(bodyText);
        if (body instanceof JSONArray) {
            JSONArray arr = (JSONArray) body;
            for (int i = 0; i < arr.length(); i++) {
                results.put(arr.opt(i));
            }
            return;
        }
        results.put(body);
    }

    /**
     * Tries an object first and then an array; an empty body becomes an empty object, and anything
     * unparseable is kept as raw text.
     */
    private Object parseServerResponse(String bodyText) {
        if (TextUtils.isEmpty(bodyText)) return new JSONObject();
        try {
            return new JSONObject(bodyText);
        } catch (Exception ignored) {}
        try {
            return new JSONArray(bodyText);
        } catch (Exception ignored) {}
        return bodyText;
    }

    /**
     * H5 回调约定：
     * - JSON 对象/JSON 数组：直接透传。
     * - 空字符串：返回默认 code=OK。
     * - 其他纯文本：JSONObject.quote 后回传，避免前端拿到非法 JSON。
     */
    private String normalizeCallbackPayload(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return "{\"code\":\"OK\",\"message\":\"upload success\"}";
        }
        try {
            new JSONObject(payload);
            return payload;
        } catch (Exception ignored) {}
        try {
            new JSONArray(payload);
            return payload;
        } catch (Exception ignored) {}
        // Plain text becomes a JSON string literal, so ok is returned as the quoted string "ok"
        // and the page always receives valid JSON.
        return JSONObject.quote(payload);
    }

    /**
     * The extension is checked first, case-insensitively, so a.MOV gives video/quicktime; unknown
     * or missing extensions fall back by media type, so a.gif in image mode gives image/jpeg.
     */
    private String guessMimeByName(String name, String mediaType) {
        if (TextUtils.isEmpty(name)) {
            return "video".equals(mediaType) ? "video/mp4" : "image/jpeg";
        }
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".webp")) return "image/webp";
        if (lower.endsWith(".heic")) return "image/heic";
        if (lower.endsWith(".heif")) return "image/heif";
        if (lower.endsWith(".mov")) return "video/quicktime";
        if (lower.endsWith(".m4v")) return "video/x-m4v";
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        return "video".equals(mediaType) ? "video/mp4" : "image/jpeg";
    }

    /**
     * The extension comes from the item's display name when it has one. createTempFile inserts
     * random digits between the prefix and the extension, so a prefix of img_src_2 and a name of
     * IMG.png give a file like img_src_2_<digits>.png.
     */
    private File copyUriToCacheFile(Uri src, String prefix, String defaultExt) throws Exception {
        ContentResolver resolver = requireContext().getContentResolver();
        String ext = guessExtension(src, defaultExt);
        if (!ext.startsWith(".")) ext = "." + ext;
        File outFile = File.createTempFile(prefix + "_", ext, requireContext().getCacheDir());
        try (InputStream in = resolver.openInputStream(src); OutputStream out = new FileOutputStream(outFile)) {
            if (in == null) throw new IllegalStateException("cannot open source stream");
            byte[] buf = new byte[16 * 1024];
            int len;
            // Copies in 16 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.flush();
        }
        return outFile;
    }

    /**
     * idx > 0 rejects names that start with their only dot, and the upper bound rejects a trailing
     * dot. For example, clip.final.mov gives .mov, while .hidden or photo. fall back to the
     * default.
     */
    private String guessExtension(Uri uri, String fallback) {
        String name = queryDisplayName(uri);
        if (!TextUtils.isEmpty(name)) {
            int idx = name.lastIndexOf('.');
            if (idx > 0 && idx < name.length() - 1) return name.substring(idx);
        }
        return fallback;
    }

    /**
     * Returns null whenever the query fails, returns no rows, or lacks the display name column, so
     * callers fall back to their default extension.
     */
    private String queryDisplayName(Uri uri) {
        ContentResolver resolver = requireContext().getContentResolver();
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int idx = c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                if (idx >= 0) return c.getString(idx);
            }
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * All compressed outputs share this cache subdirectory; it is created on demand and the result
     * of mkdirs is not checked.
     */
    private File getCompressCacheDir() {
        File dir = new File(requireContext().getCacheDir(), "choose_media_v2");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * Skips showing when the fragment is detached or its activity is finishing. processingDialog
     * then stays null, and later update calls do nothing.
     */
    private void showProcessingDialog(String message) {
        runOnMain(() -> {
            if (!isAdded() || getActivity() == null || getActivity().isFinishing()) return;
            if (processingDialog == null) {
                ProgressBar progressBar = new ProgressBar(requireContext());
                LinearLayout.LayoutParams pbLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                pbLp.gravity = Gravity.CENTER_HORIZONTAL;
                progressBar.setLayoutParams(pbLp);

                TextView tv = new TextView(requireContext());
                LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                tvLp.topMargin = dpToPx(12);
                tv.setLayoutParams(tvLp);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setTextColor(0xFF333333);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                processingMessageView = tv;

                LinearLayout root = new LinearLayout(requireContext());
                root.setOrientation(LinearLayout.VERTICAL);
                root.setPadding(dpToPx(24), dpToPx(20), dpToPx(24), dpToPx(20));
                root.setGravity(Gravity.CENTER_HORIZONTAL);
                root.addView(progressBar);
                root.addView(tv);

                // Not cancelable by back press or by touch, so the user cannot dismiss it while
                // the worker is still running.
                processingDialog = new AlertDialog.Builder(requireContext())
                        .setView(root)
                        .setCancelable(false)
                        .create();
                processingDialog.setCanceledOnTouchOutside(false);
            }
            if (processingMessageView != null) {
                processingMessageView.setText(message);
            }
            if (!processingDialog.isShowing()) {
                processingDialog.show();
            }
        });
    }

    /**
     * Posted to the same handler as showProcessingDialog, so it always runs after a show that was
     * posted earlier; it does nothing when no dialog exists.
     */
    private void updateProcessingDialog(String message) {
        runOnMain(() -> {
            if (processingMessageView != null) {
                processingMessageView.setText(message);
            }
        });
    }

    /**
     * Clears both fields, so the next batch builds a new dialog instead of reusing a dismissed
     * one.
     */
    private void hideProcessingDialog() {
        runOnMain(() -> {
            if (processingDialog != null && processingDialog.isShowing()) {
                processingDialog.dismiss();
            }
            processingDialog = null;
            processingMessageView = null;
        });
    }

    /**
     * The conversion result is truncated to an int; at a density of 2.0, 12 dp gives 24 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    /**
     * Always posts, even from the main thread, so the task runs after the current message finishes
     * rather than immediately.
     */
    private void runOnMain(Runnable task) {
        uiHandler.post(task);
    }

    private void deleteQuietly(File file) {
        try {
            if (file != null && file.exists()) {
                // 忽略删除失败：删除异常不应影响主流程回调。
                file.delete();
            }
        } catch (Exception ignored) {}
    }

    private void deleteQuietly(List<Uri> uris) {
        if (uris == null) return;
        for (Uri uri : uris) {
            if (uri == null) continue;
            // 仅处理 file:// 结果，转为文件后逐条删除。
            if (!"file".equalsIgnoreCase(uri.getScheme())) continue;
            deleteQuietly(new File(uri.getPath()));
        }
    }

    private JSONObject buildV2Item(Uri uri) throws Exception {
        JSONObject item = new JSONObject();
        item.put("uri", uri.toString());
        item.put("source", normalizeSource(currentV2Options != null ? currentV2Options.source : null));
        item.put("mediaType", normalizeV2MediaType(currentV2Options != null ? currentV2Options.mediaType : null));

        ContentResolver resolver = requireContext().getContentResolver();
        String mime = resolver.getType(uri);
        if (mime != null) item.put("mimeType", mime);

        try (Cursor c = resolver.query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE},
                null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int nameIdx = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIdx = c.getColumnIndex(OpenableColumns.SIZE);
                if (nameIdx >= 0) item.put("name", c.getString(nameIdx));
                if (sizeIdx >= 0) item.put("size", c.getLong(sizeIdx));
            }
        } catch (Exception ignored) {
        }

        if ("file".equalsIgnoreCase(uri.getScheme())) {
            File f = new File(uri.getPath());
            if (f.exists()) {
                if (!item.has("name")) item.put("name", f.getName());
                if (!item.has("size")) item.put("size", f.length());
            }
        }
        return item;
    }

    /**
     * Loads the whole stream into memory before encoding; NO_WRAP produces one unbroken line. A
     * null stream gives an empty string instead of an error.
     */
    private String encodeUriToBase64(Context ctx, Uri uri) throws Exception {
        try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
            if (in == null) return "";
            byte[] bytes = readAll(in);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        }
    }

    /**
     * 当媒体来自相机入口时，将文件额外写入系统相册（MediaStore）。相册来源不处理。
     */
    private Uri saveToGalleryIfCameraSource(Uri sourceUri, boolean isVideo) {
        // Album picks and null Uris pass through unchanged; camera captures are copied into the
        // gallery, and the new Uri is returned when that copy succeeds.
        if (sourceUri == null || !isCurrentCameraSource()) {
            return sourceUri;
        }
        Uri insertedUri = insertMediaToGallery(sourceUri, isVideo);
        return insertedUri != null ? insertedUri : sourceUri;
    }

    /** V2 按 source 判断；V1 无 source 字段，按 thumb/camera 类型判断。 */
    private boolean isCurrentCameraSource() {
        // V2 checks the normalized source; legacy checks the raw type, compared case-insensitively
        // against camera.
        if (isV2Mode()) {
            String source = normalizeSource(currentV2Options != null ? currentV2Options.source : null);
            return "camera".equalsIgnoreCase(source);
        }
        return currentOptions != null && "camera".equalsIgnoreCase(currentOptions.type);
    }

    /**
     * 使用 MediaStore 写入公共目录：
     * - API 29+ 使用 pending 写入后再解除挂起，避免文件被系统提前扫描到未完成状态。
     * - 任一步骤失败时返回 null，由调用方回退原 Uri。
     */
    private Uri insertMediaToGallery(Uri sourceUri, boolean isVideo) {
        try {
            ContentResolver resolver = requireContext().getContentResolver();
            // The display name has the form IMG_ or VID_ followed by the local yyyyMMdd_HHmmss
            // time and a fixed .jpg or .mp4 extension; the MIME type is also fixed by the isVideo
            // flag.
            String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String displayName = (isVideo ? "VID_" : "IMG_") + stamp + (isVideo ? ".mp4" : ".jpg");
            String mimeType = isVideo ? "video/mp4" : "image/jpeg";

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            // On API 29 and later the entry goes into a fixed subfolder of Movies or Pictures and
            // is marked pending while its bytes are written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                        (isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES) + "/Obdevan");
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            }

            Uri mediaUri = resolver.insert(
                    isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
            if (mediaUri == null) {
                return null;
            }

            // 使用 try-with-resources 确保输入输出流及时关闭。
            try (InputStream in = resolver.openInputStream(sourceUri);
                 OutputStream out = resolver.openOutputStream(mediaUri)) {
                // If either stream cannot be opened, the new row is deleted so the gallery is not
                // left with an empty entry.
                if (in == null || out == null) {
                    resolver.delete(mediaUri, null, null);
                    return null;
                }
                byte[] buf = new byte[16 * 1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.flush();
            }

            // API 29+ 需要显式解除 pending 状态，否则媒体库会长期隐藏该条目。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues done = new ContentValues();
                done.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(mediaUri, done, null, null);
            }

            // 相机入口落库成功后，临时文件不再需要保留，清理以减少缓存目录堆积。
            if ("file".equalsIgnoreCase(sourceUri.getScheme())) {
                try {
                    File source = new File(sourceUri.getPath());
                    if (source.exists()) source.delete();
                } catch (Exception ignored) {}
            } else if (sourceUri.equals(tempImageUri)) {
                try {
                    resolver.delete(sourceUri, null, null);
                } catch (Exception ignored) {}
            }
            return mediaUri;
        } catch (Exception e) {
            // Any failure in these steps returns null, and saveToGalleryIfCameraSource then keeps
            // the original Uri.
            return null;
        }
    }

    /**
     * Reads the stream to its end into memory in 16 KB chunks; the whole file is held as a single
     * byte array.
     */
    private byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[16 * 1024];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
