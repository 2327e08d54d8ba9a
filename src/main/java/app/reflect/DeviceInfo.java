/*
 * Reads device facts from kernel /proc and /sys files and from the package manager; each reader
 * returns a fallback (null, 0 or "arm32") instead of throwing IOException and closes its readers
 * through closeQuietly.
 */
package app.reflect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * This class provides static accessors into common system information.
 */

public class DeviceInfo {
    /**
     * Splits a cpuinfo line such as "Hardware\t: X" into key "Hardware\t" and value "X" at the
     * colon and the whitespace after it.
     */
    public static final Pattern keyValueSeparator = Pattern.compile(":\\s+");

    public static String readHardware() {
        FileReader fr = null;
        BufferedReader reader = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            reader = new BufferedReader(fr);
            String line;
            while ((line = reader.readLine()) != null) {
                String[] kv =  keyValueSeparator.split(line);
                // The first line whose key starts with Hardware wins; if none does, the loop ends
                // and null is returned.
                if (kv[0].startsWith("Hardware")) {
                    return kv[1];
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fr, reader);
        }
        return null;
    }

    public static int readMaxCpuFreq() {
        // The kernel cpufreq file holds one integer in kHz; 0 comes back if it cannot be read.
        return readIntFromFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }

    public static int readIntFromFile(String path) {
        FileReader fr = null;
        BufferedReader reader = null;
        try {
            fr = new FileReader(path);
            reader = new BufferedReader(fr);
            String line;
            line = reader.readLine();
            // Only the first line is parsed, after trimming surrounding whitespace.
            return Integer.parseInt(line.trim());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fr, reader);
        }
        return 0;
    }

    /**
     * Closes each non-null argument in order and swallows IOException, so one failed close does
     * not stop the rest.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (final Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (final IOException ignore) {
                    // ignore
                }
            }
        }
    }

    public static String getCpuAbi(Context context) {
        try {
            ApplicationInfo info = context.getApplicationContext().getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_SHARED_LIBRARY_FILES);
            String libDir = info.nativeLibraryDir;
            // Decides by the app's installed native library directory: any path without "arm64",
            // or a failed package lookup, yields "arm32".
            if (!TextUtils.isEmpty(libDir) && libDir.contains("arm64")) {
                return "arm64";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "arm32";
    }
}
