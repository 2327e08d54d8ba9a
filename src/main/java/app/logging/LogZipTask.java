/*
 * Zips the given log files into one archive on a background thread via LogZipper and reports the
 * outcome to an optional TaskCallback. doInBackground returns "succeed" or a failure
 * message, and onPostExecute calls onSuccess only for "succeed".
 */
package app.logging;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

public class LogZipTask extends AsyncTask<File, String, String> {
    public final File zipFile;
    public final TaskCallback callback;
    public final Logger logger = Logger.getLogger("ZipTask");

    public LogZipTask(TaskCallback logKitCallback, File logZipFile) {
        this.callback = logKitCallback;
        this.zipFile = logZipFile;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        logger.info("onPre ZIP Execute");
    }

    @Override
    public String doInBackground(File... files) {

        if (files == null || files.length < 1) {
            logger.info("log file empty exception.");
            return "failure with log file empty.";
        }
        LogZipper zipper = null;
        try {
            zipper = new LogZipper(zipFile);
            // Paths that no longer exist are skipped silently; if none exist, no archive is
            // written, yet the task still reports success.
            for (File log : files) {
                if (log.exists()) {
                    logger.info("Zip start compress: " + log.getName());
                    zipper.add(log);
                }
            }
            zipper.finish();
            zipper = null;
            return "succeed";
        } catch (Exception e) {
            logger.info("Zip file failure, exception:" + e);
        } finally {
            // finish runs here only when the archive was not completed above, so the archive stream
            // is closed; an error here is only logged and does not change the result already returned.
            if (zipper != null) {
                try {
                    zipper.finish();
                } catch (IOException e) {
                    logger.info("Zip file failure, finish err, exception:" + e);
                }
            }
        }
        return "failure with Exception.";
    }

    @Override
    public void onProgressUpdate(String... values) {

    }

    @Override
    public void onPostExecute(String result) {
        logger.info("onPostExecute ZIP Execute");
        if (callback != null) {
            if ("succeed".equals(result)) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }

}
