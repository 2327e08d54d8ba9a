/*
 * Gathers log or media files from the log folder, zips up to ten of them, and uploads the zip,
 * reporting progress through an UploadCallback. The constructor fills pendingFiles at once.
 * zipLastLogs then deletes any old zip and runs LogZipTask on the chosen files; on success it
 * calls uploadZip, which checks that the zip exists and hands it to LogUploadTask. Every failure,
 * from an empty file list to a failed zip or upload, ends in onUploadFail. onUploadSuccess comes
 * only from the upload task's success callback.
 */
package app.logging;

import android.log.LogFormData;
import android.log.LogSettings;
import android.log.upload.UploadCallback;
import android.log.upload.UploadType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public class LogUploader {
    public final Logger logger = Logger.getLogger("UploadLogUtil");

    public final String serverUrl;
    /**
     * Filled only by the collect methods during construction; zipLastLogs reads from the front of
     * this list.
     */
    public final List<File> pendingFiles = new ArrayList<>();
    public final UploadCallback callback;
    public final File logFolder;

    public File zipFile;
    public LogUploadTask uploadTask;
    public LogZipTask zipTask;

    public LogUploader(String mServerUrl, UploadType mUploadType, UploadCallback callbackParam) {
        this.callback = callbackParam;
        this.serverUrl = mServerUrl;

        logFolder = new File(LogSettings.getLogFolderPath());

        MessageLogger.logMessage("UploadLogUtil: mServerUrl:", mServerUrl, logger);

        // onStartUpload fires before any file is read, so the caller sees it even when collection
        // then fails.
        if (callbackParam != null) {
            callbackParam.onStartUpload();
        }
        //避免读取log文件过程中发生异常
        try {
            // Any type other than UploadTypeDump, including null, collects log files.
            if (mUploadType == UploadType.UploadTypeLog) {
                collectLogFiles();
            } else if (mUploadType == UploadType.UploadTypeDump) {
                collectMediaFiles();
            } else {
                collectLogFiles();
            }
        } catch (Exception e) {
            StringBuilder message = StringBuilderUtil.newBuilder("Can not read crash file, exception: ");
            ExceptionLogger.logException(e, message, logger);
            if (callbackParam != null) {
                callbackParam.onUploadFail();
            }
        }
    }

    public final void uploadZip(final LogFormData formData) {
        // The path is rebuilt from logFolder and the configured zip name, so it names the same
        // file zipLastLogs wrote.
        zipFile = new File(logFolder, LogSettings.getZipName());

        if (!zipFile.exists()) {
            logger.info("startSendCommands fail zipFile not exist");
            if (callback != null) {
                callback.onUploadFail();
            }
            return;
        }

        // Reads the first bytes of the zip before it is uploaded
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(zipFile);
            // Reads at most 100 bytes, fewer if available() reports less. A -1 read is only
            // logged, and an IOException is only printed, so the upload goes ahead either way.
            byte[] buffer = new byte[Math.min(fileInputStream.available(), 100)];
            if (fileInputStream.read(buffer) == -1) {
                logger.info("read log zip fail");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The upload outcome maps straight onto the caller's callback; this onSuccess is the only
        // place onUploadSuccess is reported.
        uploadTask = new LogUploadTask(serverUrl, formData, new TaskCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onUploadSuccess();
                }
            }

            @Override
            public void onFailure() {
                logger.info("upload log zip fail");
                if (callback != null) {
                    callback.onUploadFail();
                }
            }
        });
        uploadTask.execute(zipFile);
    }

    public void zipLastLogs(final LogFormData formData) {
        StringBuilder message = StringBuilderUtil.newBuilder("startZipLast2Logs: comments:");
        message.append(formData.toString());
        logger.info(message.toString());

        zipFile = new File(logFolder, LogSettings.getZipName());

        // Any zip left from an earlier run is deleted before zipping starts.
        if (zipFile.exists()) {
            zipFile.delete();
            logger.info("delete log zipFile");
        }

        // This local variable shadows the callback field, hence the LogUploader.this.callback
        // qualifier in onFailure. A successful zip chains directly into uploadZip with the same
        // form data.
        TaskCallback callback = new TaskCallback() {
            @Override
            public void onSuccess() {
                uploadZip(formData);
            }

            @Override
            public void onFailure() {
                logger.info("Zip Log Task fail");
                if (LogUploader.this.callback != null) {
                    LogUploader.this.callback.onUploadFail();
                }
            }
        };

        zipTask = new LogZipTask(callback, zipFile);

        // With nothing collected, the caller gets onUploadFail and no zip task runs.
        if (pendingFiles.size() == 0) {
            if (this.callback != null) {
                this.callback.onUploadFail();
            }
            return;
        }

        int count = 0;
        List<File> fileArrayList = new ArrayList<>();
        // Caps the zip at ten files taken from the front of pendingFiles. For example, 14
        // collected files give entries 0 to 9, while 3 give all three.
        while (count < 10 && count < pendingFiles.size()) {
            fileArrayList.add(pendingFiles.get(count));
            count++;
        }

        zipTask.execute(fileArrayList.toArray(new File[0]));
    }

    public final void collectLogFiles() {

        Set<String> fileNameSet = new HashSet<>();

        final String logFileName = LogSettings.getFileName();
        // A missing or non-directory folder, or a null listing, returns early with pendingFiles
        // empty; zipLastLogs later reports that as onUploadFail.
        if (null == logFolder || !logFolder.exists() || !(logFolder.isDirectory())) {
            return;
        }

        final File[] logFiles = logFolder.listFiles();

        if (null == logFiles) {
            return;
        }

        for (File file : logFiles) {
            renameDuplicate(fileNameSet, file);

            // Matches the configured log file name or crash_dump anywhere in the name, so names
            // with extra prefixes or suffixes are kept too.
            if (file.getName().contains(logFileName) || file.getName().contains("crash_dump")) {
                this.pendingFiles.add(file);
            }
        }
    }

    /**
     * Records each name in fileNameSet. When a name was seen before, the file is renamed with an
     * underscore and the current millisecond time appended, as in app.log_<millis>. A failed
     * rename is skipped without logging.
     */
    public final void renameDuplicate(final Set<String> fileNameSet, final File file) {

        if (fileNameSet.contains(file.getName())) {
            final File renameFile = new File(file.getPath() + "_" + System.currentTimeMillis());
            if (file.renameTo(renameFile)) {
                logger.info("reNameDuplicateFile");
            }
            return;
        }
        fileNameSet.add(file.getName());
    }

    public final void collectMediaFiles() {
        if (null == logFolder || !logFolder.exists() || !(logFolder.isDirectory())) {
            return;
        }

        final File[] logFiles = logFolder.listFiles();

        if (null == logFiles) {
            return;
        }

        for (File file : logFiles) {
            // Takes only names starting with media; unlike collectLogFiles, no duplicate-name
            // renaming is done here.
            if (file.getName().startsWith("media")) {
                this.pendingFiles.add(file);
            }
        }
    }
}
