package com.example.onlinestudy.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtil {
    /**
     * Downloads go to this folder of the shared storage, where the user can find them (the same
     * folder FileDownloadService uses).
     */
    private static final String DOWNLOAD_FOLDER = "StudyDownload";

    private FileUtil() {
    }

    /**
     * The download folder, created if missing: on the shared storage when it is mounted,
     * otherwise in the app's own files.
     */
    public static String getDownloadDir(Context context) {
        File root;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = Environment.getExternalStorageDirectory();
        } else {
            root = context.getFilesDir();
        }
        File dir = new File(root, DOWNLOAD_FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    public static boolean isExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes one file; a missing file is not an error.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes a folder with everything in it.
     */
    public static boolean deleteDirectory(String path) {
        return path != null && deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
