package com.jalrovik.base.xyapp.file;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.StringDef;

import com.jalrovik.base.uikit.utils.ToolKitFileProvider;
import com.jalrovik.meetingkit.distribution.R;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FileTypeUtils {
  private static final String TAG = "FileTypeUtils";
  public static final String TEXT_TYPE = "text/plain";          //txt
  public static final String IMAGE_TYPE = "image/*";
  public static final String PDF_TYPE = "application/pdf";      //pdf
  public static final String WORD_TYPE = "application/msword";  //word
  public static final String EXCEL_TYPE = "application/vnd.ms-excel"; //excel
  public static final String PPT_TYPE = "application/vnd.ms-powerpoint"; //ppt
  public static final String AUDIO_TYPE = "audio/*";
  public static final String VIDEO_TYPE = "video/*";
  public static final String APK_TYPE = "application/vnd.android.package-archive";//apk
  public static final String HTML_TYPE = "text/html";    //html
  public static final String PACKAGES_TYPE  = "application/zip";    //zip
  public static final String UN_KNOWN_TYPE = "*/*";

  /**
   * A lint-time constraint for annotated parameters and return values. It is not kept in the
   * compiled class and does not check values at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  @StringDef({TEXT_TYPE,IMAGE_TYPE,PDF_TYPE,WORD_TYPE,EXCEL_TYPE,PPT_TYPE,AUDIO_TYPE,VIDEO_TYPE,APK_TYPE,HTML_TYPE,PACKAGES_TYPE,UN_KNOWN_TYPE})
  public @interface FileType {}

  public static @FileType String getFileType(Context context, Uri uri) {
    ContentResolver contentResolver = context.getContentResolver();
    // The resolver may return a concrete type such as "image/png" rather than one of the wildcard
    // constants above.
    String type = contentResolver.getType(uri);
    if (type == null) {
      type = UN_KNOWN_TYPE;
    }
    return type;
  }

  public static boolean isMediaType(@FileTypeUtils.FileType String type) {
    return type != null && (type.startsWith("audio/") || type.startsWith("video/"));
  }

  public static @FileType String getFileType(Context context, File file) {
    try {
      // Any exception thrown while building or querying the Uri is logged, and the suffix fallback
      // below handles the file.
      String fileType = getFileType(context, ToolKitFileProvider.fromFileUri(context, file));
      if (!UN_KNOWN_TYPE.equals(fileType)) {
        return fileType;
      }
    } catch (Exception e) {
      Log.e(TAG, "getFileType: " + e.getMessage());
    }
    return getFileTypeBySuffix(context, file);
  }

  private static boolean checkSuffixWithInStringArray(String filePath, String[] fileEndingStrings) {
    for (String fileEndingString : fileEndingStrings) {
      // endsWith is case-sensitive, so "report.PDF" matches only if the array lists that exact
      // casing.
      if (filePath.endsWith(fileEndingString)) return true;
    }
    return false;
  }

  public static @FileType String getFileTypeBySuffix(final Context context, File file) {
    Resources res = context.getResources();
    // Only the name is tested, so folder names in the path cannot affect the result.
    String fixPath = file.getName();
    // When one ending appears in more than one array, the category checked earlier wins.
    if (checkSuffixWithInStringArray(fixPath, res.getStringArray(R.array.xy_text))) {
      return TEXT_TYPE;
    } else if (checkSuffixWithInStringArray(fixPath, res.getStringArray(R.array.xy_images))) {
      return IMAGE_TYPE;
    } else if (checkSuffixWithInStringArray(fixPath, res.getStringArray(R.array.xy_pdf))) {
      return PDF_TYPE;
    } else if (checkSuffixWithInStringArray(fixPath, res.getStringArray(R.array.xy_word))) {
      return WORD_TYPE;
    } else if (checkSuffixWithInStringArray(fixPath, res.getStringArray(R.array.xy_excel))) {
      return EXCEL_TYPE;
    } else if (checkSuffixWithInStringArray(fixPath, res.getStringArray(R.array.xy_ppt))) {
      return PPT_TYPE;
    } else if (checkSuffixWithInStringArray(fixPath, res.getStringArray(R.array.xy_audios))) {
      return AUDIO_TYPE;
    } else if (checkSuffixWithInStringArray(fixPath, res.getStringArray(R.array.xy_videos))) {
      return VIDEO_TYPE;
    } else if (checkSuffixWithInStringArray(fixPath, res.getStringArray(R.array.xy_apk))) {
      return APK_TYPE;
    } else if (checkSuffixWithInStringArray(fixPath, res.getStringArray(R.array.xy_web))) {
      return HTML_TYPE;
    } else if (checkSuffixWithInStringArray(fixPath, res.getStringArray(R.array.xy_packages))) {
      return PACKAGES_TYPE;
    } else {
      return UN_KNOWN_TYPE;
    }
  }
}
