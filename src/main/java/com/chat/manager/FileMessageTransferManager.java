/*
 * Singleton that runs chat file and photo uploads and downloads through FileTransferManager, using
 * one shared OkHttpClient with 30-second timeouts. An upload first calls
 * ChatCallback.preUploadFile. Each returned entry then becomes a FileInfo, which the
 * UploadListener turns into a MessageInfo; that message is added to messagePools and sent with a
 * FileUploadListener. A download registers a FileDownloadListener directly. Both listener kinds
 * are stored in listenerMap by message id, so the UI can reattach later. They change the shared
 * FileInfo's status and percent in place: -1 at start or cancel, 2 during progress, 3 on success,
 * 1 on error.
 */
package com.chat.manager;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.log.L;
import android.text.TextUtils;

import com.api.ChatApiCallback;
import com.api.ChatCallback;
import com.chat.enity.FileInfo;
import com.chat.enity.MessageInfo;
import com.chat.enity.PreFileUploadResponse;
import com.chat.utils.filetransfer.FileTransferManager;
import com.chat.utils.filetransfer.db.FileTransferInfo;
import com.chat.utils.filetransfer.listener.TransferUIListener;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.uikit.utils.CollectionUtils;
import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.meetingkit.distribution.R;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 上传下载文件封装类
 */
public class FileMessageTransferManager {

    private static FileMessageTransferManager sInstance;
    /**
     * Holds messages whose uploads were started by fileUpload. As a CopyOnWriteArrayList, readers
     * that iterate the list returned by getMessagePools see a snapshot while callbacks add or
     * remove entries.
     */
    private final List<MessageInfo> messagePools = new CopyOnWriteArrayList<>();
    /**
     * Maps a message id to its active listener. The same id is the transfer's uniqueId, so
     * cancelTransfer and setTransferListener find the same transfer.
     */
    private final Map<String, FileTransferListener> listenerMap = new ConcurrentHashMap<>();
    private final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Set only by preUploadFiles. startUploadPhoto reads the user id from it, so any upload or
     * retry must come after at least one preUploadFiles call.
     */
    private ChatCallback mChatCallback;

    /**
     * While true, listeners stay in listenerMap after success or error, so setTransferListener can
     * still reach finished transfers.
     */
    private volatile boolean isInActive = false;

    /**
     * 存储类型
     */
    public static final String FILE_UPLOAD_FILE_STORE_TYPE = "im-file";

    public static final String FILE_UPLOAD_PHOTO_STORE_TYPE = "im-image";

    /**
     * A source-only marker on storeType parameters. It lists no values, so it restricts nothing by
     * itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StoreType {

    }

    private FileMessageTransferManager() {

    }

    public static FileMessageTransferManager get() {
        if (sInstance == null) {
            synchronized (FileMessageTransferManager.class) {
                if (sInstance == null) {
                    sInstance = new FileMessageTransferManager();
                }
            }
        }
        return sInstance;
    }

    public void uploadPhotos(Context context, ChatCallback chatCallback, List<String> filePaths, String meetingId, UploadListener uploadListener) {
        mChatCallback = chatCallback;
        preUploadFiles(context, chatCallback, filePaths, FILE_UPLOAD_PHOTO_STORE_TYPE, meetingId, uploadListener);
    }

    /**
     * Local tracking is dropped first. After that, setTransferListener cannot reach any in-flight
     * transfer, even before FileTransferManager cancels it.
     */
    public void cancelAll() {
        messagePools.clear();
        listenerMap.clear();
        FileTransferManager.get().cancelAll();
        FileTransferManager.get().clearCacheAll();
    }

    public void cancelTransfer(MessageInfo messageInfo) {
        String messageId = messageInfo.getMessageId();
        removeMessageInfo(messageInfo);
        FileTransferManager.get().cancel(messageId);
        // UNSET is the same value onUIStart uses, so a cancelled message looks like one that
        // has not started.
        messageInfo.getFileInfo().status = FileInfo.UNSET;
    }

    public void setTransferListener(MessageInfo messageInfo, TransferListener listener) {
        // Does nothing when no transfer is registered, including one removed after it finished
        // while isInActive was false.
        FileTransferListener transferListener = listenerMap.get(messageInfo.getMessageId());
        if (transferListener != null) {
            transferListener.setTransferListener(listener);
        }
    }

