/*
 * CPU facts read from /sys and /proc: the highest core frequency (kHz) and the processor name.
 */
package com.jalrovik.base.uikit.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CPUUtils {

    private CPUUtils() {
    }

    public static int getMaxCpuFreq() {
        int max = 0;
        // The directory also holds entries that are not cores, and listFiles returns null when it
        // cannot be read, giving 0.
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles();
        if (cpus == null) {
            return 0;
        }
        for (File cpu : cpus) {
            // Only core directories pass: "cpu7" matches, while "cpufreq" and "cpuidle" do not.
            if (!cpu.getName().matches("cpu[0-9]+")) {
                continue;
            }
            // Cores whose file cannot be read are skipped.
            String value = readFirstLine(new File(cpu, "cpufreq/cpuinfo_max_freq"));
            if (value != null) {
                try {
                    // Values are in kHz, and the largest wins: 1800000 and 2400000 give 2400000.
                    // Unparsable values are skipped, and if none parse the result is 0.
                    max = Math.max(max, Integer.parseInt(value.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return max;
    }

    public static String getCpuName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The first line starting with either key wins.
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    int i = line.indexOf(':');
                    // The text after the first colon is returned, trimmed: "Hardware : X" gives
                    // "X". A line without a colon is returned whole.
                    return i < 0 ? line : line.substring(i + 1).trim();
                }
            }
        } catch (IOException ignored) {
        }
        // Empty when neither key is found or the file cannot be read.
        return "";
    }

    private static String readFirstLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            // Only the first line is read; an empty file gives null.
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
