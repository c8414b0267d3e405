/*
 * Resolves the build's distribution channel name and caches it at three levels: a static field for
 * the process, the default SharedPreferences tagged with the app's version code, and finally a
 * scan of the installed APK's META-INF entries. getChannel drives the lookup in that order.
 * readChannelFromPrefs and saveChannel share the two preference keys, and getVersionCode ties a
 * stored value to the installed build, so after an update the channel is read from the APK again.
 */
package com.example.onlinestudy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 分渠道包统计工具类
 */
public class ChannelCache {

    /**
     * Process-wide result of the first successful lookup; once it is non-empty, later calls never
     * touch preferences or the APK.
     */
    private static String cachedChannel;

    /**
     * CHANNEL_KEY holds the channel string and VERSION_KEY holds an int version code, both in the
     * default SharedPreferences.
     */
    private static final String CHANNEL_KEY = "24HMB";
    private static final String VERSION_KEY = "2.0.0";

    public static String getChannel(Context context) {
        return getChannel(context, "24HMB");
    }

    /**
     * The default is returned but never cached or saved, so a later call repeats the preference
     * and APK reads. Only a channel found in the APK is written back to preferences, together with
     * the current version code.
     */
    public static String getChannel(Context context, String defaultChannel) {
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }

        cachedChannel = readChannelFromPrefs(context);
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }

        cachedChannel = readChannelFromApk(context, "24HMB");
        if (!TextUtils.isEmpty(cachedChannel)) {
            saveChannel(context, cachedChannel);
            return cachedChannel;
        }
        return defaultChannel;
    }

    /**
     * Opens the APK at sourceDir as a zip and takes the first entry whose name starts with
     * META-INF/ followed by markKey. The channel is that name with the marker removed.
     */
    private static String readChannelFromApk(Context context, String markKey) {
        String channel = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        String markPrefix = "META-INF/" + markKey;
        ZipFile apkZip = null;
        try {
            apkZip = new ZipFile(sourceDir);
            Enumeration<?> entries = apkZip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith(markPrefix)) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (apkZip != null) {
                try {
                    apkZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Everything after the first underscore is kept. For the prefix META-INF/KEY and the entry
        // META-INF/KEY_store_a, the split gives three parts, and cutting at the first part's
        // length plus one yields store_a. No match, an I/O failure, or a name ending in a bare
        // underscore gives "".
        String[] chs = channel.split("_");
        if (chs != null && chs.length >= 2) {
            return channel.substring(chs[0].length() + 1);
        }
        return "";
    }

    private static void saveChannel(Context context, String channel) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CHANNEL_KEY, channel);
        // The version code is stored beside the channel so that readChannelFromPrefs can reject a
        // value saved by another build.
        editor.putInt(VERSION_KEY, getVersionCode(context));
        // commit writes synchronously, so the value is on disk before getChannel returns.
        editor.commit();
    }

    /**
     * Returns the saved channel only when a version code was saved and it equals the installed
     * one. A failed version lookup, nothing saved, or a mismatch after an update all give "",
     * which sends getChannel on to the APK.
     */
    private static String readChannelFromPrefs(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        int currentVersionCode = getVersionCode(context);
        if (currentVersionCode == -1) {
            return "";
        } else {
            int localVersionCode = sharedPref.getInt(VERSION_KEY, -1);
            if (localVersionCode == -1) {
                return "";
            }
            return currentVersionCode != localVersionCode ? "" : sharedPref.getString(CHANNEL_KEY, "");
        }
    }

    /**
     * Returns -1 when the package manager cannot find this app's own package; both callers treat
     * -1 as unknown.
     */
    private static int getVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