    /**
     * Replaces the pooled entry that has the same message id; when none matches, nothing is added.
     */
    public void updateMessageInfo(MessageInfo messageInfo) {
        int index = CollectionUtils.findIndex(messagePools, item -> item.isEqualsByMessageId(messageInfo));
        if (index != -1) {
            messagePools.set(index, messageInfo);
        }
    }

    public MessageInfo removeMessageInfo(MessageInfo messageInfo) {
        int index = CollectionUtils.findIndex(messagePools, item -> item.isEqualsByMessageId(messageInfo));
        if (index != -1) {
            return messagePools.remove(index);
        }
        return null;
    }

    public MessageInfo getMessageInfo(MessageInfo messageInfo) {
        int index = CollectionUtils.findIndex(messagePools, item -> item.isEqualsByMessageId(messageInfo));
        if (index != -1) {
            return messagePools.get(index);
        }
        return null;
    }

    /**
     * Returns the live pool, not a copy.
     */
    public List<MessageInfo> getMessagePools() {
        return messagePools;
    }

    public boolean isInActive() {
        return isInActive;
    }

    public void setInActive(boolean inActive) {
        isInActive = inActive;
    }

    public interface TransferListener {
        /**
         * 开始传输
         */
        void onStart(MessageInfo messageInfo);

        /**
         * 通知MessageInfo变化
         */
        void notifyFileMessageChanged(MessageInfo messageInfo);
    }

    public interface UploadListener extends TransferListener {
        /**
         * 返回最新的messageInfo
         */
        MessageInfo onGetMessageInfo(FileInfo fileInfo);

        /**
         * 预上传结果
         */
        void onPreUploadResult(boolean success, int errorMsg);
    }

    /**
     * Shared transfer callbacks. mMessageInfo and mFileInfo are fixed when the listener is built,
     * and every callback changes that same FileInfo, so the caller's message object sees every
     * update.
     */
    private abstract class FileTransferListener extends TransferUIListener {
        protected TransferListener mTransferListener;

        protected final MessageInfo mMessageInfo;
        protected final FileInfo mFileInfo;

        public FileTransferListener(MessageInfo messageInfo) {
            mMessageInfo = messageInfo;
            mFileInfo = messageInfo.getFileInfo();
        }

        public void setTransferListener(TransferListener transferListener) {
            mTransferListener = transferListener;
            // During progress (TRANS_LOADING) there is no immediate notify; the next
            // onUIProgressChanged delivers the state. Any other status is pushed at once, so a
            // reattached UI shows the current result.
            if (mFileInfo.status != FileInfo.TRANS_LOADING) {
                mTransferListener.notifyFileMessageChanged(mMessageInfo);
            }
        }

        @Override
        public void onUIStart(FileTransferInfo fileTransferInfo) {
            super.onUIStart(fileTransferInfo);
            String fileId = fileTransferInfo.getFileId();
            String fileName = fileTransferInfo.getFilename();
            mFileInfo.status = FileInfo.UNSET;
            mFileInfo.percent = 0;
            // Downloads (isLocal false) take their local path from the transfer. Uploads keep the
            // path they were built with.
            if (!mFileInfo.isLocal) {
                mFileInfo.filePath = fileTransferInfo.getLocalPath();
            }
            mMessageInfo.setFileInfo(mFileInfo);
            // Without a UI listener the state is still reset, but no onStart is sent.
            if (mTransferListener == null) {
                return;
            }
            mTransferListener.onStart(mMessageInfo);
            L.i("onUIStart--> " + " fileId: " + fileId + " ,name: " + fileName);
        }

        @Override
        public void onUISuccess(String body) {
            super.onUISuccess(body);
            L.i("onUISuccess--> " + " fileId: " + mFileInfo.name + "body: " + body);
            mFileInfo.status = FileInfo.TRANS_SUCCESS;
            // Once isLocal is true, a later onUIStart for this FileInfo no longer overwrites
            // filePath.
            mFileInfo.isLocal = true;
            if (!FileMessageTransferManager.this.isInActive) {
                listenerMap.remove(mMessageInfo.getMessageId());
            }
            mMessageInfo.setFileInfo(mFileInfo);
            notifyFileMessageChanged();
        }

