/*
 * Moves transfer callbacks onto the main thread so subclasses implement only the onUI methods.
 * Each final TransferListener callback calls its onUI counterpart directly when already on the
 * main thread. Otherwise it packs the arguments into a Message for a Handler bound to the main
 * Looper, which unpacks them by message kind and calls the same onUI method. Because messages are
 * queued, callbacks sent from one worker thread arrive in the order they were sent.
 */
package com.chat.utils.filetransfer.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.chat.utils.filetransfer.db.FileTransferInfo;

/**
 * 用于监听文件默认见断点续传的状态，回调在主线程执行。
 */
public abstract class TransferUIListener extends TransferListener {
    /**
     * Bundle keys that carry the four progress values from onProgressChanged to the handler.
     */
    private static final String CURRENT_BYTES = "numBytes";
    private static final String TOTAL_BYTES = "totalBytes";
    private static final String PERCENT = "percent";
    private static final String SPEED = "speed";

    /**
     * Message.what codes; each one matches one case in the handler callback.
     */
    private static final int WHAT_START = 1;
    private static final int WHAT_UPDATE = 2;
    private static final int WHAT_FINISH = 3;
    private static final int WHAT_ERROR = 4;

    public void onUIStart(FileTransferInfo info) {
    }

    /**
     * 进度变化回调
     * 参数1：已经下载或上传的字节数
     * 参数2：总共需要下载或上传的字节数
     * 参数3：进度百分比
     * 参数4：下载速度，单位KB
     */
    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    /**
     * 任务成功回调
     */
    public void onUISuccess(String bodyContent) {
    }

    /**
     * 任务失败回调
     */
    public void onUIError(String message) {
    }

    /**
     * Bound to the main Looper when created, so every queued callback runs on the main thread no
     * matter which thread built the listener.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_START: {
                    Object object = msg.obj;
                    if (object instanceof FileTransferInfo) {
                        FileTransferInfo info = (FileTransferInfo) object;
                        onUIStart(info);
                    }
                    return true;
                }
                // Progress travels in a Bundle because it is four primitive values; speed arrives
                // as a float even though ProgressListener computes it as a whole number.
                case WHAT_UPDATE: {
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        return false;
                    }
                    long numBytes = bundle.getLong(CURRENT_BYTES);
                    long totalBytes = bundle.getLong(TOTAL_BYTES);
                    float percent = bundle.getFloat(PERCENT);
                    float speed = bundle.getFloat(SPEED);
                    onUIProgressChanged(numBytes, totalBytes, percent, speed);
                    return true;
                }
                case WHAT_FINISH: {
                    Object object = msg.obj;
                    // The success text may be null, and a null obj is passed straight through as
                    // null.
                    String result = object == null ? null : (String) object;
                    onUISuccess(result);
                    return true;
                }

                case WHAT_ERROR: {
                    onUIError(msg.obj == null ? null : msg.obj.toString());
                    return true;
                }
                // Unknown codes fall through to return false, which lets Handler fall back to its
                // own handleMessage.
                default:
            }
            return false;
        }
    });

    @Override
    public final void onProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
        if (isMainThread()) {
            onUIProgressChanged(numBytes, totalBytes, percent, speed);
        } else {
            // obtainMessage takes a pooled Message that is already targeted at mHandler.
            Message message = mHandler.obtainMessage();
            message.what = WHAT_UPDATE;
            Bundle bundle = new Bundle();
            bundle.putLong(CURRENT_BYTES, numBytes);
            bundle.putLong(TOTAL_BYTES, totalBytes);
            bundle.putFloat(PERCENT, percent);
            bundle.putFloat(SPEED, speed);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public final void onStart(FileTransferInfo info) {
        if (isMainThread()) {
            onUIStart(info);
        } else {
            Message message = mHandler.obtainMessage();
            message.what = WHAT_START;
            message.obj = info;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Compares the calling thread with the main Looper's thread; every callback uses it to choose
     * between a direct call and a posted message.
     */
    private boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    @Override
    public final void onSuccess(String bodyContent) {
        if (isMainThread()) {
            onUISuccess(bodyContent);
        } else {
            Message message = mHandler.obtainMessage();
            message.what = WHAT_FINISH;
            message.obj = bodyContent;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public final void onError(String message) {
        if (isMainThread()) {
            onUIError(message);
        } else {
            Message errorMsg = mHandler.obtainMessage();
            errorMsg.what = WHAT_ERROR;
            errorMsg.obj = message;
            mHandler.sendMessage(errorMsg);
        }
    }

}
