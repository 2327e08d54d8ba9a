package com.chat.utils.filetransfer.listener;

import com.chat.utils.filetransfer.db.FileTransferInfo;

/**
 * 用于监听文件默认见断点续传的状态。
 */
public class TransferListener extends ProgressListener {
    /**
     * 任务开始回调
     */
    public void onStart(FileTransferInfo info){}
    /**
     * 进度变化回调
     * 参数1：已经下载或上传的字节数
     * 参数2：总共需要下载或上传的字节数
     * 参数3：进度百分比
     * 参数4：下载速度，单位KB
     */
    @Override
    public void onProgressChanged(long numBytes, long totalBytes, float percent, float speed) {}

    /**
     * 任务成功回调
     */
    public void onSuccess(String bodyContent) {
    }

    /**
     * 任务失败回调
     */
    public void onError(String message) {
    }

}