        @Override
        public void onUIError(String error) {
            super.onUIError(error);
            L.i("onUIError--> fileName:  " + mFileInfo.name + " ,error: " + error);
            // TRANS_ERROR is the value retrySendMessage checks before it uploads again.
            mFileInfo.status = FileInfo.TRANS_ERROR;
            mMessageInfo.setFileInfo(mFileInfo);
            if (!FileMessageTransferManager.this.isInActive) {
                listenerMap.remove(mMessageInfo.getMessageId());
            }
            notifyFileMessageChanged();
        }

        protected void notifyFileMessageChanged() {
            if (mTransferListener == null) {
                return;
            }
            mTransferListener.notifyFileMessageChanged(mMessageInfo);
        }
    }

    private class FileUploadListener extends FileTransferListener {

        public FileUploadListener(MessageInfo messageInfo) {
            super(messageInfo);
        }

        @Override
        public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
            // Progress never goes backward, and it is capped at 0.95; only TRANS_SUCCESS in
            // onUISuccess marks completion. For example, a later 0.4 after 0.5 is ignored, and 0.98
            // is stored as 0.95.
            if (mFileInfo.percent > percent) {
                return;
            }
            percent = percent > 0.95f ? 0.95f : percent;
            mFileInfo.percent = percent;
            mFileInfo.status = FileInfo.TRANS_LOADING;
            notifyFileMessageChanged();
        }

