/*
 * Uploads files as one multipart POST: each file goes under its form field next to the given form
 * parameters. transfer runs the request on the disk IO executor; the listener gets start (with a
 * FileTransferInfo whose task id is the uniqueId, registered in the shared FileTransferTaskLife so
 * it can be canceled), progress while the body is written, and then the response text on success
 * or the reason on error, after which the task is unregistered.
 */
package com.chat.utils.filetransfer;

import android.content.Context;
import android.text.TextUtils;

import com.chat.utils.filetransfer.db.FileTransferInfo;
import com.chat.utils.filetransfer.listener.TransferListener;
import com.jalrovik.base.xyapp.extension.AppExecutors;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class SimpleFileUploader implements IFileTransfer {
    /**
     * Every file part is sent with this generic binary type, whatever the file's extension.
     */
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private final Builder mBuilder;
    /**
     * Assigned on the worker thread in doTransfer and read by cancel from any thread, hence
     * volatile. It stays null until the request is built, so a cancel before then only sets
     * isCanceled.
     */
    private volatile Call mCall;
    /**
     * Checked at each step of doTransfer and in the progress callback. transfer resets it, so an
     * uploader can run again after a cancel.
     */
    private volatile boolean isCanceled = false;
    private TransferListener mListener;

    SimpleFileUploader(Builder builder) {
        this.mBuilder = builder;
    }

    @Override
    public void transfer() {
        transfer(null);
    }

    @Override
    public void transfer(TransferListener listener) {
        // The listener is stored before the task is queued, so doTransfer and ProgressRequestBody
        // both see it. transfer() passes null, which runs the upload with no callbacks.
        mListener = listener;
        isCanceled = false;
        AppExecutors.getInstance().diskIO().execute(this::doTransfer);
    }

    /**
     * Builds the whole multipart body first, so a bad path fails before anything is sent. The
     * request then executes synchronously on the worker thread. Listener callbacks come from that
     * thread while OkHttp writes the body, never from the main thread.
     */
    private void doTransfer() {
        FileTransferInfo info = new FileTransferInfo();
        // Type 2 keeps this record apart from downloads, which use 1.
        info.setType(2);
        // Task id and file id are both the uniqueId. With no uniqueId set, both are null and
        // onStart never registers the task for cancel.
        info.setTaskId(mBuilder.uniqueId);
        info.setFileId(mBuilder.uniqueId);
        info.setUserId(mBuilder.userId);
        info.setTransferUrl(mBuilder.url);
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : mBuilder.params.entrySet()) {
            // A null value is sent as an empty string. Only params() can put null values in the
            // map, since param() turns null into the text "null".
            multipart.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        long length = 0;
        // Parts follow the order of file() calls because the map is a LinkedHashMap; reusing a
        // field name keeps only its last path.
        for (Map.Entry<String, String> entry : mBuilder.files.entrySet()) {
            File file = new File(entry.getValue());
            // One missing or non-regular file fails the whole upload before the task is
            // registered, so removeTask in onError finds nothing to remove.
            if (!file.isFile()) {
                onError(info, "文件不存在");
                return;
            }
            // With several files the record keeps the last file's name and path while length sums
            // them all, e.g. 1000 and 250 bytes give 1250.
            info.setFilename(file.getName());
            info.setLocalPath(file.getAbsolutePath());
            length += file.length();
            multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(FILE_TYPE, file));
        }
        info.setLength(length);
        // onStart runs before the request exists; a cancel made from inside onStart is caught by
        // the check below.
        onStart(info);
        if (isCanceled) {
            return;
        }
        Request request = new Request.Builder()
                .url(mBuilder.url)
                .post(new ProgressRequestBody(multipart.build()))
                .build();
        mCall = mBuilder.mOkHttpClient.newCall(request);
        // A cancel can land between the check above and the assignment of mCall. Checking again
        // once the call exists makes that cancel take effect: execute on a canceled call throws an
        // IOException, which reaches onError.
        if (isCanceled) {
            mCall.cancel();
        }
        // The body is read fully into memory before the status is judged, and try-with-resources
        // closes the response afterwards.
        try (Response response = mCall.execute()) {
            ResponseBody body = response.body();
            String content = body == null ? null : body.string();
            if (response.isSuccessful()) {
                // The task is unregistered before onSuccess, so the listener already sees it gone.
                removeTask(info);
                if (mListener != null) {
                    mListener.onSuccess(content);
                }
            } else {
                // A non-2xx status reports the HTTP reason phrase, not the response text.
                onError(info, response.message());
            }
        } catch (IOException e) {
            // Cancellation also ends here, so a canceled upload calls onError with the
            // IOException's message.
            onError(info, e.getMessage());
        }
    }

    private void onStart(FileTransferInfo info) {
        if (mBuilder.mTaskLife != null && !TextUtils.isEmpty(info.getTaskId())) {
            mBuilder.mTaskLife.add(info.getTaskId(), this);
        }
        if (mListener != null) {
            mListener.onStart(info);
        }
    }

    private void onError(FileTransferInfo info, String error) {
        removeTask(info);
        if (mListener != null) {
            mListener.onError(error);
        }
    }

    private void removeTask(FileTransferInfo info) {
        if (mBuilder.mTaskLife != null && !TextUtils.isEmpty(info.getTaskId())) {
            mBuilder.mTaskLife.remove(info.getTaskId());
        }
    }

    @Override
    public void cancel() {
        // The flag is set first so progress callbacks stop and doTransfer halts at its next check
        // even when no call exists yet.
        isCanceled = true;
        if (null != mCall && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }

    /**
     * Passes the multipart body through and reports the bytes written so far to the listener.
     */
    private final class ProgressRequestBody extends RequestBody {
        private final RequestBody mDelegate;

        ProgressRequestBody(RequestBody delegate) {
            mDelegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mDelegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The multipart body's own length. If it is unknown (-1), the fraction stays 0.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written = 0L;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Bytes are counted only after they reach the real sink. For example, 8192 of
                    // 32768 bytes reports 0.25.
                    super.write(source, byteCount);
                    written += byteCount;
                    if (mListener != null && !isCanceled) {
                        mListener.onProgressChanged(written, total, total > 0 ? written * 1.0f / total : 0f);
                    }
                }
            });
            mDelegate.writeTo(counting);
            // The counting sink buffers writes. Without this flush the tail of the body could stay
            // in its buffer, neither sent nor counted.
            counting.flush();
        }
    }

    /**
     * Collects the upload parameters; made in this package by FileTransferManager.upload, which
     * also supplies the task registry. A client must be set before transfer.
     */
    public static class Builder {
        private String userId;
        private String url;
        private String uniqueId;
        /**
         * Form field name to local path, kept in insertion order.
         */
        private final Map<String, String> files = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();
        private OkHttpClient mOkHttpClient;
        private FileTransferTaskLife mTaskLife;

        /**
         * The context is accepted but not stored.
         */
        Builder(Context context) {
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder file(String field, String path) {
            files.put(field, path);
            return this;
        }

        public Builder param(String key, Object value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public Builder params(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder uniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder client(OkHttpClient client) {
            this.mOkHttpClient = client;
            return this;
        }

        public SimpleFileUploader build() {
            return new SimpleFileUploader(this);
        }

        /**
         * Package-private, so only code in this package can attach the registry. Without it the
         * task cannot be canceled by id, though cancel() on the uploader still works.
         */
        Builder life(FileTransferTaskLife taskLife) {
            this.mTaskLife = taskLife;
            return this;
        }
    }
}
