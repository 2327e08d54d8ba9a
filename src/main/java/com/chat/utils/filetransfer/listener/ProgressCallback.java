package com.chat.utils.filetransfer.listener;

/**
 * 分片文件上传下载进度回调函数
 */
public interface ProgressCallback {

    /**
     * @param numBytes   已经下载或上传的字节数
     * @param totalBytes 总共需要下载或上传的字节数
     * @param percent    进度百分比
     */
    void onProgressChanged(final long numBytes, final long totalBytes, float percent);
}
