package com.eltator.gamesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device hardware facts for the common request params. Sizes are in bytes. Every method returns
 * "" (or 0) when the fact cannot be read, and never throws.
 */
public class MobileInfoUtil {

    private static final String MEMINFO = "/proc/meminfo";
    private static final String CPUINFO = "/proc/cpuinfo";
    private static final String CPU_MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    /**
     * @return total RAM in bytes (MemTotal of /proc/meminfo)
     */
    public static String getRamTotalMemory() {
        try {
            String value = readField(MEMINFO, "MemTotal");
            if (value == null) {
                return "";
            }
            // "3884200 kB"
            long kb = Long.parseLong(value.split("\\s+")[0]);
            return String.valueOf(kb * 1024);
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * @return available RAM in bytes
     */
    public static String getRamAvailableMemory(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return String.valueOf(info.availMem);
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * @return the "Hardware" line of /proc/cpuinfo, else Build.HARDWARE
     */
    public static String getCpuHardWare() {
        try {
            String value = readField(CPUINFO, "Hardware");
            if (value != null && value.length() > 0) {
                return value;
            }
            return Build.HARDWARE == null ? "" : Build.HARDWARE;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * @return cpu0's maximum frequency in kHz
     */
    public static String getCpuMaxFrep() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(CPU_MAX_FREQ));
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Throwable e) {
            return "";
        } finally {
            close(reader);
        }
    }

    public static int getCpuCores() {
        try {
            return Runtime.getRuntime().availableProcessors();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * @return size of the data partition in bytes
     */
    public static String getRomTotalMemory() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            return String.valueOf(statFs.getBlockCountLong() * statFs.getBlockSizeLong());
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * @return free space of the data partition in bytes
     */
    public static String getRomAvailableMemory() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            return String.valueOf(statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong());
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * @return "width*height" in pixels
     */
    public static String getScreenResolution(Context context) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return dm.widthPixels + "*" + dm.heightPixels;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * @return the text after ':' on the first line starting with name, or null
     */
    private static String readField(String file, String name) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equals(name)) {
                    return line.substring(colon + 1).trim();
                }
            }
            return null;
        } catch (Throwable e) {
            return null;
        } finally {
            close(reader);
        }
    }

    private static void close(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception ignored) {
            }
        }
    }
}
