// Stand-in for the APK channel-reader library: the text of the APK's zip entry "META-INF/channel", or null.
package com.tencent.vasdolly.helper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            // VasDolly reads the channel from the signing block or zip comment, not this entry.
            ZipEntry entry = apk.getEntry("META-INF/channel");
            if (entry == null) {
                return null;
            }
            String channel = new BufferedReader(new InputStreamReader(apk.getInputStream(entry), StandardCharsets.UTF_8))
                    .readLine();
            return channel == null || channel.trim().isEmpty() ? null : channel.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