        @Override
        public void onUISuccess(String body) {
            // The server body is read as a string map. resourceId and url are copied in before
            // super runs, so listeners notified on success already see them. An empty body keeps
            // the earlier id and URL.
            if (!TextUtils.isEmpty(body)) {
                Map<String, String> map = (Map<String, String>) JsonUtil.toObject(body, new TypeToken<Map<String, String>>() {
                }.getType());
                mFileInfo.id = Objects.requireNonNull(map).get("resourceId");
                mFileInfo.fileUrl = map.get("url");
                map.clear();
            }
            super.onUISuccess(body);
        }
    }

    private class FileDownloadListener extends FileTransferListener {

        public FileDownloadListener(MessageInfo messageInfo) {
            super(messageInfo);
        }

        @Override
        public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
            // Download progress is stored as reported, with no cap and no check that it only goes
            // forward.
            mFileInfo.percent = percent;
            mFileInfo.status = FileInfo.TRANS_LOADING;
            notifyFileMessageChanged();
        }
    }

    public void downloadFiles(Context context, MessageInfo messageInfo, TransferListener transferListener, long userId) {
        FileInfo fileInfo = messageInfo.getFileInfo();
        // A message without a FileInfo returns before any listener is registered or transfer
        // started.
        if (fileInfo == null) {
            return;
        }
        FileDownloadListener listener = new FileDownloadListener(messageInfo);
        // The UI listener is attached before the transfer starts, so it gets the first notify and
        // every callback after it.
        listener.setTransferListener(transferListener);
        listenerMap.put(messageInfo.getMessageId(), listener);
        FileTransferManager.get().download(context)
                .client(mOkHttpClient)
                .uniqueId(messageInfo.getMessageId())
                .url(fileInfo.fileUrl)
                .fileName(fileInfo.name)
                .userId(String.valueOf(userId))
                .build()
                .transfer(listener);
    }

    public void preUploadFiles(Context context, ChatCallback chatCallback, List<String> filePaths, @StoreType String storeType, String meetingId, UploadListener uploadListener) {
        mChatCallback = chatCallback;
        chatCallback.preUploadFile(filePaths, storeType, meetingId, new ChatApiCallback() {
            @Override
            public void preUploadFile(PreFileUploadResponse preFileUploadResponse) {
                if (preFileUploadResponse == null || !preFileUploadResponse.success || preFileUploadResponse.data == null) {
                    // A null response falls back to a generic send-error string resource.
                    // Otherwise the response's own error resource id is passed on.
                    int msg = preFileUploadResponse == null ? R.string.xy_str_file_photo_send_error : preFileUploadResponse.getErrorMessage();
                    uploadListener.onPreUploadResult(false, msg);
                    L.i("preUploadFiles error, msg: " + msg);
                } else {
                    // Success is reported with -1 as the error value. Then one upload starts for
                    // each returned entry.
                    uploadListener.onPreUploadResult(true, -1);
                    fileUploads(context, preFileUploadResponse, uploadListener);
                }
            }
        });
    }

    private void fileUploads(Context context, PreFileUploadResponse fileResponse, UploadListener uploadListener) {
        List<PreFileUploadResponse.UploadData> data = fileResponse.data;
        // Each entry's upload is started in turn, without waiting for earlier ones to finish.
        for (PreFileUploadResponse.UploadData item : data) {
            fileUpload(context, item, uploadListener);
        }
    }

    private void fileUpload(Context context, PreFileUploadResponse.UploadData uploadData, UploadListener uploadListener) {
        File file = new File(uploadData.filePath);
        FileInfo fileInfo = new FileInfo();
        fileInfo.isLocal = true;
        fileInfo.filePath = file.getAbsolutePath();
        // The upload goes to the URL issued by the pre-upload step, not to a storage address.
        fileInfo.fileUrl = uploadData.uploadUrl;
        fileInfo.name = file.getName();
        fileInfo.size = file.length();
        fileInfo.type = FileUtils.getFileSuffixName(file.getName());
        fileInfo.uploadData = uploadData;
        //获取图片的宽和高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, only the image size is read and no pixels are loaded. For a
        // file that cannot be decoded, BitmapFactory reports -1 for the width and height.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileInfo.filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        fileInfo.width = width;
        fileInfo.height = height;
        // The caller builds the message. It goes into the pool before the upload starts, so
        // lookups made from callbacks can already find it.
        MessageInfo messageInfo = uploadListener.onGetMessageInfo(fileInfo);
        messagePools.add(messageInfo);
        startUploadPhoto(context, messageInfo, uploadListener);
    }

    public void retrySendMessage(Context context, MessageInfo messageInfo, UploadListener uploadListener) {
       FileInfo fileInfo = messageInfo.getFileInfo();
       if (fileInfo == null) {
           L.i("startUploadPhoto: fileInfo is null");
           return;
       }
       L.i("retrySendMessage, status: " + fileInfo.status);
       // A failed upload (TRANS_ERROR) is sent again, reusing its listener if it is still in
       // listenerMap. Any other status is set to TRANS_SUCCESS and reported without uploading.
       if (fileInfo.status == FileInfo.TRANS_ERROR) {
           startUploadPhoto(context, messageInfo, uploadListener);
       } else {
           fileInfo.status = FileInfo.TRANS_SUCCESS;
           uploadListener.notifyFileMessageChanged(messageInfo);
       }
    }

    private void startUploadPhoto(Context context, MessageInfo messageInfo, UploadListener uploadListener) {
        FileInfo fileInfo = messageInfo.getFileInfo();
        if (fileInfo == null) {
            L.i("startUploadPhoto: fileInfo is null");
            return;
        }
        // An existing listener is reused so a retry keeps the same FileInfo and map entry.
        // Attaching the UI listener then pushes the current state right away.
        FileTransferListener fileUploadListener = listenerMap.get(messageInfo.getMessageId());
        if (fileUploadListener == null) {
            fileUploadListener = new FileUploadListener(messageInfo);
            listenerMap.put(messageInfo.getMessageId(), fileUploadListener);
        }
        fileUploadListener.setTransferListener(uploadListener);
        PreFileUploadResponse.UploadData uploadData = fileInfo.uploadData;
        // uploadMeta is turned into JSON and back to get a string map. Those values go out as form
        // fields next to the "file" part and the "field" value, which holds fileId.
        Map<String, String> params = (Map<String, String>) JsonUtil.toObject(JsonUtil.toJson(uploadData.uploadMeta), new TypeToken<Map<String, String>>() {
        }.getType());
        FileTransferManager.get().upload(context)
                .userId(String.valueOf(mChatCallback.getUserInfo().userId))
                .file("file", fileInfo.filePath)
                .param("field", uploadData.fileId)
                .params(params)
                .uniqueId(messageInfo.getMessageId())
                .client(mOkHttpClient)
                .url(fileInfo.fileUrl)
                .build()
                .transfer(fileUploadListener);
    }
}
