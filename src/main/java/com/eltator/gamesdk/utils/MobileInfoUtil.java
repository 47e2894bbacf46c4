/*
 * Collects device facts for requests: RAM from /proc/meminfo and ActivityManager, CPU hardware
 * name, max frequency and core count, data-partition storage from StatFs, and screen size in
 * pixels. The file-based values go through procValue, which gives "" when a file or line is
 * missing instead of throwing. The other getters return numbers formatted as text.
 */
package com.eltator.gamesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** Device facts for the common request params; sizes in bytes. */
public class MobileInfoUtil {

    public static String getRamTotalMemory() {
        String kb = procValue("/proc/meminfo", "MemTotal");
        // For the line "MemTotal:  3882456 kB", procValue yields "3882456 kB", split keeps
        // "3882456", and multiplying by 1024 gives 3975634944 bytes.
        return kb.isEmpty() ? "" : String.valueOf(Long.parseLong(kb.split("\\s+")[0]) * 1024);
    }

    public static String getRamAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return String.valueOf(info.availMem);
    }

    public static String getCpuHardWare() {
        String hardware = procValue("/proc/cpuinfo", "Hardware");
        // When cpuinfo has no Hardware line, procValue gives "" and Build.HARDWARE is used
        // instead.
        return TextUtils.isEmpty(hardware) ? Build.HARDWARE : hardware;
    }

    public static String getCpuMaxFrep() {
        // The empty name matches the first line, which in this sysfs file is the whole value in
        // kHz; it has no ':', so indexOf gives -1 and substring(0) keeps the line.
        return procValue("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "");
    }

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getRomTotalMemory() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // The long getters keep block count times block size from overflowing an int on large
        // storage.
        return String.valueOf(statFs.getBlockCountLong() * statFs.getBlockSizeLong());
    }

    public static String getRomAvailableMemory() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong());
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The pixel counts follow the current orientation, so the same screen gives "1920*1080" in
        // landscape and "1080*1920" in portrait.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** The text after ':' on the first line of file starting with name ("" = the first line), or "". */
    private static String procValue(String file, String name) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // startsWith rather than equals lets "MemTotal" match the "MemTotal:" line; a name
                // can also match a longer key that begins with it.
                if (line.startsWith(name)) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException ignored) {
            // not readable on this device
        }
        return "";
    }
}
