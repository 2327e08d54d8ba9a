/*
 * Intents that open a file in another app: the MIME type is taken from the file's suffix
 * (FileTypeUtils) unless the caller names it, and the file goes out as a content URI with read
 * permission.
 */
package com.jalrovik.base.xyapp.file;

import android.content.Context;
import android.content.Intent;

import com.jalrovik.base.uikit.utils.ToolKitFileProvider;

import java.io.File;

public class OpenFiles {

    private OpenFiles() {
    }

    public static Intent getOpenFileIntent(Context context, File file) {
        return getOpenFileIntent(context, file, FileTypeUtils.getFileTypeBySuffix(context, file));
    }

    public static Intent getOpenFileIntent(Context context, File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ToolKitFileProvider.setIntentDataAndType(context, intent, file, mimeType, false);
        return intent;
    }
}
