/*
 * Downloads one URL into a file under a download directory, resuming from the bytes already on
 * disk through an HTTP Range request. transfer hands doTransfer to the disk IO executor;
 * doTransfer loads or creates a FileTransferInfo record through the DAO, sends the request,
 * records the total length and streams the body through onWriteFile. All callbacks go through
 * FileDownloadListener, which registers the task in the shared FileTransferTaskLife on start and
 * unregisters it on success or error, so FileTransferManager can cancel it by task id. cancel sets
 * a volatile flag that is checked between steps and also cancels the in-flight OkHttp call.
 */
package com.chat.utils.filetransfer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chat.utils.filetransfer.body.DownloadResponseBody;
import com.chat.utils.filetransfer.db.FileInfoDatabase;
import com.chat.utils.filetransfer.db.FileTransferDao;
import com.chat.utils.filetransfer.db.FileTransferInfo;
import com.chat.utils.filetransfer.listener.TransferListener;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.StreamUtil;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class FileDownloader implements IFileTransfer {
    private static final String TAG = "FileDownloader";
    /**
     * Holds the most recent call created by createCall; cancel uses it to abort an in-flight
     * request.
     */
    private volatile Call mCall;
    /**
     * Written by cancel on the caller's thread and read on the disk IO thread, hence volatile.
     */
    private volatile boolean isCanceled = false;
    private final Builder mBuilder;
    private final FileDownloadListener mProgressListener;
    private final FileTransferDao mFileDownloadDao;

    FileDownloader(Builder builder) {
        this.mBuilder = builder;
        mProgressListener = new FileDownloadListener(this);
        mFileDownloadDao = FileInfoDatabase.get().getFileTransferDao();
    }

    @Override
    public void transfer() {
        transfer(null);
    }

    @Override
    public void transfer(TransferListener listener) {
        mProgressListener.setListener(listener);
        // Clearing the flag lets a canceled downloader be started again, reusing the same instance
        // and listener wrapper.
        isCanceled = false;
        AppExecutors.getInstance().diskIO().execute(this::doTransfer);
    }

    private void doTransfer() {
        try {
            if (isCanceled) {
                return;
            }
            String filePath = getFilePath();
            // Canonical paths resolve ".." and symlinks, so a file name or user id that points
            // outside the download directory is refused before any file is created.
            if (!isInsideDir(new File(getDownloadDir()), new File(filePath))) {
                mProgressListener.onError("文件路径无效");
                return;
            }
            File file = FileUtils.getOrCreateFile(filePath);
            //获取或创建续传信息
            FileTransferInfo info = getOrCreateTransferInfo(file);
            long fileLength = file.length();
            long contentLength = info.getLength();
            // A stored nonzero length equal to the file size means an earlier run finished, so
            // success is reported with null content and no request is made.
            if (contentLength != 0 && fileLength == contentLength) {
                //文件已经存在
                mProgressListener.onStart(info);
                mProgressListener.onSuccess(null);
            } else {
                Log.e(TAG, "doTransfer: fileLength: " + fileLength + " ,contentLength: " + contentLength);
                // A file longer than the recorded length cannot be a prefix of it. For a new
                // record the length is 0, so any leftover file, say 500 bytes, is deleted and the
                // download restarts from byte 0.
                if (fileLength < 0 || fileLength > contentLength) {
                    //文件错误情况下删除
                    info.setLength(0);
                    file.delete();
                    fileLength = 0;
                }
                // The Range start is the current file length, so a 300-byte partial file requests
                // bytes=300-.
                Call call = createCall(fileLength);
                mProgressListener.onStart(info);
                //断点存储信息
                String uniqueId = info.getFileId();
                String userId = info.getUserId();
                // getOrCreateTransferInfo already queried this key, so the insert happens only for
                // a record it built fresh, and the returned row id is stored on that record.
                FileTransferInfo localInfo = mFileDownloadDao.getDownloadFileInfo(uniqueId, userId);
                if (null == localInfo) {
                    long index = mFileDownloadDao.addFileInfo(info);
                    info.setId(index);
                }

                if (!isCanceled) {
                    Response response = call.execute();
                    int code = response.code();
                    // A 416 status means the Range start is at or beyond the end of the resource,
                    // which is treated as already complete.
                    if (code == 416) {
                        //请求范围超出文件大小，视为已下载过
                        response.close();
                        mProgressListener.onSuccess(null);
                        return;
                    }

                    ResponseBody body = response.body();
                    if (response.isSuccessful() && null != body) {
                        long totalLength = info.getLength();
                        // On 206 the body holds only the remaining bytes, so the stored total is
                        // kept. The stored total is 0 only when the file was emptied above; the
                        // range bytes=0- then makes the body length the full size. On 200 the
                        // server ignored the range and sends the whole file, so its length is the
                        // total.
                        if (code == HttpURLConnection.HTTP_PARTIAL) {
                            //服务器返回206表示服务器支持断点续传功能,;否则表示不支持
                            totalLength = totalLength == 0 ? body.contentLength() : totalLength;
                        } else {
                            totalLength = body.contentLength();
                        }
                        info.setLength(totalLength);
                        Log.e(TAG, "doTransfer: " + totalLength);
                        long index = mFileDownloadDao.updateFileInfo(info);
                        Log.e(TAG, "doTransfer: index: " + index);
                        long availBytes = FileUtils.getExternalFilesAvailableBlocks(mBuilder.mContext);
                        // contentLength is -1 when the server gives no length, and that skips this
                        // check.
                        if (totalLength > 0 && totalLength > availBytes) {
                            //本地空间不足
                            response.close();
                            mProgressListener.onError("本地存储空间不足");
                            return;
                        }
                        String fileTotalSize = FileUtils.formatFileSizeToString(totalLength);
                        String localFileSize = FileUtils.formatFileSizeToString(file.length());
                        Log.e(TAG, "doTransfer, 断点下载：" + (code == HttpURLConnection.HTTP_PARTIAL) + " , 文件总大小：" + fileTotalSize + ", 本地文件大小：" + localFileSize);
                        if (!isCanceled) {
                            // Only a 206 response appends to the file; any other response rewrites
                            // it from the start.
                            onWriteFile(body, file, code == HttpURLConnection.HTTP_PARTIAL);
                        }
                    } else {
                        mProgressListener.onError(null == body ? "body为空" : response.message());
                    }
                    response.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            mProgressListener.onError(e.getMessage());
        }
    }

    /**
     * Looks up the resume record by file id and user id. Without a uniqueId, the id is the MD5 hex
     * of the absolute path, or the path itself if hashing returns null, so the same target file
     * maps to the same record across runs. The task id is always the file id.
     */
    private FileTransferInfo getOrCreateTransferInfo(File file) {
        String url = mBuilder.url;
        String userId = mBuilder.userId;
        String fileId = mBuilder.uniqueId;
        if (TextUtils.isEmpty(fileId)) {
            fileId = BaseUtils.md5Hex(file.getAbsolutePath());
            if (fileId == null) {
                fileId = file.getAbsolutePath();
            }
        }
        FileTransferInfo transferInfo = mFileDownloadDao.getDownloadFileInfo(fileId, userId);
        if (null == transferInfo) {
            transferInfo = new FileTransferInfo();
            transferInfo.setType(1);
            transferInfo.setFileId(fileId);
            transferInfo.setUserId(mBuilder.userId);
            transferInfo.setTransferUrl(url);
            transferInfo.setFilename(file.getName());
            transferInfo.setLocalPath(file.getAbsolutePath());
        }
        transferInfo.setLocalPath(file.getAbsolutePath());
        transferInfo.setTaskId(fileId);
        return transferInfo;
    }

    /**
     * Wraps the body in DownloadResponseBody so that reads report progress to the listener, then
     * copies it in 2048-byte chunks. When resuming, the start position is the file length before
     * appending, so progress can add the bytes already present. A cancel during the loop stops
     * copying, flushes what was read and reports SUCCESS_EXCEPTION instead of SUCCESS_RESULT,
     * leaving a partial file for the next resume. Exceptions here are reported through onError,
     * which also unregisters the task.
     */
    private void onWriteFile(ResponseBody body, File file, boolean isBreakPoint) throws IOException {
        BufferedSink sink = null;
        BufferedSource source = null;
        ResponseBody responseBody = null;
        try {
            responseBody = new DownloadResponseBody(body, mProgressListener);
            source = responseBody.source();
            if (isBreakPoint) {
                sink = Okio.buffer(Okio.appendingSink(file));
                mProgressListener.setStartPosition(file.length());
            } else {
                mProgressListener.setStartPosition(0);
                file.delete();
                sink = Okio.buffer(Okio.sink(file));
            }
            byte[] bytes = new byte[2048];
            int line = 0;
            while ((line = source.read(bytes)) != -1) {
                if (isCanceled) {
                    break;
                }
                sink.write(bytes, 0, line);
            }
            sink.flush();
            mProgressListener.onSuccess(isCanceled ? SUCCESS_EXCEPTION : SUCCESS_RESULT);
        } catch (Exception e) {
            e.printStackTrace();
            mProgressListener.onError(e.getMessage());
        } finally {
            StreamUtil.closeQuietly(sink, source, responseBody);
        }
    }

    /**
     * The parameter is the resume offset, not a total; 0 asks for the whole resource.
     */
    private Call createCall(long totalLength) {
        Request request = new Request.Builder()
                .url(mBuilder.url)
                .addHeader("RANGE", "bytes=" + totalLength + "-")//设置下载的起点
                .build();
        mCall = mBuilder.mOkHttpClient.newCall(request);
        return mCall;
    }

    @Override
    public void cancel() {
        isCanceled = true;
        // The call does not exist yet if cancel arrives before the request is built; the flag
        // alone then stops doTransfer at its next check.
        if (null != mCall && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }

    private String getDownloadDir() {
        String dir = mBuilder.dir;
        if (TextUtils.isEmpty(dir)) {
            dir = FileUtils.createDownLoadPath(mBuilder.mContext);
        }
        return dir;
    }

    /**
     * Requiring the separator after the base path means a file equal to the directory itself is
     * rejected, and /data/dl2/x does not count as inside /data/dl.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath + File.separator);
    }

    /**
     * Inserts "_" plus the uniqueId before the last dot, so report.pdf with id 42 becomes
     * report_42.pdf; a name without a dot is left unchanged. A null uniqueId is appended as the
     * text null.
     */
    private String getFilePath() {
        String dir = getDownloadDir();
        String fileName = mBuilder.fileName;
        if (TextUtils.isEmpty(mBuilder.fileName)) {
            fileName = getFileNameByUrl(mBuilder.url);
        }
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            String nameFormat = fileName.substring(0, index);
            String fileType = fileName.substring(index);
            nameFormat += "_" + mBuilder.uniqueId;
            fileName = nameFormat + fileType;
        }
        String userId = mBuilder.userId;
        if (!TextUtils.isEmpty(userId)) {
            return FileUtils.createFilePath(dir, userId, fileName);
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * The result keeps the leading slash and drops any query, so .../f/a.pdf?x=1 gives /a.pdf. A
     * URL without a slash gives an empty name; without a user id, the path then equals the
     * directory and isInsideDir rejects it.
     */
    private String getFileNameByUrl(String url) {
        String fileName = "";
        int fileIndex = url.lastIndexOf("/");
        if (fileIndex != -1) {
            fileName = url.substring(fileIndex);
        }
        int fileQueryIndex = fileName.indexOf("?");
        if (fileQueryIndex != -1) {
            fileName = fileName.substring(0, fileQueryIndex);
        }
        return fileName;
    }

    /**
     * Collects the download parameters and is constructed in this package by
     * FileTransferManager.download, which also supplies the task registry through the
     * package-private life method. A client must be set before transfer, because createCall uses
     * it directly.
     */
    public static class Builder {
        private final Context mContext;
        private String userId;
        private String url;
        private String dir;
        private String uniqueId;
        private String fileName;
        private OkHttpClient mOkHttpClient;
        private FileTransferTaskLife mTaskLife;

        Builder(Context context) {
            // Storing the application context means the download does not hold on to an activity.
            this.mContext = context.getApplicationContext();
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder dir(String dir) {
            this.dir = dir;
            return this;
        }

        public Builder uniqueId(String fileId) {
            this.uniqueId = fileId;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder client(OkHttpClient client) {
            this.mOkHttpClient = client;
            return this;
        }

        public FileDownloader build() {
            return new FileDownloader(this);
        }

        Builder life(FileTransferTaskLife taskLife) {
            this.mTaskLife = taskLife;
            return this;
        }
    }

    //包装外部监听，维护任务生命周期并修正断点续传时的进度
    private static final class FileDownloadListener extends TransferListener {
        private final FileDownloader mFileDownloader;
        private FileTransferInfo mFileTransferInfo;
        private final FileTransferTaskLife mTaskLife;
        private TransferListener mListener;
        /**
         * Holds the bytes already on disk when an appending write began; 0 means a fresh write,
         * and progress is then passed on unchanged.
         */
        private long startPosition;

        FileDownloadListener(FileDownloader fileDownloader) {
            mFileDownloader = fileDownloader;
            // The task life is read once here, so it must be set on the builder before build, or
            // onStart fails on a null registry.
            mTaskLife = mFileDownloader.mBuilder.mTaskLife;
        }

        public void setListener(TransferListener listener) {
            mListener = listener;
        }

        @Override
        public void onStart(FileTransferInfo info) {
            super.onStart(info);
            mFileTransferInfo = info;
            mTaskLife.add(info.getTaskId(), mFileDownloader);
            if (null != mListener) {
                mListener.onStart(info);
            }
        }

        public void setStartPosition(long position) {
            this.startPosition = position;
        }

        @Override
        public void onProgressChanged(long rate, long countLength, float progress, float speed) {
            if (!mFileDownloader.isCanceled) {
                if (startPosition != 0) {
                    rate = rate + startPosition;
                    countLength = mFileTransferInfo.getLength();
                    progress = (rate * 1.0f) / (countLength);
                }
                if (null != mListener) {
                    mListener.onProgressChanged(rate, countLength, progress, speed);
                }
            }
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            removeTask();
            if (null != mListener) {
                mListener.onSuccess(content);
            }
        }

        @Override
        public void onError(String error) {
            super.onError(error);
            removeTask();
            if (null != mListener) {
                mListener.onError(error);
            }
        }

        /**
         * Removing the task from the registry also calls cancel on this downloader, which sets
         * isCanceled until the next transfer resets it.
         */
        private void removeTask() {
            if (null != mFileTransferInfo) {
                mTaskLife.remove(mFileTransferInfo.getTaskId());
            }
        }
    }

    /**
     * Content values passed to onSuccess after a write: a full copy, or a copy cut short by
     * cancel. Files that were already complete report null instead.
     */
    public static final String SUCCESS_RESULT = "success_result";
    public static final String SUCCESS_EXCEPTION = "success_exception";
}
