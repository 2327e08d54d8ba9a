/*
 * File helpers shared by the SDK: getLogDir gives the SDK log folder (the one LogSettings names),
 * setting LogSettings up for the context when nothing has yet.
 */
package common;

import android.content.Context;
import android.log.LogSettings;

import java.io.File;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static File getLogDir(Context context) {
        if (LogSettings.getLogFolderPath() == null) {
            LogSettings.init(context);
        }
        return new File(LogSettings.getLogFolderPath());
    }
}
