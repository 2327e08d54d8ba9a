/*
 * Writes one crash report to a new text file whose name comes from the crash type and the current
 * time. dump builds the file under the given directory, opens an appending writer, writes the
 * labelled report fields from a CrashDumpInfo, flushes and closes the writer. Any failure is
 * logged and not thrown, so callers get no signal that the write failed.
 */
package com.jalrovik.base.xyapp.crash;

import android.content.Context;

import com.jalrovik.base.uikit.utils.StreamUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppCrashDump {
  private final static Logger LOGGER = Logger.getLogger("AppCrashDump");

  private static final String DATE_FORMAT = "yyyyMMdd_HHmmss_SSS";
  /**
   * SimpleDateFormat is not thread-safe, which is why getStringForNow is synchronized around this
   * shared instance.
   */
  private static final DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
  private static final String LINE_SEPARATOR = System.getProperty("line.separator");

  public static void dump(Context context, String filePath, final CrashDumpInfo crashDumpInfo) {
    // The name has the form type_yyyyMMdd_HHmmss_SSS.log; a crash type that was never set gives a
    // name starting with "null".
    File file = new File(filePath, getCrashFileName(crashDumpInfo.getCrashType()));
    Writer logFileWriter = null;
    try {
      // A failed create is only logged; FileWriter then tries to open the path itself and throws
      // into the catch if it cannot.
      if (!file.exists() && !file.createNewFile()) {
        LOGGER.log(Level.SEVERE, "Create crash file fail.");
      }
      // Append mode means two dumps in the same millisecond with the same type add to one file
      // instead of overwriting it.
      logFileWriter = new FileWriter(file, true);
      writeCrashFileContent(logFileWriter, crashDumpInfo);
      logFileWriter.flush();
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Can not write crash file, exception is:", e);
    } finally {
      // Runs whether or not writing succeeded.
      StreamUtil.closeQuietly(logFileWriter);
      LOGGER.info("RestartHandler from ACRACrashSender");
    }
  }

  private static String getCrashFileName(String type) {
    return type + "_" + getStringForNow() + ".log";
  }

  public synchronized static String getStringForNow() {
    return dateFormat.format(new Date());
  }

  private static void writeCrashFileContent(final Writer out, final CrashDumpInfo report)
      throws IOException {
    // Writer.append writes the text "null" for any field left null.
    out.append("APP_VERSION_NAME:").append(report.getAppVersionName()).append(LINE_SEPARATOR);
    out.append("APP_VERSION_CODE:").append(report.getAppVersionCode()).append(LINE_SEPARATOR);
    out.append("ANDROID_VERSION:").append(report.getDeviceAndroidVersion()).append(LINE_SEPARATOR);
    out.append("PHONE_MODEL:").append(report.getDeviceModel()).append(LINE_SEPARATOR);
    out.append("PACKAGE_NAME:").append(report.getAppPackageName()).append(LINE_SEPARATOR);
    out.append("DEVICE_ID:").append(report.getDeviceId()).append(LINE_SEPARATOR);
    out.append("BRAND:").append(report.getDeviceBrand()).append(LINE_SEPARATOR);
    out.append("REPORT_ID:").append(report.getDeviceReportId()).append(LINE_SEPARATOR);
    out.append("REPORT_TIME:").append(report.getReportTime()).append(LINE_SEPARATOR);
    out.append("STACK_TRACE:").append(report.getStackTrace()).append(LINE_SEPARATOR);
    // Two blank separators set the log section apart; the log is written last with no trailing
    // separator.
    out.append(LINE_SEPARATOR);
    out.append(LINE_SEPARATOR);
    out.append("LOGCAT:").append(report.getCrashMsg());
  }

}
