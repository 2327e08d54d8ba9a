/*
 * Throttles progress reports: the final three-argument callback forwards to the four-argument one
 * at most once per 100 ms, but a completed transfer always gets through. Each forwarded report
 * adds a speed worked out from the bytes and time since the last one it forwarded.
 */
package com.chat.utils.filetransfer.listener;

public abstract class ProgressListener implements ProgressCallback {


    private static final int MIN_TIME = 100;
    private long lastRefreshTime = 0L; // 最后一次刷新的时间
    private long lastBytesWritten = 0L; // 最后一次写入字节数据

    public abstract void onProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    @Override
    public final void onProgressChanged(long numBytes, long totalBytes, float percent) {
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime >= MIN_TIME || numBytes == totalBytes || percent >= 1f) {
            // 计算下载速度
            long time = now - lastRefreshTime;
            if (time == 0) {
                time += 1;
            }
            // Bytes per millisecond, with integer division; for example 51200 bytes over 100 ms
            // gives 512.
            long speed = (numBytes - lastBytesWritten) / time;// 单位kb/s
            if (numBytes > totalBytes || percent >= 1) {
                numBytes = totalBytes;
                percent = 1;
            }
            onProgressChanged(numBytes, totalBytes, percent, speed);
            lastRefreshTime = System.currentTimeMillis();
            lastBytesWritten = numBytes;
        }
    }

}
